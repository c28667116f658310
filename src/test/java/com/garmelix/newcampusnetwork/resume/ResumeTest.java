package com.garmelix.newcampusnetwork.resume;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTest extends AppTest {

    /** Drawer 'resume' → PersonResumeActivity. */
    private PersonResumeActivity resume() {
        // granted, so that MainActivity's permission request starts no screen of its own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.tv_main_menu_resume);
        return next(main, PersonResumeActivity.class);
    }

    /** Like next(), but hands back the controller, so the test can pause and resume the screen. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the time picker of the row and confirms today's date. */
    private static void pickDate(Activity a, int row) {
        click(a, row);
        clickText(a.getWindow().getDecorView(), "确定");
    }

    private static void clickItem(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the photo dialog just opened, chooses the gallery and hands back a picked image. */
    private static void pickPhoto(Activity a) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        File f = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    private JsonObject row(String table, String field, String value) {
        synchronized (server) {
            return server.first(table, field, value);
        }
    }

    private int rows(String table, String userid, String stype) {
        synchronized (server) {
            return server.rows(table, o -> o.get("userid").getAsString().equals(userid)
                    && (stype == null || o.get("stype").getAsString().equals(stype))).size();
        }
    }

    @Test
    public void resumeShowsNameIdAndOpensPreviewAndCollege() {
        PersonResumeActivity resume = resume();
        assertEquals("王小明", ((TextView) resume.findViewById(R.id.tv_person_resume_name)).getText().toString());
        assertEquals("1", ((TextView) resume.findViewById(R.id.tv_person_resume_id)).getText().toString());
        click(resume, R.id.tv_person_resume_yl);
        assertTrue(next(resume, WebviewActivity.class).getIntent().getStringExtra("URL").endsWith("previewResume.html"));
        click(resume, R.id.rl_person_resume_00college);
        ResumeCollegeActivity college = next(resume, ResumeCollegeActivity.class);
        click(college, R.id.tv_resume_college_setting);
        ResumeCollegeSettingActivity setting = next(college, ResumeCollegeSettingActivity.class);
        boolean open = Utils.getBoolean_False(setting, "RESUME_COLLEGE_OPEN");
        click(setting, R.id.switchButton_resume_college_open);
        assertEquals(!open, Utils.getBoolean_False(setting, "RESUME_COLLEGE_OPEN"));
    }

    @Test
    public void personInfoLoadsAndSavesUpToThreeTags() {
        PersonResumeActivity resume = resume();
        click(resume, R.id.rl_person_resume_info);
        ResumePersonInfoActivity info = next(resume, ResumePersonInfoActivity.class);
        await(() -> "北京大学".contentEquals(((TextView) info.findViewById(R.id.tv_resume_person_info_school)).getText())
                && server.last("/WebAPP/resume/grxx/gethobby.aspx") != null);
        click(info, R.id.rl_resume_person_info_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_resume_personinfo_nv).performClick();
        click(info, R.id.iv_resume_person_info_interest_add);
        Dialog d = ShadowDialog.getLatestDialog();
        AbsListView pool = d.findViewById(R.id.gw_dialog_interest_noselect);
        AbsListView chosen = d.findViewById(R.id.gw_dialog_interest_select);
        await(() -> pool.getAdapter().getCount() > 0);
        while (chosen.getAdapter().getCount() < 3) {
            clickItem(pool, pool.getAdapter().getCount() - 1);
        }
        clickItem(pool, 0);
        awaitToast("最多添加3个标签");
        d.findViewById(R.id.tv_dialog_resume_interest_finish).performClick();
        click(info, R.id.tv_resume_person_info_save);
        awaitToast("个人信息已保存");
        JsonObject saved = row("resume_info", "userid", "1");
        assertEquals("女", saved.get("sex").getAsString());
        assertEquals(3, saved.get("hobby").getAsString().split(",").length);
    }

    @Test
    public void jobIntentionLoadsAndSaves() {
        PersonResumeActivity resume = resume();
        click(resume, R.id.rl_person_resume_getjob);
        JobIntensionActivity job = next(resume, JobIntensionActivity.class);
        await(() -> ((TextView) job.findViewById(R.id.tv_job_intension_qzzt)).length() > 0);
        click(job, R.id.rl_job_intension_gzxz);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_job_intension_qz).performClick();
        click(job, R.id.rl_job_intension_gzdd);
        clickText(job.getWindow().getDecorView(), "确定");
        type(job, R.id.et_job_intension_work, "Android开发");
        click(job, R.id.tv_job_intension_save);
        awaitToast("求职意向已保存");
        JsonObject saved = row("resume_job", "userid", "1");
        assertEquals("全职", saved.get("jobn").getAsString());
        assertEquals("Android开发", saved.get("expp").getAsString());
        assertEquals(((TextView) job.findViewById(R.id.tv_job_intension_gzdd)).getText().toString(), saved.get("joba").getAsString());
    }

    @Test
    public void workExperienceAddShowsOnReturn() {
        PersonResumeActivity resume = resume();
        click(resume, R.id.rl_person_resume_work);
        ActivityController<WorkExperienceActivity> list = open(resume, WorkExperienceActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.smrc_work_experience_list);
        await(() -> rv.getAdapter().getItemCount() == rows("resume_jexp", "1", null));
        int before = rv.getAdapter().getItemCount();
        click(list.get(), R.id.bt_work_experience_add);
        list.pause();
        WorkExperienceEditActivity add = next(list.get(), WorkExperienceEditActivity.class);
        type(add, R.id.et_work_experience_edit_company_name, "北京云帆网络公司");
        type(add, R.id.et_work_experience_edit_workname, "前端实习生");
        pickDate(add, R.id.rl_work_experience_edit_start_time);
        pickDate(add, R.id.rl_work_experience_edit_end_time);
        click(add, R.id.tv_work_experience_edit_save);
        awaitToast("添加成功");
        assertTrue(add.isFinishing());
        list.resume();
        await(() -> rv.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void workExperienceEditAndSwipeDelete() {
        PersonResumeActivity resume = resume();
        click(resume, R.id.rl_person_resume_work);
        ActivityController<WorkExperienceActivity> list = open(resume, WorkExperienceActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.smrc_work_experience_list);
        await(() -> rv.getAdapter().getItemCount() > 1 && rv.getChildCount() > 1);
        View v = rv.getChildAt(0).findViewById(R.id.tv_recycleview_work_experience_work);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        list.pause();
        RevampWorkExperienceActivity edit = next(list.get(), RevampWorkExperienceActivity.class);
        String jeid = edit.getIntent().getStringExtra("ID");
        await(() -> ((TextView) edit.findViewById(R.id.et_work_experience_edit_company_name)).length() > 0);
        type(edit, R.id.et_work_experience_edit_workname, "测试开发工程师");
        click(edit, R.id.tv_work_experience_edit_save);
        awaitToast("修改成功");
        list.resume();
        await(() -> "测试开发工程师".contentEquals(((TextView) rv.getChildAt(0)
                .findViewById(R.id.tv_recycleview_work_experience_work)).getText()));
        // swipe the first row open and tap 删除
        SwipeMenuLayout item = (SwipeMenuLayout) rv.getChildAt(0);
        item.smoothOpenRightMenu(0);
        item.computeScroll();
        SwipeMenuView menu = item.findViewById(R.id.swipe_right);
        menu.getChildAt(0).performClick();
        await(() -> row("resume_jexp", "jeid", jeid) == null);
    }

    @Test
    public void schoolRecordPostWithPhotoShowsInList() throws Exception {
        PersonResumeActivity resume = resume();
        click(resume, R.id.rl_person_resume_school);
        ActivityController<SchoolInformationActivity> school = open(resume, SchoolInformationActivity.class);
        AbsListView honors = school.get().findViewById(R.id.lv_school_information_honor);
        await(() -> honors.getAdapter().getCount() == rows("school_info", "1", "zxry"));
        int before = honors.getAdapter().getCount();
        click(school.get(), R.id.iv_school_information_honor_add);
        school.pause();
        ResumeHonorPostActivity post = next(school.get(), ResumeHonorPostActivity.class);
        pickDate(post, R.id.rl_resume_honor_post_time);
        type(post, R.id.et_resume_honor_post_honor, "国家奖学金");
        click(post, R.id.ll_resume_honor_post_upload);
        pickPhoto(post);
        click(post, R.id.tv_resume_honor_post_save);
        awaitToast("添加成功");
        school.resume();
        await(() -> honors.getAdapter().getCount() == before + 1);
        JsonObject added = row("school_info", "zs", "国家奖学金");
        assertTrue(added.get("imgpath").getAsString().startsWith("http://"));
    }

    @Test
    public void schoolRecordEditAndDelete() {
        PersonResumeActivity resume = resume();
        click(resume, R.id.rl_person_resume_school);
        ActivityController<SchoolInformationActivity> school = open(resume, SchoolInformationActivity.class);
        AbsListView honors = school.get().findViewById(R.id.lv_school_information_honor);
        await(() -> honors.getAdapter().getCount() > 1);
        clickItem(honors, 0);
        ResumeHonorEditActivity edit = next(school.get(), ResumeHonorEditActivity.class);
        String schid = edit.getIntent().getStringExtra("ID");
        await(() -> ((TextView) edit.findViewById(R.id.tv_resume_honor_post_time)).length() > 0);
        type(edit, R.id.et_resume_honor_post_honor, "校级优秀团员");
        click(edit, R.id.tv_resume_honor_post_save);
        awaitToast("修改成功");
        assertEquals("校级优秀团员", row("school_info", "schid", schid).get("zs").getAsString());
        // delete the first honour through its confirm dialog
        honors.getAdapter().getView(0, null, honors).findViewById(R.id.iv_listview_resume_school_honor_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> row("school_info", "schid", schid) == null);
    }

    @Test
    public void emptyFieldsShowPromptsInOrder() {
        WorkExperienceEditActivity work = start(WorkExperienceEditActivity.class);
        String[] prompts = {"请输入公司名称", "请输入岗位名称", "请选择开始时间", "请选择结束时间"};
        for (int i = 0; i < prompts.length; i++) {
            click(work, R.id.tv_work_experience_edit_save);
            awaitToast(prompts[i]);
            if (i == 0) type(work, R.id.et_work_experience_edit_company_name, "某公司");
            if (i == 1) type(work, R.id.et_work_experience_edit_workname, "某岗位");
            if (i == 2) pickDate(work, R.id.rl_work_experience_edit_start_time);
        }
        ResumeHonorPostActivity honor = start(ResumeHonorPostActivity.class);
        click(honor, R.id.tv_resume_honor_post_save);
        awaitToast("请选择获得时间");
        pickDate(honor, R.id.rl_resume_honor_post_time);
        click(honor, R.id.tv_resume_honor_post_save);
        awaitToast("请输入荣誉类型");
        ResumeGradePostActivity grade = start(ResumeGradePostActivity.class);
        click(grade, R.id.tv_resume_grade_post_save);
        awaitToast("请选择年级");
        click(grade, R.id.rl_resume_grade_post_class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_resume_grade_class2).performClick();
        click(grade, R.id.tv_resume_grade_post_save);
        awaitToast("请上传成绩单");
        ResumeExperiencePostActivity practice = start(ResumeExperiencePostActivity.class);
        click(practice, R.id.tv_resume_experience_post_save);
        awaitToast("请选择开始时间");
    }

    @Test
    public void resumePhotoReplacedKeepsServerUrl() throws Exception {
        PersonResumeActivity resume = resume();
        click(resume, R.id.iv_person_resume_head);
        PreviewResumeImgActivity preview = next(resume, PreviewResumeImgActivity.class);
        click(preview, R.id.iv_previewphoto_select);
        pickPhoto(preview);
        awaitToast("上传成功");
        assertEquals(row("resume_img", "userid", "1").get("imgpath").getAsString(), Utils.getString(preview, "RESUME_IMG"));
    }

    @Test
    public void educationAndMajorHandedBack() {
        EducationBackgroundActivity edu = start(EducationBackgroundActivity.class);
        AbsListView levels = edu.findViewById(R.id.lv_education_background);
        await(() -> levels.getAdapter().getCount() == 4);
        clickItem(levels, 1);
        ShadowActivity.IntentForResult asked = shadowOf(edu).peekNextStartedActivityForResult();
        SelectMajorActivity major = next(edu, SelectMajorActivity.class);
        click(major, R.id.tv_select_major_save);
        awaitToast("请选择专业");
        AbsListView l1 = major.findViewById(R.id.lv_select_major1);
        await(() -> l1.getAdapter().getCount() == 3);
        clickItem(l1, 0);
        clickItem(major.findViewById(R.id.lv_select_major2), 0);
        clickItem(major.findViewById(R.id.lv_select_major3), 1);
        click(major, R.id.tv_select_major_save);
        assertEquals(30, shadowOf(major).getResultCode());
        assertEquals("工学-计算机类-软件工程", shadowOf(major).getResultIntent().getStringExtra("REALNAME"));
        shadowOf(edu).receiveResult(asked.intent, 30, shadowOf(major).getResultIntent());
        assertEquals("工学-计算机类-软件工程", shadowOf(edu).getResultIntent().getStringExtra("REALNAME"));
        assertTrue(edu.isFinishing());
    }
}
