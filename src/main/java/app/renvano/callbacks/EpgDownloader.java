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
import java.util.ArrayList;

/**
 * Downloads the XMLTV guide to epg.xml on a background thread, then loads or reports it. The
 * static fields are shared by every call.
 */
public class EpgDownloader {
    public static SharedPreferences prefs;
    public static boolean downloadFailed;
    public static Account profile;
    public static ProfileDatabaseHandler dbHelper;

    public static void downloadEpg(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("XCIPTV_TAG", "XCDownloadXMLTV ---Started");
                downloadFailed = false;
                PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", 1).apply();
                prefs = context.getSharedPreferences(Config.BUNDLE_ID, 0);
                dbHelper = new ProfileDatabaseHandler(context);
                profile = dbHelper.getProfileAccount(PreferenceProvider.getStore().getString("ORT_PROFILE", "Default (XC)"));
                String str1 = Encrypt.decrypt(profile.username);
                String str2 = Encrypt.decrypt(profile.password);
                try {
                    // Encoding stops credential characters such as & or = from breaking the query
                    // string.
                    str1 = URLEncoder.encode(str1, "UTF-8");
                    str2 = URLEncoder.encode(str2, "UTF-8");
                } catch (UnsupportedEncodingException localUnsupportedEncodingException) {

                }
                String str3 = Encrypt.decrypt(profile.portal) + "/xmltv.php?username=" + str1 + "&password=" + str2;
                try {
                    URL localURL = new URL(str3);
                    HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
                    localHttpURLConnection.setRequestMethod("GET");
                    localHttpURLConnection.setRequestProperty("User-Agent", Config.USER_AGENT);
                    localHttpURLConnection.setReadTimeout(50000);
                    localHttpURLConnection.setConnectTimeout(60000);
                    localHttpURLConnection.connect();
                    // This is -1 when the server sends no length, which makes the percentage below
                    // meaningless.
                    int fileLength = localHttpURLConnection.getContentLength();
                    InputStream localInputStream = localHttpURLConnection.getInputStream();
                    File localFile = new File("/data/data/" + Config.BUNDLE_ID);
                    if (!localFile.exists()) {
                        localFile.mkdir();
                    }
                    FileOutputStream localFileOutputStream = new FileOutputStream(localFile + "/epg.xml");
                    try {
                        byte[] arrayOfByte = new byte[1024];
                        long total = 0L;
                        int lastPercent = 0;
                        while (true) {
                            int count = localInputStream.read(arrayOfByte);
                            if (count == -1) {
                                break;
                            }
                            total += count;
                            // The cast applies to total before the multiply, so a file over 2 GB
                            // overflows. Example: 512000 of 1024000 bytes gives 50.
                            int j = (int) total * 100 / fileLength;
                            if (j % 10 == 0 && lastPercent != j) {
                                lastPercent = j;
                            }
                            localFileOutputStream.write(arrayOfByte, 0, count);
                        }
                    } finally {
                        localInputStream.close();
                        localFileOutputStream.close();
                    }
                } catch (MalformedURLException localMalformedURLException) {
                    downloadFailed = true;
                } catch (FileNotFoundException localFileNotFoundException) {
                    downloadFailed = true;
                } catch (IOException localIOException) {
                    downloadFailed = true;
                }
                // downloadFailed is static and shared, so each call resets it when it starts.
                if (downloadFailed) {
                    Methods.handleEpgDownloadError();
                } else if (Methods.shouldLoadEpg()) {
                    Config.epgList = null;
                    Config.epgList = new ArrayList();
                    Config.epgList = EpgStore.getInstance().programmes;
                }
                // The EPG time is written only after a download that succeeded.
                if (!downloadFailed) {
                    String str4 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date());
                    SharedPreferences.Editor localEditor = prefs.edit();
                    localEditor.putString("epg_dl_time", str4);
                    localEditor.apply();
                    localEditor.commit();
                }
                PreferenceProvider.getStore().preferences.edit().putInt("ORT_PROCESS_STATUS", 0).apply();
                Log.d("XCIPTV_TAG", "XCDownloadXMLTV ---Finished");
            }
        }).start();
    }
}
