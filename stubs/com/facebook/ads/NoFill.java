// Stand-in for the Facebook Audience Network SDK (not served here): ads never fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** Answers a load the way an empty ad network does: onError(NO_FILL), on the main looper. */
final class NoFill {

    private NoFill() {
    }

    /** The listener is the one set when the load was asked; none set means no answer. */
    static void answer(final Ad ad, final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
