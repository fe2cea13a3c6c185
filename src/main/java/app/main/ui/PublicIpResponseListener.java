/*
 * A Volley success handler that reads the "ip" field from the JSON response text and shows it in
 * the activity's current-IP view.
 */
package app.main.ui;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.pandaviptv.OpenVPNActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublicIpResponseListener implements Response.Listener {
    public final OpenVPNActivity activity;

    public PublicIpResponseListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        try {
            activity.currentIpText.setText(new JSONObject((String) response).getString("ip"));
        } catch (JSONException e) {
            Log.d("XCIPTV_TAG", "Public IP " + e);
        }
    }
}
