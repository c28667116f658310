/*
 * Supplies a ViewPager with the main screen's fragments, in the order of the given list. The page
 * count is the list size.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

// 主页各页面
public class MainAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments;

    public MainAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instances held in the list. FragmentPagerAdapter calls this only when its
        // FragmentManager has no fragment for that page yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
