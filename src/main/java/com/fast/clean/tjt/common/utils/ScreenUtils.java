/*
 * Returns the display size in pixels from the context's resources as a two-element array, with
 * width at index 0 and height at index 1.
 */
package com.fast.clean.tjt.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * 长度为2，第0位为宽
     */
    public static final int[] getScreen(Context ctx) {
        int[] s = new int[2];
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        s[0] = dm.widthPixels;
        s[1] = dm.heightPixels;
        return s;
    }
}
