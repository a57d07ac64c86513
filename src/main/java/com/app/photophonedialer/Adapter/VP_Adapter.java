/*
 * Supplies the dialer's pager with its three pages: getItem builds a new fragment for each index,
 * getPageTitle reads the matching string resource, and getCount is the length of TITLES, so titles
 * and fragments must be kept in the same order and number.
 */
package com.app.photophonedialer.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.app.photophonedialer.R;
import com.app.photophonedialer.fragments.Frag_All_Contacts;
import com.app.photophonedialer.fragments.Frag_Call_Logs;
import com.app.photophonedialer.fragments.Frag_Favorites;

/**
 * The dialer's tabs: 0 call log, 1 favourites, 2 contacts. DialpadActivity shows its add-contact
 * button on index 2 only, so the order matters.
 */
public class VP_Adapter extends FragmentPagerAdapter {

    /**
     * Index-aligned with the cases in getItem; its length alone sets the page count.
     */
    private static final int[] TITLES = {R.string.tab_call_logs, R.string.tab_favorites, R.string.tab_contacts};

    /**
     * Kept only to turn the title resource ids into strings.
     */
    private Context context;

    public VP_Adapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Index 2 and every higher index fall to the default, so adding a fourth title without a
        // new case would give a fourth page that is a second contacts list.
        switch (position) {
            case 0:
                return new Frag_Call_Logs();
            case 1:
                return new Frag_Favorites();
            default:
                return new Frag_All_Contacts();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid positions are 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        return context.getString(TITLES[position]);
    }
}
