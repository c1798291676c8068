package com.fast.clean.tjt.application;

import com.fast.clean.tjt.activity.AbsActivity;
import com.fast.clean.tjt.common.ActivityStack;
import com.fast.clean.tjt.common.Appifo;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import util.FacebookAdManager;

/**
 * The manifest's application: builds Appifo and the ad manager at start, and closes every screen
 * on exit.
 */
public class BoosterApplication extends BaseApplication {
    private static BoosterApplication mInstance;
    private static Tracker mTracker;

    public static BoosterApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null before Appifo and the ad manager are built.
        mInstance = this;
        Appifo.build(this);
        FacebookAdManager.init(this);
    }

    /**
     * Built once, on first use. Synchronized so two threads cannot each create a tracker. Needs
     * onCreate to have run, since it uses mInstance.
     */
    public static synchronized Tracker tracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(mInstance).newTracker(mInstance.getPackageName());
        }
        return mTracker;
    }

    /**
     * Finishes every screen on the stack; the process itself is left to the system.
     */
    public void exitApp() {
        // Iterates a copy, so the stack may change while the screens finish.
        List<AbsActivity> activities = new ArrayList<AbsActivity>(ActivityStack.getActivityList());
        for (AbsActivity activity : activities) {
            activity.finish();
        }
    }
}
