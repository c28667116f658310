/*
 * Gives a button a rounded, solid background whose fill changes while it is pressed. The
 * background is built in code from two GradientDrawables held in a StateListDrawable.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

// 圆角背景的按钮，按下时颜色变深
public class ButtonBgUi extends AppCompatButton {

    public ButtonBgUi(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 4dp in pixels; at density 3 the corners get a 12px radius.
        float radius = 4 * getResources().getDisplayMetrics().density;
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(0xFF303F9F, radius));
        // An empty state set matches every state. StateListDrawable uses the first entry that
        // matches, so this entry must come after the pressed one.
        background.addState(new int[]{}, roundRect(0xFF3F51B5, radius));
        setBackgroundDrawable(background);
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
