/*
 * Error callback for the VOD-streams request. It logs the Volley error and then calls
 * onVodStreamsFinished, so a failed request ends this step through the same call that a successful
 * response uses.
 */
package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

public final class VodStreamsErrorListener implements Response.ErrorListener {
    public final RenvaNoContents contents;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);
        contents.onVodStreamsFinished();
    }

    public VodStreamsErrorListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
