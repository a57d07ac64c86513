// Stand-in for the StartApp SDK (not served here): ads never fill.
package com.startapp.android.publish.adsCommon;

/** The ad handed back to the listeners. */
public class Ad {
}
