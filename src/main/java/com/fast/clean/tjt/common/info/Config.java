/*
 * Static helpers that read the screen orientation and the display size in pixels from the
 * resources of the context returned by Appifo.getContext(). They read fresh values on every call.
 */
package com.fast.clean.tjt.common.info;

import android.content.res.Configuration;

import com.fast.clean.tjt.common.Appifo;

/**
 * 配置（屏幕方向）
 */
public final class Config {
    private Config() {
        /* cannot be instantiated */
    }

    /**
     * 是否更改了屏幕方向
     *
     * @return true表示是, false表示否,
     */
    public static boolean checkOrientationChanged(int oldOrientation) {
        // The caller keeps the earlier value. For example, a saved ORIENTATION_PORTRAIT while the
        // device now reports ORIENTATION_LANDSCAPE gives true.
        int tmpOrientation = getOrientation();
        return oldOrientation != tmpOrientation;
    }

    /**
     * 获取屏幕方向
     *
     * @return Configuration.ORIENTATION_PORTRAIT : 竖屏, Configuration.ORIENTATION_LANDSCAPE: 横屏
     */
    public static int getOrientation() {
        return Appifo.getContext().getResources().getConfiguration().orientation;
    }

    /**
     * 是否是竖屏
     *
     * @return true表示是, 否则false
     */
    public static boolean isPortal() {
        // Any orientation other than portrait, including undefined, gives false here, and the same
        // holds for isLandscape.
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 是否是横屏
     *
     * @return true表示是, 否则false
     */
    public static boolean isLandscape() {
        return getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 高度
     */
    public static int getHeight() {
        return Appifo.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 宽度
     */
    public static int getWidth() {
        return Appifo.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
