/*
 * Robolectric tests of the VPN screen against the test server, which supplies its location rows.
 * setUp answers service binding with the binder of a created OpenVPNService and clears the static
 * last-launched profile. open builds the screen and waits for its rows, and pick selects a row
 * through the list. connect clicks connect, creates the LaunchVPN activity that was started, waits
 * for CONNECTED and returns the launched profile. tearDown stops any VPN still up before stopping
 * the server.
 */
package com.synolix.pandaviptv;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.synolix.pandaviptv.encryption.Encrypt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNActivityTest {
    private HttpServer server;
    private ActivityController<OpenVPNActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        prefs().edit().putString("ORT_SHOW_HIDE_OPENVPN_PUBLIC_IP", "hideip").commit();
        // Without this answer the screen's bind would reach no service; here it binds to a service
        // created in this host.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), OpenVPNService.class),
                Robolectric.buildService(OpenVPNService.class).create().get().onBind(null));
        // lastLaunched is static, so clearing it keeps one test's profile from being read by the
        // next.
        ProfileManager.lastLaunched = null;
    }

    @After
    public void tearDown() {
        // The controller always holds the last screen opened, which after a reopen is the new one.
        if (controller.get().connected) {
            controller.get().stopVpn();
        }
        server.stop(0);
    }

    private OpenVPNActivity open(int expectedRows) throws Exception {
        controller = Robolectric.buildActivity(OpenVPNActivity.class).setup();
        OpenVPNActivity screen = controller.get();
        // Rows load in the background, so the count is polled until it matches exactly, within
        // waitFor's 20 s.
        assertTrue(waitFor(() -> screen.locations.size() == expectedRows));
        return screen;
    }

    private static void pick(OpenVPNActivity screen, int position) {
        screen.locationButton.performClick();
        assertEquals(View.VISIBLE, screen.listViewHolder.getVisibility());
        screen.locationListView.performItemClick(null, position, position);
        assertEquals(View.GONE, screen.listViewHolder.getVisibility());
    }

    private static VpnProfile connect(OpenVPNActivity screen) throws Exception {
        screen.connectButton.performClick();
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent launch = shadowOf(screen).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        // Creating LaunchVPN from the captured intent is what starts the connection here; the
        // screen's status is polled afterwards.
        Robolectric.buildActivity(LaunchVPN.class, launch).create();
        assertTrue(waitFor(() -> screen.statusText.getText().toString().equals("CONNECTED")));
        return ProfileManager.lastLaunched;
    }

    @Test
    public void connectsToThePickedLocationAndDisconnects() throws Exception {
        OpenVPNActivity screen = open(3);
        assertEquals("Germany (Berlin)", screen.locationButton.getText().toString());
        pick(screen, 1);
        assertEquals("United States (Texas)", screen.locationButton.getText().toString());
        // Picking also marks the row in the database, so the lookup for "0" and true returns the
        // picked location, id 12.
        assertEquals("12", screen.dbHelper.queryLocations("0", true).get(0).lid);

        VpnProfile launched = connect(screen);
        // The launched config names the picked location's host, and this location carries no
        // username.
        assertTrue(launched.mConfig.contains("remote vpn-us.invalid"));
        assertNull(launched.mUsername);
        assertEquals("DISCONNECT", screen.connectButton.getText().toString());
        assertEquals("0 B", screen.downloadText.getText().toString());

        // The new screen must read the live connection back and show CONNECTED without connecting
        // again.
        controller.pause().stop().destroy(); // closed and opened again while the VPN is up
        OpenVPNActivity reopened = open(3);
        assertEquals("CONNECTED", reopened.statusText.getText().toString());
        assertEquals("DISCONNECT", reopened.connectButton.getText().toString());
        reopened.connectButton.performClick();
        assertTrue(waitFor(() -> reopened.statusText.getText().toString().equals("DISCONNECTED")));
        assertFalse(reopened.connected);
    }

    @Test
    public void eachAuthTypeLaunchesWithItsCredentialsAndReloadKeepsTheActiveRow() throws Exception {
        // Row 0 authenticates with a username and password, and row 2 with a key password; each
        // connection is stopped before the next one.
        OpenVPNActivity screen = open(3);
        VpnProfile launched = connect(screen);
        assertEquals("vpnuser", launched.mUsername);
        assertEquals("vpnpass", launched.mPassword);
        screen.stopVpn();

        pick(screen, 2);
        launched = connect(screen);
        assertEquals("keypass", launched.mKeyPassword);
        assertNull(launched.mUsername);
        screen.stopVpn();

        // Pausing and resuming reloads the rows. The last connected row, Netherlands with id 13,
        // stays shown and is the only active row.
        controller.pause().resume();
        assertTrue(waitFor(() -> "Netherlands (Amsterdam)".equals(screen.locationButton.getText().toString())));
        assertEquals(1, screen.dbHelper.queryLocations("0", true).size());
        assertEquals("13", screen.dbHelper.queryLocations("0", true).get(0).lid);
    }

    @Test
    public void manualConfigConnectsTheSameWay() throws Exception {
        // With an encrypted "no" as the config URL the screen loads no rows and offers the manual
        // config button.
        prefs().edit().putString("ovpn_url", Encrypt.encrypt("no")).commit();
        OpenVPNActivity screen = open(0);
        assertEquals(View.VISIBLE, screen.addConfigButton.getVisibility());
        // The first click shows the URL field. The second click, with the fields filled, downloads
        // the config and stores it as one row with auth type "up".
        screen.addConfigButton.performClick();
        assertEquals(View.VISIBLE, screen.configUrlLayout.getVisibility());
        screen.configUrlInput.setText(" " + PORTAL + "/de.ovpn"); // pasted with a space: still downloaded
        screen.usernameInput.setText("me");
        screen.passwordInput.setText("secret");
        screen.addConfigButton.performClick();
        assertEquals(1, screen.locations.size());
        assertEquals("up", screen.dbHelper.queryLocations("0", true).get(0).authType);

        VpnProfile launched = connect(screen);
        assertEquals("me", launched.mUsername);
        assertEquals("secret", launched.mPassword);
    }
}
