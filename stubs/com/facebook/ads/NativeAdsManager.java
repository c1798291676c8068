/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the requested number of placeholder ads for a placement; the answer comes later on the
 * main looper, as the SDK's does.
 */
public class NativeAdsManager {
    private static final int[] COLORS = {0xFF3B5998, 0xFFE91E63, 0xFF009688};

    private final String mPlacementId;
    private final int mCount;
    private final List<NativeAd> mAds = new ArrayList<NativeAd>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Listener mListener;
    private int mNext;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int count) {
        mPlacementId = placementId;
        mCount = count;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Does nothing in this stub, unlike the SDK, which stops periodic ad reloads.
     */
    public void disableAutoRefresh() {
    }

    public void loadAds() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAds.clear();
                mNext = 0;
                for (int i = 0; i < mCount; i++) {
                    String name = mPlacementId + " #" + (i + 1);
                    mAds.add(new NativeAd("Ad " + name, "Placeholder ad " + (i + 1) + " of placement " + mPlacementId,
                            "Open " + (i + 1), new NativeAd.Image(COLORS[i % COLORS.length]),
                            new NativeAd.Image(COLORS[(i + 1) % COLORS.length])));
                }
                // This stub only reports success and never calls onAdError.
                if (mListener != null) {
                    mListener.onAdsLoaded();
                }
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return mAds.size();
    }

    /**
     * The loaded ads in turn, starting again after the last.
     */
    public NativeAd nextNativeAd() {
        if (mAds.isEmpty()) {
            return null;
        }
        return mAds.get(mNext++ % mAds.size());
    }
}
