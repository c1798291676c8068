/*
 * Device admin receiver that adds no behaviour and passes every broadcast to DeviceAdminReceiver.
 */
package com.fast.clean.tjt.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
	@Override
    public void onReceive(final Context context, final Intent intent) {
    	super.onReceive(context, intent);
    }
}
