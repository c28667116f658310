/*
 * Entry screen that offers login, registration or visitor access, and goes straight to
 * MainActivity when the stored LOGIN flag is already true. Login is started for a result, and this
 * screen closes when LoginActivity answers with result code 2; registration is opened normally.
 * Visitor access requests an account from the server. On code "200" it stores the returned profile
 * fields through Utils.saveString, then opens MainActivity through readyGoThenKill.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.LoginBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class SelectorActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_selector_login;
    private TextView mTv_selector_register;
    private TextView mTv_selector_visitor;
    /**
     * Request code for LoginActivity, matched in onActivityResult.
     */
    private int REQUEST_CODE = 1;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selector);
        // The translucent status flag lets the layout draw beneath the system status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void initView() {
        mTv_selector_login = (TextView) findViewById(R.id.tv_selector_login);
        mTv_selector_register = (TextView) findViewById(R.id.tv_selector_register);
        mTv_selector_visitor = (TextView) findViewById(R.id.tv_selector_visitor);
    }

    @Override
    protected void initData() {
        // Reads the stored LOGIN flag; SettingActivity writes false to the same key on logout.
        boolean isLogin = Utils.getBoolean_False(SelectorActivity.this, "LOGIN");
        if (isLogin) {
            startActivity(new Intent(SelectorActivity.this, MainActivity.class));
            // finish removes this screen from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
    }

    /**
     * Logs the screen size in pixels and in dp; for example, a width of 1080 px at density 3.0
     * gives 1080 / 3.0 = 360 dp, and the int cast drops any fraction.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度
        int densityDpi = dm.densityDpi;     // 屏幕密度dpi
        // 屏幕宽度除以屏幕密度
        int screenWidth = (int) (width / density);  // 屏幕宽度(dp)
        int screenHeight = (int) (height / density);// 屏幕高度(dp)
        Log.e("123", screenWidth + "======" + screenHeight);
        Log.e("1", width + "======" + height);
    }

    @Override
    protected void setListener() {
        mTv_selector_login.setOnClickListener(this);
        mTv_selector_register.setOnClickListener(this);
        mTv_selector_visitor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selector_login:
                // Opened for a result so a successful login can close this screen through
                // onActivityResult.
                readyGoForResult(LoginActivity.class, REQUEST_CODE);
                break;
            case R.id.tv_selector_register:
                readyGo(RegisterActivity.class);
                break;
            case R.id.tv_selector_visitor:
                // Visitor access sends no credentials; the server's reply decides whether to
                // continue.
                OkHttpManager.getInstance().getRequest("http://wx.campus-app.example/WebAPP/userinfo/tourist.aspx",
                        new com.garmelix.newcampusnetwork.http.FileCallBack<LoginBean>(this) {
                            @Override
                            protected void onSuccess(Call call, Response response, LoginBean loginBean) {
                                super.onSuccess(call, response, loginBean);
                                // A null reply is ignored; a code other than "200" only shows the
                                // server's message and keeps the user on this screen.
                                if (loginBean != null) {
                                    if (loginBean.getCode().equals("200")) {
                                        String schoolid = loginBean.getSchoolid();
                                        String userid = loginBean.getUserid();
                                        final String headimg = loginBean.getHeadimg();
                                        String phone = loginBean.getPhone();
                                        String nickname = loginBean.getNickname();
                                        String pwd = loginBean.getPwd();
                                        String account = loginBean.getAccount();
                                        String resume_id = loginBean.getResumeID();
                                        String resume_img = loginBean.getResumeimg();
                                        String realName = loginBean.getRealname();
                                        // These preference keys are read back elsewhere;
                                        // SettingActivity reads PHOTO, NICKNAME and PHONE.
                                        Utils.saveString(SelectorActivity.this, "SCHOOLID", schoolid);
                                        Utils.saveString(SelectorActivity.this, "USERID", userid);
                                        Utils.saveString(SelectorActivity.this, "PHOTO", headimg);
                                        Utils.saveString(SelectorActivity.this, "PHONE", phone);
                                        Utils.saveString(SelectorActivity.this, "NICKNAME", nickname);
                                        Utils.saveString(SelectorActivity.this, "PWD", pwd);
                                        Utils.saveString(SelectorActivity.this, "ACCOUNT", account);
                                        Utils.saveString(SelectorActivity.this, "RESUME_ID", resume_id);
                                        Utils.saveString(SelectorActivity.this, "RESUME_IMG", resume_img);
                                        Utils.saveString(SelectorActivity.this, "REALNAME", realName);
                                        ToastUtils.showShort(SelectorActivity.this, loginBean.getMsg());
                                        readyGoThenKill(MainActivity.class);
                                    } else {
                                        ToastUtils.showShort(SelectorActivity.this, loginBean.getMsg());
                                    }
                                }

                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from LoginActivity ends this screen; any other result leaves the three
        // choices visible.
        if (requestCode == REQUEST_CODE && resultCode == 2) {
            finish();
        }
    }
}
