/*
 * Keeps liked songs in one SQLite table of music.db. insertLike copies a song's name, raw file,
 * length and picture into a new row, and allDataLike returns every row ordered by id, so the
 * earliest like comes first. Nothing checks for an existing row, so a song liked twice is stored
 * twice.
 */
package com.fenrorex.free.btair;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the liked songs. Columns come back in the order MainMusic reads them: id, name, song, time, image.
 */
public class DataBase extends SQLiteOpenHelper {
    private static final String TABLE = "liked";

    public DataBase(Context context) {
        // Version 1 with an empty onUpgrade, so raising this number would leave the old table
        // unchanged.
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, song INTEGER, time TEXT, image INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertLike(musicListModal song) {
        ContentValues values = new ContentValues();
        values.put("name", song.getName());
        values.put("song", song.getsong());
        values.put("time", song.gettime());
        values.put("image", song.getimage());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor allDataLike() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "id");
    }
}
