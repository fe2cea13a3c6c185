/*
 * Shared Volley error listener that only logs the error. INSTANCE lets callers reuse one object
 * instead of creating one per request.
 */
package app.renvano.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorLogger implements Response.ErrorListener {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "SplashActivity LicenseCheck  - VolleyError error" + error);
    }
}
