/*
 * A SQLite helper for profiles.db keyed by profile name. saveAccount inserts or overwrites a
 * name's username, password and portal, and getProfileAccount reads them back as an Account, or
 * null when the name is absent.
 */
package app.xc.epg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.xc.epg.models.Account;

/**
 * Saved accounts by profile name; callers hand in and read back the encrypted values.
 */
public class ProfileDatabaseHandler extends SQLiteOpenHelper {

    public ProfileDatabaseHandler(Context context) {
        super(context, "profiles.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so each profile name holds at most one account.
        db.execSQL("CREATE TABLE profiles (name TEXT PRIMARY KEY, username TEXT, password TEXT, portal TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Answers with the strings "yes" or "no" rather than a boolean.
     */
    public String profileExists(String name) {
        return getProfileAccount(name) != null ? "yes" : "no";
    }

    public Account getProfileAccount(String name) {
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT username, password, portal FROM profiles WHERE name=?", new String[]{name})) {
            // A name with no row gives null, so callers must check before reading the fields.
            if (!c.moveToFirst()) {
                return null;
            }
            Account account = new Account();
            account.username = c.getString(0);
            account.password = c.getString(1);
            account.portal = c.getString(2);
            return account;
        }
    }

    public void saveAccount(String name, String username, String password, String portal) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("username", username);
        values.put("password", password);
        values.put("portal", portal);
        // CONFLICT_REPLACE removes the existing row with the same name before inserting, so saving
        // again overwrites every field.
        getWritableDatabase().insertWithOnConflict("profiles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
