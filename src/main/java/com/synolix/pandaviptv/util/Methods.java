/*
 * Static helpers used across the app: device checks (TV mode, screen size, network), an MD5
 * signature for panel requests, minute-precision date strings and differences, a blocking HTTP GET
 * that returns the body as text, and the location and presence check of the downloaded guide file.
 */
package com.synolix.pandaviptv.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Methods {
    /** Reminder times are kept in this form, to the minute. */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only when the UI mode is television, whatever the screen size.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits; LARGE and XLARGE pass, while SMALL, NORMAL and
        // UNDEFINED (0) do not.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isORPlayerLayout(Context context) {
        // Depends on screen size alone, not on isTv.
        return isLargeScreen(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which reads as unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String sign(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; a digest
            // starting with byte 0x0a still gives "0a..." rather than "a...".
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static String formatDate(Date date) {
        // A new formatter per call is never shared between threads, which SimpleDateFormat does
        // not tolerate; the device's default time zone applies.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    public static String getCurrentDateTime() {
        return formatDate(getCurrentDate());
    }

    /** How the first time stands to the second: "smaller", "equal" or "greater"; "" when either is unreadable. */
    public static String compareDateTime(String first, String second) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            int order = format.parse(first).compareTo(format.parse(second));
            // With the same date part, "09:30" against "10:00" gives "smaller", and equal minutes
            // give "equal".
            return order < 0 ? "smaller" : order == 0 ? "equal" : "greater";
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    public static int hoursBetween(Date from, Date to) {
        // Integer division truncates toward zero: 90 minutes gives 1, and minus 90 minutes gives
        // -1.
        return (int) ((to.getTime() - from.getTime()) / 3600000L);
    }

    public static int minutesBetween(Date from, Date to) {
        // Leftover seconds are dropped the same way: 119 seconds gives 1.
        return (int) ((to.getTime() - from.getTime()) / 60000L);
    }

    /** GETs a URL with the app's user agent and gives the reply's text; a silent server times out as in EpgDownloader. */
    public static String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("User-Agent", Config.USER_AGENT);
        // Waits up to 60 s to connect and up to 50 s for each read; a timeout throws
        // SocketTimeoutException, which is an IOException.
        connection.setReadTimeout(50000);
        connection.setConnectTimeout(60000);
        // An HTTP error status makes getInputStream throw, so callers get an IOException rather
        // than the error page.
        try (InputStream in = connection.getInputStream()) {
            return readText(in);
        }
    }

    /** Reads a stream to its end as UTF-8 text. */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Bytes are collected whole and decoded once at the end, so a UTF-8 character split across
        // two reads still decodes correctly.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The guide EpgDownloader writes. */
    public static File epgFile() {
        // A fixed path in the app's data directory, built from the package id.
        return new File("/data/data/" + Config.BUNDLE_ID + "/epg.xml");
    }

    public static void handleEpgDownloadError() {
        // Removes a partly written guide; a missing file is no error, and delete simply returns
        // false.
        epgFile().delete();
    }

    public static boolean shouldLoadEpg() {
        // File.length is 0 for a missing file, so a missing file and an empty one both mean there
        // is no guide to load.
        return epgFile().length() > 0;
    }
}
