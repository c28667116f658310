/*
 * Exercises the resume screens reached from the drawer: the summary, personal info with hobby
 * tags, job intention, work experience, school records and the resume photo. It also covers the
 * education-then-major choice. Section screens are not taken from the running app. They are
 * rebuilt with Robolectric.buildActivity from the intent the resume screen tried to start, and the
 * returned controller lets a test pause the list while an editor runs, then resume it to reload.
 * Photos are supplied by writing a JPEG to the cache directory and returning its file URI as a
 * RESULT_OK result. Outcomes are checked through toasts, adapter counts and the records the
 * `server` object holds or last received.
 */
package com.garmelix.newcampusnetwork.resume;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResumeTest extends AppTest {

    /** Drawer 'resume' → PersonResumeActivity (permissions granted: MainActivity's request then opens nothing). */
    private PersonResumeActivity resume() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        MainActivity main = login("13800000001", "123456");
        click(main, R.id.tv_main_menu_resume);
        return next(main, PersonResumeActivity.class);
    }

    /** From the resume, the section's screen, with its controller (to pause and resume it). */
    private <T extends Activity> ActivityController<T> section(int row, Class<T> cls) {
        PersonResumeActivity resume = resume();
        click(resume, row);
        // Robolectric records the intent instead of starting it. The class check ensures the
        // tapped row leads to the expected screen.
        Intent started = shadowOf(resume).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen begins loading its data at once.
        return Robolectric.buildActivity(cls, started).setup();
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as dialog dismissal or clicks posted by
        // a listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** Opens the picker of the row and confirms its first choice (a date: today). */
    private static void confirmPicker(Activity a, int row) {
        click(a, row);
        ArrayList<View> found = new ArrayList<>();
        // Only the first view reading 确定 is tapped. The picker's untouched default is taken as the
        // choice.
        a.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static void clickItem(AbsListView list, int position) {
        // The real row view is passed, so item listeners that read the clicked view get one.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** In the photo dialog just opened, chooses the gallery and hands back a picked image. */
    private static void pickPhoto(Activity a) throws Exception {
        dialogClick(R.id.choosePhoto);
        IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        File f = new File(a.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 64 by 48 JPEG is enough for the screens to decode, crop and upload.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is matched to the gallery request through asked.intent, as if the user had
        // chosen the file.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void resumeShowsNameIdAndOpensPreviewAndCollege() {
        PersonResumeActivity resume = resume();
        assertEquals("王小明", text(resume, R.id.tv_person_resume_name));
        assertEquals("1", text(resume, R.id.tv_person_resume_id));
        click(resume, R.id.tv_person_resume_yl);
        assertTrue(next(resume, WebviewActivity.class).getIntent().getStringExtra("URL").endsWith("previewResume.html"));
        click(resume, R.id.rl_person_resume_00college);
        ResumeCollegeActivity college = next(resume, ResumeCollegeActivity.class);
        click(college, R.id.tv_resume_college_setting);
        ResumeCollegeSettingActivity setting = next(college, ResumeCollegeSettingActivity.class);
        // The switch is checked against the stored value read before the tap, so the test passes
        // from either starting state.
        boolean open = Utils.getBoolean_False(setting, "RESUME_COLLEGE_OPEN");
        click(setting, R.id.switchButton_resume_college_open);
        assertEquals(!open, Utils.getBoolean_False(setting, "RESUME_COLLEGE_OPEN"));
    }

    @Test
    public void personInfoLoadsAndSavesUpToThreeTags() {
        ResumePersonInfoActivity info = section(R.id.rl_person_resume_info, ResumePersonInfoActivity.class).get();
        // Both the school text and the hobby request are awaited, so the tag pool is complete
        // before the dialog opens.
        await(() -> text(info, R.id.tv_resume_person_info_school).equals("北京大学")
                && server.last("/WebAPP/resume/grxx/gethobby.aspx") != null);
        settle();
        click(info, R.id.rl_resume_person_info_sex);
        dialogClick(R.id.tv_dialog_resume_personinfo_nv);
        click(info, R.id.iv_resume_person_info_interest_add);
        Dialog d = ShadowDialog.getLatestDialog();
        AbsListView pool = d.findViewById(R.id.gw_dialog_interest_noselect);
        AbsListView chosen = d.findViewById(R.id.gw_dialog_interest_select);
        await(() -> pool.getAdapter().getCount() > 0);
        assertEquals(6, pool.getAdapter().getCount()); // the two saved hobbies are not offered again
        // Tapping the pool's last entry moves tags into the chosen list until it holds three.
        while (chosen.getAdapter().getCount() < 3) {
            clickItem(pool, pool.getAdapter().getCount() - 1);
        }
        // A fourth tap is refused with a toast, and the chosen list stays at three.
        clickItem(pool, 0);
        awaitToast("最多添加3个标签");
        dialogClick(R.id.tv_dialog_resume_interest_finish);
        click(info, R.id.tv_resume_person_info_save);
        awaitToast("个人信息已保存");
        JsonObject saved = server.first("resume_info", "userid", "1");
        assertEquals("女", saved.get("sex").getAsString());
        // Hobbies are saved as one comma-separated string, so three tags split into three parts.
        assertEquals(3, saved.get("hobby").getAsString().split(",").length);
    }

    @Test
    public void jobIntentionLoadsAndSaves() {
        JobIntensionActivity job = section(R.id.rl_person_resume_getjob, JobIntensionActivity.class).get();
        // A non-empty status text is the sign that the saved intention has loaded and will not
        // overwrite the edits.
        await(() -> !text(job, R.id.tv_job_intension_qzzt).isEmpty());
        click(job, R.id.rl_job_intension_gzxz);
        // The dialog choice is stored as "全职" in the jobn field.
        dialogClick(R.id.tv_dialog_job_intension_qz);
        confirmPicker(job, R.id.rl_job_intension_gzdd);
        type(job, R.id.et_job_intension_work, "Android开发");
        click(job, R.id.tv_job_intension_save);
        awaitToast("求职意向已保存");
        JsonObject saved = server.first("resume_job", "userid", "1");
        assertEquals("全职", saved.get("jobn").getAsString());
        assertEquals("Android开发", saved.get("expp").getAsString());
        // The place field stores exactly what the picker wrote into the row's text.
        assertEquals(text(job, R.id.tv_job_intension_gzdd), saved.get("joba").getAsString());
    }

    @Test
    public void workExperienceAddShowsOnReturn() {
        ActivityController<WorkExperienceActivity> list = section(R.id.rl_person_resume_work, WorkExperienceActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.smrc_work_experience_list);
        await(() -> rv.getAdapter().getItemCount() > 0);
        int before = rv.getAdapter().getItemCount();
        click(list.get(), R.id.bt_work_experience_add);
        // Pausing the list while the editor runs makes the later resume() call take it through
        // onResume, where it reloads.
        list.pause();
        WorkExperienceEditActivity add = next(list.get(), WorkExperienceEditActivity.class);
        String[] prompts = {"请输入公司名称", "请输入岗位名称", "请选择开始时间", "请选择结束时间", "添加成功"};
        // Each save tap names the first field still empty. After each prompt one field is filled,
        // and the fifth tap succeeds.
        for (int i = 0; i < prompts.length; i++) {
            click(add, R.id.tv_work_experience_edit_save);
            awaitToast(prompts[i]);
            if (i == 0) type(add, R.id.et_work_experience_edit_company_name, "北京云帆网络公司");
            if (i == 1) type(add, R.id.et_work_experience_edit_workname, "前端实习生");
            if (i == 2) confirmPicker(add, R.id.rl_work_experience_edit_start_time);
            if (i == 3) confirmPicker(add, R.id.rl_work_experience_edit_end_time);
        }
        assertTrue(add.isFinishing());
        list.resume();
        await(() -> rv.getAdapter().getItemCount() == before + 1);
    }

    @Test
    public void workExperienceEditAndSwipeDelete() {
        ActivityController<WorkExperienceActivity> list = section(R.id.rl_person_resume_work, WorkExperienceActivity.class);
        RecyclerView rv = list.get().findViewById(R.id.smrc_work_experience_list);
        await(() -> rv.getChildCount() > 0);
        View v = rv.getChildAt(0).findViewById(R.id.tv_recycleview_work_experience_work);
        // The click listener may sit on an ancestor of the title, so the walk climbs parents until
        // it finds one.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        list.pause();
        RevampWorkExperienceActivity edit = next(list.get(), RevampWorkExperienceActivity.class);
        String jeid = edit.getIntent().getStringExtra("ID");
        await(() -> !text(edit, R.id.et_work_experience_edit_company_name).isEmpty());
        // A second copy of the editor tests the toolbar's back action, leaving the first copy free
        // for the edit below.
        RevampWorkExperienceActivity back = start(RevampWorkExperienceActivity.class, edit.getIntent());
        clickNavigation(back, R.id.tb_work_experience_edit);
        assertTrue(back.isFinishing());
        type(edit, R.id.et_work_experience_edit_workname, "测试开发工程师");
        click(edit, R.id.tv_work_experience_edit_save);
        awaitToast("修改成功");
        list.resume();
        // The first row shows the new job name once the resumed list has reloaded from the server.
        await(() -> "测试开发工程师".contentEquals(((TextView) rv.getChildAt(0)
                .findViewById(R.id.tv_recycleview_work_experience_work)).getText()));
        SwipeMenuLayout item = (SwipeMenuLayout) rv.getChildAt(0);
        item.smoothOpenRightMenu(0);
        // computeScroll advances the opening animation, so the right menu's buttons are reachable.
        item.computeScroll();
        ((SwipeMenuView) item.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The first menu button deletes the entry, so the record with that jeid disappears.
        await(() -> server.first("resume_jexp", "jeid", jeid) == null);
    }

    @Test
    public void schoolRecordPostWithPhotoShowsInList() throws Exception {
        ActivityController<SchoolInformationActivity> school = section(R.id.rl_person_resume_school, SchoolInformationActivity.class);
        AbsListView honors = school.get().findViewById(R.id.lv_school_information_honor);
        await(() -> honors.getAdapter().getCount() > 0);
        int before = honors.getAdapter().getCount();
        click(school.get(), R.id.iv_school_information_honor_add);
        school.pause();
        ResumeHonorPostActivity post = next(school.get(), ResumeHonorPostActivity.class);
        click(post, R.id.tv_resume_honor_post_save);
        // Honor posts are checked in order: time first, then honor type.
        awaitToast("请选择获得时间");
        confirmPicker(post, R.id.rl_resume_honor_post_time);
        click(post, R.id.tv_resume_honor_post_save);
        awaitToast("请输入荣誉类型");
        type(post, R.id.et_resume_honor_post_honor, "国家奖学金");
        click(post, R.id.ll_resume_honor_post_upload);
        pickPhoto(post);
        click(post, R.id.tv_resume_honor_post_save);
        awaitToast("添加成功");
        school.resume();
        await(() -> honors.getAdapter().getCount() == before + 1);
        // The stored image path is a full http URL, built by the server from the uploaded photo.
        assertTrue(server.first("school_info", "zs", "国家奖学金").get("imgpath").getAsString().startsWith("http://"));
    }

    @Test
    public void gradePostSendsTheCroppedPhoto() throws Exception {
        SchoolInformationActivity school = section(R.id.rl_person_resume_school, SchoolInformationActivity.class).get();
        click(school, R.id.iv_school_information_grade_add);
        ResumeGradePostActivity post = next(school, ResumeGradePostActivity.class);
        click(post, R.id.rl_resume_grade_post_class);
        dialogClick(R.id.tv_dialog_resume_grade_class1);
        click(post, R.id.ll_resume_grade_post_upload);
        pickPhoto(post);
        click(post, R.id.tv_resume_grade_post_save);
        // Waiting for the screen to finish guarantees the upload request has been sent before it
        // is read.
        await(post::isFinishing);
        // The last request's imgstr field is Base64 image data. Decoding it shows the picked 64 by
        // 48 photo was cropped square.
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(
                server.last("/WebAPP/school/information/add.aspx").get("imgstr"))));
        assertEquals(img.getHeight(), img.getWidth());           // the crop's width and height, both 480
    }

    @Test
    public void schoolRecordEditAndDelete() {
        SchoolInformationActivity school = section(R.id.rl_person_resume_school, SchoolInformationActivity.class).get();
        AbsListView honors = school.findViewById(R.id.lv_school_information_honor);
        await(() -> honors.getAdapter().getCount() > 0);
        clickItem(honors, 0);
        ResumeHonorEditActivity edit = next(school, ResumeHonorEditActivity.class);
        String schid = edit.getIntent().getStringExtra("ID");
        // The loaded time is awaited so the edit changes only the honor text.
        await(() -> !text(edit, R.id.tv_resume_honor_post_time).isEmpty());
        type(edit, R.id.et_resume_honor_post_honor, "校级优秀团员");
        click(edit, R.id.tv_resume_honor_post_save);
        awaitToast("修改成功");
        assertEquals("校级优秀团员", server.first("school_info", "schid", schid).get("zs").getAsString());
        // The delete icon is tapped on a freshly built row view, and the confirmation dialog's
        // positive button then removes the record.
        honors.getAdapter().getView(0, null, honors).findViewById(R.id.iv_listview_resume_school_honor_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> server.first("school_info", "schid", schid) == null);
    }

    @Test
    public void resumePhotoReplacedKeepsServerUrl() throws Exception {
        PersonResumeActivity resume = resume();
        click(resume, R.id.iv_person_resume_head);
        PreviewResumeImgActivity preview = next(resume, PreviewResumeImgActivity.class);
        click(preview, R.id.iv_previewphoto_select);
        pickPhoto(preview);
        awaitToast("上传成功");
        // The locally stored RESUME_IMG equals the server's image path, so the screen keeps the
        // URL it got back.
        assertEquals(server.first("resume_img", "userid", "1").get("imgpath").getAsString(), Utils.getString(preview, "RESUME_IMG"));
    }

    @Test
    public void educationAndMajorHandedBack() {
        EducationBackgroundActivity edu = start(EducationBackgroundActivity.class);
        AbsListView levels = edu.findViewById(R.id.lv_education_background);
        // Four education levels load. Row 1 leads on to the major screen.
        await(() -> levels.getAdapter().getCount() == 4);
        clickItem(levels, 1);
        // peek leaves the request queued, so next() can still find the started
        // SelectMajorActivity.
        IntentForResult asked = shadowOf(edu).peekNextStartedActivityForResult();
        SelectMajorActivity major = next(edu, SelectMajorActivity.class);
        click(major, R.id.tv_select_major_save);
        awaitToast("请选择专业");
        AbsListView l1 = major.findViewById(R.id.lv_select_major1);
        // The three major lists cascade, each filled by the choice in the one before it.
        await(() -> l1.getAdapter().getCount() == 3);
        clickItem(l1, 0);
        clickItem(major.findViewById(R.id.lv_select_major2), 0);
        clickItem(major.findViewById(R.id.lv_select_major3), 1);
        click(major, R.id.tv_select_major_save);
        // Saving ends with result code 30. Delivering it to the education screen makes it return
        // the three levels joined by dashes and finish.
        assertEquals(30, shadowOf(major).getResultCode());
        shadowOf(edu).receiveResult(asked.intent, 30, shadowOf(major).getResultIntent());
        assertEquals("工学-计算机类-软件工程", shadowOf(edu).getResultIntent().getStringExtra("REALNAME"));
        assertTrue(edu.isFinishing());
    }
}
