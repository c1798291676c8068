/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * One placeholder ad. A click on the view it is registered for is reported as an ad click.
 */
public class NativeAd implements Ad {
    private final String mTitle;
    private final String mBody;
    private final String mCallToAction;
    private final Image mIcon;
    private final Image mCoverImage;
    private AdListener mAdListener;
    private View mRegisteredView;

    NativeAd(String title, String body, String callToAction, Image icon, Image coverImage) {
        mTitle = title;
        mBody = body;
        mCallToAction = callToAction;
        mIcon = icon;
        mCoverImage = coverImage;
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return mBody;
    }

    public String getAdCallToAction() {
        return mCallToAction;
    }

    public Image getAdIcon() {
        return mIcon;
    }

    public Image getAdCoverImage() {
        return mCoverImage;
    }

    /**
     * Returns nothing; the SDK's returns the ad's view attributes.
     */
    public void getAdViewAttributes() {
    }

    public void setMediaViewAutoplay(boolean autoplay) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Only reports clicks; the SDK's also logs impressions and opens the ad.
     */
    public void registerViewForInteraction(View view) {
        unregisterView();
        mRegisteredView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (mRegisteredView != null) {
            mRegisteredView.setOnClickListener(null);
            mRegisteredView = null;
        }
    }

    /**
     * Nothing is downloaded: the image is its solid colour.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(new ColorDrawable(image.mColor));
    }

    public static class Image {
        private final int mColor;

        Image(int color) {
            mColor = color;
        }
    }
}
