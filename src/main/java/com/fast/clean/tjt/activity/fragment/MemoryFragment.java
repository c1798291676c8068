/*
 * Shows three progress bars plus used and free storage text, all read from the CleanUtils owned by
 * a MainsActivity host. It cleans memory when the button is tapped. Readings load once in init and
 * again on each onStart through refresh. A tap calls cleanMemory with a CleanHandler whose
 * messages run in order: READY drains every bar to zero, and FINISH starts polling with 1001 until
 * no bar is animating. Then 1000 refills the bars with fresh readings, and ANIM_FINISH waits for
 * them to settle before opening CleanAchievementActivity.
 */
package com.fast.clean.tjt.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.CleanAchievementActivity;
import com.fast.clean.tjt.activity.CleanHandler;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.bean.CleanRecordBean;
import com.fast.clean.tjt.common.CPULoad;
import com.fast.clean.tjt.common.CleanUtils;
import com.fast.clean.tjt.common.PixValue;
import com.fast.clean.tjt.common.utils.FileUtil;
import com.fast.clean.tjt.view.progess.ProgessTextView;

public class MemoryFragment extends MainFragment implements View.OnClickListener {
    private TextView mUse, mUnuse, mBtn;
    private ProgessTextView mProgess1, mProgess2, mProgess3;
    private CleanUtils mUtils;
    private Context mContext;
    private CleanHandler cleanHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_memory, container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is kept for loading strings in initData. onAttach runs before
        // onCreateView, so it is set before init calls initData.
        mContext = activity.getApplicationContext();
    }


    @Override
    public void onStart() {
        super.onStart();
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void refresh() {
        initData();
    }

    private void init(View view) {
        mUse = (TextView) view.findViewById(R.id.item_use);
        mUnuse = (TextView) view.findViewById(R.id.item_unuse);
        mBtn = (TextView) view.findViewById(R.id.item_btn);
        mBtn.setOnClickListener(this);
        mProgess1 = (ProgessTextView) view.findViewById(R.id.item_progess1);
        mProgess2 = (ProgessTextView) view.findViewById(R.id.item_progess2);
        mProgess3 = (ProgessTextView) view.findViewById(R.id.item_progess3);
        // All three bars share this width, and it is set before any progress is drawn.
        int width = PixValue.width.valueOf(1) - PixValue.dip.valueOf(60);
        mProgess1.setW(width);
        mProgess2.setW(width);
        mProgess3.setW(width);
        mProgess1.setProgessColor(getActivity().getResources().getColor(R.color.progess_1));
        mProgess2.setProgessColor(getActivity().getResources().getColor(R.color.progess_2));
        mProgess3.setProgessColor(getActivity().getResources().getColor(R.color.progess_3));
        mProgess1.setText(getActivity().getResources().getString(R.string.progess_1));
        mProgess2.setText(getActivity().getResources().getString(R.string.progess_2));
        mProgess3.setText(getActivity().getResources().getString(R.string.progess_3));
        // Fills the bars as soon as the view is built, before the handler exists. onStart calls
        // refresh and loads them again.
        initData();

        // The handler is built with the same CleanUtils that the click passes to cleanMemory.
        cleanHandler = new CleanHandler(get()) {
            @Override
            public void doSomething(Message msg) {
                // Once the fragment has left its activity, the rest of the clean flow is dropped.
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case CleanHandler.READY:
                        // Each bar's speed is minus its current value divided by 20. For example,
                        // a bar at 60 gets -3 and a bar at 20 gets -1, and each is then sent to 0.
                        mProgess1.setSpeed(-mProgess1.getProgess() / 20f);
                        mProgess2.setSpeed(-mProgess2.getProgess() / 20f);
                        mProgess3.setSpeed(-mProgess3.getProgess() / 20f);
                        mProgess1.setProgess(0);
                        mProgess2.setProgess(0);
                        mProgess3.setProgess(0);
                        break;
                    // After the clean, the bars refill at speed 1 to fresh readings. ANIM_FINISH
                    // then opens the result once they settle.
                    case 1000:
                        mProgess1.setSpeed(1);
                        mProgess2.setSpeed(1);
                        mProgess3.setSpeed(1);
                        // The cast truncates before subtracting. For example, a memory rate of
                        // 35.7 becomes 35, and the bar shows 65.
                        mProgess1.setProgess(100 - (int) get().getMemoryRate());
                        mProgess2.setProgess((int) new CPULoad().getUsage());
                        mProgess3.setProgess((int) get().getSizeRate());
                        // This ANIM_FINISH is re-posted every 500 ms until all three bars stop.
                        // Only then is the result screen opened.
                        sendEmptyMessageDelayed(CleanHandler.ANIM_FINISH, 500);
                        break;
                    case CleanHandler.FINISH:
                        // FINISH does not refill at once; it hands off to 1001 so the drain
                        // started by READY can complete first.
                        sendEmptyMessage(1001);
                        break;
                    case 1001:
                        // The handler checks every 100 ms until no bar is animating, then sends
                        // 1000 to refill.
                        if (!mProgess1.isAnim() && !mProgess2.isAnim() && !mProgess3.isAnim()) {
                            sendEmptyMessage(1000);
                        } else {
                            sendEmptyMessageDelayed(1001, 100);
                        }
                        break;
                    case CleanHandler.ANIM_FINISH:
                        if (!mProgess1.isAnim() && !mProgess2.isAnim() && !mProgess3.isAnim()) {
                            // The result screen opens only when getBean returns a record whose
                            // size is above zero, so a clean that frees nothing shows no screen.
                            CleanRecordBean bean = getBean();
                            if (bean != null) {
                                if (bean.getSize() > 0) {
                                    Intent intent = new Intent(getActivity(), CleanAchievementActivity.class);
                                    intent.putExtra("bean", bean);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            sendEmptyMessageDelayed(CleanHandler.ANIM_FINISH, 500);
                        }
                        break;
                }
            }
        };
    }

    private void initData() {
        // These are the same three readings that message 1000 sets, but with no speed change.
        mProgess1.setProgess(100 - (int) get().getMemoryRate());
        mProgess2.setProgess((int) new CPULoad().getUsage());
        mProgess3.setProgess((int) get().getSizeRate());
        // Byte counts are divided by 1024 three times to give gigabytes. For example, a total of
        // 34,359,738,368 with 8,589,934,592 unused shows 24 used and 8 free.
        long total = get().getSizeTotal();
        long unuse = get().getSizeUnuse();
        mUse.setText(mContext.getResources().getString(R.string.use_value, FileUtil.parseFloatTwo((float) (total - unuse) / 1024 / 1024 / 1024)));
        mUnuse.setText(mContext.getResources().getString(R.string.unuse_value, FileUtil.parseFloatTwo((float) unuse / 1024 / 1024 / 1024)));
    }

    /**
     * A tap is ignored while any bar is animating, so a second clean cannot start in the middle of
     * an animation.
     */
    @Override
    public void onClick(View view) {
        // 开始清理
        if (!mProgess1.isAnim() && !mProgess2.isAnim() && !mProgess3.isAnim()) {
            get().cleanMemory(cleanHandler);
        }
    }


    /**
     * The CleanUtils is cached after the first successful lookup. While the host is not a
     * MainsActivity this returns null and caches nothing, so a later call tries again.
     */
    private CleanUtils get() {
        if (mUtils == null) {
            if (getActivity() instanceof MainsActivity)
                mUtils = ((MainsActivity) getActivity()).getUtils();
        }
        return mUtils;
    }


}
