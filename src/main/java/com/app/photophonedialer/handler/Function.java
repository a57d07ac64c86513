package com.app.photophonedialer.handler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Small helpers for the gallery screens.
 */
public class Function {

    public static float convertDpToPixel(float dp, Context context) {
        // density is pixels per dp, so 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Turns a MediaStore DATE_MODIFIED value, in seconds since the epoch, into a readable date.
     */
    public static String converToTime(String timestamp) {
        // MediaStore counts seconds and Date wants milliseconds, so 1000 becomes 1000000; a string
        // that isn't a number throws NumberFormatException.
        long seconds = Long.parseLong(timestamp);
        // Uses the phone's default locale and time zone, so month names follow the phone's
        // language.
        return new SimpleDateFormat("dd MMM yyyy").format(new Date(seconds * 1000));
    }

    /**
     * One row of the album grids: the album, the image path, its time and the album's image count
     * (null for a single image).
     */
    public static HashMap<String, String> mappingInbox(String album, String path, String timestamp, String time, String count) {
        HashMap<String, String> map = new HashMap<>();
        map.put("album_name", album);
        map.put("path", path);
        map.put("timestamp", timestamp);
        map.put("date", time);
        map.put("count", count);
        return map;
    }

    /**
     * The number of images MediaStore holds in the album with this bucket name.
     */
    public static String getCount(Context context, String album) {
        // Matches on the album's display name, so albums with the same name in different folders
        // are counted together.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{album}, null);
        if (cursor == null) {
            // A null cursor counts as an empty album.
            return "0";
        }
        int count = cursor.getCount();
        cursor.close();
        return String.valueOf(count);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty permission list counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
