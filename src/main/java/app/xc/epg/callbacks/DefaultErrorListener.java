/*
 * A single shared, stateless error listener that only logs the Volley error. Unlike the other
 * error listeners it schedules no next step, so nothing further runs after a failure it handles.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class DefaultErrorListener implements Response.ErrorListener {
    public static final DefaultErrorListener INSTANCE = new DefaultErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.d("XCIPTV_TAG", "XCEPGJobService  - VolleyError error" + volleyError);
    }
}
