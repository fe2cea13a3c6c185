/*
 * A click handler bound to an OpenVPNActivity. A press sets the list holder to GONE, so it also
 * stops taking layout space.
 */
package app.main.ui;

import android.view.View;

import com.synolix.pandaviptv.OpenVPNActivity;

/** Hides the location list. */
public final class CloseClickListener implements View.OnClickListener {
    public final OpenVPNActivity activity;

    public CloseClickListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.listViewHolder.setVisibility(View.GONE);
    }
}
