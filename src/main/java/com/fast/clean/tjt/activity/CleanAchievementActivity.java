/*
 * Result screen after a clean. It takes the CleanRecordBean passed as the "bean" extra, stores it
 * in the clean record database and shows its freed memory beside today's total. The cache and
 * temperature figures are random. An entrance animation runs for about 4.5 s and ends by expanding
 * a sliding panel. Sliding the panel sends its offset through a Handler that cross-fades the
 * title. A Facebook scroll ad is added only when its pool has data. Helpers check whether a
 * package is installed and open its store page.
 */
package com.fast.clean.tjt.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.fast.clean.tjt.bean.CleanRecordBean;
import com.fast.clean.tjt.common.PixValue;
import com.fast.clean.tjt.common.utils.FileUtil;
import com.fast.clean.tjt.common.utils.Log_;
import com.fast.clean.tjt.database.CleanRecordDBUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import util.FacebookAdManager;

public class CleanAchievementActivity extends BaseActivity {
    // 单次总清理结果
    private CleanRecordBean mBean;
    private TextView mTotalSize;
    private TextView mMemorySize;
    private TextView mCacheSize;
    private TextView mCoolSize;
    private TextView mTitle;
    private View mBg;
    private View mGou;
    private View mCircle;
    private LinearLayout mLayout1;
    private LinearLayout mLayout2;
    private LinearLayout mMemoryLayout;
    private LinearLayout mCacheLayout;
    private LinearLayout mCoolLayout;
    private LinearLayout mLlContainer;

    private SlidingUpPanelLayout mLayout;
    /**
     * Opened in onCreate and closed in onDestroy. It stays null when the bean is missing, so the
     * close is guarded.
     */
    private CleanRecordDBUtils mDb;
    private Context mContext;
    private FacebookAdManager mFacebookAdManager;
    private boolean mIsShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_clean_achievement);
        mContext = getApplicationContext();
        mBean = (CleanRecordBean) getIntent().getSerializableExtra("bean");
        // Without a bean the screen finishes before the database is opened, and no views are
        // bound.
        if (null == mBean) {
            finish();
        } else {
            mDb = new CleanRecordDBUtils(this).open();
            // The insert comes before initData, so today's total below already includes this
            // clean.
            mDb.insert(mBean);
            init();
            initData();
            startAnim();
        }

    }

    private NativeAd nativeAd;

    @Override
    public void onResume() {
        super.onResume();
        Log_.d("tian", "onResume  nativeAdList");
    }

    @Override
    protected void onDestroy() {
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }

    public void back(View v) {
        onBackPressed("清理成就");
    }

    private void init() {
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.item_layout);
        mLayout1 = (LinearLayout) findViewById(R.id.item_layout1);
        mLayout2 = (LinearLayout) findViewById(R.id.item_layout2);
        mMemoryLayout = (LinearLayout) findViewById(R.id.item_layout_memory);
        mCacheLayout = (LinearLayout) findViewById(R.id.item_layout_cache);
        mCoolLayout = (LinearLayout) findViewById(R.id.item_layout_cool);
        mMemorySize = (TextView) findViewById(R.id.item_memory_size);
        mCacheSize = (TextView) findViewById(R.id.item_cache_size);
        mCoolSize = (TextView) findViewById(R.id.item_cool_size);
        mTotalSize = (TextView) findViewById(R.id.item_size);
        mTitle = (TextView) findViewById(R.id.item_title);
        mBg = findViewById(R.id.item_bg);
        mGou = findViewById(R.id.item_gou);
        mCircle = findViewById(R.id.item_circle);

        ViewGroup.LayoutParams lp = mCircle.getLayoutParams();
        // h is half of the difference between PixValue.height.valueOf(1) and
        // PixValue.dip.valueOf(97). For example, 1920 and 291 give 814. It is used for both width
        // and height, so the circle stays square.
        int h = (PixValue.height.valueOf(1) - PixValue.dip.valueOf(97)) / 2;
        lp.height = h;
        lp.width = h;
        mCircle.setLayoutParams(lp);
        // If a scroll ad view is held, it is taken out of the container before the container is
        // looked up again.
        if (null != scrollView) {
            LinearLayout hscroll_container = (LinearLayout) findViewById(R.id.hscrollContainer);
            hscroll_container.removeView(scrollView);
        }
        mLlContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
        // Only mLayout2 starts a drag of the panel.
        mLayout.setDragView(mLayout2);
        mLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View view, float v) {
                // The slide offset is scaled to a whole number for Message.what; for example, 0.37
                // becomes 37. The handler divides by 100 to get it back.
                handler.sendEmptyMessage((int) (v * 100));
            }

            @Override
            public void onPanelCollapsed(View view) {

            }

            @Override
            public void onPanelExpanded(View view) {

            }

            @Override
            public void onPanelAnchored(View view) {

            }

            @Override
            public void onPanelHidden(View view) {

            }
        });
    }

    /**
     * A linear scan over every installed package. pakage must not be null, since equals is called
     * on it.
     */
    public boolean isInstall(String pakage) {
        boolean b = false;
        PackageManager pm = getPackageManager();
        List<PackageInfo> icons = pm.getInstalledPackages(0);
        for (int i = 0; i < icons.size(); i++) {
            PackageInfo ai = icons.get(i);
            String packageName = ai.packageName;
            if (pakage.equals(packageName)) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * First tries the Play Store's URL handler activity directly. If the store's launch intent is
     * null or that start fails, the exception leads to a plain ACTION_VIEW of the market URI in a
     * new task.
     */
    public void showMarket(String parkage) {


        try {
            PackageManager pm = getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage("com.android.vending");
            ComponentName comp = new ComponentName("com.android.vending",
                    "com.google.android.finsky.activities.LaunchUrlHandlerActivity");
            launchIntent.setComponent(comp);
            launchIntent.setData(Uri.parse("market://details?id=" + parkage));
            startActivity(launchIntent);
        } catch (Exception e) {
            Uri uri = Uri.parse("market://details?id=" + parkage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    private NativeAdScrollView scrollView;

    private void initData() {
        // Example: a size of 52428800 bytes becomes 50 after the two divisions by 1024.
        mMemorySize.setText(getString(R.string.value_mb,
                FileUtil.parseFloatTwo(mBean.getSize() / 1024 / 1024)));
        // Not taken from the record: (int)(5 + r * 75), with r in [0, 1), gives 5 to 79. The
        // temperature line below gives 26 to 32.
        mCacheSize.setText(getString(R.string.value_mb,
                String.valueOf(((int) (5 + Math.random() * 75)))));
        mCoolSize.setText(getString(R.string.value_f,
                String.valueOf(26 + (int) (Math.random() * 7))));
        // Rounds the current time down to a whole multiple of one day. For example, 1.5 days after
        // the epoch becomes exactly 86400000 ms, and the records from mDb.get for that start are
        // summed.
        long starttime = (System.currentTimeMillis() / AlarmManager.INTERVAL_DAY)
                * AlarmManager.INTERVAL_DAY;
        List<CleanRecordBean> list = mDb.get(starttime);
        long l = 0;
        for (int i = 0; i < list.size(); i++) {
            l = l + list.get(i).getSize();
        }
        // The sum is in bytes, and integer division turns it into whole megabytes.
        mTotalSize.setText(String.valueOf(l / 1024 / 1024));
    }

    @SuppressLint("NewApi")
    private Handler handler = new Handler() {
        private boolean b;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            float progess = msg.what / 100f;

            if (progess > 0.5) {
                mTitle.setAlpha(progess * 2 - 1);
                if (!b) {
                    mTitle.setText(getString(R.string.master_kit));
                    b = true;
                }
            } else {
                mTitle.setAlpha(1 - progess * 2);
                if (b) {
                    mTitle.setText(getString(R.string.clean_achievement));
                    b = false;
                }

            }
        }
    };

    /**
     * Timeline: the background fades in over 0–800 ms, the tick over 800–1500 and the circle over
     * 1500–2200. The three rows slide up starting at 2000, 2400 and 2800 ms, 700 ms each, so the
     * last ends at 3500. The panel is then expanded at 4500 ms.
     */
    private void startAnim() {
        mLayout1.setVisibility(View.VISIBLE);
        mLayout2.setVisibility(View.GONE);

        AlphaAnimation alpha1 = new AlphaAnimation(.0f, 1f);
        alpha1.setDuration(800);
        mBg.startAnimation(alpha1);

        AlphaAnimation alpha2 = new AlphaAnimation(.0f, 1f);
        alpha2.setStartOffset(800);
        alpha2.setDuration(700);
        mGou.startAnimation(alpha2);

        AlphaAnimation alpha3 = new AlphaAnimation(.0f, 1f);
        alpha3.setStartOffset(800 + 700);
        alpha3.setDuration(700);
        mCircle.startAnimation(alpha3);

        // Each row starts this far below its place: PixValue.height.valueOf(0.5f) minus
        // PixValue.dip.valueOf(25).
        int distance = PixValue.height.valueOf(0.5f)
                - PixValue.dip.valueOf(25);
        TranslateAnimation bottomAnim1 = new TranslateAnimation(0, 0,
                distance, 0);
        bottomAnim1.setStartOffset(2000);
        bottomAnim1.setDuration(700);
        mMemoryLayout.startAnimation(bottomAnim1);

        TranslateAnimation bottomAnim2 = new TranslateAnimation(0, 0,
                distance, 0);
        bottomAnim2.setStartOffset(2400);
        bottomAnim2.setDuration(700);
        mCacheLayout.startAnimation(bottomAnim2);

        TranslateAnimation bottomAnim3 = new TranslateAnimation(0, 0,
                distance, 0);
        bottomAnim3.setStartOffset(2800);
        bottomAnim3.setDuration(700);
        mCoolLayout.startAnimation(bottomAnim3);

        mCoolLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            }
        }, 4500);

        mFacebookAdManager = FacebookAdManager.getInstance(mContext);
        // A Facebook scroll ad is added to the container only when its pool has data loaded.
        mIsShow = mFacebookAdManager.isHaveData(FacebookAdManager.ScrollAd);
        Log_.d("tian", "mIsShow = " + mIsShow);

        if (mIsShow) {
            Log_.d("tian", "mIsShow = true");
            FacebookAdManager.showFacebookScrollAd(mLlContainer, FacebookAdManager.ScrollAd);
        }

    }

}
