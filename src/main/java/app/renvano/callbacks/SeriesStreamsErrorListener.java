package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

/**
 * Error path for the series-streams request: a failed request still advances the chain through
 * onSeriesStreamsFinished, so one network failure never stalls the update.
 */
public final class SeriesStreamsErrorListener implements Response.ErrorListener {
    /**
     * Set once by the constructor; the failure path reports to it.
     */
    public final RenvaNoContents contents;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);
        // Reported after logging, so the next step starts whatever the error was.
        contents.onSeriesStreamsFinished();
    }

    public SeriesStreamsErrorListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
