/*
 * Help screen with a banner and a native ad. Both the back image and the back key go through
 * onBackPressed, which passes the press to the StartApp SDK before the normal finish.
 */
package com.app.photophonedialer.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.NativeCommon;
import com.app.photophonedialer.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class HowToAddWidget extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to_add_widget);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Addbind();


    }

    private void Addbind() {
        RelativeLayout bannerLayout=findViewById(R.id.BannerContainer);
        BannerCommon bcom = new BannerCommon(this, bannerLayout);

        FrameLayout nativeLayout=findViewById(R.id.NativeContainar);
        NativeCommon ncom = new NativeCommon(this, nativeLayout);

    }



    @Override
    public void onBackPressed() {
        // The SDK sees the press first; super then finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }
}
