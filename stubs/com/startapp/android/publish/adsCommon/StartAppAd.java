// Stand-in for the StartApp SDK (not served here): ads never fill.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/** An interstitial that never loads: each load fails and each show is not displayed. */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    /** The back-press ad has nothing to show. */
    public static void onBackPressed(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean showAd(final AdDisplayListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.adNotDisplayed(StartAppAd.this);
            }
        });
        return false;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
