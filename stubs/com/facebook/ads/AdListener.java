/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
