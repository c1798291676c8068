/*
 * Keeps the CPU awake while the app is not in front. checkSpareable asks isTop and, when another
 * package owns the top task, acquires a partial wake lock. The ActivityManager and the wake lock
 * are created lazily into static fields, and release drops both so a later call rebuilds them.
 */
package com.fast.clean.tjt.common.info;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.fast.clean.tjt.common.Appifo;

import java.util.List;

/**
 * 省电
 */
public final class PowerSparer {
    private static ActivityManager am;
    private static PowerManager.WakeLock wakeLock;

    private PowerSparer() {
        /* cannot be instantiated */
    }

    public static void checkSpareable() {
        if (!isTop()) {
            lock();
        }
    }

    /**
     * 获取部分唤醒锁，保持CPU运行
     */
    public static void lock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) Appifo.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PARTIAL_WAKE_LOCK");
        }
        // The isHeld check keeps repeated calls from stacking acquisitions on the lock, which are
        // counted by default.
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
    }

    // 判断本应用是否运行在前台
    public static boolean isTop() {
        if (am == null) {
            am = (ActivityManager) Appifo.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        boolean top = false;
        List<ActivityManager.RunningTaskInfo> TaskList = am.getRunningTasks(2);
        if (TaskList != null && !TaskList.isEmpty()) {
            // Only the first entry, the most recent task, is compared with this package name.
            ActivityManager.RunningTaskInfo rti = TaskList.get(0);
            String tmp = rti.topActivity.getPackageName();
            top = tmp.equals(Appifo.getPackageName());
        }
        return top;
    }

    public static void release() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        am = null;
    }
}
