/*
 * Hands the radio surface's lifecycle events to a RadioSurfaceCallback built with this activity.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

import app.listeners.RadioSurfaceCallback;

/**
 * Radio player screen: its surface's holder gets the radio surface callback.
 */
public class RadioPlayerActivity extends Activity {
    public SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_player);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Registered in onCreate, before the surface exists, so the callback also sees its
        // creation.
        surfaceView.getHolder().addCallback(new RadioSurfaceCallback(this));
    }
}
