/*
 * Click handler for the resize dialog's on choice: it stores "1" under video_resize_vlc in the
 * settings activity's prefs and then dismisses the dialog, mirroring the off handler's "0".
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.synolix.pandaviptv.SettingsMenuActivity;

import app.util.Helpers;

public class ResizeVlcOnClickListener implements View.OnClickListener {

    public final SettingsMenuActivity activity;
    public final AlertDialog dialog;

    public ResizeVlcOnClickListener(SettingsMenuActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Helpers.putString(activity.prefs, "video_resize_vlc", "1");
        dialog.dismiss();
    }
}
