/*
 * Queries ActivityManager for running app processes and system memory. getRunningAppProcessInfo
 * rebuilds processInfoList from scratch on each call, so construction and every getProcessInfoList
 * call take a fresh snapshot. Each entry records the pid, uid, name and Dalvik private dirty
 * memory of a process other than this app's own. getSystemAvaialbeMemorySize turns the system's
 * available memory into text through FileUtil.
 */
package com.fast.clean.tjt.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import com.fast.clean.tjt.bean.ProcessInfo;
import com.fast.clean.tjt.common.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class MemoryUtils {
    private final String TAG = "MemoryUtils";

    private ActivityManager mActivityManager = null;

    /**
     * 运行中的进程信息
     */
    private List<ProcessInfo> processInfoList = null;

    private Context mContext = null;


    public MemoryUtils(Context context) {
        mContext = context;
        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        getRunningAppProcessInfo();
    }

    /**
     * 进程信息列表
     */
    public List<ProcessInfo> getProcessInfoList() {
        // Refreshes before returning, so each call costs one memory query per running process.
        getRunningAppProcessInfo();
        return processInfoList;
    }

    /**
     * 获取系统可用内存
     */
    public String getSystemAvaialbeMemorySize() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(memoryInfo);
        long memSize = memoryInfo.availMem;
        //字符类型转换
        String availMemStr = FileUtil.formateFileSize(memSize);
        return availMemStr;
    }

    /**
     * 获取正在运行的进程信息（不含本应用）
     */
    private void getRunningAppProcessInfo() {
        processInfoList = new ArrayList<ProcessInfo>();
        //获得系统里正在运行的所有进程
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            //进程ID号
            int pid = appProcessInfo.pid;
            //用户ID
            int uid = appProcessInfo.uid;
            //进程名
            String processName = appProcessInfo.processName;
            //占用的内存
            int[] myMempid = new int[]{pid};
            // One pid is queried at a time, so the result array has a single element, read at
            // index 0.
            Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);
            // dalvikPrivateDirty is reported in kilobytes, which the log line below reflects.
            int memSize = memoryInfo[0].dalvikPrivateDirty;
            Log.i(TAG, "processName: " + processName + "  pid: " + pid + " uid:" + uid + " memorySize is -->" + memSize + "kb");
            // Size is measured and logged before this check, so this app's process appears in the
            // log but not in the list.
            if (processName.equals(mContext.getPackageName())) {
                continue;
            }

            ProcessInfo processInfo = new ProcessInfo();
            processInfo.setPid(pid);
            processInfo.setUid(uid);
            processInfo.setMemSize(memSize);
            processInfo.setProcessName(processName);
            processInfoList.add(processInfo);

            //进程中包含的包名
            String[] packageList = appProcessInfo.pkgList;
            Log.i(TAG, "process id is " + pid + "has " + packageList.length);
            for (String packageName : packageList) {
                Log.i(TAG, "packageName " + packageName + " in process id is -->" + pid);
            }
        }
    }

    public void killProcess() {

    }
}
