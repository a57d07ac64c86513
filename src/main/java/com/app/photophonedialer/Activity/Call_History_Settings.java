/*
 * Screen that only inflates its layout in onCreate; it binds no views and sets no listeners.
 */
package com.app.photophonedialer.Activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.RequestPermissionHandler;

import java.io.File;

public class Call_History_Settings extends AppCompatActivity {
    ImageView img_camera, img_gallery, img_change_font, img_change_bg, img_default_bg, img_back;
    RelativeLayout relative_change_bg, relative_change_font, relative_main, relative_above, relative_below, relative_camera, relative_gallery;
    DisplayMetrics metrics;
    int screenwidth, screenheight;
    SharedPreferences pref;
    SharedPreferences.Editor et;
    PowerManager.WakeLock wl;
    /**
     * Static fields are shared by every instance and keep their values while the process lives,
     * even across activity recreation.
     */
    public static String DEVICE_STATE;
    /**
     * The request codes 666, 444, 555 and 777 are distinct, so a result handler can tell camera,
     * gallery, crop and permission replies apart.
     */
    public static final int CAMERA_CAPTURE_CODE = 666;
    public static final int Gallery_Code = 444;
    public static final int CROP = 555;
    File mTemp;
    int color;
    public static final int MY_PERMISSIONS_REQUEST_CODE = 777;
    public static Bitmap imageBMP;
    public static String TEMP_FILE_Name;
    Uri imageUri;
    int currentBackgroundColor = Color.WHITE;
    private RequestPermissionHandler mRequestPermissionHandler;
    String[] permisions = {Manifest.permission.CAMERA};
    String[] font_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call__history__settings);

    }

}
