/*
 * A Runnable that looks up the account of the current profile name and decrypts its portal and
 * credentials. It then fetches player_api.php, keeps the parsed answer on the service, and copies
 * five user_info fields into preferences.
 */
package app.xc.epg.callbacks;

import android.content.Context;
import android.util.Log;

import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.services.OTRServices;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.net.URLEncoder;

import org.json.JSONObject;

import app.common.storage.provider.PreferenceProvider;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;

/**
 * Refreshes the saved account's user info from its portal into the preferences the splash writes.
 */
public class UserInfoUpdateTask implements Runnable {
    public final OTRServices service;

    public UserInfoUpdateTask(OTRServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // "Default (XC)" is used when no profile name is stored. A missing account makes this
            // null, and the failure lands in the catch below.
            Account account = new ProfileDatabaseHandler(service).getProfileAccount(
                    PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
            // URL-encoding the decrypted credentials stops characters such as "&" or spaces from
            // breaking the query string.
            service.jsonInfo = new JSONObject(Methods.readUrl(Encrypt.decrypt(account.portal) + "/player_api.php?username="
                    + URLEncoder.encode(Encrypt.decrypt(account.username), "UTF-8") + "&password="
                    + URLEncoder.encode(Encrypt.decrypt(account.password), "UTF-8")));
            // Each getString here throws if its field is missing, so a partial answer writes none
            // of the five values.
            JSONObject userInfo = service.jsonInfo.getJSONObject("user_info");
            service.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE).edit()
                    .putString("status_acc", userInfo.getString("status"))
                    .putString("exp_date", userInfo.getString("exp_date"))
                    .putString("is_trial", userInfo.getString("is_trial"))
                    .putString("active_cons", userInfo.getString("active_cons"))
                    .putString("max_connections", userInfo.getString("max_connections"))
                    .apply();
            // The flag is cleared only after the fields are saved, so any failure above leaves it
            // unchanged.
            PreferenceProvider.getStore().preferences.edit().putBoolean("ORT_isUpdateUserInfoRequired", false).apply();
        } catch (Exception e) {
            // Every failure, from a missing account to a network or JSON error, is only logged.
            Log.d("XCIPTV_TAG", "UserInfoUpdateTask - " + e);
        }
    }
}
