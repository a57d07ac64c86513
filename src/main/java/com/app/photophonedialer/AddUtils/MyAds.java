package com.app.photophonedialer.AddUtils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The interstitial queue in front of a screen change: it asks for an ad, shows it when it loads,
 * and opens the target screen when the ad is closed or fails to load.
 */
public class MyAds {

    /**
     * True only while an interstitial is loaded and not yet closed.
     */
    public static boolean AdLoadedFlag = false;

    /**
     * The calling screen is left open; tag only labels the log lines.
     */
    public static void AdShowQue(final Context context, final AppCompatActivity activity, final Class<?> target, final String tag) {
        // Each call loads its own ad, so two calls in a row open the target twice.
        final InterstitialAd interstitialAd = new InterstitialAd(activity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLoadedFlag = false;
                // The target opens only from here or from onError, so the screen change always
                // waits for the ad to finish or fail.
                context.startActivity(new Intent(context, target));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("MyAds" + tag, adError.getErrorMessage());
                AdLoadedFlag = false;
                // A failed load still opens the target, so no network or no ad only delays the
                // screen change.
                context.startActivity(new Intent(context, target));
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLoadedFlag = true;
                // Shown as soon as it loads, so AdLoadedFlag stays true from here until the ad is
                // dismissed.
                interstitialAd.show();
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
}
