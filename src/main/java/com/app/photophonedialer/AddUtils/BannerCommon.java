/*
 * Creates a 50-dp-high banner, starts loading it at once, and puts it into the container only when
 * it loads, replacing whatever the container held; a failed load is only logged, so the container
 * keeps its earlier content.
 */
package com.app.photophonedialer.AddUtils;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Requests a banner for the container; the container shows it once it loads and stays empty
 * otherwise.
 */
public class BannerCommon {

    public BannerCommon(Activity activity, final RelativeLayout container) {
        // Built before the listener so the listener can capture it and add it on load.
        final AdView adView = new AdView(activity, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first leaves the banner as the container's only child.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();
    }
}
