/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the ad's cover image.
 */
public class MediaView extends ImageView {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The placeholder ads have no video to play.
     */
    public void setAutoplay(boolean autoplay) {
    }

    /**
     * Shows a colour; the SDK's can play video.
     */
    public void setNativeAd(NativeAd nativeAd) {
        NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), this);
    }
}
