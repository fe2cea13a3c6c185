/*
 * Stores programme reminders in a SQLite table, one row per reminder with an autoincrement id and
 * a profile id; getReminders reads one profile's rows back as Reminder objects, and
 * updateReminderStatus changes a row's status in place.
 */
package app.xc.epg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.xc.epg.models.Reminder;

public class ReminderDatabaseHandler extends SQLiteOpenHelper {

    public ReminderDatabaseHandler(Context context) {
        super(context, "reminders.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but id is TEXT, so time sorts as text; in the zero-padded yyyy-MM-dd HH:mm
        // form, text order is also time order.
        db.execSQL("CREATE TABLE reminders (id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id TEXT, channel TEXT,"
                + " title TEXT, time TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Reminder> getReminders(String profileId) {
        ArrayList<Reminder> reminders = new ArrayList<>();
        // Indices 0 to 5 below follow this SELECT's column order; the try block closes the cursor,
        // and a profile with no rows yields an empty list.
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, profile_id, channel, title, time, status FROM reminders WHERE profile_id=? ORDER BY time",
                new String[]{profileId})) {
            while (c.moveToNext()) {
                Reminder reminder = new Reminder();
                reminder.id = c.getInt(0);
                reminder.profileId = c.getString(1);
                reminder.channel = c.getString(2);
                reminder.title = c.getString(3);
                reminder.time = c.getString(4);
                reminder.status = c.getString(5);
                reminders.add(reminder);
            }
        }
        return reminders;
    }

    /** Sets a reminder's status; a reminder already told ("notified") stays told. */
    public void updateReminderStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // An unknown id or a row already notified changes nothing and raises no error; a row whose
        // status is NULL is skipped too, since NULL<>'notified' is not true in SQL.
        getWritableDatabase().update("reminders", values, "id=? AND status<>?", new String[]{String.valueOf(id), "notified"});
    }
}
