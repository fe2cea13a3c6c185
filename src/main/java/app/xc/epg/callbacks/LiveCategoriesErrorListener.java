/*
 * Logs a failed live-category request and moves the fetch chain on to the VOD list, so one failed
 * step does not stop the steps after it.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

public final class LiveCategoriesErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public LiveCategoriesErrorListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        XCEPGJobService xcepgJobService = this.service;
        Objects.requireNonNull(xcepgJobService);
        Log.d("XCIPTV_TAG", "XCEPGJobService - VolleyError error" + volleyError);
        // This is the same step LiveCategoriesListener schedules after success or a parse error.
        xcepgJobService.scheduleVodList();
    }
}
