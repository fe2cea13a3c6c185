/*
 * On start, loads the current profile's saved account, decrypts its username, password and portal,
 * and sends them in a GET to the licence endpoint under papi() through a Volley queue. The
 * response and error listeners are given this activity. onCheckPassed starts OTRServices and opens
 * the main screen that suits the screen size, onCheckFailed opens LoginActivity, and both finish
 * the splash.
 */
package com.synolix.pandaviptv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.services.OTRServices;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.common.storage.provider.PreferenceProvider;
import app.listeners.SplashLicenseErrorListener;
import app.listeners.SplashLicenseResponseListener;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;

/**
 * Launcher: checks the device's licence with the vendor panel for the saved account, then opens
 * the main screen (passed) or the activation screen (refused).
 */
public class SplashActivity extends Activity {
    public static int counter;

    public View loadingView;
    public SharedPreferences prefs;
    public ProfileDatabaseHandler dbHelper;
    public Account account;
    public String username = "", password = "", serverUrl = "";
    /**
     * checkLicense reads this on every call, so changing it before calling again sends the next
     * check to another base URL.
     */
    public String licenseUrl;
    /** SplashLicenseErrorListener moves to the second server at 2 and gives up at 3. */
    public int licenseErrorCount = 1;
    public RequestQueue requestQueue;

    public JSONObject responseJson, userInfo, serverInfo;
    public String auth, status, message, expDate, isTrial, activeCons, createdAt, maxConnections, timezone;

    static {
        // Loads the native library before papi() or papitwo() can be called.
        System.loadLibrary("native-lib");
    }

    /**
     * Native base URL; request paths are appended to it directly, as in papi() +
     * "ApiIPTV.php?tag=...".
     */
    public static native String papi();

    public static native String papitwo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadingView = findViewById(R.id.loadingView);
        prefs = getSharedPreferences(Config.BUNDLE_ID, MODE_PRIVATE);
        dbHelper = new ProfileDatabaseHandler(this);
        // The profile name comes from ORT_PROFILE, with "Default (XC)" when it is unset.
        account = dbHelper.getProfileAccount(PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
        if (account == null) {
            account = new Account(); // no saved account reads as an empty one
        }
        // Encrypt.decrypt turns any value that fails to decrypt into "", so the request still goes
        // out, with empty fields.
        username = Encrypt.decrypt(account.username);
        password = Encrypt.decrypt(account.password);
        serverUrl = Encrypt.decrypt(account.portal);
        licenseUrl = papi();
        requestQueue = Volley.newRequestQueue(this);
        checkLicense();
    }

    public void checkLicense() {
        String url = licenseUrl + "ApiIPTV.php?tag=license&username=" + encode(username) + "&password="
                + encode(password) + "&portal=" + encode(serverUrl) + "&k=" + Methods.sign(Config.apiKey);
        // Method 0 is Volley's GET; the listeners receive the reply or the error.
        requestQueue.add(new StringRequest(0, url, new SplashLicenseResponseListener(this),
                new SplashLicenseErrorListener(this)));
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the fallback to the raw value is not
     * reached in practice.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void onCheckPassed() {
        startService(new Intent(this, OTRServices.class));
        // Large and extra-large screens get ORPlayerMainActivity, all others CategoriesActivity.
        startActivity(new Intent(this, Methods.isORPlayerLayout(this) ? ORPlayerMainActivity.class : CategoriesActivity.class));
        // finish() removes the splash, so Back from the next screen does not return to it.
        finish();
    }

    public void onCheckFailed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
