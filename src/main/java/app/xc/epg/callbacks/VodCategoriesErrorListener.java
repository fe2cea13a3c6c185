/*
 * Logs a failed VOD-category request and moves the fetch chain on to the series list, so the
 * remaining steps still run after this failure.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

public final class VodCategoriesErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public VodCategoriesErrorListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        XCEPGJobService xcepgJobService = this.service;
        Objects.requireNonNull(xcepgJobService);
        Log.d("XCIPTV_TAG", "XCEPGJobService - VolleyError error" + volleyError);
        // This is the same step VodCategoriesListener schedules after success or a parse error.
        xcepgJobService.scheduleSeriesList();
    }
}
