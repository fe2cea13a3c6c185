package de.blinkt.openvpn;

import android.app.Activity;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Stand-in for ics-openvpn's LaunchVPN: no tunnel is built; a known profile is reported
 * CONNECTED through VpnStatus (with no traffic yet), an unknown one NOPROCESS.
 */
public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnProfile profile = ProfileManager.getInstance(this).get(getIntent().getStringExtra(EXTRA_KEY));
        if (profile != null) {
            ProfileManager.lastLaunched = profile;
            VpnStatus.updateStateString("CONNECTED", "Connected with " + profile.mName, 0, ConnectionStatus.LEVEL_CONNECTED);
            VpnStatus.updateByteCount(0, 0);
        } else {
            VpnStatus.updateStateString("NOPROCESS", "No such profile", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        finish();
    }
}
