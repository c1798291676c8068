/*
 * Holds process-wide app facts in static fields that build fills once and static getters read
 * afterwards. Only the first build call creates the private instance, whose constructor sets the
 * flag, stores the context and runs init. init installs a crash handler, loads user settings,
 * records the calling thread as the UI thread, and caches package name, version, channel id,
 * screen size, pad flag and a backup directory path. Until build has run, getters return defaults
 * such as null, 0, false or a tid of -1, so build must be called first.
 */
package com.fast.clean.tjt.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fast.clean.tjt.common.handler.CrashHandler;
import com.fast.clean.tjt.common.utils.AndrUtils;
import com.fast.clean.tjt.common.utils.ScreenUtils;
import com.fast.clean.tjt.common.utils.SettingData;
import com.fast.clean.tjt.common.utils.Utils;
import com.fast.clean.tjt.common.utils.VLog;

import java.io.File;
import java.io.InputStream;

public class Appifo {
    /**
     * Stays -1 until init runs, so isRunUiThread is false for every real thread id before then,
     * since Java thread ids are positive.
     */
    private static long uiTid = -1;
    private static Context context;
    private static boolean isSmallPhone = false;
    private static int width = 0;
    private static int height = 0;
    private static boolean isPad = false;
    private static String versionName;
    private static int versionCode;
    private static String dataPath;
    private static String packageName;
    private static String channelId;
    private static boolean isInited = false;

    public static boolean isRunUiThread(long tid) {
        return uiTid == tid;
    }

    private Appifo(Context context) {
        isInited = true;
        Appifo.context = context;
        init();
    }

    public static void build(Context context) {
        // Later calls are ignored even when they pass another context, so the first context passed
        // stays cached.
        if (!isInited) {
            new Appifo(context);
        }
    }

    public static Context getContext() {
        return context;
    }

    private static void init() {
        new CrashHandler(context);

        SettingData.initUserSetting(context);
        // Whatever thread calls build is recorded here, and isRunUiThread compares against this
        // id.
        uiTid = Thread.currentThread().getId();
        packageName = context.getPackageName();
        versionCode = AndrUtils.getVersion(context);
        versionName = AndrUtils.getVersionName(context);
        // A missing or unreadable channel asset leaves channelId null instead of failing init.
        try {
            channelId = getChannelId(context);
        } catch (Exception e) {
        }
        int[] screens = ScreenUtils.getScreen(context);
        width = screens[0];
        height = screens[1];
        // A width of 320 pixels or less counts as a small phone, so 320 sets the flag and 321 does
        // not.
        if (width <= 320) {
            isSmallPhone = true;
        }
        isPad = Utils.isPad(context);

        // Reads packageName through its getter, so it must run after packageName is cached above;
        // it also creates the directory on external storage.
        dataPath = getFBakDiskCachePath();
        VLog.i("屏幕width:" + width + ",height:" + height + "," + "屏幕密度："+AndrUtils.getDensity(context)+",ispad:" + isPad);
    }


    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    public static boolean isSmallPhone() {
        return isSmallPhone;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static String getAppName() {
        ApplicationInfo appInfo = null;
        PackageManager pm = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            appInfo = pm.getApplicationInfo(Appifo.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
        }

        String appName = (String) pm.getApplicationLabel(appInfo);

        return appName;
    }

    /**
     * Unlike the backup path, this only builds the path under external storage and does not create
     * the directory.
     */
    public final static String getDiskCachePath() {
        return new File(Environment.getExternalStorageDirectory(),
                Appifo.getPackageName() + "/" + "cache/").getAbsolutePath();
    }

    private final static String getFBakDiskCachePath() {
        File f = new File(Environment.getExternalStorageDirectory(),
                Appifo.getPackageName() + "/" + "fbak/");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    public static String getChannelNo() {
        return channelId;
    }

    public static String getPackageName() {
        return packageName;
    }

    private static void closeInputStream(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
        }
    }

    public static boolean isPad() {
        return isPad;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8. An empty
     * asset yields null, and the stream is closed on both normal returns.
     */
    private static String getChannelId(Context context) throws Exception {
        InputStream in = context.getAssets().open("icooga_a");
        if (in.available() != 0) {
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            String chanel = new String(buffer, "utf-8");

            VLog.i("渠道号:" + chanel);
            closeInputStream(in);
            return chanel;
        } else {
            closeInputStream(in);
            return null;
        }
    }
}
