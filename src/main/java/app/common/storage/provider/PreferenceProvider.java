package app.common.storage.provider;

import android.content.Context;

import app.prefs.SharedPreferencesStore;

/**
 * Holds the preferences store; the Application calls init once with its context.
 */
public final class PreferenceProvider {
    private static SharedPreferencesStore store;

    /**
     * Keeps only the application context, so the store never holds an activity; a second call
     * replaces the store.
     */
    public static void init(Context context) {
        store = new SharedPreferencesStore(context.getApplicationContext());
    }

    /**
     * Returns null until init has run.
     */
    public static SharedPreferencesStore getStore() {
        return store;
    }
}
