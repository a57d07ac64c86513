/*
 * Menu screen with four image buttons. One opens CommonUtils.MORE_APPS with an ACTION_VIEW intent.
 * The other three lead to Audio_Settings, Call_Settings and SMS_Settings. For those three, when
 * the device is online and MyAds.AdLoadedFlag is false, the target class is passed to
 * MyAds.AdShowQue with "Fail". Otherwise the target starts directly and this activity finishes.
 * The ad containers are bound last in onCreate.
 */
package com.app.photophonedialer.Activity.Setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Activity.NameAnnouncer.Audio_Settings;
import com.app.photophonedialer.Activity.NameAnnouncer.Call_Settings;
import com.app.photophonedialer.Activity.NameAnnouncer.SMS_Settings;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.NativeCommon;
import com.app.photophonedialer.CommonUtils;
import com.app.photophonedialer.R;

public class CallerNameAnnouncerActivity extends AppCompatActivity {
    AppCompatActivity activity;
    ConnectionDetector cd;

    ImageView img_audio_settings, img_call_announcer, img_sms_announcer,img_moreapp_settings;

    private void Addbind() {
        RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, BannerContainer);
        FrameLayout NativeContainar = (FrameLayout) findViewById(R.id.NativeContainar);
        new NativeCommon(this, NativeContainar);
    }

    PowerManager.WakeLock wl;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_name_announcer);

        activity = this;
        cd = new ConnectionDetector(this);

        img_audio_settings = (ImageView) findViewById(R.id.img_audio_settings);
        img_call_announcer = (ImageView) findViewById(R.id.img_call_announcer);
        img_sms_announcer = (ImageView) findViewById(R.id.img_sms_announcer);
        img_moreapp_settings = (ImageView) findViewById(R.id.img_moreapp_settings);

        PowerManager pm = (PowerManager) getSystemService(getApplicationContext().POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");


        img_moreapp_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the MORE_APPS constant into a URI and lets the system pick a viewer;
                // startActivity throws ActivityNotFoundException if no app can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtils.MORE_APPS));
                startActivity(browserIntent);
            }
        });

        img_audio_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the direct-start branches call finish, so back from the settings screen
                // does not return here; the AdShowQue branch leaves this activity open.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(CallerNameAnnouncerActivity.this, activity, Audio_Settings.class, "Fail");
                    } else {
                        startActivity(new Intent(CallerNameAnnouncerActivity.this, Audio_Settings.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(CallerNameAnnouncerActivity.this, Audio_Settings.class));
                    finish();
                }
            }
        });
        // Same three-way branching as the audio button, aimed at Call_Settings.
        img_call_announcer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(CallerNameAnnouncerActivity.this, activity, Call_Settings.class, "Fail");
                    } else {

                        startActivity(new Intent(CallerNameAnnouncerActivity.this, Call_Settings.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(CallerNameAnnouncerActivity.this, Call_Settings.class));
                    finish();
                }

            }
        });
        // Same three-way branching, aimed at SMS_Settings.
        img_sms_announcer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(CallerNameAnnouncerActivity.this, activity, SMS_Settings.class, "Fail");

                    } else {

                        startActivity(new Intent(CallerNameAnnouncerActivity.this, SMS_Settings.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(CallerNameAnnouncerActivity.this, SMS_Settings.class));
                    finish();
                }

            }
        });

        // Called after every listener is set, so the menu is wired up even before the ad views are
        // attached.
        Addbind();

    }

    @Override
    public void onBackPressed() {
        // Default back handling only; unlike the other settings screens, the ad SDK is not called
        // here.
        super.onBackPressed();
    }
}
