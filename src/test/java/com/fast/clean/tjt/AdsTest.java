/*
 * Robolectric tests of the ad flow. With the Facebook app installed and the network up, launch
 * fills the gift, menu and scroll pools. Other tests cover the gift popup, the full-screen ad
 * opened by back or by the bottom strip, scroll ads on the clean result screen, and no loading
 * when offline or without the app. Device clears the activity stack, the back-press time and the
 * ad tasks before each launch, and the main looper is run so that ads are in place before the
 * asserts.
 */
package com.fast.clean.tjt;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.facebook.ads.NativeAdScrollView;
import com.fast.clean.tjt.activity.CleanAchievementActivity;
import com.fast.clean.tjt.activity.FullScreenActivity;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.bean.CleanRecordBean;
import com.fast.clean.tjt.view.popupwindow.AdViewWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import util.FacebookAdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Facebook installed and the network up: the main screen loads pools 3, 1 and 2.
     */
    private static MainsActivity launchWithAds() {
        // Installing a package under FacebookPkgName is what the launch needs before it requests
        // ads; the last test shows that without it nothing is loaded.
        Device.install(FacebookAdManager.FacebookPkgName, "Facebook");
        MainsActivity activity = Device.launch();
        // Runs the queued load work and callbacks on the main looper, so the pools are filled
        // before the test looks.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void giftIconOpensThePopupWithTheGiftAd() {
        MainsActivity activity = launchWithAds();
        View gift = activity.findViewById(R.id.top_icon);
        assertEquals(View.VISIBLE, gift.getVisibility());
        FacebookAdManager ads = FacebookAdManager.getInstance(activity);
        // The menu and scroll pools are expected to be filled at launch too, not only the gift
        // pool.
        assertTrue(ads.isHaveData(FacebookAdManager.MenuAd) && ads.isHaveData(FacebookAdManager.ScrollAd));

        // The click is expected to open an AdViewWindow holding the first gift ad, from placement
        // 1.
        gift.performClick();
        PopupWindow popup = shadowOf(Device.app()).getLatestPopupWindow();
        assertTrue(popup instanceof AdViewWindow && popup.isShowing());
        assertEquals("Ad YOUR_FB_PLACEMENT_ID_1 #1", text(popup.getContentView(), R.id.native_ad_title));
        assertEquals("Open 1", text(popup.getContentView(), R.id.native_ad_call_to_action));
        // performClick ignores visibility, so the hidden icon's listener still runs, and the
        // second click is expected to close the popup.
        assertEquals(View.GONE, gift.getVisibility());
        gift.performClick();
        assertFalse(popup.isShowing());
        // Opening the gift is expected to log the offer event c_g, and the Tracker log to name the
        // main screen's class.
        assertTrue(ShadowLog.getLogsForTag("StatsUtil").toString().contains("onEventOffer c_g"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains(MainsActivity.class.getName()));
    }

    @Test
    public void backShowsTheFullScreenAdOnceAndItsDeleteIconClosesIt() {
        MainsActivity activity = launchWithAds();
        // The first back press, with the last press an hour in the past, is expected to start
        // FullScreenActivity instead of leaving.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), open.getComponent().getClassName());

        // Built from the captured intent; it is expected to show the first ad of the menu pool,
        // placement 3.
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, open).setup().get();
        assertEquals("Ad YOUR_FB_PLACEMENT_ID_3 #1", text(full.getWindow().getDecorView(), R.id.native_ad_title));
        full.findViewById(R.id.iv_delete).performClick();
        assertTrue(full.isFinishing());

        // A second back press is expected to start no ad screen and show the exit prompt toast
        // instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bottomStripOpensTheFullScreenAdAndAShortHomePressClosesIt() {
        MainsActivity activity = launchWithAds();
        // The bottom strip is expected to start the same full-screen ad screen.
        activity.findViewById(R.id.item_bottom).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        FullScreenActivity full = Robolectric.buildActivity(FullScreenActivity.class, open).setup().get();

        // A home press reaches apps as a close-system-dialogs broadcast with reason homekey; the
        // full-screen ad is expected to finish on it.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Runs the queued work, so the receiver has been called before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(full.isFinishing());
    }

    @Test
    public void resultPanelShowsTheScrollAds() {
        launchWithAds();
        // A record of 1 MiB freed at the current time, passed as the extra named bean.
        CleanRecordBean bean = new CleanRecordBean();
        bean.setDate(System.currentTimeMillis());
        bean.setSize(1L << 20);
        CleanAchievementActivity result = Robolectric.buildActivity(CleanAchievementActivity.class,
                new Intent(Device.app(), CleanAchievementActivity.class).putExtra("bean", bean)).setup().get();

        ViewGroup container = (ViewGroup) result.findViewById(R.id.hscrollContainer);
        // One NativeAdScrollView is expected to hold the ads.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdScrollView);
        ArrayList<View> ads = new ArrayList<View>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so
        // each view with a placement 2 title counts once; two matches mean two scroll ads.
        container.findViewsWithText(ads, "Ad YOUR_FB_PLACEMENT_ID_2 #", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, ads.size());
    }

    @Test
    public void poolsRequestedTogetherEachGetTheirOwnAds() {
        // No Facebook app is installed here, so the launch only supplies an activity and loads
        // nothing itself.
        FacebookAdManager ads = FacebookAdManager.getInstance(Device.launch());
        ads.loadAdData(Device.app(), "g", FacebookAdManager.GiftAd, null);
        // Only one queued task runs before the menu and scroll requests are made, so work for the
        // gift pool may still be queued; each pool must still end up with its own placement's ads.
        shadowOf(Looper.getMainLooper()).runOneTask();
        ads.loadAdData(Device.app(), "m", FacebookAdManager.MenuAd, null);
        ads.loadAdData(Device.app(), "s", FacebookAdManager.ScrollAd, null);
        ShadowLooper.idleMainLooper();

        // Gift maps to placement 1, menu to placement 3 and scroll to placement 2. get(1) also
        // requires the scroll pool to hold at least two ads, in order.
        assertEquals("Ad YOUR_FB_PLACEMENT_ID_1 #1", ads.getAdDataToShow(FacebookAdManager.GiftAd).get(0).getAdTitle());
        assertEquals("Ad YOUR_FB_PLACEMENT_ID_3 #1", ads.getAdDataToShow(FacebookAdManager.MenuAd).get(0).getAdTitle());
        assertEquals("Ad YOUR_FB_PLACEMENT_ID_2 #2", ads.getAdDataToShow(FacebookAdManager.ScrollAd).get(1).getAdTitle());
    }

    @Test
    public void nothingIsRequestedWithoutTheNetworkOrTheApp() {
        // Without the Facebook app, launch is expected to load no gift ads.
        MainsActivity withoutApp = Device.launch();
        ShadowLooper.idleMainLooper();
        assertFalse(FacebookAdManager.getInstance(withoutApp).isHaveData(FacebookAdManager.GiftAd));

        ConnectivityManager cm = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, util.Utils.hasActiveNetwork reads the device as offline, so
        // even with the app installed nothing should load.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainsActivity offline = launchWithAds();
        assertFalse(FacebookAdManager.getInstance(offline).isHaveData(FacebookAdManager.GiftAd));
        // The gift icon stays hidden. Clicking it anyway is expected to show the network toast.
        assertEquals(View.GONE, offline.findViewById(R.id.top_icon).getVisibility());
        offline.findViewById(R.id.top_icon).performClick();
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        // The trailing space in "onEvent r " keeps the r_c click events from matching.
        assertFalse(ShadowLog.getLogsForTag("StatsUtil").toString().contains("onEvent r "));
    }

    /**
     * Button extends TextView, so the call-to-action text can be read here too.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
