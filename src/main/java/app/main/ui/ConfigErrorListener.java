/*
 * A single stateless instance, INSTANCE, is shared. A failure is only written to the debug log,
 * and nothing on screen changes.
 */
package app.main.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ConfigErrorListener implements Response.ErrorListener {
    public static final ConfigErrorListener INSTANCE = new ConfigErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "OpenVPNActivity vpnconfigV2 - VolleyError error" + error);
    }
}
