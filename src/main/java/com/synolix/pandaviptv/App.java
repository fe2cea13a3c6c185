package com.synolix.pandaviptv;

import android.app.Application;
import android.content.SharedPreferences;

import app.common.storage.provider.PreferenceProvider;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceProvider.init(this);
        // The update screen and the background job read these; "no" uses the account's own portal.
        // No update runs yet in a new process, so a status left by an ended one is cleared.
        SharedPreferences preferences = PreferenceProvider.getStore().preferences;
        // Each getString keeps a value already stored, so "no" is written only when none exists.
        // The status reset runs on every launch.
        preferences.edit().putString("portal_vod", preferences.getString("portal_vod", "no"))
                .putString("portal_series", preferences.getString("portal_series", "no"))
                .putInt("ORT_PROCESS_STATUS", 0).apply();
    }
}
