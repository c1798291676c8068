package com.fast.clean.tjt.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Sharedp
 */
public final class Sharedp {

    /** boolean value of "true" (返回一个布尔值类型的字符串"true") */
    public static final String TRUE = "true";
    /** boolean value of "false" (返回一个布尔值类型的字符串"false") */
    public static final String FALSE = "false";
    /** flag value of "1" ("是"的字符串"1") */
    public static final String YES_1 = "1";
    /** flag value of "0" ("否"的字符串"0") */
    public static final String NO_0 = "0";
    /** empty string ("空字符串") */
    public static final String EMPTY = "";

    /**
     * getDefault
     *
     * @param context Context
     *
     * @return a SharedPreferences instance
     */
    public static SharedPreferences getDefault(Context context) {
        // Returns the app-wide default preferences file. The constants above are string forms for
        // flags that are stored as strings.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
