/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics), which no
 * reachable registry serves: only the members the app calls; a tracker logs what it is sent.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    /**
     * No hit is dispatched, unlike the real tracker.
     */
    public void send(Map<String, String> params) {
        Log.i("Tracker", mTrackingId + " screen " + mScreenName + " " + params);
    }
}
