/*
 * Surface callback whose three methods are all empty and whose constructor ignores the activity
 * passed to it, so surface creation, changes and destruction cause no action.
 */
package app.listeners;

import android.view.SurfaceHolder;

import com.synolix.pandaviptv.RadioPlayerActivity;

public class RadioSurfaceCallback implements SurfaceHolder.Callback {

    public RadioSurfaceCallback(RadioPlayerActivity outer) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
