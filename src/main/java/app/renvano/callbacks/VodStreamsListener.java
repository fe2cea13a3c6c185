/*
 * Success callback for the VOD-streams request. It parses the response as a plain JSON array with
 * no reshaping, stores it, and then hands control back to the contents object.
 */
package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

import org.json.JSONArray;
import org.json.JSONException;

public final class VodStreamsListener implements Response.Listener {
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        try {
            // vodStreams is replaced even when the array is empty, and only a non-empty array is
            // inserted. Malformed JSON skips both steps but still calls onVodStreamsFinished.
            if ((contents.vodStreams = new JSONArray(json)).length() > 0) {
                contents.database.insertVodStreams(contents.vodStreams);
            }
            contents.onVodStreamsFinished();
            Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException e) {
            contents.onVodStreamsFinished();
        }
    }

    public VodStreamsListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
