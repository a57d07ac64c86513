// Stand-in for the Facebook Audience Network SDK (not served here): ads never fill.
package com.facebook.ads;

/** Anything that loads an ad; handed back to the listener in each callback. */
public interface Ad {
}
