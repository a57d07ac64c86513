package com.app.photophonedialer.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns photos upright by the orientation their camera wrote into the EXIF data.
 */
public class AdjustBitmap {

    /**
     * Decodes the image at uri, sampled down until neither side is larger than maxSize, and turns
     * it upright.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so the size is known before the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        // The sample size comes from the bounds read above, so the first pass must finish before
        // this line.
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();

        in = context.getContentResolver().openInputStream(uri);
        // A photo without the orientation tag counts as ORIENTATION_NORMAL and is returned as
        // decoded.
        int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        in.close();
        return rotate(bitmap, orientation);
    }

    /**
     * Decodes the image file sampled down until neither side is larger than maxSize, so a
     * full-size camera photo need not fit in memory; null when the file holds no image.
     */
    public static Bitmap decodeSampledFile(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only reads the bounds; for a file that holds no image outWidth stays -1,
        // sampleSize stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, maxSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Doubles until the longer side fits, e.g. a 40x20 image with maxSize 30 gives 2 (40/2 = 20),
     * so it decodes at 20x10.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int maxSize) {
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Turns the bitmap decoded from file upright; a null bitmap, or a file whose EXIF data can't
     * be read, comes back unchanged.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return rotate(bitmap, orientation);
        } catch (IOException e) {
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            // Every other orientation, flips included, returns the bitmap untouched.
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 and 270 the new bitmap has width and height swapped, so 40x20 becomes 20x40;
        // filter true smooths the rotated pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
