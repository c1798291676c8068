/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which no reachable registry
 * serves: only the members the app calls, answering with plain placeholder ads.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The small mark that tells an ad from the app's own content.
 */
public class AdChoicesView extends LinearLayout {

    /**
     * Ignores both arguments, unlike the SDK's view.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        TextView mark = new TextView(context);
        mark.setText("Ad");
        addView(mark);
    }
}
