package com.garmelix.newcampusnetwork.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.NewHomeBean;
import com.garmelix.newcampusnetwork.bean.NewsBean;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.garmelix.newcampusnetwork.home.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends AppTest {

    static AdapterView<?> list(Activity a, int id) {
        return a.findViewById(id);
    }

    static int count(Activity a, int id) {
        return list(a, id).getCount();
    }

    static String module(Activity main, int pos) {
        return ((NewHomeBean.MyModularEntity) list(main, R.id.gw_fragment_home_menu).getItemAtPosition(pos)).getName();
    }

    /** Taps a row; hands back the URL of the page, or the intent's ID. */
    static String item(Activity a, int id, int pos, Class<?> cls) {
        list(a, id).performItemClick(null, pos, 0);
        Intent i = opened(a, cls);
        return i.hasExtra("URL") ? i.getStringExtra("URL") : i.getStringExtra("ID");
    }

    static String loaded(Activity page, int id) {
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void homeLoadsAndRefreshesOnPull() {
        MainActivity main = home(login("13800000001", "123456"));
        assertEquals(7, count(main, R.id.gw_fragment_home_menu));
        assertEquals("勤工俭学", module(main, 0));
        assertEquals(3, count(main, R.id.mlv_fragment_newhome_kc));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_gw));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_jz));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_zx));
        assertEquals("2", Utils.getString(main, "ISAUTHEN"));
        ViewGroup marquee = main.findViewById(R.id.marqueeView_home_fragment);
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
        MainActivity main = home(login("13800000001", "123456"));
        int grid = R.id.gw_fragment_home_menu;
        item(main, grid, 0, WorkAndStudyActivity.class);
        item(main, grid, 1, EasyStudyActivity.class);
        item(main, grid, 2, SecondMarketActivity.class);
        item(main, grid, 3, LostAndFoundActivity.class);
        assertEquals("http://www.hall-portal.example/wap/home.aspx?userid=1", item(main, grid, 4, WebviewActivity.class));
        list(main, grid).performItemClick(null, 5, 0);
        awaitToast("此功能正在内测中,尽请期待...");
        item(main, grid, 6, HomeMoreActivity.class);
        opens(main, R.id.rl_fragment_newhome_course, EasyStudyActivity.class);
        opens(main, R.id.rl_fragment_newhome_partjob, WorkAndStudyActivity.class);
        opens(main, R.id.iv_fragment_newhome_new, NewsActivity.class);
        String info = "http://www.campus-portal.example/greenSchool/webApp/information.aspx?userid=1";
        assertEquals(info, opens(main, R.id.rl_fragment_newhome_zx, WebviewActivity.class).getStringExtra("URL"));
        ((ViewGroup) main.findViewById(R.id.marqueeView_home_fragment)).getChildAt(0).performClick();
        assertEquals(info, opened(main, WebviewActivity.class).getStringExtra("URL"));
        assertEquals("2", item(main, R.id.mlv_fragment_newhome_jz, 1, WorkAndStudyInfoActivity.class));
        assertEquals("http://www.campusapp.example/greenSchool/webApp/yixue/course.aspx?id=1",
                item(main, R.id.mlv_fragment_newhome_kc, 0, WebviewActivity.class));
        assertEquals("http://www.campus-portal.example/greenSchool/webApp/zero.aspx?id=2",
                item(main, R.id.mlv_fragment_newhome_zx, 1, WebviewActivity.class));
        ViewGroup banner = main.findViewById(R.id.cb_fragment_home_top);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        WebviewActivity web = start(WebviewActivity.class, opened(main, WebviewActivity.class));
        assertEquals("http://www.campus-portal.example/greenSchool/webApp/activity.aspx?id=1", loaded(web, R.id.wv_webview));
        Intent noBack = new Intent(main, NoBackWebviewActivity.class).putExtra("URL", "http://www.campus.example/x.aspx");
        assertEquals("http://www.campus.example/x.aspx", loaded(start(NoBackWebviewActivity.class, noBack), R.id.wv_noback));
    }

    @Test
    public void moreEditsTheHomeGrid() {
        login("13800000002", "654321");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home(c.get());
        assertEquals(5, count(main, R.id.gw_fragment_home_menu));
        list(main, R.id.gw_fragment_home_menu).performItemClick(null, 4, 0);
        HomeMoreActivity more = next(main, HomeMoreActivity.class);
        c.pause();
        await(() -> count(more, R.id.gw_home_more_myapps) == 4);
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
        await(() -> "跳蚤市场".equals(module(main, 3)));
    }

    @Test
    public void newsFromTheBell() {
        MainActivity main = home(login("13800000001", "123456"));
        click(main, R.id.iv_fragment_newhome_new);
        NewsActivity news = next(main, NewsActivity.class);
        await(() -> count(news, R.id.lv_fragment_news) == 4);
        NewsBean.MessageTypeEntity first = (NewsBean.MessageTypeEntity) list(news, R.id.lv_fragment_news).getItemAtPosition(0);
        assertEquals("系统通知", first.getName());
        assertEquals("实名认证已通过", first.getM_title());
        assertEquals("1", first.getNread());
        assertEquals("http://www.school-portal.example/greenSchool/webApp/message/list.aspx?mtid=2&userid=1",
                item(news, R.id.lv_fragment_news, 1, WebviewActivity.class));
    }

    @Test
    public void businessHallServices() {
        login("13800000001", "123456");
        BusinessHallNativeActivity hall = start(BusinessHallNativeActivity.class);
        ViewPager pager = (ViewPager) ((ViewGroup) hall.findViewById(R.id.cb_fragment_native_hall)).getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.getChildAt(0).performClick();
        assertEquals("http://www.hall-portal.example/wap/act.aspx?id=1&userid=1", opened(hall, WebviewActivity.class).getStringExtra("URL"));
        String home = "http://www.hall-portal.example/wap/home.aspx?userid=1&lnk=";
        assertEquals(home + "recharge.aspx", item(hall, R.id.gw_fragment_native_hall, 0, WebviewActivity.class));
        assertEquals(home + "myorder.aspx", item(hall, R.id.gw_fragment_native_hall, 5, WebviewActivity.class));
        list(hall, R.id.gw_fragment_native_hall).performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bill_query).performClick();
        assertEquals(home + "selorder.aspx", opened(hall, WebviewActivity.class).getStringExtra("URL"));
    }
}
