/*
 * Click handler for the resize dialog's off choice: it stores "0" under video_resize_vlc in the
 * settings activity's prefs, then dismisses the dialog; the matching on handler stores "1".
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.pandaviptv.SettingsMenuActivity;

import app.util.Helpers;

public class ResizeVlcOffClickListener implements View.OnClickListener {

    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public ResizeVlcOffClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Helpers.putString(activity.prefs, "video_resize_vlc", "0");
        dialog.dismiss();
    }
}
