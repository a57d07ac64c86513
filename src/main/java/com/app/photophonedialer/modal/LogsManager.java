package com.app.photophonedialer.modal;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device call log. It needs READ_CALL_LOG, and READ_CONTACTS for the photos.
 */
public class LogsManager {

    /**
     * Asks getLogs for every call, whatever its type.
     */
    public static final int ALL_CALLS = 814;

    private Context context;

    public LogsManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a new list, newest call first, of every call for ALL_CALLS, or of the calls of one
     * CallLog.Calls type otherwise.
     */
    public List<LogObject> getLogs(int callType) {
        List<LogObject> logs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // A single type is passed as a bound argument rather than joined into the SQL text.
        String selection = callType == ALL_CALLS ? null : CallLog.Calls.TYPE + " = ?";
        String[] selectionArgs = callType == ALL_CALLS ? null : new String[]{String.valueOf(callType)};
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NAME},
                selection, selectionArgs, CallLog.Calls.DATE + " DESC");
        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) {
            return logs;
        }
        // A number that called many times is looked up and decoded once.
        Map<String, Bitmap> photos = new HashMap<>();
        while (cursor.moveToNext()) {
            String number = cursor.getString(0);
            String name = cursor.getString(4);
            // containsKey rather than get, so a number with no photo is cached as null and not
            // looked up again.
            if (!photos.containsKey(number)) {
                photos.put(number, getContactPhoto(resolver, number));
            }
            logs.add(new LogObject(number, cursor.getInt(1), cursor.getLong(2), cursor.getLong(3),
                    name == null || name.isEmpty() ? number : name, photos.get(number)));
        }
        cursor.close();
        return logs;
    }

    /**
     * The photo of the contact that has this number, or null when there is none or it can't be
     * read.
     */
    private Bitmap getContactPhoto(ContentResolver resolver, String number) {
        try {
            // Uri.encode keeps characters such as + and # in the number from breaking the lookup
            // path.
            Cursor cursor = resolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.PHOTO_URI}, null, null, null);
            if (cursor == null) {
                return null;
            }
            // When several contacts share the number, the first row's photo is used.
            String photo = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
            if (photo == null) {
                return null;
            }
            InputStream in = resolver.openInputStream(Uri.parse(photo));
            // Decoded at full size; decodeStream returns null when the data is not an image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
