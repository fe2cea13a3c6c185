/*
 * Downloads an XMLTV programme guide for the selected profile on a background thread and saves it
 * as epg.xml under the app's data directory. downloadEpg looks up the profile named by the
 * ORT_PROFILE preference, decrypts its portal, username and password, and builds the xmltv.php
 * request from them. ORT_PROCESS_STATUS is set to 1 when the thread starts and back to 0 when it
 * ends, whatever the outcome. The static fields hold the latest run's preferences, database
 * handler, profile and failure flag, so concurrent calls share and overwrite them.
 */
package app.renvano.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.common.storage.provider.PreferenceProvider;
import app.renvano.epg.EpgStore;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;

import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

public class EpgDownloader {
    public static SharedPreferences prefs;
    public static boolean downloadFailed;
    public static Account profile;
    public static ProfileDatabaseHandler dbHelper;

    /**
     * Returns at once because all work happens on the new thread. Callers see the result only
     * through downloadFailed, the stored epg_dl_time, or the error handler and EPG reload at the
     * end.
     */
    public static void downloadEpg(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG", "XCDownloadXMLTV ---Started");
                downloadFailed = false;
                PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", 1).apply();
                prefs = context.getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
                dbHelper = new ProfileDatabaseHandler(context);
                // If no ORT_PROFILE value is stored, the profile named "Default (XC)" is used.
                profile = dbHelper.getProfileAccount(PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
                String username = Encrypt.decrypt(profile.username);
                String password = Encrypt.decrypt(profile.password);
                try {
                    // Percent-encoding keeps characters such as & or = in the credentials from
                    // splitting the query string. The catch exists only because the method
                    // declares the checked exception, and UTF-8 is always available in Java.
                    username = URLEncoder.encode(username, "UTF-8");
                    password = URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {

                }
                String xmltvUrl = Encrypt.decrypt(profile.portal) + "/xmltv.php?username=" + username + "&password=" + password;
                try {
                    URL url = new URL(xmltvUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setRequestProperty("User-Agent", Config.USER_AGENT);
                    connection.setReadTimeout(50000);
                    connection.setConnectTimeout(60000);
                    connection.connect();
                    // This length is used only to compute the progress percentage in the copy
                    // loop.
                    int fileLength = connection.getContentLength();
                    InputStream input = connection.getInputStream();
                    File dataDir = new File("/data/data/" + Config.BUNDLE_ID);
                    if (!dataDir.exists()) {
                        dataDir.mkdir();
                    }
                    FileOutputStream output = new FileOutputStream(dataDir + "/epg.xml");
                    try {
                        byte[] buffer = new byte[1024];
                        long total = 0L;
                        int lastPercent = 0;
                        // Copies the body in chunks of up to 1024 bytes until read returns -1 at
                        // end of stream. For example, a 5120-byte body takes at least five reads.
                        while (true) {
                            int count = input.read(buffer);
                            if (count == -1) {
                                break;
                            }
                            total += count;
                            int percent = (int) total * 100 / fileLength;
                            // Records each new tenth step reached. For example, when total first
                            // reaches 30% of fileLength, lastPercent becomes 30, and later chunks
                            // in that same percent do not change it.
                            if (percent % 10 == 0 && lastPercent != percent) {
                                lastPercent = percent;
                            }
                            output.write(buffer, 0, count);
                        }
                    } finally {
                        // The finally block closes both streams even when a read or write throws,
                        // and that exception then reaches the catches below.
                        input.close();
                        output.close();
                    }
                } catch (MalformedURLException e) {
                    // FileNotFoundException can come either from the connection's input stream or
                    // from opening epg.xml. All three failure kinds set the same flag.
                    downloadFailed = true;
                } catch (FileNotFoundException e) {
                    downloadFailed = true;
                } catch (IOException e) {
                    downloadFailed = true;
                }
                // downloadFailed is static and shared, so each call resets it when it starts.
                if (downloadFailed) {
                    Methods.handleEpgDownloadError();
                } else if (Methods.shouldLoadEpg()) {
                    // After a successful download, the in-memory programme list is replaced from
                    // EpgStore only when Methods.shouldLoadEpg allows it.
                    Config.epgList = EpgStore.getInstance().programmes;
                }
                // The EPG time is written only after a download that succeeded.
                if (!downloadFailed) {
                    // The pattern gives the month/day/year and 24-hour time form that
                    // SeriesCategoriesListener also writes to these keys.
                    String now = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("epg_dl_time", now);
                    editor.apply();
                    editor.commit();
                }
                // This reset runs on every path, so the status never stays at 1 after the thread
                // ends.
                PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", 0).apply();
                Log.d("XCIPTV_TAG", "XCDownloadXMLTV ---Finished");
            }
        }).start();
    }
}
