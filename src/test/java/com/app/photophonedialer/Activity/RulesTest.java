/*
 * Robolectric tests that drive the real dialer screens, the call receiver, the list adapters, the
 * block-list entry and the bitmap helpers against seeded contacts, calls and files. They pin
 * announcement repeats, grouping under initials, row icons and placeholders, duplicate numbers,
 * block-list equality, EXIF rotation with sampling, and the photo box.
 */
package com.app.photophonedialer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.provider.CallLog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.photophonedialer.Adapter.Contacts_Adapter;
import com.app.photophonedialer.Adapter.CountriesAdapter;
import com.app.photophonedialer.Adapter.Favorites_Adapter;
import com.app.photophonedialer.AppTest;
import com.app.photophonedialer.Flash.PhonecallReceiver;
import com.app.photophonedialer.R;
import com.app.photophonedialer.call_block.Blacklist;
import com.app.photophonedialer.fragments.Frag_All_Contacts;
import com.app.photophonedialer.modal.ContactVO;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The rules that the screens and receivers rest on. */
public class RulesTest extends AppTest {

    /**
     * Builds, sets up and shows the dialer, then idles before returning, so every test reads views
     * after the dialer has finished setting up.
     */
    private DialpadActivity dialer() {
        DialpadActivity dialer = Robolectric.buildActivity(DialpadActivity.class).setup().visible().get();
        idle(200);
        return dialer;
    }

    @Test
    public void announcementRepeatsOneThreeFiveOrSevenTimes() {
        contact("1", "Ann", "5550101", false);
        // A stored repeat of 0 is expected to give seven copies of the announcement, not none.
        int[] repeats = {1, 3, 5, 0};
        int[] copies = {1, 3, 5, 7};
        for (int i = 0; i < repeats.length; i++) {
            // commit rather than apply writes the values at once, so the receiver called next
            // reads them.
            app.getSharedPreferences("dialpad", 0).edit().putBoolean("call_announce", true).putInt("repeat", repeats[i]).commit();
            new PhonecallReceiver().onReceive(app, new Intent("android.intent.action.PHONE_STATE")
                    .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "5550101"));
            // The limit of -1 keeps trailing empty pieces, so pieces minus one counts every copy:
            // "Call From Ann Call From Ann" splits into "", " ", "" and gives 2, whereas the
            // default split drops the last piece and gives 1.
            assertEquals(copies[i], PhonecallReceiver.speak.split("Call From Ann", -1).length - 1);
        }
    }

    @Test
    public void contactsAreGroupedUnderInitialsWithHashForNonLetters() {
        contact("1", "Anna", "5550101", false);
        contact("2", "Amir", "5550102", false);
        contact("3", "Ben", "5550103", false);
        contact("4", "9 Lives", "5550104", false);
        // The only contact seeded with true, and the one the favourites list must show as its
        // single row; its empty name must land under the # header.
        contact("5", "", "5550105", true);
        DialpadActivity dialer = dialer();
        RecyclerView favourites = (RecyclerView) view(dialer, R.id.rcv_favorite);
        favourites.layout(0, 0, 320, 2000);
        assertEquals(1, favourites.getChildCount());
        ((TabLayout) view(dialer, R.id.tabLayout)).getTabAt(2).select();
        List<String> rows = new ArrayList<>();
        for (ContactVO row : Frag_All_Contacts.contactList) {
            rows.add(row.getIs_Header() ? "[" + row.getinitial() + "]" : row.getContactName());
        }
        // Non-letter names come first under #, with the empty name ahead of "9 Lives"; within A,
        // Amir sorts before Anna although Anna was added first.
        assertEquals("[[#], , 9 Lives, [A], Amir, Anna, [B], Ben]", rows.toString());
        // Position 1 is the empty-named contact under the # header, while position 0, the header
        // row itself, gives null.
        assertEquals("#", Frag_All_Contacts.adapter.getSectionTitle(1));
        assertNull(Frag_All_Contacts.adapter.getSectionTitle(0));
        RecyclerView shown = (RecyclerView) view(dialer, R.id.rcv_all_contact);
        shown.layout(0, 0, 320, 2000);
        // Three headers plus five contacts make eight rows, all of which fit in the 2000-pixel
        // height.
        assertEquals(8, shown.getChildCount());
    }

    @Test
    public void photoLessRowsShowTheLetterOrTheDefaultIconWhenRecycled() {
        List<ContactVO> contacts = new ArrayList<>();
        // "Ann" starts with a letter and "+1 Desk" does not, so the two rows take opposite
        // placeholder branches.
        for (String name : new String[]{"Ann", "+1 Desk"}) {
            ContactVO contact = new ContactVO(app);
            contact.setContactName(name);
            contact.setContactNumber("5550101");
            contacts.add(contact);
        }
        FrameLayout parent = new FrameLayout(app);
        RecyclerView.Adapter[] adapters = {new Contacts_Adapter(app, contacts), new Favorites_Adapter(app, contacts), new CountriesAdapter(app, contacts)};
        for (RecyclerView.Adapter adapter : adapters) {
            // All three adapters are given CountriesAdapter.CONTENT_VIEW as the view type.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, CountriesAdapter.CONTENT_VIEW);
            adapter.onBindViewHolder(row, 0);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.mateial_letter).getVisibility());
            // Binding row 1 into the same holder checks that a recycled row resets the letter's
            // visibility instead of keeping the earlier VISIBLE.
            adapter.onBindViewHolder(row, 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.mateial_letter).getVisibility());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.img_photo).getVisibility());
        }
    }

    @Test
    public void callLogRowsShowTheirTypeIconAndPlaceholder() {
        // The dates fall from 4000 to 1000, so the newest-first order puts the calls in the same
        // order as the icons array.
        call("5550101", CallLog.Calls.INCOMING_TYPE, 4000, 1, "Ann");
        call("5550102", CallLog.Calls.OUTGOING_TYPE, 3000, 1, null);
        call("5550103", CallLog.Calls.MISSED_TYPE, 2000, 1, null);
        call("5550104", CallLog.Calls.REJECTED_TYPE, 1000, 1, null);
        CallhistoryActivity history = Robolectric.buildActivity(CallhistoryActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) view(history, R.id.rcv_call_logs);
        // Measuring before layout makes the list create its child rows.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        int[] icons = {R.drawable.incoming, R.drawable.outgoing_1, R.drawable.missdcall, R.drawable.cancel_1};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.callImage);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Row 0 has the cached name "Ann", so it shows a letter; row 1 has no cached name and
        // falls back to its digits, so it shows the photo placeholder.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.mateial_letter).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_photo).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.mateial_letter).getVisibility());
    }

    @Test
    public void contactsSharingANumberShowOnce() {
        contact("1", "Ann", "5550101", false);
        // Shares Ann's number, so it must be dropped and leave two entries with Ann first.
        contact("2", "Annie", "5550101", false);
        contact("3", "Bob", "5550102", false);
        DialpadActivity dialer = dialer();
        click(dialer, R.id.img_dial);
        dialer.GetContactsIntoArrayList();
        assertEquals(2, dialer.contactList.size());
        assertEquals("Ann", dialer.contactList.get(0).getContactName());
    }

    @Test
    public void blockListMatchesNumbersOnly() {
        assertTrue(new Blacklist("+15550101").equals(new Blacklist("+15550101")));
        assertFalse(new Blacklist("+15550101").equals(new Blacklist("+15550102")));
        // An entry built without a number must not equal one that has a number.
        assertFalse(new Blacklist("+15550101").equals(new Blacklist()));
        List<Blacklist> list = new ArrayList<>();
        list.add(new Blacklist("5550101"));
        // contains goes through equals, so a new entry with the same number counts as already
        // listed.
        assertTrue(list.contains(new Blacklist("5550101")));
    }

    @Test
    public void photosAreTurnedUprightByTheirExifOrientation() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x20 JPEG whose EXIF data is then marked as rotated by 90 degrees.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The orientation is read from the file, not from the bitmap, so a blank bitmap of the
        // same size is enough; rotating 40x20 by 90 degrees gives 20x40.
        Bitmap upright = AdjustBitmap.adjustImageOrientation(photo, Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        assertNull(AdjustBitmap.adjustImageOrientation(photo, null));

        // With maxSize 30 the sample size goes from 1 to 2, since 40 is over 30 and 40/2 = 20 is
        // not, so the decode is 20x10 and the rotation makes it 10x20.
        Bitmap fromPicker = AdjustBitmap.getCorrectlyOrientedImage(app, android.net.Uri.fromFile(photo), 30);
        assertEquals(10, fromPicker.getWidth());
        assertEquals(20, fromPicker.getHeight());
    }

    @Test
    public void contactPhotoKeepsItsAspectRatioInsideTheBox() {
        DialpadActivity dialer = dialer();
        // Both inputs have a 2:1 shape, wide and tall, to check that the ratio survives within
        // 0.05.
        Bitmap wide = dialer.bitmapResize(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888));
        Bitmap tall = dialer.bitmapResize(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888));
        assertEquals(2.0, (double) wide.getWidth() / wide.getHeight(), 0.05);
        assertEquals(0.5, (double) tall.getWidth() / tall.getHeight(), 0.05);
        // The limit is multiplied before it is divided so the integer math keeps its precision; on
        // a 1080-pixel-wide screen the box is 304 pixels wide.
        assertTrue(wide.getWidth() <= dialer.ScreenWidth * 304 / 1080);
        assertTrue(tall.getHeight() <= dialer.ScreenHeight * 304 / 1920);
    }
}
