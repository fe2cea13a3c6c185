/*
 * Handles the series-categories response. It converts the server's keyed JSON object into an
 * array, stores it, starts EpgDownloader and then finishes the update screen whether or not
 * parsing succeeded. Both the success path and the JSONException path fall through to the shared
 * completion block. That block sets the status texts, writes timestamps, resets ORT_PROCESS_STATUS
 * and closes the screen. Last, it starts the background job through whichever activity matches the
 * current layout.
 */
package app.renvano.callbacks;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import app.common.storage.provider.PreferenceProvider;

import com.synolix.pandaviptv.CategoriesActivity;
import com.synolix.pandaviptv.ORPlayerMainActivity;
import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.updatecontents.RenvaNoContents;
import com.synolix.pandaviptv.util.Methods;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Final step of the content update: stores series categories, marks the UI complete, records
 * download times, closes the screen and makes sure the background job is running.
 */
public final class SeriesCategoriesListener implements Response.Listener {
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        // Turn the keyed JSON object into a JSON array of its values
        String converted = json.replaceAll("\\}.*?:\\{", "\\},\\{").replaceAll("\\{.*?:\\{", "\\[\\{")
                .replaceAll("\\}\\}", "\\}\\]");
        try {
            // Worked example of the conversion above: {"1":{"a":1},"2":{"a":2}} becomes
            // {"1":{"a":1},{"a":2}} after the first replace, then [{"a":1},{"a":2}} after the
            // second, and finally [{"a":1},{"a":2}] after the third, which JSONArray can parse.
            contents.seriesCategories = new JSONArray(converted);
            contents.seriesStatus.setText(contents.context.getString(R.string.xc_completed) + "!");
            contents.allowExit = "yes";
            String now = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            SharedPreferences.Editor editor = contents.prefs.edit();
            editor.putString("tvvodseries_dl_time", now);
            editor.apply();
            editor.commit();
            if (contents.seriesCategories.length() > 0) {
                contents.database.insertSeriesCategories(contents.seriesCategories);
            }
            // EpgDownloader runs on its own thread, so the rest of this method finishes the screen
            // without waiting for the guide. The catch branch starts the same download, so a bad
            // categories response still refreshes the EPG.
            EpgDownloader.downloadEpg(contents.context);
            Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException e) {
            EpgDownloader.downloadEpg(contents.context);
        }
        // Everything from here runs after both the success path and the JSONException path.
        contents.epgStatus.setText(contents.context.getString(R.string.xc_completed) + "!");
        contents.progressBar.setVisibility(View.INVISIBLE);
        contents.infoText.setText(contents.context.getString(R.string.xc_completed) + "!");
        contents.dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        // One timestamp is written to both tvvodseries_dl_time and epg_dl_time, overwriting the
        // value stored above. A successful EPG download overwrites epg_dl_time again when it
        // finishes.
        contents.statusMessage = contents.dateFormat.format(new Date());
        SharedPreferences.Editor editor = contents.prefs.edit();
        editor.putString("tvvodseries_dl_time", contents.statusMessage);
        editor.putString("epg_dl_time", contents.statusMessage);
        // epg_manual_download is written only when absent, so it keeps the time of the first
        // completed update.
        if (!contents.prefs.contains("epg_manual_download")) {
            editor.putString("epg_manual_download", contents.statusMessage);
        }
        editor.apply();
        editor.commit();
        contents.cancelButton.setText("Close");
        contents.cancelButton.setEnabled(true);
        contents.allowExit = "yes";
        PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", 0).apply();
        if (Methods.isORPlayerLayout(contents.context)) {
            ORPlayerMainActivity.contentsUpdated = true;
        }
        // The screen is finished before the background-job check below, which uses only the
        // context.
        contents.finish();
        Log.d("XCIPTV_TAG", "RenvaNoContents processPorgrammeData Completed1");
        if (Methods.isORPlayerLayout(contents.context)) {
            // The job with id 123 is checked through the activity that matches the current layout.
            // The job is started only when that check reports it is not running.
            if (!ORPlayerMainActivity.isJobServiceRunning(contents.context, 123)) {
                Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is not Running");
                Log.d("XCIPTV_TAG", "RenvaNoContents startBackgroudTask");
                ORPlayerMainActivity.startBackgroundTask(contents.context);
            } else {
                Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is Running");
            }
        } else if (!CategoriesActivity.isJobServiceRunning(contents.context, 123)) {
            Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is not Running");
            Log.d("XCIPTV_TAG", "RenvaNoContents startBackgroudTask");
            CategoriesActivity.startBackgroundTask(contents.context);
        } else {
            Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is Running");
        }
    }

    public SeriesCategoriesListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
