package com.garmelix.newcampusnetwork.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.*;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import static com.garmelix.newcampusnetwork.home.MainScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CampusWifiTest extends AppTest {

    static void portalAccount(String account, String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_campus_login_account)).setText(account);
        ((EditText) d.findViewById(R.id.et_dialog_campus_login_pwd)).setText(pwd);
        d.findViewById(R.id.bt_dialog_login_ok).performClick();
    }

    static void logoutDevice(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void portalLoginScanAndLogout() {
        MainActivity main = home(login("13800000001", "123456"));
        SchoolCampusActivity campus = start(SchoolCampusActivity.class, opens(main, R.id.iv_main_tel, SchoolCampusActivity.class));
        click(campus, R.id.ll_school_campus_sjsw);
        awaitToast("请先上网认证");
        click(campus, R.id.ll_school_campus_swrz);
        portalAccount("", "");
        awaitToast("请输入上网账号或密码");
        portalAccount("net01", "x");
        awaitToast("请输入正确的上网账号");
        portalAccount("13800000001", "wrong");
        assertEquals("13800000001", Utils.getString(campus, "CAMPUS_ACCOUNT"));
        click(campus, R.id.ll_school_campus_sjsw);
        awaitToast("上网账号或密码错误");
        click(campus, R.id.ll_school_campus_swrz);
        portalAccount("13800000001", "net123456");
        click(campus, R.id.ll_school_campus_sjsw);
        awaitToast("认证成功");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(campus, R.id.ll_school_campus_sys);
        Intent scan = shadowOf(campus).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(campus).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "10.2.3.4,pc"));
        await(() -> server.first("portalsessions", "userip", "10.2.3.4") != null);
        assertEquals("10.2.3.4", Utils.getString(campus, "IP"));
        click(campus, R.id.ll_school_campus_sbgl);
        logoutDevice(R.id.ll_dialog_campus_logout_computer);
        awaitToast("下线成功");
        assertNull(server.first("portalsessions", "userip", "10.2.3.4"));
        logoutDevice(R.id.ll_dialog_campus_logout_phone);
        await(() -> server.table("portalsessions").size() == 0);
        logoutDevice(R.id.ll_dialog_campus_logout_phone);
        awaitToast("该设备不在线");
    }

    @Test
    public void hotspotLoginOnlineCheckAndLogout() throws Exception {
        click(home(login("13800000002", "654321")), R.id.iv_main_tel);
        awaitToast("请先实名认证通过后,方可继续操作");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CampusNet");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        server.first("users", "userid", "2").addProperty("isauthen", "2");
        try {
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = c.get();
            shadowOf((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
            await(() -> "2".equals(Utils.getString(main, "ISAUTHEN")));
            home(main);
            LoginCityActivity login = start(LoginCityActivity.class, opens(main, R.id.iv_main_tel, LoginCityActivity.class));
            assertEquals("hot0002", text(login, R.id.et_login_city_account));
            type(login, R.id.et_login_city_pwd, "");
            click(login, R.id.tv_login_city_login);
            awaitToast("请输入上网密码");
            type(login, R.id.et_login_city_pwd, "bad");
            click(login, R.id.tv_login_city_login);
            awaitToast("登录失败");
            type(login, R.id.et_login_city_pwd, "hotpwd");
            click(login, R.id.tv_login_city_login);
            awaitToast("登录成功");
            LogoutCityActivity logout = next(login, LogoutCityActivity.class);
            c.pause().resume();
            await(() -> shadowOf(((ImageView) main.findViewById(R.id.iv_main_tel)).getDrawable()).getCreatedFromResId() == R.mipmap.wifiyes);
            opens(main, R.id.iv_main_tel, LogoutCityActivity.class);
            next(start(LoginCityActivity.class), LogoutCityActivity.class);
            click(logout, R.id.tv_logout_city_logout);
            awaitToast("注销成功");
            next(logout, LoginCityActivity.class);
            assertEquals(0, server.table("hotspotsessions").size());
        } finally {
            server.first("users", "userid", "2").addProperty("isauthen", "0");
        }
    }
}
