/*
 * A thin wrapper over the private SharedPreferences file named by Config.BUNDLE_ID. It exposes
 * typed reads with defaults and the raw preferences object for writes.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.synolix.pandaviptv.util.Config;

/**
 * The app's one preferences store; PreferenceProvider hands out the instance the Application set up.
 */
public class SharedPreferencesStore {
    public final SharedPreferences preferences;

    public SharedPreferencesStore(Context context) {
        // Code that calls getSharedPreferences with Config.BUNDLE_ID directly opens this same
        // file, so both see the same values.
        preferences = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
