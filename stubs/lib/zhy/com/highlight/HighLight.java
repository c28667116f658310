// Stand-in for the HighLight tips library's HighLight: a small working replacement written from this app's calls.
// A dim overlay over the activity's content with a clear shape around each named view and that tip's layout beside
// it. With enableNext the tips are shown one at a time and next() moves on; after the last one the overlay goes.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBaseCallback;
import zhy.com.highlight.shape.BaseLightShape;

public class HighLight {
    private static class Tip {
        int viewId;
        int layoutId;
        OnBaseCallback position;
        BaseLightShape shape;
        RectF rect;
    }

    private final Activity mActivity;
    private final ViewGroup mContent;
    private final List<Tip> mTips = new ArrayList<>();
    private final List<Tip> mShown = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mEnableNext;
    private HighLightInterface.OnClickCallback mClickCallback;
    private FrameLayout mOverlay;
    private int mCurrent;

    public HighLight(Context context) {
        mActivity = (Activity) context;
        mContent = (ViewGroup) mActivity.findViewById(android.R.id.content);
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        mEnableNext = true;
        return this;
    }

    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onLayouted();
            }
        });
        mContent.requestLayout();
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnBaseCallback onPosCallback, BaseLightShape lightShape) {
        Tip tip = new Tip();
        tip.viewId = viewId;
        tip.layoutId = decorLayoutId;
        tip.position = onPosCallback;
        tip.shape = lightShape;
        mTips.add(tip);
        return this;
    }

    public void show() {
        mOverlay = new FrameLayout(mActivity) {
            private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                setWillNotDraw(false);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                // The dim colour is fixed in this stub, whereas the library's HighLight lets
                // callers choose it with maskColor.
                canvas.drawColor(0xcc000000);
                for (Tip tip : mShown) {
                    tip.shape.draw(canvas, mClear, tip.rect);
                }
                canvas.restoreToCount(layer);
            }
        };
        mOverlay.setOnClickListener(v -> {
            if (mClickCallback != null) {
                mClickCallback.onClick();
            }
            if (mAutoRemove) {
                remove();
            }
        });
        mContent.addView(mOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCurrent = 0;
        showTips();
    }

    /** Shows the current tip (with enableNext) or all tips; tips whose view is missing are left out. */
    private void showTips() {
        mOverlay.removeAllViews();
        mShown.clear();
        int[] origin = new int[2];
        mContent.getLocationInWindow(origin);
        for (int i = mEnableNext ? mCurrent : 0; i < (mEnableNext ? mCurrent + 1 : mTips.size()); i++) {
            Tip tip = mTips.get(i);
            View target = mActivity.findViewById(tip.viewId);
            if (target == null) {
                continue;
            }
            int[] location = new int[2];
            target.getLocationInWindow(location);
            float left = location[0] - origin[0];
            float top = location[1] - origin[1];
            tip.rect = new RectF(left, top, left + target.getWidth(), top + target.getHeight());
            View decor = LayoutInflater.from(mActivity).inflate(tip.layoutId, mOverlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tip.position.place(tip.rect, mContent.getWidth(), mContent.getHeight(), lp);
            mOverlay.addView(decor, lp);
            mShown.add(tip);
        }
        mOverlay.invalidate();
    }

    /** Moves to the next tip; after the last one the overlay is removed. */
    public void next() {
        mCurrent++;
        if (!mEnableNext || mCurrent >= mTips.size()) {
            remove();
        } else {
            showTips();
        }
    }

    /**
     * Unlike the library, where remove is public, this stub keeps it private, so the overlay goes
     * only on a tap while autoRemove is on, or through next.
     */
    private void remove() {
        if (mOverlay != null) {
            mContent.removeView(mOverlay);
        }
    }
}
