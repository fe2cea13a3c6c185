/*
 * Volley error callback for the splash screen's license request: each error raises the activity's
 * licenseErrorCount by one, and the count alone decides whether to retry or give up.
 */
package app.listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.pandaviptv.SplashActivity;

import java.util.Objects;

public final class SplashLicenseErrorListener implements Response.ErrorListener {
    public final SplashActivity activity;

    public SplashLicenseErrorListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        SplashActivity splashActivity = this.activity;
        Objects.requireNonNull(splashActivity);
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);

        // Count 1 causes no action. Count 2 switches licenseUrl to papitwo() and calls
        // checkLicense again. Count 3 calls onCheckFailed, and any count past 3 again does
        // nothing.
        splashActivity.licenseErrorCount = splashActivity.licenseErrorCount + 1;

        // Retries with another license server on the second error, gives up on the third
        if (splashActivity.licenseErrorCount == 2) {
            splashActivity.licenseUrl = SplashActivity.papitwo();
            splashActivity.checkLicense();
        } else if (splashActivity.licenseErrorCount == 3) {
            Log.d("XCIPTV_TAG", "SplashActivity - All license servers failed");
            splashActivity.onCheckFailed();
        }
    }
}
