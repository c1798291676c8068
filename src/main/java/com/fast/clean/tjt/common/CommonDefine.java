/*
 * Holds four string constants, each computed once at class load by passing a literal through
 * StrUtils.deCrypt.
 */
package com.fast.clean.tjt.common;

import util.StrUtils;

public class CommonDefine {

    public static final String FB_NATIVE_KEY = StrUtils.deCrypt("YOUR_FB_PLACEMENT_ID_1");
    public static final String FB_NATIVE_KEY_TWO = StrUtils.deCrypt("YOUR_FB_PLACEMENT_ID_2");
    public static final String FB_NATIVE_KEY_THREE = StrUtils.deCrypt("YOUR_FB_PLACEMENT_ID_3");
    public static final String APP_CHANNEL_ID = StrUtils.deCrypt("CF");
}
