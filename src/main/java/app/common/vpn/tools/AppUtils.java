/*
 * Static helpers for the VPN screens: one imports OpenVPN config text into a named profile, one
 * turns a country code into its English country name, and one hands out the shared preferences
 * store.
 */
package app.common.vpn.tools;

import android.content.Context;

import com.synolix.pandaviptv.util.Methods;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import app.common.storage.provider.PreferenceProvider;
import app.prefs.SharedPreferencesStore;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ProfileManager;

public class AppUtils {

    /** Reads an OpenVPN config into a profile of the given name kept by the ProfileManager. */
    public static void importConfig(InputStream config, Context context, String name) throws IOException {
        VpnProfile profile = new VpnProfile(name);
        // Try-with-resources closes the caller's stream after its text is read, even when reading
        // fails, and the profile is added only after a successful read.
        try (InputStream in = config) {
            profile.mConfig = Methods.readText(in);
        }
        ProfileManager.getInstance(context).addProfile(profile);
    }

    public static String countryName(String code) {
        // Example: "DE" gives "Germany".
        return new Locale("", code).getDisplayCountry(Locale.ENGLISH);
    }

    public static SharedPreferencesStore settings() {
        // This is null until PreferenceProvider.init has run.
        return PreferenceProvider.getStore();
    }
}
