/*
 * Checks caller and SMS announcements, flash on call, and the block list by sending the same
 * broadcasts the phone would. Each test first turns a feature on in the "dialpad" preferences,
 * then rings or delivers the SMS and lets the looper run the receivers. spokenBy runs the service
 * a receiver started by hand, builds it from the recorded intent and fires the speech engine's
 * init callback. It returns the last text spoken. Blocking is set up through the two block-list
 * screens, and the test then confirms that rings and SMS from that number are declined or ignored.
 */
package com.app.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.speech.tts.TextToSpeech;
import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.app.photophonedialer.Activity.BlockContact.AddToBlocklistActivity;
import com.app.photophonedialer.Activity.Setting.CallBlockActivity;
import com.app.photophonedialer.Activity.Setting.FlashOnCallActivity;
import com.app.photophonedialer.Flash.MyService;
import com.app.photophonedialer.Flash.PhonecallReceiver;
import com.app.photophonedialer.call_block.BlacklistDAO;
import com.app.photophonedialer.call_block.SpeakSMS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.util.Locale;

/** Caller and SMS announcements, flash alerts and call blocking. */
public class CallAlertsTest extends AppTest {

    /** An SMS-DELIVER PDU from +31641600986 reading "How are you?". */
    static final byte[] PDU = new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray();
    /**
     * This is the sender encoded in PDU; contacts and block entries use it so that lookups by
     * sender match.
     */
    static final String SENDER = "+31641600986";

    private SharedPreferences.Editor prefs() {
        // Returns an editor on the app's "dialpad" file; callers must commit before the broadcast,
        // or the receiver reads the old values.
        return app.getSharedPreferences("dialpad", 0).edit();
    }

    static void ring(String number) {
        // The static method reaches the application through RuntimeEnvironment, and the ringing
        // state plus incoming_number extra is what the phone-state receiver reads.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", number));
        idle(10);
    }

    static void sms() {
        // The pdus array and the "3gpp" format extra match how an SMS_RECEIVED intent carries its
        // messages.
        org.robolectric.RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{PDU}).putExtra("format", "3gpp"), null);
        idle(10);
    }

    /** Runs the service the app started, as Android would, and lets its speech engine come up. */
    String spokenBy(Class<? extends Service> service) {
        // Takes the oldest started service not yet read, and fails if the receiver started none or
        // started a different class.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(service.getName(), started.getComponent().getClassName());
        // Registers US English as available in the shadow engine before the service creates its
        // engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine does not initialise by itself, so the init callback is fired by hand;
        // speech queued in onInit happens only here.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Only the last speak call is returned, so the repeated announcement must reach the engine
        // as one string.
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void ringingCallIsAnnouncedByName() {
        contact("1", "Ann", "5550101", false);
        // With repeat set to 3, the phrase "Call From Ann Thank You " appears three times in the
        // one string, trailing space included.
        prefs().putBoolean("call_announce", true).putInt("repeat", 3).commit();
        ring("5550101");
        assertEquals("Call From Ann Thank You Call From Ann Thank You Call From Ann Thank You ", spokenBy(MyService.class));
    }

    @Test
    public void smsIsAnnouncedWithSenderAndText() {
        contact("1", "Ann", SENDER, false);
        prefs().putBoolean("sms_name", true).putBoolean("sms_content", true).putInt("sms_repeat", 1).commit();
        sms();
        // The sender's name runs straight into the message body with no space between them, and
        // sms_repeat of 1 speaks it once.
        assertEquals(" SMS From AnnHow are you? Thank You ", spokenBy(SpeakSMS.class));
    }

    @Test
    public void flashTogglePersistsAndRingingTurnsTheTorchOn() {
        FlashOnCallActivity flash = Robolectric.buildActivity(FlashOnCallActivity.class).setup().visible().get();
        click(flash, R.id.img_active_call);
        assertTrue(app.getSharedPreferences("dialpad", 0).getBoolean("flash_call", false));
        // A fresh instance shows the active drawable, which proves the toggle was read back from
        // preferences rather than kept in memory.
        FlashOnCallActivity reopened = Robolectric.buildActivity(FlashOnCallActivity.class).setup().get();
        assertEquals(R.drawable.active, shadowOf(((android.widget.ImageView) view(reopened, R.id.img_active_call)).getDrawable()).getCreatedFromResId());

        // With flash_call on, any ringing number turns the torch on; this one is not a contact.
        ring("5550101");
        assertTrue(PhonecallReceiver.isFlashOn);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, PhonecallReceiver.camera.getParameters().getFlashMode());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // The 200 ms idle gives the receiver's work after the idle state time to turn the torch
        // off.
        idle(200);
        assertFalse(PhonecallReceiver.isFlashOn);
    }

    @Test
    public void blockedNumberIsListedDeclinedAndRemoved() {
        offline();
        CallBlockActivity block = Robolectric.buildActivity(CallBlockActivity.class).setup().visible().get();
        click(block, R.id.add_blacklist_btn);
        assertEquals(AddToBlocklistActivity.class.getName(), lastStarted(block));

        AddToBlocklistActivity add = Robolectric.buildActivity(AddToBlocklistActivity.class).setup().visible().get();
        click(add, R.id.btn_add_blocked);
        // An empty field only shows the toast, and no row is written.
        assertEquals(app.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
        assertTrue(new BlacklistDAO(app).getAllBlacklist().isEmpty());
        ((android.widget.EditText) view(add, R.id.et_blocked_number)).setText(SENDER);
        click(add, R.id.btn_add_blocked);
        assertTrue(add.isFinishing());

        block = Robolectric.buildActivity(CallBlockActivity.class).setup().visible().get();
        ListView list = (ListView) view(block, R.id.listview);
        // The adapter reports two rows for the one saved number; the long-click below uses
        // position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(SENDER, CallBlockActivity.blockList.get(0).phoneNumber);

        prefs().putBoolean("call_announce", true).putBoolean("sms_name", true).commit();
        ShadowLog.clear();
        ring(SENDER);
        // A ring from a blocked number must log under the "decline" tag, even with call
        // announcements switched on.
        assertFalse(ShadowLog.getLogsForTag("decline").isEmpty());
        sms();
        // An SMS from a blocked number starts no speaking service, even with sms_name on.
        assertNull(shadowOf(app).getNextStartedService());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(new BlacklistDAO(app).getAllBlacklist().isEmpty());
        assertTrue(CallBlockActivity.blockList.isEmpty());
    }
}
