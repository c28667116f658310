/*
 * Shows an emoji grid under a toggle button and writes codes into an EditText supplied by
 * bindToContentView. Tapping a cell inserts that code at the cursor and redraws the whole text
 * with image spans. The toggle swaps between grid and soft keyboard, and isInterceptBackPress lets
 * the host close the grid on back. bindToContentView must run before any tap, since each action
 * reads mContentView.
 */
package com.garmelix.newcampusnetwork.emoji.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.emoji.utils.EmotionUtils;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;

import java.util.ArrayList;

/**
 * 表情面板：点击"表情"展开/收起，点击表情把编码插入绑定的输入框
 */
public class EmotionMainFragment extends Fragment {
    private EditText mContentView;
    private GridView mGridView;

    /**
     * Builds any Fragment subclass reflectively. It needs a public no-argument constructor, and
     * any failure is rethrown unchecked.
     */
    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        try {
            Fragment fragment = clazz.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 绑定要输入表情的编辑框
    public void bindToContentView(EditText contentView) {
        mContentView = contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emotion_main_fragment, container, false);
        mGridView = (GridView) view.findViewById(R.id.gv_emotion);
        // Codes come in EMOTIONS' insertion order, so grid position n maps to the n-th code.
        final ArrayList<String> codes = new ArrayList<String>(EmotionUtils.EMOTIONS.keySet());
        // 32dp in pixels: at density 2.0 this is 64.
        final int size = (int) (32 * getResources().getDisplayMetrics().density);
        // Layout id 0 is never inflated, because getView is overridden and builds ImageViews
        // itself.
        mGridView.setAdapter(new ArrayAdapter<String>(getContext(), 0, codes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when given one; the cast holds because every cell this
                // adapter makes is an ImageView.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setImageDrawable(EmotionUtils.getDrawable(getContext(), codes.get(position), size));
                return imageView;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                insertEmotion(codes.get(position));
            }
        });
        view.findViewById(R.id.tv_emotion_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridView.getVisibility() == View.VISIBLE) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
            }
        });
        return view;
    }

    private void insertEmotion(String code) {
        int start = mContentView.getSelectionStart();
        // Rebuilds from plain text and reapplies spans for every code, so earlier emojis stay
        // drawn. With the cursor at 3, inserting "[smile]" (7 chars) puts the cursor back at 10.
        StringBuilder text = new StringBuilder(mContentView.getText().toString());
        text.insert(start, code);
        mContentView.setText(SpanStringUtils.getEmotionContent(1, getContext(), mContentView, text.toString()));
        mContentView.setSelection(start + code.length());
    }

    private void showEmotionLayout() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard first so the grid takes its place instead of both showing.
        imm.hideSoftInputFromWindow(mContentView.getWindowToken(), 0);
        mGridView.setVisibility(View.VISIBLE);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        mGridView.setVisibility(View.GONE);
        if (showSoftInput) {
            // Focus comes first, since the input method only opens for the focused view.
            mContentView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mContentView, 0);
        }
    }

    /**
     * 返回键：表情面板展开时先收起面板
     *
     * @return true表示已处理
     */
    public boolean isInterceptBackPress() {
        // mGridView is null before onCreateView. The false flag closes the grid without reopening
        // the keyboard.
        if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }
}
