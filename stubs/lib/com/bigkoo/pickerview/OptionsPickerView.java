// Stand-in for Android-PickerView's OptionsPickerView: a small working replacement written from this app's calls.
// One to three linked option columns; 确定 hands the chosen indexes to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener mListener;
    private List<?> mOptions1;
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;
    private NumberPicker mPicker1;
    private NumberPicker mPicker2;
    private NumberPicker mPicker3;

    OptionsPickerView(Builder builder) {
        super(builder);
        mListener = builder.listener;
    }

    public void setPicker(List<?> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        mOptions1 = options1Items;
        mOptions2 = options2Items;
        mOptions3 = options3Items;
        columns.removeAllViews();
        mPicker1 = addColumn();
        mPicker2 = options2Items == null ? null : addColumn();
        mPicker3 = options3Items == null ? null : addColumn();
        setValues(mPicker1, options1Items);
        mPicker1.setOnValueChangedListener((picker, oldVal, newVal) -> link(true));
        if (mPicker2 != null) {
            mPicker2.setOnValueChangedListener((picker, oldVal, newVal) -> link(false));
        }
        link(true);
    }

    /** Refills the columns right of the one that changed. */
    private void link(boolean fromFirst) {
        int i1 = mPicker1.getValue();
        if (mPicker2 != null && fromFirst) {
            setValues(mPicker2, at(mOptions2, i1));
        }
        if (mPicker3 != null) {
            List<? extends List<?>> level3 = i1 < mOptions3.size() ? mOptions3.get(i1) : null;
            setValues(mPicker3, level3 == null ? null : at(level3, mPicker2.getValue()));
        }
    }

    private static List<?> at(List<? extends List<?>> lists, int index) {
        return index < lists.size() ? lists.get(index) : null;
    }

    private static void setValues(NumberPicker picker, List<?> items) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, size)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setValue(0);
        picker.setDisplayedValues(texts);
    }

    @Override
    protected void onConfirm() {
        if (mOptions1 != null && !mOptions1.isEmpty()) {
            // The View argument is null in this stub, while the library passes the view that was
            // clicked.
            mListener.onOptionsSelect(mPicker1.getValue(), mPicker2 == null ? 0 : mPicker2.getValue(),
                    mPicker3 == null ? 0 : mPicker3.getValue(), null);
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
