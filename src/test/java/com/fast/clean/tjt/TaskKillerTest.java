/*
 * Tests the second page, which lists running processes whose names match installed apps and kills
 * the ticked ones. Each test starts real child processes named like packages through KillRecorder
 * and registers matching apps with Device.install. It then opens page 1 and idles the looper so
 * the list loads. setUp empties the static kill log and sets the memory reading.
 */
package com.fast.clean.tjt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.common.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillRecorder.class)
public class TaskKillerTest {

    @Before
    public void setUp() {
        KillRecorder.KILLED.clear();
        // 4 GB total with 1 GB as the second value is the starting reading for every test here.
        Device.memory(4 * Device.GB, Device.GB);
    }

    @Test
    public void tickedAppIsListedAndTheOnlyOneCleaned() throws Exception {
        Process notes = KillRecorder.startProcess("com.example.notes");
        try {
            // The label installed here is the name the row shows.
            Device.install("com.example.notes", "Notes");
            View page = Device.page(Device.launch(), 1);
            ShadowLooper.idleMainLooper();
            ListView list = (ListView) page.findViewById(R.id.item_listview);
            // Only the notes process has an installed app, so one row is listed, even with other
            // processes such as this JVM running.
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getChildAt(0);
            assertEquals("Notes", text(row, R.id.item_name));
            // Size column: the process's virtual size from ps, KiB divided by 1024, formatted by
            // parseFloatTwo and followed by " MB".
            assertEquals(FileUtil.parseFloatTwo(vsizeKb(notes) / 1024f) + " MB", text(row, R.id.item_size));

            // Clicking the row ticks it.
            row.performClick();
            page.findViewById(R.id.item_btn).performClick();
            // The clean button stays disabled while the clean runs.
            assertFalse(page.findViewById(R.id.item_btn).isEnabled());
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            // Only the ticked app is killed; after the clean the button is enabled again and the
            // tick is cleared.
            assertEquals(Arrays.asList("com.example.notes"), KillRecorder.KILLED);
            assertTrue(page.findViewById(R.id.item_btn).isEnabled());
            assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.item_check)).isChecked());
        } finally {
            notes.destroy();
        }
    }

    @Test
    public void leavingTheScreenDuringACleanOpensNoResult() throws Exception {
        Process notes = KillRecorder.startProcess("com.example.notes");
        try {
            Device.install("com.example.notes", "Notes");
            ActivityController<MainsActivity> controller = Device.launchController();
            View page = Device.page(controller.get(), 1);
            ShadowLooper.idleMainLooper();
            ((ListView) page.findViewById(R.id.item_listview)).getChildAt(0).performClick();
            page.findViewById(R.id.item_btn).performClick();
            KillRecorder.awaitKill();
            // Memory rises by 1 GB after the first kill, so the clean has freed memory to report,
            // yet the screen is destroyed before it can.
            Device.memory(4 * Device.GB, 2 * Device.GB);
            controller.pause().stop().destroy();
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        } finally {
            notes.destroy();
        }
    }

    @Test
    public void processesWithoutAnInstalledAppLeaveTheEmptyState() {
        View page = Device.page(Device.launch(), 1);

        // No started process has a matching installed app, so the list is empty and the
        // empty-state layout shows in place of the list.
        assertEquals(0, ((ListView) page.findViewById(R.id.item_listview)).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.item_layout1).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.item_layout2).getVisibility());
    }

    @Test
    public void selectAllTicksEveryRowAndUntickingOneClearsIt() throws Exception {
        Process notes = KillRecorder.startProcess("com.example.notes");
        Process mail = KillRecorder.startProcess("com.example.mail");
        try {
            Device.install("com.example.notes", "Notes");
            Device.install("com.example.mail", "Mail");
            View page = Device.page(Device.launch(), 1);
            ShadowLooper.idleMainLooper();
            ListView list = (ListView) page.findViewById(R.id.item_listview);
            CheckBox selectAll = (CheckBox) page.findViewById(R.id.item_check);

            // Select all ticks both rows.
            selectAll.performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.item_check)).isChecked());
            assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.item_check)).isChecked());

            // Unticking one row clears select all but leaves the other row ticked.
            list.getChildAt(1).findViewById(R.id.item_check).performClick();
            assertFalse(selectAll.isChecked());
            assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.item_check)).isChecked());
            assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.item_check)).isChecked());
        } finally {
            notes.destroy();
            mail.destroy();
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The virtual size as ps shows it, in KiB.
     */
    private static long vsizeKb(Process process) throws Exception {
        // "vsz=" sets an empty header, so ps prints only the number; Process.pid() needs Java 9 or
        // later.
        Process ps = new ProcessBuilder("ps", "-o", "vsz=", "-p", String.valueOf(process.pid())).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(ps.getInputStream()));
        // The process must still be running, since exactly one trimmed line is parsed as a whole
        // number of KiB.
        long kb = Long.parseLong(reader.readLine().trim());
        reader.close();
        return kb;
    }
}
