/*
 * A scheduled job that refreshes a player_api.php portal's live, VOD and series lists. onStartJob
 * marks the job as running and passes the work to an EpgJobRunnable thread. Each schedule method
 * resets its JSONArray field, URL-encodes the decrypted account credentials and builds a GET URL
 * for one action. It then queues a Volley StringRequest whose listeners receive this service, so
 * they can reach its public fields. Within this file, account is assigned only in
 * scheduleLiveStreams, and the other schedule methods read account and prefs without null checks.
 * So both must be set before those methods run.
 */
package com.synolix.pandaviptv.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.common.storage.provider.PreferenceProvider;
import app.xc.epg.callbacks.ChannelsListener;
import app.xc.epg.callbacks.DefaultErrorListener;
import app.xc.epg.callbacks.LiveCategoriesListener;
import app.xc.epg.callbacks.EpgJobRunnable;
import app.xc.epg.callbacks.ChannelsErrorListener;
import app.xc.epg.callbacks.LiveCategoriesErrorListener;
import app.xc.epg.callbacks.SeriesStreamsErrorListener;
import app.xc.epg.callbacks.VodCategoriesErrorListener;
import app.xc.epg.callbacks.VodStreamsErrorListener;
import app.xc.epg.callbacks.SeriesStreamsListener;
import app.xc.epg.callbacks.SeriesCategoriesListener;
import app.xc.epg.callbacks.VodCategoriesListener;
import app.xc.epg.callbacks.VodStreamsListener;
import app.xc.epg.database.EpgDatabaseHandler;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;
import app.renvano.callbacks.EpgDownloader;

import com.synolix.pandaviptv.encryption.Encrypt;

import core.network.RequestQueueSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;

public class XCEPGJobService extends JobService {
    /**
     * Used as the Context for the shared request queue and for EpgDownloader.
     */
    public Context context = this;
    /**
     * The profile store that scheduleLiveStreams uses to look up account by profile name.
     */
    public ProfileDatabaseHandler cacheHelper = new ProfileDatabaseHandler(this);
    public EpgDatabaseHandler saveHelper = new EpgDatabaseHandler(this);
    /**
     * Each array is replaced with a new empty one each time its matching schedule method runs,
     * before the request is queued.
     */
    public JSONArray liveStreams;
    public JSONArray liveCategories;
    public JSONArray vodStreams;
    public JSONArray vodCategories;
    public JSONArray seriesList;
    public JSONArray seriesCategories;
    public Account account;
    public String currentTime;
    /**
     * Set in onStartJob and read by onStopJob to decide whether the job is rescheduled.
     */
    public boolean jobRunning = false;
    public boolean jobCancelled = false;
    /**
     * Must be assigned before any schedule method runs, because each method dereferences it
     * directly.
     */
    public SharedPreferences prefs;

    public final void scheduleSeriesCategories() {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job SeriesGetCategoriesList Started");
        String portalUrl;
        seriesCategories = new JSONArray();
        // Would throw a NullPointerException if "portal_series" were not set, because the default
        // is null; the App stores "no" at its start when it is missing.
        if (!prefs.getString("portal_series", null).equals("no"))
            portalUrl = prefs.getString("portal_series", null);
        else portalUrl = Encrypt.decrypt(account.portal);
        String username = Encrypt.decrypt(account.username);
        String password = Encrypt.decrypt(account.password);
        try {
            // Encoding keeps special characters from breaking the query; for example, the password
            // "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so the empty
            // catch is not reached.
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException _e) {
        }
        String url = portalUrl + "/player_api.php?username=" + username
                + "&password=" + password + "&action=get_series_categories";
        // Every call here is a GET. This listener pair takes the get_series_categories response.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new SeriesCategoriesListener(this), DefaultErrorListener.INSTANCE);
        // The method returns as soon as the request is queued; Volley calls the listener later on
        // the main thread.
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    public final void scheduleSeriesList() {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job SeriesGetList Started");
        String portalUrl;
        seriesList = new JSONArray();
        if (!prefs.getString("portal_series", null).equals("no"))
            portalUrl = prefs.getString("portal_series", null);
        else portalUrl = Encrypt.decrypt(account.portal);
        String username = Encrypt.decrypt(account.username);
        String password = Encrypt.decrypt(account.password);
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException _e) {
        }
        String url = portalUrl + "/player_api.php?username=" + username
                + "&password=" + password + "&action=get_series";
        // This pair has its own error listener bound to this service, unlike the shared
        // DefaultErrorListener used for series categories.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new SeriesStreamsListener(this), new SeriesStreamsErrorListener(this));
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    public final void scheduleLiveCategories() {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job TvGetCategoriesList Started");
        String portalUrl;
        liveCategories = new JSONArray();
        String username = Encrypt.decrypt(account.username);
        String password = Encrypt.decrypt(account.password);
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException _e) {
        }
        // Live categories always use the account portal; portal_series and portal_vod are never
        // consulted here.
        portalUrl = Encrypt.decrypt(account.portal);
        String url = portalUrl + "/player_api.php?username=" + username
                + "&password=" + password + "&action=get_live_categories";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new LiveCategoriesListener(this), new LiveCategoriesErrorListener(this));
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    public final void scheduleLiveStreams() {
        Log.d("XCIPTV_TAG", "XCEPGJobService =-=-=-=-=-=Scuedule Job Started=-=-=-=-=-=");
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job TvGetChannelsList Started");
        // If xciptv_profile is present, its value is copied to ORT_PROFILE. account is reloaded
        // only when profileExists returns the string "yes"; otherwise account keeps whatever value
        // it already had.
        if (prefs.contains("xciptv_profile")) {
            PreferenceProvider.getStore().preferences.edit()
                    .putString("ORT_PROFILE", prefs.getString("xciptv_profile", null)).apply();
            if (cacheHelper.profileExists(PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)")).equals("yes")) {
                account = cacheHelper.getProfileAccount(PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
            }
        }
        String portalUrl;
        liveStreams = new JSONArray();
        String username = Encrypt.decrypt(account.username);
        String password = Encrypt.decrypt(account.password);
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException _e) {
        }
        portalUrl = Encrypt.decrypt(account.portal);
        String url = portalUrl + "/player_api.php?username=" + username
                + "&password=" + password + "&action=get_live_streams";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new ChannelsListener(this), new ChannelsErrorListener(this));
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    public final void scheduleVodCategories() {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job VODGetCategoriesList Started");
        String portalUrl;
        vodCategories = new JSONArray();
        // VOD calls follow the same rule as series but read the "portal_vod" preference, which the
        // App stores in the same way.
        if (!prefs.getString("portal_vod", null).equals("no"))
            portalUrl = prefs.getString("portal_vod", null);
        else portalUrl = Encrypt.decrypt(account.portal);
        String username = Encrypt.decrypt(account.username);
        String password = Encrypt.decrypt(account.password);
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException _e) {
        }
        String url = portalUrl + "/player_api.php?username=" + username
                + "&password=" + password + "&action=get_vod_categories";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new VodCategoriesListener(this), new VodCategoriesErrorListener(this));
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }
    public final void scheduleVodList() {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job VodGetList Started");
        String portalUrl;
        vodStreams = new JSONArray();
        if (!prefs.getString("portal_vod", null).equals("no"))
            portalUrl = prefs.getString("portal_vod", null);
        else portalUrl = Encrypt.decrypt(account.portal);
        String username = Encrypt.decrypt(account.username);
        String password = Encrypt.decrypt(account.password);
        try {
            username = URLEncoder.encode(username, "UTF-8");
            password = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException _e) {
        }
        String url = portalUrl + "/player_api.php?username=" + username
                + "&password=" + password + "&action=get_vod_streams";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new VodStreamsListener(this), new VodStreamsErrorListener(this));
        RequestQueueSingleton.getInstance(context).addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job started");
        jobRunning = true;
        // onStartJob runs on the main thread, so the work moves to a new thread. Returning true
        // tells the scheduler the job is still in progress until jobFinished is called.
        new Thread(new EpgJobRunnable(this, params)).start();
        return jobRunning;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d("XCIPTV_TAG", "XCEPGJobService Schedule Job cancelled before completion");
        jobCancelled = true;
        // The same value goes to jobFinished and is returned; true asks the scheduler to run the
        // job again later.
        boolean needsReschedule = jobRunning;
        this.jobFinished(params, needsReschedule);
        return needsReschedule;
    }

    /**
     * The full refresh: every content kind from scheduleLiveStreams on, ending in the EPG download.
     */
    public class UpdateEpgTask extends AsyncTask<Void, Void, Void> {
        /**
         * The argument is ignored; the task only needs the enclosing service.
         */
        public UpdateEpgTask(Object unused) {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // scheduleLiveStreams only queues a request and returns, so this task ends before the
            // response arrives.
            scheduleLiveStreams();
            return null;
        }
    }

    /**
     * The EPG download alone.
     */
    public class DownloadEpgTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // Runs EpgDownloader.downloadEpg on the AsyncTask background thread, with the service
            // as its context.
            EpgDownloader.downloadEpg(context);
            return null;
        }
    }
}
