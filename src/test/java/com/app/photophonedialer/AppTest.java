/*
 * Gives every test a fake device. Before each test it grants the app's permissions and builds a
 * fresh in-memory SQLite database whose tables mimic call log, contact, phone and image rows. It
 * registers one provider class under three authorities, so the app's queries are answered from
 * those tables. It also resets the app's static fields so no state carries from one test to the
 * next. Tests fill the tables with the static helpers, run the app, and then inspect rows, started
 * intents and the looper. The helpers work only between setUpDevice, which creates the database,
 * and closeDevice, which closes it.
 */
package com.app.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.app.photophonedialer.Activity.Setting.CallBlockActivity;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.Flash.PhonecallReceiver;
import com.app.photophonedialer.fragments.Frag_Call_Logs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host around every test: the app's permissions granted, and the device's call log and
 * contacts and photos served from a small in-memory provider that the test fills.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Set in setUpDevice and used by instance helpers such as offline; it is null before setup
     * runs.
     */
    protected Application app;

    @Before
    public void setUpDevice() throws ReflectiveOperationException {
        app = RuntimeEnvironment.getApplication();
        // Everything is granted up front, so a test that checks the denied path must call
        // denyPermissions itself before the code under test runs.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.READ_CALL_LOG", "android.permission.CALL_PHONE", "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE", "android.permission.RECEIVE_SMS", "android.permission.PROCESS_OUTGOING_CALLS",
                "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // A null path gives an in-memory database, and a new one per test means rows written by
        // one test are never seen by another.
        DeviceProvider.db = SQLiteDatabase.create(null);
        DeviceProvider.db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER, date INTEGER, duration INTEGER, name TEXT)");
        DeviceProvider.db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id TEXT, display_name TEXT, data1 TEXT, data4 TEXT, photo_uri TEXT, starred INTEGER)");
        // Grouping by contact_id makes a contact with several phone rows appear once, and
        // has_phone_number is the constant 1 for every contact.
        DeviceProvider.db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, starred, 1 AS has_phone_number FROM phones GROUP BY contact_id");
        // Every insert through any of the three authorities lands here, keeping only its URI,
        // mimetype and data1.
        DeviceProvider.db.execSQL("CREATE TABLE inserted (uri TEXT, mimetype TEXT, data1 TEXT)");
        DeviceProvider.db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_display_name TEXT, date_modified INTEGER)");
        // All three authorities share the one static db, and query tells them apart by authority
        // and path.
        Robolectric.setupContentProvider(DeviceProvider.class, "call_log");
        Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
        Robolectric.setupContentProvider(DeviceProvider.class, "media");
        // These app statics would otherwise keep values such as a block list or camera from an
        // earlier test in the same run.
        CallBlockActivity.blockList = null;
        MyAds.AdLoadedFlag = false;
        PhonecallReceiver.speak = null;
        PhonecallReceiver.isFlashOn = false;
        PhonecallReceiver.camera = null;
        PhonecallReceiver.flag = false;
        Frag_Call_Logs.con = null;
        Frag_Call_Logs.rcv_call_logs = null;
        // FileProvider caches its roots per authority, but each test has its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField throws if the field does not exist, which makes setup fail for every
        // test rather than silently keeping stale roots.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void closeDevice() {
        // Runs after each test; any helper called after this would hit a closed database.
        DeviceProvider.db.close();
    }

    /**
     * Duration is in seconds as the app formats it: 65 is shown as "01:05" in DialerTest, and a
     * null name leaves the number to be shown.
     */
    protected static void call(String number, int type, long date, int duration, String name) {
        DeviceProvider.db.execSQL("INSERT INTO calls (number, type, date, duration, name) VALUES (?, ?, ?, ?, ?)",
                new Object[]{number, type, date, duration, name});
    }

    protected static void contact(String id, String name, String number, boolean starred) {
        // The number goes into both data1 and data4, and phone lookup matches data1 exactly, so a
        // rung number must equal this string character for character; photo_uri stays null.
        DeviceProvider.db.execSQL("INSERT INTO phones (contact_id, display_name, data1, data4, starred) VALUES (?, ?, ?, ?, ?)",
                new Object[]{id, name, number, number, starred ? 1 : 0});
    }

    protected static void image(String path, String album, long dateModified) {
        DeviceProvider.db.execSQL("INSERT INTO images (_data, bucket_display_name, date_modified) VALUES (?, ?, ?)",
                new Object[]{path, album, dateModified});
    }

    /** Values inserted through the contacts provider, as "mimetype=data1". */
    protected static List<String> insertedContactData() {
        List<String> rows = new ArrayList<>();
        // The pattern keeps only inserts whose URI ends in /data, so rows for other URIs are left
        // out of the result.
        Cursor c = DeviceProvider.db.rawQuery("SELECT mimetype, data1 FROM inserted WHERE uri LIKE '%/data'", null);
        while (c.moveToNext()) {
            // getString gives null for an unset data1, and string concatenation turns it into
            // "null", as in "vnd.android.cursor.item/photo=null".
            rows.add(c.getString(0) + "=" + c.getString(1));
        }
        c.close();
        return rows;
    }

    protected void offline() {
        // With no active network info, any app code asking for the active network gets null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due;
        // work delayed further stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The short idle lets handlers posted by the click run before the test asserts.
        idle(10);
    }

    protected static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Every intent the activity started since the last call, oldest first. */
    protected static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so this
        // drains it and a later call sees only newer intents.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            intents.add(i);
        }
        return intents;
    }

    /** The class name of the last activity started, or null. */
    protected static String lastStarted(Activity activity) {
        List<Intent> intents = started(activity);
        // Returns null when nothing was started or when the last intent is implicit and has no
        // component; the drain in started also consumes every intent.
        return intents.isEmpty() || intents.get(intents.size() - 1).getComponent() == null ? null
                : intents.get(intents.size() - 1).getComponent().getClassName();
    }

    /** Plays the camera app: writes a picture through the capture intent's output URI and returns OK. */
    protected static void takePhoto(Activity activity, int color) {
        // This takes the oldest unread started intent, so a caller must not drain the queue first,
        // and that intent must be the capture request.
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The picture is written through the resolver to the URI the app handed out, so the app
        // finds it wherever that URI points.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The result carries no data intent, so the app has to read the picture from its own
        // output URI.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** The device's call log, contacts and media providers, answering from the in-memory tables. */
    public static class DeviceProvider extends ContentProvider {

        /**
         * The database is shared by every registered authority; setUpDevice replaces it and
         * closeDevice closes it.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the collation clause is removed, so "display_name COLLATE LOCALIZED ASC"
            // becomes "display_name ASC".
            String sortOrder = sort == null ? null : sort.replace(" COLLATE LOCALIZED", "");
            String path = uri.getPath();
            // Only paths under /external/ are answered; any other media path yields a null cursor.
            if (uri.getAuthority().equals("media")) {
                // Like the platform's media provider, the selection is wrapped in parentheses.
                return path.startsWith("/external/") ? db.query("images", projection, "(" + selection + ")", args, null, null, sortOrder) : null;
            } else if (uri.getAuthority().equals("call_log")) {
                // Call log queries go straight to the calls table, so the app's column names must
                // match its columns.
                return db.query("calls", projection, selection, args, null, null, sortOrder);
            } else if (path.startsWith("/phone_lookup/")) {
                // Lookup ignores the caller's projection and selection, returning these three
                // columns for rows whose data1 equals the URI's last segment.
                return db.rawQuery("SELECT display_name, contact_id AS _id, photo_uri FROM phones WHERE data1 = ?",
                        new String[]{uri.getLastPathSegment()});
            } else if (path.startsWith("/data/phones")) {
                return db.query("phones", projection, selection, args, null, null, sortOrder);
            }
            // Any other contacts path falls through to the grouped contacts view.
            return db.query("contacts", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only mimetype and data1 are kept; any other value the caller passes, such as photo
            // bytes, is dropped.
            ContentValues row = new ContentValues();
            row.put("uri", uri.toString());
            row.put("mimetype", values.getAsString("mimetype"));
            row.put("data1", values.getAsString("data1"));
            // db.insert returns the new rowid, or -1 on failure, and that number becomes the id
            // appended to the returned URI.
            return ContentUris.withAppendedId(uri, db.insert("inserted", null, row));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change no table and always report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
