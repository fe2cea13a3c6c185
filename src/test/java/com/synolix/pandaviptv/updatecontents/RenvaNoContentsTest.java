/*
 * Runs the RenvaNoContents update screen under Robolectric against the server that setUp starts,
 * and resets the guide state before each test. The first test starts a second screen while the
 * first is still running; that second screen must be refused with a dialog and close. The first
 * screen must then fill the live, VOD and series tables, record download times, schedule job 123
 * and load a three-entry guide into Config.epgList. The other two tests check that a refused
 * password and an unreachable portal still let the screen step through its requests.
 */
package com.synolix.pandaviptv.updatecontents;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.synolix.pandaviptv.CategoriesActivity;
import com.synolix.pandaviptv.R;
import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.xc.epg.database.EpgDatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class RenvaNoContentsTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        new File("/data/data").mkdirs();
        Methods.handleEpgDownloadError();
        // The guide list is static, so it is cleared here; otherwise the guide wait in the first
        // test could pass on a list left over from an earlier test.
        Config.epgList = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void updateFillsEveryKindDownloadsEpgAndSchedulesJob() throws Exception {
        saveAccount("demo", "demo123", PORTAL);
        RenvaNoContents screen = Robolectric.buildActivity(RenvaNoContents.class).setup().get();

        // Built while the first screen is still working, so it must show the
        // another-process-running dialog; pressing its yes button must finish this second screen.
        RenvaNoContents second = Robolectric.buildActivity(RenvaNoContents.class).setup().get();
        AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.xc_another_process_running),
                ((TextView) refused.findViewById(R.id.txt_title_xd)).getText().toString());
        refused.findViewById(R.id.button_yes).performClick();
        assertTrue(second.isFinishing());

        // The full update has finished only once the first screen is finishing; the table counts
        // below are read after that.
        assertTrue(waitFor(screen::isFinishing));
        assertEquals("Completed!", screen.infoText.getText().toString());
        assertEquals("yes", screen.allowExit);
        SQLiteDatabase db = new EpgDatabaseHandler(context()).getReadableDatabase();
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "live_streams"));
        assertEquals(3, DatabaseUtils.queryNumEntries(db, "live_categories"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "vod_streams"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "vod_categories"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "series"));
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "series_categories"));
        assertTrue(prefs().contains("tvvodseries_dl_time"));
        // 123 is the job id the finished update is expected to have scheduled.
        assertTrue(CategoriesActivity.isJobScheduled(context(), 123));
        // The screen marks itself idle as soon as it starts the guide download, so wait for the guide.
        assertTrue(waitFor(() -> Config.epgList != null && Config.epgList.size() == 3));
        assertTrue(prefs().contains("epg_dl_time"));
        assertEquals("Morning News", Config.epgList.get(0).title);
        assertEquals("news.one", Config.epgList.get(0).channel);
    }

    @Test
    public void refusedAccountStillStepsThroughAndCloses() throws Exception {
        // Same user and portal as the first test, but a different password; the screen must still
        // finish and allow exit with no live channels stored.
        saveAccount("demo", "wrong", PORTAL);
        RenvaNoContents screen = Robolectric.buildActivity(RenvaNoContents.class).setup().get();

        assertTrue(waitFor(screen::isFinishing));
        assertEquals(0, new EpgDatabaseHandler(context()).getChannelCount());
        assertEquals("yes", screen.allowExit);
    }

    @Test
    public void unreachablePortalStillStepsThroughEveryErrorPath() throws Exception {
        // Nothing is expected to listen on loopback port 1, so each request fails to connect.
        saveAccount("demo", "demo123", "http://127.0.0.1:1");
        RenvaNoContents screen = Robolectric.buildActivity(RenvaNoContents.class).setup().get();

        // Each failed request moves on; the last one (series categories) only logs its error.
        assertTrue(waitFor(() -> screen.seriesCategories != null));
        assertNotNull(screen.seriesStreams);
        // On this path allowExit stays "no", unlike the refused-account case, where it ends as
        // "yes".
        assertEquals("no", screen.allowExit);
    }
}
