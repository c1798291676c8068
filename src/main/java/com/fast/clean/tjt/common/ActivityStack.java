/*
 * Keeps one static, app-wide list. push appends, pop removes the first equal entry, and
 * getActivityList returns the live list itself, so a loop that may change the stack must walk a
 * copy, as exitApp does.
 */
package com.fast.clean.tjt.common;

import com.fast.clean.tjt.activity.AbsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens, in the order they were created.
 */
public class ActivityStack {
    private static final List<AbsActivity> mActivities = new ArrayList<AbsActivity>();

    public static void push(AbsActivity activity) {
        mActivities.add(activity);
    }

    public static void pop(AbsActivity activity) {
        mActivities.remove(activity);
    }

    public static List<AbsActivity> getActivityList() {
        return mActivities;
    }
}
