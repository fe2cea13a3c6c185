/*
 * Parses a channel-list response as a JSON array, keeps it on the service and saves it to the
 * database, then schedules the live-category fetch. A body that fails to parse skips storing but
 * still schedules that next step.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChannelsListener implements Response.Listener {
    public final XCEPGJobService service;

    public ChannelsListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onResponse(Object response) {
        XCEPGJobService xcepgJobService = this.service;
        // The cast expects the request to deliver its body as a String. Any other type throws
        // ClassCastException before the chain moves on.
        String json = (String) response;
        Objects.requireNonNull(xcepgJobService);
        try {
            JSONArray array = new JSONArray(json);
            xcepgJobService.liveStreams = array;
            // An empty array still replaces liveStreams but inserts nothing.
            if (array.length() > 0) {
                xcepgJobService.saveHelper.insertLiveStreams(xcepgJobService.liveStreams);
            }
            xcepgJobService.scheduleLiveCategories();
            Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job TvGetChannelsList Completed");
        } catch (JSONException e) {
            xcepgJobService.scheduleLiveCategories();
        }
    }
}
