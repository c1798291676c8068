/*
 * Lists the named running processes from the host MainsActivity's CleanUtils. It lets the user
 * check single rows, or all rows through mSelect, and cleans the checked ones. onStart calls
 * refresh, which runs initData. initData reloads the processes, drops unnamed ones, resets the
 * adapter and its selections, switches between the list layout and the empty layout, and updates
 * the memory figures. The clean button passes the checked items and the handler to cleanMemory.
 * START makes the adapter slide those rows away, and the adapter then posts ANIM_FINISH.
 * ANIM_FINISH re-enables the button, reloads the list and may open CleanAchievementActivity.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.CleanAchievementActivity;
import com.fast.clean.tjt.activity.CleanHandler;
import com.fast.clean.tjt.activity.MainsActivity;
import com.fast.clean.tjt.activity.adapter.TaskListAdapter;
import com.fast.clean.tjt.bean.CleanRecordBean;
import com.fast.clean.tjt.bean.ProcessInfo;
import com.fast.clean.tjt.bean.Programe;
import com.fast.clean.tjt.common.CleanUtils;
import com.fast.clean.tjt.common.utils.FileUtil;

import java.util.List;

public class TaskFragment extends MainFragment {

    private TextView mUse, mUnuse, mBtn;
    private CheckBox mSelect;
    private View mLayout1, mLayout2;
    private List<Programe> mList;
    private ListView mListView;
    private TaskListAdapter mAdapter;
    private List<ProcessInfo> processInfoList = null;
    private CleanUtils mUtils;
    private CleanHandler handler;
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_task, container, false);
        init(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initData uses the application context to load the used and free memory strings.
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
        mSelect = (CheckBox) view.findViewById(R.id.item_check);
        mLayout1 = view.findViewById(R.id.item_layout1);
        mLayout2 = view.findViewById(R.id.item_layout2);
        mListView = (ListView) view.findViewById(R.id.item_listview);
        // The adapter is given mSelect so that it can untick select-all when the list resets or a
        // row is unchecked.
        mAdapter = new TaskListAdapter(getActivity(), mSelect);
        mListView.setAdapter(mAdapter);


        // The checked items are captured at the moment of the tap, and only they are passed to
        // cleanMemory.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get().cleanMemory(handler, mAdapter.getCheckList()); // 这里需要清理的对象
                // Cleaning is disabled until ANIM_FINISH reports that the cycle has finished.
                mBtn.setEnabled(false);
            }
        });

        // A CheckBox toggles itself before its click listener runs, so isChecked is already the
        // new state that is applied to every row.
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.allCheck(mSelect.isChecked());
            }
        });

        // The handler is built after the adapter because START calls mAdapter.anim with this
        // handler.
        handler = new CleanHandler(get()) {
            @Override
            public void doSomething(Message msg) {
                // Once the fragment has left its activity, the rest of the clean flow is dropped.
                if (!isAdded()) {
                    return;
                }
                switch (msg.what) {
                    case CleanHandler.START:
                        // START slides the checked rows away. The adapter then posts ANIM_FINISH
                        // itself when the animation ends.
                        mAdapter.anim(this);         // 动画效果
                        break;
                    // The button is re-enabled before the reload, so another clean can start on
                    // the refreshed list.
                    case CleanHandler.ANIM_FINISH:
                        // ANIM_FINISH reloads the list, so the cleaned processes disappear and all
                        // selections reset.
                        mBtn.setEnabled(true);       // 回来后重新显示
                        initData();
                        // As on the memory page, the result screen opens only for a non-null
                        // record whose size is above zero.
                        CleanRecordBean bean = getBean();
                        if (bean != null) {
                            if (bean.getSize() > 0) {
                                Intent intent = new Intent(getActivity(), CleanAchievementActivity.class);
                                intent.putExtra("bean", bean);
                                startActivity(intent);
                            }
                        }
                        break;
                }
            }
        };

    }

    private void initData() {
        mList = get().getRunningProcess();
        // Processes with no name are dropped, walking backward so that removals do not skip
        // entries.
        for (int i = mList.size() - 1; i >= 0; i--) {
            if (mList.get(i).getName() == null)
                mList.remove(i);
        }
        // set clears all checks and recorded row views; notifyDataSetChanged then redraws the
        // rows.
        mAdapter.set(mList);
        mAdapter.notifyDataSetChanged();
        // An empty list hides the list layout and shows the second layout in its place.
        if (mList.size() == 0) {
            mLayout1.setVisibility(View.GONE);
            mLayout2.setVisibility(View.VISIBLE);
        } else {
            mLayout1.setVisibility(View.VISIBLE);
            mLayout2.setVisibility(View.GONE);
        }

        // Used memory is computed in double before the float cast. For example, a total of 4 GiB
        // with 1 GiB unused gives 3.0.
        mUse.setText(mContext.getResources().getString(R.string.use_value, FileUtil.parseFloatTwo((float) ((get().getMemorySize() - get().getMemorySizeUnuse()) / 1024.0 / 1024.0 / 1024.0))));
        mUnuse.setText(mContext.getResources().getString(R.string.unuse_value, FileUtil.parseFloatTwo((float) get().getMemorySizeUnuse() / 1024 / 1024 / 1024)));

    }


    /**
     * The lookup is cached after the first success. It returns null and retries on later calls
     * while the host is not a MainsActivity.
     */
    public CleanUtils get() {
        if (mUtils == null) {
            if (getActivity() instanceof MainsActivity)
                mUtils = ((MainsActivity) getActivity()).getUtils();
        }
        return mUtils;
    }

}
