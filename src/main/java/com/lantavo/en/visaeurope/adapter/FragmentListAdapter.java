/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter, so each
 * page position maps straight onto the same list index.
 */
package com.lantavo.en.visaeurope.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * fragment adapter
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, but getItem does no null or range check of its own.
        return fragments != null ? fragments.size() : 0;
    }
}
