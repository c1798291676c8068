package com.fast.clean.tjt.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fast.clean.tjt.activity.fragment.MainFragment;
import com.fast.clean.tjt.activity.fragment.MemoryFragment;
import com.fast.clean.tjt.activity.fragment.TaskFragment;

/**
 * Two fixed pages: position 0 is the memory page and any other position is the task page. Each
 * fragment is created once and cached so that refresh can reach it later.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private MainFragment[] mFragments;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // Only indexes 0 and 1 are ever used, matching getCount.
        mFragments = new MainFragment[2];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Position 0 is built lazily. Returning the cached instance keeps refresh pointed at
            // the fragment the pager holds.
            return mFragments[0] != null ? mFragments[0] : (mFragments[0] = new MemoryFragment());
        } else {
            return mFragments[1] != null ? mFragments[1] : (mFragments[1] = new TaskFragment());
        }
    }

    /**
     * Fragments restored from saved state come back here without getItem, so the cache follows
     * whatever the pager holds.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mFragments[position == 0 ? 0 : 1] = (MainFragment) super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    public void refresh(int position) {
        // A position that the pager has not built yet is still null here. Only 0 or 1 are valid
        // indexes.
        mFragments[position].refresh();
    }
}
