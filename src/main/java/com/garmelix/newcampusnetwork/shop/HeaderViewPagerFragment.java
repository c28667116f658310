package com.garmelix.newcampusnetwork.shop;

import android.support.v4.app.Fragment;

import com.lzy.widget.HeaderScrollHelper;

/**
 * A page of the shop's pager. Each page tells the collapsing header which view it scrolls.
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
