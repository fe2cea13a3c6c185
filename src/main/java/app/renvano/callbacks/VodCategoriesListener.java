/*
 * Success callback for the VOD-categories request. It reshapes the server's keyed JSON object into
 * an array before parsing, using the same three replacements as the series-categories handler.
 */
package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

import org.json.JSONArray;
import org.json.JSONException;

public final class VodCategoriesListener implements Response.Listener {
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        // Turn the keyed JSON object into a JSON array of its values
        String converted = json.replaceAll("\\}.*?:\\{", "\\},\\{").replaceAll("\\{.*?:\\{", "\\[\\{")
                .replaceAll("\\}\\}", "\\}\\]");
        try {
            // For example, {"7":{"x":1},"9":{"x":2}} is rewritten to [{"x":1},{"x":2}]. The
            // assignment happens before the length check, so an empty array still replaces
            // vodCategories, but only a non-empty one is inserted.
            if ((contents.vodCategories = new JSONArray(converted)).length() > 0) {
                contents.database.insertVodCategories(contents.vodCategories);
            }
            contents.onVodCategoriesFinished();
            // vodStatus is set only on the success path, and only after onVodCategoriesFinished
            // has returned. A parse failure leaves the text unchanged.
            contents.vodStatus.setText(contents.context.getString(R.string.xc_completed) + "!");
            Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All VOD Categoires added to Local Databse");
        } catch (JSONException e) {
            contents.onVodCategoriesFinished();
        }
    }

    public VodCategoriesListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
