/*
 * A checked-change handler. Each toggle writes a string rather than a boolean, so readers must
 * compare the value with "on".
 */
package app.main.ui;

import android.widget.CompoundButton;

import com.synolix.pandaviptv.OpenVPNActivity;

/** Stores whether the VPN connects by itself ("ovpn_auto" "on" or "off"). */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OpenVPNActivity activity;

    public SwitchCheckedListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // apply writes in the background and returns before the value reaches disk.
        activity.preferences.edit().putString("ovpn_auto", isChecked ? "on" : "off").apply();
    }
}
