/*
 * Shows the device's image albums in a grid and hands a pick back to whatever started this screen.
 * Storage permissions are checked on create and on every resume; once granted, the LoadAlbum task
 * queries the external and internal image stores on a background thread, one row per bucket name,
 * and fills albumList, which onPostExecute wraps in an AlbumAdapter. Tapping an album opens
 * AlbumActivity for result with request code 6, and an OK result from it closes this screen with
 * RESULT_OK as well. A full wake lock keeps the screen on between onResume and onPause.
 */
package com.app.photophonedialer.Activity.ChangeFont;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.photophonedialer.Adapter.AlbumAdapter;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.Function;
import com.app.photophonedialer.handler.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Gallery_Images extends AppCompatActivity {

    public static GridView galleryGridView;
    /**
     * Album rows, one map per bucket. LoadAlbum clears and refills it, and the same list object
     * backs the adapter, so a tapped position indexes the row drawn there; the click handler reads
     * that row's album_name entry.
     */
    ArrayList<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();

    LoadAlbum loadAlbumTask;
    static final int REQUEST_PERMISSION_KEY = 1;
    static int width;
    ImageView img_back;
    DisplayMetrics metrics;
    int screenwidth, screenheight;

    /**
     * Held only while the screen is in the foreground: onResume acquires and onPause releases.
     * Keep the two paired, since a wake lock is reference counted by default and a release without
     * a matching acquire throws.
     */
    PowerManager.WakeLock wakeLock;

    private void Addbind() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, layout);


    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_images);
        Addbind();

        galleryGridView = (GridView) findViewById(R.id.galleryGridView);
        img_back = (ImageView) findViewById(R.id.img_back);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Sizes scale from a 1080x1920 reference, so the icon is 60 px there; on a 720x1280 screen
        // it becomes 720*60/1080 = 40 by 1280*60/1920 = 40 px. Integer division truncates any
        // remainder.
        par.width = screenwidth * 60 / 1080;
        par.height = screenheight * 60 / 1920;
        par.gravity = Gravity.CENTER;
        img_back.setLayoutParams(par);

        int imageWidth = getResources().getDisplayMetrics().widthPixels;
        final Context context = getApplicationContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final int densityDpi = displayMetrics.densityDpi;

        final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only asks here; the first album load starts from onRequestPermissionsResult once the
        // user grants, or from onResume if access already exists.
        if (!Function.hasPermissions(Gallery_Images.this, permission)) {
            ActivityCompat.requestPermissions(Gallery_Images.this, permission, REQUEST_PERMISSION_KEY);
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Get Result if image is selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 6 is the one the grid's click handler uses. A successful pick is passed up
        // as RESULT_OK and this screen closes, so the caller sees one result for the two-step
        // selection; any other outcome leaves the grid open.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION_KEY:
                // Only the first entry, write storage in the requested order, decides; an empty
                // array, as from an interrupted request, counts as a refusal and only shows the
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbumTask = new LoadAlbum();
                    loadAlbumTask.execute();
                } else {
                    Toast.makeText(Gallery_Images.this, "You must accept permissions.", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The load reruns on every resume so albums added meanwhile appear. LoadAlbum clears the
        // list first, so rows do not repeat; a load still running, such as one that a grant has
        // just started, is left to finish, since both would fill the same list.
        wakeLock.acquire();
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (Function.hasPermissions(Gallery_Images.this, permission)) {
            if (loadAlbumTask == null || loadAlbumTask.getStatus() == AsyncTask.Status.FINISHED) {
                loadAlbumTask = new LoadAlbum();
                loadAlbumTask.execute();
            }
        } else {
            ActivityCompat.requestPermissions(Gallery_Images.this, permission, REQUEST_PERMISSION_KEY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("check",""+Util.check);
        // With Util.check set, no cancel result is stored; otherwise the caller receives
        // RESULT_CANCELED.
        if(!Util.check) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    class LoadAlbum extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the list is already empty when rows
            // start arriving.
            albumList.clear();
            pd = new ProgressDialog(Gallery_Images.this);
            // The user cannot dismiss the dialog; only onPostExecute closes it.
            pd.setCancelable(false);
            pd.setMessage("Please Wait !!!");
            pd.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String xml = "";

            String path = null, album = null, timestamp = null, time = null, countPhoto = null;

            Uri android = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri external = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

            String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};

            // The selection closes the WHERE clause's parentheses and appends GROUP BY
            // bucket_display_name, so the provider returns one row per album rather than one per
            // image. The cursor named android reads the external store and the one named external
            // reads the internal store.
            Cursor cursorAndroid = getContentResolver().query(android, projection, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);
            Cursor cursorExternal = getContentResolver().query(external, projection, "_data IS NOT NULL) GROUP BY (bucket_display_name", null, null);

            // Rows of the first cursor come before those of the second, so external albums precede
            // internal ones in the grid.
            Cursor cursor = new MergeCursor(new Cursor[]{cursorAndroid, cursorExternal});

            while (cursor.moveToNext()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                album = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                timestamp = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                time = Function.converToTime(timestamp);
                // Each bucket row yields one map built by Function.mappingInbox from the album
                // name, the path of the row's image, the raw modification timestamp, its converted
                // form and the count Function.getCount returns for that album.
                countPhoto = Function.getCount(getApplicationContext(), album);

                albumList.add(Function.mappingInbox(album, path, timestamp, time, countPhoto));
            }
            cursor.close();

            // The returned string is always empty; onPostExecute ignores it.
            return xml;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // A new adapter is set on each load, so the grid reflects the freshly rebuilt list.
            galleryGridView.setAdapter(new AlbumAdapter(Gallery_Images.this, albumList));
            /**Select Image*/
            galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // While Util.check is set, taps are ignored and no album opens.
                    if(!Util.check) {
                        Intent i = new Intent(Gallery_Images.this, AlbumActivity.class);
                        i.putExtra("name", albumList.get(position).get("album_name"));
                        startActivityForResult(i, 6);
                    }
                }
            });
        }
    }
}
