/*
 * Previews the dialpad with the styling saved in the "dialpad" preferences (font index, text
 * color, background color or image) and lets the user set a new background. A camera or gallery
 * photo is passed to Crop_Image, and the cropped result is stored as a Base64 PNG under "bg". A
 * solid color chosen in a color picker is stored under "color", and "bg" is cleared. Bitmaps move
 * between screens through static fields rather than intent extras. When online, the color picker
 * opens only after an interstitial chain (Facebook, then AdMob, then StartApp) finishes or fails.
 * A screen wake lock is held from onResume to onPause.
 */
package com.app.photophonedialer.Activity.Setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.Activity.AdjustBitmap;
import com.app.photophonedialer.Activity.Call_History_Settings;
import com.app.photophonedialer.Activity.ChangeFont.ChangeFont;
import com.app.photophonedialer.Activity.ChangeFont.Crop_Image;
import com.app.photophonedialer.Activity.ChangeFont.Default_Dialpad;
import com.app.photophonedialer.Activity.ChangeFont.Gallery_Images;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.Function;
import com.app.photophonedialer.handler.RequestPermissionHandler;
import com.app.photophonedialer.handler.Util;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Every picture or color the user picks is applied to layout_dialedpad at once and written to
 * preferences in the same step, so the next launch shows the same styling.
 */
public class PreviewActivity extends AppCompatActivity {

    ImageView img_back, img_call, img_call_audio, img_hide, img_camera, img_gallery, img_default_bg, img_change_font, img_change_bg;
    TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven, tv_eight, tv_nine, tv_star, tv_zero, tv_hash;
    RelativeLayout relative_camera, relative_gallery, relative_main, relative_change_bg, layout_dialedpad, relative_change_font;
    /**
     * The crop request code differs from CAMERA_CAPTURE_CODE (1) and Gallery_Code (111), so
     * onActivityResult can tell the three results apart.
     */
    public static final int CROP = 222;
    /**
     * The file the camera app writes to. Its path is built the same way in onCreate, in the
     * permission callback and in onActivityResult: the external storage root when it is mounted,
     * otherwise the app's files directory.
     */
    File mTemp;
    /**
     * Holds the external storage state from the most recent path calculation.
     */
    public static String DEVICE_STATE;
    /**
     * Holds the gallery or camera bitmap that is handed to the crop screen before it starts.
     */
    public static Bitmap imageBMP;
    /**
     * The AdMob interstitial is created anew on each call to displayAdMobInAd.
     */
    private static InterstitialAd interstitial;
    public static final int CAMERA_CAPTURE_CODE = 1;
    public static final int Gallery_Code = 111;
    /**
     * The leading slash is harmless because File(parent, child) joins the two parts into a single
     * path under the chosen directory.
     */
    public static String TEMP_FILE_Name;
    DisplayMetrics metrics;
    /**
     * currentBackgroundColor is the color the picker starts on. color caches the saved "color"
     * preference, where 0 means none is saved.
     */
    int screenwidth, screenheight, currentBackgroundColor = Color.WHITE, color;
    AppCompatActivity activity;
    com.facebook.ads.InterstitialAd interstitialAd;
    String[] font_list;
    ConnectionDetector cd;
    Uri imageUri;
    /**
     * Camera is the only permission requested here.
     */
    String[] permisions = new String[]{Manifest.permission.CAMERA};
    PowerManager.WakeLock wl;
    SharedPreferences pref;
    SharedPreferences.Editor et;

    /**
     * Bound to this activity and used as the final fallback in the interstitial chain.
     */
    StartAppAd startAppAd = new StartAppAd(this);
    private RequestPermissionHandler mRequestPermissionHandler;
    /**
     * The request code passed to RequestPermissionHandler for the camera permission.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 133;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_preview);
        // The banner goes into R.id.BannerContainer of the layout that setContentView just
        // inflated.
        Addbind();
        activity = this;
        cd = new ConnectionDetector(this);
        // Must be set before mTemp is built below and before the permission callback runs, because
        // both append this name.
        TEMP_FILE_Name = "/temp_100.jpg";

        img_back = findViewById(R.id.img_back);
        img_call = findViewById(R.id.img_call);
        img_call_audio = findViewById(R.id.img_call_audio);
        img_hide = findViewById(R.id.img_hide);
        relative_main = findViewById(R.id.relative_main);
        relative_camera = findViewById(R.id.relative_camera);
        relative_gallery = findViewById(R.id.relative_gallery);
        relative_change_font = findViewById(R.id.relative_change_font);
        relative_change_bg = findViewById(R.id.relative_change_bg);
        img_change_bg = findViewById(R.id.img_change_bg);
        img_change_font = findViewById(R.id.img_change_font);
        img_gallery = findViewById(R.id.img_gallery);
        img_camera = findViewById(R.id.img_camera);
        img_default_bg = findViewById(R.id.img_default_bg);

        // screenwidth is the bound in bitmapResize, and screenheight is the sampling target when a
        // camera photo is decoded.
        metrics = this.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        layout_dialedpad = findViewById(R.id.layout_dialedpad);
        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.tv_two);
        tv_three = findViewById(R.id.tv_three);
        tv_four = findViewById(R.id.tv_four);
        tv_five = findViewById(R.id.tv_five);
        tv_six = findViewById(R.id.tv_six);
        tv_seven = findViewById(R.id.tv_seven);
        tv_eight = findViewById(R.id.tv_eight);
        tv_nine = findViewById(R.id.tv_nine);
        tv_star = findViewById(R.id.tv_star);
        tv_zero = findViewById(R.id.tv_zero);
        tv_hash = findViewById(R.id.tv_hash);
        metrics = this.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen bright. The lock is only created here and is first
        // acquired in onResume.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        mRequestPermissionHandler = new RequestPermissionHandler();

        // Asks for the camera permission as soon as the screen opens. On a grant, the callback
        // rebuilds mTemp.
        handleButtonClicked();
        DEVICE_STATE = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {
            mTemp = new File(Environment.getExternalStorageDirectory(), PreviewActivity.TEMP_FILE_Name);
        } else {
            mTemp = new File(getFilesDir(), PreviewActivity.TEMP_FILE_Name);
        }
        Log.e("mTemp1", "" + mTemp.getAbsolutePath());

        try {
            // font_list holds the file names under assets/fonts. The saved "font" preference is an
            // index into this array.
            font_list = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Keys in this file: "bg" holds a Base64 PNG string, "color" and "font_color" hold ARGB
        // ints where 0 means unset, and "font" holds an index into font_list.
        pref = getSharedPreferences("dialpad", Context.MODE_PRIVATE);
        et = pref.edit();
        pref.getString("bg", null);
        color = pref.getInt("color", 0);
        int font_color = pref.getInt("font_color", 0);
        int font = pref.getInt("font", 0);
        // Both branches load the font and apply it to all twelve keys. For example, font = 2 loads
        // "fonts/" + font_list[2]. The default of 0 picks the first listed asset.
        if (font == 0) {
            String f = font_list[0];
            Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/" + f);
            tv_one.setTypeface(font1);
            tv_two.setTypeface(font1);
            tv_three.setTypeface(font1);
            tv_four.setTypeface(font1);
            tv_five.setTypeface(font1);
            tv_six.setTypeface(font1);
            tv_seven.setTypeface(font1);
            tv_eight.setTypeface(font1);
            tv_nine.setTypeface(font1);
            tv_star.setTypeface(font1);
            tv_zero.setTypeface(font1);
            tv_hash.setTypeface(font1);
        } else {
            String f = font_list[font];
            Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/" + f);
            tv_one.setTypeface(font1);
            tv_two.setTypeface(font1);
            tv_three.setTypeface(font1);
            tv_four.setTypeface(font1);
            tv_five.setTypeface(font1);
            tv_six.setTypeface(font1);
            tv_seven.setTypeface(font1);
            tv_eight.setTypeface(font1);
            tv_nine.setTypeface(font1);
            tv_star.setTypeface(font1);
            tv_zero.setTypeface(font1);
            tv_hash.setTypeface(font1);
        }
        // With 0 the layout keeps the background defined in its XML.
        if (color != 0) {
            layout_dialedpad.setBackgroundColor(color);
        }
        // A font_color of 0 leaves every key at its layout text color.
        if (font_color != 0) {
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
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Resets shared static state in Util and Call_History_Settings, then opens Gallery_Images.
        // The chosen bitmap comes back through Util.galleryBmp, which is read when Gallery_Code
        // returns RESULT_OK.
        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.num = 0;
                Call_History_Settings.imageBMP = null;
                Util.check = false;
                Util.crnt_activity = new PreviewActivity();
                System.gc();
                Intent intent = new Intent(PreviewActivity.this, Gallery_Images.class);
                startActivityForResult(intent, Gallery_Code);
            }
        });

        // Online, the ad chain runs first, and every path through it reaches callHome. Offline,
        // the color picker opens straight away. Any exception is swallowed, so a failure leaves
        // the screen unchanged.
        img_change_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (cd.isConnectingToInternet()) {
                        loadInterstitialAd();
                    } else {
                        callHome();
                    }
                } catch (Exception ex) {
                }
            }
        });

        img_camera.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                handleButtonClicked();
                // Without the camera permission only the request above goes out, and the capture
                // waits for a tap after the grant.
                if (!Function.hasPermissions(PreviewActivity.this, permisions)) {
                    return;
                }
                Util.num = 0;
                // The authority must match the FileProvider declared for this package with the
                // ".provider" suffix. The content URI lets the camera app write to mTemp without a
                // raw file path.
                imageUri = FileProvider.getUriForFile(PreviewActivity.this, getPackageName() + ".provider", mTemp);
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The photo is written to imageUri. The result intent is not read;
                // onActivityResult decodes the file itself.
                startActivityForResult(cameraIntent, CAMERA_CAPTURE_CODE);
                // Gives read and write access on imageUri to every package that can handle the
                // capture intent, since any of them may be the one the user picks.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        });

        // Online with MyAds.AdLoadedFlag false, the move to ChangeFont is handed to
        // MyAds.AdShowQue with "Fail". In every other case ChangeFont starts directly and this
        // screen finishes, so returning does not land back here.
        img_change_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(PreviewActivity.this, activity, ChangeFont.class, "Fail");
                    } else {
                        Intent intent = new Intent(PreviewActivity.this, ChangeFont.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(PreviewActivity.this, ChangeFont.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Follows the same ad gating as the font button, with Default_Dialpad as the target.
        img_default_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cd.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        MyAds.AdShowQue(PreviewActivity.this, activity, Default_Dialpad.class, "Fail");
                    } else {
                        Intent intent = new Intent(PreviewActivity.this, Default_Dialpad.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(PreviewActivity.this, Default_Dialpad.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * BannerCommon receives the container and the activity. No reference to it is kept here.
     */
    private void Addbind() {
        RelativeLayout bannerContainer = findViewById(R.id.BannerContainer);
        new BannerCommon(this, bannerContainer);
    }

    /**
     * Clears "bg" and then stores the color, so on the next load the solid color is used instead
     * of an image. For example, picking 0xFF2196F3 saves that int under "color" and null under
     * "bg". Each commit writes synchronously, and the following apply queues the same state again.
     */
    private void changeBackgroundColor(int color) {
        layout_dialedpad.setBackgroundColor(color);
        et.putString("bg", null);
        et.commit();
        et.apply();
        et.putInt("color", color);
        et.commit();
        et.apply();
    }

    // Scales the bitmap to fit a square of screen width, keeping its aspect ratio.
    public Bitmap bitmapResize(Bitmap bitmap) {
        // The target box is square, because both sides use the screen width.
        int width = this.screenwidth;
        int height = this.screenwidth;
        int original_width = bitmap.getWidth();
        int original_height = bitmap.getHeight();
        int bound_width = 0;
        int bound_height = 0;

        // For example, with a 1080 px screen and a 4000x3000 image: bound_width = 1080 and
        // bound_height = 3000*1080/4000 = 810, giving 1080x810. Multiplying before dividing keeps
        // integer precision.
        if (original_width >= original_height) {
            bound_width = width;
            bound_height = original_height * bound_width / original_width;
            if (bound_height > height) {
                bound_width = bound_width * height / bound_height;
                bound_height = height;
            }
        } else if (original_width < original_height) {
            bound_height = height;
            bound_width = original_width * bound_height / original_height;
            if (bound_width > width) {
                bound_height = bound_height * width / bound_width;
                bound_width = width;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, bound_width, bound_height, true);
    }

    /**
     * Requests the camera permission through RequestPermissionHandler. When granted, mTemp is
     * rebuilt with the current storage state. When denied, nothing changes and mTemp keeps its
     * earlier path.
     */
    private void handleButtonClicked() {
        mRequestPermissionHandler.requestPermission(this, permisions, MY_PERMISSIONS_REQUEST_CODE, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                DEVICE_STATE = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {
                    mTemp = new File(Environment.getExternalStorageDirectory(), PreviewActivity.TEMP_FILE_Name);
                } else {
                    mTemp = new File(getFilesDir(), PreviewActivity.TEMP_FILE_Name);
                }
                Log.e("mTemp", "" + mTemp.getAbsolutePath());
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Gallery and camera results both lead to Crop_Image under CROP, and the CROP result applies
     * and saves the background. Cancelled results, whose resultCode is not RESULT_OK, are ignored.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Gallery_Code && resultCode == RESULT_OK) {
            // Gallery_Images leaves its bitmap in Util.galleryBmp. The intent carries no image
            // data.
            imageBMP = Util.galleryBmp;
            try {
                Intent intent = new Intent(PreviewActivity.this, Crop_Image.class);
                startActivityForResult(intent, CROP);
            } catch (Exception e) {
                Log.e("e", e.toString());
            }
        }

        if (requestCode == CAMERA_CAPTURE_CODE && resultCode == RESULT_OK) {
            // The path is rebuilt with the same rule as at capture time, so it names the file that
            // was passed as EXTRA_OUTPUT.
            DEVICE_STATE = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(DEVICE_STATE)) {
                mTemp = new File(Environment.getExternalStorageDirectory(), TEMP_FILE_Name);
            } else {
                mTemp = new File(getFilesDir(), TEMP_FILE_Name);
            }
            Log.e("path", mTemp.getAbsolutePath());
            // The photo is sampled down to the screen height as it is decoded; the result is null
            // if the camera produced no file. The bitmap goes to Crop_Image through the static
            // imageBMP field, not through the intent.
            imageBMP = AdjustBitmap.decodeSampledFile(mTemp, screenheight);
            // Takes both the file and the decoded bitmap, and its result replaces imageBMP before
            // the crop screen starts.
            imageBMP = AdjustBitmap.adjustImageOrientation(mTemp, imageBMP);
            try {
                Intent intent = new Intent(PreviewActivity.this, Crop_Image.class);
                startActivityForResult(intent, CROP);
            } catch (Exception e) {
                Log.e("e", e.toString());
            }
        }

        if (requestCode == CROP && resultCode == RESULT_OK) {
            // Crop_Image.croppedBMP is static, set by the crop screen before it returns RESULT_OK.
            layout_dialedpad.setBackground(new BitmapDrawable(this.getResources(), Crop_Image.croppedBMP));
            // Stores the cropped image as Base64 PNG and resets "color" to 0. This is the reverse
            // of changeBackgroundColor, so only one of the two background kinds is active at a
            // time.
            et.putString("bg", BitmapToString(Crop_Image.croppedBMP));
            et.commit();
            et.putInt("color", 0);
            et.commit();
            et.apply();
        }

    }

    /**
     * This returns null if the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input) {
        // Reverses BitmapToString. Both sides use Base64.DEFAULT, whose line breaks the decoder
        // accepts. Input that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    public static String BitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect. The Base64 string is
        // about 4/3 the size of the PNG bytes, plus line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the activity has been finished by the super call, StartApp is told about the back
        // press.
        StartAppAd.onBackPressed(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each acquire adds one to the wake lock's reference count, so onPause matches it with a
        // release.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the acquire in onResume, so the lock is held only while this screen is in the
        // foreground.
        wl.release();
    }

    /**
     * First step of the ad chain. The ad is shown as soon as it loads. Dismissing it opens the
     * color picker, and a load error passes control to the AdMob step.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, "YOUR_FB_PLACEMENT_ID");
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
                Log.e("FB", "Add Error");
                Log.e("FB", "" + adError.getErrorMessage());
                displayAdMobInAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
                Log.e("FB", "Add Loaded");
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
     * Second step of the chain. A loaded ad is shown through displayInterstitial, closing it opens
     * the color picker, and a load failure moves to StartApp.
     */
    public void displayAdMobInAd() {
        String TAG = "AM";
        try {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request registers an empty string as a test device id.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadStartAppInter();
                Log.e(TAG, "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, "Add Loaded");
                displayInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the ad only once it reports loaded. Any exception is ignored, so the chain stops here
     * without opening the picker.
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
     * Last step. showAd is called right after loadAd without waiting for onReceiveAd, and both
     * adHidden and adNotDisplayed open the color picker, so the user reaches it whether or not an
     * ad appears.
     */
    public void loadStartAppInter() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onFailedToReceiveAd");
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

    /**
     * Opens a flower-wheel color picker with density 12, starting at currentBackgroundColor. Only
     * the OK button acts, passing the selected color to changeBackgroundColor. Live selection and
     * cancel leave the background unchanged. Exceptions while building or showing the dialog are
     * dropped.
     */
    private void callHome() {
        try {
            ColorPickerDialogBuilder.with(PreviewActivity.this)
                    .setTitle("Choose color")
                    .initialColor(currentBackgroundColor)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {

                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            changeBackgroundColor(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .build()
                    .show();
        } catch (Exception ex) {
        }
    }
}
