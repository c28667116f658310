/*
 * Exercises identity verification in the following flows. The form is opened from the home drawer
 * and shows an existing verification's state and fields. A refused verification is sent again with
 * new photos. The form's checks come in a fixed order. Education and major are picked through
 * their screens. A separate real-name form is reached from the account fragment. userWithAuthen()
 * seeds a fresh user with an isauthen state and a verification row, and photos() drives the
 * ID-card and student-card screens through pickPhoto(). Results are read back from server tables
 * and from values stored through Utils, because the home page copies the verification state from
 * the server.
 */
package com.garmelix.newcampusnetwork.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.ui.fragment.MyAccountFragment;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CertificationTest extends SettingsBase {

    CertificationActivity certification(String phone, String pwd) {
        MainActivity main = login(phone, pwd);
        click(main, R.id.tv_main_menu_real_name);
        CertificationActivity c = go(main, CertificationActivity.class);
        settle(); // the verification on the server fills the form
        return c;
    }

    /** A new user whose verification holds these fields (as "k", "v", ...). */
    JsonObject userWithAuthen(String phone, String isauthen, String... fields) {
        // isauthen selects the state the form shows, as these tests use it: "0" is not yet
        // submitted, "1" is under review after a submission, and "3" is refused.
        JsonObject u = newUser(phone);
        u.addProperty("isauthen", isauthen);
        JsonObject a = new JsonObject();
        a.addProperty("userid", u.get("userid").getAsString());
        // fields alternates keys and values. For example, ("major", "X") adds major=X, and an odd
        // count would throw ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < fields.length; i += 2) {
            a.addProperty(fields[i], fields[i + 1]);
        }
        // The row is added to the table as it is. Unlike newUser's insert, no key column is
        // generated, so the row is found by userid.
        server.table("authens").add(a);
        return a;
    }

    /** Picks front and back photos on IdCardActivity or StudentNumberActivity and confirms. */
    static void photos(Activity a, int front, int back, int sure) throws Exception {
        // Front and back photos are both picked before the confirm button is clicked. The screen
        // finishing afterwards shows that the confirm accepted them.
        click(a, front);
        pickPhoto(a);
        click(a, back);
        pickPhoto(a);
        click(a, sure);
        assertTrue(a.isFinishing());
    }

    @Test
    public void myVerificationAndItsStateAreShown() {
        CertificationActivity c = certification("13800000001", "123456");
        // The state text is awaited because the verification comes from the server after the form
        // opens.
        await(() -> text(c, R.id.tv_certification_post).equals("已通过认证"));
        assertEquals("王小明", text(c, R.id.et_certification_name));
        assertEquals("北京大学", text(c, R.id.tv_certification_writeschool));
        assertEquals("已认证", text(c, R.id.bt_certification_idcardphoto_post));
        assertEquals("认证情况反馈: 资料齐全，审核通过", text(c, R.id.tv_certification_reason));
    }

    @Test
    public void refusedVerificationIsSentAgainWithNewPhotosAndGoesUnderReview() throws Exception {
        // A refused user, with an old front-photo URL and a refusal reason stored. This lets the
        // test check that sending again replaces the photo.
        JsonObject a = userWithAuthen("13700000041", "3", "username", "孙八", "idcard", "110105200001010016",
                "major", "理学-数学类-统计学", "eid", "2", "joindate", "2018-09-01", "account", "1801", "hnum", "5栋101",
                "cardimgz", "http://www.campus.example/FileUpload/authen/old.jpg", "reason", "身份证照片不清晰");
        CertificationActivity c = certification("13700000041", "123456");
        // isauthen "3" shows as the not-passed state, which is what lets the photos be sent again.
        await(() -> text(c, R.id.tv_certification_post).equals("未通过认证"));
        click(c, R.id.bt_certification_idcardphoto_post);
        photos(go(c, IdCardActivity.class), R.id.iv_idcard_zm, R.id.iv_idcard_fm, R.id.tv_id_card_sure);
        click(c, R.id.bt_certification_stucardphoto_post);
        photos(go(c, StudentNumberActivity.class), R.id.iv_student_numberz, R.id.iv_student_numberf, R.id.tv_student_number_sure);
        prompt(c, R.id.tv_certification_post, "提交成功，请等待审核");
        assertTrue(c.isFinishing());
        // The stored verification row must now hold a new front-image URL, plus a student back
        // image it did not have before.
        assertNotEquals("http://www.campus.example/FileUpload/authen/old.jpg", a.get("cardimgz").getAsString());
        assertTrue(a.has("stuimgf"));
        MainActivity main = start(MainActivity.class); // the home page takes the state from the server
        // ISAUTHEN "1" means under review, and the reopened form must show that state.
        await(() -> Utils.getString(main, "ISAUTHEN").equals("1"));
        click(main, R.id.tv_main_menu_real_name);
        CertificationActivity again = go(main, CertificationActivity.class);
        await(() -> text(again, R.id.tv_certification_post).equals("正在审核中"));
    }

    @Test
    public void verificationFormPromptsInOrder() {
        // The seeded user has a major but no education, so choosing a major must first be refused
        // until an education is picked.
        userWithAuthen("13700000042", "0", "major", "理学-数学类-统计学");
        CertificationActivity c = certification("13700000042", "123456");
        await(() -> text(c, R.id.tv_certification_post).equals("提交审核"));
        prompt(c, R.id.tv_certification_writemajor, "请先选择学历");
        prompts(c, R.id.tv_certification_post, "请输入姓名",
                R.id.et_certification_name, "周九", "请输入身份证号",
                R.id.et_certification_idcard, "110105200001010018", "身份证输入格式不正确",
                R.id.et_certification_idcard, "110105200001010016", "请选择时间");
        click(c, R.id.tv_certification_writetime);
        tap(c.getWindow().getDecorView(), "确定");
        // Confirming the date picker at once fills the field with a date of the form yyyy-MM-dd.
        assertTrue(text(c, R.id.tv_certification_writetime).matches("\\d{4}-\\d{2}-\\d{2}"));
        prompts(c, R.id.tv_certification_post, "请填写学号", R.id.et_certification_stunumber, "1901", "请填写宿舍");
    }

    /** Needs getedu.aspx and getmajor.aspx, which the resume part of the server serves. */
    @Test
    public void educationAndMajorArePicked() {
        CertificationActivity c = certification("13800000002", "654321");
        await(() -> text(c, R.id.tv_certification_post).equals("提交审核")); // no verification yet
        // With no verification, the feedback label has nothing after its prefix.
        assertEquals("认证情况反馈: ", text(c, R.id.tv_certification_reason));
        // Retried inside await because the education choices come from the server; until they
        // arrive, confirming the picker leaves the field empty.
        await(() -> {
            click(c, R.id.tv_certification_writeeducation);
            tap(c.getWindow().getDecorView(), "确定");
            return !text(c, R.id.tv_certification_writeeducation).isEmpty();
        });
        click(c, R.id.tv_certification_writemajor);
        // The major screen is started for a result, so the test builds it from the recorded intent
        // and later hands its result back to the form by hand.
        Intent started = shadowOf(c).getNextStartedActivityForResult().intent;
        SelectMajorActivity sel = start(SelectMajorActivity.class, started);
        int[] lists = {R.id.lv_select_major1, R.id.lv_select_major2, R.id.lv_select_major3};
        // Each of the three lists is awaited for its own items, because they load asynchronously,
        // and then its first item is picked.
        for (int id : lists) {
            ListView lv = sel.findViewById(id);
            await(() -> lv.getAdapter().getCount() > 0);
            lv.performItemClick(null, 0, 0);
        }
        click(sel, R.id.tv_select_major_save);
        shadowOf(c).receiveResult(started, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals(text(sel, R.id.tv_select_major), text(c, R.id.tv_certification_writemajor));
        // Three levels joined by dashes give two dashes: split yields 3 parts, and 3 minus 1 is 2.
        assertEquals(2, text(c, R.id.tv_certification_writemajor).split("-").length - 1);
    }

    @Test
    public void realNameFormFromMyAccountChecksAndSends() throws Exception {
        JsonObject u = newUser("13700000043");
        MainActivity main = login("13700000043", "123456");
        await(() -> Utils.getString(main, "ISAUTHEN").equals("0")); // the home page takes it from the server
        MyAccountFragment me = new MyAccountFragment();
        // The account fragment is added by hand over the main content. commitNow makes getView()
        // non-null at once, so its rows can be clicked.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        me.getView().findViewById(R.id.rl_fragment_myaccount_study).performClick();
        // The study entry starts a web page whose URL ends with this user's id.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").endsWith("userid=" + u.get("userid").getAsString()));
        me.getView().findViewById(R.id.rl_fragment_myaccount_certification).performClick();
        RealNameActivity rn = go(main, RealNameActivity.class);
        prompts(rn, R.id.tv_real_name_post, "请输入姓名",
                R.id.et_real_name_name_title, "吴十", "请输入身份证号",
                R.id.et_real_name_idcard_title, "11010520000101001X", "身份证号格式错误",
                R.id.et_real_name_idcard_title, "110105200001010016", "请上传身份证正面照");
        click(rn, R.id.iv_real_name_idcard1);
        pickPhoto(rn);
        prompt(rn, R.id.tv_real_name_post, "请上传身份证反面照");
        click(rn, R.id.iv_real_name_idcard2);
        pickPhoto(rn);
        prompt(rn, R.id.tv_real_name_post, "提交成功，请等待审核");
        // The real-name request must go over HTTPS, and the screen must hand result code 10 back
        // to its caller.
        assertTrue(server.last("/WebAPP/userinfo/authen.aspx").https);
        assertEquals(10, shadowOf(rn).getResultCode());
        // Submitting moves the user's isauthen to "1", under review, and stores the typed name in
        // the verification row.
        assertEquals("1", u.get("isauthen").getAsString());
        assertEquals("吴十", server.first("authens", "userid", u.get("userid").getAsString()).get("username").getAsString());
    }
}
