package com.fast.clean.tjt.common.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Utils {

    /**
     * A large or extra large screen counts as a pad.
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits; screenLayout holds other flags too.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Extra large sits above large, so it counts as well.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
