/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row of the manager's loaded ads, each its title, body and call to action.
 */
public class NativeAdScrollView extends HorizontalScrollView {

    /**
     * The type is ignored here, unlike the SDK, which draws each ad in that template.
     */
    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < manager.getUniqueNativeAdCount(); i++) {
            final NativeAd ad = manager.nextNativeAd();
            TextView card = new TextView(context);
            card.setText(ad.getAdTitle() + "\n" + ad.getAdBody() + "\n" + ad.getAdCallToAction());
            card.setPadding(24, 24, 24, 24);
            row.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ad.registerViewForInteraction(card);
        }
        addView(row);
    }
}
