/*
 * Robolectric tests drive the study tab inside MainActivity and the standalone EasyStudyActivity
 * against a stub server, checking list contents, paging by pull gestures, keyword search and the
 * filter popup. The static helpers find a fragment by class, count adapter rows, render one row to
 * read a TextView and synthesize a vertical drag; they are public so SkillExamTest can reuse them.
 * Each test logs in through AppTest, polls with await until a list reaches an expected row count,
 * then reads the server's last recorded request to check the query parameters the screen sent.
 */
package com.garmelix.newcampusnetwork.study;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.EasyStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.fragment.EasyStudyFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudyHotFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudyMoodsFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudyNewFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewEasyStudySynthesisFragment;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class EasyStudyTest extends AppTest {

    /**
     * Only the manager's own fragments are searched, so a nested page must be looked up in its
     * parent's child manager, as studyTab does. Subclasses of cls also match, and the first match
     * wins. A missing fragment throws AssertionError instead of returning null, so the test fails
     * at the lookup.
     */
    public static <T extends Fragment> T frag(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Rows in a ListView or RecyclerView. */
    public static int rows(View list) {
        // RecyclerView is not an AbsListView, so it is tested first; any other view is cast, and a
        // view of neither kind throws ClassCastException. A list with no adapter yet counts as 0
        // rows, which lets await poll before data arrives.
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) list).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        return ((AbsListView) list).getAdapter() == null ? 0 : ((AbsListView) list).getAdapter().getCount();
    }

    /** The text of view `id` in row `pos` of a list or grid. */
    public static String text(AbsListView list, int pos, int id) {
        // Asks the adapter for a fresh row with no recycled view, so rows that are off screen can
        // be read too; pos must be below the adapter's count.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    /** The text of view `id` in row `pos` of a RecyclerView. */
    public static String text(RecyclerView list, int pos, int id) {
        RecyclerView.Adapter a = list.getAdapter();
        // Creates and binds a detached holder of the row's own view type instead of looking for an
        // attached one, so any position can be read whether or not it is laid out.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /** Drags a pull-to-refresh layout by dy pixels (down: refresh; up at the end: load more). */
    public static void pull(View layout, int dy) {
        // Pending work is flushed first so the gesture hits a laid-out view and not one still
        // loading.
        settle();
        long t = SystemClock.uptimeMillis();
        // Four points from y=200 at 0, a quarter, a half and all of dy; dy=-400 gives 200, 100, 0,
        // -200, an upward drag.
        int[] ys = {200, 200 + dy / 4, 200 + dy / 2, 200 + dy};
        for (int i = 0; i < ys.length; i++) {
            // One DOWN then MOVEs 20 ms apart, closed by an UP at the final y, so the layout sees
            // a whole drag and not a tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    /** The study tab's first (综合) list, once it shows page 1. */
    static View studyTab(MainActivity main) {
        // The study page is nested in EasyStudyFragment, hence the two lookups; 10 rows means page
        // one has loaded.
        click(main, R.id.rb_main_easystudy);
        View syn = frag(frag(main.getSupportFragmentManager(), EasyStudyFragment.class)
                .getChildFragmentManager(), NewEasyStudySynthesisFragment.class).getView();
        await(() -> rows(syn.findViewById(R.id.lv_easystudy_synthesis)) == 10);
        settle(); // the other three pages' first lists too
        return syn;
    }

    @Test
    public void studyTabListsCourses() {
        MainActivity main = login("13800000001", "123456");
        View syn = studyTab(main);
        ListView lv = syn.findViewById(R.id.lv_easystudy_synthesis);
        assertEquals("大学英语四级冲刺", text(lv, 0, R.id.tv_lv_love_course_name));
        // The list is scrolled to its last row and must be at the bottom before an upward pull, or
        // the list would take the drag as a scroll instead of a load-more.
        lv.setSelection(9);
        await(() -> !lv.canScrollVertically(1));
        pull(syn.findViewById(R.id.refreshLayout_easystudy_synthesis), -400);
        // 13 is page one's 10 rows plus 3 from page two, appended; the request's pageIndex
        // confirms page two was asked for.
        await(() -> rows(lv) == 13);
        assertEquals("2", server.last("/WebAPP/easy/getdata.aspx").get("pageIndex"));
        lv.setSelection(0);
        await(() -> !lv.canScrollVertically(-1));
        // A downward pull at the top refreshes, and the count falling back to 10 shows page one
        // replaces the list instead of being appended.
        pull(syn.findViewById(R.id.refreshLayout_easystudy_synthesis), 400);
        await(() -> rows(lv) == 10);
        // Clicking the first row must open WebviewActivity with the first course's id in the URL
        // extra.
        lv.performItemClick(lv, 0, 0);
        WebviewActivity web = next(main, WebviewActivity.class);
        assertEquals("http://www.campus.example/greenSchool/webApp/yixue/courseInfo.html?ecid=5", web.getIntent().getStringExtra("URL"));
    }

    @Test
    public void studyTabKeywordAndFilterReloadPageOne() {
        MainActivity main = login("13800000001", "123456");
        ListView lv = studyTab(main).findViewById(R.id.lv_easystudy_synthesis);
        // The search text alone reloads page one, narrowing the list from 10 rows to 3.
        type(main, R.id.et_easy_study_search, "英语");
        await(() -> rows(lv) == 3);
        assertEquals("英语", server.last("/WebAPP/easy/getdata.aspx").get("key"));
        ((ViewPager) main.findViewById(R.id.vp_easy_study)).setCurrentItem(2); // 最新 shows the same keyword
        ListView latest = frag(frag(main.getSupportFragmentManager(), EasyStudyFragment.class).getChildFragmentManager(),
                NewEasyStudyNewFragment.class).getView().findViewById(R.id.lv_easystudy_synthesis);
        await(() -> rows(latest) == 3);
        settle();
        // Clearing the text reloads the unfiltered page of 10 rows.
        type(main, R.id.et_easy_study_search, "");
        await(() -> rows(lv) == 10);

        click(main, R.id.iv_easy_synthesis_select);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A touch at (10, 10) while the popup shows must not be consumed by the activity.
        assertFalse(main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        TagFlowLayout l1 = pop.getContentView().findViewById(R.id.fl_easy_kclb);
        TagFlowLayout l2 = pop.getContentView().findViewById(R.id.fl_easy_kclb2);
        TagFlowLayout l3 = pop.getContentView().findViewById(R.id.fl_easy_kclb3);
        // The first level of categories loads asynchronously, so its three tags are awaited before
        // clicking.
        await(() -> l1.getChildCount() == 3);
        l1.getChildAt(0).performClick();          // 计算机
        l2.getChildAt(0).performClick();          // 编程语言
        assertEquals(2, l3.getChildCount());      // Java, Python
        l3.getChildAt(1).performClick();          // Python
        awaitToast("Python");
        l1.getChildAt(1).performClick();          // 外语: level 2 refilled, level 3 emptied
        assertEquals(2, l2.getChildCount());
        assertEquals(0, l3.getChildCount());
        l2.getChildAt(0).performClick();          // 英语
        pop.getContentView().findViewById(R.id.tv_pop_easystudy_ok).performClick();
        assertFalse(pop.isShowing());
        await(() -> rows(lv) == 4);
        CampusServer.Req r = server.last("/WebAPP/easy/getdata.aspx");
        // The three ids are joined so one assert checks all of them; the trailing empty part shows
        // no third-level pick was sent.
        assertEquals("2/3/", r.get("fid") + "/" + r.get("sid") + "/" + r.get("tid"));
        click(main, R.id.iv_easy_synthesis_select);               // the picks are kept
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TagFlowLayout again = pop.getContentView().findViewById(R.id.fl_easy_kclb);
        await(() -> again.getChildCount() == 3 && ((Checkable) again.getChildAt(1)).isChecked());
        again.getChildAt(1).performClick();       // 外语 off: its level-two pick goes with it
        pop.getContentView().findViewById(R.id.tv_pop_easystudy_ok).performClick();
        await(() -> rows(lv) == 10);
        r = server.last("/WebAPP/easy/getdata.aspx");
        // Unchecking the first level clears every level, so all three ids go out empty.
        assertEquals("//", r.get("fid") + "/" + r.get("sid") + "/" + r.get("tid"));
    }

    @Test
    public void easyStudyScreenSortsEachTabAndFiltersByType() {
        login("13800000001", "123456");
        EasyStudyActivity a = start(EasyStudyActivity.class);
        FragmentManager fm = a.getSupportFragmentManager();
        Class<?>[] tabs = {NewEasyStudySynthesisFragment.class, NewEasyStudyMoodsFragment.class,
                NewEasyStudyNewFragment.class, NewEasyStudyHotFragment.class};
        // Each tab shows a different first course, showing each page asks for its own order.
        String[] first = {"大学英语四级冲刺", "Excel高效办公", "雅思口语7分", "考研数学基础班"};
        for (int i = 0; i < 4; i++) {
            // The cast is unchecked because the array holds Class<?>; frag still matches by
            // isInstance.
            ListView lv = frag(fm, (Class<Fragment>) tabs[i]).getView().findViewById(R.id.lv_easystudy_synthesis);
            await(() -> rows(lv) == 10);
            assertEquals(first[i], text(lv, 0, R.id.tv_lv_love_course_name));
        }
        click(a, R.id.iv_easy_synthesis_select);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        TagFlowLayout types = pop.getContentView().findViewById(R.id.fl_easy_kclx);
        await(() -> types.getChildCount() == 3);
        types.getChildAt(1).performClick();       // 直播课程
        pop.getContentView().findViewById(R.id.tv_pop_easystudy_ok).performClick();
        ListView hot = frag(fm, NewEasyStudyHotFragment.class).getView().findViewById(R.id.lv_easystudy_synthesis);
        // The type filter also reloads the hot tab, which drops to 4 rows, and the request carries
        // the second type's id as ctid.
        await(() -> rows(hot) == 4);
        assertEquals("2", server.last("/WebAPP/easy/getdata.aspx").get("ctid"));
    }
}
