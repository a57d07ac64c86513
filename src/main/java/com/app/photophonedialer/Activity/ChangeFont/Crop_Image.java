/*
 * Lets the user flip, rotate and crop a picture, then hands the crop back through the static
 * croppedBMP and finishes with RESULT_OK. The starting bitmap comes from PreviewActivity.imageBMP,
 * or from Call_History_Settings.imageBMP when that is null. onCreate scales the controls to the
 * screen, locks the crop frame's aspect ratio by Util.num, and starts SetBitmap, whose posted
 * resize fits the picture into the crop container on the main thread. Each flip or rotate replaces
 * the shared cropBmp with a transformed copy. Done tries a Facebook interstitial, then AdMob, then
 * StartApp when online, and their close or hide callbacks reach callHome; offline, callHome runs
 * at once.
 */
package com.app.photophonedialer.Activity.ChangeFont;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.photophonedialer.Activity.Call_History_Settings;
import com.app.photophonedialer.Activity.Setting.PreviewActivity;
import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.R;
import com.app.photophonedialer.handler.Util;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.theartofdev.edmodo.cropper.CropImageView;

public class Crop_Image extends AppCompatActivity {
    LinearLayout crop;
    CropImageView crop_img;
    ProgressDialog progressDialog;
    ConnectionDetector cd;
    /**
     * Static so the caller can read croppedBMP after this activity has finished; cropBmp is the
     * working image that every flip, rotate and resize replaces with a new bitmap.
     */
    public static Bitmap croppedBMP, cropBmp;
    ImageView img_back, img_crop_done, img_horizontal, img_vertical, img_left_flip, img_right_flip;
    /**
     * Heights used as aspect-ratio denominators: the screen height scaled by 881/1920 and
     * 1619/1920, so on a 1080x1920 screen dial is 881 and bg is 1619.
     */
    int dial, bg;
    /**
     * Created with the activity on the main thread, so runnables posted to it, such as resize, run
     * on the UI thread and may touch views.
     */
    Handler h = new Handler();
    RelativeLayout relative_bottom;
    PowerManager.WakeLock wl;
    private InterstitialAd interstitial;
    com.facebook.ads.InterstitialAd interstitialAd;
    StartAppAd startAppAd = new StartAppAd(this);
    AppCompatActivity activity;
    DisplayMetrics metrics;
    int screenwidth, screenheight;

    private void Addbind() {
        RelativeLayout mForeGroundBanner = (RelativeLayout) findViewById(R.id.BannerContainer);
        new BannerCommon(Crop_Image.this, mForeGroundBanner);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Addbind();
        cd = new ConnectionDetector(Crop_Image.this);
        activity = this;

        progressDialog = new ProgressDialog(Crop_Image.this);
        progressDialog.setMessage("Showing Ads..");

        crop_img = (CropImageView) findViewById(R.id.crop_img);
        relative_bottom = (RelativeLayout) findViewById(R.id.relative_bottom);
        crop = (LinearLayout) findViewById(R.id.crop);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_crop_done = (ImageView) findViewById(R.id.img_crop_done);

        img_horizontal = (ImageView) findViewById(R.id.img_crop_horizontal);
        img_vertical = (ImageView) findViewById(R.id.img_crop_vertical);
        img_left_flip = (ImageView) findViewById(R.id.img_left_flip);
        img_right_flip = (ImageView) findViewById(R.id.img_right_flip);

        wl = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

        metrics = this.getResources().getDisplayMetrics();
        screenwidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        LinearLayout.LayoutParams ll_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        // Sizes are given for a 1080x1920 reference screen and scaled to the real one; on 720x1280
        // the 60 px icon becomes 40x40.
        ll_back.width = (60 * screenwidth) / 1080;
        ll_back.height = (60 * screenheight) / 1920;
        ll_back.gravity = Gravity.CENTER;
        img_back.setLayoutParams(ll_back);

        LinearLayout.LayoutParams ll_crop_done = (LinearLayout.LayoutParams) img_crop_done.getLayoutParams();
        ll_crop_done.width = (60 * screenwidth) / 1080;
        ll_crop_done.height = (60 * screenheight) / 1920;
        ll_crop_done.gravity = Gravity.CENTER;
        img_crop_done.setLayoutParams(ll_crop_done);

        RelativeLayout.LayoutParams rl_bottom = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
        rl_bottom.width = screenwidth;
        // Bar spans the full width and is 180/1920 of the height, e.g. 120 px on a 1280 px tall
        // screen.
        rl_bottom.height = (180 * screenheight) / 1920;
        relative_bottom.setLayoutParams(rl_bottom);

        dial = (screenheight * 881) / 1920;
        bg = (screenheight * 1619) / 1920;

        LinearLayout.LayoutParams ll_left = (LinearLayout.LayoutParams) img_left_flip.getLayoutParams();
        ll_left.width = (screenwidth * 270) / 1080;
        ll_left.height = (screenheight * 179) / 1920;
        ll_left.gravity = Gravity.CENTER;
        img_left_flip.setLayoutParams(ll_left);

        // One LayoutParams instance is shared by all four tool buttons, so they get the same size
        // and a later change to it affects all of them.
        img_vertical.setLayoutParams(ll_left);
        img_right_flip.setLayoutParams(ll_left);
        img_horizontal.setLayoutParams(ll_left);

        // Util.num of 0 locks the frame to screenwidth:dial, any other value to screenwidth:bg; on
        // 1080x1920 that is 1080:881 versus 1080:1619.
        if (Util.num == 0) {
            crop_img.setFixedAspectRatio(true);
            crop_img.setAspectRatio(screenwidth, dial);
        } else {
            crop_img.setFixedAspectRatio(true);
            crop_img.setAspectRatio(screenwidth, bg);
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Setting the Image to Crop
        if (PreviewActivity.imageBMP != null) {
            cropBmp = PreviewActivity.imageBMP;
        } else {
            cropBmp = Call_History_Settings.imageBMP;
        }
        new SetBitmap().execute();

        img_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix matrix = new Matrix();
                // Scaling y by -1 mirrors the image top to bottom; createBitmap returns a new
                // bitmap of the same size, filtered.
                matrix.preScale(1.0f, -1.0f);

                cropBmp = Bitmap.createBitmap(cropBmp, 0, 0, cropBmp.getWidth(), cropBmp.getHeight(), matrix, true);
                crop_img.setImageBitmap(cropBmp);
            }
        });

        img_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix matrix = new Matrix();
                // Scaling x by -1 mirrors the image left to right.
                matrix.preScale(-1.0f, 1.0f);

                cropBmp = Bitmap.createBitmap(cropBmp, 0, 0, cropBmp.getWidth(), cropBmp.getHeight(), matrix, true);
                crop_img.setImageBitmap(cropBmp);
            }
        });

        img_left_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix matrix = new Matrix();
                // Rotates a quarter turn counterclockwise; width and height swap, so a 200x300
                // bitmap becomes 300x200.
                matrix.preRotate(-90);

                cropBmp = Bitmap.createBitmap(cropBmp, 0, 0, cropBmp.getWidth(), cropBmp.getHeight(), matrix, true);
                crop_img.setImageBitmap(cropBmp);
            }
        });

        img_right_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Matrix matrix = new Matrix();
                // Rotates a quarter turn clockwise; on a fresh identity matrix postRotate and
                // preRotate give the same result.
                matrix.postRotate(90);

                cropBmp = Bitmap.createBitmap(cropBmp, 0, 0, cropBmp.getWidth(), cropBmp.getHeight(), matrix, true);
                crop_img.setImageBitmap(cropBmp);
            }
        });

        //ImageDone
        img_crop_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog stays up until an ad loads or callHome dismisses it.
                if (cd.isConnectingToInternet()) {
                    progressDialog.show();
                    loadInterstitialAd();
                }
                else
                {
                    callHome();
                }
            }
        });
    }

    /**
     * Fits cropBmp inside the crop container, then sizes the CropImageView to exactly the scaled
     * bitmap so the view and image match. It must run after layout, because bitmapResize reads
     * crop's measured size.
     */
    public class resize implements Runnable {

        @Override
        public void run() {

            /** Call Bitmap resize Method call **/
            cropBmp = bitmapResize(cropBmp);

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) crop_img.getLayoutParams();
            ll.width = cropBmp.getWidth();
            ll.height = cropBmp.getHeight();
            ll.gravity = Gravity.CENTER;
            crop_img.setLayoutParams(ll);
            crop_img.setImageBitmap(cropBmp);
        }
    }

    /**
     * doInBackground only posts resize with a two-second delay and returns, so the "Please Wait"
     * dialog is dismissed almost at once, before resize runs on the main thread.
     */
    public class SetBitmap extends AsyncTask<Void, Void, Void> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Crop_Image.this);
            pd.setMessage("Please Wait");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            h.postDelayed(new resize(), 2000);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Scales bm to the largest size that fits inside crop's width and height while keeping its
     * aspect ratio; integer division truncates, so results can fall a pixel short.
     */
    public Bitmap bitmapResize(Bitmap bm) {
        // Get current dimensions AND the desired bounding box
        int width = crop.getWidth();
        int height = crop.getHeight();

        int bitmapWidth = bm.getWidth();
        int bitmapHeight = bm.getHeight();

        if (bitmapWidth >= bitmapHeight) {
            // Landscape or square: try full width. A 2000x1000 bitmap in a 1000x800 box gives
            // newHeight 1000*1000/2000 = 500, which fits, so the result is 1000x500.
            int newHeight = (bitmapHeight * width) / (bitmapWidth);

            // Too tall at full width, so fit to height instead: 1200x1000 in 1000x800 gives
            // newHeight 833, then newWidth 1000*800/833 = 960, so the result is 960x800.
            if (newHeight > height) {
                int newWidth = (width * height) / newHeight;
                width = newWidth;
            } else {
                height = newHeight;
            }
        } else {
            // Portrait: try full height. 1000x3000 in 1000x800 gives newWidth 1000*800/3000 = 266,
            // which fits, so the result is 266x800.
            int newWidth = (bitmapWidth * height) / (bitmapHeight);

            if (newWidth > width) {
                int newHeight = (height * width) / newWidth;
                height = newHeight;
            } else {
                width = newWidth;
            }
        }
        bm = Bitmap.createScaledBitmap(bm, width, height, true);
        return bm;
    }

    //Override Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // RESULT_CANCELED tells the caller that no cropped image was produced.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock is acquired each time the screen resumes and released when it pauses.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the wake lock taken in onResume, so it is held only while this screen is in the
        // foreground.
        wl.release();
    }

    /**
     * First of three ad tiers; a load error passes to AdMob, and dismissing the shown ad crops and
     * returns through callHome.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.facebook.ads.InterstitialAd(activity, "YOUR_FACEBOOK_PLACEMENT_ID");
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
                // The "Showing Ads.." dialog is closed before the interstitial covers the screen.
                progressDialog.dismiss();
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
     * Second tier; a load failure passes to StartApp, and closing the ad runs callHome.
     */
    public void displayAdMobInAd() {
        try {
            interstitial = new InterstitialAd(activity);
            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Set load to interstitial
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("").build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                callHome();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                loadStartAppInter();
                Log.e("AM", "Add Error");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                progressDialog.dismiss();
                Log.e("AM", "Add Loaded");
                // Shown straight from the load callback, so the ad appears as soon as it is ready.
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
     * Shows the AdMob interstitial only if it has loaded; any exception is ignored, leaving the
     * screen as it is.
     */
    public void displayInterstitial() {
        try {
            if (interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Last tier: showAd is called right after loadAd, and both a hidden ad and one that is not
     * displayed lead to callHome, so the crop still completes.
     */
    public void loadStartAppInter() {
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                Log.e("Start", "onReceiveAd");
                progressDialog.dismiss();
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
     * Takes the current crop frame from the view. If getCroppedImage returns null, no result is
     * set and the activity stays open.
     */
    private void callHome() {
        progressDialog.dismiss();
        croppedBMP = crop_img.getCroppedImage();
        if (croppedBMP != null) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
