/*
 * A SQLite helper for contents.db. It keeps the latest downloaded lists of live, movie and series
 * streams and categories, one table each, plus the two movie browser tables. Each insert method
 * passes a JSON array to replaceRows together with the key that holds that kind's id. getMovies
 * reads a browser table in insertion order.
 */
package app.xc.epg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The content store: one table a kind of content, each row an item's id, name, category id and
 * JSON text.
 */
public class EpgDatabaseHandler extends SQLiteOpenHelper {
    /**
     * The six tables share one layout: id, name, category id, and the item's full JSON text.
     */
    private static final String[] TABLES = {"live_streams", "live_categories", "vod_streams",
            "vod_categories", "series", "series_categories"};

    public EpgDatabaseHandler(Context context) {
        // The version stays at 1, so onUpgrade is never reached and the schema only changes when
        // the file is created anew.
        super(context, "contents.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id TEXT, name TEXT, category_id TEXT, json TEXT)");
        }
        // The movie browser's rows: "cont" (continue watching) and "fav" (favourites)
        db.execSQL("CREATE TABLE cont (stream_id TEXT, name TEXT, trailer TEXT)");
        // This table has the same three columns as cont, and getMovies reads either one.
        db.execSQL("CREATE TABLE fav (stream_id TEXT, name TEXT, trailer TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each kind takes its id from its own key: stream_id for streams, category_id for categories,
     * and series_id for series.
     */
    public void insertLiveStreams(JSONArray items) {
        replaceRows("live_streams", items, "stream_id");
    }

    public void insertLiveCategories(JSONArray items) {
        replaceRows("live_categories", items, "category_id");
    }

    public void insertVodStreams(JSONArray items) {
        replaceRows("vod_streams", items, "stream_id");
    }

    public void insertVodCategories(JSONArray items) {
        replaceRows("vod_categories", items, "category_id");
    }

    public void insertSeries(JSONArray items) {
        replaceRows("series", items, "series_id");
    }

    public void insertSeriesCategories(JSONArray items) {
        replaceRows("series_categories", items, "category_id");
    }

    /**
     * Counts every row of live_streams with no filter; the count is zero until insertLiveStreams
     * has stored a list.
     */
    public int getChannelCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "live_streams");
    }

    /** The movies of a browser row ("cont" or "fav"), each {stream id, name, trailer link}. */
    public ArrayList<String[]> getMovies(String row) {
        ArrayList<String[]> movies = new ArrayList<>();
        // The row name is placed directly into the SQL, so it must be "cont" or "fav". ORDER BY
        // rowid returns rows in insertion order.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT stream_id, name, trailer FROM " + row + " ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                movies.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
            }
        }
        return movies;
    }

    private void replaceRows(String table, JSONArray items, String idKey) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all the inserts share one transaction, so a failure rolls back to the old
        // rows.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // Entries that are not objects, such as a bare number, are skipped.
                if (item == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Example: {"stream_id":12,"name":"News"} is stored as id "12" and name "News". A
                // missing key is stored as "".
                values.put("id", item.optString(idKey));
                // Category items carry category_name instead of name, so that is the fallback.
                values.put("name", item.optString("name", item.optString("category_name")));
                values.put("category_id", item.optString("category_id"));
                values.put("json", item.toString());
                db.insert(table, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
