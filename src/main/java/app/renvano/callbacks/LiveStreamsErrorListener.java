package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

/**
 * Error path for the live-streams request: a failure still calls onLiveStreamsFinished, so
 * the update continues past this step.
 */
public final class LiveStreamsErrorListener implements Response.ErrorListener {
    /**
     * Set once by the constructor; the failure path reports to it.
     */
    public final RenvaNoContents contents;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);
        // Reported after logging, so the next step starts whatever the error was.
        contents.onLiveStreamsFinished();
    }

    public LiveStreamsErrorListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
