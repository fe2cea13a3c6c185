/*
 * Robolectric tests of the reminder service's repeating tick. addReminder inserts a new reminder
 * for a profile at the current date plus an offset in minutes. status reads a reminder's status
 * back for profile 7. tick moves the main looper's clock on 30 seconds so the service's posted
 * work runs. The tests check which reminders get notified, that each is notified once, that user
 * info is refreshed from the server, and when the service keeps its run flag set.
 */
package com.synolix.pandaviptv.services;

import static com.synolix.pandaviptv.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.synolix.pandaviptv.util.Methods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.Date;

import app.xc.epg.database.ReminderDatabaseHandler;
import app.xc.epg.models.Reminder;

@RunWith(RobolectricTestRunner.class)
public class OTRServicesTest {

    private static void addReminder(String profile, String title, long offsetMinutes) {
        ContentValues values = new ContentValues();
        values.put("profile_id", profile);
        values.put("channel", "News One");
        values.put("title", title);
        // Uses Methods' own current date and format, so the times match what the service compares.
        // For example, 90 is an hour and a half ahead and -90 an hour and a half past.
        values.put("time", Methods.formatDate(new Date(Methods.getCurrentDate().getTime() + offsetMinutes * 60000L)));
        values.put("status", "new");
        new ReminderDatabaseHandler(context()).getWritableDatabase().insert("reminders", null, values);
    }

    private static String status(String title) {
        for (Reminder reminder : new ReminderDatabaseHandler(context()).getReminders("7")) {
            if (reminder.title.equals(title)) {
                return reminder.status;
            }
        }
        return null;
    }

    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void tickNotifiesTheDueReminderOnceAndRefreshesUserInfo() throws Exception {
        HttpServer server = startServer();
        try {
            saveAccount("demo", "demo123", PORTAL);
            prefs().edit().putString("ORT_PROFILE_ID", "7").commit();
            // Past 50 s into a minute it waits for the next one. At 12:00:55, for example, it
            // waits until 12:01:00, leaving room before the minute turns.
            while (System.currentTimeMillis() % 60000 > 50000) {
                Thread.sleep(200); // the due reminder's minute must still be now at the tick
            }
            addReminder("7", "Morning News", 0);
            addReminder("7", "Match Night", 90);
            addReminder("7", "Old Show", -90);
            addReminder("8", "Other Profile", 0);
            // Start id 1 begins the service's loop; the ticks below drive it.
            OTRServices service = Robolectric.buildService(OTRServices.class).create().startCommand(0, 1).get();
            NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);

            tick();
            assertTrue(waitFor(() -> "notified".equals(status("Morning News"))));
            // The first tick also fetches account info from the server, clears the update flag and
            // stores status and maximum connections.
            assertTrue(waitFor(() -> !prefs().getBoolean("ORT_isUpdateUserInfoRequired", true)));
            assertEquals("Active", prefs().getString("status_acc", null));
            assertEquals("2", prefs().getString("max_connections", null));
            assertEquals("new", status("Match Night"));
            assertEquals("new", status("Old Show"));
            assertTrue(prefs().getBoolean("ORT_isItRequiresToRunProgramReminderService", false));

            assertEquals(1, shadowOf(manager).getAllNotifications().size());
            Notification told = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("Morning News", shadowOf(told).getContentTitle().toString());

            manager.cancelAll(); // dismissed by the user: a second tick in the same minute must not tell it again
            tick();
            // Joining the worker thread makes sure the second tick has finished before checking
            // that nothing was posted.
            service.workerThread.join();
            assertEquals("notified", status("Morning News"));
            assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
            service.onDestroy();
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serviceKeepsRunningOnlyWhileAReminderIsDueOrAhead() {
        // With the user-info refresh flag off, this test runs without a server.
        prefs().edit().putString("ORT_PROFILE_ID", "7").putBoolean("ORT_isUpdateUserInfoRequired", false).commit();
        addReminder("7", "Old Show", -90);
        addReminder("8", "Other Profile", 30);
        // Only a past reminder for profile 7 and a future one for profile 8 exist, so after the
        // tick the service clears its run flag.
        ServiceController<OTRServices> service = Robolectric.buildService(OTRServices.class).create().startCommand(0, 1);
        tick();
        assertFalse(prefs().getBoolean("ORT_isItRequiresToRunProgramReminderService", true));

        // A reminder 30 minutes ahead for profile 7 keeps the flag set after the tick and stays
        // new.
        addReminder("7", "Match Night", 30);
        prefs().edit().putBoolean("ORT_isItRequiresToRunProgramReminderService", true).commit();
        tick();
        assertTrue(prefs().getBoolean("ORT_isItRequiresToRunProgramReminderService", false));
        assertEquals("new", status("Match Night"));

        service.startCommand(0, 2).destroy(); // a repeated start leaves one loop, which the stop ends
        // A reminder due now stays new through another tick once the service is destroyed, so no
        // loop survived.
        addReminder("7", "Late News", 0);
        tick();
        assertEquals("new", status("Late News"));
    }
}
