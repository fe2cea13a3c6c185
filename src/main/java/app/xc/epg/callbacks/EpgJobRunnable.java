/*
 * Runs the scheduled background EPG job. It loads the service's prefs and profile account, then
 * chooses between the update task, a timed download task or no work. The choice depends on network
 * state, a local channel count, a test flag, a shared busy status and the time since the last EPG
 * download. Any task it starts is asynchronous. jobFinished is reported right after the task
 * starts, on every path except a cancelled job.
 */
package app.xc.epg.callbacks;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.storage.provider.PreferenceProvider;

import com.synolix.pandaviptv.services.XCEPGJobService;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class EpgJobRunnable implements Runnable {
    public final XCEPGJobService service;
    public final JobParameters params;

    public EpgJobRunnable(XCEPGJobService service, JobParameters jobParameters) {
        this.service = service;
        this.params = jobParameters;
    }

    @Override
    public void run() {
        // Without a network the job does no work and is reported finished at once.
        if (Methods.isNetworkAvailable(this.service.context)) {
            Log.d("XCIPTV_TAG", "EZServerEPGJobService  Network Checking....");
            XCEPGJobService xcepgJobService = this.service;
            JobParameters jobParameters = this.params;
            Objects.requireNonNull(xcepgJobService);
            // prefs is kept on the service and read below. SeriesCategoriesListener also writes
            // through it, so it must be set before that listener runs.
            xcepgJobService.prefs = xcepgJobService.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
            // The account is looked up by the stored profile name, with "Default (XC)" used when
            // no name is stored.
            xcepgJobService.account = xcepgJobService.cacheHelper.getProfileAccount(PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
            // Nothing is fetched until the local channel table has at least one row.
            if (xcepgJobService.saveHelper.getChannelCount() > 0) {
                // A stopped job returns without reporting jobFinished
                if (xcepgJobService.jobCancelled) {
                    return;
                }
                // Network is checked again here, because the profile and database reads above take
                // time.
                if (Methods.isNetworkAvailable(xcepgJobService.context)) {
                    // The test flag defaults to "yes", so the update task runs whenever the flag
                    // is unset. This branch sets the busy status without first checking it.
                    if (PreferenceProvider.getStore().getString("ORT_BG_EPG_UPDATE_TEST", "yes").equals("yes")) {
                        SharedPreferences.Editor editor = PreferenceProvider.getStore().preferences.edit();
                        // ORT_PROCESS_STATUS 1 marks a task as running. The branch below starts a
                        // download only when it reads 0, and nothing in this method sets it back
                        // to 0.
                        editor.putInt("ORT_PROCESS_STATUS", 1);
                        editor.apply();
                        // execute returns at once, so jobFinished below is reported while the task
                        // is still running.
                        xcepgJobService.new UpdateEpgTask(null).execute(new Void[0]);
                    } else if (PreferenceProvider.getStore().getInt("ORT_PROCESS_STATUS", 0) == 0) {
                        // The background download waits until epg_manual_download exists, which
                        // happens after a first manual download.
                        if (xcepgJobService.prefs.contains("epg_manual_download")) {
                            if (xcepgJobService.prefs.contains("epg_dl_time")) {
                                // If parsing fails, hours stays 0, so the job skips the download
                                // instead of starting one.
                                int hours = 0;
                                try {
                                    // This pattern must match the format epg_dl_time was stored
                                    // in, or parse throws and the download is skipped.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    xcepgJobService.currentTime = simpleDateFormat.format(new Date());
                                    Date lastDownload = simpleDateFormat.parse(xcepgJobService.prefs.getString("epg_dl_time", null));
                                    hours = Methods.hoursBetween(lastDownload, simpleDateFormat.parse(xcepgJobService.currentTime));
                                    Methods.minutesBetween(lastDownload, simpleDateFormat.parse(xcepgJobService.currentTime));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (xcepgJobService.prefs.contains("epg_dl_time")) {
                                    // The value is an integer, so 6 or more starts a download. For
                                    // example, 7 downloads and 5 logs a skip.
                                    if (hours > 5) {
                                        SharedPreferences.Editor editor = PreferenceProvider.getStore().preferences.edit();
                                        editor.putInt("ORT_PROCESS_STATUS", 1);
                                        editor.apply();
                                        xcepgJobService.new DownloadEpgTask().execute(new Void[0]);
                                    } else {
                                        Log.d("XCIPTV_TAG", "EZServerEPGJobService Skipping EPG Download. EPG Downloaded Less than 6 hrs ago.");
                                    }
                                } else {
                                    SharedPreferences.Editor editor = PreferenceProvider.getStore().preferences.edit();
                                    editor.putInt("ORT_PROCESS_STATUS", 1);
                                    editor.apply();
                                    xcepgJobService.new DownloadEpgTask().execute(new Void[0]);
                                    Log.d("XCIPTV_TAG", "EZServerEPGJobService EPG Downloaded Less than 6 hrs ago but DB not updated.");
                                }
                            } else {
                                // With no stored download time there is nothing to compare
                                // against, so the download starts at once.
                                SharedPreferences.Editor editor = PreferenceProvider.getStore().preferences.edit();
                                editor.putInt("ORT_PROCESS_STATUS", 1);
                                editor.apply();
                                xcepgJobService.new DownloadEpgTask().execute(new Void[0]);
                            }
                        } else {
                            Log.d("XCIPTV_TAG", "EZServerEPGJobService First Manual EPG download not completed...");
                        }
                    } else {
                        // A nonzero status means another task has set the busy flag, so this run
                        // starts nothing.
                        Log.d("XCIPTV_TAG", "EZServerEPGJobService Another Porcess is running...");
                    }
                }
            } else {
                Log.d("XCIPTV_TAG", "EZServerEPGJobService TV Channels Database is empty...");
            }
            // Reached on every path except a stop. This marks the job idle and tells the scheduler
            // not to reschedule it.
            xcepgJobService.jobRunning = false;
            xcepgJobService.jobFinished(jobParameters, false);
        } else {
            Log.d("XCIPTV_TAG", "Background Service Schedule Job aborted. No internet");
            this.service.jobRunning = false;
            this.service.jobFinished(this.params, false);
        }
    }
}
