/*
 * Hosts the main screen: a two-title ViewPager, a More popup menu, a gift icon that opens an ad
 * popup and an animated bottom image. Ad preloading through FacebookAdManager is chained across
 * three slots. onResume starts with the GiftAd slot until the gift icon has been clicked once.
 * Each outcome of a gift load goes on to the MenuAd slot, and each outcome of a MenuAd load goes
 * on to the ScrollAd slot. The flags mIsShow, mIsBackShow and mIsScrollShow record how far that
 * chain got, so later resumes skip finished steps. When a MenuAd is cached and a network is
 * active, the back key and bottom() open FullScreenActivity.
 */
package com.fast.clean.tjt.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.adapter.MainPagerAdapter;
import com.fast.clean.tjt.common.Appifo;
import com.fast.clean.tjt.common.CleanUtils;
import com.fast.clean.tjt.common.PixValue;
import com.fast.clean.tjt.common.utils.Log_;
import com.fast.clean.tjt.stats.StatsUtil;
import com.fast.clean.tjt.view.popupwindow.AdViewWindow;
import com.fast.clean.tjt.view.popupwindow.MoreMenuWindow;
import com.fast.clean.tjt.view.viewpager.ViewPagerTitleView;

import java.util.List;

import util.AdRequestListener;
import util.FacebookAdManager;
import util.Utils;

/**
 * 主界面
 */
public class MainsActivity extends BaseActivity {
    /**
     * Titles handed to mTitle together with the pager in init.
     */
    private String[] tableBtnStrs = {"RAM Manager", "Task Killer"};
    private MainPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ViewPagerTitleView mTitle;
    private View mMore;
    private ImageView mBottom;
    private CleanUtils mUtils;
    private MoreMenuWindow mWindow;
    private ImageView mIvGift;
    private AdViewWindow mAdWindow;
    private Context mContext;
    /**
     * Set true only when a MenuAd load succeeds; after that, onResume moves on to the ScrollAd
     * slot.
     */
    private boolean mIsBackShow;
    /**
     * Set true only when a ScrollAd load succeeds, which stops onResume from requesting that slot
     * again.
     */
    private boolean mIsScrollShow;
    /**
     * Stays false until the gift icon is clicked; while false, every onResume goes through the
     * gift slot.
     */
    private boolean mIsShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mains);
        mContext = getApplicationContext();
        init();

        StatsUtil.onEventOffer(mContext, "start");
    }

    /**
     * Trace: on the first resume mIsShow is false, so only getGiftAdData("g") runs. After a gift
     * click, the icon is hidden. MenuAd is requested if it never succeeded; otherwise ScrollAd is
     * requested if it has not succeeded yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mIsShow) {
            if (mIvGift != null) {
                mIvGift.setVisibility(View.GONE);
            }

            if (!mIsBackShow) {
                getFbNativeData(getApplicationContext(), "m");
            } else {
                if (mIsBackShow && !mIsScrollShow) {
                    getFbNativeScrollData(getApplicationContext(), "s");
                }
            }
        } else {
            getGiftAdData(mContext, "g");
        }
    }

    /**
     * Loads only when a network is active, the Facebook app is installed and the MenuAd slot is
     * empty. Otherwise it does nothing and the ScrollAd step is not reached from here.
     */
    private void getFbNativeData(final Context context, final String position) {
        boolean isInstalled = FacebookAdManager.isFacebookInstalled(context);
        boolean isHaveData = FacebookAdManager.getInstance(context).isHaveData(FacebookAdManager.MenuAd);
        if (Utils.hasActiveNetwork(context) && isInstalled && !isHaveData) {
            FacebookAdManager fbManager = FacebookAdManager.getInstance(context);
            fbManager.loadAdData(context, position, FacebookAdManager.MenuAd, new AdRequestListener() {

                @Override
                public void onSuccess() {
                    Log_.d("devlog", "fb onSuccess");
                    // Any of the three callbacks continues to the ScrollAd slot, so a failed or
                    // idle MenuAd load does not block it; only success sets mIsBackShow.
                    mIsBackShow = true;
                    getFbNativeScrollData(mContext, "s");
                }

                @Override
                public void onFail() {
                    Log_.d("devlog", "fb onFail");
                    getFbNativeScrollData(mContext, "s");
                }

                @Override
                public void onIdle() {
                    Log_.d("devlog", "fb onIdle");
                    getFbNativeScrollData(mContext, "s");
                }
            });
        }
    }

    /**
     * Uses the same guard as getFbNativeData, but for GiftAd. If the slot is already cached, it
     * just shows the icon and does not chain to MenuAd.
     */
    private void getGiftAdData(final Context context, final String position) {
        boolean isInstalled = FacebookAdManager.isFacebookInstalled(context);
        boolean isHaveData = FacebookAdManager.getInstance(context).isHaveData(FacebookAdManager.GiftAd);
        if (Utils.hasActiveNetwork(context) && isInstalled && !isHaveData) {
            FacebookAdManager fbManager = FacebookAdManager.getInstance(context);
            fbManager.loadAdData(context, position, FacebookAdManager.GiftAd, new AdRequestListener() {
                @Override
                public void onSuccess() {
                    Log_.d("devlog", "gift onSuccess");
                    // The gift icon is shown only when a gift ad is available; failed or idle
                    // loads leave it hidden.
                    mIvGift.setVisibility(View.VISIBLE);
                    getFbNativeData(getApplicationContext(), "m");
                }

                @Override
                public void onFail() {
                    Log_.d("devlog", "gift onFail");
                    getFbNativeData(getApplicationContext(), "m");
                }

                @Override
                public void onIdle() {
                    Log_.d("devlog", "gift onIdle");
                    getFbNativeData(getApplicationContext(), "m");
                }
            });
        } else if (isHaveData) {
            mIvGift.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The last step of the chain. Only success changes state, and failure or idle just log.
     */
    private void getFbNativeScrollData(final Context context, final String position) {
        boolean isInstalled = FacebookAdManager.isFacebookInstalled(context);
        boolean isHaveData = FacebookAdManager.getInstance(context).isHaveData(FacebookAdManager.ScrollAd);
        if (Utils.hasActiveNetwork(context) && isInstalled && !isHaveData) {
            FacebookAdManager fbManager = FacebookAdManager.getInstance(context);
            fbManager.loadAdData(context, position, FacebookAdManager.ScrollAd, new AdRequestListener() {

                @Override
                public void onSuccess() {
                    mIsScrollShow = true;
                    Log_.d("devlog", "Scroll onSuccess");
                }

                @Override
                public void onFail() {
                    Log_.d("devlog", "Scroll onFail");
                }

                @Override
                public void onIdle() {
                    Log_.d("devlog", "Scroll onIdle");
                }
            });
        }
    }

    private void init() {
        mUtils = new CleanUtils(this);
        mViewPager = (ViewPager) findViewById(R.id.view_viewpager);
        mTitle = (ViewPagerTitleView) findViewById(R.id.item_title);
        mMore = findViewById(R.id.top_more);
        mBottom = (ImageView) findViewById(R.id.item_bottom);

        // Both branches yield the main_menu entries. Their order must match the indices handled in
        // check() below.
        String[] item;
        if (isInstall("com.icooga.clean.international")) {
            item = getResources().getStringArray(R.array.main_menu);
        } else {
            String[] temp = getResources().getStringArray(R.array.main_menu);
            item = new String[temp.length];
            for (int i = 0; i < temp.length; i++) {
                item[i] = temp[i];
            }
        }

        // The screen height in pixels is passed to AdViewWindow.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeigh = dm.heightPixels;
        mWindow = new MoreMenuWindow(this, item);
        mAdWindow = new AdViewWindow(this, screenHeigh);
        mWindow.setListener(new MoreMenuWindow.OnCheckListener() {

            @Override
            public void check(int index, String menu) {
                // Index mapping: 0 rates this app, 1 composes a feedback e-mail, 2 shares this
                // app's store page, 3 opens AboutActivity and 4 opens a fixed package's store
                // page. Any other index is ignored.
                switch (index) {
                    case 0:
                        openAppRating(MainsActivity.this);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL,
                                new String[]{MainsActivity.this.context.getString(R.string.email)});
                        intent.putExtra(Intent.EXTRA_SUBJECT, getEmailName());
                        intent.putExtra(Intent.EXTRA_TEXT,
                                MainsActivity.this.context.getString(R.string.email_content));
                        intent.setType("text/csv");// 设置发送的类型
                        MainsActivity.this.context
                                .startActivity(Intent.createChooser(intent, MainsActivity.this.context.getString(R.string.email_title)));
                        break;

                    case 2:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
                                + MainsActivity.this.context.getPackageName());
                        sendIntent.setType("text/plain");
                        MainsActivity.this.context
                                .startActivity(Intent.createChooser(sendIntent, MainsActivity.this.context.getResources().getText(R.string.share_to)));
                        break;
                    case 3:
                        startActivity(new Intent(MainsActivity.this, AboutActivity.class));
                        break;
                    case 4:
                        showMarket("com.icooga.clean.international");
                        break;
                    default:
                        break;
                }
            }

            /**
             * Builds the feedback e-mail subject from app name, version and feedback label.
             */
            private String getEmailName() {
                String s = "";
                s += MainsActivity.this.context.getString(R.string.app_name);
                s += "\t" + MainsActivity.this.context.getString(R.string.current_version, Appifo.getVersionName());
                return s + "\t" + MainsActivity.this.context.getString(R.string.feedback);
            }
        });

        mIvGift = (ImageView) findViewById(R.id.top_icon);
        // Hidden at start; only getGiftAdData makes it visible.
        mIvGift.setVisibility(View.GONE);
        mIvGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, the click only shows a toast and changes no state.
                if (!Utils.hasActiveNetwork(context)) {
                    Toast.makeText(mContext, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    return;
                }

                StatsUtil.onEventOffer(MainsActivity.this, "c_g");
                Resources resources = getApplication().getResources();
                // Looks up the platform's status_bar_height dimension by name, so the ad popup is
                // placed just below the status bar.
                int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                int noticeHeigh = getResources().getDimensionPixelSize(resourceId);
                // A second click while the popup is open dismisses it instead of reopening it.
                if (mAdWindow.isShowing()) {
                    mAdWindow.dismiss();
                } else {
                    Log_.d("devlog", "top_icon isShowing true");
                    mAdWindow.setAnimationStyle(R.style.popwin_anim_style);
                    mAdWindow.showAtLocation(mMore, Gravity.TOP, 0, noticeHeigh);
                    mAdWindow.showView(mContext);
                }
                // From now on, onResume skips the gift slot and goes down the MenuAd and ScrollAd
                // path.
                mIsShow = true;
                mIvGift.setVisibility(View.GONE);
            }
        });

        // The bottom image's background has to be an AnimationDrawable, or this cast fails.
        AnimationDrawable drawable = (AnimationDrawable) mBottom.getBackground();
        drawable.start();
        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTitle.setViewPager(mViewPager, tableBtnStrs);
        mViewPager.setCurrentItem(0);
        mMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                } else {
                    // Anchored at the top right, offset down by the status bar height plus 45 dip
                    // converted through PixValue.
                    mWindow.showAtLocation(mMore, Gravity.RIGHT | Gravity.TOP, 0,
                            getStatusBarHeight() + PixValue.dip.valueOf(45.0f));
                }
            }
        });
    }

    /**
     * Scans every installed package linearly and stops at the first name that equals pakage.
     */
    public boolean isInstall(String pakage) {
        boolean b = false;
        List<PackageInfo> icons = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < icons.size(); i++) {
            if (pakage.equals(icons.get(i).packageName)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Looks for the Google Play Store app among the handlers of the market link and launches it
     * explicitly in a new task. When the store is not among them, it opens the store page in a
     * browser instead.
     */
    public void openAppRating(Context context) {
        boolean marketFound = false;
        // find all applications able to handle our rateIntent
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                final ActivityInfo otherAppActivity = otherApp.activityInfo;
                final ComponentName componentName = new ComponentName(otherAppActivity.applicationInfo.packageName, otherAppActivity.name);
                // make sure it does NOT open in the stack of your activity,
                // with task reparenting if needed
                rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.setComponent(componentName);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            final Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            context.startActivity(webIntent);
        }
    }

    /**
     * Tries the store app's URL handler activity directly. When getLaunchIntentForPackage returns
     * null, setComponent throws, and the catch falls back to a plain VIEW intent.
     */
    public void showMarket(String parkage) {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
            ComponentName comp = new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            launchIntent.setComponent(comp);

            launchIntent.setData(Uri.parse("market://details?id=" + parkage));
            startActivity(launchIntent);
        } catch (Exception e) {
            Uri uri = Uri.parse("market://details?id=" + parkage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no app for market links, the web store page opens, as in openAppRating.
            if (intent.resolveActivity(getPackageManager()) == null) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + parkage));
            }
            startActivity(intent);
        }
    }

    /**
     * A back press with a cached MenuAd and an active network opens FullScreenActivity. It returns
     * true, so this activity stays open; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isva = FacebookAdManager.getInstance(mContext).isHaveData(FacebookAdManager.MenuAd);
            if (isva && Utils.hasActiveNetwork(context)) {

                StatsUtil.onEventOffer(mContext, "c_b");
                Intent intent = new Intent();
                intent.setClass(this, FullScreenActivity.class);
                startActivity(intent);
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;

    }

    /**
     * Returns the CleanUtils created in init, which is null until onCreate has run.
     */
    public CleanUtils getUtils() {
        return mUtils;
    }

    /**
     * Opens FullScreenActivity on the same condition as the back key, but does nothing when that
     * condition is not met.
     */
    public void bottom(View v) {
        boolean isva = FacebookAdManager.getInstance(mContext).isHaveData(FacebookAdManager.MenuAd);
        if (isva && Utils.hasActiveNetwork(context)) {
            StatsUtil.onEventOffer(mContext, "c_u");
            Intent intent = new Intent();
            intent.setClass(this, FullScreenActivity.class);
            startActivity(intent);
        }
    }
}
