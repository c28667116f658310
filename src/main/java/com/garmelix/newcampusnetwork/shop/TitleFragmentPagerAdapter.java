/*
 * Supplies a fixed list of fragments to a ViewPager. Tab titles are optional and looked up by the
 * same position, and the page count is the list size.
 */
package com.garmelix.newcampusnetwork.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
    private java.util.List<HeaderViewPagerFragment> mFragmentList = null;
    private String[] titles;

    /**
     * This constructor leaves titles null, so getPageTitle returns null for every tab.
     */
    public TitleFragmentPagerAdapter(FragmentManager supportFragmentManager, ArrayList<HeaderViewPagerFragment> fragments) {
        super(supportFragmentManager);
        this.mFragmentList = fragments;
    }

    public TitleFragmentPagerAdapter(FragmentManager fm, List<HeaderViewPagerFragment> fragments, String[] titles) {
        super(fm);
        this.mFragmentList = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end falls back to the first fragment; with an empty list both
        // branches throw.
        return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
    }


    @Override
    // 本方法返回值给TabLayout提供TabName
    public CharSequence getPageTitle(int position) {
        // Indexed without a bounds check, so titles needs at least as many entries as there are
        // fragments.
        return titles != null && titles.length > 0 ? titles[position] : null;
    }
}
