/*
 * The error side of the series-list request, paired with SeriesStreamsListener. Both end by
 * calling scheduleSeriesCategories, so the next step runs whatever the request's outcome.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

/**
 * A network error on the series list still moves the chain on to series categories.
 */
public final class SeriesStreamsErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public SeriesStreamsErrorListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        XCEPGJobService xcepgJobService = this.service;
        Objects.requireNonNull(xcepgJobService);
        Log.d("XCIPTV_TAG", "XCEPGJobService  - VolleyError error" + volleyError);
        // The error is only logged here, and seriesList keeps whatever value it had before.
        xcepgJobService.scheduleSeriesCategories();
    }
}
