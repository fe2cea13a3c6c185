/*
 * Runs the EZServerUpdateContents screen under Robolectric twice with one saved account. The first
 * run happens while the server from startServer is up and must reach the status "Completed!" with
 * three live_categories rows. The second run happens after that server is stopped and must end on
 * a status starting with "Update failed".
 */
package com.synolix.pandaviptv.updatecontents;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;

import android.database.DatabaseUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.xc.epg.database.EpgDatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class EZServerUpdateContentsTest {

    @Test
    public void liveCategoriesLandInTheStoreAndAFailureIsShown() throws Exception {
        saveAccount("demo", "demo123", PORTAL);
        HttpServer server = startServer();
        try {
            EZServerUpdateContents screen = Robolectric.buildActivity(EZServerUpdateContents.class).setup().get();
            assertTrue(waitFor(() -> screen.statusText.getText().toString().equals("Completed!")));
            assertEquals(3, DatabaseUtils.queryNumEntries(screen.database.getReadableDatabase(), "live_categories"));
        } finally {
            server.stop(0);
        }
        // A fresh screen built after server.stop, so the server started above no longer answers
        // it.
        EZServerUpdateContents screen = Robolectric.buildActivity(EZServerUpdateContents.class).setup().get();
        assertTrue(waitFor(() -> screen.statusText.getText().toString().startsWith("Update failed")));
    }
}
