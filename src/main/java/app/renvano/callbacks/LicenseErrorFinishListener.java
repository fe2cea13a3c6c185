package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.synolix.pandaviptv.updatecontents.RenvaNoContents;

/**
 * Error path for the series-streams request: a failure still calls onSeriesStreamsFinished, so the
 * update continues past this step.
 */
public final class LicenseErrorFinishListener implements Response.ErrorListener {
    public final RenvaNoContents contents;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);
        contents.onSeriesStreamsFinished();
    }

    public LicenseErrorFinishListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
