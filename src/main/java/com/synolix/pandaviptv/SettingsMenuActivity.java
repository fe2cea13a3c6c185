package com.synolix.pandaviptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.synolix.pandaviptv.util.Config;

import app.listeners.ResizeVlcOffClickListener;
import app.listeners.ResizeVlcOnClickListener;

/**
 * Settings menu: "VLC video resize" turns the player's resize on or off.
 */
public class SettingsMenuActivity extends Activity {
    public SharedPreferences prefs;
    public AlertDialog resizeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_menu);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        findViewById(R.id.btn_vlc_resize).setOnClickListener(v -> {
            View layout = getLayoutInflater().inflate(R.layout.dialog_vlc_resize, null);
            resizeDialog = new AlertDialog.Builder(this).setTitle("VLC video resize").setView(layout).create();
            layout.findViewById(R.id.btn_on).setOnClickListener(new ResizeVlcOnClickListener(this, resizeDialog));
            layout.findViewById(R.id.btn_off).setOnClickListener(new ResizeVlcOffClickListener(this, resizeDialog));
            resizeDialog.show();
        });
    }
}
