/*
 * Application subclass whose constructor uses reflection to set the runtime's target heap
 * utilization to 0.75. When the system reports low memory, it logs the maximum heap size in
 * megabytes.
 */
package com.fast.clean.tjt.application;

import android.app.Application;
import android.util.Log;

import java.lang.reflect.Method;

public class BaseApplication extends Application {


	public BaseApplication() {
		
	// Any reflection or invocation failure, such as the class not being found on this runtime, is
	// caught and printed, so construction still succeeds.
	try {
		Class vmRuntimeClass = getClass().getClassLoader().loadClass("dalvik.system.VMRuntime");
		//取出VMRuntime的getRuntime方法
		Method getRt = vmRuntimeClass.getMethod("getRuntime");
		getRt.setAccessible(true);
		//取出VMRuntime对象
		Object vmRuntime = getRt.invoke(vmRuntimeClass);
		//取出setTargetHeapUtilization方法
		Method changeMethod = vmRuntime.getClass().getMethod("setTargetHeapUtilization", float.class);
		changeMethod.setAccessible(true);
		//设置内存利用率
		changeMethod.invoke(vmRuntime, 0.75f);

		System.out.println("已优化Dalvik虚拟机的堆内存分配!");
	} catch (Exception e) {
		e.printStackTrace();
	}
}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		// maxMemory is in bytes, and dividing twice by 1024.0f gives megabytes as a float;
		// 268435456 bytes logs 256.0 MB.
		Log.w("Application", "内存不够了。 maxMemory:"+Runtime.getRuntime().maxMemory()/1024.0f/1024.0f+" MB");
		super.onLowMemory();
	}

	
	
}
