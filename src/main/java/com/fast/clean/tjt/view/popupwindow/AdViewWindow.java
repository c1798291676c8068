/*
 * Builds a transparent popup from the full-screen ad layout, as tall as the screen height passed
 * in. The constructor inflates the view once and wires the delete icon to dismiss. showView later
 * fills the same views with the first ad of FacebookAdManager's gift pool, and it may run again:
 * it unbinds the ad and clears the AdChoices slot before binding. A click on the ad logs an r_c
 * event with position g through StatsUtil.
 */
package com.fast.clean.tjt.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fast.clean.tjt.stats.StatsUtil;

import java.util.HashMap;
import java.util.List;

import util.FacebookAdManager;

/**
 * Popup from the status bar down, over the screen, that shows the gift ad (pool 3) in the
 * full-screen ad's layout; its delete icon closes it.
 */
public class AdViewWindow extends PopupWindow {
    private final Activity mActivity;
    private final View mView;

    public AdViewWindow(Activity activity, int screenHeight) {
        super(activity);
        mActivity = activity;
        // Inflated with a null parent, since a popup has no parent layout; the root's layout
        // params are therefore not applied.
        mView = LayoutInflater.from(activity).inflate(R.layout.full_screen_activity, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(screenHeight);
        // A non-null background lets the popup take the back key and outside touches on older
        // platform versions; transparent keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Fills the popup with the first gift ad and marks it shown; with no ad it stays as it was.
     */
    public void showView(final Context context) {
        List<NativeAd> nativeAdList = FacebookAdManager.getInstance(context).getAdDataToShow(FacebookAdManager.GiftAd);
        // With no ad, it returns before touching any view, so the popup keeps whatever it showed
        // before.
        if (nativeAdList == null || nativeAdList.isEmpty()) {
            return;
        }
        NativeAd nativeAd = nativeAdList.get(0);
        // Unbinds the ad from any earlier view first, so repeated calls do not leave it registered
        // twice.
        nativeAd.unregisterView();
        ((TextView) mView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdTitle());
        ((TextView) mView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBody());
        ((Button) mView.findViewById(R.id.native_ad_call_to_action)).setText(nativeAd.getAdCallToAction());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), (ImageView) mView.findViewById(R.id.native_ad_icon));
        MediaView media = (MediaView) mView.findViewById(R.id.native_ad_media);
        media.setAutoplay(AdSettings.isVideoAutoplay());
        media.setNativeAd(nativeAd);
        LinearLayout choices = (LinearLayout) mView.findViewById(R.id.ll_choices);
        // Cleared first, so repeated calls leave only one AdChoicesView in the slot.
        choices.removeAllViews();
        choices.addView(new AdChoicesView(mActivity, nativeAd, true), 0);
        // Registered only after every field is filled; taps on the container then count as ad
        // clicks.
        nativeAd.registerViewForInteraction(mView.findViewById(R.id.native_ad_container));
        // Replaces any listener the ad had. Only clicks are reported; load and error callbacks do
        // nothing here.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("position", "g");
                StatsUtil.onEvent(context, "r_c", map);
            }
        });
    }
}
