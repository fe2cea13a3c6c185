package com.synolix.pandaviptv;

import android.app.Application;

import app.common.storage.provider.PreferenceProvider;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceProvider.init(this);
    }
}
