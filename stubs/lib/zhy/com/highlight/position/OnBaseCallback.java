// Stand-in for the HighLight tips library's position callback base: a small working replacement written from this app's calls.
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.widget.FrameLayout;

/** Places a tip view next to the highlighted rectangle, offset (in pixels) from it. */
public abstract class OnBaseCallback {
    protected final float offset;

    public OnBaseCallback() {
        this(0);
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /** Fills gravity and margins of the tip, whose parent is parentWidth x parentHeight. */
    public abstract void place(RectF target, int parentWidth, int parentHeight, FrameLayout.LayoutParams lp);
}
