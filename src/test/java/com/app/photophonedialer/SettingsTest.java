/*
 * Opens each settings row and help screen and checks which activity each one starts. It also
 * checks that the announcer screens write their choices to the "dialpad" preferences and speak the
 * matching test phrase. Every settings screen must hold a wake lock only while it is in the
 * foreground.
 */
package com.app.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.photophonedialer.Activity.ChangeFont.AlbumActivity;
import com.app.photophonedialer.Activity.ChangeFont.ChangeFont;
import com.app.photophonedialer.Activity.ChangeFont.Crop_Image;
import com.app.photophonedialer.Activity.ChangeFont.Default_Dialpad;
import com.app.photophonedialer.Activity.ChangeFont.Gallery_Images;
import com.app.photophonedialer.Activity.HowToAddWidget;
import com.app.photophonedialer.Activity.NameAnnouncer.Audio_Settings;
import com.app.photophonedialer.Activity.NameAnnouncer.Call_Settings;
import com.app.photophonedialer.Activity.NameAnnouncer.SMS_Settings;
import com.app.photophonedialer.Activity.Setting.CallBlockActivity;
import com.app.photophonedialer.Activity.Setting.CallerNameAnnouncerActivity;
import com.app.photophonedialer.Activity.Setting.FlashOnCallActivity;
import com.app.photophonedialer.Activity.Setting.PreviewActivity;
import com.app.photophonedialer.Activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The settings hub and its help screens, and the announcer settings. */
public class SettingsTest extends AppTest {

    private SharedPreferences prefs() {
        return app.getSharedPreferences("dialpad", 0);
    }

    @Test
    public void settingsRowsAndHelpScreensOpen() {
        offline();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        // rows and screens are parallel arrays: entry i of one pairs with entry i of the other, so
        // they must change together.
        int[] rows = {R.id.layout_call_announcer, R.id.layout_flash_alert, R.id.layout_call_block, R.id.layout_set_bg, R.id.how_to};
        Class<?>[] screens = {CallerNameAnnouncerActivity.class, FlashOnCallActivity.class, CallBlockActivity.class, PreviewActivity.class, HowToAddWidget.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(screens[i].getName(), lastStarted(settings));
            // Building each started screen shows that it can be created and shown. The result is
            // not kept.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class)).setup().visible();
        }

        HowToAddWidget help = Robolectric.buildActivity(HowToAddWidget.class).setup().visible().get();
        click(help, R.id.img_back);
        assertTrue(help.isFinishing());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().visible().get();
        assertTrue(privacy.getWindow().getDecorView().findViewById(android.R.id.content).isShown());
    }

    @Test
    public void announcerSettingsStoreChoicesAndTestSpeaks() {
        CallerNameAnnouncerActivity hub = Robolectric.buildActivity(CallerNameAnnouncerActivity.class).setup().visible().get();
        click(hub, R.id.img_call_announcer);
        assertEquals(Call_Settings.class.getName(), lastStarted(hub));

        Call_Settings call = Robolectric.buildActivity(Call_Settings.class).setup().visible().get();
        // The default here is true, so this passes only if opening the screen stored false, not
        // when the key is missing.
        assertFalse(prefs().getBoolean("call_announce", true));
        click(call, R.id.img_announce);
        assertTrue(prefs().getBoolean("call_announce", false));
        // A second instance is created and must not reset the saved true.
        Robolectric.buildActivity(Call_Settings.class).setup();
        assertTrue(prefs().getBoolean("call_announce", false));
        click(call, R.id.relative_repeat);
        Dialog repeat = ShadowDialog.getLatestDialog();
        repeat.findViewById(R.id.layout_three_time).performClick();
        assertEquals("3 Times", ((TextView) call.findViewById(R.id.tv_repeat)).getText().toString());
        click(call, R.id.img_test);
        // The words and spaces must match exactly. Choosing three repeats makes the test speak the
        // phrase three times in one string.
        String phrase = "Call From  Contact Name  Thank You ";
        assertEquals(phrase + phrase + phrase, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        click(call, R.id.img_done);
        assertEquals(3, prefs().getInt("repeat", 0));
        // The prefix is saved with its trailing space, which matches the phrase spoken above.
        assertEquals("Call From ", prefs().getString("before", null));

        // Written before SMS_Settings is built. The test below checks only that the spoken text
        // contains the contact name.
        prefs().edit().putInt("sms_repeat", 1).commit();
        SMS_Settings sms = Robolectric.buildActivity(SMS_Settings.class).setup().visible().get();
        click(sms, R.id.img_sms_name);
        assertTrue(prefs().getBoolean("sms_name", false));
        click(sms, R.id.img_test);
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().contains("Contact Name"));

        Audio_Settings audio = Robolectric.buildActivity(Audio_Settings.class).setup().visible().get();
        SeekBar pitch = (SeekBar) audio.findViewById(R.id.seek_pitch);
        // The seek bar's maximum must save a pitch of 2.0, within 0.01. The read default of 1
        // would fail.
        pitch.setProgress(pitch.getMax());
        click(audio, R.id.img_done);
        assertEquals(2.0f, prefs().getFloat("pitch", 1), 0.01f);
        // Done leads back to the announcer hub.
        assertEquals(CallerNameAnnouncerActivity.class.getName(), lastStarted(audio));
    }

    @Test
    public void screensHoldTheirWakeLockOnlyWhileShown() {
        // The shared image is set to a 40x20 bitmap before any screen in the loop is built.
        PreviewActivity.imageBMP = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        Class<?>[] screens = {ChangeFont.class, Crop_Image.class, Default_Dialpad.class, Gallery_Images.class, AlbumActivity.class,
                PreviewActivity.class, Audio_Settings.class, Call_Settings.class, SMS_Settings.class, CallBlockActivity.class, FlashOnCallActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets the same intent carrying name "Camera", the album extra that
            // AlbumActivity is opened with elsewhere.
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent().putExtra("name", "Camera")).setup();
            // The latest wake lock is taken to be the one this screen just acquired. Each
            // assertion message names the screen class, so a failure points to it.
            PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
            assertTrue(screen.getName(), lock.isHeld());
            shown.pause();
            assertFalse(screen.getName(), lock.isHeld());
            shown.resume();
            assertTrue(screen.getName(), lock.isHeld());
        }
    }
}
