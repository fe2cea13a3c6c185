/*
 * A Runnable that uses the OTRServices object as its context. It reads the reminders of the
 * profile id stored under ORT_PROFILE_ID, using "" when none is stored, and posts notices on a
 * high-importance "reminders" channel.
 */
package app.xc.epg.callbacks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.synolix.pandaviptv.services.OTRServices;

import app.common.storage.provider.PreferenceProvider;
import app.xc.epg.database.ReminderDatabaseHandler;
import app.xc.epg.models.Reminder;

/**
 * Worker of a reminder tick: tells each "active" reminder of the current profile once, as a
 * notification naming its programme and channel, then marks it "notified".
 */
public class OtrServiceTask implements Runnable {
    public final OTRServices service;

    public OtrServiceTask(OTRServices service) {
        this.service = service;
    }

    @Override
    public void run() {
        ReminderDatabaseHandler database = new ReminderDatabaseHandler(service);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists leaves it as it is, so every run can call this.
        // The channel must exist before notify on Android 8 and later.
        manager.createNotificationChannel(new NotificationChannel("reminders", "Programme reminders",
                NotificationManager.IMPORTANCE_HIGH));
        for (Reminder reminder : database.getReminders(PreferenceProvider.getStore().getString("ORT_PROFILE_ID", ""))) {
            if (reminder.status.equals("active")) {
                // The reminder id doubles as the notification id, so a second notice for the same
                // reminder replaces the first.
                manager.notify(reminder.id, new Notification.Builder(service, "reminders")
                        .setSmallIcon(android.R.drawable.ic_popup_reminder)
                        .setContentTitle(reminder.title)
                        .setContentText("Starts now on " + reminder.channel)
                        .build());
                // Marking the reminder after posting means the next run skips it.
                database.updateReminderStatus(reminder.id, "notified");
            }
        }
    }
}
