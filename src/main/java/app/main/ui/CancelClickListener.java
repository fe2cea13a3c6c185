/*
 * A click handler that holds its OpenVPNActivity; each press calls finish on it.
 */
package app.main.ui;

import android.view.View;

import com.synolix.pandaviptv.OpenVPNActivity;

/** Closes the VPN screen. */
public final class CancelClickListener implements View.OnClickListener {
    public final OpenVPNActivity activity;

    public CancelClickListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
