/*
 * Launches the app's launcher activity with preset memory and storage, lets its gauges run, then
 * prints the visible texts and writes a PNG of the screen. Memory and StatFs values are set before
 * the activity is built, since the screen reads them as it starts.
 */
package com.fast.clean.tjt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host: the manifest's launcher activity under the manifest's
 * application, on a device with a phone's memory and storage. Prints the texts on the screen and
 * saves target/main-screen.png. Run with the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total, 1.5 GiB (1536 MiB) available.
        memory.totalMem = 4L << 30;
        memory.availMem = 1536L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Block counts for the data and external storage paths: 7,000,000 blocks, 3,000,000 of
        // them free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 7000000, 3000000, 3000000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 7000000, 3000000, 3000000);

        // The launcher activity comes from the package manager, so no class is named here;
        // asSubclass throws ClassCastException if it is not an Activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() has measured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The gauges move one step a frame.
        for (int frame = 0; frame < 110; frame++) {
            // Each frame draws over the same bitmap and then runs pending main-looper work, so the
            // last frame drawn is what gets saved.
            root.draw(new Canvas(bitmap));
            ShadowLooper.idleMainLooper();
        }
        printTexts(root);
        // Relative path: a target directory must exist under the working directory.
        FileOutputStream out = new FileOutputStream("target/main-screen.png");
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Saved target/main-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; the rest print depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
