/*
 * Drives the app's entry and account screens against CampusServer as a user would. The tests cover
 * the one-time guide, the selector, login and the settings it saves, visitor accounts,
 * registration with a school choice and an SMS code, school search, password reset and the
 * registration-success screen. Each test starts screens through AppTest's helpers and waits on the
 * main looper for server replies. It then checks toasts, started intents, saved preferences, and
 * the requests or records the server holds.
 */
package com.garmelix.newcampusnetwork.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.ForgetPasswordActivity;
import com.garmelix.newcampusnetwork.ui.activity.GuidePageActivity;
import com.garmelix.newcampusnetwork.ui.activity.LoginActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.RegisterActivity;
import com.garmelix.newcampusnetwork.ui.activity.RegisterSuccessActivity;
import com.garmelix.newcampusnetwork.ui.activity.SelectCollegeActivity;
import com.garmelix.newcampusnetwork.ui.activity.SelectProvinceActivity;
import com.garmelix.newcampusnetwork.ui.activity.SelectorActivity;
import com.garmelix.newcampusnetwork.ui.activity.SelectorSchoolActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Extends AppTest, so before each test the server is started and the event bus is replaced.
 */
public class StartAndAccountTest extends AppTest {

    @Test
    public void guideOnceThenSelectorThenMainOnceLoggedIn() {
        GuidePageActivity guide = start(GuidePageActivity.class);
        assertEquals(3, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_guide_page)).getAdapter().getCount());
        click(guide, R.id.tv_guide_page_indocator1_jump);
        // Skipping the guide writes GUIDE to the shared config before the next screen opens.
        assertTrue(Utils.getBoolean_False(guide, "GUIDE"));
        next(guide, SelectorActivity.class);
        // The second guide start must hand off to the selector with no click, because GUIDE is now
        // true.
        next(start(GuidePageActivity.class), SelectorActivity.class);
        login("13800000001", "123456");
        // Once a login is saved, the selector forwards to MainActivity by itself.
        next(start(SelectorActivity.class), MainActivity.class);
    }

    @Test
    public void loginSavesTheAccountAndOpensMain() {
        MainActivity main = login("13800000001", "123456");
        // Login stores the user's ids, nickname and wifi mode in the config preferences.
        assertEquals("1", Utils.getString(main, "USERID"));
        assertEquals("1", Utils.getString(main, "SCHOOLID"));
        assertEquals("小明", Utils.getString(main, "NICKNAME"));
        assertEquals("portal", Utils.getString(main, "WIFI_WAY"));
        // The server records, for each request, whether it arrived over HTTPS, and login must.
        assertTrue(server.last("/WebAPP/userinfo/login.aspx").https);
    }

    @Test
    public void hotspotLoginSavesTheWifiUrls() {
        MainActivity main = login("13800000002", "654321");
        // User 2 has a hotspot wifi setup. Its online address is expected as two saved pieces, one
        // ending in '?' and one being '&ip='.
        assertEquals("http://www.campus-portal.example/hotspot/login.aspx", Utils.getString(main, "CITYHOT_LOGIN"));
        assertEquals("http://www.campus-portal.example/hotspot/online.aspx?", Utils.getString(main, "CITYHOT_ONLINE1"));
        assertEquals("&ip=", Utils.getString(main, "CITYHOT_ONLINE2"));
        // Edits the server's stored record in place, so the next login returns an online URL that
        // has no query part.
        JsonObject wifi = server.first("users", "userid", "2").getAsJsonArray("wifidata").get(0).getAsJsonObject();
        String online = wifi.get("cityhot_online").getAsString();
        wifi.addProperty("cityhot_online", "http://www.campus-portal.example/hotspot/online.aspx");
        shadowOf(main).clearNextStartedActivities();
        try {
            assertEquals("", Utils.getString(login("13800000002", "654321"), "CITYHOT_ONLINE1")); // nothing to split
        } finally {
            // Restored in finally, so the record is unchanged even if the assertion fails.
            wifi.addProperty("cityhot_online", online);
        }
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = start(LoginActivity.class);
        // Records the request count, so the test can show that the empty-field refusals never
        // reach the server.
        int sent = server.requests.size();
        click(login, R.id.tv_login_login);
        awaitToast("请输入登录账号");
        type(login, R.id.et_login_account, "13800000001");
        click(login, R.id.tv_login_login);
        awaitToast("请输入登录密码");
        assertEquals(sent, server.requests.size());
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.tv_login_login);
        // A wrong password does reach the server. It is refused with this toast, and no screen
        // opens.
        awaitToast("账号或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void visitorGetsAnAccountAndMain() {
        SelectorActivity selector = start(SelectorActivity.class);
        click(selector, R.id.tv_selector_visitor);
        MainActivity main = next(selector, MainActivity.class);
        // The server marks the account it created for the visitor with tourist=1, and that
        // account's userid must be the one saved.
        JsonObject visitor = server.first("users", "tourist", "1");
        assertEquals(visitor.get("userid").getAsString(), Utils.getString(main, "USERID"));
    }

    @Test
    public void registerWithSchoolAndCodeThenLogIn() {
        // clickOn returns the selector after clicking, so next() can wait for the RegisterActivity
        // it starts.
        RegisterActivity register = next(clickOn(start(SelectorActivity.class), R.id.tv_selector_register), RegisterActivity.class);
        click(register, R.id.tv_temporary_official_agreement);
        assertTrue(next(register, WebviewActivity.class).getIntent().getStringExtra("URL").endsWith("agreement.html"));

        click(register, R.id.tv_official_register_school);
        SelectProvinceActivity province = next(register, SelectProvinceActivity.class);
        ListView cities = province.findViewById(R.id.lv_select_province);
        // The province list loads from the server; three rows must arrive before the second one is
        // picked.
        await(() -> cities.getCount() == 3);
        // Even with a null view, performItemClick reaches the list's item listener with position
        // 1.
        cities.performItemClick(null, 1, 1);
        SelectCollegeActivity college = next(province, SelectCollegeActivity.class);
        ((ListView) college.findViewById(R.id.lv_select_college)).performItemClick(null, 0, 0);
        // Each picker finishes itself. handBack carries its result up the chain, first college to
        // province and then province to register, because Robolectric does not deliver results on
        // its own.
        handBack(college, province);
        handBack(province, register);
        assertEquals("复旦大学", ((TextView) register.findViewById(R.id.tv_official_register_school)).getText().toString());

        type(register, R.id.et_official_register_phone, "13900000009");
        click(register, R.id.tv_official_register_getcode);
        // The code can only be read from the server's codes records after the request has been
        // handled, so the test waits for it.
        await(() -> server.first("codes", "phone", "13900000009") != null);
        String code = server.first("codes", "phone", "13900000009").get("code").getAsString();
        type(register, R.id.et_official_register_pwd, "abc+123");
        ((android.widget.CheckBox) register.findViewById(R.id.check_box_official_register)).setChecked(true);
        // Types a code that is sure to differ from the real one, to get the refusal toast.
        type(register, R.id.et_official_register_code, code.equals("111111") ? "222222" : "111111");
        click(register, R.id.tv_official_register_post);
        awaitToast("验证码错误");
        type(register, R.id.et_official_register_code, code);
        click(register, R.id.tv_official_register_post);
        awaitToast("注册成功");
        // Registration must also go over HTTPS.
        assertTrue(server.last("/WebAPP/userinfo/reg.aspx").https);
        next(register, LoginActivity.class);
        // Logging in with the new account shows that the chosen school, id 3, was stored with it.
        assertEquals("3", Utils.getString(login("13900000009", "abc+123"), "SCHOOLID"));
    }

    @Test
    public void schoolSearchByName() {
        SelectProvinceActivity province = start(SelectProvinceActivity.class);
        // Typing into the search field starts a server lookup, and exactly one match is expected.
        type(province, R.id.et_select_province_search, "同济");
        ListView found = province.findViewById(R.id.lv_search_province);
        await(() -> found.getCount() == 1);
        found.performItemClick(null, 0, 0);
        // Picking a result sets the activity's result intent with the school's id; no screen is
        // started.
        assertEquals("4", shadowOf(province).getResultIntent().getStringExtra("SCHOOLID"));
    }

    @Test
    public void forgottenPasswordOverHttps() {
        // Copies user 2 under a new phone number, so the password change leaves user 2's password
        // as it was.
        JsonObject u = server.first("users", "userid", "2").deepCopy();
        u.addProperty("account", "13700000001");
        u.addProperty("phone", "13700000001");
        server.insert("users", "userid", u);
        ForgetPasswordActivity forget = next(clickOn(start(LoginActivity.class), R.id.tv_login_miss_pwd), ForgetPasswordActivity.class);
        type(forget, R.id.et_forget_pwd_phone, "13700000001");
        click(forget, R.id.tv_forget_pwd_code);
        await(() -> server.first("codes", "phone", "13700000001") != null);
        type(forget, R.id.et_forget_pwd_pwd, "newpass");
        type(forget, R.id.et_forget_pwd_pwd_once, "newpas");
        click(forget, R.id.tv_forget_pwd_send);
        // The mismatch toast is expected while the code field is still empty.
        awaitToast("密码输入不一致");
        type(forget, R.id.et_forget_pwd_pwd_once, "newpass");
        type(forget, R.id.et_forget_pwd_code, server.first("codes", "phone", "13700000001").get("code").getAsString());
        click(forget, R.id.tv_forget_pwd_send);
        awaitToast("密码已修改");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_account, "13700000001");
        type(login, R.id.et_login_pwd, "654321");
        click(login, R.id.tv_login_login);
        // The copy's old password, 654321 from user 2, must now be refused, and the new one must
        // work.
        awaitToast("账号或密码错误");
        login("13700000001", "newpass");
    }

    @Test
    public void registerSuccessAndSchoolSelectorWhenStarted() {
        Intent i = new Intent().putExtra("ACCOUNT", "100001").putExtra("MESSAGE", "注册成功");
        // Starts the screen directly with ACCOUNT and MESSAGE extras; its tip joins them into one
        // line.
        RegisterSuccessActivity success = start(RegisterSuccessActivity.class, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), RegisterSuccessActivity.class));
        assertEquals("注册成功,您的数字账号为:100001", ((TextView) success.findViewById(R.id.tv_register_success_tips)).getText().toString());
        click(success, R.id.tv_register_success_tologin);
        next(success, LoginActivity.class);

        SelectorSchoolActivity school = start(SelectorSchoolActivity.class);
        TagFlowLayout cities = school.findViewById(R.id.fl_selsch_title);
        // The city tags load from the server. The third city is tapped, then the first school
        // under it.
        await(() -> cities.getChildCount() == 3);
        cities.getChildAt(2).performClick();
        ((TagFlowLayout) school.findViewById(R.id.fl_selsch_school)).getChildAt(0).performClick();
        assertEquals("5", shadowOf(school).getResultIntent().getStringExtra("SCHOOLID"));
    }

    /**
     * Clicks and then returns the same activity, so the call can nest inside next().
     */
    private static Activity clickOn(Activity a, int id) {
        click(a, id);
        return a;
    }

    /** Hands the finished activity's result to the one that started it. */
    private static void handBack(Activity from, Activity to) {
        ShadowActivity f = shadowOf(from);
        // The picker must have finished itself, or it has no result to hand back.
        assertTrue(from.isFinishing());
        ShadowActivity.IntentForResult sent = shadowOf(to).getNextStartedActivityForResult();
        // If `to` started nothing for a result, the finished activity's own intent stands as the
        // request. The result code and data are the ones `from` set before finishing.
        shadowOf(to).receiveResult(sent == null ? from.getIntent() : sent.intent, f.getResultCode(), f.getResultIntent());
    }
}
