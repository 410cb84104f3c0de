/*
 * Pager adapter that serves a list of fragments by position. The list is held by reference, so its
 * order sets the page order.
 */
package com.garlanor.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class MainAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public MainAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An empty list yields null instead of indexing into it.
        return getCount() > 0 ? fragments.get(position) : null;
    }

}
