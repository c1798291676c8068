/*
 * Base Handler that turns a READY message and a later FINISH message into a CleanRecordBean, then
 * passes every message to the subclass's doSomething. READY stores the Double in msg.obj and the
 * running-process count. FINISH builds the record only after READY has set both; until then
 * getBean returns null.
 */
package com.fast.clean.tjt.activity;

import android.os.Handler;
import android.os.Message;

import com.fast.clean.tjt.bean.CleanRecordBean;
import com.fast.clean.tjt.common.CleanUtils;

public abstract class CleanHandler extends Handler {
	public static final int ANIM_FINISH = 4;
	public static final int STOP = 3;
	public static final int FINISH = 2;
	public static final int START = 1;
	public static final int READY = 0;
	public static final int ERROR = -1;
	private CleanUtils mUtils;
	private CleanRecordBean mBean;
	private int process = -1;
	private double size = -1.0;

	public CleanHandler(CleanUtils utils) {
		this.mUtils = utils;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case FINISH:
			// Example: READY with 100.0 and 40 processes, then FINISH with 350.0 and 32 processes,
			// gives size 250 and process 8.
			if (-1 != process && -1.0 != size) {
				mBean = new CleanRecordBean();
				mBean.setDate(System.currentTimeMillis());
				mBean.setSize((long) ((Double) msg.obj - size));
				mBean.setProcess(process - mUtils.getRunningProcess().size());
			}
			break;
		case READY:
			size = (Double) msg.obj;
			process = mUtils.getRunningProcess().size();
			break;
		}
		doSomething(msg);
	}

	public abstract void doSomething(Message msg);

	public CleanRecordBean getBean() {
		return mBean;
	}
}
