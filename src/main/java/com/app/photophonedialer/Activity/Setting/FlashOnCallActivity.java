/*
 * Two on/off switches, flash on call and flash on SMS, stored as flash_call and flash_sms in the
 * "dialpad" preferences. onCreate copies the stored values into is_call and is_sms and sets the
 * active or deactive icon for each. Each tap then flips the flag, swaps the icon and writes the
 * new value back through the shared editor. A full wake lock is held from onResume to onPause. A
 * consent flag is stored the same way as on the call block screen.
 */
package com.app.photophonedialer.Activity.Setting;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.SmallCommon;
import com.app.photophonedialer.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class FlashOnCallActivity extends AppCompatActivity {
    ImageView img_back, img_active_sms, img_active_call;
    TextView tv_call_title, tv_sms_title;
    RelativeLayout relative_call, relative_sms;
    DisplayMetrics metrics;
    int screenwidth, screenheight;
    /**
     * In-memory copies of the stored switches; the click handlers read these, not the preferences,
     * to decide which way to flip.
     */
    boolean is_call = false, is_sms = false;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    PowerManager.WakeLock wl;

    private void Addbind() {
        RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, BannerContainer);
        FrameLayout NativeContainar = (FrameLayout) findViewById(R.id.NativeContainar);
        // Fills the native container with SmallCommon rather than NativeCommon.
        new SmallCommon(this, NativeContainar);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_on_call);

        // The consent flag is written only when it is still unset and a network is connected;
        // otherwise the check runs again on the next onCreate.
        if (!isConsentDone()) {
            if (isNetworkAvailable()) {
                setPref();
            }
        }

        Addbind();

        img_back = (ImageView) findViewById(R.id.img_back);
        img_active_sms = (ImageView) findViewById(R.id.img_active_sms);
        img_active_call = (ImageView) findViewById(R.id.img_active_call);
        tv_call_title = (TextView) findViewById(R.id.tv_call_title);
        tv_sms_title = (TextView) findViewById(R.id.tv_sms_title);
        relative_call = (RelativeLayout) findViewById(R.id.relative_call);
        relative_sms = (RelativeLayout) findViewById(R.id.relative_sms);

        PowerManager pm = (PowerManager) getSystemService(getApplicationContext().POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");


        pref = getSharedPreferences("dialpad", MODE_PRIVATE);
        // One editor serves every later write from both click handlers.
        et = pref.edit();



        // Missing keys read as false, so on first launch both switches show the deactive icon.
        boolean isCall = pref.getBoolean("flash_call", false);
        boolean isSMS = pref.getBoolean("flash_sms", false);

        if (isCall) {
            is_call = true;
            img_active_call.setImageResource(R.drawable.active);
        } else {
            is_call = false;
            img_active_call.setImageResource(R.drawable.deactive);
        }

        if (isSMS) {
            is_sms = true;
            img_active_sms.setImageResource(R.drawable.active);
        } else {
            is_sms = false;
            img_active_sms.setImageResource(R.drawable.deactive);
        }


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img_active_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, the icon and the stored value together, e.g. true turns into a
                // deactive icon plus flash_call=false. commit writes synchronously and its result
                // is ignored.
                if (is_call) {
                    img_active_call.setImageResource(R.drawable.deactive);
                    is_call = false;
                    et.putBoolean("flash_call", false);
                    et.commit();
                } else {
                    img_active_call.setImageResource(R.drawable.active);
                    is_call = true;
                    et.putBoolean("flash_call", true);
                    et.commit();
                }
            }
        });

        img_active_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flip as the call switch, applied to is_sms and the flash_sms key.
                if (is_sms) {
                    is_sms = false;
                    img_active_sms.setImageResource(R.drawable.deactive);
                    et.putBoolean("flash_sms", false);
                    et.commit();
                    et.apply();
                } else {
                    img_active_sms.setImageResource(R.drawable.active);
                    is_sms = true;
                    et.putBoolean("flash_sms", true);
                    et.commit();
                    et.apply();
                }
            }
        });


    }



    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press before the default handling finishes the activity.
        StartAppAd.onBackPressed(this);

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is acquired on every resume and released in onPause.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A wake lock that is not held throws when released. This call relies on onPause always
        // following an onResume that acquired the lock.
        wl.release();
    }

    /**
     * Stores isDone=true in "consentpreff"; apply writes it asynchronously.
     */
    void setPref() {
        SharedPreferences mPrefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Returns false when the key has never been written.
     */
    boolean isConsentDone() {
        SharedPreferences mPrefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return mPrefs.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, and also when one exists but is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

}
