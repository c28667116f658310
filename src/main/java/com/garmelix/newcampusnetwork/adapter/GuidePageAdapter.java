/*
 * Pages a fixed list of prebuilt views in a ViewPager. No view is created here; each page is the
 * list element at its position.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Project Name  newcampusnetwork
 * File Name     GuidePageAdapter
 */
public class GuidePageAdapter extends PagerAdapter {
    private List<View> mViewList;

    public GuidePageAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key. That is why isViewFromObject can compare by
        // identity and destroyItem can remove the same list element.
        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
