/*
 * A filter bar: a row of equal-width text tabs sits above a frame that stacks the content, a
 * click-catching mask and a panel of popup views. The constructor builds the tab row, a thin
 * separator and the empty frame, and setDropDownMenu must then be called once to fill them. Tab i
 * is paired with popup child i by index, so tabTexts and popupViews need the same length and
 * order. switchMenu opens or toggles a tab, closeMenu hides everything, and mCurrentTabPosition
 * records which tab is open.
 */
package com.garmelix.newcampusnetwork.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，点击标签在内容上方展开对应的弹出视图
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout mTabMenuView;
    private FrameLayout mContainerView;
    private FrameLayout mPopupMenuViews;
    private View mMaskView;
    // 当前展开的标签位置，-1表示未展开
    private int mCurrentTabPosition = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mTabMenuView = new LinearLayout(context);
        mTabMenuView.setOrientation(HORIZONTAL);
        mTabMenuView.setBackgroundColor(0xFFFFFFFF);
        // The tab row is 44dp tall; at density 2 that is 88px.
        addView(mTabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        // The separator is one density unit tall, truncated, but never less than 1px; at density
        // 2.5 it is 2px.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        mContainerView = new FrameLayout(context);
        addView(mContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param tabTexts    标签文字
     * @param popupViews  每个标签对应的弹出视图
     * @param contentView 内容视图
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setTextColor(0xFF333333);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            // Zero width with weight 1 splits the row evenly, so three tabs each take a third.
            mTabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The order of adding sets the stacking order in the frame: content at the bottom, the
        // mask above it, then the popup panel on top.
        mContainerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The mask covers the content while a popup is open, and a tap on it closes the menu.
        mMaskView = new View(getContext());
        mMaskView.setBackgroundColor(0x88888888);
        mMaskView.setVisibility(GONE);
        mMaskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mContainerView.addView(mMaskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPopupMenuViews = new FrameLayout(getContext());
        mPopupMenuViews.setBackgroundColor(0xFFFFFFFF);
        mPopupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            // Popup i lines up with tab i, because switchMenu looks up popups by the tab's index.
            mPopupMenuViews.addView(popupView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mContainerView.addView(mPopupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // 修改当前展开的标签的文字
    public void setTabText(String text) {
        // Does nothing while no tab is open.
        if (mCurrentTabPosition != -1) {
            ((TextView) mTabMenuView.getChildAt(mCurrentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        // The guard makes repeated calls harmless. Only the panel and the mask are hidden here;
        // each popup's own visibility is left for the next switchMenu to reset.
        if (mCurrentTabPosition != -1) {
            ((TextView) mTabMenuView.getChildAt(mCurrentTabPosition)).setTextColor(0xFF333333);
            mPopupMenuViews.setVisibility(GONE);
            mMaskView.setVisibility(GONE);
            mCurrentTabPosition = -1;
        }
    }

    /**
     * Walks every tab once. The clicked tab opens, or closes if it is already open, and every
     * other tab is recolored and its popup hidden. Example: with tab 0 open, a click on tab 2
     * resets tab 0, hides popup 0, shows popup 2 and sets mCurrentTabPosition to 2.
     */
    private void switchMenu(View target) {
        for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
            TextView tab = (TextView) mTabMenuView.getChildAt(i);
            if (tab == target) {
                // A second click on the open tab closes the whole menu.
                if (mCurrentTabPosition == i) {
                    closeMenu();
                } else {
                    mCurrentTabPosition = i;
                    tab.setTextColor(0xFF3F51B5);
                    mPopupMenuViews.setVisibility(VISIBLE);
                    mPopupMenuViews.getChildAt(i).setVisibility(VISIBLE);
                    mMaskView.setVisibility(VISIBLE);
                }
            } else {
                tab.setTextColor(0xFF333333);
                mPopupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
