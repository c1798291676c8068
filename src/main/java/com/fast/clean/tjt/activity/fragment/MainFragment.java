/*
 * Base for the pager's pages; refresh asks a page to reload its readings.
 */
package com.fast.clean.tjt.activity.fragment;

import android.support.v4.app.Fragment;

public abstract class MainFragment extends Fragment {
    public abstract void refresh();
}
