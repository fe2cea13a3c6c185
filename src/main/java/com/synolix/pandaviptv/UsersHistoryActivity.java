/*
 * Reads the current profile's account and the licence fields kept in the package preferences,
 * turns a numeric expiry into a date, and shows all of it as text in a dialog whose close button
 * gets a HistoryDismissListener.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.util.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.common.storage.provider.PreferenceProvider;
import app.listeners.HistoryDismissListener;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;

/**
 * Shows the account's details (as the licence check stored them) in a dialog.
 */
public class UsersHistoryActivity extends Activity {
    public AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        Account account = new ProfileDatabaseHandler(this).getProfileAccount(
                PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
        // A digits-only expiry is taken as seconds since the epoch and multiplied by 1000 for
        // Date: "86400" becomes 86,400,000 ms, one day after the epoch, formatted as yyyy-MM-dd in
        // the device's time zone. Any other value, "" included, is shown as stored.
        String expiry = prefs.getString("exp_date", "");
        if (expiry.matches("\\d+")) {
            expiry = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(expiry) * 1000L));
        }
        // A missing account leaves User blank, and missing preference keys print as "", giving
        // "Connections:  / ".
        View layout = getLayoutInflater().inflate(R.layout.dialog_user_info, null);
        ((TextView) layout.findViewById(R.id.txt_user_info)).setText(
                "User: " + (account == null ? "" : Encrypt.decrypt(account.username))
                + "\nStatus: " + prefs.getString("status_acc", "")
                + "\nExpiry: " + expiry
                + "\nConnections: " + prefs.getString("active_cons", "") + " / " + prefs.getString("max_connections", ""));
        // Kept in a field so the close listener, which is given this activity, can reach the
        // dialog.
        dialog = new AlertDialog.Builder(this).setView(layout).create();
        layout.findViewById(R.id.btn_close).setOnClickListener(new HistoryDismissListener(this));
        dialog.show();
    }
}
