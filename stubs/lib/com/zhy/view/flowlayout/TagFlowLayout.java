// Stand-in for the flowlayout library's TagFlowLayout: a small working replacement written from this app's calls.
// Builds one checkable tag per adapter item; a tap toggles the tag's checked state, reports the checked
// positions to the select listener and the tap to the tag click listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> mAdapter;
    private final Set<Integer> mSelected = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.setOnDataChanged(this::changeAdapter);
        changeAdapter();
    }

    private void changeAdapter() {
        removeAllViews();
        mSelected.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tag = getTagView(mAdapter, i);
            final TagView tagView = new TagView(getContext());
            tagView.setLayoutParams(tag.getLayoutParams() != null
                    ? new MarginLayoutParams((MarginLayoutParams) tag.getLayoutParams())
                    : generateDefaultLayoutParams());
            tag.setDuplicateParentStateEnabled(true);
            tagView.addView(tag, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(tagView);
            if (mAdapter.getPreCheckedList().contains(i)) {
                tagView.setChecked(true);
                mSelected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(v -> {
                // In this stub every tap toggles with no cap on how many tags are checked, whereas
                // the library's TagFlowLayout honors a max_select limit, for example one tag at a
                // time.
                tagView.toggle();
                if (tagView.isChecked()) {
                    mSelected.add(position);
                } else {
                    mSelected.remove(position);
                }
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelected(new HashSet<>(mSelected));
                }
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, position, this);
                }
            });
        }
    }

    private <T> View getTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }
}
