/*
 * Fetches the saved account's live categories and hands them to the EPG database. onCreate loads
 * the current profile's account and starts LiveCategoriesLoader on a new thread, which builds the
 * player_api URL and posts a LiveCategoriesTaskRunnable with it to the main looper.
 * LiveCategoriesTask downloads the JSON array, stores it and writes the outcome to statusText.
 */
package com.synolix.pandaviptv.updatecontents;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.util.Methods;

import java.net.URLEncoder;

import org.json.JSONArray;

import app.common.storage.provider.PreferenceProvider;
import app.renvano.callbacks.LiveCategoriesTaskRunnable;
import app.xc.epg.database.EpgDatabaseHandler;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;

/**
 * Updates the live categories of the saved account's portal into the content store.
 */
public class EZServerUpdateContents extends Activity {
    public TextView statusText;
    public EpgDatabaseHandler database;
    public Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ezserver_update);
        statusText = (TextView) findViewById(R.id.txt_status);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        database = new EpgDatabaseHandler(this);
        // Null when no account is saved for the profile; the loader's catch then reports the
        // NullPointerException.
        account = new ProfileDatabaseHandler(this).getProfileAccount(
                PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
        // Decryption and URL building run on a plain thread, off the main thread.
        new Thread(new LiveCategoriesLoader(this)).start();
    }

    /** Builds the account's live categories URL off the main thread and hands it to a LiveCategoriesTask. */
    public static class LiveCategoriesLoader implements Runnable {
        public final EZServerUpdateContents owner;

        public LiveCategoriesLoader(EZServerUpdateContents owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            try {
                // Username and password are URL-encoded, while the portal is used as decrypted; a
                // portal that fails to decrypt becomes "", leaving a URL with no scheme, which new
                // URL in Methods.readUrl rejects as malformed.
                String url = Encrypt.decrypt(owner.account.portal) + "/player_api.php?username="
                        + URLEncoder.encode(Encrypt.decrypt(owner.account.username), "UTF-8") + "&password="
                        + URLEncoder.encode(Encrypt.decrypt(owner.account.password), "UTF-8")
                        + "&action=get_live_categories";
                // Posting to the main looper means the AsyncTask is created on the UI thread,
                // where its callbacks run.
                new Handler(Looper.getMainLooper()).post(new LiveCategoriesTaskRunnable(this, url));
            } catch (final Exception e) {
                // statusText is a view, so the failure text goes through runOnUiThread.
                owner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.statusText.setText("Update failed: " + e);
                    }
                });
            }
        }
    }

    /** Downloads the live categories and stores them; shows Completed or why it failed. */
    public class LiveCategoriesTask extends AsyncTask<String, Void, String> {
        public LiveCategoriesTask(Object unused) {
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // A reply that is not a JSON array, such as an error object, throws JSONException
                // and is reported the same way as a network error.
                database.insertLiveCategories(new JSONArray(Methods.readUrl(urls[0])));
                return null;
            } catch (Exception e) {
                // toString keeps the exception's class name, as in
                // "java.net.SocketTimeoutException: ...".
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String failure) {
            // Runs on the UI thread: null shows the Completed string with "!" appended, anything
            // else the failure text.
            statusText.setText(failure == null ? getString(R.string.xc_completed) + "!" : "Update failed: " + failure);
        }
    }
}
