package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import java.util.Locale;

/**
 * Stand-in for ics-openvpn's OpenVPNService: there is no tunnel; stopping reports NOPROCESS.
 */
public class OpenVPNService extends Service {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            VpnStatus.updateStateString("NOPROCESS", "Stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * res is ignored here and the units are fixed English strings, whereas ics-openvpn builds them
     * from the given resources.
     */
    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        String unit = speed ? "bit/s" : "B";
        long value = speed ? bytes * 8 : bytes;
        if (value < 1024) {
            return value + " " + unit;
        }
        int exp = (int) (Math.log(value) / Math.log(1024));
        return String.format(Locale.US, "%.1f %s%s", value / Math.pow(1024, exp), "kMGTPE".charAt(exp - 1), unit);
    }
}
