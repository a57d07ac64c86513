/*
 * Exit screen with banner and native ads, four blinking promo images and Yes/No buttons, all six
 * routed to a single onClick. Each promo image opens a store listing through a market: URI. Yes
 * and the back key close the task and end the process. No opens SkipActivity and finishes this
 * screen.
 */
package com.app.photophonedialer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.NativeCommon;
import com.app.photophonedialer.R;

public class BackActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Promo images, bound in findBind; they share one listener (this activity) and one blinking
     * animation.
     */
    ImageView ad_usb,ad_drive,ad_hdplayer,ad_sim;
    TextView yes,no;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        Addbind();
        // findBind must run before clickEvent and AnimationBtn, because both dereference the
        // fields it sets; called earlier they would throw NullPointerException.
        findBind();
        clickEvent();
        AnimationBtn();
    }
    private void AnimationBtn() {
        // A single Animation instance is started on all four views, so they blink in step.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinking_animation);
        ad_usb.startAnimation(animation);
        ad_drive.startAnimation(animation);
        ad_hdplayer.startAnimation(animation);
        ad_sim.startAnimation(animation);

    }

    private void clickEvent(){
        ad_usb.setOnClickListener(this);
        ad_drive.setOnClickListener(this);
        ad_hdplayer.setOnClickListener(this);
        ad_sim.setOnClickListener(this);

        yes.setOnClickListener(this);
        no.setOnClickListener(this);
    }
    private void findBind() {
        ad_usb= findViewById(R.id.ad_usb);
        ad_drive= findViewById(R.id.ad_drive);
        ad_hdplayer= findViewById(R.id.ad_hdplayer);
        ad_sim= findViewById(R.id.ad_sim);

        yes= findViewById(R.id.btnYes);
        no=findViewById(R.id.btnNo);
    }
    /**
     * The ad helpers are built only for what their constructors do; the references stay local and
     * are dropped.
     */
    private void Addbind() {
        RelativeLayout bannerLayout=findViewById(R.id.BannerContainer);
        BannerCommon bcom = new BannerCommon(this, bannerLayout);

        FrameLayout nativeLayout=findViewById(R.id.NativeContainar);
        NativeCommon ncom = new NativeCommon(this, nativeLayout);

    }

    @Override
    public void onClick(View v) {
        // Any view id not matched below does nothing.
        switch (v.getId()) {
            case R.id.ad_usb:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.otgdriver")));
                break;
            case R.id.ad_drive:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.onlinedrivinglicense")));
                break;
            case R.id.ad_hdplayer:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.hdvideoplayer")));
                break;
            case R.id.ad_sim:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.app.simcardownername")));
                break;

            case R.id.btnYes:
                // finishAffinity exists from API 16; below that only the process exit runs.
                if (Build.VERSION.SDK_INT >= 16) {
                    finishAffinity();
                }
                System.exit(0);
                break;

            case R.id.btnNo:
                // Starts SkipActivity and finishes this one, so back from there does not return
                // here.
                startActivity(new Intent(getApplicationContext(), SkipActivity.class));
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= 16) {
            finishAffinity();
        }
        System.exit(0);
    }
}
