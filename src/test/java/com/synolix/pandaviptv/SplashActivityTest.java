/*
 * Robolectric tests of start-up. The splash screen checks the account with the panel on the test
 * port, then opens either login or categories. The login screen sends an activation code and
 * reports the result in a dialog. assertOpens waits for the splash to finish and reads the
 * activity it started. Each test's server is either TestSupport's, panel's single fixed reply, or
 * a socket that never answers. A finally block or try-with-resources releases it so the port is
 * free for the next test.
 */
package com.synolix.pandaviptv;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void assertOpens(Class<?> screen, SplashActivity splash) throws Exception {
        assertTrue(waitFor(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** A panel of the test's own on the panel port, answering every request with the given reply. */
    private static HttpServer panel(String reply) throws Exception {
        // A backlog of 0 lets the system pick its default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", exchange -> {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a complete response of fixed
            // length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void panelRefusalOpensActivation() throws Exception {
        // The standard server refuses this saved account, so the splash falls back to login
        // without storing any account status.
        HttpServer server = startServer();
        try {
            saveAccount("demo", "demo123", PORTAL);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertOpens(LoginActivity.class, splash);
            assertEquals("0", splash.auth);
            assertEquals(View.INVISIBLE, splash.loadingView.getVisibility());
            assertNull(prefs().getString("status_acc", null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void acceptingPanelWithNoSavedAccountSavesItAndOpensTheMainScreen() throws Exception {
        // The reply has auth 1 and status Active. With no account saved, the splash stores one
        // under Default (XC) and copies the status into preferences.
        HttpServer server = panel("{\"user_info\":{\"auth\":1,\"status\":\"Active\",\"message\":\"\",\"exp_date\":\"1893456000\","
                + "\"is_trial\":\"0\",\"active_cons\":\"0\",\"created_at\":\"1700000000\",\"max_connections\":\"1\"},"
                + "\"server_info\":{\"url\":\"127.0.0.1\",\"port\":\"8089\",\"https_port\":\"443\",\"server_protocol\":\"http\","
                + "\"rtmp_port\":\"1935\",\"timezone\":\"UTC\",\"timestamp_now\":\"1700000000\",\"time_now\":\"2023-11-14 22:13:20\"}}");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertOpens(CategoriesActivity.class, splash);
            assertEquals("yes", splash.dbHelper.profileExists("Default (XC)"));
            assertEquals("Active", prefs().getString("status_acc", null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachablePanelsSwitchToSecondServerThenFail() throws Exception {
        // Nothing listens on either port. After three failed checks the license URL has moved to
        // the second server on 18090, and the splash opens login.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpens(LoginActivity.class, splash);
        assertEquals(3, splash.licenseErrorCount);
        assertEquals("http://127.0.0.1:18090/", splash.licenseUrl);
    }

    @Test
    public void activationIsRefused() throws Exception {
        HttpServer server = startServer();
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.ed_activation_code)).setText("123456");
            login.findViewById(R.id.btn_activate).performClick();
            // activationPending is already true after the click, so the request runs off the main
            // thread. waitFor turns the main looper until the reply clears it.
            assertTrue(login.activationPending);
            assertTrue(waitFor(() -> !login.activationPending));
            assertFalse(login.progressDialog.isShowing());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Your device activation was refused.", shadowOf(dialog).getMessage().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void silentPanelEndsTheActivationWithItsReason() throws Exception {
        // A bare ServerSocket accepts connections but never replies, so the request can only end
        // by timing out; 70 s replaces the default 20 s to cover it.
        try (ServerSocket silent = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress())) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.btn_activate).performClick();
            assertTrue(waitFor(70000, () -> !login.activationPending));
            assertFalse(login.progressDialog.isShowing());
            String shown = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(shown, shown.startsWith("Device activation failed") && shown.contains("timed out"));
        }
    }
}
