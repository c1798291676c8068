package com.fast.clean.tjt;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test helper: records every process name that killBackgroundProcesses is given, and starts child
 * processes that run under an app's process name, as an app's process does on a phone.
 */
@Implements(ActivityManager.class)
public class KillRecorder extends ShadowActivityManager {
    /**
     * Synchronized because the clean adds names from its own thread while the test thread reads
     * and clears the list.
     */
    public static final List<String> KILLED = Collections.synchronizedList(new ArrayList<String>());

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        KILLED.add(packageName);
        super.killBackgroundProcesses(packageName);
    }

    /**
     * Waits until the clean's first kill, so that its reading before the kills has been taken.
     */
    public static void awaitKill() throws InterruptedException {
        // Gives up silently after about 5 s (500 × 10 ms), and the caller then goes on as if a
        // kill had happened.
        for (int i = 0; i < 500 && KILLED.isEmpty(); i++) {
            Thread.sleep(10);
        }
    }

    public static Process startProcess(String name) throws IOException, InterruptedException {
        // exec -a sets argv[0], so the process is listed under the name. Sleep 60 bounds its life,
        // and the 300 ms pause lets it start.
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 60").start();
        Thread.sleep(300);
        return process;
    }
}
