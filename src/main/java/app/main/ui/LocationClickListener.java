/*
 * A click handler bound to an OpenVPNActivity. A press makes the list holder visible, the opposite
 * of CloseClickListener, which sets it to GONE.
 */
package app.main.ui;

import android.view.View;

import com.synolix.pandaviptv.OpenVPNActivity;

/** Shows the location list. */
public final class LocationClickListener implements View.OnClickListener {
    public final OpenVPNActivity activity;

    public LocationClickListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.listViewHolder.setVisibility(View.VISIBLE);
    }
}
