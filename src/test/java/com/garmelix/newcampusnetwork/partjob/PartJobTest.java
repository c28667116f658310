/*
 * Drives the part-time-job screens through Robolectric and checks what the user would see and what
 * the `server` object holds afterwards. The paths covered are the main tab, the home entry, the
 * job detail, the drawer's "my part-time jobs" screen, the profile form and the job-hunting
 * fragment. Each test logs in, taps views by id, waits on a condition, and only then asserts row
 * counts, texts, toasts, started intents or stored records. The helpers at the end turn gestures
 * into plain view calls. They set NumberPicker columns and tap 确定, send synthetic touch sequences
 * to the refresh layout, tap buttons inside adapter rows, and deliver activity results by hand.
 */
package com.garmelix.newcampusnetwork.partjob;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.PartJobBean;
import com.garmelix.newcampusnetwork.bean.PartJobManagerBean;
import com.garmelix.newcampusnetwork.ui.activity.ExpectJobTypeActivity;
import com.garmelix.newcampusnetwork.ui.activity.FreeTimeActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.PartJobManagerActivity;
import com.garmelix.newcampusnetwork.ui.activity.StartPartJobActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyInfoActivity;
import com.garmelix.newcampusnetwork.ui.fragment.FinishPartjobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.JobRecruitmentFragment;
import com.garmelix.newcampusnetwork.ui.fragment.ReceivePartjobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SendPartjobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.UnderWayPartjobFragment;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Part-time jobs, from the main tab, the home page and the drawer, against the stand-in server. */
public class PartJobTest extends AppTest {

    @Test
    public void partTabListsFiltersAndOpensJobs() {
        // The part-time tab shows its list inside MainActivity, so every later lookup searches
        // `main` and no new activity has to be awaited.
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.rb_main_partjob);
        ListView lv = main.findViewById(R.id.lv_work_and_study);
        // The first page has 10 rows. A pull-up appends the next page of 4, so the count must
        // reach exactly 14 and not merely grow.
        awaitRows(lv, 10);
        drag(main.findViewById(R.id.smartrefresh_work_and_study), -300);
        awaitRows(lv, 14);
        click(main, R.id.rl_work_and_study_type);
        // The type picker's first column is set to index 0. The filtered query then returns only 3
        // rows and replaces the paged list.
        pick(main, 0);
        awaitRows(lv, 3);
        click(main, R.id.rl_work_and_study_time);
        // The date picker's three columns are year, month and day in that order. Only one job
        // matches that date, and its title is checked next.
        pick(main, 2027, 2, 10);
        awaitRows(lv, 1);
        assertEquals("小学作文辅导", ((PartJobBean.ListEntity) lv.getAdapter().getItem(0)).getTitle());
        // Reset drops every filter and reloads page one, so the count falls back to 10.
        click(main, R.id.tv_work_and_study_reset);
        awaitRows(lv, 10);
        drag(main.findViewById(R.id.smartrefresh_work_and_study), -300); // after a filter, paging starts again at page 2
        awaitRows(lv, 14);
        click(main, R.id.rl_work_and_study_address);
        // Each of the three address columns is set to its first entry. The label checked below
        // shows the city and district joined by a dash.
        pick(main, 0, 0, 0);
        awaitRows(lv, 3);
        // Typing the keyword narrows the address-filtered 3 rows to 1, so search and address
        // filter combine rather than replace each other.
        type(main, R.id.et_work_and_study_search, "家教");
        awaitRows(lv, 1);
        assertEquals("济南市-历下区", text(main, R.id.tv_work_and_study_address));
        // The click passes a null view. Row 0 still yields job id "5", so the "ID" extra comes
        // from the row's data, not from its position.
        lv.performItemClick(null, 0, 0);
        assertEquals("5", next(main, WorkAndStudyInfoActivity.class).getIntent().getStringExtra("ID"));
        click(main, R.id.iv_work_and_study_to_part);
        next(main, PartJobManagerActivity.class);
    }

    @Test
    public void homeWorkAndStudyPagesRefreshesAndOpensJobs() {
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.rl_fragment_newhome_partjob);
        // The home entry starts a separate WorkAndStudyActivity holding its own copy of the list,
        // unlike the tab.
        WorkAndStudyActivity ws = next(main, WorkAndStudyActivity.class);
        ListView lv = ws.findViewById(R.id.lv_work_and_study);
        awaitRows(lv, 10);
        View refresh = ws.findViewById(R.id.smartrefresh_work_and_study);
        drag(refresh, -300);
        awaitRows(lv, 14);
        // A pull-down refreshes, so the 4 appended rows are discarded and only page one's 10
        // remain.
        drag(refresh, 300);
        awaitRows(lv, 10);
        lv.performItemClick(null, 1, 1);
        assertEquals("2", next(ws, WorkAndStudyInfoActivity.class).getIntent().getStringExtra("ID"));
        click(ws, R.id.iv_work_and_study_to_part);
        next(ws, PartJobManagerActivity.class);
    }

    @Test
    public void jobInfoAppliesOnceAndDials() {
        // The second account is used because the check at the end of this test needs a job this
        // user has not yet applied to.
        MainActivity main = login("13800000002", "654321");
        click(main, R.id.rb_main_partjob);
        ListView lv = main.findViewById(R.id.lv_work_and_study);
        awaitRows(lv, 10);
        lv.performItemClick(null, 6, 6);
        WorkAndStudyInfoActivity info = next(main, WorkAndStudyInfoActivity.class);
        // The apply count is awaited as the sign that the detail has loaded before any text is
        // read.
        await(() -> text(info, R.id.tv_fragment_prtjob_info_apply_count).equals("已报名0人"));
        assertEquals("展会礼仪接待", text(info, R.id.tv_fragment_prtjob_info_title));
        assertEquals("我要报名", text(info, R.id.btb_fragment_prtjob_info_apply));
        prompt(info, R.id.btb_fragment_prtjob_info_apply, "报名成功");
        assertEquals("已报名", text(info, R.id.btb_fragment_prtjob_info_apply));
        // The application is looked up by user 2 and job 7. Row 6 of the list is therefore job 7,
        // and its new record carries state "td".
        assertEquals("td", str(server.first("partjob_recs", a -> str(a, "userid").equals("2") && str(a, "ptjid").equals("7")), "sta"));
        // A second tap only gives the already-applied toast. The button's text alone does not stop
        // the request.
        prompt(info, R.id.btb_fragment_prtjob_info_apply, "您已报名该兼职");
        click(info, R.id.btb_fragment_prtjob_info_tell);
        // The call button starts a dial intent instead of calling. Its tel: URI carries the job's
        // contact number.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86000007", dial.getData().toString());
    }

    @Test
    public void managerShowsCardListsByStateAndMovesApplications() {
        PartJobManagerActivity m = manager("13800000001", "123456");
        // The card is awaited because it fills in from a request. Its three texts come from the
        // saved profile of account 1.
        await(() -> card(m).equals("王小明 期望薪资:20~30元/小时 空闲时间:周六,周日"));
        ListView sent = list(m, SendPartjobFragment.class);
        awaitRows(sent, 2);
        sent.performItemClick(null, 1, 1);
        assertEquals("2", next(m, WorkAndStudyInfoActivity.class).getIntent().getStringExtra("ID"));
        // Cancelling row 0 leaves 1 row in the sent list and changes that application's state to
        // "qx".
        assertEquals("qx", rowButton(sent, 0, R.id.bt_lv_partjob_manager_send_cancle, 1));
        ListView received = list(m, ReceivePartjobFragment.class);
        awaitRows(received, 2);
        // Rejecting the second received row leaves one row, and its record's state becomes "jj".
        assertEquals("jj", rowButton(received, 1, R.id.bt_lv_partjob_manager_receiver_reject, 1));
        // Accepting the remaining row empties the list. Its state "jxz" is the one the under-way
        // page lists next.
        assertEquals("jxz", rowButton(received, 0, R.id.bt_lv_partjob_manager_receiver_ok, 0));
        ((ViewPager) m.findViewById(R.id.vp_partjob_manager)).setCurrentItem(2);
        ListView underWay = list(m, UnderWayPartjobFragment.class);
        awaitRows(underWay, 2); // the one just accepted is now under way
        // Under-way rows reuse the sent list's cancel button id. Cancelling one leaves 1 row and
        // sets "qx" as on the sent page.
        assertEquals("qx", rowButton(underWay, 0, R.id.bt_lv_partjob_manager_send_cancle, 1));
    }

    @Test
    public void finishedJobReviewsItsCompany() {
        // Page index 3 of the manager pager is the finished list. Its fragment only gets a view
        // once it is the current page or next to it.
        PartJobManagerActivity m = manager("13800000001", "123456");
        ((ViewPager) m.findViewById(R.id.vp_partjob_manager)).setCurrentItem(3);
        ListView finished = list(m, FinishPartjobFragment.class);
        awaitRows(finished, 2);
        finished.performItemClick(null, 1, 1);
        WorkAndStudyInfoActivity info = next(m, WorkAndStudyInfoActivity.class);
        // A finished job opens on the company page (index 1) instead of the job page, and its
        // apply button is hidden.
        assertEquals(1, ((ViewPager) info.findViewById(R.id.vp_work_and_study_info)).getCurrentItem());
        await(() -> text(info, R.id.tv_fragment_company_info_title).equals("启明教育咨询有限公司"));
        awaitRows(info.findViewById(R.id.lv_fragment_company_info), 2);
        assertEquals(View.GONE, info.findViewById(R.id.btb_fragment_prtjob_info_apply).getVisibility());
        // The review is checked in order: empty text first, then a missing rating, and only then
        // sent.
        prompt(info, R.id.bt_fragment_company_info_send, "请输入评价内容");
        type(info, R.id.et_fragment_company_info_evaluate, "安排合理，按时结算");
        prompt(info, R.id.bt_fragment_company_info_send, "请选择评价等级");
        ((RatingBar) info.findViewById(R.id.rb_fragment_company_info)).setRating(4);
        prompt(info, R.id.bt_fragment_company_info_send, "评价成功");
        assertTrue(info.isFinishing());
        // The rating of 4 is stored as "4.0", the float's text form, alongside job 12 and company
        // 1.
        assertEquals("4.0 12 1", fields(server.first("partjob_reviews", "pjinfo", "安排合理，按时结算"), "star", "ptjid", "comid"));
    }

    @Test
    public void jobProfilePromptsInOrderTakesPickersAndChoicesAndSaves() {
        PartJobManagerActivity m = manager("13800000002", "654321");
        click(m, R.id.bt_partjob_manager_see);
        StartPartJobActivity sp = next(m, StartPartJobActivity.class);
        // The phone field is prefilled from the account and the school from the user, so the form
        // waits on these.
        await(() -> text(sp, R.id.et_start_partjob_expext_phone).equals("13800000002"));
        assertEquals("复旦大学", text(sp, R.id.tv_start_partjob_expext_school));
        // One send view serves every step. Each tap reports only the first field still missing, in
        // the form's fixed order.
        int send = R.id.tv_start_partjob_expect_send;
        prompt(sp, send, "请输入姓名");
        type(sp, R.id.et_start_partjob_expext_name, "李华");
        prompt(sp, send, "请输入年龄");
        type(sp, R.id.et_start_partjob_expext_age, "21");
        prompt(sp, send, "请选择性别");
        click(sp, R.id.rl_start_partjob_expext_sex);
        pick(sp, 1);
        // Clearing the prefilled phone shows that the phone check follows the sex check.
        type(sp, R.id.et_start_partjob_expext_phone, "");
        prompt(sp, send, "请输入手机号");
        type(sp, R.id.et_start_partjob_expext_phone, "13800000002");
        prompt(sp, send, "请输入职业技能");
        type(sp, R.id.et_start_partjob_expext_skill, "会弹钢琴");
        prompt(sp, send, "请选择期望职位");
        click(sp, R.id.rl_start_partjob_expext_partjob);
        ExpectJobTypeActivity ex = next(sp, ExpectJobTypeActivity.class);
        // Saving with nothing chosen is refused before any job category is picked.
        prompt(ex, R.id.tv_expect_job_type_save, "请选择期望职位");
        ListView one = ex.findViewById(R.id.list_one), two = ex.findViewById(R.id.list_two);
        awaitRows(one, 4);
        // The first list holds the categories and the second holds the jobs of the tapped
        // category. Two jobs are chosen from category 0.
        one.performItemClick(null, 0, 0);
        two.performItemClick(null, 0, 0);
        two.performItemClick(null, 2, 2);
        click(ex, R.id.tv_expect_job_type_save);
        // The chooser was started for a result, so its result must be delivered by hand before the
        // form shows the two chosen jobs.
        handBack(sp, ex);
        assertEquals(2, ((GridView) sp.findViewById(R.id.gw_start_partjob_expext_job)).getAdapter().getCount());
        prompt(sp, send, "请输入选择期望薪资");
        click(sp, R.id.rl_start_partjob_expext_money);
        // Salary index 2 is the "20~30元/小时" range, as the stored qwxz value below shows.
        pick(sp, 2);
        prompt(sp, send, "请选择空闲时间");
        click(sp, R.id.rl_start_partjob_expext_time);
        FreeTimeActivity ft = next(sp, FreeTimeActivity.class);
        prompt(ft, R.id.tv_free_time_save, "请选择正确的空闲时间");
        ListView days = ft.findViewById(R.id.lv_free_time);
        // Positions 5 and 6 of the weekday list are saved as "周六,周日".
        days.performItemClick(null, 5, 5);
        days.performItemClick(null, 6, 6);
        click(ft, R.id.tv_free_time_save);
        handBack(sp, ft);
        // Each pair is a row id and the index set in its one-column picker. These rows are not
        // checked by the prompts.
        int[][] pickers = {{R.id.rl_start_partjob_expext_allow, 0}, {R.id.rl_start_partjob_expext_health, 1},
                {R.id.rl_start_partjob_expext_educate, 2}};
        for (int[] p : pickers) {
            click(sp, p[0]);
            pick(sp, p[1]);
        }
        prompt(sp, send, "简历保存成功");
        // The stored qwjz value, "家教,作业辅导,", keeps a comma after the last job. The string
        // therefore shows a comma before the salary.
        assertEquals("李华 女 本科 家教,作业辅导, 20~30元/小时 周六,周日 无 是", fields(server.first("partjob_resumes", "userid", "2"),
                "name", "sex", "xl", "qwjz", "qwxz", "kxsj", "jkz", "iswed"));
        // Returning the closed form to the manager reloads the card with the new name.
        handBack(m, sp);
        assertEquals("李华 期望薪资:20~30元/小时 空闲时间:周六,周日", card(m));
    }

    @Test
    public void jobHuntingListsTheSchoolsPostsByPage() {
        // The school id is saved before the fragment is added, so the list it loads is the one for
        // school 1.
        Utils.saveString(RuntimeEnvironment.getApplication(), "SCHOOLID", "1");
        FragmentActivity host = start(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new JobRecruitmentFragment()).commitNow();
        ListView lv = host.findViewById(R.id.rcv_job_recruitment);
        awaitRows(lv, 10);
        drag(host.findViewById(R.id.refreshLayout_job_recruitment_fragment), -300);
        // The second page adds only one post, 11 in all.
        awaitRows(lv, 11);
    }

    // ---- helpers ----

    /** Logs in and opens "my part-time jobs" from the drawer. */
    static PartJobManagerActivity manager(String account, String pwd) {
        MainActivity main = login(account, pwd);
        click(main, R.id.tv_main_menu_partjob);
        return next(main, PartJobManagerActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view and waits for this toast. */
    static void prompt(Activity a, int id, String toast) {
        // Toasts are cleared first, so one already shown with the same text cannot satisfy the
        // wait.
        ShadowToast.reset();
        click(a, id);
        awaitToast(toast);
    }

    /** Hands the result of a finished activity back to the one that started it for a result. */
    static void handBack(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        // Robolectric matches the first argument against the intents started for a result to
        // recover the request code. That is why the finished activity's own intent is passed.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        await(() -> true);
    }

    /** The list of the pager's fragment of this class, once it is there. */
    static ListView list(FragmentActivity a, Class<? extends Fragment> cls) {
        // A one-element array lets the lambda store the fragment it finds. The loop keeps the last
        // matching fragment that has a view.
        Fragment[] found = new Fragment[1];
        await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // All four manager fragments use the same list id, so one lookup serves each page.
        return found[0].getView().findViewById(R.id.lv_easystudy_synthesis);
    }

    /** Taps a button of a row, waits for the row to leave the list, and gives its application's new state. */
    String rowButton(ListView lv, int row, int button, int rowsLeft) {
        // The pcid is read before the tap because the row leaves the adapter afterwards.
        String pcid = ((PartJobManagerBean.ListEntity) lv.getAdapter().getItem(row)).getPcid();
        // getView with no recycled view builds a row for this position, and its button is tapped
        // without the list laying the row out.
        lv.getAdapter().getView(row, null, lv).findViewById(button).performClick();
        awaitRows(lv, rowsLeft);
        return str(server.first("partjob_recs", "pcid", pcid), "sta");
    }

    static String str(JsonObject o, String field) {
        // Gson returns null for an absent field, so a missing name fails here with a
        // NullPointerException.
        return o.get(field).getAsString();
    }

    static String fields(JsonObject o, String... names) {
        List<String> values = new ArrayList<>();
        for (String n : names) {
            values.add(str(o, n));
        }
        // Values are joined by single spaces in the order asked. For example, star, ptjid and
        // comid give "4.0 12 1".
        return String.join(" ", values);
    }

    /** The job-seeker card of "my part-time jobs": name, pay, free time. */
    static String card(Activity m) {
        return text(m, R.id.tv_partjob_manager_name) + " " + text(m, R.id.tv_partjob_manager_money) + " "
                + text(m, R.id.tv_partjob_manager_time);
    }

    static void awaitRows(AbsListView lv, int n) {
        // The count must equal n exactly, so a list that overshoots keeps the wait from
        // succeeding.
        await(() -> lv.getAdapter().getCount() == n);
    }

    /** Turns the columns of the open picker to these values (the first column first) and taps 确定. */
    static void pick(Activity a, int... values) {
        List<View> all = new ArrayList<>();
        // Collects every view of the window depth-first, so pickers are met in layout order, left
        // column first.
        views(a.getWindow().getDecorView(), all);
        int i = 0;
        for (View v : all) {
            // Extra values are ignored and pickers beyond the values keep their current value.
            if (v instanceof NumberPicker && i < values.length) {
                NumberPicker p = (NumberPicker) v;
                int old = p.getValue();
                p.setValue(values[i++]);
                // setValue does not fire the change listener, so it is called by hand with the old
                // and new values as a user's scroll would.
                if (shadowOf(p).getOnValueChangeListener() != null) {
                    shadowOf(p).getOnValueChangeListener().onValueChange(p, old, p.getValue());
                }
            }
        }
        for (View v : all) {
            // Every TextView reading 确定 is tapped. The pickers are set first so the confirmation
            // reads their new values.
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
        settle();
        // The child is moved to its top or end first, because the layout only starts refresh or
        // load-more at that edge.
        View content = ((ViewGroup) layout).getChildAt(0); // at the top to refresh, at the end to load more
        if (content instanceof ListView) {
            ((ListView) content).setSelection(dy > 0 ? 0 : ((ListView) content).getCount() - 1);
        } else {
            ((ScrollView) content).fullScroll(dy > 0 ? View.FOCUS_UP : View.FOCUS_DOWN);
        }
        await(() -> true);
        long t = SystemClock.uptimeMillis();
        // A pull-down starts near the top at y 10 and a pull-up low at y 400. For dy -300, the
        // moves go 400 to 250 to 100, then lift at 100.
        float y = dy > 0 ? 10 : 400;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }
}
