/*
 * main runs the nested Launch test through JUnitCore, prints the trace of each failure and exits
 * with 0 on success or 1 otherwise. Launch finds the launcher through the package manager's launch
 * intent, builds that activity with the intent, and lets queued main-thread work run. It then
 * walks the visible view tree to print text and clickable ids, and draws the decor view into a
 * bitmap.
 */
package com.app.photophonedialer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the launcher activity that the manifest names, the way
 * Android does, inside Robolectric, prints what its first screen shows and saves its picture to
 * target/screen.png.
 */
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnitCore starts the Robolectric runner, which reads it at startup.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void start() throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            // Runs posted main-thread tasks so the printed and drawn screen includes them.
            ShadowLooper.idleMainLooper();
            View root = activity.getWindow().getDecorView();
            System.out.println("Launcher: " + launcher.getName());
            print(root);
            // createBitmap throws if the decor view has a width or height of 0.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // A relative path: the target directory must already exist under the working
            // directory, or opening the stream fails.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        }

        private static void print(View view) {
            // Any view that is not VISIBLE is skipped together with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("text: " + ((TextView) view).getText());
            }
            // Only clickable views that have an id are listed, printed by resource entry name.
            if (view.isClickable() && view.getId() != View.NO_ID) {
                System.out.println("clickable: " + view.getResources().getResourceEntryName(view.getId()));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
