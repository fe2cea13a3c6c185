/*
 * Static JobScheduler helpers for a background job run by XCEPGJobService under the fixed id 123:
 * schedule it, check whether it is pending, or cancel it.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.synolix.pandaviptv.services.XCEPGJobService;

/**
 * The categories screen; it holds the JobScheduler helpers for the background refresh (job 123).
 */
public class CategoriesActivity extends Activity {

    public static boolean isJobScheduled(Context context, int jobId) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A periodic job stays pending between its runs, so this is true from scheduling until it
        // is cancelled.
        return jobScheduler.getPendingJob(jobId) != null;
    }

    public static boolean isJobServiceRunning(Context context, int jobId) {
        // Gives the same answer as isJobScheduled: whether a job with this id is pending, not
        // whether it is executing right now.
        return isJobScheduled(context, jobId);
    }

    public static void cancelJob(Context context, int jobId) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(jobId);
    }

    public static void startBackgroundTask(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with id 123 replaces the existing job; the period is 60*60*1000 =
        // 3,600,000 ms, one hour, and any connected network meets the requirement.
        jobScheduler.schedule(new JobInfo.Builder(123, new ComponentName(context, XCEPGJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(60 * 60 * 1000L)
                .build());
    }
}
