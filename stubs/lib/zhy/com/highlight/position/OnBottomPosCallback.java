// Stand-in for the HighLight tips library's OnBottomPosCallback: a small working replacement written from this app's calls.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.widget.FrameLayout;

/** Puts the tip below the highlighted view. */
public class OnBottomPosCallback extends OnBaseCallback {
    public OnBottomPosCallback() {
    }

    public OnBottomPosCallback(float offset) {
        super(offset);
    }

    @Override
    public void place(RectF target, int parentWidth, int parentHeight, FrameLayout.LayoutParams lp) {
        lp.leftMargin = (int) target.left;
        lp.topMargin = (int) (target.bottom + offset);
    }
}
