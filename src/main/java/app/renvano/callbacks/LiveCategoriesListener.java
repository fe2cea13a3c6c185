/*
 * Success callback for the live-categories request that reports back to the RenvaNoContents given
 * at construction.
 */
package app.renvano.callbacks;

import com.android.volley.Response;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses live categories and stores a non-empty array; a parse failure still calls
 * onLiveCategoriesFinished so the chain continues.
 */
public final class LiveCategoriesListener implements Response.Listener {
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        try {
            // The parsed array is assigned to liveCategories before the length check, so even an
            // empty array replaces the earlier value. Only a non-empty array is written to the
            // database.
            if ((contents.liveCategories = new JSONArray(json)).length() > 0) {
                contents.database.insertLiveCategories(contents.liveCategories);
            }
            contents.onLiveCategoriesFinished();
        } catch (JSONException e) {
            contents.onLiveCategoriesFinished();
        }
    }

    public LiveCategoriesListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
