/*
 * Handles the series-category response, the step that hands off to the EPG download. It reshapes
 * the body into an array, records tvvodseries_dl_time in the service's prefs and saves any
 * categories. It then starts EpgDownloader.downloadEpg. The download also starts after a parse
 * error, but without the timestamp or the insert.
 */
package app.xc.epg.callbacks;

import android.content.SharedPreferences;
import android.util.Log;

import app.renvano.callbacks.EpgDownloader;

import com.android.volley.Response;
import com.synolix.pandaviptv.services.XCEPGJobService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public final class SeriesCategoriesListener implements Response.Listener {
    public final XCEPGJobService service;

    public SeriesCategoriesListener(XCEPGJobService xcepgJobService) {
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
            xcepgJobService.seriesCategories = new JSONArray(normalized);
            Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job SeriesGetCategoriesList Completed");
            // The timestamp uses the same pattern EpgJobRunnable uses to read epg_dl_time.
            xcepgJobService.currentTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            // prefs must already be set by EpgJobRunnable.run, or this throws
            // NullPointerException.
            SharedPreferences.Editor editor = xcepgJobService.prefs.edit();
            editor.putString("tvvodseries_dl_time", xcepgJobService.currentTime);
            editor.apply();
            editor.commit();
            // An empty array still records the timestamp but inserts nothing.
            if (xcepgJobService.seriesCategories.length() > 0) {
                xcepgJobService.saveHelper.insertSeriesCategories(xcepgJobService.seriesCategories);
            }
            EpgDownloader.downloadEpg(xcepgJobService.context);
            Log.d("XCIPTV_TAG", "XCEPGJobService -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException e) {
            // On a parse error the timestamp is not updated and no categories are saved.
            EpgDownloader.downloadEpg(xcepgJobService.context);
        }
    }
}
