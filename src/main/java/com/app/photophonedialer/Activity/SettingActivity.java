/*
 * Settings menu leading to five screens: caller name announcer, flash on call, call block,
 * background preview and widget help. Every click follows one rule. When online with
 * MyAds.AdLoadedFlag false, navigation goes to MyAds.AdShowQue with the target class. Otherwise
 * the target starts directly. onCreate must create cd and set activity before any click, since
 * onClick reads both.
 */
package com.app.photophonedialer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Activity.Setting.CallBlockActivity;
import com.app.photophonedialer.Activity.Setting.CallerNameAnnouncerActivity;
import com.app.photophonedialer.Activity.Setting.FlashOnCallActivity;
import com.app.photophonedialer.Activity.Setting.PreviewActivity;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.SmallCommon;
import com.app.photophonedialer.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout layout_call_announcer, layout_flash_alert, layout_set_bg, layout_call_block, how_to;
    private ImageButton ibtn_moreapps;
    private int PERMISSION_CODE = 123;
    private boolean isInForeGround = false;
    public boolean is_closed = true;
    private List<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Same object as this, held as AppCompatActivity and passed as the second argument to
     * AdShowQue.
     */
    AppCompatActivity activity;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Created before the listeners are set, so no click can see a null detector.
        cd = new ConnectionDetector(this);
        activity = this;
        initView();
        clicklistner();
        Addbind();
    }
    private void Addbind() {
        RelativeLayout bannerLayout=findViewById(R.id.BannerContainer);
        BannerCommon bcom = new BannerCommon(this, bannerLayout);

        FrameLayout nativeLayout=findViewById(R.id.NativeContainar);
        // The native slot here gets SmallCommon rather than the NativeCommon used by the other
        // screens.
        SmallCommon scom = new SmallCommon(this, nativeLayout);

    }


    private void clicklistner() {
        layout_call_announcer.setOnClickListener(this);
        layout_flash_alert.setOnClickListener(this);
        layout_call_block.setOnClickListener(this);
        layout_set_bg.setOnClickListener(this);
        how_to.setOnClickListener(this);
    }

    private void initView() {
        layout_call_announcer = (LinearLayout) findViewById(R.id.layout_call_announcer);
        layout_flash_alert = (LinearLayout) findViewById(R.id.layout_flash_alert);
        layout_call_block = (LinearLayout) findViewById(R.id.layout_call_block);
        layout_set_bg = (LinearLayout) findViewById(R.id.layout_set_bg);
        how_to = (LinearLayout) findViewById(R.id.how_to);
    }

    @Override
    public void onClick(View v) {
        // All five cases share one pattern and differ only in the target class.
        switch (v.getId()) {
            case R.id.layout_call_announcer:

                // Offline, the target opens directly and MyAds is not involved.
                if (cd.isConnectingToInternet()) {
                    // Example: online and flag false gives AdShowQue(this, activity,
                    // CallerNameAnnouncerActivity.class, ""), and MyAds takes over navigation;
                    // with the flag true the screen starts here.
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, CallerNameAnnouncerActivity.class, "");
                    } else {
                        startActivity(new Intent(SettingActivity.this, CallerNameAnnouncerActivity.class));
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, CallerNameAnnouncerActivity.class));
                }


                break;
            case R.id.layout_flash_alert:


                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, FlashOnCallActivity.class, "");
                    } else {
                        startActivity(new Intent(SettingActivity.this, FlashOnCallActivity.class));
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, FlashOnCallActivity.class));
                }


                break;
            case R.id.layout_call_block:


                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, CallBlockActivity.class, "");
                    } else {
                        startActivity(new Intent(SettingActivity.this, CallBlockActivity.class));
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, CallBlockActivity.class));
                }


                break;
            case R.id.layout_set_bg:


                // layout_set_bg leads to PreviewActivity under the same rule.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, PreviewActivity.class, "");
                    } else {
                        startActivity(new Intent(SettingActivity.this, PreviewActivity.class));
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, PreviewActivity.class));
                }


                break;
            case R.id.how_to:

                // how_to opens HowToAddWidget, whose back key also goes through StartAppAd.
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, HowToAddWidget.class, "");
                    } else {
                        startActivity(new Intent(SettingActivity.this, HowToAddWidget.class));
                    }
                } else {
                    startActivity(new Intent(SettingActivity.this, HowToAddWidget.class));
                }


                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Gives the StartApp SDK the press before the default finish.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
