package de.blinkt.openvpn;

import java.util.UUID;

/**
 * Stand-in for ics-openvpn's VpnProfile (a VPN is a device and can't be had here): a named
 * profile holding the imported config and the credentials set before a launch.
 */
public class VpnProfile {
    public final UUID mUuid = UUID.randomUUID();
    public String mName;
    public String mConfig;
    public String mUsername;
    public String mPassword;
    public String mKeyPassword;

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
