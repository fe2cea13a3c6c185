/*
 * Hides the catch-up player's volume seek bar with GONE, freeing its layout space, after a debug
 * log; it touches a view, so it must run on the main thread.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.synolix.pandaviptv.CatchupPlayerActivity;

public class HideVolumeSeekbarRunnable implements Runnable {

    public final CatchupPlayerActivity activity;

    public HideVolumeSeekbarRunnable(CatchupPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("XCIPTV_TAG", "Disapear Volume Seekbar.....");
        activity.volumeSeekBar.setVisibility(View.GONE);
    }
}
