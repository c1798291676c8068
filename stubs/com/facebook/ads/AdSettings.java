/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

public class AdSettings {

    /**
     * The placeholder ads have no video, so nothing plays by itself.
     */
    public static boolean isVideoAutoplay() {
        return false;
    }
}
