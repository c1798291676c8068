/*
 * Base activity that every screen's lifecycle passes through. onCreate registers the activity on
 * ActivityStack, reads the theme's activity animations and sets a window flag; onDestroy removes
 * it from the stack. Back closes the screen, or on the last screen on the stack needs a second
 * press within two seconds to exit the whole app. PowerSparer is released on each resume and
 * checked when the user leaves through Home. There are also soft-keyboard helpers, which cache the
 * InputMethodManager on first use.
 */
package com.fast.clean.tjt.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.application.BoosterApplication;
import com.fast.clean.tjt.common.ActivityStack;
import com.fast.clean.tjt.common.info.Config;
import com.fast.clean.tjt.common.info.PowerSparer;

import java.util.List;

/**
 * 说明：所有有关Android基础的东西都应该放在这里
 **/
public abstract class AbsActivity extends FragmentActivity {
    /**
     * Filled lazily by hideKeyBoard() and showKeyBoard(View). The Context overload of hideKeyBoard
     * gets its own local manager instead.
     */
    private InputMethodManager imm;

    /**
     * v only decides whether to act. The keyboard is hidden using the decor view's window token,
     * not v's.
     */
    public void hideKeyBoard(Context ctx, View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    /**
     * Acts only when some view has focus and the input method is active. HIDE_NOT_ALWAYS leaves a
     * keyboard that the user opened explicitly.
     */
    protected final void hideKeyBoard() {
        if (null == imm) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        View currentFoc = getCurrentFocus();
        if (null != currentFoc && imm.isActive()) {
            imm.hideSoftInputFromWindow(currentFoc.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A null v falls back to the focused view. If nothing has focus, no keyboard is shown.
     */
    protected final void showKeyBoard(View v) {
        if (null == imm) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        if (null == v) {
            v = getCurrentFocus();
        }
        if (null != v) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    protected int getOrientation() {
        return mOrientation;
    }

    protected void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    /**
     * Seeded from Config.getOrientation() in onCreate. Subclasses read and change it through the
     * getter and setter.
     */
    private int mOrientation;
    /**
     * These four ids are filled by initAnim from the theme, and an id is 0 when the theme does not
     * define it. finish() uses the close pair.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    protected int activityOpenEnterAnimation;
    protected int activityOpenExitAnimation;
    private boolean isTop = false;
    /**
     * Set on the window in onCreate, on API 14 and later. The value is the top bit of the int flag
     * word.
     */
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000; //需要自己定义标志


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mOrientation = Config.getOrientation();
        initAnim();
        // Together with the pop in onDestroy, this keeps ActivityStack's count equal to the live
        // activities; the back logic relies on that count.
        ActivityStack.push(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
        }
    }

    private void initAnim() {
        // Two steps: first the theme's windowAnimationStyle resource is resolved, then the four
        // activity animation attributes are read from that style. Each TypedArray is recycled
        // before the variable is reused.
        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();
        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation, android.R.attr.activityOpenEnterAnimation, android.R.attr.activityOpenExitAnimation});
        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
        activityOpenEnterAnimation = activityStyle.getResourceId(2, 0);
        activityOpenExitAnimation = activityStyle.getResourceId(3, 0);
        activityStyle.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with checkSpareable in onUserLeaveHint, so leaving through Home and coming back
        // releases what was checked.
        PowerSparer.release();
        if (isTop) {
            View item = findViewById(R.id.item_top);
            if (item != null) {
                item.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.pop(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 当用户手动点击Home时调用
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        PowerSparer.checkSpareable();
    }


    /**
     * back键被点击
     */
    @Override
    public void onBackPressed() {
        List<AbsActivity> absActivities = ActivityStack.getActivityList();
        // With one or no activities on the stack, back does not finish. It goes to the
        // double-press exit, so the last screen is never closed by a single press.
        if (absActivities.size() <= 1) {
            toastExtrance();
        } else {
            finish();
        }
    }

    /**
     * Static, so the last press time is shared by every activity. A first press on one screen and
     * a second press on another within 2 s still exits.
     */
    private static long trigleCancel;

    final void toastExtrance() {
        // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11500 is 1500
        // ms later, which is within 2000, so the app exits. A press at 12500 instead would show
        // the toast again and store 12500.
        long currentTime = SystemClock.uptimeMillis();
        if (currentTime - trigleCancel > 2000) {
            trigleCancel = currentTime;
            Toast.makeText(this, R.string.tip_double_exit_app, Toast.LENGTH_SHORT).show();

        } else {
            BoosterApplication.getInstance().exitApp();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from ever opening, even though
        // onCreateOptionsMenu adds an item.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isFinishing()) {
            return true;
        }
        menu.add("menu");

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is consumed here so that the stack check in onBackPressed always applies. Home
            // exits the app and then still goes on to super.
            onBackPressed();
            return true;
        } else if (KeyEvent.KEYCODE_HOME == keyCode) {
            BoosterApplication.getInstance().exitApp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the theme's close animations. They stay 0 (no animation) when the theme lacks
        // them.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
