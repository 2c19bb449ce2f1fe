/*
 * Keeps favourite channels in a local SQLite table keyed by channel id. The helper creates the
 * table on first open, answers whether an id is stored, inserts a row of prepared column values
 * and deletes rows by id. Each call opens the database itself through getReadableDatabase or
 * getWritableDatabase, so no state is kept between calls.
 */
package com.welrira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite channels, in the table "favourite" with the columns that ChannelAdapter puts.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "live_tv.db";
    private static final String TABLE_FAVOURITE = "favourite";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so inserting the same channel id a second time fails and leaves
        // the first row as it was.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (id TEXT PRIMARY KEY, title TEXT, image TEXT, url TEXT, user_agent TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public boolean getFavouriteById(String id) {
        // found is true when at least one row has this id; the cursor is closed before returning
        // so it does not stay open.
        Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, null, "id = ?", new String[]{id}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void addFavourite(String table, ContentValues values, String nullColumnHack) {
        // The caller supplies the table and the null-column hack. SQLiteDatabase.insert returns -1
        // on a failed insert, such as a duplicate id, rather than throwing, and that result is
        // dropped here.
        getWritableDatabase().insert(table, nullColumnHack, values);
    }

    public void removeFavouriteById(String id) {
        getWritableDatabase().delete(TABLE_FAVOURITE, "id = ?", new String[]{id});
    }
}
