/*
 * Wraps the system ActivityManager. Each memory call asks for a fresh MemoryInfo snapshot, so two
 * calls in a row can see different values, and getRunningProcess turns each running app process
 * into a Programe row.
 */
package com.fast.clean.tjt.common;

import android.app.ActivityManager;
import android.content.Context;

import com.fast.clean.tjt.bean.Programe;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory figures and running processes as ActivityManager reports them.
 */
public class CleanTaskUtils {

    /**
     * The available share of all memory in percent; 0 when the total is unknown.
     */
    public long getMemoryRate(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // E.g. 1 GiB available of 4 GiB total gives 25. The float result is cast down, so 25.9
        // becomes 25.
        return info.totalMem == 0 ? 0 : (long) (info.availMem * 100f / info.totalMem);
    }

    public long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public long getAllMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public List<Programe> getRunningProcess(Context context) {
        List<Programe> list = new ArrayList<Programe>();
        List<ActivityManager.RunningAppProcessInfo> processes = getManager(context).getRunningAppProcesses();
        // getRunningAppProcesses may return null; the method then returns an empty list.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // The size is passed as 0 because RunningAppProcessInfo carries no virtual size,
                // so getVsize is 0 for these rows. Programe then looks up the label and icon by
                // the process name.
                list.add(new Programe(new ProcessManager.Process(info.processName, info.pid, 0)));
            }
        }
        return list;
    }

    private ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        getManager(context).getMemoryInfo(info);
        return info;
    }

    private ActivityManager getManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }
}
