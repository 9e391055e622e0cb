/*
 * Owns the app's SQLite file, which has two tables of the same shape, recent and web, each holding
 * an autoincrement id and a url. The writable database is opened in the constructor and kept in
 * db, so callers use it directly. addRecent and clearRecent touch only recent, while read serves
 * either table.
 */
package common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.function.BiFunction;

public class DatabaseHelper extends SQLiteOpenHelper {

    public final SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "videoplayer.db", null, 1);
        // Opening here runs onCreate for a new file before any method can use db.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recent (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
        db.execSQL("CREATE TABLE web (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecent(String url) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        // insertOrThrow throws SQLException on failure instead of returning -1; url has no unique
        // constraint, so the same URL can be stored twice.
        db.insertOrThrow("recent", null, values);
    }

    public void clearRecent() {
        db.delete("recent", null, null);
    }

    /** The rows of a table (recent or web), newest first, made into items from their id and url. */
    public <T> ArrayList<T> read(String table, BiFunction<String, String, T> item) {
        ArrayList<T> list = new ArrayList<>();
        // Ordering by id DESC puts the latest insert first: after addRecent a then b, the list is
        // b, a.
        try (Cursor cursor = db.query(table, new String[]{"id", "url"}, null, null, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                list.add(item.apply(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }
}
