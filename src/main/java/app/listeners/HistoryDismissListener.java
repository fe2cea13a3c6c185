/*
 * Click handler that dismisses the history activity's dialog field, read at click time, so a
 * dialog assigned after construction is the one closed.
 */
package app.listeners;

import android.view.View;

import com.synolix.pandaviptv.UsersHistoryActivity;

public class HistoryDismissListener implements View.OnClickListener {

    public final UsersHistoryActivity activity;

    public HistoryDismissListener(UsersHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
