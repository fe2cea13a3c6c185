/*
 * A started, unbound service that runs a repeating loop on a Handler and restarts its work on
 * every tick. The first post waits 5000 ms, and each tick sets the delay to 30000 ms before
 * posting itself again. On each tick it checks the current profile's reminders and marks those
 * timed for today as "active". It then starts a new OtrServiceTask thread, and also a
 * UserInfoUpdateTask thread if its flag allows. onDestroy removes the pending tick and interrupts
 * the most recently started threads.
 */
package com.synolix.pandaviptv.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import app.common.storage.provider.PreferenceProvider;
import app.xc.epg.callbacks.OtrServiceTask;
import app.xc.epg.callbacks.UserInfoUpdateTask;
import app.xc.epg.database.ReminderDatabaseHandler;
import app.xc.epg.models.Reminder;

import com.synolix.pandaviptv.util.Config;
import com.synolix.pandaviptv.util.Methods;

import java.util.ArrayList;

import org.json.JSONObject;

public class OTRServices extends Service {
    // Used for ORT
    public Handler handler = new Handler();
    /**
     * The delay in ms for the next post; it is 5000 only until the first tick, which sets it to
     * 30000.
     */
    public int interval = 5000;
    public JSONObject jsonInfo;
    public String statusText = "";
    /**
     * onDestroy removes the tick by this reference, so it must hold the runnable that is actually
     * posted.
     */
    public Runnable update;
    public String lastMessage;
    /**
     * Each tick overwrites this, so onDestroy can only interrupt the thread started last.
     */
    public Thread workerThread;
    public Thread userInfoThread;
    public ReminderDatabaseHandler database;
    public String pendingTag;
    public ArrayList<Reminder> profileItems = new ArrayList<>();
    public SharedPreferences prefs;

    static {
        // Loads the native library when the class is initialized, so the native declarations below
        // can be bound.
        System.loadLibrary("native-lib");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only works through start commands.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the tick first stops a pending run from starting new threads after teardown.
        handler.removeCallbacks(update);
        if (workerThread != null) {
            workerThread.interrupt();
        }
        if (userInfoThread != null) {
            userInfoThread.interrupt();
        }
    }

    public native static String V();

    public native static String VC();

    public native static String AN();
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A new runnable is built on every start command and replaces the field; the earlier one
        // is taken off the handler first, so a repeat start keeps a single loop.
        handler.removeCallbacks(update);
        update = new Runnable() {
            @Override
            public void run() {
                interval = 30 * 1000;
                prefs = getSharedPreferences(
                        Config.BUNDLE_ID, Context.MODE_PRIVATE);
                Log.d("XCIPTV_TAG", "OTRServices - Service Running");
                // The default of true makes the first run do the check even when the key was never
                // written.
                if (PreferenceProvider.getStore().getBoolean("ORT_isItRequiresToRunProgramReminderService", true)) {
                    ReminderDatabaseHandler reminderDatabase = new ReminderDatabaseHandler(OTRServices.this);
                    ArrayList<Reminder> reminders = reminderDatabase.getReminders(PreferenceProvider.getStore().getString("ORT_PROFILE_ID", ""));
                    // The service keeps running while a "new" reminder is due now or still ahead
                    boolean hasDueReminder = false;
                    for (int i = 0; i < reminders.size(); i++) {
                        // toLowerCase makes "New" or "NEW" match as well. A reminder counts if its
                        // time equals today's formatted date, or if compareDateTime(now, time)
                        // returns "smaller".
                        if (reminders.get(i).status.toLowerCase().equals("new")
                                && (Methods.formatDate(Methods.getCurrentDate()).equals(reminders.get(i).time)
                                || Methods.compareDateTime(Methods.getCurrentDateTime(), reminders.get(i).time).equals("smaller"))) {
                            hasDueReminder = true;
                            break;
                        }
                    }
                    // Once this stores false, later ticks skip the whole reminder block until
                    // something writes true again.
                    PreferenceProvider.getStore().preferences.edit()
                            .putBoolean("ORT_isItRequiresToRunProgramReminderService", hasDueReminder).apply();
                    if (hasDueReminder) {
                        database = new ReminderDatabaseHandler(OTRServices.this);
                        profileItems.clear();
                        profileItems = database.getReminders(PreferenceProvider.getStore().getString("ORT_PROFILE_ID", ""));
                        for (int i = 0; i < profileItems.size(); i++) {
                            // Only an exact match with today's formatted date sets a reminder to
                            // "active"; reminders later than today are left as "new".
                            if (Methods.formatDate(Methods.getCurrentDate()).equals(profileItems.get(i).time)) {
                                database.updateReminderStatus(profileItems.get(i).id, "active");
                            }
                        }
                    }
                }
                // This thread is started on every tick, whatever the reminder check found.
                workerThread = new Thread(new OtrServiceTask(OTRServices.this));
                workerThread.start();
                if (PreferenceProvider.getStore().getBoolean("ORT_isUpdateUserInfoRequired", true)) {
                    userInfoThread = new Thread(new UserInfoUpdateTask(OTRServices.this));
                    userInfoThread.start();
                }
                handler.postDelayed(update, interval);
            }
        };
        handler.postDelayed(update, interval);
        // START_STICKY lets the system recreate the service after killing it and call
        // onStartCommand again, which rebuilds the loop.
        return Service.START_STICKY;
    }
}
