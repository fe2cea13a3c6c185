/*
 * Reads the activity's backupTask at click time, so the task current then is the one stopped; the
 * activity finishes even when no task exists.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.synolix.pandaviptv.BackupActivity;

// Cancels the running backup task, if any, and closes the activity
public final class BackupCancelListener implements View.OnClickListener {

    public final BackupActivity activity;

    public BackupCancelListener(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AsyncTask<?,?,?> asyncTask = activity.backupTask;
        if (asyncTask != null) {
            // Passing true also interrupts a task that is already running.
            asyncTask.cancel(true);
        }
        activity.finish();
    }
}
