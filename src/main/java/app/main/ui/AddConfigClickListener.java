/*
 * A click handler that switches between two states based on whether the config input is visible.
 * When it is visible, the handler builds one JSON row for user "0" with lid "manual" and replaces
 * any earlier user "0" rows with it.
 */
package app.main.ui;

import android.view.View;

import com.synolix.pandaviptv.OpenVPNActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manual mode: the first press shows the config, username and password inputs; the next stores
 * them as the user's location, makes it active and reloads the list.
 */
public final class AddConfigClickListener implements View.OnClickListener {
    public final OpenVPNActivity activity;

    public AddConfigClickListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.configUrlLayout.getVisibility() != View.VISIBLE) {
            activity.configUrlLayout.setVisibility(View.VISIBLE);
            activity.usernameLayout.setVisibility(View.VISIBLE);
            activity.passwordLayout.setVisibility(View.VISIBLE);
            return;
        }
        String username = activity.usernameInput.getText().toString();
        try {
            // auth_type is "noup" when the username is empty and "up" otherwise. Columns left out
            // of this object are stored empty by insertLocation.
            JSONObject row = new JSONObject()
                    .put("id", "0").put("lid", "manual").put("userid", "0").put("vpn_country", "")
                    .put("vpn_state", "Manual").put("vpn_config", activity.configUrlInput.getText().toString())
                    .put("auth_type", username.isEmpty() ? "noup" : "up").put("username", username)
                    .put("password", activity.passwordInput.getText().toString()).put("app_profile", "0");
            // Deleting the user "0" rows first means repeated presses replace the manual row
            // instead of adding more copies.
            activity.dbHelper.getWritableDatabase().delete("locations", "userid=?", new String[]{"0"});
            activity.dbHelper.insertLocation(row);
        } catch (JSONException e) {
            // put with string keys and values does not throw here; the checked exception is
            // rethrown as an unchecked one.
            throw new IllegalStateException(e);
        }
        // This runs after the insert, so the manual row already exists when it is made active and
        // when the list reloads.
        activity.setActiveLocation("manual");
        activity.loadLocations();
    }
}
