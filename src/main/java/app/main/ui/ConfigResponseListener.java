/*
 * A Volley success handler. It parses the response text as a JSON array of location objects,
 * rewrites the locations table from that array, and then reloads the activity's list.
 */
package app.main.ui;

import android.util.Log;

import com.android.volley.Response;
import com.synolix.pandaviptv.OpenVPNActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.main.ui.model.LocationRow;

/**
 * The panel's VPN location list replaces the stored rows; the location that was active stays so.
 */
public final class ConfigResponseListener implements Response.Listener {
    public final OpenVPNActivity activity;

    public ConfigResponseListener(OpenVPNActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        try {
            JSONArray list = new JSONArray((String) response);
            // The active lid is read before the delete below, because the delete wipes the row
            // that holds it. Only user "0" rows are checked.
            ArrayList<LocationRow> active = activity.dbHelper.queryLocations("0", true);
            String activeLid = active.isEmpty() ? null : active.get(0).lid;
            activity.dbHelper.getWritableDatabase().delete("locations", null, null);
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                // Example: if "de1" was active and the new list still contains lid "de1", that row
                // is stored as "active" and every other row as "0".
                row.put("app_profile", row.optString("lid").equals(activeLid) ? "active" : "0");
                activity.dbHelper.insertLocation(row);
            }
        } catch (JSONException e) {
            Log.d("XCIPTV_TAG", "ConfigResponseListener - " + e);
        }
        // This runs even when parsing failed, so the list reloads from whatever rows remain.
        activity.loadLocations();
    }
}
