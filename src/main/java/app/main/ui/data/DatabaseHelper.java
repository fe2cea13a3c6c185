/*
 * A SQLite store of VPN locations in locations.db, with a single table whose all-text columns are
 * listed once in COLUMNS. That array drives the CREATE statement, the insert from JSON, and the
 * SELECT order read back into LocationRow objects. Callers filter by user id and, optionally, by
 * app_profile being "active".
 */
package app.main.ui.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONObject;

import app.main.ui.model.LocationRow;

/**
 * The VPN locations (table locations); at most one row of a user has app_profile "active".
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The order here matters: queryLocations reads the cursor by these positions.
     */
    public static final String[] COLUMNS = {"id", "lid", "userid", "vpn_appid", "vpn_country", "vpn_state",
            "vpn_config", "vpn_status", "auth_type", "auth_embedded", "username", "password_updated",
            "username_updated", "password", "app_profile", "date"};

    public DatabaseHelper(Context context) {
        super(context, "locations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT; the statement begins "CREATE TABLE locations (id TEXT, lid TEXT,
        // ...".
        db.execSQL("CREATE TABLE locations (" + String.join(" TEXT, ", COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a row from an object keyed by the column names; a missing column is stored empty. */
    public void insertLocation(JSONObject row) {
        ContentValues values = new ContentValues();
        for (String column : COLUMNS) {
            // optString turns numbers into text, so a JSON 5 is stored as "5", and a missing key
            // is stored as "".
            values.put(column, row.optString(column, ""));
        }
        getWritableDatabase().insert("locations", null, values);
    }

    public ArrayList<LocationRow> queryLocations(String userId, boolean activeOnly) {
        ArrayList<LocationRow> rows = new ArrayList<>();
        // The user id is bound as an argument, while the active filter is a fixed literal.
        String query = "SELECT " + String.join(", ", COLUMNS) + " FROM locations WHERE userid=?"
                + (activeOnly ? " AND app_profile='active'" : "");
        try (Cursor c = getReadableDatabase().rawQuery(query, new String[]{userId})) {
            while (c.moveToNext()) {
                LocationRow row = new LocationRow();
                // The indices 0 to 15 follow COLUMNS, which is also the order of the SELECT list.
                row.id = c.getString(0);
                row.lid = c.getString(1);
                row.userId = c.getString(2);
                row.vpnAppId = c.getString(3);
                row.vpnCountry = c.getString(4);
                row.vpnState = c.getString(5);
                row.vpnConfig = c.getString(6);
                row.vpnStatus = c.getString(7);
                row.authType = c.getString(8);
                row.authEmbedded = c.getString(9);
                row.username = c.getString(10);
                row.passwordUpdated = c.getString(11);
                row.usernameUpdated = c.getString(12);
                row.password = c.getString(13);
                row.appProfile = c.getString(14);
                row.date = c.getString(15);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the user has a location (an active one when activeOnly). */
    public boolean hasActiveLocation(String userId, boolean activeOnly) {
        // This runs the full query and discards the rows. With activeOnly false, it answers
        // whether the user has any location at all.
        return !queryLocations(userId, activeOnly).isEmpty();
    }
}
