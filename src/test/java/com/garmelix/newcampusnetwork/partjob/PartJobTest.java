package com.garmelix.newcampusnetwork.partjob;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.PartJobBean;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.PartJobManagerActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyInfoActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PartJobTest extends AppTest {

    @Test
    public void partTabListsFiltersAndOpensJobs() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.rb_main_partjob);
        ListView lv = main.findViewById(R.id.lv_work_and_study);
        awaitRows(lv, 10);
        drag(main.findViewById(R.id.smartrefresh_work_and_study), -300);
        awaitRows(lv, 14);
        click(main, R.id.rl_work_and_study_type);
        pick(main, 0);
        awaitRows(lv, 3);
        click(main, R.id.rl_work_and_study_time);
        pick(main, 2027, 2, 10);
        awaitRows(lv, 1);
        assertEquals("小学作文辅导", title(lv, 0));
        click(main, R.id.tv_work_and_study_reset);
        awaitRows(lv, 10);
        drag(main.findViewById(R.id.smartrefresh_work_and_study), -300); // after a filter, paging starts again at page 2
        awaitRows(lv, 14);
        click(main, R.id.rl_work_and_study_address);
        pick(main, 0, 0, 0);
        awaitRows(lv, 3);
        type(main, R.id.et_work_and_study_search, "家教");
        awaitRows(lv, 1);
        assertEquals("济南市-历下区", ((TextView) main.findViewById(R.id.tv_work_and_study_address)).getText().toString());
        lv.performItemClick(null, 0, 0);
        assertEquals("5", next(main, WorkAndStudyInfoActivity.class).getIntent().getStringExtra("ID"));
        click(main, R.id.iv_work_and_study_to_part);
        next(main, PartJobManagerActivity.class);
    }

    @Test
    public void homeWorkAndStudyPagesRefreshesAndOpensJobs() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.rl_fragment_newhome_partjob);
        WorkAndStudyActivity ws = next(main, WorkAndStudyActivity.class);
        ListView lv = ws.findViewById(R.id.lv_work_and_study);
        awaitRows(lv, 10);
        View refresh = ws.findViewById(R.id.smartrefresh_work_and_study);
        drag(refresh, -300);
        awaitRows(lv, 14);
        drag(refresh, 300);
        awaitRows(lv, 10);
        lv.performItemClick(null, 1, 1);
        assertEquals("2", next(ws, WorkAndStudyInfoActivity.class).getIntent().getStringExtra("ID"));
        click(ws, R.id.iv_work_and_study_to_part);
        next(ws, PartJobManagerActivity.class);
    }

    // ---- helpers ----

    static void awaitRows(ListView lv, int n) {
        await(() -> lv.getAdapter().getCount() == n);
    }

    static String title(ListView lv, int row) {
        return ((PartJobBean.ListEntity) lv.getAdapter().getItem(row)).getTitle();
    }

    /** Turns the columns of the open picker to these values (the first column first) and taps 确定. */
    static void pick(Activity a, int... values) {
        List<View> all = new ArrayList<>();
        views(a.getWindow().getDecorView(), all);
        int i = 0;
        for (View v : all) {
            if (v instanceof NumberPicker && i < values.length) {
                NumberPicker p = (NumberPicker) v;
                int old = p.getValue();
                p.setValue(values[i++]);
                if (shadowOf(p).getOnValueChangeListener() != null) {
                    shadowOf(p).getOnValueChangeListener().onValueChange(p, old, p.getValue());
                }
            }
        }
        for (View v : all) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
        await(() -> true);
    }

    private static void views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Drags the pull-to-refresh layout: dy > 0 pulls down (refresh), dy < 0 pulls up (load more). */
    static void drag(View layout, float dy) {
        ListView list = (ListView) ((ViewGroup) layout).getChildAt(0);
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1); // at the top to refresh, at the end to load more
        await(() -> true);
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 10 : 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
