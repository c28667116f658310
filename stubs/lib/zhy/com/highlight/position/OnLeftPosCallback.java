// Stand-in for the HighLight tips library's OnLeftPosCallback: a small working replacement written from this app's calls.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Puts the tip to the left of the highlighted view. */
public class OnLeftPosCallback extends OnBaseCallback {
    public OnLeftPosCallback() {
    }

    @Override
    public void place(RectF target, int parentWidth, int parentHeight, FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.RIGHT;
        lp.rightMargin = (int) (parentWidth - target.left + offset);
        lp.topMargin = (int) target.top;
    }
}
