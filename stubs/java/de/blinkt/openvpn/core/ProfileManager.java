package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

import de.blinkt.openvpn.VpnProfile;

/**
 * Stand-in for ics-openvpn's ProfileManager: keeps the imported profiles in memory.
 */
public class ProfileManager {
    private static ProfileManager instance;
    /** The profile LaunchVPN last connected. */
    public static VpnProfile lastLaunched;
    private final ArrayList<VpnProfile> profiles = new ArrayList<>();

    /**
     * The context is ignored, so nothing is loaded from storage; ics-openvpn reads the saved
     * profiles on first use.
     */
    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public Collection<VpnProfile> getProfiles() {
        return profiles;
    }

    public VpnProfile getProfileByName(String name) {
        for (VpnProfile profile : profiles) {
            if (profile.mName.equals(name)) {
                return profile;
            }
        }
        return null;
    }

    public VpnProfile get(String uuid) {
        for (VpnProfile profile : profiles) {
            if (profile.getUUID().toString().equals(uuid)) {
                return profile;
            }
        }
        return null;
    }

    public void addProfile(VpnProfile profile) {
        profiles.add(profile);
    }

    /**
     * The profile is only dropped from the in-memory list; ics-openvpn also deletes its saved
     * copy.
     */
    public void removeProfile(Context context, VpnProfile profile) {
        profiles.remove(profile);
    }
}
