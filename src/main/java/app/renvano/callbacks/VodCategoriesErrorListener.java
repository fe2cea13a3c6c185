/*
 * Error callback for the VOD-categories request. It logs the Volley error and then calls
 * onVodCategoriesFinished, so a failed request ends this step through the same call that a
 * successful response uses.
 */
package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

public final class VodCategoriesErrorListener implements Response.ErrorListener {
    public final RenvaNoContents contents;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);
        contents.onVodCategoriesFinished();
    }

    public VodCategoriesErrorListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
