/*
 * Volley success callback for the splash screen's license request. It parses the response text as
 * JSON and reads auth and status from user_info. Only when auth is "1" and status is "Active" does
 * it copy the account fields and timezone onto the activity. It then hides the loading view and
 * either saves the account and writes those fields to the activity's prefs before calling
 * onCheckPassed, or calls onCheckFailed. Malformed JSON or a missing key also ends in
 * onCheckFailed.
 */
package app.listeners;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.synolix.pandaviptv.SplashActivity;
import com.synolix.pandaviptv.encryption.Encrypt;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.storage.provider.PreferenceProvider;
import app.prefs.SharedPreferencesStore;

public final class SplashLicenseResponseListener implements Response.Listener {
    public final SplashActivity activity;

    public SplashLicenseResponseListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        SplashActivity splashActivity = this.activity;
        // The response must be a String; the catch below covers only JSONException, so another
        // type throws out of this method.
        String response = (String) obj;
        int i = SplashActivity.counter;
        Objects.requireNonNull(splashActivity);
        try {
            splashActivity.responseJson = new JSONObject(response);
            // user_info is read as a string and parsed again into its own object; a missing auth
            // or status key jumps to the catch.
            splashActivity.userInfo = new JSONObject(splashActivity.responseJson.getString("user_info"));
            String auth = splashActivity.userInfo.getString("auth");
            splashActivity.auth = auth;
            splashActivity.status = splashActivity.userInfo.getString("status");
            if (splashActivity.auth.equals("1") && splashActivity.status.equals("Active")) {
                splashActivity.serverInfo = new JSONObject(splashActivity.responseJson.getString("server_info"));
                splashActivity.message = splashActivity.userInfo.getString("message");
                splashActivity.status = splashActivity.userInfo.getString("status");
                splashActivity.expDate = splashActivity.userInfo.getString("exp_date");
                splashActivity.isTrial = splashActivity.userInfo.getString("is_trial");
                splashActivity.activeCons = splashActivity.userInfo.getString("active_cons");
                splashActivity.createdAt = splashActivity.userInfo.getString("created_at");
                splashActivity.maxConnections = splashActivity.userInfo.getString("max_connections");
                // The next server_info values are read but not stored; getString throws
                // JSONException when a key is missing, so each one must still be present.
                splashActivity.serverInfo.getString("url");
                splashActivity.serverInfo.getString("port");
                splashActivity.serverInfo.getString("https_port");
                splashActivity.serverInfo.getString("server_protocol");
                splashActivity.serverInfo.getString("rtmp_port");
                splashActivity.timezone = splashActivity.serverInfo.getString("timezone");
                splashActivity.serverInfo.getString("timestamp_now");
                splashActivity.serverInfo.getString("time_now");
            }
            // 4 is View.INVISIBLE, so the loading view hides before either outcome but keeps its
            // space.
            splashActivity.loadingView.setVisibility(4);
            if (splashActivity.auth.equals("1")) {
                if (splashActivity.status.equals("Active")) {
                    // When the stored portal, once decrypted, differs from serverUrl,
                    // ORT_PORTAL_CHANGE is set to "yes" in the shared store.
                    if (!Encrypt.decrypt(splashActivity.account.portal).equals(splashActivity.serverUrl)) {
                        ((SharedPreferencesStore) PreferenceProvider.getStore()).preferences.edit().putString("ORT_PORTAL_CHANGE", "yes").apply();
                    }
                    // The account is saved under the ORT_PROFILE name, default "Default (XC)",
                    // with the username, password and server URL each encrypted.
                    splashActivity.dbHelper.saveAccount(((SharedPreferencesStore) PreferenceProvider.getStore()).getString("ORT_PROFILE", "Default (XC)"), Encrypt.encrypt(splashActivity.username), Encrypt.encrypt(splashActivity.password), Encrypt.encrypt(splashActivity.serverUrl));
                    // status is stored under the key status_acc; the other fields keep their own
                    // names as keys.
                    SharedPreferences.Editor editor = splashActivity.prefs.edit();
                    editor.putString("message", splashActivity.message);
                    editor.putString("status_acc", splashActivity.status);
                    editor.putString("exp_date", splashActivity.expDate);
                    editor.putString("is_trial", splashActivity.isTrial);
                    editor.putString("active_cons", splashActivity.activeCons);
                    editor.putString("created_at", splashActivity.createdAt);
                    editor.putString("max_connections", splashActivity.maxConnections);
                    editor.putString("timezone", splashActivity.timezone);
                    editor.putString("message", splashActivity.message);
                    editor.putString("is_trial", splashActivity.isTrial);
                    editor.putString("max_connections", splashActivity.maxConnections);
                    editor.putString("exp_date", splashActivity.expDate);
                    editor.putString("status_acc", splashActivity.status);
                    editor.apply();
                    editor.commit();
                    // Reached only after the account and the prefs are written.
                    splashActivity.onCheckPassed();
                } else {
                    splashActivity.onCheckFailed();

                }
            } else {
                splashActivity.onCheckFailed();
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key sets auth to "0" before failing the check.
            splashActivity.auth = "0";
            splashActivity.onCheckFailed();
        }

    }
}
