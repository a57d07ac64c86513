/*
 * Drives the dialpad look screens and checks each choice in two places: the "dialpad" preferences
 * and the pad that a fresh dialer shows. Most screens fill their lists or images in the
 * background, so helpers lay views out or poll until content exists before anything is clicked.
 * The gallery and camera test links screens by hand. Each intent that one screen starts is taken
 * and built as the next screen, and its result is passed back with receiveResult to the screen
 * that started it, innermost screen first. Bitmaps travel between screens through the statics
 * Util.galleryBmp and PreviewActivity.imageBMP.
 */
package com.app.photophonedialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.photophonedialer.Activity.ChangeFont.AlbumActivity;
import com.app.photophonedialer.Activity.ChangeFont.ChangeFont;
import com.app.photophonedialer.Activity.ChangeFont.Crop_Image;
import com.app.photophonedialer.Activity.ChangeFont.Default_Dialpad;
import com.app.photophonedialer.Activity.ChangeFont.Gallery_Images;
import com.app.photophonedialer.Activity.DialpadActivity;
import com.app.photophonedialer.Activity.Setting.PreviewActivity;
import com.app.photophonedialer.handler.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The dialpad's look, and the ad chains that end whatever the ads answer. */
public class LookTest extends AppTest {

    /**
     * Mode 0 is private mode. Every assertion reads back this one file, so a screen that saved
     * under another name would fail here.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("dialpad", 0);
    }

    /**
     * Without measure and layout the RecyclerView attaches no rows and getChildAt returns null. A
     * 2000-pixel height leaves room for at least the third row that the tests click.
     */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) view(activity, id);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * view whose background is a ColorDrawable of exactly this colour. It returns null when none
     * matches. Because the loop tests instanceof on each pass, a leaf view runs it zero times.
     */
    private static View swatch(View view, int color) {
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swatch(((ViewGroup) view).getChildAt(i), color);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Crop_Image shows its image 2 s after its background task asks for it. */
    private static void waitForImage(Crop_Image crop) throws InterruptedException {
        ImageView image = (ImageView) view(crop, R.id.crop_img);
        // Each pass sleeps 20 ms of real time so the background task can run, then calls
        // idle(2100), which is past the 2 s delay. After 250 passes, about 5 s of sleeping, it
        // returns without error whether or not a drawable arrived.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle(2100);
        }
    }

    /** The grid that the screen's background load fills. */
    private static GridView grid(Activity activity) throws InterruptedException {
        GridView grid = (GridView) view(activity, R.id.galleryGridView);
        // The same bounded poll as waitForImage, keyed on the adapter being set.
        for (int i = 0; i < 250 && grid.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle(10);
        }
        // Laying the grid out at 320x800 gives getChildAt(0) a view that performItemClick can use.
        grid.measure(0, 0);
        grid.layout(0, 0, 320, 800);
        return grid;
    }

    /** The dialer's pad as the user opens it. */
    private ViewGroup dialerPad() {
        // Built only after the screen under test has saved, so its pad reflects the saved choice.
        // It is idled before the dial button is clicked.
        DialpadActivity dialer = Robolectric.buildActivity(DialpadActivity.class).setup().visible().get();
        idle(200);
        click(dialer, R.id.img_dial);
        return (ViewGroup) view(dialer, R.id.layout_dialedpad);
    }

    @Test
    public void defaultBackgroundShowsInTheDialer() {
        Default_Dialpad backgrounds = Robolectric.buildActivity(Default_Dialpad.class).setup().visible().get();
        // Index 2 is the third background in the list. The 1100 ms idle that follows lets the save
        // and the start of the preview finish.
        list(backgrounds, R.id.rcv_default_dialpad).getChildAt(2).performClick();
        idle(1100);
        assertNotNull(prefs().getString("bg", null));
        assertEquals(PreviewActivity.class.getName(), lastStarted(backgrounds));
        Bitmap shown = ((BitmapDrawable) dialerPad().getBackground()).getBitmap();
        assertEquals(0xFFFFF9C4, shown.getPixel(5, 5));
    }

    @Test
    public void pickedColourIsSavedAndShownInTheDialer() {
        offline();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().visible().get();
        click(preview, R.id.img_change_bg);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Hue 120 at full saturation and value is pure opaque green, 0xFF00FF00, so the picker
        // must offer exactly that swatch.
        int green = Color.HSVToColor(new float[]{120, 1, 1});
        // If the picker has no such swatch, swatch returns null and this line throws.
        swatch(picker.getWindow().getDecorView(), green).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        // Default 0 differs from green, so a missing key fails rather than passing.
        assertEquals(green, prefs().getInt("color", 0));
        assertEquals(green, ((ColorDrawable) ((ViewGroup) view(preview, R.id.layout_dialedpad)).getBackground()).getColor());
        assertEquals(green, ((ColorDrawable) dialerPad().getBackground()).getColor());
    }

    @Test
    public void galleryPickAndCameraPhotoAreCroppedAndSaved() throws Exception {
        offline();
        // A 400x200 PNG in the app's files directory. The album name "Camera" given with it is
        // what the album intent must carry.
        File photo = new File(app.getFilesDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        image(photo.getAbsolutePath(), "Camera", 1700000000);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().visible().get();
        click(preview, R.id.img_gallery);
        // getNextStartedActivity removes the intent it returns, so each later call sees only
        // activities started after it.
        Intent toGallery = shadowOf(preview).getNextStartedActivity();
        Gallery_Images albums = Robolectric.buildActivity(Gallery_Images.class, toGallery).setup().visible().get();
        GridView albumGrid = grid(albums);
        albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
        Intent toAlbum = shadowOf(albums).getNextStartedActivity();
        assertEquals("Camera", toAlbum.getStringExtra("name"));
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, toAlbum).setup().visible().get();
        GridView imageGrid = grid(album);
        imageGrid.performItemClick(imageGrid.getChildAt(0), 0, 0);
        // A width of 400 shows the picked bitmap is the photo written above.
        assertEquals(400, Util.galleryBmp.getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Results go back innermost first: album to gallery, then gallery to preview, which then
        // starts the crop screen.
        shadowOf(albums).receiveResult(toAlbum, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        shadowOf(preview).receiveResult(toGallery, Activity.RESULT_OK, null);
        Intent toCrop = shadowOf(preview).getNextStartedActivity();
        assertEquals(Crop_Image.class.getName(), toCrop.getComponent().getClassName());

        Crop_Image crop = Robolectric.buildActivity(Crop_Image.class, toCrop).setup().visible().get();
        waitForImage(crop);
        click(crop, R.id.img_crop_done);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(preview).receiveResult(toCrop, Activity.RESULT_OK, null);
        assertNotNull(prefs().getString("bg", null));
        // Picking a photo stores colour 0. Default -1 tells a stored 0 apart from a missing key.
        assertEquals(0, prefs().getInt("color", -1));

        shadowOf(app).denyPermissions("android.permission.CAMERA");
        click(preview, R.id.img_camera);
        // With the camera denied, the only thing started is the permission request. The null on
        // the next line shows the camera was not opened as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(preview).getNextStartedActivity().getAction());
        assertNull(shadowOf(preview).getNextStartedActivity());
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        click(preview, R.id.img_camera);
        // The colour given here is the one the saved background must show at the end.
        takePhoto(preview, Color.RED);
        toCrop = shadowOf(preview).getNextStartedActivity();
        assertEquals(Crop_Image.class.getName(), toCrop.getComponent().getClassName());
        crop = Robolectric.buildActivity(Crop_Image.class, toCrop).setup().visible().get();
        waitForImage(crop);
        click(crop, R.id.img_crop_done);
        shadowOf(preview).receiveResult(toCrop, Activity.RESULT_OK, null);
        // The background is stored as a Base64 string, and PreviewActivity.decodeBase64 turns it
        // back into a bitmap for the pixel check.
        assertEquals(Color.RED, PreviewActivity.decodeBase64(prefs().getString("bg", null)).getPixel(5, 5));
    }

    @Test
    public void fontChoiceIsSavedAndApplied() {
        ChangeFont fonts = Robolectric.buildActivity(ChangeFont.class).setup().visible().get();
        list(fonts, R.id.rcv_fonts).getChildAt(2).performClick();
        click(fonts, R.id.img_done);
        assertEquals(2, prefs().getInt("font", 0));
        TextView five = (TextView) dialerPad().findViewById(R.id.tv_five);
        // Read from the same third font row that was chosen, so both typefaces must be equal for
        // the choice to count as applied.
        TextView sample = (TextView) list(fonts, R.id.rcv_fonts).getChildAt(2).findViewById(R.id.tv_font);
        assertEquals(sample.getTypeface(), five.getTypeface());
    }

    @Test
    public void adChainsEndOnceWhenNoAdFills() throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().visible().get();
        click(preview, R.id.img_change_bg);
        idle(100);
        // Exactly one AlertDialog after the ad chain has run, so the colour picker opened once,
        // not zero or two times.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());

        // Crop_Image is built here with no intent, so both shared statics get a 40x20 bitmap
        // first.
        Util.galleryBmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        PreviewActivity.imageBMP = Util.galleryBmp;
        Crop_Image crop = Robolectric.buildActivity(Crop_Image.class).setup().visible().get();
        waitForImage(crop);
        click(crop, R.id.img_crop_done);
        idle(100);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }
}
