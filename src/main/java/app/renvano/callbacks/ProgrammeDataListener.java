package app.renvano.callbacks;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;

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
 * Final step of the content update: stores programme data, marks the UI complete, records download
 * times, closes the screen and makes sure the background job is running.
 */
public final class ProgrammeDataListener implements Response.Listener {
    public final RenvaNoContents contents;

    @Override
    public final void onResponse(Object response) {
        String json = (String) response;
        // Turn the keyed JSON object into a JSON array of its values
        String converted = json.replaceAll("\\}.*?:\\{", "\\},\\{").replaceAll("\\{.*?:\\{", "\\[\\{")
                .replaceAll("\\}\\}", "\\}\\]");
        try {
            contents.programmeJson = new JSONArray(converted);
            contents.seriesStatusText.setText(contents.context.getString(R.string.xc_completed) + "!");
            contents.downloadCompleted = "yes";
            String now = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
            SharedPreferences.Editor editor = contents.prefs.edit();
            editor.putString("tvvodseries_dl_time", now);
            editor.apply();
            editor.commit();
            if (contents.programmeJson.length() > 0) {
                contents.database.insertProgrammeData(contents.programmeJson);
            }
            // The EPG download runs on its own thread, so the UI below is finished before it ends;
            // it starts on both the success and the parse-failure path.
            EpgDownloader.downloadEpg(contents.context);
            Log.d("XCIPTV_TAG", "RenvaNoContents -----Completed - All VOD Streams added to Local Databse");
        } catch (JSONException e) {
            EpgDownloader.downloadEpg(contents.context);
        }
        contents.epgStatusText.setText(contents.context.getString(R.string.xc_completed) + "!");
        contents.progressView.setVisibility(4);
        contents.overallStatusText.setText(contents.context.getString(R.string.xc_completed) + "!");
        // Both the success and the failure path reach this block, so the times recorded here
        // override the one written inside the try.
        contents.dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        contents.downloadTime = contents.dateFormat.format(new Date());
        SharedPreferences.Editor editor = contents.prefs.edit();
        editor.putString("tvvodseries_dl_time", contents.downloadTime);
        editor.putString("epg_dl_time", contents.downloadTime);
        // epg_manual_download is set only on the first run and never changed here afterwards.
        if (!contents.prefs.contains("epg_manual_download")) {
            editor.putString("epg_manual_download", contents.downloadTime);
        }
        editor.apply();
        editor.commit();
        contents.closeButton.setText("Close");
        contents.closeButton.setEnabled(true);
        contents.downloadCompleted = "yes";
        ((b.g.b_2) b.e.b.d.a_2.v()).a.edit().putInt("ORT_PROCESS_STATUS", 0).apply();
        if (Methods.isORPlayerLayout(contents.context)) {
            ORPlayerMainActivity.contentsUpdated = true;
        }
        // The activity is finished before the job check; later calls use only its context.
        contents.finish();
        Log.d("XCIPTV_TAG", "RenvaNoContents processPorgrammeData Completed1");
        if (Methods.isORPlayerLayout(contents.context)) {
            // 123 is the job id checked here; the layout decides which activity's helper starts
            // and checks it.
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

    public ProgrammeDataListener(RenvaNoContents contents) {
        this.contents = contents;
    }
}
