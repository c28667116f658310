// Stand-in for Android-PickerView's shared picker base: a small working replacement written from this app's calls.
// The picker is a panel at the bottom of the activity's decor view (title bar with 取消 / title / 确定 over a row
// of NumberPicker columns) above a dimmed backdrop that dismisses it.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    private final BaseBuilder<?> mBuilder;
    private final ViewGroup mDecorView;
    private final FrameLayout mRoot;
    protected final LinearLayout columns;

    protected BasePickerView(BaseBuilder<?> builder) {
        context = builder.context;
        mBuilder = builder;
        mDecorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView();
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(0x60000000);
        mRoot.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        mRoot.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button("取消", v -> dismiss()));
        TextView title = button(builder.title, null);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", v -> {
            onConfirm();
            dismiss();
        }));
        panel.addView(bar);
        View line = new View(context);
        line.setBackgroundColor(builder.dividerColor);
        panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        columns = new LinearLayout(context);
        panel.addView(columns);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (listener != null) {
            tv.setTextColor(0xff057dff);
            tv.setOnClickListener(listener);
        }
        return tv;
    }

    /** Hands the choice to the listener; runs when 确定 is tapped. */
    protected abstract void onConfirm();

    protected NumberPicker addColumn() {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        // NumberPicker takes a text colour and size only from Android 10 on, so on older devices
        // setTextColorCenter and setContentTextSize have no effect in this stub, unlike the
        // library, which applies them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(mBuilder.textColorCenter);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void show() {
        if (mRoot.getParent() == null) {
            mDecorView.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        mDecorView.removeView(mRoot);
    }

    public abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        final Context context;
        ViewGroup decorView;
        String title = "";
        int titleColor = Color.BLACK;
        int dividerColor = 0xffd5d5d5;
        int textColorCenter = Color.BLACK;
        int contentTextSize = 18;

        BaseBuilder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setTitleText(String text) {
            title = text;
            return self();
        }

        public B setTitleColor(int color) {
            titleColor = color;
            return self();
        }

        public B setDividerColor(int color) {
            dividerColor = color;
            return self();
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return self();
        }

        public B setContentTextSize(int sizeSp) {
            contentTextSize = sizeSp;
            return self();
        }

        public B setDecorView(ViewGroup decor) {
            decorView = decor;
            return self();
        }
    }
}
