/*
 * Shows the device contacts as an alphabetical list with letter headers and a fast scroller, plus
 * a search list filtered by name. Permissions are requested through RequestPermissionHandler. On
 * Android M and up, contacts load only after it reports success; below M they load at once. Views,
 * the list, the adapter and the context are static, so the static filter, updateList and
 * GetContactsIntoArrayList need onCreateView to have run first. Typing switches between the two
 * RecyclerViews: non-empty text shows matches, and empty text restores the full list.
 */
package com.app.photophonedialer.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Adapter.Contacts_Adapter;
import com.app.photophonedialer.Adapter.CountriesAdapter;
import com.app.photophonedialer.R;
import com.app.photophonedialer.Utill;
import com.app.photophonedialer.Utils;
import com.app.photophonedialer.handler.RequestPermissionHandler;
import com.app.photophonedialer.modal.ContactVO;
import com.futuremind.recyclerviewfastscroll.FastScroller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Frag_All_Contacts extends Fragment {

    // request code used to identify the permission request.
    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;

    View v;
    int screenheight, screenwidth;
    EditText et_search;
    public static Context con;
    /**
     * Holds header rows and contact rows in display order; GetContactsIntoArrayList rebuilds it in
     * place, and the adapters share it.
     */
    public static List<ContactVO> contactList = new ArrayList<>();
    /**
     * The full set asked for by both permission helpers; the same array is requested on every
     * call.
     */
    public static String[] permisions={Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CALL_PHONE,Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.PROCESS_OUTGOING_CALLS,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG,Manifest.permission.RECEIVE_SMS};
    /**
     * bmp holds the picture decoded in loadContacts; bp is reused as scratch space for each
     * contact's image while the list is built.
     */
    public static Bitmap bp, bmp;
    public static FastScroller fastScroller;
    public static RelativeLayout relative_search_bg, relative_contact, relative_search;
    public static RecyclerView rcv_all_contacts, rcv_all_search;
    DisplayMetrics metrics;
    public static CountriesAdapter adapter;
    ImageView img_serach;
    Runnable contactRunnable;

    // should handle request permission.
    // you may want to create one manager and use it everywhere.
    public static RequestPermissionHandler mRequestPermissionHandler;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        v = inflater.inflate(R.layout.frag_all_contacts, container, false);

        relative_search = (RelativeLayout) v.findViewById(R.id.relative_search);
        relative_contact = (RelativeLayout) v.findViewById(R.id.relative_contact);
        relative_search_bg = (RelativeLayout) v.findViewById(R.id.relative_search_bg);

        rcv_all_contacts = (RecyclerView) v.findViewById(R.id.rcv_all_contact);
        rcv_all_search = (RecyclerView) v.findViewById(R.id.rcv_all_search);

        et_search = (EditText) v.findViewById(R.id.et_search);
        fastScroller = (FastScroller) v.findViewById(R.id.fastscroll);
        fastScroller.setBubbleTextAppearance(R.style.StyledScrollerTextAppearance);
        img_serach = (ImageView) v.findViewById(R.id.img_serach);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        // Stored in a static so the static helpers can reach the activity. It must be set before
        // handleButtonClicked below, which casts it to Activity.
        con=getActivity();

        RelativeLayout.LayoutParams parms_one = (RelativeLayout.LayoutParams) relative_search_bg.getLayoutParams();
        // Sizes scale from a 1080x1920 reference. On a 720x1280 screen the bar is 984*720/1080 =
        // 656 px wide and 120*1280/1920 = 80 px tall, with margins of 720/35 = 20 px.
        parms_one.width = 984 * screenwidth / 1080;
        parms_one.height = 120 * screenheight / 1920;
        parms_one.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parms_one.setMargins(screenwidth / 35, screenwidth / 35, screenwidth / 35, screenwidth / 35);
        relative_search_bg.setLayoutParams(parms_one);

        LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) img_serach.getLayoutParams();
        // Same scaling: 50*720/1080 = 33 px wide on a 720-px-wide screen.
        parms.width = 50 * screenwidth / 1080;
        parms.height = 50 * screenheight / 1920;
        img_serach.setLayoutParams(parms);

        mRequestPermissionHandler = new RequestPermissionHandler();

        handleButtonClicked();

        contactRunnable=new Runnable() {
            @Override
            public void run() {
                loadContacts();
            }
        };

        // From M on, permissions are granted at runtime, so contacts load only from the success
        // callback; earlier versions granted them at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadContactsWhenPermitted();
        }
        else
        {
            contactRunnable.run();
        }

        et_search.setFocusableInTouchMode(true);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text filters. Clearing the field restores the full list, shows the
                // contact panel and hides the keyboard.
                if (s.length() != 0) {
                    filter(s.toString());
                } else if (s.length()==0) {
                    filter(null);
                    relative_contact.setVisibility(View.VISIBLE);
                    relative_search.setVisibility(View.GONE);
                    Utils.hideKeyBoard(et_search);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return v;
    }

    /**
     * Must run on the UI thread after the views exist. It fills contactList, attaches a new
     * CountriesAdapter, binds the fast scroller to that same RecyclerView and sets
     * Utill.is_contact.
     */
    public void loadContacts(){

        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.contact_images);


        GetContactsIntoArrayList();

        adapter = new CountriesAdapter(getActivity(), contactList);
        rcv_all_contacts.setAdapter(adapter);
        rcv_all_contacts.setLayoutManager(new LinearLayoutManager(getContext()));
        // you must set RecyclerView here :)
        fastScroller.setRecyclerView(rcv_all_contacts);
        Utill.is_contact=true;


    }


    /**
     * Requests the whole permission array with callbacks that do nothing. It is also called from
     * GetContactsIntoArrayList, so every contact load asks again.
     */
    public static void handleButtonClicked() {
        mRequestPermissionHandler.requestPermission((Activity) con,
                permisions,
                MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * Makes the same request as handleButtonClicked, but success runs contactRunnable, which loads
     * the list; on failure the list stays empty.
     */
    public void loadContactsWhenPermitted() {
        mRequestPermissionHandler.requestPermission((Activity) con,
                permisions,
                MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {

                    @Override
                    public void onSuccess() {
                        contactRunnable.run();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }


    /**
     * With text, keeps the non-header rows whose name contains it, ignoring case, and shows them
     * in the search list; e.g. "al" matches "Alice" and "Sal". Header rows are left out. With
     * null, hides the search panel and rebuilds the full-list adapter from contactList.
     */
    public static void filter(String text) {
        //new array list that will hold the filtered data
        if (text != null) {
            List<ContactVO> filterdNames = new ArrayList<>();
            filterdNames.clear();

            Set<ContactVO> contactVOSet = new HashSet<ContactVO>();

            contactVOSet.clear();


            //looping through existing elements
            for (ContactVO s : contactList) {

                if (!s.getIs_Header()) {
                    //if the existing elements contains the search input
                    if (s.getContactName().toLowerCase().contains(text.toLowerCase())) {
                        Log.e("match", "" + s.getContactName());
                        //adding the element to filtered list
                        filterdNames.add(s);

                    }
                }
            }

            //calling a method of the adapter class and passing the filtered list
            updateList(filterdNames);
        }
        else
        {
            relative_search.setVisibility(View.GONE);
            relative_contact.setVisibility(View.VISIBLE);

            adapter = new CountriesAdapter(con, contactList);
            rcv_all_contacts.setAdapter(adapter);
            rcv_all_contacts.setLayoutManager(new LinearLayoutManager(con));
            // you must set RecyclerView here :)
            fastScroller.setRecyclerView(rcv_all_contacts);

        }
    }

    /**
     * Shows the search panel in place of the full list and gives rcv_all_search a new adapter for
     * the given rows.
     */
    public static void updateList(List<ContactVO> list) {
        relative_contact.setVisibility(View.GONE);
        relative_search.setVisibility(View.VISIBLE);
        rcv_all_search.setLayoutManager(new LinearLayoutManager(con));
        rcv_all_search.setAdapter(new Contacts_Adapter(con, list));
    }


    //read the contacts list
    public static void GetContactsIntoArrayList() {
        String initial = "";
        String previousInitial = "";

        handleButtonClicked();

        // Cleared first so a repeated load rebuilds the list rather than adding duplicates.
        contactList.clear();

        final String[] PROJECTION = new String[]{

                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER


        };

        // Display names already added. A later phone row with the same name is skipped, so each
        // name appears once, with the number from its first row.
        HashSet<String> hashSet = new HashSet<String>();
        // Sorted by display name with localized collation, which keeps names with the same first
        // letter together so each header is added once per run of names.
        Cursor cur = con.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (cur != null) {
            while (cur.moveToNext()) {

                String Contact_Name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                if (!hashSet.contains(Contact_Name)) {
                    hashSet.add(Contact_Name);

                    String NAME = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String PHONE_NUMBER = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String ContactID = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String Profile_Image = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    // A space stands in for the first character of an empty display name.
                    char nName = NAME.isEmpty() ? ' ' : NAME.charAt(0);

                    // Image choice: a photo URI is loaded through the content resolver; a letter
                    // initial without a photo gets null; any other initial, such as a digit, gets
                    // bmp.
                    if (Profile_Image != null) {

                        // If loading fails, the contact has no image, rather than the previous
                        // contact's one left in the shared static bp.
                        bp = null;
                        try {
                            bp = MediaStore.Images.Media.getBitmap(con.getContentResolver(), Uri.parse(Profile_Image));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (Character.isLetter(nName)) {
                        bp = null;

                    } else {
                        bp = bmp;
                    }
                    ContactVO objcontact = new ContactVO(con);

                    // add a header row whenever the initial letter changes
                    Character firstLetter = Character.toUpperCase(nName);
                    // All non-letter initials share the "#" header. For example, names Adam, Alice
                    // and Bob give the rows: header A, Adam, Alice, header B, Bob.
                    if (Character.isLetter(firstLetter))
                        initial = firstLetter.toString();
                    else
                        initial = "#";
                    if (!TextUtils.equals(previousInitial, initial)) {
                        ContactVO header = new ContactVO(con);
                        header.setIs_Header(true);
                        header.setinitial(initial);
                        contactList.add(header);
                        previousInitial = initial;
                    }
                    objcontact.setContactID(ContactID);
                    objcontact.setContactNumber(PHONE_NUMBER);
                    objcontact.setContactName(NAME);
                    objcontact.setContactImage(bp);
                    objcontact.setIs_Header(false);
                    // Contact rows carry no initial; only header rows do.
                    objcontact.setinitial(null);
                    contactList.add(objcontact);
                }
            }

        }

        Log.e("contact", "" + contactList.size());
        cur.close();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }



}
