/*
 * Feeds a view pager with fragments and tab titles taken from a list of FragmentInfo pairs. Page
 * count, page fragment and page title all index the same list, so entry i gives both the page and
 * its title.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garmelix.newcampusnetwork.bean.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class LostAndFoundAdapter extends FragmentPagerAdapter {
    private List<FragmentInfo> mList = new ArrayList<>();

    public LostAndFoundAdapter(FragmentManager fm, List<FragmentInfo> mList) {
        super(fm);
        // Keeps the caller's list reference, so the pager reads whatever that list holds at the
        // time of each call.
        this.mList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position).fragment;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates, so FragmentPagerAdapter's default of detaching rather than destroying
        // the page's fragment still applies.
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).title;
    }
}
