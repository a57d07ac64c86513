// Stand-in for the Facebook Audience Network SDK (not served here): ads never fill.
package com.facebook.ads;

/**
 * Only one size here; the SDK's AdSize has more.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
