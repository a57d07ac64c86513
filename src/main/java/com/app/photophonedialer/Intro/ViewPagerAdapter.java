package com.app.photophonedialer.Intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The intro pages; SecondFragment is the last one and finishes the intro.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position gets the same page; with a count of 1, only position 0 is asked for.
        return SecondFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 1;
    }
}
