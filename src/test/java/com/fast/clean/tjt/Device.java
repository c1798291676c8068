package com.fast.clean.tjt;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;

import com.fast.clean.tjt.activity.AbsActivity;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.activity.adapter.MainPagerAdapter;
import com.fast.clean.tjt.common.ActivityStack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import util.FacebookAdManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the device values a phone has, and the app started as its launcher starts it.
 */
public class Device {
    /**
     * Bytes in a GiB, for memory() and storage().
     */
    public static final long GB = 1L << 30;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf(activityManager()).setMemoryInfo(info);
    }

    /**
     * Internal storage in 4 KiB blocks.
     */
    public static void storage(long total, long available) {
        // StatFs counts blocks: any part below 4 KiB is dropped, and sizes must stay under 8 TiB,
        // or the int cast overflows.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (total / 4096),
                (int) (available / 4096), (int) (available / 4096));
    }

    /**
     * Installs an app whose process runs under its package name.
     */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The process name equals the package, so Programe finds its label and icon.
        info.applicationInfo.processName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * Starts the launcher activity through its intent, after the screens of earlier tests are
     * dropped from the app's stack.
     */
    public static MainsActivity launch() {
        return launchController().get();
    }

    /**
     * As launch, with no ad loaded yet, and the last back press long past, as on a phone that has
     * been on a while.
     */
    public static ActivityController<MainsActivity> launchController() {
        // Iterates a copy, so popping does not disturb the loop.
        for (AbsActivity activity : new ArrayList<AbsActivity>(ActivityStack.getActivityList())) {
            // Screens from earlier tests would otherwise stay in the static stack.
            ActivityStack.pop(activity);
        }
        // An hour in the past, so the first back press is not taken as a repeat. The ad tasks are
        // cleared, so this launch loads its ads anew.
        ReflectionHelpers.setStaticField(AbsActivity.class, "trigleCancel", -AlarmManager.INTERVAL_HOUR);
        ((SparseArray<?>) ReflectionHelpers.getField(FacebookAdManager.getInstance(app()), "mAdTaskSparseArray")).clear();
        // The same intent a phone's home screen sends.
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainsActivity.class, launcher).setup();
    }

    /**
     * The view of the main pager's page: 0 RAM Manager, 1 Task Killer.
     */
    public static View page(MainsActivity activity, int position) {
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) activity.findViewById(com.coco.faster.clean.R.id.view_viewpager);
        // getView is null until the page's fragment has created its view.
        return ((MainPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }
}
