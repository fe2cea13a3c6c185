/*
 * The VLC resize button opens a dialog with On and Off buttons; each gets a listener built with
 * this activity and that dialog, and the activity's prefs, opened under Config.BUNDLE_ID, sit in a
 * public field.
 */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_menu);
        // Private preferences named after the package id, the same file SplashActivity and
        // UsersHistoryActivity open.
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        findViewById(R.id.btn_vlc_resize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new layout and a new dialog are built on every click, so nothing from an
                // earlier dialog is reused.
                View layout = getLayoutInflater().inflate(R.layout.dialog_vlc_resize, null);
                AlertDialog resizeDialog = new AlertDialog.Builder(SettingsMenuActivity.this).setTitle("VLC video resize")
                        .setView(layout).create();
                layout.findViewById(R.id.btn_on).setOnClickListener(new ResizeVlcOnClickListener(SettingsMenuActivity.this, resizeDialog));
                layout.findViewById(R.id.btn_off).setOnClickListener(new ResizeVlcOffClickListener(SettingsMenuActivity.this, resizeDialog));
                resizeDialog.show();
            }
        });
    }
}
