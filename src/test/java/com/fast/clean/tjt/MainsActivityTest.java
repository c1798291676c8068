/*
 * Drives the main screen under Robolectric: each test sets the device's memory or storage through
 * Device, launches MainsActivity, then taps views and checks what the screen shows or which
 * activity it starts. menuEntry opens the More popup, taps one entry and takes the started Intent
 * from the activity's shadow. Getting that Intent removes it from the shadow's list, so each later
 * call sees only later starts. Robolectric's toast, popup, wake-lock and package-manager shadows
 * stand in for the system. Package-manager entries added partway through a test change which
 * Intent a later tap produces.
 */
package com.fast.clean.tjt;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.AboutActivity;
import com.fast.clean.tjt.activity.LicenceActivity;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.activity.adapter.MainPagerAdapter;
import com.fast.clean.tjt.view.progess.ProgessTextView;
import com.fast.clean.tjt.view.viewpager.ViewPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainsActivityTest {

    @Test
    public void launcherShowsRamManagerReadingsFromTheDevice() {
        // 4 GB total with 1 GB as the second value gives the 75 checked on the first gauge: (4 -
        // 1) / 4 = 0.75.
        Device.memory(4 * Device.GB, Device.GB);
        // 8 GB with 2.0625 GB as the second value: (8 - 2.0625) / 8 = 0.742, so the third gauge
        // reads 74 and 5.9375 GB counts as used.
        Device.storage(8 * Device.GB, 2 * Device.GB + Device.GB / 16);
        MainsActivity activity = Device.launch();

        View page = Device.page(activity, 0);
        assertEquals(75, ((ProgessTextView) page.findViewById(R.id.item_progess1)).getProgess());
        assertEquals(74, ((ProgessTextView) page.findViewById(R.id.item_progess3)).getProgess());
        // 5.9375 GB is expected as 5.93, not 5.94, so the text drops the third decimal instead of
        // rounding it.
        assertEquals("Used: 5.93 GB", ((TextView) page.findViewById(R.id.item_use)).getText().toString());
        assertEquals("Free: 2.06 GB", ((TextView) page.findViewById(R.id.item_unuse)).getText().toString());
    }

    @Test
    public void recreatedScreenRefreshesThePageItShows() {
        // recreate() builds a new activity instance, so every view below is fetched from
        // controller.get() after it and not from the first instance.
        ActivityController<MainsActivity> controller = Device.launchController().recreate();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.view_viewpager);
        // Memory changes after launch, so the gauge moves only if refresh(0) reads the device
        // again: 1 GB used of 4 GB gives 25.
        Device.memory(4 * Device.GB, 3 * Device.GB);
        ((MainPagerAdapter) pager.getAdapter()).refresh(0);
        assertEquals(25, ((ProgessTextView) controller.get().findViewById(R.id.item_progess1)).getProgess());
    }

    @Test
    public void tabsMoveThePagerAndThePagerMovesTheTab() {
        MainsActivity activity = Device.launch();
        ViewPagerTitleView tabs = (ViewPagerTitleView) activity.findViewById(R.id.item_title);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_viewpager);
        assertEquals("Task Killer", ((TextView) tabs.findViewById(R.id.text_2)).getText().toString());

        // A tap on the second tab selects page 1; the reverse check below needs a pager change to
        // reach the tab view as well.
        tabs.findViewById(R.id.text_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getPosition());
    }

    @Test
    public void moreMenuOpensEachEntry() {
        MainsActivity activity = Device.launch();
        activity.findViewById(R.id.top_more).performClick();
        PopupWindow menu = shadowOf(Device.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Five rows, used below by index: 0 rate, 1 feedback, 2 share, 3 about, 4 the other app's
        // store page.
        assertEquals(5, ((ViewGroup) menu.getContentView()).getChildCount());
        // A second tap on the same button closes the open popup instead of opening another.
        activity.findViewById(R.id.top_more).performClick();
        assertFalse(menu.isShowing());

        // Feedback and share are started wrapped in a chooser, so the Intent that carries the mail
        // and share fields is read from its EXTRA_INTENT.
        Intent feedback = (Intent) menuEntry(activity, 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("RAM Cleaner\tVersion 1.0\tFeedback", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent share = (Intent) menuEntry(activity, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.coco.faster.clean",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(AboutActivity.class.getName(), menuEntry(activity, 3).getComponent().getClassName());
        // No handler for a market: link is registered in this test yet, so this entry falls back
        // to the web page.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.icooga.clean.international"),
                menuEntry(activity, 4).getData());
    }

    @Test
    public void aboutShowsVersionAndCopyrightAndOpensTheLicence() {
        MainsActivity main = Device.launch();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, menuEntry(main, 3)).setup().get();
        assertEquals("RAM Cleaner   V1.0", text(about, R.id.about_version));
        // The year is read at run time, so the check holds in any year.
        assertEquals("Copyright © " + Calendar.getInstance().get(Calendar.YEAR), text(about, R.id.copyright));

        about.findViewById(R.id.lincence).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        LicenceActivity licence = Robolectric.buildActivity(LicenceActivity.class, open).setup().get();
        ArrayList<View> notice = new ArrayList<View>();
        // Exactly one view on the licence screen is expected to carry the licence's name.
        licence.getWindow().getDecorView().findViewsWithText(notice, "Apache License", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, notice.size());
        // Back closes only the top screen each time: first the licence, then about, while main
        // stays open.
        licence.onBackPressed();
        assertTrue(licence.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceOnTheLastScreenExitsAndHomeLeavesWithAWakeLock() {
        ActivityController<MainsActivity> controller = Device.launchController();
        MainsActivity main = controller.get();
        // onKeyDown is called directly, as the system would on a back press.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press comes within the exit window, so the activity finishes.
        assertTrue(main.isFinishing());

        controller = Device.launchController();
        // pause then userLeaving mirrors the user leaving the app; the screen is expected to hold
        // a wake lock then and let it go on resume.
        controller.pause().userLeaving();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.resume();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // A Home key event delivered to onKeyDown finishes the activity.
        controller.get().onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void secondBackAfterTwoSecondsOnlyToastsAgain() {
        MainsActivity main = Device.launch();
        main.onBackPressed();
        // 2100 ms of main-looper time passes, beyond the 2 s window, so the second press counts as
        // a first one again.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();

        assertFalse(main.isFinishing());
        // One toast per press and no exit.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void rateAndStorePageOpenTheStoreWhenItHandlesTheLinkElseTheWebPage() {
        MainsActivity main = Device.launch();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.coco.faster.clean"),
                menuEntry(main, 0).getData());

        // A ResolveInfo naming the store app; registered for a market: Intent, it makes the
        // package manager report that Intent as handled.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "com.android.vending.Details";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.coco.faster.clean")), store);
        // With a handler registered, the rate entry targets the store package instead of opening
        // the web page.
        assertEquals("com.android.vending", menuEntry(main, 0).getComponent().getPackageName());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.icooga.clean.international"));
        shadowOf(Device.app().getPackageManager()).addResolveInfoForIntent(market, store);
        // Once a handler exists for its market: link, entry 4 starts that link instead of the web
        // page.
        assertEquals(market.getData(), menuEntry(main, 4).getData());
    }

    /**
     * Opens the More menu, taps the entry and hands back what it started.
     */
    private static Intent menuEntry(MainsActivity activity, int index) {
        // The menu is opened anew on each call, whatever state the previous call left it in.
        activity.findViewById(R.id.top_more).performClick();
        PopupWindow menu = shadowOf(Device.app()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(index).performClick();
        // Null when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads a TextView's text as a String from any activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
