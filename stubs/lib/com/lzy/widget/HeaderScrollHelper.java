// Stand-in for the HeaderViewPager library's HeaderScrollHelper: a small working replacement written from this app's calls.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {
    /** A page of the pager that tells which of its views scrolls. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /** True when the current page's scrolling view shows its top (or there is none yet). */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
