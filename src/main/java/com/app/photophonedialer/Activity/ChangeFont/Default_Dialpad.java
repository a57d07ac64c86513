/*
 * Lists six built-in dialpad backgrounds and saves the one the user picks as the dialpad
 * background. onCreate decodes the same six drawables into bg_list, used for saving, and into
 * bg_iconList, given to the adapter, so list positions match between them. setDefault takes a list
 * position, stores that bitmap as a Base64 PNG string under "bg" in the "dialpad" preferences,
 * resets "color" to 0, and opens PreviewActivity. Back, by button or system key, also opens
 * PreviewActivity and finishes this screen.
 */
package com.app.photophonedialer.Activity.ChangeFont;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Activity.Setting.PreviewActivity;
import com.app.photophonedialer.Adapter.Default_Dialpad_Adapter;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.SmallCommon;
import com.app.photophonedialer.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Default_Dialpad extends AppCompatActivity {
    RecyclerView rcv_default_dialpad;
    ImageView img_back;
    PowerManager.WakeLock wl;
    /**
     * bg_list and bg_iconList hold the same images in the same order, so an adapter position
     * indexes bg_list directly.
     */
    ArrayList<Bitmap> bg_list;
    ArrayList<Bitmap> bg_iconList;
    SharedPreferences.Editor et;
    SharedPreferences pref;
    DisplayMetrics metrics;
    int screenwidth, screenheight;

    private void Addbind() {
        RelativeLayout mForeGroundBanner = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(Default_Dialpad.this, mForeGroundBanner);

        FrameLayout mNativeForeGround = (FrameLayout) findViewById(R.id.NativeContainar);
        new SmallCommon(Default_Dialpad.this, mNativeForeGround);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_dialpad);

        img_back = (ImageView) findViewById(R.id.img_back);
        rcv_default_dialpad = (RecyclerView) findViewById(R.id.rcv_default_dialpad);

        wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        //setBg, setIcon
        getBg();
        getBg_Icon();
        // Marks consent as done in "consentpreff" every time this screen is created.
        setPref();

        Addbind();

        // et must exist before setDefault is called, since setDefault writes through it.
        pref = getSharedPreferences("dialpad", MODE_PRIVATE);
        et = pref.edit();

        metrics = this.getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        LinearLayout.LayoutParams ll_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        ll_back.width = (60 * screenwidth) / 1080;
        ll_back.height = (60 * screenheight) / 1920;
        ll_back.gravity = Gravity.CENTER;
        img_back.setLayoutParams(ll_back);

        // The adapter receives bg_iconList; the six rows map to positions 0 to 5.
        rcv_default_dialpad.setAdapter(new Default_Dialpad_Adapter(Default_Dialpad.this, bg_iconList));
        rcv_default_dialpad.setLayoutManager(new LinearLayoutManager(this));

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Default_Dialpad.this, PreviewActivity.class));
                finish();
            }
        });
    }

    //Setting the Background List
    private void getBg() {
        bg_list = new ArrayList<Bitmap>();
        bg_list.clear();
        bg_list.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_00));
        bg_list.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_01));
        bg_list.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_02));
        bg_list.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_03));
        bg_list.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_04));
        bg_list.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_05));
    }

    //Setting the Icon List
    private void getBg_Icon() {
        bg_iconList = new ArrayList<Bitmap>();
        bg_iconList.clear();
        bg_iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_00));
        bg_iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_01));
        bg_iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_02));
        bg_iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_03));
        bg_iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_04));
        bg_iconList.add(BitmapFactory.decodeResource(getResources(), R.drawable.dialpad_05));
    }

    @Override
    protected void onResume() {
        super.onResume();
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    //Override onBack Press
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Default_Dialpad.this, PreviewActivity.class));
        finish();
    }

    public void setDefault(int position) {
        // position must be 0 to 5, or bg_list.get throws IndexOutOfBoundsException. The stored
        // string is read back with Base64.decode and BitmapFactory.
        et.putString("bg",BitmapToString(bg_list.get(position)));
        et.commit();

        /** For color **/
        et.putInt("color",0);
        et.commit();
        et.apply();

        startActivity(new Intent(Default_Dialpad.this, PreviewActivity.class));
        finish();
    }

    /**
     * Encodes the bitmap as lossless PNG, where the quality value 100 has no effect, then Base64
     * with DEFAULT flags, which inserts line breaks into long output.
     */
    public static String BitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        byte[] bytesArray = outputStream.toByteArray();
        return Base64.encodeToString(bytesArray, Base64.DEFAULT);
    }

    /** for consent prefrence **/

    void setPref() {
        // apply writes in the background; the flag is visible in memory to readers at once.
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff", MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();

    }

    /**
     * Returns false until setPref has stored "isDone".
     */
    boolean isConsentDone() {
        return getSharedPreferences("consentpreff", MODE_PRIVATE).getBoolean("isDone",
                false);
    }

    /**
     * True only when there is an active network and it reports connected; no network gives null
     * and so false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
