/*
 * Keeps favourite stations in one SQLite table keyed by station id. addFavorite and removeFavorite
 * write through the writable database, while getFavoritesById and getAllFavorites both go through
 * query, which turns each row back into a Radio.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.normerio.radio.suomi.models.Radio;

import java.util.ArrayList;
import java.util.List;

/** The stored favourite stations: one table of the app's database. */
public class FavoriteRepository extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";

    public FavoriteRepository(Context context) {
        // onCreate runs once, when this database file is first created.
        super(context, "radio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // query reads the columns by index 0 to 4, so this column order must stay as it is.
        db.execSQL("CREATE TABLE " + TABLE + " (radio_id TEXT PRIMARY KEY, radio_name TEXT, category_name TEXT,"
                + " radio_image TEXT, radio_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(Radio radio) {
        ContentValues values = new ContentValues();
        values.put("radio_id", radio.radio_id);
        values.put("radio_name", radio.radio_name);
        values.put("category_name", radio.category_name);
        values.put("radio_image", radio.radio_image);
        values.put("radio_url", radio.radio_url);
        // CONFLICT_REPLACE makes re-adding a stored id overwrite its row, so a station is never
        // stored twice.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(Radio radio) {
        getWritableDatabase().delete(TABLE, "radio_id = ?", new String[]{radio.radio_id});
    }

    /**
     * radio_id is the primary key, so the list holds one station or none; an empty list means the
     * station is not a favourite.
     */
    public List<Radio> getFavoritesById(String radioId) {
        return query("radio_id = ?", new String[]{radioId});
    }

    public List<Radio> getAllFavorites() {
        return query(null, null);
    }

    private List<Radio> query(String selection, String[] args) {
        List<Radio> list = new ArrayList<>();
        // Null columns select all five, and ordering by rowid returns the rows in the order they
        // were inserted.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(new Radio(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
            }
        }
        return list;
    }
}
