/*
 * Backs a fragment pager from a list of FragmentInfo entries, each giving a page's fragment and
 * its tab title. The page count is the list size, and position i maps directly to entry i for both
 * the fragment and the title.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garmelix.newcampusnetwork.bean.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class RegisterPagerAdapter extends FragmentPagerAdapter {
    /**
     * The constructor always overwrites this empty starting list with the list it receives.
     */
    private List<FragmentInfo> mList = new ArrayList<FragmentInfo>();


    public RegisterPagerAdapter(FragmentManager fm, List<FragmentInfo> list) {
        super(fm);
        this.mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance instead of creating one. FragmentPagerAdapter asks for it
        // only when it holds no fragment for that position.
        return mList.get(position).fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).title;
    }
}
