/*
 * Builds a screen whose taps either open external store pages or lead on to StartActivity, with a
 * native ad loaded in the background for the exit dialog. onCreate binds and wires the views,
 * starts a first ad load and hands the banner and native containers to their helper classes.
 * onResume then calls FbNativeAdd, which sets a listener on the same NativeAd and loads it again.
 * That listener's result is kept in Fbflag, which showPromptDlg reads each time back is pressed to
 * decide whether to build the ad into the dialog. The skip path depends on ConnectionDetector and
 * the shared MyAds.AdLoadedFlag.
 */
package com.app.photophonedialer.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.photophonedialer.AddUtils.BannerCommon;
import com.app.photophonedialer.AddUtils.ConnectionDetector;
import com.app.photophonedialer.AddUtils.MyAds;
import com.app.photophonedialer.AddUtils.NativeCommon;
import com.app.photophonedialer.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen shown before the main screen: six tiles open store listings, the skip button moves on to
 * StartActivity, and back opens an exit prompt with an optional native ad.
 */
public class SkipActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tile images; clickEvent points each of them at this activity's onClick, which maps the view
     * id to one store listing.
     */
    ImageView ad_allmap, ad_birthdaysongad, ad_drive, ad_hdplayer, ad_sim, ad_truecaller;
    /**
     * Captions under the tiles, set up in findBind to scroll as single-line marquees.
     */
    TextView ad_allmap1, ad_birthdaysongad1, ad_drive1, ad_hdplayer1, ad_sim1, ad_truecaller1;
    /**
     * This instance, set in onCreate and passed to MyAds when skip is pressed.
     */
    public AppCompatActivity activity;
    /**
     * Read only when skip is pressed, to choose between the MyAds route and a direct start of
     * StartActivity.
     */
    ConnectionDetector connection;

    /**
     * Ad slot inside the exit dialog; it is reassigned every time showPromptDlg inflates a new
     * dialog layout.
     */
    FrameLayout exit_dialog_ads;
    /**
     * Becomes true when the listener set in FbNativeAdd gets onAdLoaded and false when it gets
     * onError; showPromptDlg fills the dialog's ad slot only while it is true.
     */
    private boolean Fbflag = false;

    /**
     * Native ad view inflated for the most recent exit dialog; each dialog replaces it.
     */
    LinearLayout adViewFb;
    /**
     * Request code passed with the BackActivity launch from the exit dialog's yes button.
     */
    private static final int REQ_BACK = 456;
    /**
     * One NativeAd instance is used for the whole life of the screen: it is created and first
     * loaded in onCreate and loaded again by FbNativeAdd on every resume.
     */
    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip);
        connection = new ConnectionDetector(this);
        activity = this;

        // findBind must run before clickEvent, because clickEvent sets listeners on the fields
        // that findBind fills; in the other order those fields would still be null.
        findBind();
        clickEvent();


        // Fb Native ad
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        // This load starts before any listener is set; the listener is only added when onResume,
        // which follows onCreate, calls FbNativeAdd, and that call loads again.
        nativeAd.loadAd();

        // finbind id for Banner Addview
        RelativeLayout bannerContainer = (RelativeLayout) findViewById(R.id.BannerContainer);
        // The helper objects are not kept in fields; each is only constructed with the container
        // it should fill.
        new BannerCommon(this, bannerContainer);

        // finbind id for Native Addview
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.NativeContainar);
        new NativeCommon(this, frameLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return to this screen, so the listener is set again
        // and a new load is started each time.
        FbNativeAdd();
    }

    private void findBind() {
        // One animation instance is started on all six captions below, so they move together.
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.leftright);
        ad_allmap = (ImageView) findViewById(R.id.ad_allmap);
        ad_birthdaysongad = (ImageView) findViewById(R.id.ad_birthdaysongad);
        ad_drive = (ImageView) findViewById(R.id.ad_drive);
        ad_hdplayer = (ImageView) findViewById(R.id.ad_hdplayer);
        ad_sim = (ImageView) findViewById(R.id.ad_sim);
        ad_truecaller = (ImageView) findViewById(R.id.ad_truecaller);
        ad_allmap1 = (TextView) findViewById(R.id.ad_allmap1);
        ad_birthdaysongad1 = (TextView) findViewById(R.id.ad_birthdaysongad1);
        ad_drive1 = (TextView) findViewById(R.id.ad_drive1);
        ad_hdplayer1 = (TextView) findViewById(R.id.ad_hdplayer1);
        ad_sim1 = (TextView) findViewById(R.id.ad_sim1);
        ad_truecaller1 = (TextView) findViewById(R.id.ad_truecaller1);
        // A marquee needs MARQUEE ellipsizing, a single line and the selected state together;
        // without setSelected the text would not scroll.
        ad_allmap1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ad_allmap1.setSingleLine(true);
        ad_allmap1.setSelected(true);
        ad_birthdaysongad1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ad_birthdaysongad1.setSingleLine(true);
        ad_birthdaysongad1.setSelected(true);
        ad_drive1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ad_drive1.setSingleLine(true);
        ad_drive1.setSelected(true);
        ad_hdplayer1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ad_hdplayer1.setSingleLine(true);
        ad_hdplayer1.setSelected(true);
        ad_sim1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ad_sim1.setSingleLine(true);
        ad_sim1.setSelected(true);
        ad_truecaller1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        ad_truecaller1.setSingleLine(true);
        ad_truecaller1.setSelected(true);
        ad_allmap1.startAnimation(loadAnimation);
        ad_birthdaysongad1.startAnimation(loadAnimation);
        ad_drive1.startAnimation(loadAnimation);
        ad_hdplayer1.startAnimation(loadAnimation);
        ad_sim1.startAnimation(loadAnimation);
        ad_truecaller1.startAnimation(loadAnimation);
    }

    private void clickEvent() {
        ad_allmap.setOnClickListener(this);
        ad_birthdaysongad.setOnClickListener(this);
        ad_drive.setOnClickListener(this);
        ad_hdplayer.setOnClickListener(this);
        ad_sim.setOnClickListener(this);
        ad_truecaller.setOnClickListener(this);

        // The skip button is not stored in a field; onClick identifies it only by its id.
        findViewById(R.id.btn_skip).setOnClickListener(this);
    }

    /**
     * Each tile opens its store listing with ACTION_VIEW; the skip button is the only path to
     * StartActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_allmap:
                // The action string equals Intent.ACTION_VIEW, so the system picks an app that can
                // show the store link; this screen stays open behind it.
                startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.allvillage")));
                break;
            case R.id.ad_birthdaysongad:
                startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.birthdaysongs")));
                break;

            case R.id.ad_drive:
                startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.onlinedrivinglicense")));
                break;

            case R.id.ad_hdplayer:
                startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.hdvideoplayer")));
                break;

            case R.id.ad_sim:
                startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.simcardownername")));
                break;

            case R.id.ad_truecaller:
                startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app.truemobilecallerid")));
                break;

            case R.id.btn_skip:
                // Offline skips go straight to StartActivity. Online skips go to MyAds.AdShowQue
                // only when AdLoadedFlag is false; when it is true, StartActivity opens directly.
                if (connection.isConnectingToInternet()) {
                    if (!MyAds.AdLoadedFlag) {
                        // Here MyAds takes over the move to StartActivity and this screen does not
                        // call finish(), unlike the other two branches.
                        MyAds.AdShowQue(this, activity, StartActivity.class, "Fail");

                    } else {

                        Intent intent = new Intent(SkipActivity.this, StartActivity.class);
                        startActivity(intent);
                        finish();

                    }

                } else {

                    Intent intent = new Intent(SkipActivity.this, StartActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The default handler is not called, so back never closes the screen directly; leaving
        // goes through the dialog's yes button.
        showPromptDlg();
    }

    private void showPromptDlg() {

        // A new dialog and layout are built on every back press, so exit_dialog_ads and adViewFb
        // always refer to the latest dialog.
        final AlertDialog builder = new AlertDialog.Builder(SkipActivity.this).create();
        View root = LayoutInflater.from(SkipActivity.this).inflate(R.layout.layout_exit_dialog, null);
        builder.setView(root);

        // finbindView under layout
        TextView s_exit_yes = root.findViewById(R.id.btnPositive);
        TextView s_exit_no = root.findViewById(R.id.btnNegative);
        exit_dialog_ads = root.findViewById(R.id.exit_dialog_ads);

        //Onclick event
        s_exit_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // BackActivity is launched and this screen finishes right after it, whatever
                // BackActivity returns.
                startActivityForResult(new Intent(SkipActivity.this, BackActivity.class), REQ_BACK);
                finish();
            }
        });

        s_exit_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // With Fbflag true, the ad's content is bound into a new view and placed in the slot; with
        // it false, the slot is only made visible and keeps whatever the inflated dialog layout
        // holds.
        if (nativeAd != null) {
            if (Fbflag) {
                // An exception anywhere while binding is printed, and the dialog below is still
                // shown.
                try {
                    // The slot is passed as parent only for layout params, with attachToRoot
                    // false; the view is added at the end, after removeAllViews clears any earlier
                    // content.
                    adViewFb = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.fb_native_ad_layout, exit_dialog_ads, false);
                    LinearLayout adChoicesContainer = (LinearLayout) adViewFb.findViewById(R.id.ad_choices_container);
                    // Added at index 0 so the choices icon comes first in its container.
                    AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                    AdIconView nativeAdIcon = (AdIconView) adViewFb.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adViewFb.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adViewFb.findViewById(R.id.native_ad_media);

                    TextView nativeAdSocialContext = (TextView) adViewFb.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adViewFb.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = (TextView) adViewFb.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = (Button) adViewFb.findViewById(R.id.native_ad_call_to_action);
                    // Setting the Text.

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE keeps the button's space in the layout when the ad has no call to
                    // action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());


                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    // Only the title and the button are in the click list; the body, social
                    // context and label are not.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Ties the root view to the ad for click and impression handling, and the SDK
                    // fills the media and icon views from the ad.
                    nativeAd.registerViewForInteraction(adViewFb, nativeAdMedia, nativeAdIcon, clickableViews);
                    exit_dialog_ads.removeAllViews();
                    exit_dialog_ads.addView(adViewFb);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                exit_dialog_ads.setVisibility(View.VISIBLE);
            }
        }
        builder.show();
    }

    /**
     * Replaces any earlier listener on the same ad object and starts a new load; only onError and
     * onAdLoaded change state, and the other three callbacks are empty.
     */
    private void FbNativeAdd() {
        try {
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load clears the flag even after an earlier success, so the next
                    // dialog takes the no-ad branch.
                    Fbflag = false;
                    Log.e("Fbnative", "errotloadAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Fbflag = true;
                    Log.e("Fbnative", "loadAd");
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            // Any exception from setting the listener or loading is discarded without logging.
            nativeAd.loadAd();
        } catch (Exception e) {
        }
    }

}
