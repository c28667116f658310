package com.garmelix.newcampusnetwork.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** Clicks a view; hands back the intent of the screen that it opened. */
    static Intent opens(Activity a, int id, Class<?> cls) {
        click(a, id);
        return opened(a, cls);
    }

    static Intent opened(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Logged in, home data shown, the permission request screen passed over. */
    static MainActivity home(Activity main) {
        await(() -> ((AdapterView<?>) main.findViewById(R.id.gw_fragment_home_menu)).getCount() > 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return (MainActivity) main;
    }

    static void sleep(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Views are not drawn here, so the drawer's slide is stepped by hand. */
    static boolean drawerOpen(Activity main) {
        DrawerLayout dw = main.findViewById(R.id.dw_main);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dw.computeScroll();
        }
        return dw.isDrawerOpen(GravityCompat.START);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsDrawerAndPush() {
        MainActivity main = home(login("13800000001", "123456"));
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(Collections.singleton("1"), JPushInterface.getTags());
        int[] tabs = {R.id.rb_main_state, R.id.rb_main_partjob, R.id.rb_main_easystudy, R.id.rb_main_home};
        for (int i = 0; i < 4; i++) {
            click(main, tabs[i]);
            assertEquals((i + 1) % 4, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        }
        Toolbar tb = main.findViewById(R.id.tb_main);
        for (int i = 0; i < tb.getChildCount(); i++) {
            if (tb.getChildAt(i) instanceof ImageButton) {
                tb.getChildAt(i).performClick();
            }
        }
        assertTrue(drawerOpen(main));
        assertTrue(Utils.getBoolean_False(main, "TIPS_CERTIFICATION"));
        assertEquals("昵称:小明", text(main, R.id.tv_main_menu_nickname));
        assertEquals("账户名:13800000001", text(main, R.id.tv_main_menu_account));
        int[] ids = {R.id.tv_main_menu_money_box, R.id.tv_main_menu_setting, R.id.tv_main_menu_real_name,
                R.id.tv_main_menu_order_manager, R.id.tv_main_menu_my_collect, R.id.tv_main_menu_resume,
                R.id.tv_main_menu_lost_and_found, R.id.tv_main_menu_second_market, R.id.tv_main_menu_partjob,
                R.id.tv_main_menu_feedback};
        Class<?>[] screens = {MoneyBoxActivity.class, SettingActivity.class, CertificationActivity.class,
                OrderManagerActivity.class, MyCollectActivity.class, PersonResumeActivity.class, PersonLSActivity.class,
                IreleaseActivity.class, PartJobManagerActivity.class, FeedBackActivity.class};
        for (int i = 0; i < ids.length; i++) {
            opens(main, ids[i], screens[i]);
        }
        assertEquals("http://www.campusapp.example/greenSchool/webApp/yixue/classList.aspx?userid=1",
                opens(main, R.id.tv_main_menu_study_center, WebviewActivity.class).getStringExtra("URL"));
        ((DrawerLayout) main.findViewById(R.id.dw_main)).closeDrawers();
        assertFalse(drawerOpen(main));
        click(main, R.id.iv_fragment_newhome_photo);
        assertTrue(drawerOpen(main));
    }

    @Test
    public void firstRunTipsShowOnce() {
        MainActivity main = login("13800000001", "123456");
        assertEquals(2, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        assertTrue(Utils.getBoolean_False(main, "TIPS_MAIN"));
        click(main, R.id.rb_main_state);
        assertTrue(Utils.getBoolean_False(main, "TIPS_STATE"));
        MainActivity again = start(MainActivity.class);
        click(again, R.id.rb_main_state);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    static boolean updateOffered() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), "发现新版本")) {
                return true;
            }
        }
        return false;
    }

    static boolean hasText(View v, String text) {
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= hasText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        login("13800000001", "123456");
        await(MainScreenTest::updateOffered);
        ShadowDialog.reset();
        JsonObject newest = server.table("apk").remove(1).getAsJsonObject();
        try {
            start(MainActivity.class);
            sleep(1000);
            assertFalse(updateOffered());
        } finally {
            server.table("apk").add(newest);
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = login("13800000001", "123456");
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitToast("再按一次退出程序...");
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
