/*
 * A LinearLayoutManager with auto-measure on, so the RecyclerView takes its size from its items
 * inside scrolling parents.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

// 嵌套在滚动布局中时按全部条目测量高度
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
