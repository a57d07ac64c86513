/*
 * Hosts a tabbed ViewPager and a dial pad overlay that hides the pager while it is open, along
 * with a dialog that adds a new contact with a photo. onCreate shows a progress dialog, scales the
 * top icons and waits 100 ms before wiring the pager, the saved background, the tab and popup
 * listeners and the add-contact dialog. Tapping the dial button calls DialerScreen, which binds
 * the keys, loads call logs once permissions allow and applies the saved font, colors and
 * background. The dialog's save button gets its listener only in callHome, which runs at the end
 * of an interstitial chain (com.facebook.ads, then AdMob, then StartApp) or straight away when
 * offline. Camera and gallery photos come back through onActivityResult into imageBMP, which the
 * save button passes to addContact for a single batch insert.
 */
package com.app.photophonedialer.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telecom.PhoneAccountHandle;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.photophonedialer.Adapter.Call_Logs_Adapter;
import com.app.photophonedialer.Adapter.Contacts_Adapter;
import com.app.photophonedialer.Adapter.CountriesAdapter;
import com.app.photophonedialer.Adapter.VP_Adapter;
import com.app.photophonedialer.handler.Function;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.CommonUtils;
import com.app.photophonedialer.PrivacyPolicyActivity;
import com.app.photophonedialer.R;
import com.app.photophonedialer.TelephonyInfo;
import com.app.photophonedialer.Utils;
import com.app.photophonedialer.fragments.Frag_All_Contacts;
import com.app.photophonedialer.fragments.Frag_Call_Logs;
import com.app.photophonedialer.modal.ContactVO;
import com.app.photophonedialer.modal.LogObject;
import com.app.photophonedialer.modal.LogsManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * View sizes are scaled from a 1080 x 1920 reference design: a width designed as v pixels becomes
 * ScreenWidth*v/1080 and a height becomes ScreenHeight*v/1920. For example, 83 on a 720-pixel-wide
 * screen gives 83*720/1080 = 55 with integer division. Most state lives in fields so that the
 * delayed runnable, DialerScreen, the ad callbacks and onActivityResult can all reach it.
 */
public class DialpadActivity extends AppCompatActivity {

    /**
     * Save button of the newest add-contact dialog; it has no click listener until callHome runs.
     */
    Button button;
    ViewPager viewPager;
    VP_Adapter adapter;
    ImageView img_dial,img_add_contact,img_more,img_profile,img_settings;
    TabLayout tabLayout;
    LinearLayout layout_dialer;
    RecyclerView rcv_recent_calls;
    DisplayMetrics metrics;
    TelephonyInfo telephonyInfo;
    /**
     * et_number is the dial pad field. editText, editText2 and editText3 are the number, name and
     * email fields of the current add-contact dialog, and editText4 to editText6 are copies of
     * them made when save is tapped.
     */
    EditText et_number,editText,editText2,editText3,editText4,editText5,editText6;
    TextView tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,
            tv_seven,tv_eight,tv_nine,tv_star,tv_zero,tv_hash;
    ImageView img_call,img_call_audio,img_clear,img_search,img_hide;
    /**
     * Content URI for mTemp, handed to the camera app as its output target.
     */
    Uri imageUri;
    RelativeLayout layout_dialedpad,relative_number,nv,relative_dialpad;
    /**
     * bmp is the launcher icon, used as the default contact image; bp holds each contact's image
     * while the list is built; imageBMP is the photo picked for the new contact, reset to null
     * whenever a dialog opens.
     */
    Bitmap bmp,bp,imageBMP;
    /**
     * Pixel size of the display, read once in onCreate; every scaled width and height below is
     * computed from these two values.
     */
    int ScreenHeight,ScreenWidth;
    /**
     * Request code for the camera permission. onRequestPermissionsResult only checks
     * requiredPermissions, so granting the camera starts nothing by itself and the user must tap
     * the camera icon again.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Static, so the list outlives this activity; loadLogs clears it and then replaces it with a
     * new list.
     */
    public static List<LogObject> callLogs=new ArrayList<>();
    /**
     * CAMERA_CAPTURE_CODE and Gallery_Code are the request codes that onActivityResult uses to
     * tell the camera result from the gallery result.
     */
    public static final int CAMERA_CAPTURE_CODE = 11;
    public static final int Gallery_Code = 12;
    /**
     * Request code passed by DialerScreen; it is the one code for which onRequestPermissionsResult
     * also reloads the dial pad's own recent-calls list.
     */
    private static final int READ_LOGS = 725;
    /**
     * Set in DialerScreen; decides whether the second call button is shown.
     */
    boolean isDualSIM;
    com.facebook.ads.InterstitialAd interstitialAd;
    private InterstitialAd interstitial;
    ProgressDialog pd;
    List<ContactVO> contactList=new ArrayList<>();
    String[] font_list;
    public String permisions[] =
            {"android.permission.READ_CONTACTS",
                    "android.permission.WRITE_CONTACTS",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CALL_PHONE",
                    "android.permission.MODIFY_AUDIO_SETTINGS",
                    "android.permission.PROCESS_OUTGOING_CALLS",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.CAMERA",
                    "android.permission.RECEIVE_SMS",};
    /**
     * checkPermissionToExecute reads index 0 and index 1 directly, so this array must keep at
     * least two entries.
     */
    String[] requiredPermissions = new String[]{
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,

    };
    /**
     * Both read the "dialpad" preferences file. The pager reads dial_bg and dial_bg_color, and the
     * dial pad reads bg, color, font_color and font.
     */
    SharedPreferences pref;
    SharedPreferences.Editor et;
    /**
     * Set in onCreate to "/temp_100.jpg" and joined to a directory to name the camera output file.
     */
    public static String TEMP_FILE_Name;
    /**
     * Last external storage state read; a value equal to MEDIA_MOUNTED puts mTemp on external
     * storage, and any other value puts it in the app's files directory.
     */
    public static String DEVICE_STATE;
    /**
     * Camera output file. onCreate and the camera branch of onActivityResult compute it by the
     * same rule, so both name the same path as long as the storage state has not changed in
     * between.
     */
    File mTemp;
    /**
     * Checked when the add-contact dialog opens to choose between running the ad chain and calling
     * callHome directly.
     */
    ConnectionDetector cd;
    PowerManager.WakeLock wl;
    Toolbar toolbar;
    /**
     * The "more" popup. It is kept in a field so that each item's listener can dismiss it, and a
     * new one replaces it on every tap.
     */
    PopupWindow pwindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialpad);
        // The consent flag is written only on a launch that is online and has not written it
        // before; an offline launch leaves it false and tries again on the next launch.
        if (!isConsentDone() && isNetworkAvailable()) {
            setPref();
        }
        cd=new ConnectionDetector(DialpadActivity.this);
        // The ad loaders use this field as their context.
        activity=this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pd=new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.show();
        // Joined to a parent directory by new File(parent, child), so the leading slash does not
        // make the path absolute.
        TEMP_FILE_Name = "/temp_" + 100 + ".jpg";
        metrics = getResources().getDisplayMetrics();
        ScreenHeight = metrics.heightPixels;
        ScreenWidth = metrics.widthPixels;
        layout_dialer=findViewById(R.id.layout_dialer);
        img_dial=findViewById(R.id.img_dial);
        img_add_contact=findViewById(R.id.img_add_contact);
        img_more=findViewById(R.id.img_more);
        img_settings=findViewById(R.id.img_settings);
        viewPager=findViewById(R.id.viewPager);
        tabLayout=findViewById(R.id.tabLayout);
        relative_dialpad=findViewById(R.id.relative_dialpad);

        nv=findViewById(R.id.nv);
        // An empty listener still makes the layout clickable, so it takes taps that would
        // otherwise go through to the views behind it.
        nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The same applies here: taps on the dial pad background are consumed and do nothing.
        relative_dialpad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Local copies of the same metrics values as ScreenWidth and ScreenHeight.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The three top icons are sized 83 x 60 on the reference design; on a 1440 x 2560 screen
        // that gives 83*1440/1080 = 110 by 60*2560/1920 = 80.
        LinearLayout.LayoutParams add_parms = (LinearLayout.LayoutParams) img_add_contact.getLayoutParams();
        add_parms.width= screenWidth*83/1080;
        add_parms.height= screenHeight*60/1920;
        img_add_contact.setLayoutParams(add_parms);

        LinearLayout.LayoutParams setting_parms = (LinearLayout.LayoutParams) img_settings.getLayoutParams();
        setting_parms.width= screenWidth*83/1080;
        setting_parms.height= screenHeight*60/1920;
        img_settings.setLayoutParams(setting_parms);

        LinearLayout.LayoutParams more_parms = (LinearLayout.LayoutParams) img_more.getLayoutParams();
        more_parms.width= screenWidth*83/1080;
        more_parms.height= screenHeight*60/1920;
        more_parms.gravity=Gravity.CENTER;
        img_more.setLayoutParams(more_parms);


        // Wiring is posted with a 100 ms delay, so the layout is on screen and the progress dialog
        // is showing before the pager and its fragments are built.
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                pref = getSharedPreferences("dialpad",MODE_PRIVATE);
                et=pref.edit();
                // A color of 0 means no color was saved. The color is applied first and a saved
                // image then replaces it, so the image wins when both exist.
                String bg=pref.getString("dial_bg",null);
                int color=pref.getInt("dial_bg_color",0);
                if(color!=0){
                    viewPager.setBackgroundColor(color);
                }
                if(bg!=null)
                    viewPager.setBackground(new BitmapDrawable(getResources(),decodeBase64(bg)));

                // Starts in the pager state: dial pad hidden and the tab indicator at height 5.
                // Height 0 marks the dial pad state elsewhere in the class.
                layout_dialer.setVisibility(View.GONE);
                tabLayout.setSelectedTabIndicatorHeight(5);
                adapter=new VP_Adapter(getSupportFragmentManager(),DialpadActivity.this);

                viewPager.setAdapter(adapter);

                tabLayout.setupWithViewPager(viewPager);
                tabLayout.getTabAt(0).select();
                viewPager.setCurrentItem(0);
                String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
                // Reads the secure setting that lists enabled notification listeners and does a
                // substring check for this package. While the package is missing, every launch
                // opens the notification-listener settings screen.
                String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS );
                if (!(flat != null && flat.contains(getPackageName()))) {
                    Intent myIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(myIntent);
                }
                // Moves the selected tab when the pager is swiped; the tab listener below handles
                // the other direction.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                img_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(DialpadActivity.this,SettingActivity.class));
                        // finish removes this activity from the back stack, so the next time this
                        // screen starts onCreate runs again and rereads the saved backgrounds.
                        finish();
                    }
                });

                img_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup and its views are rebuilt on every tap of the more icon, and
                        // their listeners are rebuilt with them.
                        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                        pwindow = new PopupWindow();
                        // PopupWindow honours outside-touch dismissal only when it has a
                        // background, so an empty BitmapDrawable is set for that.
                        pwindow.setBackgroundDrawable(new BitmapDrawable());
                        View view1 = inflater.inflate(R.layout.main_popup, null);
                        pwindow.setContentView(view1);
                        LinearLayout layout_popup = (LinearLayout) view1.findViewById(R.id.layout_popup);
                        LinearLayout layout_share_app = (LinearLayout) view1.findViewById(R.id.layout_share_app);
                        ImageView img_share_app = (ImageView) view1.findViewById(R.id.img_share_app);
                        LinearLayout layout_rate_app = (LinearLayout) view1.findViewById(R.id.layout_rate_app);
                        ImageView img_rate_app  = (ImageView) view1.findViewById(R.id.img_rate_app);
                        LinearLayout layout_more_app = (LinearLayout) view1.findViewById(R.id.layout_more_app);
                        ImageView img_more_app  = (ImageView) view1.findViewById(R.id.img_more_app);

                        LinearLayout layout_privacy = (LinearLayout) view1.findViewById(R.id.layout_privacy);
                        ImageView img_privacy  = (ImageView) view1.findViewById(R.id.img_privacy);

                        LinearLayout.LayoutParams layout_popup_parms = (LinearLayout.LayoutParams) layout_popup.getLayoutParams();
                        // Popup box is 443 x 403 on the reference design; on a 1080 x 1920 screen
                        // it stays 443 x 403.
                        layout_popup_parms.width= ScreenWidth*443/1080;
                        layout_popup_parms.height= ScreenHeight*403/1920;
                        layout_popup_parms.gravity= Gravity.CENTER;
                        layout_popup.setLayoutParams(layout_popup_parms);

                        // One LayoutParams object is shared by all four icons, so a change to it
                        // after this point resizes every one of them.
                        LinearLayout.LayoutParams img_share_parms = (LinearLayout.LayoutParams) img_share_app.getLayoutParams();
                        img_share_parms.width= ScreenWidth*70/1080;
                        img_share_parms.height= ScreenHeight*70/1920;
                        img_share_parms.gravity= Gravity.CENTER;
                        img_share_app.setLayoutParams(img_share_parms);
                        img_more_app.setLayoutParams(img_share_parms);
                        img_rate_app.setLayoutParams(img_share_parms);
                        img_privacy.setLayoutParams(img_share_parms);


                        layout_share_app.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_share_app.setImageResource(R.drawable.share_app_press);
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // The shared text is the download string, a tab, the app name, a
                                // tab, then CommonUtils.MORE_APPS followed by the package name.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.download) + "\t" + getResources().getString(R.string.app_name)+"\t" + CommonUtils.MORE_APPS + getPackageName());
                                sendIntent.setType("text/plain");
                                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_app_using)));
                                pwindow.dismiss();
                            }
                        });
                        layout_rate_app.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The pressed image is set just before the popup is dismissed, so
                                // it shows only for a moment.
                                img_rate_app.setImageResource(R.drawable.rate_app_press);
                                pwindow.dismiss();
                                // If no app can open the rating link, startActivity throws and a
                                // toast from R.string.google_play is shown instead.
                                try {
                                    String rate_link = getResources().getString(R.string.rate_app_link);
                                    String packageName = getPackageName();
                                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(rate_link + packageName)));
                                } catch (Exception e) {
                                    Toast.makeText( getApplicationContext(), getResources().getString(R.string.google_play), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        layout_more_app.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_more_app.setImageResource(R.drawable.more_app_press);
                                pwindow.dismiss();
                                // This call has no try block, so a device with no app for this
                                // link throws here.
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(CommonUtils.MORE_APPS)));
                            }
                        });
                        layout_privacy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                img_privacy.setImageResource(R.drawable.more_app_press);
                                pwindow.dismiss();
                                // Opens the privacy screen and finishes this one, just as the
                                // settings item does.
                                startActivity(new Intent(DialpadActivity.this, PrivacyPolicyActivity.class));
                                finish();
                            }
                        });
                        // A focusable popup takes key events, so Back dismisses it; together with
                        // outside-touchable, a tap elsewhere also closes it.
                        pwindow.setFocusable(true);
                        pwindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        pwindow.setOutsideTouchable(true);
                        // The -140 offset is in raw pixels and is not scaled to the screen.
                        pwindow.showAsDropDown(view, -140, 0);
                    }
                });
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                        // The add-contact icon is visible only while the third tab is selected.
                        if (tab.getPosition()==2){
                            img_add_contact.setVisibility(View.VISIBLE);
                        }
                        else {
                            img_add_contact.setVisibility(View.GONE);
                        }
                        // Choosing a tab while the dial pad is open closes it, using the same four
                        // steps as the hide button and onBackPressed.
                        if(layout_dialer.getVisibility()==View.VISIBLE){
                            layout_dialer.setVisibility(View.GONE);
                            img_dial.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            tabLayout.setSelectedTabIndicatorHeight(5);
                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });

                // Picks the camera file location once the pager is ready; onActivityResult repeats
                // the same choice before reading the file.
                DEVICE_STATE = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {
                    mTemp = new File(Environment.getExternalStorageDirectory(),TEMP_FILE_Name);
                } else {
                    mTemp = new File(getFilesDir(),TEMP_FILE_Name);
                }

                img_dial.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        // Switches to the dial pad state: pager and dial button hidden, tab
                        // indicator height 0.
                        viewPager.setVisibility(View.GONE);
                        layout_dialer.setVisibility(View.VISIBLE);
                        img_dial.setVisibility(View.GONE);
                        tabLayout.setSelectedTabIndicatorHeight(0);
                        // DialerScreen looks up its views and sets its listeners again on every
                        // tap, replacing the previous ones.
                        DialerScreen();
                    }
                });

                img_add_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on each tap; its views replace the ones saved in
                        // fields by the previous dialog.
                        Dialog dialog = new Dialog(DialpadActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                        dialog.setContentView(R.layout.dialog_add_contact);
                        RelativeLayout relativeLayout_main = (RelativeLayout) dialog.findViewById(R.id.relative_main);
                        RelativeLayout relativeLayout_back = (RelativeLayout) dialog.findViewById(R.id.reative_back);
                        RelativeLayout layout_image = (RelativeLayout) dialog.findViewById(R.id.relative_image);
                        RelativeLayout relative_title = (RelativeLayout) dialog.findViewById(R.id.relative_title);
                        LinearLayout linear_name=(LinearLayout)dialog.findViewById(R.id.linear_name);
                        LinearLayout linear_number=(LinearLayout)dialog.findViewById(R.id.linear_number);
                        LinearLayout linear_email=(LinearLayout)dialog.findViewById(R.id.linear_email);

                        ImageView img_add_image = (ImageView) dialog.findViewById(R.id.img_add_image);
                        // These are stored in fields so that onActivityResult and callHome can
                        // reach the newest dialog, its views and its photo. Opening a second
                        // dialog replaces them, and it starts with no photo.
                        dialog_contact = dialog;
                        imageBMP = null;
                        img_profile = (ImageView) dialog.findViewById(R.id.img_profile);
                        button  = (Button) dialog.findViewById(R.id.img_add);
                        editText = (EditText) dialog.findViewById(R.id.et_number);
                        editText2 = (EditText) dialog.findViewById(R.id.et_name);
                        editText3 = (EditText) dialog.findViewById(R.id.et_email);


                        // Dialog body is 900 x 1202 on the reference design; the back panel is 900
                        // x 1050 of that height.
                        RelativeLayout.LayoutParams relativeLayout_main_parms = (RelativeLayout.LayoutParams) relativeLayout_main.getLayoutParams();
                        relativeLayout_main_parms.width = ScreenWidth * 900 / 1080;
                        relativeLayout_main_parms.height = ScreenHeight * 1202 /1920;
                        relativeLayout_main.setLayoutParams(relativeLayout_main_parms);

                        RelativeLayout.LayoutParams relativeLayout_back_parms = (RelativeLayout.LayoutParams) relativeLayout_back.getLayoutParams();
                        relativeLayout_back_parms.width = ScreenWidth * 900 / 1080;
                        relativeLayout_back_parms.height = ScreenHeight * 1050 /1920;
                        relativeLayout_back.setLayoutParams(relativeLayout_back_parms);


                        RelativeLayout.LayoutParams layout_image_parms = (RelativeLayout.LayoutParams) layout_image.getLayoutParams();
                        layout_image_parms.width = ScreenWidth * 358 / 1080;
                        layout_image_parms.height = ScreenHeight * 304 /1920;
                        layout_image.setLayoutParams(layout_image_parms);

                        RelativeLayout.LayoutParams img_add_image_parms = (RelativeLayout.LayoutParams) img_add_image.getLayoutParams();
                        img_add_image_parms.width = ScreenWidth * 109 / 1080;
                        img_add_image_parms.height = ScreenHeight * 109 /1920;
                        img_add_image_parms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        img_add_image_parms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        img_add_image.setLayoutParams(img_add_image_parms);

                        // The profile image box is 304 x 304 on the reference design, the same box
                        // that bitmapResize fits photos into.
                        RelativeLayout.LayoutParams img_profile_parms = (RelativeLayout.LayoutParams) img_profile.getLayoutParams();
                        img_profile_parms.width = ScreenWidth * 304 / 1080;
                        img_profile_parms.height = ScreenHeight * 304 /1920;
                        img_profile.setLayoutParams(img_profile_parms);

                        // The three input fields share one params object, each 624 x 108 on the
                        // reference design.
                        LinearLayout.LayoutParams edittext3_parms = (LinearLayout.LayoutParams) editText3.getLayoutParams();
                        edittext3_parms.width = ScreenWidth * 624 / 1080;
                        edittext3_parms.height = ScreenHeight * 108 /1920;
                        editText3.setLayoutParams(edittext3_parms);
                        editText2.setLayoutParams(edittext3_parms);
                        editText.setLayoutParams(edittext3_parms);

                        RelativeLayout.LayoutParams relative_title_parms = (RelativeLayout.LayoutParams) relative_title.getLayoutParams();
                        relative_title_parms.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        relative_title_parms.height = ScreenHeight * 108 /1920;
                        relative_title.setLayoutParams(relative_title_parms);

                        LinearLayout.LayoutParams layout_email_parms = (LinearLayout.LayoutParams) linear_email.getLayoutParams();
                        layout_email_parms.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        layout_email_parms.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        // Vertical margins are one fifteenth of the screen width, for example
                        // 1080/15 = 72 px above and below the name row.
                        layout_email_parms.setMargins(0,ScreenWidth/15, 0,ScreenWidth/15);
                        linear_name.setLayoutParams(layout_email_parms);

                        // Number and email rows share this params object, with a bottom margin
                        // only.
                        LinearLayout.LayoutParams layout_name_parms = (LinearLayout.LayoutParams) linear_number.getLayoutParams();
                        layout_name_parms.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        layout_name_parms.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        layout_name_parms.setMargins(0,0, 0,ScreenWidth/15);
                        linear_number.setLayoutParams(layout_name_parms);
                        linear_email.setLayoutParams(layout_name_parms);


                        dialog.show();
                        img_add_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Kept in a field so that the camera and gallery listeners can
                                // dismiss it after starting their activity.
                                dialog1 = new Dialog(DialpadActivity.this);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
                                dialog1.setContentView(R.layout.dialog_take_image);
                                ImageView img_gallery = (ImageView) dialog1.findViewById(R.id.img_gallery);
                                ImageView img_cam = (ImageView) dialog1.findViewById(R.id.img_camera);
                                LinearLayout main_popup = (LinearLayout) dialog1.findViewById(R.id.main_popup);
                                LinearLayout.LayoutParams main_popup_parm = (LinearLayout.LayoutParams) main_popup.getLayoutParams();
                                main_popup_parm.width = ScreenWidth * 641 / 1080;
                                main_popup_parm.height = ScreenHeight * 297 / 1920;
                                main_popup.setLayoutParams(main_popup_parm);

                                LinearLayout.LayoutParams layout_parms = (LinearLayout.LayoutParams) img_gallery.getLayoutParams();
                                layout_parms.width = ScreenWidth * 146 / 1080;
                                layout_parms.height = ScreenHeight * 192 / 1920;
                                img_cam.setLayoutParams(layout_parms);
                                img_gallery.setLayoutParams(layout_parms);


                                img_cam.setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void onClick(View view) {
                                        // Without the camera permission the capture would throw, so
                                        // it is asked for and the capture waits for the next tap.
                                        if (!Function.hasPermissions(DialpadActivity.this, Manifest.permission.CAMERA)) {
                                            ActivityCompat.requestPermissions(DialpadActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CODE);
                                            return;
                                        }
                                        // The authority must match a FileProvider declared as the
                                        // package name plus ".provider"; getUriForFile throws if
                                        // mTemp lies outside that provider's configured paths.
                                        imageUri = FileProvider.getUriForFile(DialpadActivity.this,
                                                getPackageName() + ".provider", mTemp);
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        startActivityForResult(cameraIntent,CAMERA_CAPTURE_CODE);
                                        // Every activity that can handle the capture intent is
                                        // granted read and write access to the URI, since the
                                        // camera app writes into this app's provider.
                                        for (ResolveInfo resolvedIntentInfo : getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                            String packageName = resolvedIntentInfo.activityInfo.packageName;

                                            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }

                                        dialog1.dismiss();
                                    }
                                });

                                img_gallery.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The picked image returns to onActivityResult under
                                        // Gallery_Code; the chooser lets the user pick among
                                        // gallery apps.
                                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        photoPickerIntent.setType("image/*");
                                        startActivityForResult(Intent.createChooser(photoPickerIntent, getResources().getString(R.string.select_image)), Gallery_Code);
                                        dialog1.dismiss();
                                    }
                                });

                                dialog1.show();

                            }
                        });

                        // The save button stays inert until callHome runs. Online, that happens
                        // only when one of the ad steps ends; offline, it happens here straight
                        // away.
                        if (cd.isConnectingToInternet()){
                            loadInterstitialAd();
                        }
                        else{
                            callHome();
                        }
                    }
                });
                // Dismissed last, so the wait message covers the time spent building the pager and
                // wiring listeners.
                pd.dismiss();
            }
        },100);


        // Runs without the delay, so the banner is requested while the progress dialog is still
        // showing.
        Addbind();
    }

    /**
     * First step of the ad chain. The ad is shown as soon as it loads; dismissing it wires the
     * save button through callHome, and a load error passes control to displayAdMobInAd.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, "YOUR_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callHome();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("FB","Add Error");
                Log.e("FB",""+adError.getErrorMessage());
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shown from the load callback, so there is no gap between loading and display.
                interstitialAd.show();
                Log.e("FB","Add Loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
    /**
     * Set in onCreate; the ad loaders use it as their context.
     */
    AppCompatActivity activity;
    /**
     * Second step of the chain. onAdLoaded shows the ad through displayInterstitial, closing it
     * wires the save button, and a load failure moves on to loadStartAppInter.
     */
    public void displayAdMobInAd() {

        try {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request carries an empty test-device entry.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        interstitial.loadAd(adRequest);
        // These callbacks decide the next step: close goes to callHome, failure goes to the
        // StartApp step, and load goes to displayInterstitial.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                loadStartAppInter();
                Log.e("AM","Add Error");
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("AM","Add Loaded");
                displayInterstitial();
            }

            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the AdMob interstitial only if it has finished loading; any exception is swallowed,
     * and in that case nothing reaches callHome from this step.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {

        }
    }
    /**
     * Created when the activity object is constructed, before onCreate runs.
     */
    StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Last step of the chain. The load callbacks only log, and showAd is called right after
     * loadAd. Both adHidden and adNotDisplayed call callHome, so the save button is wired whether
     * or not this ad appears.
     */
    public void loadStartAppInter(){

        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start","onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start","onFailedToReceiveAd");
            }
        });
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                callHome();
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                callHome();
            }
        });
    }


    Dialog dialog1,dialog_contact;
    /**
     * Sets the listener on whichever button the newest dialog stored. The fields are read when
     * save is tapped, so the values typed at that moment and the photo in imageBMP are the ones
     * saved.
     */
    private void callHome() {
        button .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editText4 = editText2;
                editText5 = editText;
                editText6 = editText3;

                // String.matches("") is true only for an empty string, so saving is refused only
                // when both name and number are empty. For example, name "Ann" with an empty
                // number still saves.
                if(editText4.getText().toString().matches("") && editText5.getText().toString().matches("")){
                    Toast.makeText(DialpadActivity.this, "Please Enter Name & Number First", Toast.LENGTH_LONG).show();
                    return;
                };

                // If addContact throws anything unchecked, the exception is swallowed and the
                // dialog stays open; checked failures inside addContact are shown there as toasts,
                // and the dialog is dismissed.
                try {
                    addContact(editText4.getText().toString(), editText5.getText().toString(),editText6.getText().toString(), imageBMP);
                    dialog_contact.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Creates the banner inside BannerContainer; the BannerCommon object is not kept after this
     * call.
     */
    private void Addbind() {
        RelativeLayout bannerContainer = findViewById(R.id.BannerContainer);
        BannerCommon test=new BannerCommon(this,bannerContainer);
    }
    /**
     * Builds one batch of inserts: a raw contact first, then an optional photo row and the name,
     * phone and email rows, all linked to that raw contact through back-references.
     */
    public void addContact(String name, String number,String email,Bitmap bp) {

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Index 0 in the batch, where the raw contact insert goes; each data row back-references
        // this index so that, when applied, it receives the new raw contact's id.
        int id = operations.size();
        // A null account type gives a raw contact that belongs to no sync account.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .build());

        OutputStream instr =null;
        // A photo row is added only when a bitmap was picked. PNG is lossless, so the quality
        // value of 75 has no effect on compress.
        if(bp !=null){
            instr = new ByteArrayOutputStream();
            bp.compress(Bitmap.CompressFormat.PNG, 75, instr);
            // Marks the photo as the contact's super-primary photo and stores the PNG bytes in the
            // PHOTO column.
            operations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, id)
                    .withValue(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, ((ByteArrayOutputStream) instr).toByteArray())
                    .build());
            try {
                instr.flush();

            } catch (IOException e) {
                e.printStackTrace();

            }

        }

        // Name row: the display name is stored as given, including an empty string.
        operations.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        id)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        name)
                .build());
        // Phone row, typed as mobile.
        operations.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        id)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        // Email row, typed as work; it is inserted even when the email field is empty.
        operations.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                        id)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA1,
                        email)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());


        // applyBatch runs every operation in the list; a RemoteException or
        // OperationApplicationException lands in the catches below and is shown as a toast.
        try {
            ContentResolver resolver = getContentResolver();
            resolver.applyBatch(ContactsContract.AUTHORITY, operations);

            Toast.makeText(getBaseContext(), "Contact is successfully added", Toast.LENGTH_SHORT).show();
            // The contact list is refreshed only if the all-contacts fragment has an adapter.
            // GetContactsIntoArrayList rebuilds this activity's contactList and resets the
            // recent-calls RecyclerView, then a new CountriesAdapter is made over the fragment's
            // own list.
            if (Frag_All_Contacts.adapter!=null){

                try {
                    GetContactsIntoArrayList();
                } catch (Exception e) {}
                Frag_All_Contacts.adapter=new CountriesAdapter(DialpadActivity.this,Frag_All_Contacts.contactList);
                Frag_All_Contacts.adapter.notifyDataSetChanged();
            }

        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e("e1",e.toString());
            Toast.makeText(getApplicationContext(), "Exception: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        catch (OperationApplicationException e) {
            e.printStackTrace();
            Log.e("e2",e.toString());
            Toast.makeText(getApplicationContext(), "Exception1: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Gallery_Code && resultCode == RESULT_OK) {
            // A null data URI means nothing was picked, and the photo stays as it was.
            if (data.getData() != null) {
                try {
                    // The image is decoded with its orientation handled, bounded by the screen
                    // height, and then fitted to the profile box.
                    imageBMP = AdjustBitmap.getCorrectlyOrientedImage(DialpadActivity.this,data.getData(),ScreenHeight);
                    imageBMP = bitmapResize(imageBMP);
                    RoundedBitmapDrawable roundedDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), imageBMP);
                    // setCircular(true) on the next line recomputes the radius from the shorter
                    // side, so the radius set here is overridden.
                    roundedDrawable.setCornerRadius(Math.max(imageBMP.getWidth(), imageBMP.getHeight()) / 2.0f);
                    roundedDrawable.setCircular(true);
                    img_profile.setImageDrawable(roundedDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // The camera result carries no data; the photo is read from the mTemp file that was passed
        // as EXTRA_OUTPUT.
        if ((requestCode == CAMERA_CAPTURE_CODE)) {

            if ((resultCode == RESULT_OK)) {
                // Recomputes mTemp by the same rule as onCreate so that it names the file the
                // camera wrote to.
                DEVICE_STATE = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {
                    mTemp = new File(Environment.getExternalStorageDirectory(),TEMP_FILE_Name);
                } else {
                    mTemp = new File(getFilesDir(),TEMP_FILE_Name);
                }
                Log.e("path", mTemp.getAbsolutePath());
                // The photo is sampled down to the screen height as it is decoded. The result is
                // null if the camera wrote nothing. In that case the resize below throws on the
                // null bitmap.
                imageBMP = AdjustBitmap.decodeSampledFile(mTemp, ScreenHeight);
                // The orientation step receives the file along with the decoded bitmap.
                imageBMP= AdjustBitmap.adjustImageOrientation(mTemp,imageBMP);
                imageBMP = bitmapResize(imageBMP);

                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), imageBMP);
                // As in the gallery branch, setCircular overrides this radius.
                roundedDrawable.setCornerRadius(Math.max(imageBMP.getWidth(), imageBMP.getHeight()) / 3.0f);
                roundedDrawable.setCircular(true);
                img_profile.setImageDrawable(roundedDrawable);
            }
        }

    }

    /**
     * Scales a bitmap to the largest size that fits the 304 x 304 reference box while keeping its
     * aspect ratio. On a 1080 x 1920 screen, a 1200 x 800 image gives scaled_height 800*304/1200 =
     * 202, so the result is 304 x 202.
     */
    public Bitmap bitmapResize(Bitmap bitmap)
    {
        int image_width=ScreenWidth*304/1080;
        int image_height=ScreenHeight*304/1920;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // keep the aspect ratio and fit inside the profile image box
        if (width >= height) {
            // Landscape or square image: it is fitted to the box width first; if it comes out too
            // tall, the width is shrunk to fit the box height.
            int scaled_height = height * image_width / width;
            if (scaled_height > image_height) {
                image_width = image_width * image_height / scaled_height;
            } else {
                image_height = scaled_height;
            }
        } else {
            // Portrait image on a 1080 x 2340 screen (box 304 x 370), 1000 x 1200: scaled_width
            // 1000*370/1200 = 308 > 304, so height becomes 370*304/308 = 365, giving 304 x 365.
            int scaled_width = width * image_height / height;
            if (scaled_width > image_width) {
                image_height = image_height * image_width / scaled_width;
            } else {
                image_width = scaled_width;
            }
        }

        return Bitmap.createScaledBitmap(bitmap, image_width, image_height, true);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if(layout_dialer.getVisibility()==View.VISIBLE){
            tabLayout.setVisibility(View.VISIBLE);
            layout_dialer.setVisibility(View.GONE);
            img_dial.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setSelectedTabIndicatorHeight(5);
        }
        else{
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    public void DialerScreen(){
        telephonyInfo=TelephonyInfo.getInstance(this);
        isDualSIM=telephonyInfo.isDualSIM();
        layout_dialedpad=findViewById(R.id.layout_dialedpad);
        relative_number=findViewById(R.id.relative_number);
        tv_one=(TextView)findViewById(R.id.tv_one);
        tv_two=(TextView)findViewById(R.id.tv_two);
        tv_three=(TextView)findViewById(R.id.tv_three);
        tv_four=(TextView)findViewById(R.id.tv_four);
        tv_five=(TextView)findViewById(R.id.tv_five);
        tv_six=(TextView)findViewById(R.id.tv_six);
        tv_seven=(TextView)findViewById(R.id.tv_seven);
        tv_eight=(TextView)findViewById(R.id.tv_eight);
        tv_nine=(TextView)findViewById(R.id.tv_nine);
        tv_star=(TextView)findViewById(R.id.tv_star);
        tv_zero=(TextView)findViewById(R.id.tv_zero);
        tv_hash=(TextView)findViewById(R.id.tv_hash);

        img_call=(ImageView)findViewById(R.id.img_call);
        img_call_audio=(ImageView)findViewById(R.id.img_call_audio);
        img_clear=(ImageView)findViewById(R.id.img_clear);
        img_hide=(ImageView)findViewById(R.id.img_hide);

        et_number=(EditText)findViewById(R.id.et_number);
        rcv_recent_calls=findViewById(R.id.rcv_recent_contacts);

        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                loadLogs();
            }
        };
        // Runtime permissions exist from API 23 on; on older versions the logs load at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkPermissionToExecute(requiredPermissions, READ_LOGS, runnable);
        }
        else
        {
            runnable.run();
        }

        RelativeLayout.LayoutParams layout_dp_parms = (RelativeLayout.LayoutParams) layout_dialedpad.getLayoutParams();
        // Dial pad spans the full width and 1039/1920 of the height, for example 1039 px on a
        // 1920-pixel screen.
        layout_dp_parms.width= ScreenWidth*1080/1080;
        layout_dp_parms.height= ScreenHeight*1039/1920;
        layout_dialedpad.setLayoutParams(layout_dp_parms);

        LinearLayout.LayoutParams img_clear_parms = (LinearLayout.LayoutParams) img_clear.getLayoutParams();
        img_clear_parms.width= ScreenWidth*67/1080;
        img_clear_parms.height= ScreenHeight*52/1920;
        img_clear_parms.gravity= Gravity.CENTER;
        // Right margin is one tenth of the screen width, for example 108 px on a 1080-pixel
        // screen.
        img_clear_parms.setMargins(0,0,ScreenWidth/10,0);
        img_clear.setLayoutParams(img_clear_parms);

        // One 175 x 175 params object is shared by the twelve keys and both call buttons.
        LinearLayout.LayoutParams textview_parms = (LinearLayout.LayoutParams) tv_one.getLayoutParams();
        textview_parms.width= ScreenWidth*175/1080;
        textview_parms.height= ScreenHeight*175/1920;
        tv_one.setLayoutParams(textview_parms);
        tv_two.setLayoutParams(textview_parms);
        tv_three.setLayoutParams(textview_parms);
        tv_four.setLayoutParams(textview_parms);
        tv_five.setLayoutParams(textview_parms);
        tv_six.setLayoutParams(textview_parms);
        tv_seven.setLayoutParams(textview_parms);
        tv_eight.setLayoutParams(textview_parms);
        tv_nine.setLayoutParams(textview_parms);
        tv_star.setLayoutParams(textview_parms);
        tv_zero.setLayoutParams(textview_parms);
        tv_hash.setLayoutParams(textview_parms);
        img_call.setLayoutParams(textview_parms);
        img_call_audio.setLayoutParams(textview_parms);

        LinearLayout.LayoutParams img_parms = (LinearLayout.LayoutParams) img_hide.getLayoutParams();
        img_parms.width= ScreenWidth*70/1080;
        img_parms.height= ScreenHeight*70/1920;
        img_hide.setLayoutParams(img_parms);

        et_number.setFocusableInTouchMode(true);

        // The second call button appears only on a dual-SIM device; the first button is always
        // shown.
        if(isDualSIM){
            Log.e("dual","true");
            img_call_audio.setVisibility(View.VISIBLE);
        }
        else{
            Log.e("dual","false");
            img_call_audio.setVisibility(View.GONE);
        }

        et_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(et_number);
            }
        });
        // The touch is passed to the view so the cursor still moves, then the soft keyboard is
        // hidden. Returning true consumes the event, so digits come only from the on-screen keys.
        et_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Tabs are hidden while any number is typed and come back when the field is empty.
                if (charSequence.length()>0){
                    tabLayout.setVisibility(View.GONE);
                }
                else{
                    tabLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Decoded once per DialerScreen call; GetContactsIntoArrayList uses it as the fallback
        // contact image.
        bmp = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);

        Intent iin= getIntent();
        // Fills the field when the activity was started with a data URI, for example from a call
        // link.
        if(iin.getData()!=null) {
            Uri intentData = iin.getData();
            String intent_data = intentData.toString();
            // Drops the first four characters of the data URI, which are the "tel:" scheme in a
            // call link, and decodes the rest, such as %2B for "+". Any other scheme would leave
            // part of it in the number, and a URI shorter than four characters throws.
            String number_recieved = Uri.decode(intent_data.substring(4));
            Log.e("intent received", "Received phone number : " + number_recieved);
            et_number.setText(number_recieved);
        }else  Log.d("intent received", "null intent received");


        try {
            // File names under assets/fonts. The saved "font" preference is an index into this
            // array, so it depends on the order AssetManager lists them in.
            font_list=getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        pref = getSharedPreferences("dialpad",MODE_PRIVATE);
        et=pref.edit();
        String bg=pref.getString("bg",null);
        int color=pref.getInt("color",0);
        int font_color=pref.getInt("font_color",0);
        int selectedFont=pref.getInt("font",0);

        // Index 0 is also the default when no font is saved; both branches load font_list at the
        // selected index and apply it to every key and the number field.
        if (selectedFont==0){
            String font=font_list[0];
            Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/" + font);
            tv_one.setTypeface(custom_font);
            tv_two.setTypeface(custom_font);
            tv_three.setTypeface(custom_font);
            tv_four.setTypeface(custom_font);
            tv_five.setTypeface(custom_font);
            tv_six.setTypeface(custom_font);
            tv_seven.setTypeface(custom_font);
            tv_eight.setTypeface(custom_font);
            tv_nine.setTypeface(custom_font);
            tv_star.setTypeface(custom_font);
            tv_zero.setTypeface(custom_font);
            tv_hash.setTypeface(custom_font);
            et_number.setTypeface(custom_font);
        }
        else {
            String font=font_list[selectedFont];
            Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/" + font);
            tv_one.setTypeface(custom_font);
            tv_two.setTypeface(custom_font);
            tv_three.setTypeface(custom_font);
            tv_four.setTypeface(custom_font);
            tv_five.setTypeface(custom_font);
            tv_six.setTypeface(custom_font);
            tv_seven.setTypeface(custom_font);
            tv_eight.setTypeface(custom_font);
            tv_nine.setTypeface(custom_font);
            tv_star.setTypeface(custom_font);
            tv_zero.setTypeface(custom_font);
            tv_hash.setTypeface(custom_font);
            et_number.setTypeface(custom_font);
        }


        // As with the pager, a saved color is applied first and a saved image then replaces it.
        if(color!=0){
            layout_dialedpad.setBackgroundColor(color);
        }
        if(bg!=null)
            layout_dialedpad.setBackground(new BitmapDrawable(getResources(),decodeBase64(bg)));

       // 0 is read as "no color saved", so a stored value of 0 (transparent black) also leaves the
       // default text colors.
       if (font_color!=0) {
           tv_one.setTextColor(font_color);
           tv_two.setTextColor(font_color);
           tv_three.setTextColor(font_color);
           tv_four.setTextColor(font_color);
           tv_five.setTextColor(font_color);
           tv_six.setTextColor(font_color);
           tv_seven.setTextColor(font_color);
           tv_eight.setTextColor(font_color);
           tv_nine.setTextColor(font_color);
           tv_star.setTextColor(font_color);
           tv_zero.setTextColor(font_color);
           tv_hash.setTextColor(font_color);
           et_number.setTextColor(font_color);
       }

       // Leaves the dial pad with the same steps as onBackPressed.
       img_hide.setOnClickListener(new View.OnClickListener() {
           @SuppressLint("WrongConstant")
           @Override
           public void onClick(View v) {
               tabLayout.setVisibility(View.VISIBLE);
               layout_dialer.setVisibility(View.GONE);
               img_dial.setVisibility(View.VISIBLE);
               viewPager.setVisibility(View.VISIBLE);
               tabLayout.setSelectedTabIndicatorHeight(5);
           }
       });

        // Each key sends a synthetic key event to et_number, so the character is inserted at the
        // cursor, not appended to the end.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_1);
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_2);
            }
        });
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_3);
            }
        });
        tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_4);
            }
        });
        tv_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_5);
            }
        });
        tv_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_6);
            }
        });
        tv_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_7);
            }
        });

        tv_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_8);
            }
        });
        tv_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_9);
            }
        });

        tv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_STAR);
            }
        });
        tv_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_0);
            }
        });
        tv_hash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_POUND);
            }
        });
        // KEYCODE_DEL removes the character before the cursor; a long press, set further down,
        // clears the whole field.
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyPressed(KeyEvent.KEYCODE_DEL);

            }
        });

        // First SIM button. On API 23 and above, Call_Sim_0 places the call; on older versions the
        // intent below does.
        img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Call_Sim_0();
                    String number = et_number.getText().toString();
                    // On API 23 and above Call_Sim_0 has already started the call, so this one,
                    // carrying the simSlot extra, goes out only on older versions.
                    if (number.length() > 0 && Build.VERSION.SDK_INT <= 22) {
                        Intent intent = new Intent(Intent.ACTION_CALL)
                                .setFlags(1024);    //call at first SIM
                        intent.putExtra("simSlot", 0);
                        intent.setData(Uri.parse("tel:" + number));
                        startActivity(intent);
                    }
                }
                catch (Exception e){
                    dialNumber();
                }

            }
        });

        // Second SIM button: the same flow as the first, using Call_Sim and slot 1.
        img_call_audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   Call_Sim();
                   String number = et_number.getText().toString();
                   if (number.length() > 0 && Build.VERSION.SDK_INT <= 22) {
                       Intent intent = new Intent(Intent.ACTION_CALL)
                               .setFlags(1024);    //call at second SIM
                       intent.putExtra("simSlot", 1);
                       intent.setData(Uri.parse("tel:" + number));
                       startActivity(intent);
                   }
               }
               catch (Exception e){
                   dialNumber();
               }
            }
        });

        img_clear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                et_number.getText().clear();
                return true;
            }
        });
        // A long press on zero inserts "+" for international numbers.
        tv_zero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                keyPressed(KeyEvent.KEYCODE_PLUS);
                return true;
            }
        });
    }



    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionToExecute(String[] requiredPermission, int requestCode, Runnable successCallback) {
        boolean missingPermission1 = ContextCompat.checkSelfPermission(this, requiredPermission[0])
                != PackageManager.PERMISSION_GRANTED;
        boolean missingPermission2 = ContextCompat.checkSelfPermission(this, requiredPermission[1])
                != PackageManager.PERMISSION_GRANTED;

        // With one or both permissions missing, onRequestPermissionsResult loads the logs once
        // the user grants access.
        if (!missingPermission1 && !missingPermission2) {
            successCallback.run();
        } else {
            requestPermissions(requiredPermission, requestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request made while another one is open comes back empty, so the call log tab loads on
        // whichever answer brings the grant; the dialer's own list waits for its own request.
        if (Function.hasPermissions(this, requiredPermissions)) {
            Frag_Call_Logs.loadLogs();
            if (requestCode == READ_LOGS) {
                loadLogs();
            }
        }
    }

    /**
     * clear() empties the old list before the reference is replaced, so any adapter still holding
     * the old list sees it empty.
     */
    private void loadLogs() {
        callLogs.clear();
        LogsManager logsManager = new LogsManager(this);
        // LogsManager is asked for every call type, and its list becomes the new callLogs.
        callLogs = logsManager.getLogs(LogsManager.ALL_CALLS);
        rcv_recent_calls.setAdapter(new Call_Logs_Adapter(this,callLogs));
        rcv_recent_calls.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Turns a Base64 string, stored with Base64.DEFAULT flags, back into a Bitmap.
     * BitmapFactory returns null when the bytes are not an image format it can read.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Inverse of decodeBase64: PNG bytes encoded with DEFAULT flags, which insert line breaks that
     * decode accepts.
     */
    public static String BitmapToString(Bitmap mBitmap) {
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        byte[] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Sends only a key-down event; the EditText inserts the character or runs the delete on
     * key-down alone.
     */
    private void keyPressed(int keyCode) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        et_number.onKeyDown(keyCode, event);
    }

    /**
     * With an empty number nothing happens; otherwise a call intent is sent with no SIM extra.
     */
    private void dialNumber() {
        String number = et_number.getText().toString();
        if (number.length() > 0) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        }
    }

    /**
     * Starts a call aimed at SIM slot 1 on API 23 and above, then returns. On API 22 and below, or
     * with no number typed, it does nothing; the caller's own intent is then the only one sent.
     */
    @SuppressLint("WrongConstant")
    public void Call_Sim(){

        String number = et_number.getText().toString();

        if (Build.VERSION.SDK_INT > 22 && number.length() > 0) {

            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number ));
            try {
                // Looks up getSubId(int) on SubscriptionManager by reflection and calls it
                // statically for slot 1. The first id it returns becomes the phone account handle
                // id. If any step fails, the error is logged and the call goes out without the
                // handle.
                Method method = SubscriptionManager.class.getDeclaredMethod("getSubId", int.class);
                method.setAccessible(true);
                int[] subId = (int[]) method.invoke(SubscriptionManager.class, 1);
                intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", new PhoneAccountHandle(
                        new ComponentName("com.android.phone", "com.android.services.telephony.TelephonyConnectionService"),
                        String.valueOf(subId[0])));
            }
            catch (Exception e) {e.printStackTrace(); Log.e("exception", e.toString());}

            // This is the same flag the older-version intents set through setFlags.
            intent.addFlags(1024);
            startActivity(intent);

        }


    }
    @SuppressLint("WrongConstant")
    public void Call_Sim_0(){
        String number = et_number.getText().toString();

        if (Build.VERSION.SDK_INT > 22 && number.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number ));
            try {
                Method method = SubscriptionManager.class.getDeclaredMethod("getSubId", int.class);
                method.setAccessible(true);
                // Asks for the subscription ids of slot 0; the first one is used.
                int[] subId = (int[]) method.invoke(SubscriptionManager.class, 0);
                intent.putExtra("android.telecom.extra.PHONE_ACCOUNT_HANDLE", new PhoneAccountHandle(
                        new ComponentName("com.android.phone", "com.android.services.telephony.TelephonyConnectionService"),
                        String.valueOf(subId[0])));
            }
            catch (Exception e) {e.printStackTrace(); Log.e("exception", e.toString());}

            intent.addFlags(1024);
            startActivity(intent);
        }
    }

    /**
     * Rebuilds contactList from phone rows sorted by display name, one entry per normalized
     * number, each with its photo or the launcher icon, then shows the contacts adapter in the
     * recent-calls list.
     */
    public void GetContactsIntoArrayList() {
        contactList.clear();
        String photo;
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        };
        Set<String> tmpSet=new HashSet<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"  );
        if (cursor != null) {
            // Rows whose NORMALIZED_NUMBER is null share the same null key in the set, so only the
            // first of them is added.
            while (cursor.moveToNext()) {
                // one entry per normalized number
                if (tmpSet.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)))) {
                    String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String contactID = cursor.getString(cursor.getColumnIndex( ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    photo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    if (photo != null) {
                        // If loading the photo fails, the contact gets the launcher icon, as one
                        // without a photo does.
                        bp = bmp;
                        try {
                            bp = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(photo));

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bp=bmp;
                    }

                    // Each entry holds the contact id, the number as stored, the display name and
                    // the chosen bitmap.
                    ContactVO ci = new ContactVO(DialpadActivity.this);
                    ci.setContactID(contactID);
                    ci.setContactNumber(contactNumber);
                    ci.setContactName(contactName);
                    ci.setContactImage(bp);
                    contactList.add(ci);
                }

            }
        }

        Log.e("contact",""+contactList.size());
        cursor.close();
        try {
            // The recent-calls list now shows contacts; any exception from setting the adapter is
            // swallowed.
            rcv_recent_calls.setAdapter(new Contacts_Adapter(DialpadActivity.this));
            rcv_recent_calls.setLayoutManager(new LinearLayoutManager(this));
        }
        catch (Exception e){}

    }


    /**
     * Records in "consentpreff" that the launch-time check has run; onCreate calls it only on the
     * first online launch.
     */
    void setPref() {
        final SharedPreferences prefs =getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isDone",true);
        editor.apply();
    }
    /**
     * Returns false until setPref has written the flag.
     */
    boolean isConsentDone() {
        final SharedPreferences prefs = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        return prefs.getBoolean("isDone", false);
    }

    /**
     * True only when there is an active network that reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
