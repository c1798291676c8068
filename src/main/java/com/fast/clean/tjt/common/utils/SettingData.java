/*
 * Holds a one-way initialization flag: initUserSetting sets it on the first call and hasInited
 * reports it. isCleanRemind returns true for any context without reading stored settings.
 */
package com.fast.clean.tjt.common.utils;

import android.content.Context;

/**
 * 设置项
 */
public final class SettingData {
    private static boolean inited = false;

    public static void initUserSetting(Context context) {
        if (!inited) {
            inited = true;
        }
    }
    private SettingData() {
        /* cannot be instantiated */
    }

    public static final String KEY_SETTING_CLEAN_REMIND = "setting_clean_remind";

    public static boolean isCleanRemind(Context context) {
        return true;
    }

    public static boolean hasInited() {
        return inited;
    }

}
