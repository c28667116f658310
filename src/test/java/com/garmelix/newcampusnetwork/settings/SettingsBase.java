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
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the settings tests. */
public abstract class SettingsBase extends AppTest {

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

    /** Like next(), but passes over screens started meanwhile by others (MainActivity's permission request). */
    static <T extends Activity> T go(Activity from, Class<T> cls) {
        return open(from, cls).get();
    }

    /** go(), keeping the controller to resume the screen later as the system would on coming back. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent[] i = new Intent[1];
        await(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null && cls.getName().equals(i[0].getComponent().getClassName()));
        return Robolectric.buildActivity(cls, i[0]).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A code that is not this one. */
    static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    String code(String phone) {
        await(() -> server.first("codes", "phone", phone) != null);
        return server.first("codes", "phone", phone).get("code").getAsString();
    }

    /** Clicks, and waits for the toast that the click brings (a late toast of another screen can't hide it). */
    static void prompt(Activity a, int id, String text) {
        ShadowToast.reset();
        click(a, id);
        await(() -> ShadowToast.showedToast(text));
    }

    /** Clicks the button for each prompt in turn; an (id, text) pair before a prompt first types into that field. */
    static void prompts(Activity a, int button, Object... steps) {
        for (int i = 0; i < steps.length; i++) {
            if (steps[i] instanceof Integer) {
                type(a, (Integer) steps[i], (String) steps[++i]);
            } else {
                prompt(a, button, (String) steps[i]);
            }
        }
    }

    /** A small JPEG file, as a photo on the device. */
    static File image() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Answers the photo dialog's "choose" with an image file, as the system picker would. */
    static void pickPhoto(Activity a) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        File f = image();
        Intent started;
        do {
            started = shadowOf(a).getNextStartedActivity();
        } while (!Intent.ACTION_GET_CONTENT.equals(started.getAction()));
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    SettingActivity settings(String phone, String pwd) {
        MainActivity main = login(phone, pwd);
        click(main, R.id.tv_main_menu_setting);
        return go(main, SettingActivity.class);
    }

    /** Clicks the view under root that shows this text (or its clickable parent), e.g. a picker's 确定. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
