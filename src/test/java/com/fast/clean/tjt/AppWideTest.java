/*
 * Robolectric tests of two app-wide settings: the CrashHandler the app installs as the default
 * uncaught exception handler, and text that keeps its unscaled size whatever the system font
 * scale. The font test resets the static BaseActivity.CONFIG before and after it runs, so no other
 * test sees a density taken under the changed scale.
 */
package com.fast.clean.tjt;

import android.os.Environment;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.BaseActivity;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.common.handler.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppWideTest {

    @Test
    public void crashHandlerFromTheStartAppendsEachCrashToTheLog() throws Exception {
        // Getting the application makes sure it has started; the cast below expects that start to
        // have set a CrashHandler as the default handler.
        Device.app();
        CrashHandler handler = (CrashHandler) Thread.getDefaultUncaughtExceptionHandler();
        // Two crashes are saved one after the other. The file must keep both, the first at its
        // start, each beginning with its message in angle brackets and followed by tab-prefixed
        // stack frames.
        handler.saveCrash(CrashHandler.toExceptionString(new IllegalStateException("first")));
        handler.saveCrash(CrashHandler.toExceptionString(new IllegalArgumentException("second")));

        // Read with the platform charset from clean.crash.log at the root of external storage.
        String log = new String(Files.readAllBytes(
                new File(Environment.getExternalStorageDirectory(), "clean.crash.log").toPath()), Charset.defaultCharset());
        assertTrue(log.startsWith("<first>java.lang.IllegalStateException: first"));
        assertTrue(log.contains("\tat com.fast.clean.tjt.AppWideTest.crashHandlerFromTheStartAppendsEachCrashToTheLog"));
        assertTrue(log.contains("<second>java.lang.IllegalArgumentException: second"));
    }

    @Test
    public void textKeepsItsUnscaledSizeUnderAnotherFontScale() {
        // A fresh process: the base density is taken from the first screen.
        freshConfig();
        // At font scale 0.85 the scaled density would normally be 0.85 times the density; the test
        // expects the two to be equal.
        RuntimeEnvironment.setFontScale(0.85f);
        try {
            MainsActivity activity = Device.launch();

            float density = activity.getResources().getDisplayMetrics().density;
            assertEquals(density, activity.getResources().getDisplayMetrics().scaledDensity, 0.001f);
            // top_more is expected at 16 times the density, e.g. 32 px at density 2, within half a
            // pixel.
            assertEquals(16 * density, ((TextView) activity.findViewById(R.id.top_more)).getTextSize(), 0.5f);
        } finally {
            freshConfig();
        }
    }

    private static void freshConfig() {
        // Both fields are set back to 0 by reflection, and again in finally, so later tests do not
        // start from values taken at scale 0.85.
        ReflectionHelpers.setField(BaseActivity.CONFIG, "scaledDensity", 0f);
        ReflectionHelpers.setField(BaseActivity.CONFIG, "adjScaledDensity", 0f);
    }
}
