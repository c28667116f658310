/*
 * Shows text clipped to six lines, with a toggle beneath it when the text runs longer. setText
 * resets to collapsed, lays the text out at full height, and after layout checks the line count to
 * decide whether to clip and show the toggle. onClick then flips mCollapsed and the line limit
 * together.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// 超过一定行数时折叠，点击"全文"/"收起"切换
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_COLLAPSED_LINES = 6;
    private TextView mTv;
    private TextView mToggle;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTv = new TextView(context);
        mTv.setTextSize(15);
        mTv.setTextColor(0xFF333333);
        mToggle = new TextView(context);
        mToggle.setTextSize(14);
        mToggle.setTextColor(0xFF4A6A9A);
        mToggle.setPadding(0, 4, 0, 4);
        mToggle.setVisibility(GONE);
        mToggle.setOnClickListener(this);
        addView(mTv);
        addView(mToggle);
    }

    public TextView getTv() {
        return mTv;
    }

    public void setText(CharSequence text) {
        mCollapsed = true;
        // The limit is lifted first so that getLineCount reports the whole text, not a count
        // clipped by an earlier collapse.
        mTv.setMaxLines(Integer.MAX_VALUE);
        mTv.setText(text);
        // post defers the check until after layout, because getLineCount is not reliable before
        // the text has been laid out.
        mTv.post(new Runnable() {
            @Override
            public void run() {
                // Text of exactly six lines stays whole with no toggle; seven lines collapses to
                // six.
                if (mTv.getLineCount() > MAX_COLLAPSED_LINES) {
                    mTv.setMaxLines(MAX_COLLAPSED_LINES);
                    mToggle.setText("全文");
                    mToggle.setVisibility(VISIBLE);
                } else {
                    mToggle.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Reached only through the toggle, which is visible only for text longer than six lines.
        mCollapsed = !mCollapsed;
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        mToggle.setText(mCollapsed ? "全文" : "收起");
    }
}
