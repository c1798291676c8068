/*
 * Carries a process's pid, uid, memory size and name, each set through its own setter; the fields
 * stay 0 or null until their setter is called.
 */
package com.fast.clean.tjt.bean;

public class ProcessInfo {
    private int mPid;
    private int mUid;
    private int mMemSize;
    private String mProcessName;

    public void setPid(int pid) {
        mPid = pid;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public void setMemSize(int memSize) {
        mMemSize = memSize;
    }

    public void setProcessName(String processName) {
        mProcessName = processName;
    }
}
