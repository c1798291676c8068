/*
 * Each hook writes one debug line through Log_ under the tag StatsUtil. Lifecycle hooks name the
 * context's class, and event hooks name the event and its value. The tests read these lines back
 * from the log.
 */
package com.fast.clean.tjt.stats;

import android.content.Context;

import com.fast.clean.tjt.common.utils.Log_;

import java.util.Map;

/**
 * Records each statistics event in the log.
 */
public class StatsUtil {
    private static final String TAG = "StatsUtil";

    public static void onResume(Context context) {
        Log_.d(TAG, "onResume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log_.d(TAG, "onPause " + context.getClass().getName());
    }

    public static void onCreat(Context context) {
        Log_.d(TAG, "onCreat " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        // The map prints through its toString, e.g. {position=g}; a null map prints as null.
        Log_.d(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onEventOffer(Context context, String value) {
        Log_.d(TAG, "onEventOffer " + value);
    }
}
