/*
 * Forwards to android.util.Log. The overloads without a tag log under the fixed tag VLog, at debug
 * or info level.
 */
package com.fast.clean.tjt.common.utils;

import android.util.Log;

public class VLog {
    private static final String TAG = "VLog";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
