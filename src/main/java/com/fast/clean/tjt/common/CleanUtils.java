/*
 * Gathers CPU, memory and storage readings through three helper objects and runs a memory clean
 * that kills background processes. The clean runs on a worker thread, which stores the caller's
 * handler in a field and then starts a second thread running cleanCheckRun. After the delay,
 * cleanCheckRun reads that field to post the final reading, so the field is the state the two
 * threads share. getRunningProcess takes its list from ProcessManager or from CleanTaskUtils,
 * depending on isShell.
 */
package com.fast.clean.tjt.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Message;

import com.fast.clean.tjt.activity.CleanHandler;
import com.fast.clean.tjt.bean.Programe;

import java.util.ArrayList;
import java.util.List;

public class CleanUtils {
    private Context mContext;
    private CleanTaskUtils mTaskUtils;
    private CPULoad mCPULoad;
    private StorageUtil mStorageUtil;
    /**
     * The clean thread sets this just before the delayed check starts; cleanCheckRun reads it, and
     * a null value skips the FINISH message.
     */
    private CleanHandler handler;

    public CleanUtils(Context context) {
        mContext = context;
        mTaskUtils = new CleanTaskUtils();
        mCPULoad = new CPULoad();
        mStorageUtil = new StorageUtil();
    }

    public float getUsage() {
        return mCPULoad.getUsage();
    }

    public long getMemoryRate() {
        return mTaskUtils.getMemoryRate(mContext);
    }

    public long getSizeRate() {
        return mStorageUtil.getAllMemorySizeRate();
    }


    public boolean cleanMemory(final CleanHandler handler) {
        List<Programe> list = getRunningProcess();
        return cleanMemory(handler, list);
    }

    /**
     * True by default, so getRunningProcess uses the ProcessManager list; nothing in this class
     * changes it.
     */
    boolean isShell = true;

    /**
     * The work runs on a new thread, so this always returns false at once. The handler gets
     * READY with the free memory before cleaning, then START after the kills, then FINISH with the
     * free memory about CLEAN_TIME ms later.
     */
    public boolean cleanMemory(final CleanHandler handler, final List<Programe> list) {


        new Thread() {
            public void run() {
                super.run();
                Message msgSucess = handler.obtainMessage(CleanHandler.READY);

                msgSucess.obj = getMemorySizeUnuse();
                handler.sendMessage(msgSucess);
                ActivityManager mManager = (ActivityManager)
                        mContext.getSystemService(Context.ACTIVITY_SERVICE);
                // Compares against Constants.PACKAGE_NAME rather than the running package, so only
                // a process with exactly that name is left alive.
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).getProcessName().equals(Constants.PACKAGE_NAME))
                        mManager.killBackgroundProcesses(list.get(i).getProcessName());
                }
                handler.sendEmptyMessage(CleanHandler.START);
                // Assigned before the check thread is started, so cleanCheckRun sees this handler
                // when it wakes.
                CleanUtils.this.handler = handler;
                new Thread(cleanCheckRun).start();

            }
        }.start();


        return false;
    }

    private Runnable cleanCheckRun = new Runnable() {

        @Override
        public void run() {
            try {
                // An interrupt cuts the wait short, but the FINISH message is still sent.
                Thread.sleep(Constants.CLEAN_TIME);
            } catch (InterruptedException e) {
            }
            if (CleanUtils.this.handler != null) {
                // 清理结束，回传当前可用内存
                Message msg = CleanUtils.this.handler.obtainMessage(CleanHandler.FINISH);
                msg.obj = getMemorySizeUnuse();
                CleanUtils.this.handler.sendMessage(msg);
            }
        }

    };

    /**
     * 内存余量
     */
    public double getMemorySizeUnuse() {
        return mTaskUtils.getAvailMemory(mContext);
    }

    /**
     * 总内存
     */
    public double getMemorySize() {
        return mTaskUtils.getAllMemory(mContext);
    }
    /**
     * 判断扩展内存(SDCard)是否可用
     */
    public boolean externalMemoryAvailable() {
        return mStorageUtil.externalMemoryAvailable();
    }

    /**
     * 总容量
     */
    public long getSizeTotal() {
        // With 32 GB internal and 16 GB external this reports 48 GB; without usable external
        // storage it reports 32 GB.
        return mStorageUtil.externalMemoryAvailable() ?
                mStorageUtil.getTotalExternalMemorySize() +
                        mStorageUtil.getTotalInternalMemorySize() :
                mStorageUtil.getTotalInternalMemorySize();
    }

    /**
     * 可用容量
     */
    public long getSizeUnuse() {
        return mStorageUtil.externalMemoryAvailable() ?
                mStorageUtil.getAvailableExternalMemorySize() +
                        mStorageUtil.getAvailableInternalMemorySize() :
                mStorageUtil.getAvailableInternalMemorySize();
    }

    /**
     * 判断是否没有运行中的进程
     */
    private boolean checkProcess() {
        // Counts the CleanTaskUtils list whatever isShell holds, so it can disagree with
        // getRunningProcess.
        return mTaskUtils.getRunningProcess(mContext).size() == 0;
    }

    /**
     * 获取运行中的进程列表
     */
    public List<Programe> getRunningProcess() {
        List<Programe> list = new ArrayList<Programe>();
        // Wraps each ProcessManager.Process in a Programe so that both branches return the same
        // element type.
        if (isShell) {
            List<ProcessManager.Process> temp = ProcessManager.getRunningApps();
            for (int i = 0; i < temp.size(); i++) {
                list.add(new Programe(temp.get(i)));
            }
        } else {
            list = mTaskUtils.getRunningProcess(mContext);
        }
        return list;
    }


}
