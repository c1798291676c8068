package com.fast.clean.tjt.common.utils;

import android.text.format.Formatter;

import com.fast.clean.tjt.application.BoosterApplication;

public class FileUtil {

    public static String formateFileSize(long size) {
        return Formatter.formatFileSize(BoosterApplication.getInstance().getApplicationContext(), size);
    }

    /**
     * The value is truncated, not rounded, and the fraction is not zero-padded. For example, 2.5
     * gives "2.50", but a fraction below 0.10 yields a single digit.
     */
    public static String parseFloatTwo(float f) {
        String content = "";
        String wei1 = String.valueOf((int) f);
        content += String.valueOf((int) f);
        content += "."
                + String.valueOf(((int) (f * 100)) % 100);
        return content;
    }
}
