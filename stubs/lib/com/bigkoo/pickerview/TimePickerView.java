// Stand-in for Android-PickerView's TimePickerView: a small working replacement written from this app's calls.
// Year / month / day / hour / minute / second columns as chosen by setType; 确定 hands the Date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener mListener;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];

    TimePickerView(Builder builder) {
        super(builder);
        mListener = builder.listener;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!builder.type[i]) {
                continue;
            }
            final String label = LABELS[i];
            NumberPicker picker = addColumn();
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setFormatter(value -> value + label);
            picker.setValue(now.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            mPickers[i] = picker;
        }
        for (int i = 0; i < 2; i++) {
            if (mPickers[i] != null) {
                mPickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> fixDays());
            }
        }
        fixDays();
    }

    private Calendar picked() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (mPickers[i] != null && i != 2) {
                calendar.set(FIELDS[i], mPickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        return calendar;
    }

    /** Keeps the day column within the chosen month. */
    private void fixDays() {
        if (mPickers[2] != null) {
            mPickers[2].setMaxValue(picked().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onConfirm() {
        Calendar calendar = picked();
        calendar.set(Calendar.DAY_OF_MONTH, mPickers[2] != null ? mPickers[2].getValue()
                : Math.min(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // The View argument is null in this stub, while the library passes the view that was
        // clicked.
        mListener.onTimeSelect(calendar.getTime(), null);
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second to show. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
