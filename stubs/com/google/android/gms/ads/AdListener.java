// Stand-in for Google Mobile Ads (not served here): ads never fill.
package com.google.android.gms.ads;

/** Every callback is empty; subclasses override what they need. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
