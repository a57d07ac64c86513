package com.app.photophonedialer.AddUtils;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The native ad of the smaller settings screens: the same request and fill as NativeCommon.
 */
public class SmallCommon extends NativeCommon {

    /**
     * Adds nothing of its own, so any change to NativeCommon applies here too.
     */
    public SmallCommon(Activity activity, FrameLayout container) {
        super(activity, container);
    }
}
