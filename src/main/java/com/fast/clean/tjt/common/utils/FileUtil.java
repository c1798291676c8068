package com.fast.clean.tjt.common.utils;

import android.text.format.Formatter;

import com.fast.clean.tjt.application.BoosterApplication;

public class FileUtil {

    public static String formateFileSize(long size) {
        return Formatter.formatFileSize(BoosterApplication.getInstance().getApplicationContext(), size);
    }

    /**
     * The value is truncated, not rounded, to two zero-padded decimals. For example, 2.5 gives
     * "2.50" and 2.05 gives "2.05".
     */
    public static String parseFloatTwo(float f) {
        String content = "";
        content += String.valueOf((int) f);
        int fraction = ((int) (f * 100)) % 100;
        content += "."
                + (fraction < 10 ? "0" : "") + String.valueOf(fraction);
        return content;
    }
}
