/*
 * Covers the dial pad, the three main tabs, the call history screen and the add-contact dialog
 * against the fake device from AppTest. openDialer starts the dialer, lets its startup tasks run
 * and drains any activities it launched, so later intent checks see only the test's own actions.
 * list forces a RecyclerView through measure and layout so its rows exist as children.
 * grantLastRequest answers a pending permission request as granted, letting the tests check both
 * the denied and the later granted state. Assertions rely on the provider's table contents, such
 * as sort order, headers and inserted data rows.
 */
package com.app.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.CallLog;
import android.support.design.widget.TabLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.photophonedialer.Activity.CallhistoryActivity;
import com.app.photophonedialer.Activity.DialpadActivity;
import com.futuremind.recyclerviewfastscroll.FastScroller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The dialer, its three tabs, the call history and adding a contact. */
public class DialerTest extends AppTest {

    private DialpadActivity openDialer(Intent intent) {
        // setup and visible put the activity through its lifecycle and attach its views, so clicks
        // and layout reach them.
        DialpadActivity dialer = Robolectric.buildActivity(DialpadActivity.class, intent).setup().visible().get();
        idle(200);
        // Drains intents launched during startup so the test's own checks start from an empty
        // queue.
        started(dialer);
        return dialer;
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) view(activity, id);
        // Without a measure and layout a RecyclerView binds no rows, and getChildAt would return
        // null; 2000 pixels of height leave room for every row in these tests.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /** Answers the activity's latest permission request as the system does once the user grants it. */
    private static void grantLastRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    @Test
    public void dialPadTypesAndCalls() {
        // One active SIM with id 7 in slot 0; the call intent below must carry a phone account
        // handle whose id is "7".
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo());
        DialpadActivity dialer = openDialer(new Intent());
        TabLayout tabs = (TabLayout) view(dialer, R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Call log", tabs.getTabAt(0).getText());
        assertEquals("Favourites", tabs.getTabAt(1).getText());
        assertEquals("Contacts", tabs.getTabAt(2).getText());

        click(dialer, R.id.img_dial);
        assertEquals(View.VISIBLE, view(dialer, R.id.layout_dialer).getVisibility());
        EditText number = (EditText) view(dialer, R.id.et_number);
        click(dialer, R.id.tv_five);
        click(dialer, R.id.tv_five);
        click(dialer, R.id.tv_nine);
        click(dialer, R.id.img_clear);
        view(dialer, R.id.tv_zero).performLongClick();
        // The keys type "559", the clear button removes the last digit to leave "55", and a long
        // press on zero appends "+", giving "55+".
        assertEquals("55+", number.getText().toString());

        click(dialer, R.id.img_call);
        List<Intent> calls = started(dialer);
        assertEquals(1, calls.size());
        assertEquals(Intent.ACTION_CALL, calls.get(0).getAction());
        assertEquals(Uri.parse("tel:55+"), calls.get(0).getData());
        PhoneAccountHandle sim = calls.get(0).getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE);
        assertEquals("7", sim.getId());
        assertEquals(View.GONE, view(dialer, R.id.img_call_audio).getVisibility());

        // A long press on clear empties the whole field, unlike the single-digit click above.
        view(dialer, R.id.img_clear).performLongClick();
        assertEquals("", number.getText().toString());
    }

    @Test
    public void telLinkFillsTheNumber() {
        // An ACTION_DIAL intent with tel data pre-fills the number once the pad opens.
        DialpadActivity dialer = openDialer(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100")));
        click(dialer, R.id.img_dial);
        assertEquals("5550100", ((EditText) view(dialer, R.id.et_number)).getText().toString());
    }

    @Test
    public void overflowPopupSharesAndOpensPrivacyPolicy() {
        DialpadActivity dialer = openDialer(new Intent());
        click(dialer, R.id.img_more);
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.layout_share_app).performClick();
        Intent chooser = shadowOf(dialer).getNextStartedActivity();
        // The share intent is wrapped inside a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Photo Phone Dialer"));

        click(dialer, R.id.img_more);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), lastStarted(dialer));
        // Opening the privacy policy also finishes the dialer.
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void callHistoryListsTheCallLogNewestFirstAndCallsBack() {
        call("5550101", CallLog.Calls.INCOMING_TYPE, 1000, 65, "Ann");
        // The missed call at date 3000 is newer than the incoming one at 1000, so it must be the
        // first row; with no name, the row shows its number.
        call("5550102", CallLog.Calls.MISSED_TYPE, 3000, 0, null);
        CallhistoryActivity history = Robolectric.buildActivity(CallhistoryActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) view(history, R.id.rcv_call_logs);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("5550102", ((TextView) first.findViewById(R.id.phoneNum)).getText().toString());
        assertEquals("Ann", ((TextView) list.getChildAt(1).findViewById(R.id.phoneNum)).getText().toString());
        assertEquals("01:05", ((TextView) list.getChildAt(1).findViewById(R.id.callDuration)).getText().toString());

        // Tapping a row calls its number straight away with ACTION_CALL rather than opening the
        // dial pad.
        first.performClick();
        Intent callBack = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, callBack.getAction());
        assertEquals("tel:5550102", callBack.getDataString());
    }

    @Test
    public void callLogsLoadOnceReadAccessIsGranted() {
        call("5550101", CallLog.Calls.INCOMING_TYPE, 1000, 65, "Ann");
        // Denied before either screen is created, so both load nothing and each asks for the
        // permission.
        shadowOf(app).denyPermissions("android.permission.READ_CALL_LOG");
        CallhistoryActivity history = Robolectric.buildActivity(CallhistoryActivity.class).setup().get();
        DialpadActivity dialer = openDialer(new Intent());
        assertNull(list(history, R.id.rcv_call_logs).getAdapter());
        assertNull(list(dialer, R.id.rcv_call_logs).getAdapter());

        shadowOf(app).grantPermissions("android.permission.READ_CALL_LOG");
        // Each screen loads only when its own permission result arrives; granting the permission
        // alone does not refresh it.
        grantLastRequest(history);
        assertEquals(1, list(history, R.id.rcv_call_logs).getAdapter().getItemCount());
        grantLastRequest(dialer);
        assertEquals(1, list(dialer, R.id.rcv_call_logs).getAdapter().getItemCount());

        // Opening the dial pad makes its own permission check, so it is denied again here to show
        // the recent list asks and loads separately.
        shadowOf(app).denyPermissions("android.permission.READ_CALL_LOG");
        click(dialer, R.id.img_dial);
        assertNull(list(dialer, R.id.rcv_recent_contacts).getAdapter());
        shadowOf(app).grantPermissions("android.permission.READ_CALL_LOG");
        grantLastRequest(dialer);
        assertEquals(1, list(dialer, R.id.rcv_recent_contacts).getAdapter().getItemCount());
    }

    @Test
    public void favouritesShowOnlyStarredContactsAndCall() {
        // Only Ann is starred, so the favourites list holds one row.
        contact("1", "Ann", "5550101", true);
        contact("2", "Bob", "5550102", false);
        DialpadActivity dialer = openDialer(new Intent());
        RecyclerView favourites = list(dialer, R.id.rcv_favorite);
        assertEquals(1, favourites.getAdapter().getItemCount());
        View ann = favourites.getChildAt(0);
        assertEquals("Ann", ((TextView) ann.findViewById(R.id.tv_name)).getText().toString());
        ann.performClick();
        assertEquals("tel:5550101", shadowOf(dialer).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactsHaveHeadersSearchAndFastScroll() {
        contact("1", "Ann", "5550101", false);
        contact("2", "Bob", "5550102", false);
        contact("3", "Bea", "5550103", false);
        DialpadActivity dialer = openDialer(new Intent());
        ((TabLayout) view(dialer, R.id.tabLayout)).getTabAt(2).select();
        idle(10);
        RecyclerView contacts = list(dialer, R.id.rcv_all_contact);
        // Three contacts under two letters give five rows: header A, Ann, header B, and then Bea
        // and Bob.
        assertEquals(5, contacts.getAdapter().getItemCount());
        assertEquals("A", ((TextView) contacts.getChildAt(0).findViewById(R.id.headerTitleTextview)).getText().toString());
        assertEquals("B", ((TextView) contacts.getChildAt(2).findViewById(R.id.headerTitleTextview)).getText().toString());

        FastScroller scroller = (FastScroller) view(dialer, R.id.fastscroll);
        scroller.layout(300, 0, 320, 400);
        long now = SystemClock.uptimeMillis();
        // The scroller is laid out 400 pixels tall, so a touch at y 400 lands on its bottom edge,
        // the last section, and the bubble shows "B".
        scroller.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        assertEquals("B", ((TextView) scroller.getChildAt(0)).getText().toString());

        ((EditText) view(dialer, R.id.et_search)).setText("b");
        RecyclerView found = list(dialer, R.id.rcv_all_search);
        assertEquals(View.VISIBLE, view(dialer, R.id.relative_search).getVisibility());
        // "b" matches Bea and Bob but not Ann, and Bea comes first, so tapping that row calls
        // 5550103.
        assertEquals(2, found.getAdapter().getItemCount());
        found.getChildAt(0).performClick();
        assertEquals("tel:5550103", shadowOf(dialer).getNextStartedActivity().getDataString());
    }

    @Test
    public void addContactSavesNameNumberAndCameraPhotoAndRefusesBothEmpty() {
        DialpadActivity dialer = openDialer(new Intent());
        ((TabLayout) view(dialer, R.id.tabLayout)).getTabAt(2).select();
        assertEquals(View.VISIBLE, view(dialer, R.id.img_add_contact).getVisibility());
        click(dialer, R.id.img_add_contact);
        Dialog form = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.img_add).performClick();
        // With both name and number empty, saving shows the toast and inserts nothing.
        assertEquals("Please Enter Name & Number First", ShadowToast.getTextOfLatestToast());
        assertTrue(insertedContactData().isEmpty());

        shadowOf(app).denyPermissions("android.permission.CAMERA");
        form.findViewById(R.id.img_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_camera).performClick();
        // With the camera denied, tapping the camera only starts a permission request, and no
        // capture intent follows.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(dialer).getNextStartedActivity().getAction());
        assertNull(shadowOf(dialer).getNextStartedActivity());
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        form.findViewById(R.id.img_add_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_camera).performClick();
        // takePhoto answers the capture started by the click above, and the app then shows the
        // picture as a rounded drawable.
        takePhoto(dialer, Color.BLUE);
        assertTrue(((ImageView) form.findViewById(R.id.img_profile)).getDrawable() instanceof RoundedBitmapDrawable);

        ((EditText) form.findViewById(R.id.et_name)).setText("Cleo");
        ((EditText) form.findViewById(R.id.et_number)).setText("5550199");
        form.findViewById(R.id.img_add).performClick();
        // A save writes a name row, a phone row and a photo row; the photo row's data1 is unset,
        // so it reads "=null".
        assertTrue(insertedContactData().contains("vnd.android.cursor.item/name=Cleo"));
        assertTrue(insertedContactData().contains("vnd.android.cursor.item/phone_v2=5550199"));
        assertTrue(insertedContactData().contains("vnd.android.cursor.item/photo=null"));
        // A successful save dismisses the form.
        assertFalse(form.isShowing());

        click(dialer, R.id.img_add_contact);
        Dialog next = ShadowDialog.getLatestDialog();
        ((EditText) next.findViewById(R.id.et_name)).setText("Dan");
        next.findViewById(R.id.img_add).performClick();
        assertTrue(insertedContactData().contains("vnd.android.cursor.item/name=Dan"));
        // Dan was saved with no picture, so no second photo row was written.
        assertEquals(1, Collections.frequency(insertedContactData(), "vnd.android.cursor.item/photo=null"));
    }
}
