/*
 * Shows every image whose MediaStore bucket name equals the "name" intent extra in a grid and
 * hands the tapped picture back to the caller. onCreate builds the screen and starts
 * LoadAlbumImages. Its background step fills imageList from the external and internal image
 * stores, and its post step attaches the adapter and the click handling. A tap decodes the file,
 * corrects its orientation and stores it in Util.galleryBmp, which is how the bitmap reaches the
 * caller; the result code only signals success. The shared static flag Util.check decides whether
 * a tap or a back press ends the activity.
 */
package com.app.photophonedialer.Activity.ChangeFont;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Activity.AdjustBitmap;
import com.app.photophonedialer.Adapter.SingleAlbumAdapter;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.Function;
import com.app.photophonedialer.handler.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AlbumActivity extends AppCompatActivity {

    ImageView img_back;
    /**
     * Public and static, so the grid can be reached without a reference to this activity; each
     * onCreate replaces it.
     */
    public static GridView galleryGridView;
    LoadAlbumImages loadAlbumTask;

    String album_name="";
    /**
     * Filled on the background thread and then read by the grid adapter and the click handler;
     * each row is a map built by Function.mappingInbox.
     */
    ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
    PowerManager.WakeLock wl;
    DisplayMetrics metrics;
    int screenwidth,screenheight;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        setPref();

        Addbind();

        // Null if the intent has no "name" extra; String.valueOf then binds the text "null" as the
        // bucket name in the query.
        album_name = getIntent().getStringExtra("name");
        galleryGridView = (GridView) findViewById(R.id.galleryGridView);

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight =metrics.heightPixels;
        // Scales the back icon from a 60 px design at 1080x1920, so a 720x1280 screen gives
        // 720*60/1080 = 40 px wide and 1280*60/1920 = 40 px high. The icon's parent must be a
        // LinearLayout or this cast fails.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        params2.width = (screenwidth*60)/1080;
        params2.height = (screenheight*60)/1920;
        params2.gravity = Gravity.CENTER;
        img_back.setLayoutParams(params2);

        // On narrow screens, size the columns so two fit across the width
        float dpWidth  = getResources().getDisplayMetrics().widthPixels / (getApplicationContext().getResources().getDisplayMetrics().densityDpi / 160f);
        // Example: 480 px at 240 dpi is 480 / 1.5 = 320 dp, so each column gets (320 - 17) / 2 =
        // 151.5 dp, passed through Function.convertDpToPixel and rounded. At 360 dp or more the
        // layout's own column width stays.
        if (dpWidth < 360){
            galleryGridView.setColumnWidth(Math.round(Function.convertDpToPixel((dpWidth - 17.0f) / 2.0f, getApplicationContext())));
        }

        // An AsyncTask instance runs only once, so any reload needs a new LoadAlbumImages.
        loadAlbumTask = new LoadAlbumImages();
        loadAlbumTask.execute();
    }

    private void Addbind() {
        RelativeLayout relativeLayout=findViewById(R.id.BannerContainer);
        new BannerCommon(this,relativeLayout);

    }

    /**
     * Writes isDone = true to consentpreff on every creation; isConsentDone reads the same key
     * with a default of false.
     */
    void setPref() {
        SharedPreferences.Editor consentpreff;
        SharedPreferences pref1 = this.getSharedPreferences("consentpreff", MODE_PRIVATE);
        consentpreff = pref1.edit();
        consentpreff.putBoolean("isDone", true);
        consentpreff.apply();
    }

    boolean isConsentDone()
    {
        boolean isConsentDone;
        SharedPreferences pref = this.getSharedPreferences("consentpreff", MODE_PRIVATE);
        isConsentDone = pref.getBoolean("isDone", false);
        return isConsentDone;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full wake lock is acquired again on every resume and released in onPause.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A success for request code 4 is passed straight through: this activity reports RESULT_OK
        // to its own caller and closes.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    class LoadAlbumImages extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before the query starts, so rows from an earlier load never
            // mix into the new list.
            imageList.clear();
            pd = new ProgressDialog(AlbumActivity.this);
            // Not cancelable, so the grid cannot be used until onPostExecute dismisses the dialog.
            pd.setCancelable(false);
            pd.setMessage("Please Wait !!!");
            pd.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... arg0) {

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri1 = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            // The loop reads columns by these positions, so the order path, bucket name, date
            // modified must stay as is.
            String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
            String[] selectionArgs = {String.valueOf(album_name)};

                // The ? placeholder binds the album name as an argument, so quotes in the name do
                // not break the selection.
                Cursor cursor = getContentResolver().query(uri, projection, "bucket_display_name = ?", selectionArgs, null);
                Cursor cursor1 = getContentResolver().query(uri1, projection, "bucket_display_name = ?", selectionArgs, null);
                // MergeCursor walks the external rows first and then the internal ones; closing it
                // also closes both source cursors.
                Cursor cursor2 = new MergeCursor(new Cursor[]{cursor, cursor1});

                while (cursor2.moveToNext()) {
                    String info = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[0]));
                    String folder = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[1]));
                    // DATE_MODIFIED is in seconds; both the raw value and the text from
                    // Function.converToTime go into the row map.
                    String datetaken = cursor2.getString(cursor2.getColumnIndexOrThrow(projection[2]));
                    String stringTime = Function.converToTime(datetaken);
                    imageList.add(Function.mappingInbox(folder, info, datetaken, stringTime, null));
                }
            // Reverses the merged order, so internal-store rows come first and each store's rows
            // run backwards; no sort by date is done.
            Collections.reverse(imageList);

            cursor2.close();
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
                galleryGridView.setAdapter(new SingleAlbumAdapter(AlbumActivity.this, imageList));
                galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String selectedImage = imageList.get(position).get("path");
                        // Decodes the full file on the UI thread, and Util.galleryBmp is
                        // overwritten on every tap even when decoding gives null.
                        Util.galleryBmp = AdjustBitmap.adjustImageOrientation(new File(selectedImage), BitmapFactory.decodeFile(selectedImage));

                        // Only a non-null bitmap with Util.check false ends the activity with
                        // RESULT_OK; otherwise the grid stays open.
                        if (Util.galleryBmp != null && !Util.check) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // When Util.check is true only the default back handling runs, with no explicit
        // RESULT_CANCELED.
        if (!Util.check) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
