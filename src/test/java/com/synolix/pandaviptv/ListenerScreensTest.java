/*
 * Robolectric tests that fire click, key and dialog listeners on several screens and check what
 * each one changes. The screens covered are the backup dialogs and cancel, the channel picker's
 * date stepping, the catch-up volume bar, the account history dialog, the radio surface callback
 * and the VLC resize setting. Each test builds its activity fresh and acts through the views or
 * fields the screen exposes.
 */
package com.synolix.pandaviptv;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.listeners.RadioSurfaceCallback;

@RunWith(RobolectricTestRunner.class)
public class ListenerScreensTest {

    @Test
    public void backupCancelStopsTheTaskAndClosesAndTheNameDialogCloses() {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // ShadowAlertDialog keeps the most recent dialog, which here is the name dialog the backup
        // screen opened during setup.
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(nameDialog.isShowing());
        nameDialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(nameDialog.isShowing());

        // A task that is never executed is enough to check that the cancel button cancels whatever
        // backupTask holds and then finishes the screen.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        };
        backup.backupTask = task;
        backup.findViewById(R.id.btn_cancel).performClick();
        assertTrue(task.isCancelled());
        assertTrue(backup.isFinishing());
    }

    @Test
    public void channelPickerStepsDayAndHourWithinTheirLimitsShownWithTwoDigits() {
        ChannelPickerActivity picker = Robolectric.buildActivity(ChannelPickerActivity.class).setup().get();
        // Starting at day 30 and hour 22, two up clicks each stop at 31 and 23. The date text pads
        // month 3 and minute 8 to 03 and 08.
        picker.month = "3";
        picker.minute = "8";
        picker.dayValue = 30;
        picker.hourValue = 22;
        picker.findViewById(R.id.btn_day_up).performClick();
        picker.findViewById(R.id.btn_day_up).performClick();
        picker.findViewById(R.id.btn_hour_up).performClick();
        picker.findViewById(R.id.btn_hour_up).performClick();
        assertEquals(31, picker.dayValue);
        assertEquals(23, picker.hourValue);
        assertEquals("31/03/" + picker.year + " 23:08", picker.dateText.getText().toString());

        // From hour 1 two down clicks stop at 0. The hour field shows a plain 0, while the date
        // text pads it to 00.
        picker.hourValue = 1;
        picker.findViewById(R.id.btn_hour_down).performClick();
        picker.findViewById(R.id.btn_hour_down).performClick();
        assertEquals(0, picker.hourValue);
        assertEquals("0", picker.hourText.getText().toString());
        assertEquals("31/03/" + picker.year + " 00:08", picker.dateText.getText().toString());
    }

    @Test
    public void catchupVolumeBarShowsOnAVolumeKeyThenHides() {
        CatchupPlayerActivity player = Robolectric.buildActivity(CatchupPlayerActivity.class).setup().get();
        assertEquals(View.GONE, player.volumeSeekBar.getVisibility());
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(View.VISIBLE, player.volumeSeekBar.getVisibility());
        // Moving the main looper's clock on by 4 seconds runs the delayed hide, so the bar hides
        // itself within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, player.volumeSeekBar.getVisibility());
    }

    @Test
    public void usersHistoryShowsTheStoredAccountAndCloses() {
        saveAccount("demo", "demo123", PORTAL);
        // These saved values fill the dialog text, with active connections shown over the maximum,
        // as in 1 / 2.
        prefs().edit().putString("status_acc", "Active").putString("active_cons", "1").putString("max_connections", "2").commit();
        UsersHistoryActivity history = Robolectric.buildActivity(UsersHistoryActivity.class).setup().get();
        String shown = ((TextView) history.dialog.findViewById(R.id.txt_user_info)).getText().toString();
        assertTrue(shown, shown.contains("User: demo") && shown.contains("Status: Active") && shown.contains("1 / 2"));
        history.dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(history.dialog.isShowing());
    }

    @Test
    public void radioSurfaceGetsItsCallback() {
        RadioPlayerActivity radio = Robolectric.buildActivity(RadioPlayerActivity.class).setup().get();
        // The fake surface holder records every added callback; the first one must be the radio
        // callback.
        assertTrue(shadowOf(radio.surfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next() instanceof RadioSurfaceCallback);
    }

    @Test
    public void vlcResizeIsStoredFromTheDialog() {
        SettingsMenuActivity settings = Robolectric.buildActivity(SettingsMenuActivity.class).setup().get();
        // Both choices are tried in turn on one screen. Each click opens a fresh dialog, the
        // choice closes it, and the setting is stored as 1 for on and 0 for off.
        for (int button : new int[]{R.id.btn_on, R.id.btn_off}) {
            settings.findViewById(R.id.btn_vlc_resize).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(button == R.id.btn_on ? "1" : "0", settings.prefs.getString("video_resize_vlc", null));
        }
    }
}
