/*
 * A single stateless instance, INSTANCE, is shared. A failed public-IP request is only logged, and
 * the IP view keeps its text.
 */
package app.main.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class PublicIpErrorListener implements Response.ErrorListener {
    public static final PublicIpErrorListener INSTANCE = new PublicIpErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.d("XCIPTV_TAG", "Public IP - VolleyError error" + error);
    }
}
