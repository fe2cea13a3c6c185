/*
 * Refreshes a profile's live TV, VOD and series catalogues from its portal's player_api.php, one
 * request at a time, while showing progress on screen. onCreate blocks the back button, stops any
 * scheduled background job and, only when ORT_PROCESS_STATUS is idle, marks an update as running
 * and sends the live-streams request. Each onXFinished method starts the next fetch, so the order
 * is live streams, live categories, VOD streams, VOD categories, series streams and finally series
 * categories. Every fetch builds its URL from the decrypted profile credentials and hands this
 * activity to a listener object, which can reach the public JSONArray fields and status views.
 */
package com.synolix.pandaviptv.updatecontents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import app.xc.epg.database.EpgDatabaseHandler;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;
import app.renvano.callbacks.SeriesStreamsErrorListener;
import app.renvano.callbacks.VodStreamsErrorListener;
import app.renvano.callbacks.SeriesStreamsListener;
import app.renvano.callbacks.LiveStreamsErrorListener;
import app.renvano.callbacks.VodCategoriesErrorListener;
import app.renvano.callbacks.SeriesCategoriesListener;
import app.renvano.callbacks.VodCategoriesListener;
import app.renvano.callbacks.LiveCategoriesErrorListener;
import app.renvano.callbacks.LiveStreamsListener;
import app.renvano.callbacks.VodStreamsListener;
import app.renvano.callbacks.LiveCategoriesListener;
import app.renvano.callbacks.ErrorLogger;
import app.common.storage.provider.PreferenceProvider;

import com.synolix.pandaviptv.CategoriesActivity;
import com.synolix.pandaviptv.ORPlayerMainActivity;
import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class RenvaNoContents extends Activity {

    /**
     * Alias for this activity, used for resources, preferences, inflating and system services
     * throughout.
     */
    public Context context = this;

    public ProgressBar progressBar;
    public Button cancelButton;
    public TextView tvStatus, epgStatus, vodStatus, seriesStatus, infoText;
    public ProfileDatabaseHandler dbHelper;
    public Account profile;
    /**
     * Each fetch method adds its single request to the queue of its own content type; all six
     * queues are created in onCreate before any fetch can run.
     */
    public RequestQueue liveStreamsQueue, liveCategoriesQueue, vodStreamsQueue, vodCategoriesQueue, seriesStreamsQueue, seriesCategoriesQueue;
    public String statusMessage;
    /**
     * Back presses close the screen only while this holds "yes"; onCreate sets it to "no" as soon
     * as the network is found available.
     */
    public String allowExit = "yes";
    public SharedPreferences prefs;
    public EpgDatabaseHandler database;
    /**
     * Value of ORT_PROCESS_STATUS meaning no update is running; onCreate writes 1 to mark a
     * running update, and the back handler writes this value again.
     */
    public static final int STATE_IDLE;

    /**
     * Each array is replaced by an empty one just before its request is sent, so results from an
     * earlier run are never mixed into a new one.
     */
    public JSONArray liveCategories;
    public JSONArray liveStreams;
    public JSONArray vodCategories;
    public JSONArray vodStreams;
    public JSONArray seriesCategories;
    public JSONArray seriesStreams;
    public SimpleDateFormat dateFormat;

    static {
        STATE_IDLE = 0;
        // Runs once, when the class is first initialised; if the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and the activity cannot start.
        System.loadLibrary("native-lib");
    }

    /**
     * Shows the message in a one-button dialog; the OK button both dismisses the dialog and
     * finishes the activity, so this is used only where the screen should close afterwards.
     */
    public final void showMessageDialog(String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View layout = inflater.inflate(R.layout.xcip_dialog_single_btn, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        dialog.setView(layout);
        TextView title = (TextView) layout.findViewById(R.id.txt_title_xd);
        title.setText(message);

        Button button = (Button) layout.findViewById(R.id.button_yes);
        button.setText(context.getString(R.string.xc_ok));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Last step of the chain: it is started by onSeriesStreamsFinished, and its request errors go
     * to the shared ErrorLogger.INSTANCE rather than to a listener bound to this activity.
     */
    public final void fetchSeriesCategories() {
        infoText.setText(context.getString(R.string.xc_now_updating_series));
        seriesCategories = new JSONArray();

        String portalUrl;

        // Use the separate series portal unless it is set to "no"
        String restoredSeries = prefs.getString("portal_series", null);
        // prefs.getString returns null when "portal_series" was never saved, and calling equals on
        // it then throws a NullPointerException, so this key must always be present before an
        // update starts: the App stores "no" at its start when it is missing.
        if (!restoredSeries.equals("no")) {
            // The stored value is used as the base URL exactly as saved, without decryption,
            // unlike the profile portal in the other branch.
            portalUrl = prefs.getString("portal_series", null);
        } else {
            portalUrl = Encrypt.decrypt(profile.portal);
        }
        String name = Encrypt.decrypt(profile.username);
        String pass = Encrypt.decrypt(profile.password);
        // Encoding keeps credentials from breaking the query string: a user name "a b&c" becomes
        // "a+b%26c".
        try {
            name = URLEncoder.encode(name, "UTF-8");
            pass = URLEncoder.encode(pass, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }

        final StringBuilder request = new StringBuilder();
        request.append(portalUrl).append("/player_api.php?username=").append(name).append("&password=").append(pass);
        request.append("&action=get_series_categories");
        String url = request.toString();
        // Request a JSON response from the provided URL.
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
                url, new SeriesCategoriesListener(RenvaNoContents.this), ErrorLogger.INSTANCE);
        seriesCategoriesQueue.add(jsObjRequest);
    }

    /**
     * Started by onVodCategoriesFinished; like fetchSeriesCategories, it picks the portal from
     * "portal_series", so both series requests always go to the same server.
     */
    public final void fetchSeries() {
        seriesStatus.setText(context.getString(R.string.xc_updating));
        infoText.setText(context.getString(R.string.xc_now_updating_series));

        seriesStreams = new JSONArray();
        String portalUrl;
        // Use the separate series portal unless it is set to "no"
        String restoredSeries = prefs.getString("portal_series", null);
        if (!restoredSeries.equals("no")) {
            portalUrl = prefs.getString("portal_series", null);
        } else {
            portalUrl = Encrypt.decrypt(profile.portal);
        }
        String name = Encrypt.decrypt(profile.username);
        String pass = Encrypt.decrypt(profile.password);
        try {
            name = URLEncoder.encode(name, "UTF-8");
            pass = URLEncoder.encode(pass, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        final StringBuilder request = new StringBuilder();
        request.append(portalUrl).append("/player_api.php?username=").append(name).append("&password=").append(pass);
        request.append("&action=get_series");
        String url = request.toString();
        // Request a JSON response from the provided URL.
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
                url, new SeriesStreamsListener(RenvaNoContents.this), new SeriesStreamsErrorListener(RenvaNoContents.this));
        seriesStreamsQueue.add(jsObjRequest);
    }

    /**
     * Second step, started by onLiveStreamsFinished after the live-streams request that onCreate
     * sends.
     */
    public final void fetchLiveCategories() {
        infoText.setText(context.getString(R.string.xc_now_updating_live_tv));
        liveCategories = new JSONArray();
        String name = Encrypt.decrypt(profile.username);
        String pass = Encrypt.decrypt(profile.password);
        try {
            name = URLEncoder.encode(name, "UTF-8");
            pass = URLEncoder.encode(pass, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            finish();
        }
        final StringBuilder request = new StringBuilder();
        // Live requests have no separate portal setting and always go to the profile's own
        // decrypted portal.
        request.append(Encrypt.decrypt(profile.portal)).append("/player_api.php?username=").append(name).append("&password=").append(pass);
        request.append("&action=get_live_categories");
        String url = request.toString();
        // Request a JSON response from the provided URL.
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
                url, new LiveCategoriesListener(RenvaNoContents.this), new LiveCategoriesErrorListener(RenvaNoContents.this));
        liveCategoriesQueue.add(jsObjRequest);
    }


    /**
     * Fourth step, started by onVodStreamsFinished; like fetchVodStreams, it reads "portal_vod",
     * and that key must be present because equals is called on it.
     */
    public final void fetchVodCategories() {
        infoText.setText(context.getString(R.string.xc_now_updating_vod));
        vodCategories = new JSONArray();
        String portalUrl;
        // Use the separate VOD portal unless it is set to "no"
        String restoredVod = prefs.getString("portal_vod", null);
        if (!restoredVod.equals("no")) {
            portalUrl = prefs.getString("portal_vod", null);
        } else {
            portalUrl = Encrypt.decrypt(profile.portal);
        }
        String name = Encrypt.decrypt(profile.username);
        String pass = Encrypt.decrypt(profile.password);
        try {
            name = URLEncoder.encode(name, "UTF-8");
            pass = URLEncoder.encode(pass, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        final StringBuilder request = new StringBuilder();
        request.append(portalUrl).append("/player_api.php?username=").append(name).append("&password=").append(pass);
        request.append("&action=get_vod_categories");
        String url = request.toString();
        // Request a JSON response from the provided URL.
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
                url, new VodCategoriesListener(RenvaNoContents.this), new VodCategoriesErrorListener(RenvaNoContents.this));
        vodCategoriesQueue.add(jsObjRequest);
    }

    /**
     * Third step, started by onLiveCategoriesFinished; it marks the VOD row as updating before
     * building a URL with action get_vod_streams.
     */
    public final void fetchVodStreams() {
        vodStatus.setText(context.getString(R.string.xc_updating));
        infoText.setText(context.getString(R.string.xc_now_updating_vod));
        vodStreams = new JSONArray();
        String portalUrl;
        // Use the separate VOD portal unless it is set to "no"
        String restoredVod = prefs.getString("portal_vod", null);
        if (!restoredVod.equals("no")) {
            portalUrl = prefs.getString("portal_vod", null);
        } else {
            portalUrl = Encrypt.decrypt(profile.portal);
        }
        String name = Encrypt.decrypt(profile.username);
        String pass = Encrypt.decrypt(profile.password);
        try {
            name = URLEncoder.encode(name, "UTF-8");
            pass = URLEncoder.encode(pass, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            finish();
        }
        final StringBuilder request = new StringBuilder();
        request.append(portalUrl).append("/player_api.php?username=").append(name).append("&password=").append(pass);
        request.append("&action=get_vod_streams");
        String url = request.toString();
        // Request a JSON response from the provided URL.
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
                url, new VodStreamsListener(RenvaNoContents.this), new VodStreamsErrorListener(RenvaNoContents.this));
        vodStreamsQueue.add(jsObjRequest);
    }

    /**
     * These five hooks form the whole chain: each one only starts the next fetch, and nothing here
     * advances the chain on an error.
     */
    public final void onLiveStreamsFinished() {
        fetchLiveCategories();
    }

    public final void onLiveCategoriesFinished() {
        fetchVodStreams();
    }

    public final void onVodStreamsFinished() {
        fetchVodCategories();
    }

    public final void onVodCategoriesFinished() {
        fetchSeries();
    }

    public final void onSeriesStreamsFinished() {
        fetchSeriesCategories();
    }

    @Override
    public void onBackPressed() {
        // When allowExit is "no", which it is from the moment an update starts, the press is
        // ignored and the activity stays open.
        if (allowExit.equals("yes")) {
            // Resets the shared process flag, so a later update is no longer refused as "another
            // process running".
            PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", STATE_IDLE).apply();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_contents);
        ImageView imgbg = (ImageView) findViewById(R.id.img_bg);
        if (Methods.isLargeScreen(context)) {
            imgbg.setBackgroundResource(R.drawable.corner_shadow);
        } else {
            imgbg.setBackgroundResource(R.drawable.bg2);
        }


        Log.d("XCIPTV_TAG", "RenvaNoContents -----------Calling RenvaNoContents---------------");


        // Private preference file named by Config.BUNDLE_ID; the fetch methods read "portal_vod"
        // and "portal_series" from it.
        prefs = context.getSharedPreferences(
                Config.BUNDLE_ID, Context.MODE_PRIVATE);

        dbHelper = new ProfileDatabaseHandler(context);
        database = new EpgDatabaseHandler(context);

        // The active profile name comes from the shared store, falling back to "Default (XC)" when
        // none was saved; every fetch reads the portal and credentials from this profile.
        String defaultProfileName = PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)");
        profile = dbHelper.getProfileAccount(defaultProfileName);

        tvStatus = (TextView) findViewById(R.id.txt_tv_status);
        vodStatus = (TextView) findViewById(R.id.txt_vod_status);
        seriesStatus = (TextView) findViewById(R.id.txt_series_status);
        epgStatus = (TextView) findViewById(R.id.txt_epg_status);
        infoText = (TextView) findViewById(R.id.txt_info);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);


        // One queue per content type, so each request is added to its own queue.
        liveStreamsQueue = Volley.newRequestQueue(this);
        liveCategoriesQueue = Volley.newRequestQueue(this);
        vodStreamsQueue = Volley.newRequestQueue(this);
        vodCategoriesQueue = Volley.newRequestQueue(this);
        seriesStreamsQueue = Volley.newRequestQueue(this);
        seriesCategoriesQueue = Volley.newRequestQueue(this);


        // Without a network the update is not started: the status flag is left untouched,
        // allowExit stays "yes" and the cancel button becomes a close button.
        if (!Methods.isNetworkAvailable(context)) {
            showMessageDialog("Please check your internet connection.");
            cancelButton.setEnabled(true);
            cancelButton.setText(context.getString(R.string.xc_close));
        } else {

            // From here on the back button does nothing until allowExit is set back to "yes".
            allowExit = "no";

            cancelButton.setEnabled(false);
            cancelButton.setText(context.getString(R.string.xc_please_wait));

            // This first check only logs; the branch below is the one that cancels the job.
            if(CategoriesActivity.isJobScheduled(context, 123)){
                Log.d("XCIPTV_TAG", "RenvaNoContents Background Process is running");
            } else {
                Log.d("XCIPTV_TAG", "RenvaNoContents Background Process is no running");
            }

            // Large screens query the job through ORPlayerMainActivity and cancel it with the
            // system JobScheduler, while other screens go through CategoriesActivity for both
            // steps.
            if(Methods.isLargeScreen(context)){
                if(ORPlayerMainActivity.isJobScheduled(context, 123)) {
                    Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is Running");
                    Log.d("XCIPTV_TAG", "RenvaNoContents stopBackgroundTask");

                    JobScheduler jobScheduler =
                            (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                    // Cancelling job 123 before the foreground update begins keeps the scheduled
                    // background work from running at the same time.
                    jobScheduler.cancel(123);
                } else {
                    Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is not Running");
                    Log.d("XCIPTV_TAG", "RenvaNoContents stopBackgroundTask");

                }
            } else {
                if(CategoriesActivity.isJobScheduled(context, 123)) {
                    Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is Running");
                    Log.d("XCIPTV_TAG", "RenvaNoContents stopBackgroundTask");

                    CategoriesActivity.cancelJob(context, 123);
                } else {
                    Log.d("XCIPTV_TAG", "RenvaNoContents JobScheduler is not Running");
                    Log.d("XCIPTV_TAG", "RenvaNoContents stopBackgroundTask");
                }
            }

            // An update or guide download still running (status 1) refuses this one.
            if (PreferenceProvider.getStore().getInt("ORT_PROCESS_STATUS", STATE_IDLE) == STATE_IDLE) {

                // Both saved download-time keys are removed before the new update is marked as
                // running.
                SharedPreferences.Editor editor = prefs.edit();
                if (prefs.contains("tvvodseries_dl_time")) {
                    // commit writes each removal at once; the apply that follows has no pending
                    // edits left to write.
                    editor.remove("tvvodseries_dl_time").commit();
                }
                if (prefs.contains("epg_dl_time")) {
                    editor.remove("epg_dl_time").commit();
                }
                editor.apply();

                // Mark the update as running
                PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", 1).apply();

                // The live TV row and the progress bar show the first step of the chain starting.
                tvStatus.setText(context.getString(R.string.xc_updating));
                progressBar.setVisibility(View.VISIBLE);
                infoText.setText(context.getString(R.string.xc_now_updating_live_tv));

                // The first request of the chain is sent inline here rather than through a fetch
                // method, with the same URL shape and action get_live_streams.
                liveStreams = new JSONArray();
                String name = Encrypt.decrypt(profile.username);
                String pass = Encrypt.decrypt(profile.password);
                try {
                    name = URLEncoder.encode(name, "UTF-8");
                    pass = URLEncoder.encode(pass, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                    finish();
                }
                final StringBuilder request = new StringBuilder();
                request.append(Encrypt.decrypt(profile.portal)).append("/player_api.php?username=").append(name).append("&password=").append(pass);
                request.append("&action=get_live_streams");
                String url = request.toString();
                // Request a JSON response from the provided URL.
                StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
                        url, new LiveStreamsListener(
                        RenvaNoContents.this), new LiveStreamsErrorListener(RenvaNoContents.this));
                        // Adding the request to the queue starts it; control comes back through
                        // the live-streams listener objects built above.
                        liveStreamsQueue.add(jsObjRequest);
            } else {
                // Shown when ORT_PROCESS_STATUS holds any value other than STATE_IDLE; pressing OK
                // closes this screen, and no request is sent.
                showMessageDialog(context.getString(R.string.xc_another_process_running));
            }
        }

        // The listener is attached on every path, but it can only fire while the button is
        // enabled, which in the update path it is not at the start.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without changing ORT_PROCESS_STATUS, unlike the back handler,
                // which resets it to STATE_IDLE first.
                finish();
            }
        });
    }
}
