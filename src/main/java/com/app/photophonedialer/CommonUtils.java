package com.app.photophonedialer;

/**
 * Links shared by the screens.
 */
public class CommonUtils {

    /**
     * The store page of the developer's apps; the share text appends the package name to it.
     */
    public static final String MORE_APPS = "https://play.google.com/store/apps/details?id=";
}
