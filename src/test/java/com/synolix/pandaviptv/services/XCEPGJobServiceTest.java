/*
 * Robolectric tests of the background job that refreshes content lists and the programme guide
 * from the test server. setUp saves an account and seeds one live stream. runJob schedules the job
 * through CategoriesActivity, starts it directly and waits until the shadow reports it finished.
 * setEpgAge backdates the guide times so the job takes a full refresh, a guide-only download, or
 * does nothing.
 */
package com.synolix.pandaviptv.services;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;
import com.synolix.pandaviptv.CategoriesActivity;
import com.synolix.pandaviptv.util.Methods;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.xc.epg.database.EpgDatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class XCEPGJobServiceTest {
    private HttpServer server;
    private EpgDatabaseHandler contents;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        new File("/data/data").mkdirs();
        Methods.handleEpgDownloadError();
        saveAccount("demo", "demo123", PORTAL);
        prefs().edit().putString("portal_series", PORTAL).commit(); // portal_vod keeps the App's default
        contents = new EpgDatabaseHandler(context());
        contents.insertLiveStreams(new JSONArray("[{\"stream_id\":1,\"name\":\"Old\"}]"));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private XCEPGJobService runJob() throws Exception {
        CategoriesActivity.startBackgroundTask(context());
        assertTrue(CategoriesActivity.isJobScheduled(context(), 123));
        XCEPGJobService service = Robolectric.buildService(XCEPGJobService.class).create().get();
        // Null params are passed. Returning true means the work goes on in the background, hence
        // the wait for jobFinished.
        assertTrue(service.onStartJob(null));
        assertTrue(waitFor(() -> shadowOf(service).getIsJobFinished()));
        assertFalse(service.jobRunning);
        return service;
    }

    private void setEpgAge(int hours) {
        // Backdates by the given hours plus one minute, so 6 gives six hours and one minute ago,
        // in MM/dd/yyyy HH:mm:ss.
        String time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600000L - 60000L));
        prefs().edit().putString("ORT_BG_EPG_UPDATE_TEST", "no").putString("epg_manual_download", time)
                .putString("epg_dl_time", time).commit();
    }

    @Test
    public void fullRefreshUpdatesEveryKindThenTheGuide() throws Exception {
        runJob();
        assertTrue(waitFor(() -> Methods.shouldLoadEpg() && prefs().getInt("ORT_PROCESS_STATUS", 1) == 0));
        SQLiteDatabase db = contents.getReadableDatabase();
        // Three channels replace the single seeded one, and each other content table gets at least
        // two rows.
        assertEquals(3, contents.getChannelCount());
        for (String table : new String[]{"live_categories", "vod_streams", "vod_categories", "series", "series_categories"}) {
            assertTrue(table, DatabaseUtils.queryNumEntries(db, table) >= 2);
        }
        assertTrue(prefs().contains("tvvodseries_dl_time"));
    }

    @Test
    public void throttledJobDownloadsOnlyAnOldGuide() throws Exception {
        saveAccount("demo", "demo123", PORTAL + "/gone"); // a failed download first
        setEpgAge(6);
        runJob();
        assertTrue(waitFor(() -> prefs().getInt("ORT_PROCESS_STATUS", 1) == 0));
        // The failed guide download leaves shouldLoadEpg false.
        assertFalse(Methods.shouldLoadEpg());

        saveAccount("demo", "demo123", PORTAL);
        setEpgAge(6);
        runJob();
        // With the portal working, the old guide is fetched. Live streams keep their seeded single
        // row and no content time is written, so only the guide was downloaded.
        assertTrue(waitFor(Methods::shouldLoadEpg));
        assertEquals(1, contents.getChannelCount());
        assertFalse(prefs().contains("tvvodseries_dl_time"));
    }

    @Test
    public void throttledJobSkipsARecentGuideAnEmptyTableAndNoManualDownload() throws Exception {
        // Three runs that each end without a guide download: a guide one hour old, no
        // manual-download time, and an empty live-stream table.
        setEpgAge(1);
        runJob();

        setEpgAge(6);
        prefs().edit().remove("epg_manual_download").commit();
        runJob();

        setEpgAge(6);
        contents.insertLiveStreams(new JSONArray());
        runJob();

        // A short pause lets any late background work finish before the final checks.
        Thread.sleep(500);
        assertFalse(Methods.shouldLoadEpg());
        assertEquals(0, prefs().getInt("ORT_PROCESS_STATUS", 0));
    }
}
