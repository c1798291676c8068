package com.fast.clean.tjt.bean;

import java.io.Serializable;

/**
 * One clean: when it ran, how many processes and services it ended and how many bytes it freed.
 */
public class CleanRecordBean implements Serializable {
    /**
     * Only serializable fields, so a record can travel as the "bean" intent extra.
     */
    private int mId;
    /**
     * Time of the clean; the tests give it System.currentTimeMillis, in milliseconds.
     */
    private long mDate;
    private int mProcess;
    private int mService;
    /**
     * Freed bytes, e.g. 1 << 20 is one MiB.
     */
    private long mSize;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public long getDate() {
        return mDate;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public int getProcess() {
        return mProcess;
    }

    public void setProcess(int process) {
        mProcess = process;
    }

    public int getService() {
        return mService;
    }

    public void setService(int service) {
        mService = service;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
