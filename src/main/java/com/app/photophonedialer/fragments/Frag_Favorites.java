/*
 * Shows starred contacts in a two-column grid and a filtered list for search. onCreateView keeps
 * the views and host activity in static fields and requests a set of permissions. On API 23 and
 * later the favourites load only from the permission handler's success callback; earlier versions
 * load at once. loadFav decodes a placeholder image, getFavoriteContacts refills the shared static
 * contact list from the contacts provider, and the grid is bound to it. The static filter and
 * updateList work on that list, switching between the grid and the search list. That lets code
 * outside the fragment drive the search.
 */
package com.app.photophonedialer.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.photophonedialer.Adapter.Favorites_Adapter;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.RequestPermissionHandler;
import com.app.photophonedialer.modal.ContactVO;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Frag_Favorites extends Fragment {

    View v;
    public static Context con;
    public static Favorites_Adapter adapter;
    public static RecyclerView rcv_favorite, rcv_favorite_search;
    /**
     * One shared instance: getFavoriteContacts clears and refills it, and filter reads it.
     */
    public static List<ContactVO> contactVOList = new ArrayList<>();
    public static List<String> letters = new ArrayList<>();
    Map contactMap = new HashMap();
    public static final int READ_LOGS = 222;

    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    public RequestPermissionHandler mRequestPermissionHandler;
    public String permisions[] = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.RECEIVE_SMS
    };
    /**
     * Declared but never read. The API 23+ path loads favourites through the success callback of
     * loadFavoritesWhenPermitted instead.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};

    Runnable favRunnable;
    /**
     * Placeholder decoded in loadFav and given to contacts without a photo whose name does not
     * start with a letter.
     */
    public static Bitmap bmp;
    /**
     * Holds the image chosen for the current phone row; after the inner loop it holds the value
     * for the contact's last row.
     */
    public static Bitmap bp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.frag_favorite, container, false);
        rcv_favorite = v.findViewById(R.id.rcv_favorite);
        rcv_favorite_search = v.findViewById(R.id.rcv_favorite_search);

        con = getActivity();

        mRequestPermissionHandler = new RequestPermissionHandler();
        handleButtonClicked();


        favRunnable = new Runnable() {
            @Override
            public void run() {

                loadFav();

            }
        };

        // Runtime permissions apply only from API 23; older versions load the favourites straight
        // away.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            loadFavoritesWhenPermitted();

        } else {

            favRunnable.run();
        }


        return v;
    }

    /**
     * bmp must be decoded before getFavoriteContacts runs, because that method hands it out as the
     * placeholder.
     */
    public void loadFav() {

        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.contact_images);

        getFavoriteContacts();
        adapter = new Favorites_Adapter(getActivity(), contactVOList);
        rcv_favorite.setAdapter(adapter);
        rcv_favorite.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    /**
     * Both callbacks are empty. getFavoriteContacts also calls this, so every load asks for the
     * permissions again.
     */
    public void handleButtonClicked() {
        mRequestPermissionHandler.requestPermission(getActivity(), permisions, MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void loadFavoritesWhenPermitted() {
        // The load runs only on onSuccess; on failure nothing is loaded and the grid gets no
        // adapter.
        mRequestPermissionHandler.requestPermission(getActivity(), permisions, MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                favRunnable.run();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Non-null text keeps contacts whose name contains the text, ignoring case: "an" matches both
     * "Dana" and "ANNA". An empty string matches every contact, because contains("") is true. Null
     * restores the grid with the full list. Both branches use the static con set in onCreateView.
     */
    public static void filter(String text) {


        if (text != null) {

            List<ContactVO> temp = new ArrayList();
            List<ContactVO> temp1 = new ArrayList();
            temp.clear();
            temp1.clear();
            for (ContactVO vo : contactVOList) {

                if (vo.getContactName().toLowerCase().contains(text.toLowerCase())) {

                    Log.e("match", "" + vo.getContactName());
                    temp.add(vo);
                }
            }

            updateList(temp);

        } else {

            rcv_favorite_search.setVisibility(View.GONE);
            rcv_favorite.setVisibility(View.VISIBLE);

            adapter = new Favorites_Adapter(con, contactVOList);
            rcv_favorite.setAdapter(adapter);
            rcv_favorite.setLayoutManager(new GridLayoutManager(con, 2));
        }
    }

    /**
     * Rebuilds contactVOList from starred contacts sorted by display name. Each contact with
     * phones adds exactly one entry, which takes the name, number and photo of its last phone row.
     */
    public void getFavoriteContacts() {

        handleButtonClicked();
        contactVOList.clear();
        Set<String> mSet = new HashSet<String>();
        Uri urii = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.STARRED};
        // The selection starred='1' keeps only favourites. The null projection returns all
        // columns, including HAS_PHONE_NUMBER, which is read below.
        Cursor cursor = getActivity().getContentResolver().query(urii, null, "starred=" + "'1'", null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        // Declared outside both loops so the last phone row's values are still available when the
        // entry is built after the inner loop.
        String name = null, number = null, uri = null;
        String contactId = null;

        if (cursor != null) {

            while (cursor.moveToNext()) {

                contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // Contacts whose HAS_PHONE_NUMBER is 0 are skipped and get no entry.
                if (Integer.parseInt(hasPhone) > 0) {

                    // Fetches every phone row of this contact by matching CONTACT_ID to the id
                    // just read.
                    Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            + " = " + contactId, null, null);

                    if (phones != null) {
                        while (phones.moveToNext()) {

                            name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            uri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

                            // Assumes every phone row has a display name; a null name throws
                            // here, and a space stands in for the first character of an empty one.
                            Character character = name.isEmpty() ? ' ' : name.charAt(0);
                            // The image is chosen in this order: a photo URI loads the photo;
                            // otherwise a name starting with a letter gets null; anything else
                            // gets the placeholder. For example, "Bob" with no photo gets null,
                            // while "7 Eleven" with no photo gets bmp.
                            if (uri != null) {
                                // If loading fails, the contact has no image, not the previous
                                // contact's one.
                                bp = null;

                                try {
                                    bp = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.parse(uri));
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else if (Character.isLetter(character)) {

                                bp = null;

                            } else {

                                bp = bmp;
                            }

                            Log.i("Number", number);
                        }
                        // Added once per contact, after all its phone rows are read, so a contact
                        // with several numbers shows only the last one.
                        ContactVO vo = new ContactVO(getActivity());
                        vo.setContactID(contactId);
                        vo.setContactName(name);
                        vo.setContactNumber(number);
                        vo.setContactImage(bp);
                        contactVOList.add(vo);
                        phones.close();
                    }
                }
            }
            cursor.close();
        }

        Log.e("FAVORITE", "" + contactVOList.size());
    }

    @SuppressLint("WrongConstant")
    public static void updateList(List<ContactVO> list) {

        rcv_favorite.setVisibility(View.GONE);

        rcv_favorite_search.setVisibility(View.VISIBLE);
        rcv_favorite_search.setLayoutManager(new LinearLayoutManager(con));

        adapter = new Favorites_Adapter(con, list);
        rcv_favorite_search.setAdapter(adapter);
    }
}
