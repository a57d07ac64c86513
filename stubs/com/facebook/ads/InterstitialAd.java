// Stand-in for the Facebook Audience Network SDK (not served here): ads never fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fetches, unlike the SDK.
     */
    public void loadAd() {
        NoFill.answer(this, listener);
    }

    /** Nothing is ever loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
