/*
 * Parses the VOD-stream response as a JSON array, keeps it as vodStreams and saves it, then
 * schedules the VOD-category fetch. A malformed body skips storing but still schedules that next
 * step.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class VodStreamsListener implements Response.Listener {
    public final XCEPGJobService service;

    public VodStreamsListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onResponse(Object response) {
        XCEPGJobService xcepgJobService = this.service;
        // The cast expects a String body. Any other type throws ClassCastException before the next
        // step is scheduled.
        String json = (String) response;
        Objects.requireNonNull(xcepgJobService);
        try {
            JSONArray array = new JSONArray(json);
            xcepgJobService.vodStreams = array;
            // An empty array replaces vodStreams but writes nothing to the database.
            if (array.length() > 0) {
                xcepgJobService.saveHelper.insertVodStreams(xcepgJobService.vodStreams);
            }
            xcepgJobService.scheduleVodCategories();
            Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException e) {
            // On a parse error vodStreams keeps its previous value.
            xcepgJobService.scheduleVodCategories();
        }
    }
}
