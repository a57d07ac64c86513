/*
 * Static fields that any class can read and write as shared state.
 */
package com.app.photophonedialer.handler;

import android.graphics.Bitmap;

public class Util {


    public static Object crnt_activity;

    public static boolean check;

    public static Bitmap galleryBmp;

    public static int num;

}
