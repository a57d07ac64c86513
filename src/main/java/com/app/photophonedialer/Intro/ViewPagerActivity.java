/*
 * Entry screen that shows the intro pager until the first-time flag holds some other value;
 * otherwise it forwards straight to SplashActivity and finishes.
 */
package com.app.photophonedialer.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.app.photophonedialer.R;
import com.app.photophonedialer.SplashActivity;

public class ViewPagerActivity extends AppCompatActivity {

    /**
     * Static so that the static next_fragment, which has no activity reference, can reach it. It
     * is only assigned when the pager is shown.
     */
    static ViewPager viewPager;
    ViewPagerAdapter adapter;
    SharedPrefs sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        sharedPrefs = new SharedPrefs(this);
        // An empty string, the default for a missing key, counts as a first launch, as do "False"
        // and a single space.
        if (sharedPrefs.getIsFirstTimeLoading().equals("False") || sharedPrefs.getIsFirstTimeLoading().equals(" ") || sharedPrefs.getIsFirstTimeLoading().equals("")) {

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);

        } else {
            // Finishing after starting the splash keeps this screen out of the back stack.
            startActivity(new Intent( ViewPagerActivity.this, SplashActivity.class));
            finish();
        }


    }

    /**
     * Moves one page forward; ViewPager clamps an index past the last page to the last one.
     */
    public static void next_fragment(View view){
        int nextItem = viewPager.getCurrentItem()+1;
        viewPager.setCurrentItem(nextItem);
    }
}
