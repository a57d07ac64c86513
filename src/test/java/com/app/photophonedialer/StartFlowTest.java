/*
 * Walks the first-run path: the intro shows one page and records that it was seen, the splash
 * moves on after a delay, and the promo and exit screens lead on. It also checks that the home
 * tiles open their screens both online and offline. Each step checks which activity was started
 * and whether the screen finished.
 */
package com.app.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.app.photophonedialer.Activity.BackActivity;
import com.app.photophonedialer.Activity.CallhistoryActivity;
import com.app.photophonedialer.Activity.DialpadActivity;
import com.app.photophonedialer.Activity.SettingActivity;
import com.app.photophonedialer.Activity.SkipActivity;
import com.app.photophonedialer.Activity.StartActivity;
import com.app.photophonedialer.Intro.SharedPrefs;
import com.app.photophonedialer.Intro.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Intro, splash, promo and exit screens, and the home screen's tiles. */
public class StartFlowTest extends AppTest {

    @Test
    public void introShowsOnceThenGoesToSplash() {
        // The same launch intent Android uses, so the intro is opened the way a user first meets
        // it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ViewPagerActivity intro = Robolectric.buildActivity(ViewPagerActivity.class, launch).setup().visible().get();
        assertEquals(1, ((ViewPager) view(intro, R.id.viewpager)).getAdapter().getCount());

        click(intro, R.id.finish);
        // The first-run flag is stored as the string "True", not a boolean.
        assertEquals("True", new SharedPrefs(app).getIsFirstTimeLoading());
        assertEquals(SplashActivity.class.getName(), lastStarted(intro));
        assertTrue(intro.isFinishing());

        // A second build, never made visible, must go straight to the splash and finish, because
        // the flag is already set.
        ViewPagerActivity again = Robolectric.buildActivity(ViewPagerActivity.class, launch).setup().get();
        assertEquals(SplashActivity.class.getName(), lastStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashPromoAndExitScreensLeadOn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 2500 ms idle is past the splash delay, so the skip screen has been started by now.
        idle(2500);
        assertEquals(SkipActivity.class.getName(), lastStarted(splash));
        assertTrue(splash.isFinishing());

        SkipActivity skip = Robolectric.buildActivity(SkipActivity.class).setup().visible().get();
        click(skip, R.id.ad_allmap);
        Intent store = shadowOf(skip).getNextStartedActivity();
        // The promo tile opens a store page through a view intent with that exact address.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.app.allvillage", store.getDataString());
        click(skip, R.id.btn_skip);
        assertEquals(StartActivity.class.getName(), lastStarted(skip));

        skip.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The dialog's ad slot holds no child, since no ad loaded into it.
        assertEquals(0, ((android.view.ViewGroup) exit.findViewById(R.id.exit_dialog_ads)).getChildCount());
        exit.findViewById(R.id.btnPositive).performClick();
        assertEquals(BackActivity.class.getName(), lastStarted(skip));

        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().visible().get();
        click(back, R.id.ad_usb);
        assertEquals("market://details?id=com.app.otgdriver", shadowOf(back).getNextStartedActivity().getDataString());
        click(back, R.id.btnNo);
        // No returns to the skip screen and finishes this one.
        assertEquals(SkipActivity.class.getName(), lastStarted(back));
        assertTrue(back.isFinishing());
    }

    @Test
    public void homeTilesOpenTheirScreensOnlineAndOffline() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        click(home, R.id.dialpad);
        assertEquals(DialpadActivity.class.getName(), lastStarted(home));
        click(home, R.id.setting);
        assertEquals(SettingActivity.class.getName(), lastStarted(home));
        click(home, R.id.s_moreapp);
        Intent more = shadowOf(home).getNextStartedActivity();
        // The more-apps tile must open CommonUtils.MORE_APPS exactly.
        assertEquals(CommonUtils.MORE_APPS, more.getDataString());

        offline();
        home.findViewById(R.id.callhistory).performClick();
        // peek leaves the intent in place, so lastStarted can still read it on the next line.
        assertNotNull(shadowOf(home).peekNextStartedActivity());
        assertEquals(CallhistoryActivity.class.getName(), lastStarted(home));
    }
}
