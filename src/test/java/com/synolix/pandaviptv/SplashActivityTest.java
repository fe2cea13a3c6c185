package com.synolix.pandaviptv;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static void assertOpensLogin(SplashActivity splash) throws Exception {
        assertTrue(waitFor(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void panelRefusalOpensActivation() throws Exception {
        HttpServer server = startServer();
        try {
            saveAccount("demo", "demo123", PORTAL);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertOpensLogin(splash);
            assertEquals("0", splash.auth);
            assertNull(prefs().getString("status_acc", null));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreachablePanelsSwitchToSecondServerThenFail() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertOpensLogin(splash);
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
            assertTrue(login.activationPending);
            assertTrue(waitFor(() -> !login.activationPending));
            assertFalse(login.progressDialog.isShowing());
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Your device activation was refused.", shadowOf(dialog).getMessage().toString());
        } finally {
            server.stop(0);
        }
    }
}
