/*
 * Shows the stored blocked numbers in a list, lets the user delete one by long-pressing it and
 * confirming, and opens AddToBlocklistActivity from a button, sometimes through MyAds first.
 * onCreate sizes views against a 1080x1920 reference screen and adds a header row built from the
 * same list_item layout, so list positions run one ahead of blockList indexes. onResume reloads
 * blockList from BlacklistDAO, installs a fresh adapter over it and adds a "No Record Found"
 * footer when it is empty. The delete dialog acts on selectedRecordPosition, which the long-click
 * handler sets. A full wake lock is held from onResume to onPause, and a consent flag is stored
 * once a network is available.
 */
package com.app.photophonedialer.Activity.Setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.app.photophonedialer.Activity.BlockContact.AddToBlocklistActivity;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.NativeCommon;
import com.app.photophonedialer.R;
import com.app.photophonedialer.call_block.Blacklist;
import com.app.photophonedialer.call_block.BlacklistDAO;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.List;

public class CallBlockActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    AppCompatActivity activity;
    ConnectionDetector cd;
    ImageView img_back;

    RelativeLayout relative_title;


    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press first; super then does the default back handling.
        StartAppAd.onBackPressed(this);

        super.onBackPressed();
    }

    private Button add_blacklist_btn;
    private BlacklistDAO blacklistDAO;
    /**
     * Shared by the adapter and the delete dialog, and replaced with a freshly loaded list on
     * every onResume.
     */
    public static List<Blacklist> blockList;
    public ListView listview;
    /**
     * Index into blockList, not into the list view; -1 means nothing is selected, and it is reset
     * to -1 after a delete.
     */
    private int selectedRecordPosition = -1;

    DisplayMetrics metrics;
    int screenwidth, screenheight;
    PowerManager.WakeLock wl;

    /**
     * Hands the banner and native containers from the layout to BannerCommon and NativeCommon.
     */
    private void Addbind() {
        RelativeLayout BannerContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(this, BannerContainer);
        FrameLayout NativeContainar = (FrameLayout) findViewById(R.id.NativeContainar);
        new NativeCommon(this, NativeContainar);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_block);

        // The flag is written only when it is still unset and a network is connected; otherwise it
        // stays unset and the check runs again on the next onCreate.
        if (!isConsentDone()) {
            if (isNetworkAvailable()) {
                setPref();
            }
        }

        cd = new ConnectionDetector(this);
        activity = this;

        Addbind();

        add_blacklist_btn = (Button) findViewById(R.id.add_blacklist_btn);

        relative_title = (RelativeLayout) findViewById(R.id.relative_title);

        img_back = (ImageView) findViewById(R.id.img_back);


        add_blacklist_btn.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);

//        Keeps the screen on, acquired in onResume
        PowerManager pm = (PowerManager) getSystemService(getApplicationContext().POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;


        LinearLayout.LayoutParams Img_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Sizes scale from a 1080x1920 reference with truncating integer division, e.g. on a
        // 720x1280 screen: 60*720/1080 = 40 wide and 60*1280/1920 = 40 high.
        Img_back.width = (60 * screenwidth) / 1080;
        Img_back.height = (60 * screenheight) / 1920;
        Img_back.gravity = Gravity.CENTER;
        img_back.setLayoutParams(Img_back);

        TableLayout.LayoutParams listview_params = (TableLayout.LayoutParams) listview.getLayoutParams();
        // 999/1080 of the screen width, e.g. 999 px on a 1080-wide screen and 666 px on a 720-wide
        // one; the height follows the content.
        listview_params.width = (999 * screenwidth) / 1080;
        listview_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        listview_params.gravity = Gravity.CENTER;
        listview.setLayoutParams(listview_params);

        RelativeLayout.LayoutParams relative_title_params = (RelativeLayout.LayoutParams) relative_title.getLayoutParams();
        relative_title_params.width = screenwidth;
        relative_title_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Top and bottom margins are one fifteenth of the width, e.g. 72 px on a 1080-wide screen.
        relative_title_params.setMargins(0, screenwidth / 15, 0, screenwidth / 15);
        relative_title.setLayoutParams(relative_title_params);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header uses the row layout and the same sizing as the data rows, so it fills list
        // position 0 and pushes every record down one position.
        View headerView = inflater.inflate(R.layout.list_item, listview, false);

        TableRow tableRow = (TableRow) headerView.findViewById(R.id.tableRow);
        LinearLayout layout = (LinearLayout) headerView.findViewById(R.id.main);

        LinearLayout.LayoutParams list_params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        list_params.width = (999 * screenwidth) / 1080;
        // 114/1920 of the screen height, e.g. 114 px at 1920 high and 76 px at 1280 high.
        list_params.height = (114 * screenheight) / 1920;
        list_params.gravity = Gravity.CENTER;
        layout.setLayoutParams(list_params);

        // A new TableLayout.LayoutParams replaces the row's params, with the same width and height
        // as the inner layout.
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
        lp.width = (999 * screenwidth) / 1080;
        lp.height = (114 * screenheight) / 1920;
        tableRow.setLayoutParams(lp);
        // Adding the header makes ListView wrap each adapter in a HeaderViewListAdapter, which the
        // delete dialog unwraps. Older Android versions require the header to be added before
        // setAdapter, which here happens later, in onResume.
        listview.addHeaderView(headerView);
        listview.setOnItemLongClickListener(this);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Adds the footer only for an empty list. onResume removes a trailing child before it
     * rebuilds, so the footer is not stacked on each resume.
     */
    private void populateNoRecordMsg() {
        if (blockList.size() == 0) {
            TextView noRecordTextview = new TextView(this);
            noRecordTextview.setPadding(5, 5, 5, 5);
            noRecordTextview.setTextSize(15f);
            noRecordTextview.setText("No Record Found !!");
            listview.addFooterView(noRecordTextview);
        }
    }

    @Override
    public void onClick(View view) {
        // Online with no loaded ad: the target class goes to MyAds.AdShowQue instead of being
        // started here. Online with a loaded ad, or offline: the screen starts directly.
        if (cd.isConnectingToInternet()) {
            if (!MyAds.AdLoadedFlag) {
                MyAds.AdShowQue(CallBlockActivity.this, activity, AddToBlocklistActivity.class, "");
            } else {

                startActivity(new Intent(this, AddToBlocklistActivity.class));
            }
        } else {
            startActivity(new Intent(this, AddToBlocklistActivity.class));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header, which is ignored. Other positions map to blockList by
        // subtracting one, e.g. position 3 selects blockList index 2. Returning true consumes the
        // long press.
        if (position > 0) {
            selectedRecordPosition = position - 1;
            showDialog();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the lock is held only while this screen is in the
        // foreground.
        wl.acquire();

        // Reloading on each resume makes numbers added in AddToBlocklistActivity show up when the
        // user comes back.
        blacklistDAO = new BlacklistDAO(this);
        blockList = blacklistDAO.getAllBlacklist();
        if (listview.getChildCount() > 1) {
            listview.removeFooterView(listview.getChildAt(listview.getChildCount() - 1));
        }
        // The adapter wraps blockList itself, so removing from blockList in the dialog also
        // changes what the adapter shows.
        listview.setAdapter(new CustomArrayAdapter(this, R.layout.list_item, blockList));

        populateNoRecordMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you Really want to delete the selected record ?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The record is deleted from storage before it is removed from the list.
                    // Removing it first would shift the indexes, so the get would return a
                    // different record. Any exception is printed and the remaining steps are
                    // skipped.
                    blacklistDAO.delete(blockList.get(selectedRecordPosition));
                    blockList.remove(selectedRecordPosition);
                    // The adapter wraps the same list object; it is told that the list changed.
                    ((ArrayAdapter) ((HeaderViewListAdapter) listview.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    selectedRecordPosition = -1;
                    // If that was the last record, the no-record footer appears now rather than on
                    // the next resume.
                    populateNoRecordMsg();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Nothing happen
            }
        });
        builder.create().show();
    }

    /**
     * Reads rows from the list passed to super, back through records as Blacklist objects, so the
     * row count and the row data come from one list.
     */
    public class CustomArrayAdapter extends ArrayAdapter<String> {
        private List<Blacklist> records;
        private LayoutInflater inflater;
        TableRow tableRow;
        LinearLayout layout;

        public CustomArrayAdapter(Context context, int resourceId, List records) {
            super(context, resourceId, records);
            this.records = records;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Recycled rows are reused; a row is inflated only when the list view supplies none.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item, parent, false);
            }

            Blacklist record = records.get(position);

            // Stored in fields, but reassigned on every call and only used within it.
            tableRow = (TableRow) view.findViewById(R.id.tableRow);
            layout = (LinearLayout) view.findViewById(R.id.main);

            LinearLayout.LayoutParams list_params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            list_params.width = (999 * screenwidth) / 1080;
            list_params.height = (114 * screenheight) / 1920;
            list_params.gravity = Gravity.CENTER;
            layout.setLayoutParams(list_params);

            TableLayout.LayoutParams lp = new TableLayout.LayoutParams();
            lp.width = (999 * screenwidth) / 1080;
            lp.height = (114 * screenheight) / 1920;
            tableRow.setLayoutParams(lp);

            TextView serialTv = (TextView) view.findViewById(R.id.serial_tv);
            // The serial number counts from 1 within the adapter and leaves out the header, e.g.
            // the first record shows "1".
            serialTv.setText(position + 1 + "");

            TextView phoneTv = (TextView) view.findViewById(R.id.phone_number_tv);
            phoneTv.setText(record.phoneNumber);

            return view;
        }
    }

    /**
     * Stores isDone=true in the "consentpreff" file; apply writes it asynchronously.
     */
    void setPref() {
        SharedPreferences mPrefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Returns false when the key has never been written.
     */
    boolean isConsentDone() {
        SharedPreferences mPrefs = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return mPrefs.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, and also when one exists but is
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
