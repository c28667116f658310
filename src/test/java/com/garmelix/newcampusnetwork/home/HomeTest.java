/*
 * Robolectric tests that drive MainActivity and the screens it opens, starting from a logged-in
 * account: the tabs, the side drawer, first-run tips, the version check, back-to-exit, the home
 * grid and lists, pull-to-refresh, editing the home grid, news, the business hall, and campus
 * portal and hotspot login. Each test logs in first. The static helpers then find list views by
 * id, tap rows, and check the next started activity's class and its URL or ID extra. Tests that
 * change the server's tables (apk, headlines, users) restore them in a finally block, so later
 * tests see the seed data again. Call home before counting or clicking home entries.
 */
package com.garmelix.newcampusnetwork.home;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.net.*;
import android.net.wifi.*;
import android.os.*;
import android.support.v4.view.*;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.*;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main screen, home tab, news, web pages, business hall and campus wifi. */
public class HomeTest extends AppTest {
    /**
     * Account and password pairs. U1 logs in as user id 1 (the push alias and the expected URLs
     * carry userid=1). U2 logs in as user id 2, whose home grid shows five modules instead of
     * seven.
     */
    static final String U1 = "13800000001", P1 = "123456", U2 = "13800000002", P2 = "654321";

    /** Logged in, home data shown, the permission request screen passed over. */
    static MainActivity home(MainActivity main) {
        // The grid only gets items once the home data has come back, so a non-empty grid means the
        // page is loaded. settle then lets the rest of the queued work run.
        await(() -> count(main, R.id.gw_fragment_home_menu) > 0);
        settle();
        // Drops the activities MainActivity started by itself, such as the permission request.
        // Without this, opened() would pop that screen instead of the one the test triggers.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    static Intent opened(Activity a, Class<?> cls) {
        // Pops the oldest unchecked start. If nothing was started, i is null and the next line
        // throws, which fails the test. An intent without a component also fails there.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static Intent opens(Activity a, int id, Class<?> cls) {
        click(a, id);
        return opened(a, cls);
    }

    static AdapterView<?> list(Activity a, int id) {
        // The generic return type casts the view to whatever the caller expects. An id that is not
        // an AdapterView fails at the call site with ClassCastException.
        return a.findViewById(id);
    }

    static int count(Activity a, int id) {
        return list(a, id).getCount();
    }

    /** Taps a row; hands back the page's URL, or else the ID handed on. */
    static String item(Activity a, int id, int pos, Class<?> cls) {
        // The tap passes a null view and id 0, so the list's listener sees only the position.
        list(a, id).performItemClick(null, pos, 0);
        Intent i = opened(a, cls);
        // Web pages carry a URL extra and detail screens carry an ID extra. URL wins if both are
        // present, and null comes back if neither is.
        return i.hasExtra("URL") ? i.getStringExtra("URL") : i.getStringExtra("ID");
    }

    static String module(Activity main, int pos) {
        // Reads the adapter's item at pos, not the row's view, so the grid needs no layout.
        return ((NewHomeBean.MyModularEntity) list(main, R.id.gw_fragment_home_menu).getItemAtPosition(pos)).getName();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void sleep(long ms) {
        // end is fixed once, so await returns only after ms of wall-clock time have passed. The
        // tests use this to wait before asserting that something did not happen.
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Views are not drawn here, so the drawer's slide is stepped by hand. */
    static boolean drawerOpen(Activity main) {
        DrawerLayout dw = main.findViewById(R.id.dw_main);
        // Fifty steps of 20 ms advance the main looper by one second. Each computeScroll moves the
        // drawer's scroller forward, so the open or closed state is final before it is read.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dw.computeScroll();
        }
        return dw.isDrawerOpen(Gravity.START);
    }

    static boolean shows(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and later dismissed are still listed, so isShowing filters
            // them out before the view tree is searched.
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean hasText(View v, String text) {
        // Only exact whole-text matches count. The loop visits every child even after a match,
        // which is harmless because |= keeps the result true.
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().equals(text);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found |= hasText(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    static void grant(String... permissions) {
        // Granting on the application means every later permission check in this test succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void tabsDrawerAndPush() {
        MainActivity main = home(login(U1, P1));
        // After login the push alias and the only tag are both the user id, "1".
        assertEquals("1", JPushInterface.getAlias());
        assertEquals(Collections.singleton("1"), JPushInterface.getTags());
        int[] tabs = {R.id.rb_main_state, R.id.rb_main_partjob, R.id.rb_main_easystudy, R.id.rb_main_home};
        // The tabs are clicked in the order state, part-job, study, home. Tab i should select page
        // (i + 1) % 4, so i = 0 gives page 1 and i = 3 (home) wraps to page 0.
        for (int i = 0; i < 4; i++) {
            click(main, tabs[i]);
            assertEquals((i + 1) % 4, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        }
        clickNavigation(main, R.id.tb_main);
        assertTrue(drawerOpen(main));
        // Opening the drawer saves the certification tip flag.
        assertTrue(Utils.getBoolean_False(main, "TIPS_CERTIFICATION"));
        assertEquals("昵称:小明", text(main, R.id.tv_main_menu_nickname));
        assertEquals("账户名:" + U1, text(main, R.id.tv_main_menu_account));
        // ids and screens are parallel arrays of ten each: the entry at index i must open
        // screens[i].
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
        // The study-center entry opens a web page whose URL carries the user id.
        assertEquals("http://www.campusapp.example/greenSchool/webApp/yixue/classList.aspx?userid=1",
                opens(main, R.id.tv_main_menu_study_center, WebviewActivity.class).getStringExtra("URL"));
        ((DrawerLayout) main.findViewById(R.id.dw_main)).closeDrawers();
        assertFalse(drawerOpen(main));
        // The avatar on the home fragment is a second way to open the drawer.
        click(main, R.id.iv_fragment_newhome_photo);
        assertTrue(drawerOpen(main));
        // Both the down and the up event are sent, because the activity sees a full key press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(drawerOpen(main)); // back closes the drawer and leaves the app open
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstRunTipsShowOnce() {
        MainActivity main = login(U1, P1);
        // On the first run the content frame holds the layout plus the tip overlay, so it has two
        // children, and the TIPS_MAIN flag gets saved.
        assertEquals(2, ((ViewGroup) main.findViewById(android.R.id.content)).getChildCount());
        assertTrue(Utils.getBoolean_False(main, "TIPS_MAIN"));
        click(main, R.id.rb_main_state);
        assertTrue(Utils.getBoolean_False(main, "TIPS_STATE"));
        // In a second MainActivity the tip flags are already saved, so the state tab adds no
        // overlay and the frame keeps one child.
        MainActivity again = start(MainActivity.class);
        click(again, R.id.rb_main_state);
        assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void versionCheckOffersOnlyANewerVersion() {
        // Granted before login so that MainActivity starts with these permissions already held.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        login(U1, P1);
        await(() -> shows("发现新版本"));
        // Clears the dialog record, so the check below sees only dialogs from the second start.
        ShadowDialog.reset();
        // Removes the apk row at index 1. Without it the server should offer nothing newer. The
        // row is put back in finally even if the assertion fails.
        JsonObject newest = server.table("apk").remove(1).getAsJsonObject();
        try {
            start(MainActivity.class);
            // The assertion is about something not appearing, so there is no condition to await. A
            // fixed one-second wait gives the request time to return.
            sleep(1000);
            assertFalse(shows("发现新版本"));
        } finally {
            server.table("apk").add(newest);
        }
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = login(U1, P1);
        // onKeyUp is called directly. The first back press only shows a toast.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitToast("再按一次退出程序...");
        assertFalse(main.isFinishing());
        // A second back press soon after the first finishes the activity.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeLoadsAndRefreshesOnPull() {
        MainActivity main = home(login(U1, P1));
        // Expected counts from the seed data for user 1: 7 modules, 3 courses, 2 shop items, 4
        // part-time jobs and 2 news rows.
        assertEquals(7, count(main, R.id.gw_fragment_home_menu));
        assertEquals("勤工俭学", module(main, 0));
        assertEquals(3, count(main, R.id.mlv_fragment_newhome_kc));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_gw));
        assertEquals(4, count(main, R.id.mlv_fragment_newhome_jz));
        assertEquals(2, count(main, R.id.mlv_fragment_newhome_zx));
        // Loading the home page saves the user's real-name status ("2") locally, and other screens
        // read it from there.
        assertEquals("2", Utils.getString(main, "ISAUTHEN"));
        ViewGroup marquee = main.findViewById(R.id.marqueeView_home_fragment);
        // The marquee has one child per headline of school 1.
        assertEquals(2, marquee.getChildCount());
        // Adds a third headline for school 1, so a successful refresh shows up as a third marquee
        // child. It is removed in finally.
        JsonObject news = new JsonObject();
        news.addProperty("schoolid", "1");
        news.addProperty("title", "寒假放假通知");
        server.table("headlines").add(news);
        try {
            View refresh = main.findViewById(R.id.refreshLayout_home_fragment);
            long t = SystemClock.uptimeMillis();
            // A synthetic pull: down at y = 100, moves to 300 and 700, then up. The events are 10
            // ms apart and share the down time t. The 600-pixel drag downward starts a refresh.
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
        MainActivity main = home(login(U1, P1));
        int grid = R.id.gw_fragment_home_menu;
        // Grid positions follow the user's saved module order. Positions 0 to 3 open native
        // screens.
        item(main, grid, 0, WorkAndStudyActivity.class);
        item(main, grid, 1, EasyStudyActivity.class);
        item(main, grid, 2, SecondMarketActivity.class);
        item(main, grid, 3, LostAndFoundActivity.class);
        assertEquals("http://www.hall-portal.example/wap/home.aspx?userid=1", item(main, grid, 4, WebviewActivity.class));
        // Position 5 opens nothing, only a toast, so item() (which expects a start) cannot be used
        // here.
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
        // The row's item is read before the tap. Looking up the passed ID on the server then
        // proves that the detail screen got this row's ID.
        NewHomeBean.PjobEntity job = (NewHomeBean.PjobEntity) list(main, R.id.mlv_fragment_newhome_jz).getItemAtPosition(1);
        String ptjid = item(main, R.id.mlv_fragment_newhome_jz, 1, WorkAndStudyInfoActivity.class);
        assertEquals(job.getTitle(), server.first("partjobs", "ptjid", ptjid).get("title").getAsString());
        assertEquals("http://www.campusapp.example/greenSchool/webApp/yixue/course.aspx?id=1",
                item(main, R.id.mlv_fragment_newhome_kc, 0, WebviewActivity.class));
        assertEquals("http://www.campus-portal.example/greenSchool/webApp/zero.aspx?id=2",
                item(main, R.id.mlv_fragment_newhome_zx, 1, WebviewActivity.class));
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.cb_fragment_home_top)).getChildAt(0)).getChildAt(0).performClick();
        // The opened intent is actually started, so the check covers the URL the WebView loads,
        // not only the extra.
        WebviewActivity web = start(WebviewActivity.class, opened(main, WebviewActivity.class));
        assertEquals("http://www.campus-portal.example/greenSchool/webApp/activity.aspx?id=1",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
        // NoBackWebviewActivity is started directly with a URL extra and should load exactly that
        // URL.
        Intent noBack = new Intent(main, NoBackWebviewActivity.class).putExtra("URL", "http://www.campus.example/x.aspx");
        assertEquals("http://www.campus.example/x.aspx", shadowOf((WebView) start(NoBackWebviewActivity.class, noBack)
                .findViewById(R.id.wv_noback)).getLastLoadedUrl());
    }

    @Test
    public void moreEditsTheHomeGrid() {
        login(U2, P2);
        // The test builds its own controller so it can pause and resume main. The activity
        // returned by login is left unused.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home(c.get());
        assertEquals(5, count(main, R.id.gw_fragment_home_menu));
        // Position 4 is the last of the five modules and opens HomeMoreActivity.
        list(main, R.id.gw_fragment_home_menu).performItemClick(null, 4, 0);
        HomeMoreActivity more = next(main, HomeMoreActivity.class);
        // main is paused as it would be under the next screen, so that resuming it below reloads
        // the grid.
        c.pause();
        await(() -> count(more, R.id.gw_home_more_myapps) == 4);
        assertEquals(10, count(more, R.id.gw_home_more_moreapps));
        AdapterView<?> mine = list(more, R.id.gw_home_more_myapps);
        // Rows are built straight from the adapter, because nothing is laid out. The delete and
        // add buttons act on the adapter's data, not on a row on screen.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.iv_gw_more_myapps_delete).performClick();
        AdapterView<?> others = list(more, R.id.gw_home_more_moreapps);
        others.getAdapter().getView(0, null, others).findViewById(R.id.iv_gw_more_moreapps_add).performClick();
        click(more, R.id.tv_home_more_finish);
        awaitToast("保存成功");
        assertTrue(more.isFinishing());
        // Result code 101 tells the caller that the grid changed.
        assertEquals(101, shadowOf(more).getResultCode());
        // The saved module order for user 2, after removing the first own module and adding the
        // first other one.
        assertEquals("2,3,8,4", server.first("usermodules", "userid", "2").get("ssids").getAsString());
        // On resume main reloads its grid, and position 3 then shows the newly added module.
        c.resume();
        await(() -> "跳蚤市场".equals(module(main, 3)));
    }

    @Test
    public void newsFromTheBell() {
        MainActivity main = home(login(U1, P1));
        click(main, R.id.iv_fragment_newhome_new);
        NewsActivity news = next(main, NewsActivity.class);
        // Four message types. The first row's fields come from the latest message of that type.
        await(() -> count(news, R.id.lv_fragment_news) == 4);
        NewsBean.MessageTypeEntity first = (NewsBean.MessageTypeEntity) list(news, R.id.lv_fragment_news).getItemAtPosition(0);
        assertEquals("系统通知", first.getName());
        assertEquals("实名认证已通过", first.getM_title());
        assertEquals("1", first.getNread());
        // Each type opens a web list filtered by type id and user id.
        assertEquals("http://www.school-portal.example/greenSchool/webApp/message/list.aspx?mtid=2&userid=1",
                item(news, R.id.lv_fragment_news, 1, WebviewActivity.class));
    }

    @Test
    public void businessHallServices() {
        login(U1, P1);
        BusinessHallNativeActivity hall = start(BusinessHallNativeActivity.class);
        // The banner's ViewPager is the first child of the banner view. Its adapter is set only
        // after the banner data arrives, so the wait checks for null first.
        ViewPager pager = (ViewPager) ((ViewGroup) hall.findViewById(R.id.cb_fragment_native_hall)).getChildAt(0);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.getChildAt(0).performClick();
        assertEquals("http://www.hall-portal.example/wap/act.aspx?id=1&userid=1", opened(hall, WebviewActivity.class).getStringExtra("URL"));
        String home = "http://www.hall-portal.example/wap/home.aspx?userid=1&lnk=";
        // Grid entries open the hall's home page with the target page as the lnk parameter.
        assertEquals(home + "recharge.aspx", item(hall, R.id.gw_fragment_native_hall, 0, WebviewActivity.class));
        assertEquals(home + "myorder.aspx", item(hall, R.id.gw_fragment_native_hall, 5, WebviewActivity.class));
        // Position 1 opens a dialog instead of a page. Its bill-query button leads to the
        // order-query page.
        list(hall, R.id.gw_fragment_native_hall).performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_bill_query).performClick();
        assertEquals(home + "selorder.aspx", opened(hall, WebviewActivity.class).getStringExtra("URL"));
    }

    static void portalAccount(String account, String pwd) {
        // Works on the most recently shown dialog, so the portal login dialog must be the latest
        // one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_campus_login_account)).setText(account);
        ((EditText) d.findViewById(R.id.et_dialog_campus_login_pwd)).setText(pwd);
        d.findViewById(R.id.bt_dialog_login_ok).performClick();
    }

    static void logoutDevice(int id) {
        // Clicks a button on the device-management dialog, which must be the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void portalLoginScanAndLogout() {
        MainActivity main = home(login(U1, P1));
        // iv_main_tel opens the campus screen for this authenticated user. Starting the recorded
        // intent gives the real activity.
        SchoolCampusActivity campus = start(SchoolCampusActivity.class, opens(main, R.id.iv_main_tel, SchoolCampusActivity.class));
        // Going online before portal authentication only shows a toast.
        click(campus, R.id.ll_school_campus_sjsw);
        awaitToast("请先上网认证");
        click(campus, R.id.ll_school_campus_swrz);
        portalAccount("", "");
        awaitToast("请输入上网账号或密码");
        // "net01" fails the account format check. An account in U1's form passes it.
        portalAccount("net01", "x");
        awaitToast("请输入正确的上网账号");
        // A wrong password still saves the account, and the failure is only reported when going
        // online afterwards.
        portalAccount(U1, "wrong");
        assertEquals(U1, Utils.getString(campus, "CAMPUS_ACCOUNT"));
        click(campus, R.id.ll_school_campus_sjsw);
        awaitToast("上网账号或密码错误");
        click(campus, R.id.ll_school_campus_swrz);
        // The correct pair. Going online then reports success.
        portalAccount(U1, "net123456");
        click(campus, R.id.ll_school_campus_sjsw);
        awaitToast("认证成功");
        // With camera and storage granted, the scan button starts CaptureActivity for a result and
        // does not ask for permissions.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(campus, R.id.ll_school_campus_sys);
        Intent scan = shadowOf(campus).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Scan result type 1 with a bare IP and no comma cannot be parsed.
        shadowOf(campus).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "10.2.3.4"));
        awaitToast("解析二维码失败");
        click(campus, R.id.ll_school_campus_sys);
        scan = shadowOf(campus).getNextStartedActivityForResult().intent;
        // "ip,pc" is accepted. The server then gets a portal session for that IP, and the IP is
        // saved locally.
        shadowOf(campus).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "10.2.3.4,pc"));
        await(() -> server.first("portalsessions", "userip", "10.2.3.4") != null);
        assertEquals("10.2.3.4", Utils.getString(campus, "IP"));
        click(campus, R.id.ll_school_campus_sbgl);
        // Logging out the computer deletes the session for that IP.
        logoutDevice(R.id.ll_dialog_campus_logout_computer);
        awaitToast("下线成功");
        assertNull(server.first("portalsessions", "userip", "10.2.3.4"));
        // Logging out the phone removes the remaining session. A second attempt finds no online
        // device.
        logoutDevice(R.id.ll_dialog_campus_logout_phone);
        await(() -> server.table("portalsessions").size() == 0);
        logoutDevice(R.id.ll_dialog_campus_logout_phone);
        awaitToast("该设备不在线");
    }

    @Test
    public void hotspotLoginOnlineCheckAndLogout() throws Exception {
        // U2 is not yet real-name authenticated, so the wifi icon only shows a toast.
        click(home(login(U2, P2)), R.id.iv_main_tel);
        awaitToast("请先实名认证通过后,方可继续操作");
        // A fake wifi connection: SSID CampusNet, a loopback address, and an active, connected
        // Wi-Fi network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CampusNet");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Marks user 2 as authenticated on the server. The status is set back to "0" in finally.
        server.first("users", "userid", "2").addProperty("isauthen", "2");
        try {
            // A new MainActivity fetches the home data again and saves the new status locally.
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = c.get();
            // The connection info is also set on the activity's own WifiManager.
            shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            await(() -> "2".equals(Utils.getString(main, "ISAUTHEN")));
            home(main);
            click(main, R.id.iv_main_tel);
            LoginCityActivity login = next(main, LoginCityActivity.class);
            // The login screen fills in the hotspot account by itself.
            assertEquals("hot0002", text(login, R.id.et_login_city_account));
            // Empty, wrong and correct passwords in turn. Each gives its own toast.
            type(login, R.id.et_login_city_pwd, "");
            click(login, R.id.tv_login_city_login);
            awaitToast("请输入上网密码");
            type(login, R.id.et_login_city_pwd, "bad");
            click(login, R.id.tv_login_city_login);
            awaitToast("登录失败");
            type(login, R.id.et_login_city_pwd, "hotpwd");
            click(login, R.id.tv_login_city_login);
            awaitToast("登录成功");
            // A successful login opens the logout screen.
            LogoutCityActivity logout = next(login, LogoutCityActivity.class);
            click(main, R.id.iv_main_tel); // online now, though the home page has not checked since
            next(main, LogoutCityActivity.class);
            // Resuming re-runs the online check, which switches the wifi icon to the wifiyes
            // drawable.
            c.pause().resume();
            await(() -> shadowOf(((ImageView) main.findViewById(R.id.iv_main_tel)).getDrawable()).getCreatedFromResId() == R.mipmap.wifiyes);
            shadowOf(main).clearNextStartedActivities(); // MainActivity's own permission screens, asked for on resume
            // Starting the login screen while online forwards straight to the logout screen.
            next(start(LoginCityActivity.class), LogoutCityActivity.class);
            // Logging out deletes the hotspot session and returns to the login screen.
            click(logout, R.id.tv_logout_city_logout);
            awaitToast("注销成功");
            next(logout, LoginCityActivity.class);
            assertEquals(0, server.table("hotspotsessions").size());
            // wifi data without an online-check address: the home page and the login screen check nothing
            Utils.saveString(main, "CITYHOT_ONLINE1", "");
            Utils.saveString(main, "CITYHOT_ONLINE2", "");
            // A fresh MainActivity, so the home check runs with the blanked addresses.
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf((WifiManager) again.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            click(home(again), R.id.iv_main_tel);
            next(again, LoginCityActivity.class);
        } finally {
            // Restores user 2's unauthenticated status for the other tests.
            server.first("users", "userid", "2").addProperty("isauthen", "0");
        }
    }
}
