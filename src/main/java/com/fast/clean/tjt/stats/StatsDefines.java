/*
 * Shared string constants for the internal analytics module: short event and position codes, plus
 * an app key computed once at class load by StrUtils.deCrypt. POSITION_S and FB_NATIVE_SHOW both
 * equal "s", so a comparison by value cannot tell them apart.
 */
package com.fast.clean.tjt.stats;

import util.StrUtils;

/**
 * 
 *<内部分析模块共享类>
 */
public class StatsDefines {
    
    public static final String START = "start";
   
    public static final String POSITION_M = "m";
    public static final String POSITION_S = "s";
    public static final String POSITION_G = "g";
    
    public static final String FB_NATIVE_REQUEST = "r";
    public static final String FB_NATIVE_SHOW = "s";
    public static final String CLICK_UP = "c_u";
    public static final String CLICK_BACK = "c_b";
    public static final String CLICK_GIFT = "c_g";
    public static final String FB_NATIVE_CLICK = "r_c";
    
    public static final String FB_NATIVE_REQUEST_SUCCESS = "r_s";
    public static final String FB_NATIVE_REQUEST_FAILED = "r_f";
    public static final String FB_NATIVE_REQUEST_OUT = "r_o";
    
    /// umeng key ///
    public static final String APP_KEY_UMENG = StrUtils.deCrypt("YOUR_UMENG_APP_KEY");
}
