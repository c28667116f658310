/*
 * Covers the settings screen and the flows it leads to: profile display and logout, the avatar
 * upload, nickname changes, password and phone changes with SMS codes, and feedback with a photo.
 * Each flow logs in, opens its screen through go(), and drives its form with type(), click() and
 * prompt(). It then checks both the test server's stored user and the values the app keeps through
 * Utils. Tests that change a user first create one with newUser(), so the shared fixture users
 * stay as the other tests expect.
 */
package com.garmelix.newcampusnetwork.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends SettingsBase {

    @Test
    public void settingsShowsProfileAndLogOutClearsAll() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // Logging in sets the user id as the push alias, and logout must clear both the alias and
        // the tags.
        assertEquals("1", JPushInterface.getAlias());
        click(main, R.id.tv_main_menu_setting);
        SettingActivity set = go(main, SettingActivity.class);
        assertEquals("小明", text(set, R.id.tv_setting_name));
        assertEquals("13800000001", text(set, R.id.tv_setting_phone));
        click(set, R.id.rl_setting_about);
        AboutActivity about = go(set, AboutActivity.class);
        // The about screen shows the package's own versionName after a fixed prefix.
        assertEquals("版本号 V" + about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName,
                text(about, R.id.tv_about_version));
        click(about, R.id.rl_about_feedback);
        go(about, FeedBackActivity.class);
        // Logout is clicked while the about and feedback screens are still open. Main, settings
        // and about must all finish, leaving the selector screen.
        click(set, R.id.tv_setting_logout);
        go(set, SelectorActivity.class);
        assertEquals("", JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().isEmpty());
        // The LOGIN flag must now read false.
        assertFalse(Utils.getBoolean_False(set, "LOGIN"));
        assertTrue(main.isFinishing() && set.isFinishing() && about.isFinishing());
    }

    @Test
    public void avatarIsReplacedFromGallery() throws Exception {
        JsonObject u = newUser("13700000011");
        SettingActivity set = settings("13700000011", "123456");
        click(set, R.id.rl_setting_photo);
        PreviewPhotoActivity pre = go(set, PreviewPhotoActivity.class);
        click(pre, R.id.iv_previewphoto_select);
        pickPhoto(pre);
        // The upload runs asynchronously, so its toast is awaited. After it, the server's user
        // record holds a .jpg head image.
        await(() -> ShadowToast.showedToast("头像修改成功"));
        assertTrue(u.get("headimg").getAsString().endsWith(".jpg"));
        // PHOTO holds a local file path that must exist on disk, and the drawer's avatar below has
        // to load exactly that path.
        String photo = Utils.getString(pre, "PHOTO");
        assertTrue(new File(photo).exists());
        // the drawer's avatar: the image that Glide's request for it loads
        Object req = start(MainActivity.class).findViewById(R.id.iv_main_menu_photo).getTag();
        // Glide keeps its request in the view's tag. The request's private model field is read by
        // reflection to see what it loads.
        java.lang.reflect.Field model = req.getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(photo, model.get(req));
    }

    @Test
    public void nicknameIsChanged() {
        JsonObject u = newUser("13700000012");
        SettingActivity set = settings("13700000012", "123456");
        click(set, R.id.rl_setting_name);
        ChangeNameActivity cn = go(set, ChangeNameActivity.class);
        prompt(cn, R.id.tv_change_name_save, "请输入用户名");
        // The name is typed with spaces around it on purpose: both the server and the stored
        // NICKNAME must hold the trimmed value.
        type(cn, R.id.et_change_name, " 阿明 ");
        click(cn, R.id.tv_change_name_save);
        // The screen finishing signals that the save went through.
        await(cn::isFinishing);
        assertEquals("阿明", u.get("nickname").getAsString());
        assertEquals("阿明", Utils.getString(cn, "NICKNAME"));
    }

    @Test
    public void passwordIsChangedWithTheCodeSentToThePhone() {
        newUser("13700000013");
        SettingActivity set = settings("13700000013", "123456");
        click(set, R.id.rl_setting_change_pwd);
        ChangePasswordActivity cp = go(set, ChangePasswordActivity.class);
        click(cp, R.id.tv_change_pwd_code);
        // The code button makes the server store a code for this phone, which code() waits for and
        // reads.
        String code = code("13700000013");
        type(cp, R.id.et_change_pwd_pwd, "abc789");
        type(cp, R.id.et_change_pwd_pwd_another, "abc789");
        // wrong() returns 111111 unless the real code is 111111, and 222222 in that case, so this
        // first attempt always fails.
        type(cp, R.id.et_change_pwd_code, wrong(code));
        prompt(cp, R.id.tv_change_pwd_send, "验证码错误");
        type(cp, R.id.et_change_pwd_code, code);
        click(cp, R.id.tv_change_pwd_send);
        // A successful change sends the user to login and closes the settings screen.
        go(cp, LoginActivity.class);
        assertTrue(set.isFinishing());
        // The new password must log in, and a fresh login screen given the old password must show
        // the wrong-credentials toast.
        login("13700000013", "abc789");
        LoginActivity old = start(LoginActivity.class);
        type(old, R.id.et_login_account, "13700000013");
        type(old, R.id.et_login_pwd, "123456");
        prompt(old, R.id.tv_login_login, "账号或密码错误");
    }

    @Test
    public void passwordFormPromptsInOrder() {
        ChangePasswordActivity cp = start(ChangePasswordActivity.class);
        // The mismatch between abc789 and abc780 is reported only after a code is typed. The order
        // is new password, repeat, code, and then the match check.
        prompts(cp, R.id.tv_change_pwd_send, "请输入新密码",
                R.id.et_change_pwd_pwd, "abc789", "请再次输入新密码",
                R.id.et_change_pwd_pwd_another, "abc780", "请输入验证码",
                R.id.et_change_pwd_code, "123456", "新密码设置不正确");
    }

    @Test
    public void phoneIsChangedAfterThePasswordAndTheNewPhonesCode() {
        JsonObject u = newUser("13700000014");
        SettingActivity set = settings("13700000014", "123456");
        click(set, R.id.rl_setting_phone);
        ChangePhoneActivity cp = go(set, ChangePhoneActivity.class);
        // The current password is checked before moving on: 12345 is refused, and the correct one
        // opens the finishing step and closes this one.
        prompts(cp, R.id.tv_change_phone_next, "请输入密码", R.id.et_change_phone_pwd, "12345", "密码输入错误");
        type(cp, R.id.et_change_phone_pwd, "123456");
        click(cp, R.id.tv_change_phone_next);
        ChangePhoneFinishActivity fin = go(cp, ChangePhoneFinishActivity.class);
        assertTrue(cp.isFinishing());
        // The finishing step checks that a new phone is present and well formed before it sends a
        // code, and it requires the code before submitting.
        prompts(fin, R.id.tv_change_phone_finish_code, "请输入手机号",
                R.id.et_change_phone_finish_phone, "1370000", "手机格式不正确");
        type(fin, R.id.et_change_phone_finish_phone, "13700000099");
        prompt(fin, R.id.tv_change_phone_finish_send, "请输入验证码");
        click(fin, R.id.tv_change_phone_finish_code);
        String code = code("13700000099");
        type(fin, R.id.et_change_phone_finish_code, wrong(code));
        prompt(fin, R.id.tv_change_phone_finish_send, "验证码错误");
        type(fin, R.id.et_change_phone_finish_code, code);
        prompt(fin, R.id.tv_change_phone_finish_send, "手机号修改成功");
        // Both the server's user and the saved PHONE take the new number.
        assertEquals("13700000099", u.get("phone").getAsString());
        assertEquals("13700000099", Utils.getString(fin, "PHONE"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command draws: photos are decoded by the native code
    public void feedbackIsSentWithAPhoto() throws Exception {
        MainActivity main = login("13800000002", "654321");
        click(main, R.id.tv_main_menu_feedback);
        FeedBackActivity fb = go(main, FeedBackActivity.class);
        prompt(fb, R.id.tv_feedback_send, "请输入反馈意见");
        GridView grid = fb.findViewById(R.id.gw_feedback_photo);
        // Clicking position 0 of the photo grid opens the photo dialog. The chosen paths come back
        // under SELECTED_PHOTOS, as the picker returns them.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(fb).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(image().getPath());
        shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        // One chosen photo makes the grid count 2, one more than the photos picked.
        assertEquals(2, grid.getAdapter().getCount());
        type(fb, R.id.et_feedback_content, "希望增加夜间模式");
        prompt(fb, R.id.tv_feedback_send, "感谢您的反馈");
        JsonObject f = server.first("feedbacks", "info", "希望增加夜间模式");
        // User 2 is logged in, so the stored feedback carries userid 2 and exactly one uploaded
        // image.
        assertEquals("2", f.get("userid").getAsString());
        assertEquals(1, f.getAsJsonArray("imgs").size());
    }
}
