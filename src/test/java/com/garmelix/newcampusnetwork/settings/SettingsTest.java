package com.garmelix.newcampusnetwork.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /** A new user (a copy of user 1 with its own phone), so that tests that change it leave the shared users alone. */
    JsonObject newUser(String phone) {
        JsonObject u = server.first("users", "userid", "1").deepCopy();
        u.remove("userid");
        u.addProperty("account", phone);
        u.addProperty("phone", phone);
        u.addProperty("nickname", "新人" + phone.substring(7));
        u.addProperty("isauthen", "0");
        return server.insert("users", "userid", u);
    }

    String code(String phone) {
        await(() -> server.first("codes", "phone", phone) != null);
        return server.first("codes", "phone", phone).get("code").getAsString();
    }

    /** Answers the photo dialog's "choose" with an image file, as the system picker would. */
    static void pickPhoto(Activity a) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent started = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void settingsShowsProfileAndLogOutClearsAll() {
        MainActivity main = login("13800000001", "123456");
        assertEquals("1", JPushInterface.getAlias());
        click(main, R.id.tv_main_menu_setting);
        SettingActivity set = next(main, SettingActivity.class);
        assertEquals("小明", ((TextView) set.findViewById(R.id.tv_setting_name)).getText().toString());
        assertEquals("13800000001", ((TextView) set.findViewById(R.id.tv_setting_phone)).getText().toString());
        click(set, R.id.rl_setting_about);
        AboutActivity about = next(set, AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本号 V"));
        click(set, R.id.tv_setting_logout);
        next(set, SelectorActivity.class);
        assertEquals("", JPushInterface.getAlias());
        assertTrue(JPushInterface.getTags().isEmpty());
        assertFalse(Utils.getBoolean_False(set, "LOGIN"));
        assertTrue(main.isFinishing() && set.isFinishing() && about.isFinishing());
    }

    @Test
    public void avatarIsReplacedFromGallery() throws Exception {
        JsonObject u = newUser("13700000011");
        MainActivity main = login("13700000011", "123456");
        click(main, R.id.tv_main_menu_setting);
        SettingActivity set = next(main, SettingActivity.class);
        click(set, R.id.rl_setting_photo);
        PreviewPhotoActivity pre = next(set, PreviewPhotoActivity.class);
        click(pre, R.id.iv_previewphoto_select);
        pickPhoto(pre);
        awaitToast("头像修改成功");
        assertTrue(u.get("headimg").getAsString().endsWith(".jpg"));
        assertTrue(new File(Utils.getString(pre, "PHOTO")).exists());
    }
}
