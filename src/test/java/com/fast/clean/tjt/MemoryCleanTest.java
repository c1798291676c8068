/*
 * Tests the RAM clean started from the first page and the records behind its result screen. The
 * clean is expected to read memory, kill background processes on a worker thread and read memory
 * again; when memory was freed, it opens CleanAchievementActivity with a record of the difference.
 * KillRecorder, installed through @Config, logs each kill into a static list. Tests that run the
 * clean wait for its first kill, change the device's memory, then sleep and idle the main looper
 * so the worker and its posted messages finish before the checks.
 */
package com.fast.clean.tjt;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.CleanAchievementActivity;
import com.fast.clean.tjt.activity.CleanHandler;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.bean.CleanRecordBean;
import com.fast.clean.tjt.common.CleanUtils;
import com.fast.clean.tjt.database.CleanRecordDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class MemoryCleanTest {
    private static final long MB = 1L << 20;

    @Before
    public void setUp() {
        // KILLED is static and outlives each test, so it is emptied before each one.
        KillRecorder.KILLED.clear();
    }

    @Test
    public void cleanKillsInBackgroundAndOpensTheResultWithTheFreedMemory() throws Exception {
        // A child process running under the app's own package name, so the test can check that the
        // clean leaves it alone.
        Process own = KillRecorder.startProcess("com.coco.faster.clean");
        try {
            Device.memory(4 * Device.GB, Device.GB);
            MainsActivity activity = Device.launch();
            Device.page(activity, 0).findViewById(R.id.item_btn).performClick();
            // Memory is changed only after the first kill, once the reading before the kills has
            // been taken, so the two readings differ by 512 MB.
            KillRecorder.awaitKill();
            Device.memory(4 * Device.GB, Device.GB + 512 * MB);
            // Real time for the worker thread, then looper time for the work it posted to the main
            // thread.
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            // The first NUL-separated field of /proc/self/cmdline is this JVM's own process name,
            // which the clean is expected to have killed.
            BufferedReader cmdline = new BufferedReader(new FileReader("/proc/self/cmdline"));
            assertTrue(KillRecorder.KILLED.contains(cmdline.readLine().split("\0")[0]));
            cmdline.close();
            assertFalse(KillRecorder.KILLED.contains("com.coco.faster.clean"));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(CleanAchievementActivity.class.getName(), intent.getComponent().getClassName());
            CleanAchievementActivity result = Robolectric.buildActivity(CleanAchievementActivity.class, intent).setup().get();
            // 1.5 GB free after against 1 GB before gives 512 MB, shown with two decimals and
            // again as the day's whole-MB total, which holds only this clean.
            assertEquals("512.00 MB", text(result, R.id.item_memory_size));
            assertEquals("512", text(result, R.id.item_size));
        } finally {
            own.destroy();
        }
    }

    @Test
    public void cleanThatFreesNothingOpensNoResult() throws Exception {
        // Memory stays the same through the clean, so nothing is freed and no result screen
        // starts.
        Device.memory(4 * Device.GB, Device.GB);
        MainsActivity activity = Device.launch();
        Device.page(activity, 0).findViewById(R.id.item_btn).performClick();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenDuringACleanOpensNoResult() throws Exception {
        Device.memory(4 * Device.GB, Device.GB);
        ActivityController<MainsActivity> controller = Device.launchController();
        Device.page(controller.get(), 0).findViewById(R.id.item_btn).performClick();
        KillRecorder.awaitKill();
        Device.memory(4 * Device.GB, Device.GB + 512 * MB);
        // The activity is destroyed after the kills but before the worker reports back, so its
        // result must not start a screen.
        controller.pause().stop().destroy();
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void readyThenFinishMakesTheRecordAndFinishAloneNone() {
        CleanUtils utils = new CleanUtils(Device.app());
        CleanHandler finishOnly = handler(utils);
        // A FINISH with no earlier READY leaves no record.
        finishOnly.handleMessage(Message.obtain(finishOnly, CleanHandler.FINISH, 3000.0));
        assertNull(finishOnly.getBean());

        CleanHandler handler = handler(utils);
        handler.handleMessage(Message.obtain(handler, CleanHandler.READY, 1000.0));
        handler.handleMessage(Message.obtain(handler, CleanHandler.FINISH, 3000.0));
        // READY carries the reading before and FINISH the one after: 3000 - 1000 = 2000.
        assertEquals(2000, handler.getBean().getSize());
    }

    @Test
    public void todaysTotalCountsOnlyTheRecordsOfThisDay() {
        long now = System.currentTimeMillis();
        CleanRecordDBUtils db = new CleanRecordDBUtils(Device.app()).open();
        // These records lie more than a day before and after now, so they fall on other dates and
        // the day's total leaves out both 100 MB sizes.
        db.insert(record(now - AlarmManager.INTERVAL_DAY - AlarmManager.INTERVAL_HOUR, 100 * MB));
        db.insert(record(now + AlarmManager.INTERVAL_DAY + AlarmManager.INTERVAL_HOUR, 100 * MB));
        db.close();

        Intent intent = new Intent(Device.app(), CleanAchievementActivity.class).putExtra("bean", record(now, 300 * MB));
        CleanAchievementActivity result = Robolectric.buildActivity(CleanAchievementActivity.class, intent).setup().get();
        // The 300 MB record shows as 300, so neither neighbouring record was added.
        assertEquals("300", text(result, R.id.item_size));
    }

    @Test
    public void resultScreenWithoutARecordClosesAndStoresNothing() {
        // Started with no bean extra.
        CleanAchievementActivity result = Robolectric.buildActivity(CleanAchievementActivity.class).setup().get();

        assertTrue(result.isFinishing());
        // A freshly opened database shows that nothing was stored.
        assertTrue(new CleanRecordDBUtils(Device.app()).open().getAll().isEmpty());
    }

    private static CleanHandler handler(CleanUtils utils) {
        // Only doSomething is supplied, and it is empty, so the test sees CleanHandler's own
        // handling of READY and FINISH.
        return new CleanHandler(utils) {
            @Override
            public void doSomething(Message msg) {
            }
        };
    }

    /**
     * Builds a record from a time in milliseconds and a size in bytes, as the MB constant used
     * with it shows.
     */
    private static CleanRecordBean record(long date, long size) {
        CleanRecordBean bean = new CleanRecordBean();
        bean.setDate(date);
        bean.setSize(size);
        return bean;
    }

    private static String text(CleanAchievementActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
