// Stand-in for the HighLight tips library's OnRightPosCallback: a small working replacement written from this app's calls.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.widget.FrameLayout;

/** Puts the tip to the right of the highlighted view. */
public class OnRightPosCallback extends OnBaseCallback {
    public OnRightPosCallback() {
    }

    @Override
    public void place(RectF target, int parentWidth, int parentHeight, FrameLayout.LayoutParams lp) {
        lp.leftMargin = (int) (target.right + offset);
        lp.topMargin = (int) target.top;
    }
}
