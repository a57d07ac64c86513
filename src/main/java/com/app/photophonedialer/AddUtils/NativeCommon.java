/*
 * Requests a native ad and, once it loads, inflates the ad layout, fills its text fields from the
 * ad, registers it for clicks and swaps it into the container. On error only a log line is written
 * and the container is left as it was. The ad and the container are captured by the listener, so
 * the whole fill happens on the load callback after loadAd, and SmallCommon goes through this same
 * path.
 */
package com.app.photophonedialer.AddUtils;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.photophonedialer.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a native ad for the container and fills it with the ad once it loads; with no ad the
 * container stays empty.
 */
public class NativeCommon {

    /**
     * The ad request starts inside the constructor, so creating the object is enough to show an
     * ad.
     */
    public NativeCommon(final Activity activity, final FrameLayout container) {
        final NativeAd nativeAd = new NativeAd(activity, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Native", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflated against the container for its layout params but not attached, so it is
                // added only after every field is filled.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fb_native_ad_layout, container, false);
                TextView title = (TextView) adView.findViewById(R.id.native_ad_title);
                Button callToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeAd.getAdvertiserName());
                ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
                ((TextView) adView.findViewById(R.id.native_ad_social_context)).setText(nativeAd.getAdSocialContext());
                ((TextView) adView.findViewById(R.id.native_ad_sponsored_label)).setText(nativeAd.getSponsoredTranslation());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when the ad has no call to action.
                callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                callToAction.setText(nativeAd.getAdCallToAction());
                // Only the title and the button are passed as click targets; the body and
                // social-context texts do not open the ad.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(title);
                clickableViews.add(callToAction);
                // The layout must hold a MediaView and an AdIconView under these ids, or the casts
                // throw inside the load callback.
                nativeAd.registerViewForInteraction(adView, (MediaView) adView.findViewById(R.id.native_ad_media),
                        (AdIconView) adView.findViewById(R.id.native_ad_icon), clickableViews);
                // Clearing first leaves the ad as the container's only child.
                container.removeAllViews();
                container.addView(adView);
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
        nativeAd.loadAd();
    }
}
