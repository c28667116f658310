/*
 * An EditText whose own text can scroll inside a ScrollView. While the text can scroll, it asks
 * its parent not to intercept the touch gesture, so the text scrolls instead of the outer view.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 放在ScrollView中仍可滚动自身内容的输入框
public class ScrollEditText extends AppCompatEditText {

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // The request is lifted on UP and CANCEL, which hands later touches back to the parent
            // once the gesture ends.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
