/*
 * Main menu screen: three tiles open the dialpad, settings and call history screens, and a fourth
 * opens the more-apps link in CommonUtils. Each of the three in-app moves checks connectivity and
 * MyAds.AdLoadedFlag; when the device is online and the flag is false, MyAds.AdShowQue gets the
 * target class and handles the move, and otherwise the target starts directly. Banner and native
 * ad helpers are attached in onCreate, and back press goes through the StartApp hook before the
 * default handling.
 */
package com.app.photophonedialer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.NativeCommon;
import com.app.photophonedialer.CommonUtils;
import com.app.photophonedialer.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView dialpad, callhistory, setting, s_moreapp;
    /**
     * Set to this in onCreate and passed to MyAds together with the context.
     */
    AppCompatActivity activity;
    /**
     * Asked for the connection state on every tile click, so the choice of route follows the state
     * at that moment.
     */
    ConnectionDetector cd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        cd = new ConnectionDetector(this);
        activity = this;

        // bindView must come before setClick, because setClick sets listeners on the fields that
        // bindView fills.
        bindView();
        setClick();

        // finbindView for Add
        Addbind();

    }

    //finbindView for Add unit
    private void Addbind() {
        // finbind id for Banner Addview
        RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, bannerContainer);

        // finbind id for Native Addview
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.NativeContainar);
        new NativeCommon(this, frameLayout);
    }

    // finbindView layout under id
    private void bindView() {
        dialpad = (ImageView) findViewById(R.id.dialpad);
        setting = (ImageView) findViewById(R.id.setting);
        callhistory = (ImageView) findViewById(R.id.callhistory);
        s_moreapp = (ImageView) findViewById(R.id.s_moreapp);
    }

    // set Click Event
    private void setClick() {
        dialpad.setOnClickListener(this);
        setting.setOnClickListener(this);
        callhistory.setOnClickListener(this);
        s_moreapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.s_moreapp:
                // The link comes from CommonUtils.MORE_APPS, and this tile skips the connectivity
                // check.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtils.MORE_APPS)));
                break;
            case R.id.dialpad:
                if (cd.isConnectingToInternet()) {
                    // MyAds receives an empty tag here, where SkipActivity passes "Fail"; this
                    // screen never calls finish, so it stays below the target on every branch.
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, DialpadActivity.class, "");

                    } else {
                        startActivity(new Intent(StartActivity.this, DialpadActivity.class));

                    }

                } else {

                    startActivity(new Intent(StartActivity.this, DialpadActivity.class));
                }
                break;
            case R.id.setting:
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, SettingActivity.class, "");

                    } else {
                        startActivity(new Intent(StartActivity.this, SettingActivity.class));

                    }

                } else {

                    startActivity(new Intent(StartActivity.this, SettingActivity.class));
                }
                break;
            case R.id.callhistory:
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(this, activity, CallhistoryActivity.class, "");

                    } else {
                        startActivity(new Intent(StartActivity.this, CallhistoryActivity.class));

                    }

                } else {

                    startActivity(new Intent(StartActivity.this, CallhistoryActivity.class));

                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // StartApp back-press ad
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
