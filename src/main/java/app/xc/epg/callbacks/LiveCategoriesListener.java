/*
 * Parses the live-category response into an array, keeps it as liveCategories and saves it, then
 * schedules the VOD list fetch. The VOD list fetch is scheduled whether or not the body parses.
 */
package app.xc.epg.callbacks;

import com.android.volley.Response;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class LiveCategoriesListener implements Response.Listener {
    public final XCEPGJobService service;

    public LiveCategoriesListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onResponse(Object response) {
        XCEPGJobService xcepgJobService = this.service;
        String json = (String) response;
        Objects.requireNonNull(xcepgJobService);
        try {
            JSONArray array = new JSONArray(json);
            xcepgJobService.liveCategories = array;
            // An empty array replaces the field but writes nothing to the database.
            if (array.length() > 0) {
                xcepgJobService.saveHelper.insertLiveCategories(xcepgJobService.liveCategories);
            }
            xcepgJobService.scheduleVodList();
        } catch (JSONException e) {
            // A malformed body leaves liveCategories unchanged and inserts nothing.
            xcepgJobService.scheduleVodList();
        }
    }
}
