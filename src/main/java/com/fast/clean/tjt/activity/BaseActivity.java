/*
 * Second base layer for screens. It cancels the user's system font scale by rewriting the display
 * metrics' scaledDensity, so sp text keeps its normal size. It clears the fullscreen window flag,
 * and on each resume it reports the screen to StatsUtil and to an analytics Tracker and calls a
 * banner hook. It also reads the paid flag from preferences and finds the status bar height.
 */
package com.fast.clean.tjt.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.fast.clean.tjt.application.BoosterApplication;
import com.fast.clean.tjt.common.ActivityStack;
import com.fast.clean.tjt.common.utils.VLog;
import com.fast.clean.tjt.stats.StatsUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.List;

public abstract class BaseActivity extends AbsActivity {

    //==================始终保持正常字体大小==================
    public static final MConfig CONFIG = new MConfig();

    public static class MConfig {
        /**
         * scaledDensity is the base value captured on the first adjust call; 0 means nothing has
         * been captured yet. adjScaledDensity is the compensated value written back into the
         * metrics.
         */
        private float scaledDensity = 0;
        private float adjScaledDensity = 0;

        /**
         * Returns the adjusted value, which is 0 until adjust has run.
         */
        public final float getScaledDensity() {
            return adjScaledDensity;
        }

        /**
         * Does nothing until adjust has captured a base value. It then redoes the compensation
         * with the new configuration's fontScale.
         */
        void adjust4Config(Context context, Configuration newConfig) {
            if(scaledDensity <= 0){
                return;
            }
            try {
                // Example: base 3.0 with fontScale 1.15 gives about 2.609. Text in sp then
                // measures about 3.0 px per sp again.
                final float sd = scaledDensity / newConfig.fontScale;
                if (sd != adjScaledDensity) {
                    adjScaledDensity = sd;
                    context.getResources().getDisplayMetrics().scaledDensity = adjScaledDensity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void adjust(Context context) {
            // The base is read only once. Later calls reuse that first reading, even though the
            // metrics have since been rewritten with the adjusted value.
            if (scaledDensity == 0) {
                scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
            }
            if(scaledDensity <= 0){
                return;
            }
            try {
                final Configuration configuration = context
                        .getResources().getConfiguration();
                // 如果系统字体大小为1.0f 则强制给它为1.0f
                final float sd = scaledDensity / configuration.fontScale;
                // At fontScale 1.0, sd equals the base. The value is only recorded, and nothing is
                // written to the metrics.
                if (scaledDensity == sd) {
                    adjScaledDensity = scaledDensity;
                } else if (sd != adjScaledDensity) {
                    adjScaledDensity = sd;
                    context.getResources().getDisplayMetrics().scaledDensity = adjScaledDensity;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // 抵消系统字体缩放
        CONFIG.adjust(context);

        super.onCreate(savedInstanceState);
        // 清除全屏标志
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Clearing it keeps the status bar visible.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // Writing lp back is what applies the cleared flag.
        getWindow().setAttributes(lp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with StatsUtil.onPause in onPause.
        StatsUtil.onResume(context);


        // One screen-view hit is sent per resume, named by the activity's full class name.
        Tracker t = BoosterApplication.tracker();
        t.setScreenName(this.getClass().getName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // An empty hook that runs on every resume. Subclasses override it to set up a banner.
        initAdmobBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsUtil.onPause(context);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        CONFIG.adjust4Config(context, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    public void none(View v) {
    }

    /**
     * Back buttons in subclass layouts call this with a page label. It applies the same rule:
     * finish, or use the double-press exit on the last activity.
     */
    public final void onBackPressed(String page) {
        List<AbsActivity> absActivities = ActivityStack.getActivityList();
        if (absActivities.size() <= 1) {
            toastExtrance();
        } else {
            finish();
        }
    }

    /**
     * 初始化admobbanner
     */
    protected void initAdmobBanner() {
    }


    /**
     * 是否已经支付
     */
    protected boolean isUpgradeByPay() {
        // Reads "isPayed" from the private "noad_pay_info" preferences. It is false when the key
        // was never stored.
        SharedPreferences mSharedPreference = getSharedPreferences("noad_pay_info", Context.MODE_PRIVATE);
        boolean isPayed = mSharedPreference.getBoolean("isPayed", false);
        VLog.d("TAG", "Loaded data: isPayed = " + isPayed);
        return isPayed;
    }

    /**
     * 获得状态栏高度
     *
     * @return 状态栏高度（像素）
     */
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection. Any failure
            // falls back to the top of the decor view's visible frame.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(o);
            statusBarHeight = getResources().getDimensionPixelSize(
                    x);
        } catch (Exception e) {
            e.printStackTrace();
            Rect frame = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            statusBarHeight = frame.top;
        }
        return statusBarHeight;
    }
}
