package com.app.photophonedialer.call_block;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the blocked numbers in an SQLite table, so the block list survives restarts.
 */
public class BlacklistDAO extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "blacklist.db";
    /**
     * Raising this runs onUpgrade instead of onCreate on phones that already have the database.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "blacklist";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_PHONE = "phone_number";

    public BlacklistDAO(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses an id after a delete, so ids keep the order entries were
        // added in; nothing keeps a number from being stored twice.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PHONE + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the entry's phoneNumber and gives the entry the new row id.
     */
    public Blacklist create(Blacklist blacklist) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PHONE, blacklist.phoneNumber);
        // insert returns -1 when it fails, and the entry then carries -1 as its id.
        blacklist.id = getWritableDatabase().insert(TABLE, null, values);
        return blacklist;
    }

    public void delete(Blacklist blacklist) {
        // Matches by id alone, so the entry must carry the id given by create or getAllBlacklist.
        getWritableDatabase().delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(blacklist.id)});
    }

    /**
     * Every stored entry in the order they were added, in a list the caller may change.
     */
    public List<Blacklist> getAllBlacklist() {
        List<Blacklist> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COLUMN_ID, COLUMN_PHONE}, null, null, null, null, COLUMN_ID);
        while (cursor.moveToNext()) {
            // The indexes follow the projection above: 0 is the id, 1 the number.
            Blacklist blacklist = new Blacklist(cursor.getString(1));
            blacklist.id = cursor.getLong(0);
            list.add(blacklist);
        }
        cursor.close();
        return list;
    }
}
