// Stand-in for the HighLight tips library's OnTopPosCallback: a small working replacement written from this app's calls.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Puts the tip above the highlighted view. */
public class OnTopPosCallback extends OnBaseCallback {
    public OnTopPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void place(RectF target, int parentWidth, int parentHeight, FrameLayout.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = (int) target.left;
        lp.bottomMargin = (int) (parentHeight - target.top + offset);
    }
}
