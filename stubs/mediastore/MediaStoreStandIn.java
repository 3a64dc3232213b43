package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the media store of a phone at SDK 28, which is part of the host and not rebuilt:
 * it keeps the rows it is given in one table, whatever volume the uri names, and answers a row's
 * mime type. The host registers it for MediaStore.AUTHORITY.
 */
public class MediaStoreStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data, title, mime_type, _size,"
                + " artist, is_ringtone, is_notification, is_alarm, is_music)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = db.query("files", new String[] {"mime_type"}, "_id=?",
                new String[] {String.valueOf(ContentUris.parseId(uri))}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }
}
