package com.garmelix.newcampusnetwork.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.webkit.WebView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.garmelix.newcampusnetwork.home.MainScreenTest.opened;
import static com.garmelix.newcampusnetwork.home.MainScreenTest.opens;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTest {

    static AdapterView<?> list(Activity a, int id) {
        return a.findViewById(id);
    }

    static int count(Activity a, int id) {
        return list(a, id).getAdapter().getCount();
    }

    static Intent item(Activity a, int id, int pos, Class<?> cls) {
        list(a, id).performItemClick(null, pos, 0);
        return opened(a, cls);
    }

    static String url(Intent i) {
        return i.getStringExtra("URL");
    }

    /** Home loaded: the grid holds the user's modules. */
    static MainActivity home(String account, String pwd) {
        MainActivity main = login(account, pwd);
        await(() -> count(main, R.id.gw_fragment_home_menu) > 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request screen
        }
        return main;
    }

    @Test
    public void homeLoadsAndRefreshesOnPull() {
        MainActivity main = home("13800000001", "123456");
        assertEquals(7, count(main, R.id.gw_fragment_home_menu));
        assertEquals("勤工俭学", ((com.garmelix.newcampusnetwork.bean.NewHomeBean.MyModularEntity)
                list(main, R.id.gw_fragment_home_menu).getItemAtPosition(0)).getName());
        assertEquals(3, count(main, R.id.mlv_fragment_newhome_kc));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_gw));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_jz));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_zx));
        assertEquals("2", Utils.getString(main, "ISAUTHEN"));
        android.widget.ViewFlipper marquee = main.findViewById(R.id.marqueeView_home_fragment);
        assertEquals(2, marquee.getChildCount());
        JsonObject news = new JsonObject();
        news.addProperty("schoolid", "1");
        news.addProperty("title", "寒假放假通知");
        server.table("headlines").add(news);
        try {
            View refresh = main.findViewById(R.id.refreshLayout_home_fragment);
            long t = SystemClock.uptimeMillis();
            int[] ys = {100, 300, 700, 700};
            int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
            for (int i = 0; i < 4; i++) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
            }
            await(() -> marquee.getChildCount() == 3);
        } finally {
            server.table("headlines").remove(news);
        }
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        MainActivity main = home("13800000001", "123456");
        int grid = R.id.gw_fragment_home_menu;
        item(main, grid, 0, WorkAndStudyActivity.class);
        item(main, grid, 1, EasyStudyActivity.class);
        item(main, grid, 2, SecondMarketActivity.class);
        item(main, grid, 3, LostAndFoundActivity.class);
        assertEquals("http://www.hall-portal.example/wap/home.aspx?userid=1", url(item(main, grid, 4, WebviewActivity.class)));
        list(main, grid).performItemClick(null, 5, 0);
        awaitToast("此功能正在内测中,尽请期待...");
        item(main, grid, 6, HomeMoreActivity.class);
        opens(main, R.id.rl_fragment_newhome_course, EasyStudyActivity.class);
        opens(main, R.id.rl_fragment_newhome_partjob, WorkAndStudyActivity.class);
        opens(main, R.id.iv_fragment_newhome_new, NewsActivity.class);
        String info = "http://www.campus-portal.example/greenSchool/webApp/information.aspx?userid=1";
        assertEquals(info, url(opens(main, R.id.rl_fragment_newhome_zx, WebviewActivity.class)));
        ((android.view.ViewGroup) main.findViewById(R.id.marqueeView_home_fragment)).getChildAt(0).performClick();
        assertEquals(info, url(opened(main, WebviewActivity.class)));
        assertEquals("2", item(main, R.id.mlv_fragment_newhome_jz, 1, WorkAndStudyInfoActivity.class).getStringExtra("ID"));
        assertEquals("http://www.campusapp.example/greenSchool/webApp/yixue/course.aspx?id=1",
                url(item(main, R.id.mlv_fragment_newhome_kc, 0, WebviewActivity.class)));
        assertEquals("http://www.campus-portal.example/greenSchool/webApp/zero.aspx?id=2",
                url(item(main, R.id.mlv_fragment_newhome_zx, 1, WebviewActivity.class)));
        android.view.ViewGroup banner = main.findViewById(R.id.cb_fragment_home_top);
        ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent page = opened(main, WebviewActivity.class);
        WebviewActivity web = start(WebviewActivity.class, page);
        assertEquals("http://www.campus-portal.example/greenSchool/webApp/activity.aspx?id=1",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        Intent noBack = new Intent().putExtra("URL", "http://www.campus-portal.example/greenSchool/webApp/zero.aspx?id=1");
        NoBackWebviewActivity nb = start(NoBackWebviewActivity.class, noBack.setClass(main, NoBackWebviewActivity.class));
        assertEquals(url(noBack), shadowOf((WebView) nb.findViewById(R.id.wv_noback)).getLastLoadedUrl());
    }

    @Test
    public void moreEditsTheHomeGrid() {
        login("13800000002", "654321");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        await(() -> count(main, R.id.gw_fragment_home_menu) == 5);
        Intent i = item(main, R.id.gw_fragment_home_menu, 4, HomeMoreActivity.class);
        c.pause();
        HomeMoreActivity more = start(HomeMoreActivity.class, i);
        await(() -> list(more, R.id.gw_home_more_myapps).getAdapter() != null);
        assertEquals(4, count(more, R.id.gw_home_more_myapps));
        assertEquals(10, count(more, R.id.gw_home_more_moreapps));
        AdapterView<?> mine = list(more, R.id.gw_home_more_myapps);
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_gw_more_myapps_delete).performClick();
        AdapterView<?> others = list(more, R.id.gw_home_more_moreapps);
        others.getAdapter().getView(0, null, others).findViewById(R.id.iv_gw_more_moreapps_add).performClick();
        assertEquals(4, count(more, R.id.gw_home_more_myapps));
        assertEquals(10, count(more, R.id.gw_home_more_moreapps));
        click(more, R.id.tv_home_more_finish);
        awaitToast("保存成功");
        assertTrue(more.isFinishing());
        assertEquals(101, shadowOf(more).getResultCode());
        assertEquals("2,3,8,4", server.first("usermodules", "userid", "2").get("ssids").getAsString());
        c.resume();
        await(() -> "跳蚤市场".equals(((com.garmelix.newcampusnetwork.bean.NewHomeBean.MyModularEntity)
                list(main, R.id.gw_fragment_home_menu).getItemAtPosition(3)).getName()));
    }

    @Test
    public void newsFromTheBell() {
        MainActivity main = home("13800000001", "123456");
        click(main, R.id.iv_fragment_newhome_new);
        NewsActivity n = next(main, NewsActivity.class);
        await(() -> count(n, R.id.lv_fragment_news) == 4);
        com.garmelix.newcampusnetwork.bean.NewsBean.MessageTypeEntity first =
                (com.garmelix.newcampusnetwork.bean.NewsBean.MessageTypeEntity) list(n, R.id.lv_fragment_news).getItemAtPosition(0);
        assertEquals("系统通知", first.getName());
        assertEquals("实名认证已通过", first.getM_title());
        assertEquals("1", first.getNread());
        assertEquals("http://www.school-portal.example/greenSchool/webApp/message/list.aspx?mtid=2&userid=1",
                url(item(n, R.id.lv_fragment_news, 1, WebviewActivity.class)));
    }

    @Test
    public void businessHallServices() {
        MainActivity main = login("13800000001", "123456");
        BusinessHallNativeActivity hall = start(BusinessHallNativeActivity.class);
        android.view.ViewGroup banner = hall.findViewById(R.id.cb_fragment_native_hall);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.getChildAt(0).performClick();
        assertEquals("http://www.hall-portal.example/wap/act.aspx?id=1&userid=1", url(opened(hall, WebviewActivity.class)));
        String home = "http://www.hall-portal.example/wap/home.aspx?userid=1&lnk=";
        assertEquals(home + "recharge.aspx", url(item(hall, R.id.gw_fragment_native_hall, 0, WebviewActivity.class)));
        assertEquals(home + "myorder.aspx", url(item(hall, R.id.gw_fragment_native_hall, 5, WebviewActivity.class)));
        list(hall, R.id.gw_fragment_native_hall).performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bill_query).performClick();
        assertEquals(home + "selorder.aspx", url(opened(hall, WebviewActivity.class)));
    }
}
