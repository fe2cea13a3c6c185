/*
 * Parses the series-list response into an array, keeps it as seriesList and saves it, then
 * schedules the series-category fetch. A JSONException skips storing but still schedules that
 * step.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class SeriesStreamsListener implements Response.Listener {
    public final XCEPGJobService service;

    public SeriesStreamsListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onResponse(Object response) {
        XCEPGJobService xcepgJobService = this.service;
        String json = (String) response;
        Objects.requireNonNull(xcepgJobService);
        // This is logged before parsing, so it appears even when the body fails to parse.
        Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All Series Categoires added to Local Databse");
        try {
            xcepgJobService.seriesList = new JSONArray(json);
            // An empty array still replaces seriesList but inserts nothing into the database.
            if (xcepgJobService.seriesList.length() > 0) {
                xcepgJobService.saveHelper.insertSeries(xcepgJobService.seriesList);
            }
            xcepgJobService.scheduleSeriesCategories();
        } catch (JSONException e) {
            // A malformed body leaves seriesList unchanged.
            xcepgJobService.scheduleSeriesCategories();
        }
    }
}
