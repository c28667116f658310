/*
 * Robolectric tests check the skill exam screens against the stub server: SkillExamActivity's four
 * tabs each list institutions in a RecyclerView, page by pull gestures, open a detail page on
 * click and filter by certificate and keyword. SkillExamSearchSuccessActivity's four pager pages
 * are each checked for four rows. The helpers from EasyStudyTest do the fragment lookup, row
 * counting, row reading and dragging, with name and list binding them to this screen's view ids.
 * The query parameters are checked on the last recorded load request.
 */
package com.garmelix.newcampusnetwork.study;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.SkillExamActivity;
import com.garmelix.newcampusnetwork.ui.activity.SkillExamSearchSuccessActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamCourseFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamDefaultFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamDiscountFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamOrganizationFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.garmelix.newcampusnetwork.study.EasyStudyTest.frag;
import static com.garmelix.newcampusnetwork.study.EasyStudyTest.pull;
import static com.garmelix.newcampusnetwork.study.EasyStudyTest.rows;
import static com.garmelix.newcampusnetwork.study.EasyStudyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SkillExamTest extends AppTest {

    static String name(RecyclerView rv, int pos) {
        // Reads a row's institution name through the detached-holder overload, so rows off screen
        // work too.
        return text(rv, pos, R.id.tv_lv_skillexam_shopname);
    }

    static RecyclerView list(SkillExamActivity a, Class<? extends Fragment> cls) {
        // All four tab fragments use the same RecyclerView id, so the fragment class alone picks
        // the tab.
        return frag(a.getSupportFragmentManager(), cls).getView().findViewById(R.id.rcv_skillexam_default);
    }

    @Test
    public void skillExamTabsListInstitutionsAndPage() {
        login("13800000001", "123456");
        SkillExamActivity exam = start(SkillExamActivity.class);
        RecyclerView def = list(exam, SkillExamDefaultFragment.class);
        // Default and discount tabs load separately, so both counts are awaited: 10 and 5 rows.
        await(() -> rows(def) == 10 && rows(list(exam, SkillExamDiscountFragment.class)) == 5);
        settle(); // the other tabs' lists too
        assertEquals("博学电脑培训", name(def, 0));
        assertEquals("园丁教育", name(list(exam, SkillExamCourseFragment.class), 0));
        assertEquals("安达驾校", name(list(exam, SkillExamOrganizationFragment.class), 0));
        assertEquals("未来IT学院", name(list(exam, SkillExamDiscountFragment.class), 0));
        View refresh = frag(exam.getSupportFragmentManager(), SkillExamDefaultFragment.class).getView()
                .findViewById(R.id.refreshLayout_skillexam_default);
        def.scrollToPosition(9);
        await(() -> !def.canScrollVertically(1));
        pull(refresh, -400);
        // 12 is the default page's 10 rows plus 2 more from the load-more pull.
        await(() -> rows(def) == 12);
        def.scrollToPosition(0);
        await(() -> !def.canScrollVertically(-1));
        pull(refresh, 400);
        await(() -> rows(def) == 10);
        // This lookup only finds attached rows; row 0 is attached because the list was just
        // scrolled to the top.
        RecyclerView.ViewHolder h = def.findViewHolderForAdapterPosition(0);
        // The click goes to the row's inner layout, which carries the listener, and the URL must
        // name the first institution's id.
        h.itemView.findViewById(R.id.ll_lv_skillexam).performClick();
        assertEquals("http://www.campus.example/greenSchool/webApp/skillTest/instituInfo.html?mid=1",
                next(exam, WebviewActivity.class).getIntent().getStringExtra("URL"));
    }

    @Test
    public void certificatesAndKeywordFilterEveryTab() {
        login("13800000001", "123456");
        SkillExamActivity exam = start(SkillExamActivity.class);
        RecyclerView def = list(exam, SkillExamDefaultFragment.class);
        await(() -> rows(def) == 10);
        click(exam, R.id.iv_skill_exam_select);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(exam.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        TagFlowLayout certs = pop.getContentView().findViewById(R.id.fl_skill_exam_zs);
        await(() -> certs.getChildCount() == 4);
        // Two certificates are picked, and the request sends their ids comma-joined as tcid.
        certs.getChildAt(1).performClick();       // 会计从业
        certs.getChildAt(3).performClick();       // 驾驶证
        pop.getContentView().findViewById(R.id.tv_pop_skillexam_ok).performClick();
        await(() -> rows(def) == 6);
        assertEquals("2,4", server.last("/WebAPP/test/load.aspx").get("tcid"));
        type(exam, R.id.et_skill_exam_search, "驾");
        // The keyword narrows the certificate-filtered default list from 6 to 3 rows and also
        // reloads the discount tab, which shows only 1 row.
        await(() -> rows(def) == 3 && rows(list(exam, SkillExamDiscountFragment.class)) == 1);
        assertEquals("驾", server.last("/WebAPP/test/load.aspx").get("key"));
        assertEquals("顺风驾校", name(list(exam, SkillExamDiscountFragment.class), 0));
    }

    @Test
    public void searchResultTabsShowTheirLists() {
        // No login is done here, so these lists load without a session.
        SkillExamSearchSuccessActivity a = start(SkillExamSearchSuccessActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_skill_exam_search_success);
        for (int i = 0; i < 4; i++) {
            vp.setCurrentItem(i);
            Fragment f = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
            await(() -> f.getView() != null);
            // These pages use their own list id instead of the one that list resolves.
            assertEquals(4, rows(f.getView().findViewById(R.id.rl_skillexam_search_default)));
        }
    }
}
