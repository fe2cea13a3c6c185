/*
 * Logs a failed VOD-stream request and moves the fetch chain on to VOD categories, so one failed
 * request does not stop the later steps.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

public final class VodStreamsErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public VodStreamsErrorListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        XCEPGJobService xcepgJobService = this.service;
        Objects.requireNonNull(xcepgJobService);
        Log.d("XCIPTV_TAG", "XCEPGJobService - VolleyError error" + volleyError);
        // This is the same step VodStreamsListener schedules after success or a parse error.
        xcepgJobService.scheduleVodCategories();
    }
}
