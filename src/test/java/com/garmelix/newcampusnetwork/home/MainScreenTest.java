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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    /** Clicks a view and hands back the intent of the screen it opened (not started). */
    static Intent opens(Activity a, int id, Class<?> cls) {
        click(a, id);
        return opened(a, cls);
    }

    static Intent opened(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Lets animations run (views are not drawn here, so scrolling views are stepped by hand). */
    static void settle(View v) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            v.computeScroll();
        }
    }

    static boolean drawerOpen(Activity main) {
        DrawerLayout dw = main.findViewById(R.id.dw_main);
        settle(dw);
        return dw.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void tabsDrawerAndPush() {
        MainActivity main = login("13800000001", "123456");
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(Collections.singleton("1"), JPushInterface.getTags());
        int[] tabs = {R.id.rb_main_state, R.id.rb_main_partjob, R.id.rb_main_easystudy, R.id.rb_main_home};
        for (int i = 0; i < tabs.length; i++) {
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
        assertEquals("昵称:小明", ((TextView) main.findViewById(R.id.tv_main_menu_nickname)).getText().toString());
        assertEquals("账户名:13800000001", ((TextView) main.findViewById(R.id.tv_main_menu_account)).getText().toString());
        opens(main, R.id.tv_main_menu_money_box, MoneyBoxActivity.class);
        opens(main, R.id.tv_main_menu_setting, SettingActivity.class);
        opens(main, R.id.tv_main_menu_real_name, CertificationActivity.class);
        opens(main, R.id.tv_main_menu_order_manager, OrderManagerActivity.class);
        opens(main, R.id.tv_main_menu_my_collect, MyCollectActivity.class);
        opens(main, R.id.tv_main_menu_resume, PersonResumeActivity.class);
        opens(main, R.id.tv_main_menu_lost_and_found, PersonLSActivity.class);
        opens(main, R.id.tv_main_menu_second_market, IreleaseActivity.class);
        opens(main, R.id.tv_main_menu_partjob, PartJobManagerActivity.class);
        opens(main, R.id.tv_main_menu_feedback, FeedBackActivity.class);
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
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertTrue(Utils.getBoolean_False(main, "TIPS_MAIN"));
        click(main, R.id.rb_main_state);
        assertTrue(Utils.getBoolean_False(main, "TIPS_STATE"));
        MainActivity again = start(MainActivity.class);
        click(again, R.id.rb_main_state);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        login("13800000001", "123456");
        await(() -> updateOffered());
        ShadowDialog.reset();
        server.table("apk").remove(1);
        try {
            start(MainActivity.class);
            await(() -> {
                synchronized (server) {
                    return server.requests.stream().filter(r -> r.path.endsWith("getapk.aspx")).count() == 2;
                }
            });
            long end = System.currentTimeMillis() + 500;
            await(() -> System.currentTimeMillis() > end);
            assertFalse(updateOffered());
        } finally {
            server.table("apk").add(com.google.gson.JsonParser.parseString("{\"num\":\"2\"}"));
        }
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
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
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
