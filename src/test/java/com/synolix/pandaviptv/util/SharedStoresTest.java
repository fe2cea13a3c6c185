/*
 * Checks the shared stores directly, with no screen involved. It covers profiles saved through
 * Encrypt and read back from ProfileDatabaseHandler, live-stream inserts and the channel count in
 * EpgDatabaseHandler, and the date helpers in Methods.
 */
package com.synolix.pandaviptv.util;

import static com.synolix.pandaviptv.TestSupport.context;
import static org.junit.Assert.*;

import com.synolix.pandaviptv.encryption.Encrypt;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import app.xc.epg.database.EpgDatabaseHandler;
import app.xc.epg.database.ProfileDatabaseHandler;
import app.xc.epg.models.Account;

@RunWith(RobolectricTestRunner.class)
public class SharedStoresTest {

    @Test
    public void accountRoundTripsEncryptedAndIsReplaced() {
        ProfileDatabaseHandler profiles = new ProfileDatabaseHandler(context());
        assertEquals("no", profiles.profileExists("Home"));
        profiles.saveAccount("Home", Encrypt.encrypt("old"), Encrypt.encrypt("p&w"), Encrypt.encrypt("http://a"));
        // Saving under the same profile name again replaces the first entry; the account read back
        // has the second username and portal.
        profiles.saveAccount("Home", Encrypt.encrypt("user"), Encrypt.encrypt("p&w"), Encrypt.encrypt("http://b"));

        assertEquals("yes", profiles.profileExists("Home"));
        Account account = profiles.getProfileAccount("Home");
        // The stored field is still sealed; only Encrypt.decrypt gives back the plain text.
        assertNotEquals("user", account.username);
        assertEquals("user", Encrypt.decrypt(account.username));
        assertEquals("p&w", Encrypt.decrypt(account.password));
        assertEquals("http://b", Encrypt.decrypt(account.portal));
        // Text that cannot be opened, and null on the next line, both give an empty string rather
        // than an exception.
        assertEquals("", Encrypt.decrypt("not a sealed value"));
        assertEquals("", Encrypt.decrypt(null));
    }

    @Test
    public void insertReplacesRowsAndChannelCountCountsLiveStreams() throws Exception {
        EpgDatabaseHandler contents = new EpgDatabaseHandler(context());
        contents.insertLiveStreams(new JSONArray("[{\"stream_id\":1},{\"stream_id\":2},{\"stream_id\":3}]"));
        // This second insert replaces the three earlier live rows instead of adding to them, and
        // the VOD row below is not counted, so the channel count is 2.
        contents.insertLiveStreams(new JSONArray("[{\"stream_id\":4},{\"stream_id\":5}]"));
        contents.insertVodStreams(new JSONArray("[{\"stream_id\":6}]"));
        assertEquals(2, contents.getChannelCount());
    }

    @Test
    public void dateRules() {
        assertEquals("smaller", Methods.compareDateTime("2026-01-01 10:00", "2026-01-01 10:01"));
        assertEquals("equal", Methods.compareDateTime("2026-01-01 10:00", "2026-01-01 10:00"));
        assertEquals("greater", Methods.compareDateTime("2026-01-02 00:00", "2026-01-01 23:59"));
        // A value that cannot be parsed as a date gives an empty string instead of one of the
        // three results.
        assertEquals("", Methods.compareDateTime("never", "2026-01-01 10:00"));
        Date start = new Date(0);
        // The end time is (5*60+59)*60000 = 21,540,000 ms, which is 359 minutes after the epoch;
        // hoursBetween truncates this to 5, while minutesBetween gives the full 359.
        assertEquals(5, Methods.hoursBetween(start, new Date((5 * 60 + 59) * 60000L)));
        assertEquals(359, Methods.minutesBetween(start, new Date((5 * 60 + 59) * 60000L)));
    }
}
