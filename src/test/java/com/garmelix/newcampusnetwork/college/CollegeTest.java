/*
 * Drives the college screens against CampusServer. The tests cover the module grid and its
 * edit-and-save screen, course lists that open a screen for each kind of row, company lists
 * filtered through a drawer, paged course tabs with pull-to-refresh and a filtered search,
 * recovery after failed pulls, and teacher tabs with an info screen and search. The frag, pull,
 * rows and text helpers come from EasyStudyTest. Helpers here build intents from string extras,
 * tap list rows, choose picker options and make one server route fail for a span of steps.
 */
package com.garmelix.newcampusnetwork.college;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.CollegeMoreActivity;
import com.garmelix.newcampusnetwork.ui.activity.CourseListActivity;
import com.garmelix.newcampusnetwork.ui.activity.EasyStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCollegeActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCompanyActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCompanyWorkActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCourseActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCourseSearchActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCourseSearchFinishActivity;
import com.garmelix.newcampusnetwork.ui.activity.TeacherInfoActivity;
import com.garmelix.newcampusnetwork.ui.activity.TeacherRecommendActivity;
import com.garmelix.newcampusnetwork.ui.activity.TeacherRecommendSearchActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.fragment.QingCollegeFragemnt;
import com.garmelix.newcampusnetwork.ui.fragment.QingCourseSynthesisFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import stubserver.CampusServer;

import static com.garmelix.newcampusnetwork.study.EasyStudyTest.frag;
import static com.garmelix.newcampusnetwork.study.EasyStudyTest.pull;
import static com.garmelix.newcampusnetwork.study.EasyStudyTest.rows;
import static com.garmelix.newcampusnetwork.study.EasyStudyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollegeTest extends AppTest {

    static Intent extras(Class<?> cls, String... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Arguments pair up as key, value, key, value. With an odd count, the last key's read of
        // kv[k + 1] throws ArrayIndexOutOfBoundsException; for three arguments that is kv[3].
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    static void tap(AbsListView list, int pos) {
        // Builds the row from the adapter instead of using a laid-out child, so rows below the
        // visible area can be tapped too. Position and id are both pos.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void collegePageModulesAndMoreSavesAndReloads() {
        // Logging in as user 2 ties the module save below to that user's record.
        login("13800000002", "654321");
        QingCollegeActivity college = start(QingCollegeActivity.class);
        GridView grid = college.findViewById(R.id.gw_fragment_qing_college);
        ListView list = college.findViewById(R.id.lv_fragment_qing_college);
        await(() -> rows(grid) == 3);
        assertEquals(20, rows(list));
        assertEquals("华夏银行分行", text(list, 1, R.id.tv_rcv_qing_company_name));
        tap(grid, 2);                                             // 更多
        CollegeMoreActivity more = next(college, CollegeMoreActivity.class);
        GridView mine = more.findViewById(R.id.gw_home_more_myapps);
        GridView others = more.findViewById(R.id.gw_home_more_moreapps);
        await(() -> rows(mine) == 2 && rows(others) == 4);
        // Removes the first of the user's modules and adds the fourth of the others. Both buttons
        // are clicked inside freshly built row views.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_gw_more_myapps_delete).performClick();
        others.getAdapter().getView(3, null, others).findViewById(R.id.iv_gw_more_moreapps_add).performClick();
        click(more, R.id.tv_home_more_finish);
        awaitToast("保存成功");
        // The server stores the chosen module ids as a comma-separated list, here 2 and 6.
        assertEquals("2,6", server.first("college_mymods", "userid", "2").get("ssids").getAsString());
        ShadowActivity sm = shadowOf(more);
        assertEquals(101, sm.getResultCode());
        // Robolectric does not pass results back, so the finished screen's code 101 and data are
        // handed to the college screen here, which then reloads.
        shadowOf(college).receiveResult(more.getIntent(), sm.getResultCode(), sm.getResultIntent());
        // After the reload, the newly added module shows in the second cell.
        await(() -> text(grid, 1, R.id.tv_gw_home_up).equals("留学咨询"));
        tap(grid, 0);                                             // 职业课堂
        // The first cell opens the course list with that module's id as its ID extra.
        assertEquals("2", next(college, CourseListActivity.class).getIntent().getStringExtra("ID"));
    }

    @Test
    public void collegeFragmentGridShowsTheEntries() {
        QingCollegeActivity host = start(QingCollegeActivity.class);
        QingCollegeFragemnt f = new QingCollegeFragemnt();
        // Adds the fragment by hand to the host's content view. commitNow creates its view before
        // the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        GridView grid = f.getView().findViewById(R.id.gw_fragment_qing_college);
        await(() -> rows(grid) == 4);
        assertEquals("互联网", text(grid, 0, R.id.tv_gw_home_up));
        tap(grid, 3);                                             // 自由学习
        next(host, EasyStudyActivity.class);
    }

    @Test
    public void courseListOpensTheScreenOfEachKind() {
        // The same screen opens for ID 2 and for ID 1, and the kind of each row decides which
        // screen it starts and with which extras.
        CourseListActivity a = start(CourseListActivity.class, extras(CourseListActivity.class, "ID", "2"));
        ListView lv = a.findViewById(R.id.lv_course_list);
        await(() -> rows(lv) == 3);
        assertEquals("自由学习", text(lv, 0, R.id.tv_lv_course_list));
        tap(lv, 0);
        next(a, EasyStudyActivity.class);
        tap(lv, 1);
        Intent course = next(a, QingCourseActivity.class).getIntent();
        // The course row passes FLAG and ID, checked together as one string joined by '/'.
        assertEquals("职场技能/22", course.getStringExtra("FLAG") + "/" + course.getStringExtra("ID"));
        CourseListActivity b = start(CourseListActivity.class, extras(CourseListActivity.class, "ID", "1"));
        ListView lv2 = b.findViewById(R.id.lv_course_list);
        await(() -> rows(lv2) == 3);
        tap(lv2, 0);
        // A company row passes FLAG, ID and PSSID.
        Intent company = next(b, QingCompanyActivity.class).getIntent();
        assertEquals("互联网/11/1", company.getStringExtra("FLAG") + "/" + company.getStringExtra("ID")
                + "/" + company.getStringExtra("PSSID"));
    }

    @Test
    public void companiesFilterByDrawerAndOpenTheirJobs() {
        QingCompanyActivity a = start(QingCompanyActivity.class,
                extras(QingCompanyActivity.class, "ID", "11", "FLAG", "互联网", "PSSID", "1"));
        RecyclerView list = a.findViewById(R.id.rcv_qing_company);
        RecyclerView drawer = a.findViewById(R.id.rcv_qing_company_drawer);
        // The company list and the drawer's category list both load on start.
        await(() -> rows(list) == 4 && rows(drawer) == 3);
        click(a, R.id.iv_qing_company_menu);
        // Each drawer row holds a grid of subcategories, and tapping the second one in the first
        // row narrows the list.
        GridView sub = drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mg_rec_qing_company_drawer);
        tap(sub, 1);                                              // 互联网 / 电子商务
        await(() -> rows(list) == 2 && text(list, 0, R.id.tv_rcv_qing_company_name).equals("极速电商"));
        // The subcategory filter is sent as sssid (112). Tapping a category title below sends ssid
        // (12) instead.
        assertEquals("112", server.last("/WebAPP/college/getdata.aspx").get("sssid"));
        // The title shows the category and subcategory joined by a slash.
        assertEquals("互联网/电子商务", ((TextView) a.findViewById(R.id.tv_qing_company_name)).getText().toString());
        drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_rec_qing_company_drawer_title).performClick();
        await(() -> rows(list) == 2 && text(list, 0, R.id.tv_rcv_qing_company_name).equals("华夏银行分行"));
        assertEquals("12", server.last("/WebAPP/college/getdata.aspx").get("ssid"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        QingCompanyWorkActivity work = next(a, QingCompanyWorkActivity.class);
        ListView jobs = work.findViewById(R.id.lv_qing_company_work);
        await(() -> rows(jobs) == 1);
        assertEquals("柜员", text(jobs, 0, R.id.tv_lv_qing_company_work_title));
        tap(jobs, 0);
        next(work, WebviewActivity.class);
    }

    /** Picks option `value` in the first column of the open picker and confirms it. */
    static void pick(Activity a, int value) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The open picker is taken to be the last view added to the decor view.
        ViewGroup root = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // The picker's first child holds, at index 2, the group of columns; only the first
        // column's value is set.
        ViewGroup columns = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        ((NumberPicker) columns.getChildAt(0)).setValue(value);
        // The confirm button was found by its 确定 text and is clicked after the value is set.
        found.get(0).performClick();
    }

    @Test
    public void courseTabsPageAndSearchFiltersResults() {
        login("13800000001", "123456");
        QingCourseActivity a = start(QingCourseActivity.class, extras(QingCourseActivity.class, "FLAG", "职场技能", "ID", "22"));
        assertEquals("职场技能", ((TextView) a.findViewById(R.id.tv_tb_qing_course_title)).getText().toString());
        // frag finds the tab's fragment in the activity's fragment manager.
        QingCourseSynthesisFragment syn = frag(a.getSupportFragmentManager(), QingCourseSynthesisFragment.class);
        ListView lv = syn.getView().findViewById(R.id.lv_easystudy_synthesis);
        // The first page holds ten courses.
        await(() -> rows(lv) == 10);
        assertEquals("简历与面试辅导", text(lv, 0, R.id.tv_lv_easy_synthesis_title));
        lv.setSelection(9);
        // Scrolls to the last row and waits until the list can scroll no further down, so the next
        // pull counts as loading more.
        await(() -> !lv.canScrollVertically(1));
        // Pulling by -400 at the bottom brings the next page, taking the list from 10 rows to 12.
        pull(syn.getView().findViewById(R.id.refreshLayout_easystudy_synthesis), -400);
        await(() -> rows(lv) == 12);

        click(a, R.id.tv_qing_course_search);
        QingCourseSearchActivity search = next(a, QingCourseSearchActivity.class);
        settle();                                                 // the course types are in
        click(search, R.id.rl_qing_course_search_type);
        pick(search, 1);                                          // 线下课程
        click(search, R.id.rl_qing_course_search_address);
        pick(search, 0);                                          // 山东省-济南市-历下区
        click(search, R.id.rl_qing_course_search_audition);
        pick(search, 0);                                          // 有
        assertEquals("线下课程", ((TextView) search.findViewById(R.id.tv_qing_course_search_type)).getText().toString());
        click(search, R.id.tv_qing_course_search_send);
        QingCourseSearchFinishActivity found = next(search, QingCourseSearchFinishActivity.class);
        ListView result = found.findViewById(R.id.lv_qing_course_search_finish);
        await(() -> rows(result) == 1);
        assertEquals("谈判技巧", text(result, 0, R.id.tv_lv_easy_synthesis_title));
        CampusServer.Req r = server.last("/WebAPP/newapp/college/getcurr.aspx");
        // The search request must carry course id 22 and the three picked values.
        assertEquals("22/2/山东省-济南市-历下区/有", r.get("ssid") + "/" + r.get("etid") + "/" + r.get("city") + "/" + r.get("aud"));
    }

    /** Runs the steps while the server answers this path with an error (500). */
    private void failing(String path, Runnable steps) throws Exception {
        // Reads the server's private route table so the original handler can be put back
        // afterwards.
        Field f = CampusServer.class.getDeclaredField("routes");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, CampusServer.Route> routes = (Map<String, CampusServer.Route>) f.get(server);
        // Routes are keyed by the lower-cased path, and the same key is used to save and to
        // restore.
        CampusServer.Route kept = routes.get(path.toLowerCase());
        // The replacement handler throws on every request.
        server.route(path, r -> {
            throw new IllegalStateException("down");
        });
        try {
            steps.run();
        } finally {
            // Restored in finally, so later steps get the normal handler even if the steps fail.
            routes.put(path.toLowerCase(), kept);
        }
    }

    @Test
    public void courseListPullsAgainAfterAFailedPull() throws Exception {
        login("13800000001", "123456");
        QingCourseActivity a = start(QingCourseActivity.class, extras(QingCourseActivity.class, "FLAG", "职场技能", "ID", "22"));
        View syn = frag(a.getSupportFragmentManager(), QingCourseSynthesisFragment.class).getView();
        ListView lv = syn.findViewById(R.id.lv_easystudy_synthesis);
        View layout = syn.findViewById(R.id.refreshLayout_easystudy_synthesis);
        await(() -> rows(lv) == 10);
        String path = "/WebAPP/newapp/college/getcurr.aspx";
        // A refresh pull fails. The next pull must still reach the server, which shows the layout
        // left its refreshing state.
        failing(path, () -> {
            pull(layout, 400);
            settle();
        });
        // Keeps the failed request, so the next one can be told apart from it by identity.
        CampusServer.Req failed = server.last(path);
        pull(layout, 400);
        settle();
        assertTrue(server.last(path) != failed);                 // the layout took the next pull
        lv.setSelection(9);
        await(() -> !lv.canScrollVertically(1));
        // The same holds for loading more: after a failed load-more pull, a second pull brings
        // rows 11 and 12.
        failing(path, () -> {
            pull(layout, -400);
            settle();
        });
        pull(layout, -400);
        await(() -> rows(lv) == 12);
    }

    @Test
    public void teacherTabsListOpenInfoAndSearch() {
        login("13800000001", "123456");
        TeacherRecommendActivity a = start(TeacherRecommendActivity.class);
        ViewPager vp = a.findViewById(R.id.vp_teacher_recommend);
        // The tabs come from the server, so the adapter may still be missing. Three tabs are
        // expected.
        await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3);
        ListView lv = ((FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.lv_fragment_teacher_college);
        await(() -> rows(lv) == 2);
        assertEquals("参与课程: 大学英语四级冲刺、英语口语入门", text(lv, 0, R.id.tv_lv_teacher_college_course));
        tap(lv, 0);
        TeacherInfoActivity info = next(a, TeacherInfoActivity.class);
        ListView classes = info.findViewById(R.id.lv_teacher_info_course);
        await(() -> rows(classes) == 2);
        assertEquals("关注12人 | 粉丝860人", ((TextView) info.findViewById(R.id.tv_teacher_info_fans)).getText().toString());
        // Moving to the second tab makes search open with that tab's ID, 2.
        vp.setCurrentItem(1);
        click(a, R.id.tv_teacher_recommend_search);
        TeacherRecommendSearchActivity search = next(a, TeacherRecommendSearchActivity.class);
        assertEquals("2", search.getIntent().getStringExtra("ID"));
        type(search, R.id.et_teacher_search, "Python");
        click(search, R.id.tv_teacher_search_send);
        ListView found = search.findViewById(R.id.lv_teacher_search);
        await(() -> rows(found) == 1);
        assertEquals("李娜", text(found, 0, R.id.tv_lv_teacher_college_name));
    }
}
