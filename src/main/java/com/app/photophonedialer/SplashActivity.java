package com.app.photophonedialer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.app.photophonedialer.Activity.SkipActivity;

/**
 * Shows the app's name briefly, then moves on to SkipActivity and finishes, so Back does not come
 * back here.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * In milliseconds, so the splash stays up for two seconds.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, SkipActivity.class));
                // Finishing here takes the splash off the back stack once SkipActivity is open.
                finish();
            }
        }, SPLASH_TIME);
    }
}
