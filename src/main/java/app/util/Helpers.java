/*
 * Writes one string preference, saved in the background by apply.
 */
package app.util;

import android.content.SharedPreferences;

public class Helpers {
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
