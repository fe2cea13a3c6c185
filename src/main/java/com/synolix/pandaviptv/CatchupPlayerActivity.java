/*
 * Handles volume keys itself: each press moves the music stream one step, shows the new level on a
 * seek bar, and restarts a three-second timer whose runnable hides the bar again; other keys get
 * the default handling.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import app.listeners.HideVolumeSeekbarRunnable;

/**
 * Catch-up player: a volume key shows the stream's volume on a bar that hides a few seconds later.
 */
public class CatchupPlayerActivity extends Activity {
    public SeekBar volumeSeekBar;
    public final Handler handler = new Handler();
    public final Runnable hideVolumeSeekbar = new HideVolumeSeekbarRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup_player);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        volumeSeekBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.onKeyDown(keyCode, event);
        }
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 leaves out the system volume panel, so only this bar shows the change.
        audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, keyCode == KeyEvent.KEYCODE_VOLUME_UP
                ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        // Max is read on every press because the stream's step count differs by device; with max
        // 15 at level 7, Up shows 8 of 15.
        volumeSeekBar.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the delay: presses at 0 s and 2 s hide the bar
        // at 5 s, not 3 s.
        handler.removeCallbacks(hideVolumeSeekbar);
        handler.postDelayed(hideVolumeSeekbar, 3000);
        // Returning true consumes the key, so the system does not change the volume a second time.
        return true;
    }
}
