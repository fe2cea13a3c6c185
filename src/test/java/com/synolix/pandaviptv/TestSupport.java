/*
 * Tests start the server with startServer, store an account with saveAccount and wait on
 * background work with waitFor. prefs opens the preferences file named by Config.BUNDLE_ID, the
 * one the tests read and seed.
 */
package com.synolix.pandaviptv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.synolix.pandaviptv.encryption.Encrypt;
import com.synolix.pandaviptv.util.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.xc.epg.database.ProfileDatabaseHandler;
import standin.StandInServer;

/** Shared by the tests: the stand-in server on the tests' panel port, a saved account, waiting. */
public class TestSupport {
    public static final int PORT = 18089;
    public static final String PORTAL = "http://127.0.0.1:" + PORT;

    public static HttpServer startServer() throws Exception {
        return StandInServer.start(PORT, new File("stubs/catalog"));
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return context().getSharedPreferences(Config.BUNDLE_ID, Context.MODE_PRIVATE);
    }

    public static void saveAccount(String user, String pass, String portal) {
        // User, password and portal are each passed through Encrypt before they are saved under
        // the profile name Default (XC).
        new ProfileDatabaseHandler(context()).saveAccount("Default (XC)", Encrypt.encrypt(user),
                Encrypt.encrypt(pass), Encrypt.encrypt(portal));
    }

    /** Runs the main looper until the condition holds, at most 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(20000, condition);
    }

    public static boolean waitFor(long millis, BooleanSupplier condition) throws InterruptedException {
        // Deadline-based loop. Each round idles the main looper once, checks the condition, then
        // sleeps 20 ms so background threads can move on, which gives about a thousand rounds in
        // 20000 ms. It returns false rather than throwing, so callers assert the result.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
