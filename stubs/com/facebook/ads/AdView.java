// Stand-in for the Facebook Audience Network SDK (not served here): ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view that never fills. */
public class AdView extends FrameLayout implements Ad {

    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fetches; the SDK may load and call onAdLoaded.
     */
    public void loadAd() {
        NoFill.answer(this, listener);
    }
}
