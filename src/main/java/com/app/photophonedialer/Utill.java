package com.app.photophonedialer;

/**
 * Process-wide flags.
 */
public class Utill {

    /**
     * Set once the contacts list has been loaded.
     */
    public static boolean is_contact;
}
