/*
 * Handles the VOD-category response. It reshapes the body into an array, keeps it as
 * vodCategories, saves any entries, then schedules the series-list fetch. The series list is
 * scheduled whether or not the body parses.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class VodCategoriesListener implements Response.Listener {
    public final XCEPGJobService service;

    public VodCategoriesListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onResponse(Object response) {
        XCEPGJobService xcepgJobService = this.service;
        String json = (String) response;
        Objects.requireNonNull(xcepgJobService);
        // Reshape the keyed object map into a JSON array
        String normalized = json.replaceAll("\\}.*?:\\{", "\\},\\{").replaceAll("\\{.*?:\\{", "\\[\\{").replaceAll("\\}\\}", "\\}\\]");
        try {
            xcepgJobService.vodCategories = new JSONArray(normalized);
            // An empty array still replaces vodCategories but inserts nothing.
            if (xcepgJobService.vodCategories.length() > 0) {
                xcepgJobService.saveHelper.insertVodCategories(xcepgJobService.vodCategories);
            }
            xcepgJobService.scheduleSeriesList();
            Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All VOD Categoires added to Local Databse");
        } catch (JSONException e) {
            // A body that still fails to parse after reshaping leaves vodCategories unchanged.
            xcepgJobService.scheduleSeriesList();
        }
    }
}
