package com.garmelix.newcampusnetwork.college;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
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
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.garmelix.newcampusnetwork.study.EasyStudyTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollegeTest extends AppTest {

    static Intent extras(Class<?> cls, String... kv) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    /** The text of view `id` in item `pos` of an adapter view. */
    static String text(AbsListView list, int pos, int id) {
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    static void tap(AbsListView list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void collegePageModulesAndMoreSavesAndReloads() {
        login("13800000002", "654321");
        QingCollegeActivity college = start(QingCollegeActivity.class);
        GridView grid = college.findViewById(R.id.gw_fragment_qing_college);
        ListView list = college.findViewById(R.id.lv_fragment_qing_college);
        await(() -> rows(grid) == 3);
        assertEquals(20, rows(list));
        assertEquals("华夏银行分行", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_rcv_qing_company_name)).getText());
        tap(grid, 2);                                             // 更多
        CollegeMoreActivity more = next(college, CollegeMoreActivity.class);
        GridView mine = more.findViewById(R.id.gw_home_more_myapps);
        GridView others = more.findViewById(R.id.gw_home_more_moreapps);
        await(() -> rows(mine) == 2 && rows(others) == 4);
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_gw_more_myapps_delete).performClick();
        others.getAdapter().getView(3, null, others).findViewById(R.id.iv_gw_more_moreapps_add).performClick();
        click(more, R.id.tv_home_more_finish);
        awaitToast("保存成功");
        assertEquals("2,6", server.first("college_mymods", "userid", "2").get("ssids").getAsString());
        ShadowActivity sm = shadowOf(more);
        assertEquals(101, sm.getResultCode());
        shadowOf(college).receiveResult(more.getIntent(), sm.getResultCode(), sm.getResultIntent());
        await(() -> text(grid, 1, R.id.tv_gw_home_up).equals("留学咨询"));
        tap(grid, 0);                                             // 职业课堂
        assertEquals("2", next(college, CourseListActivity.class).getIntent().getStringExtra("ID"));
    }

    @Test
    public void courseListOpensTheScreenOfEachKind() {
        CourseListActivity a = start(CourseListActivity.class, extras(CourseListActivity.class, "ID", "2"));
        ListView lv = a.findViewById(R.id.lv_course_list);
        await(() -> rows(lv) == 3);
        assertEquals("自由学习", text(lv, 0, R.id.tv_lv_course_list));
        tap(lv, 0);
        next(a, EasyStudyActivity.class);
        tap(lv, 1);
        Intent course = next(a, QingCourseActivity.class).getIntent();
        assertEquals("职场技能/22", course.getStringExtra("FLAG") + "/" + course.getStringExtra("ID"));
        CourseListActivity b = start(CourseListActivity.class, extras(CourseListActivity.class, "ID", "1"));
        ListView lv2 = b.findViewById(R.id.lv_course_list);
        await(() -> rows(lv2) == 3);
        tap(lv2, 0);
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
        await(() -> rows(list) == 4 && rows(drawer) == 3);
        click(a, R.id.iv_qing_company_menu);
        GridView sub = drawer.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mg_rec_qing_company_drawer);
        tap(sub, 1);                                              // 互联网 / 电子商务
        await(() -> rows(list) == 2);
        assertEquals("112", server.last("/WebAPP/college/getdata.aspx").get("sssid"));
        assertEquals("互联网/电子商务", ((TextView) a.findViewById(R.id.tv_qing_company_name)).getText().toString());
        drawer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_rec_qing_company_drawer_title).performClick();
        await(() -> "12".equals(server.last("/WebAPP/college/getdata.aspx").get("ssid")) && rows(list) == 2);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();  // 华夏银行分行
        QingCompanyWorkActivity work = next(a, QingCompanyWorkActivity.class);
        ListView jobs = work.findViewById(R.id.lv_qing_company_work);
        await(() -> rows(jobs) == 1);
        assertEquals("柜员", text(jobs, 0, R.id.tv_lv_qing_company_work_title));
        tap(jobs, 0);
        next(work, WebviewActivity.class);
    }
}
