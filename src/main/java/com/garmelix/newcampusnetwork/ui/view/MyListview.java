/*
 * A ListView measured against an at-most bound far larger than any screen. It therefore lays out
 * every row at full height instead of scrolling, as needed inside a scrolling parent.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// 嵌套在滚动布局中时展开全部行的ListView
public class MyListview extends ListView {

    public MyListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The value is shifted right by two because a measure spec keeps its top two bits for the
        // mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
