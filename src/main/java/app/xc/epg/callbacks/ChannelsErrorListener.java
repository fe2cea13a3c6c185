/*
 * Logs a failed channel-list request and moves the service's fetch chain on to live categories, so
 * a network error on this step does not stop the later steps.
 */
package app.xc.epg.callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.util.Objects;

public final class ChannelsErrorListener implements Response.ErrorListener {
    public final XCEPGJobService service;

    public ChannelsErrorListener(XCEPGJobService xcepgJobService) {
        this.service = xcepgJobService;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        XCEPGJobService xcepgJobService = this.service;
        Objects.requireNonNull(xcepgJobService);
        Log.d("XCIPTV_TAG", "XCEPGJobService - VolleyError error" + volleyError);
        // This is the same next step ChannelsListener takes on success, so the chain advances
        // whatever the outcome.
        xcepgJobService.scheduleLiveCategories();
    }
}
