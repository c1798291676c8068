/*
 * Displays a list of processes as rows showing an icon, a name and a size, and tracks which rows
 * are checked. The checked state lives in a boolean array with the same indexes as the list. For
 * each position it keeps the row view last bound there, so checked rows can be animated in place.
 * set must run before the list is drawn, because it allocates both arrays. Clicking a row or its
 * checkbox flips that row's check. anim and setAnim slide the checked rows away and post
 * ANIM_FINISH to the caller's handler after the slide.
 */
package com.fast.clean.tjt.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.coco.faster.clean.R;
import com.fast.clean.tjt.activity.CleanHandler;
import com.fast.clean.tjt.bean.Programe;
import com.fast.clean.tjt.common.PixValue;
import com.fast.clean.tjt.common.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<Programe> mList = new ArrayList<>();
    private View[] itemViews;
    private Context mContext;
    private final int[] COLOR;
    /**
     * This array is index-aligned with mList. It starts empty, so getCheckList returns nothing
     * until set has sized it.
     */
    private boolean[] checked = new boolean[0]; // 记录哪些Item被选中就行了
    private CheckBox mSelect;

    public TaskListAdapter(Context context, CheckBox select) {
        mContext = context;
        // getView cycles through these three colours for each row's top strip.
        COLOR = new int[]{context.getResources().getColor(R.color.progess_1),
                context.getResources().getColor(R.color.progess_2),
                context.getResources().getColor(R.color.progess_3)};

        mSelect = select;
    }


    /**
     * The list must not be null. Its size fixes the length of both checked and itemViews, and
     * getView and onClick index into those arrays by position.
     */
    public void set(List<Programe> list) {
        mList = list;
        checked = new boolean[list.size()];
        for (int i = 0; i < checked.length; i++)
            checked[i] = false;
        itemViews = new View[list.size()];
        // The outer select-all box is cleared because every row starts unchecked again.
        mSelect.setChecked(false);
    }


    /**
     * Slides every checked row off screen to the left over 800 ms. ANIM_FINISH is posted after the
     * same delay so the follow-up runs when the slide ends.
     */
    public void anim(CleanHandler handler) {
        // The rows to slide are the positions whose item matches this snapshot of checked items
        // through equalsItem.
        List<Programe> list = getCheckList();
        TranslateAnimation trans = new TranslateAnimation(0, -PixValue.width.valueOf(1),
                0, 0);
        trans.setDuration(800);
        // One Animation instance is shared by all matching rows, so they move together. The
        // message is posted before any row starts, with the same 800 ms as the slide.
        handler.sendEmptyMessageDelayed(CleanHandler.ANIM_FINISH, 800);
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).equalsItem(list)) {
                // Positions whose rows have never been bound, or whose views were recycled
                // elsewhere, have no view and are skipped.
                if (itemViews[j] != null) {
                    itemViews[j].startAnimation(trans);
                }
            }
        }
    }

    /**
     * Animates only the checked rows that are not in the given list. ANIM_FINISH follows after 500
     * ms, the length of the slide.
     */
    public void setAnim(List<Programe> list, CleanHandler handler) {

        TranslateAnimation trans = new TranslateAnimation(0, -PixValue.width.valueOf(1),
                0, 0);
        trans.setDuration(500);
        // getCheckList builds a new list, so removing entries here leaves the checked flags
        // untouched.
        List<Programe> l = getCheckList();
        // The loop walks backward so that a removal does not shift entries not yet visited.
        for (int i = l.size() - 1; i >= 0; i--) {
            if (l.get(i).equalsItem(list)) {
                l.remove(i);
            }
        }
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j).equalsItem(l)) {
                if (itemViews[j] != null) {
                    itemViews[j].startAnimation(trans);
                }
            }
        }

        handler.sendEmptyMessageDelayed(CleanHandler.ANIM_FINISH, 500);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Programe getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * This holder is shared and is overwritten on every bind. onClick reads its own holder from
     * the clicked view's tag instead.
     */
    private Views holder = null;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_task_list, null);
            holder = new Views();
            holder.top = view.findViewById(R.id.item_top);
            holder.img = (ImageView) view.findViewById(R.id.item_img);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.size = (TextView) view.findViewById(R.id.item_size);
            holder.check = (CheckBox) view.findViewById(R.id.item_check);
            view.setTag(holder);
        } else {
            holder = (Views) view.getTag();
        }

        Programe bean = getItem(i);
        // The colour is the position modulo 3. For example, position 4 gets COLOR[1].
        holder.top.setBackgroundColor(COLOR[i % COLOR.length]);
        if (bean.getIcon() == null) {
            holder.img.setImageResource(R.mipmap.icon);
        } else {
            holder.img.setImageDrawable(bean.getIcon());
        }
        holder.name.setText(bean.getName() == null ? bean.getProcessName() : bean.getName());
        // Bytes are converted to megabytes. For example, a vsize of 3,145,728 gives 3.0 before
        // FileUtil.parseFloatTwo formats it.
        holder.size.setText(mContext.getString(R.string.value_mb, FileUtil.parseFloatTwo((float) bean.getVsize() / 1024 / 1024)));
        // The position is stored under a keyed tag, while the plain tag holds the Views holder.
        // This lets onClick work for both the row and its checkbox, since each carries both tags.
        view.setTag(R.string.app_name, i);
        view.setOnClickListener(this);
        // The checkbox is set from checked[i], so a recycled view does not keep the previous row's
        // tick.
        holder.check.setChecked(checked[i]);
        holder.check.setTag(holder);
        holder.check.setTag(R.string.app_name, i);
        holder.check.setOnClickListener(this);

        // A recycled view is recorded under its current position only; its older index is cleared.
        for (int j = 0; j < itemViews.length; j++) {
            if (itemViews[j] == view) itemViews[j] = null;
        }
        itemViews[i] = view;
        return view;
    }

    public class Views {
        private View top;
        private ImageView img;
        private TextView name;
        private TextView size;
        private CheckBox check;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the keyed tag set in getView. Unchecking a row also unchecks
        // select-all, but checking the last unchecked row does not tick it.
        int i = (int) view.getTag(R.string.app_name);
        if (checked[i]) {
            Views holder = (Views) view.getTag();
            holder.check.setChecked(false);
            checked[i] = false;
            mSelect.setChecked(false);
        } else {
            Views holder = (Views) view.getTag();
            holder.check.setChecked(true);
            checked[i] = true;
        }

    }

    /**
     * Returns a new list in position order, and an empty list when nothing is checked.
     */
    public List<Programe> getCheckList() {
        List<Programe> list = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) list.add(mList.get(i));
        }
        return list;
    }

    public void allCheck(boolean check) {
        if (check) {
            for (int i = 0; i < checked.length; i++)
                checked[i] = true;
            // notifyDataSetChanged rebinds the visible rows, so their checkboxes pick up the new
            // flags.
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < checked.length; i++)
                checked[i] = false;
            notifyDataSetChanged();
        }
    }

}
