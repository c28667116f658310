/*
 * Implements the login screen, which sends the typed account and password to the campus login
 * endpoint and, on success, stores the returned profile and Wi-Fi settings before switching to
 * MainActivity. initContentView loads the previously saved photo URL and account, and the
 * account-field watcher compares against them to pick the avatar. goToMain validates the inputs
 * and builds a GET URL with encoded parameters. Its callback writes each returned field under a
 * fixed preference key. What it stores about Wi-Fi depends on the returned wifiway value.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.LoginBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code handed to setResult after a successful login, so the activity that started this
     * one receives 2.
     */
    private int RESULT_CODE = 2;
    private ImageView mIv_login_head_photo;
    private TextView mTv_login_miss_pwd;
    private ImageView mIv_login_back;
    private EditText mEt_login_account;
    private EditText mEt_login_pwd;
    private TextView mTv_login_login;
    /**
     * Snapshot of the stored PHOTO value, read once in initContentView; a login from this screen
     * does not refresh it.
     */
    private String mPhoto;
    private String mAccount;
    /**
     * The two halves of the hotspot online-query address, filled only in the hotspot branch of a
     * successful login.
     */
    private String mCityhot_online1;
    private String mCityhot_online2;

    @Override
    protected void initContentView(Bundle savedInstanceStated) {
        setContentView(R.layout.activity_login);
        //透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // These reads must happen before the account watcher runs, because it compares the typed
        // text with mAccount whenever mPhoto is non-empty.
        mPhoto = Utils.getString(this, "PHOTO");
        mAccount = Utils.getString(this, "ACCOUNT");
    }

    @Override
    protected void initView() {
        mIv_login_head_photo = (ImageView) findViewById(R.id.iv_login_head_photo);
        mTv_login_miss_pwd = (TextView) findViewById(R.id.tv_login_miss_pwd);
        mIv_login_back = (ImageView) findViewById(R.id.iv_login_back);
        mEt_login_account = (EditText) findViewById(R.id.et_login_account);
        mEt_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        mTv_login_login = (TextView) findViewById(R.id.tv_login_login);
    }

    @Override
    protected void initData() {
        //设置忘记密码的下划线和设置抗锯齿

        mTv_login_miss_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTv_login_miss_pwd.getPaint().setAntiAlias(true);//抗锯齿

    }


    @Override
    protected void setListener() {
        mIv_login_back.setOnClickListener(this);
        mTv_login_login.setOnClickListener(this);
        // Only the account field is watched; editing the password never changes the avatar.
        mEt_login_account.addTextChangedListener(textwatcher);
        mTv_login_miss_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves three views, dispatched by id; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.iv_login_back:
                finish();
                break;
            case R.id.tv_login_login: //登录按钮的点击事件
                goToMain();
                break;
            case R.id.tv_login_miss_pwd:
                readyGo(ForgetPasswordActivity.class);
                break;
        }
    }


    private void goToMain() {
        // Trimming makes whitespace-only input count as empty, so it triggers the prompt instead
        // of a request.
        String account = mEt_login_account.getText().toString().trim();
        String pwd = mEt_login_pwd.getText().toString().trim();
        if (account == null || account.isEmpty()) {
            Toast.makeText(this, "请输入登录账号", Toast.LENGTH_SHORT).show();
        } else if (pwd == null || pwd.isEmpty()) {
            Toast.makeText(this, "请输入登录密码", Toast.LENGTH_SHORT).show();
        } else {
            // Uri.encode escapes reserved characters, so a password such as a&b is sent as a%26b
            // and cannot split into an extra query parameter.
            String url = "https://www.campus.example/WebAPP/userinfo/login.aspx?username=" + Uri.encode(account)
                    + "&pwd=" + Uri.encode(pwd);
            OkHttpManager.getInstance().getRequest(url, new FileCallBack<LoginBean>(this) {

                @Override
                protected void onSuccess(Call call, Response response, LoginBean result) {
                    // The base callback runs first, then the parsed LoginBean is inspected; a null
                    // bean means the response could not be turned into one.
                    super.onSuccess(call, response, result);
                    if (result != null) {
                        // Only the string code "200" counts as success; any other code shows the
                        // server's message and the user stays on this screen.
                        if (result.getCode().equals("200")) {
                            final String schoolid = result.getSchoolid();
                            final String userid = result.getUserid();
                            final String headimg = result.getHeadimg();
                            final String phone = result.getPhone();
                            final String nickname = result.getNickname();
                            // This local shadows the typed password, so the value saved under PWD
                            // is the one returned by the server.
                            final String pwd = result.getPwd();
                            final String resumeID = result.getResumeID();
                            final String resumeimg = result.getResumeimg();
                            final String realname = result.getRealname(); //学生真实姓名
                            final String schname = result.getSchname(); //学校名
                            final String o_userid = result.getO_userid();
                            Utils.saveBoolean(LoginActivity.this, "LOGIN", true);
                            Utils.saveString(LoginActivity.this, "SCHOOLID", schoolid);
                            Utils.saveString(LoginActivity.this, "SCHOOL_NAME", schname);
                            // The account saved here is the trimmed text the user typed, captured
                            // from the enclosing method, not a server field.
                            Utils.saveString(LoginActivity.this, "ACCOUNT", account);
                            Utils.saveString(LoginActivity.this, "USERID", userid);
                            Utils.saveString(LoginActivity.this, "PHOTO", headimg);
                            Utils.saveString(LoginActivity.this, "PHONE", phone);
                            Utils.saveString(LoginActivity.this, "NICKNAME", nickname);
                            Utils.saveString(LoginActivity.this, "PWD", pwd);
                            Utils.saveString(LoginActivity.this, "RESUME_ID", resumeID);
                            Utils.saveString(LoginActivity.this, "RESUME_IMG", resumeimg);
                            Utils.saveString(LoginActivity.this, "REALNAME", realname);
                            Utils.saveString(LoginActivity.this, "O_USERID", o_userid);

                            ToastUtils.showShort(LoginActivity.this, result.getMsg());

                            //登录成功要保存网络环境
                            final String wifiway = result.getWifiway();
                            // WIFI_WAY is saved before branching on it: "portal" stores nothing
                            // more, "hotspot" stores the hotspot details, and any other value
                            // stores nothing more.
                            Utils.saveString(LoginActivity.this, "WIFI_WAY", wifiway);

                            if (wifiway.equals("portal")) {
                                //portal认证，不需要保存任何的信息

                            } else if (wifiway.equals("hotspot")) {
                                // Only the first wifidata entry is read; its fields are saved
                                // under the CITYHOT_*, IFONLINE and CITY_PWD keys.
                                final String cityhot_online = result.getWifidata().get(0).getCityhot_online();

                                Utils.saveString(LoginActivity.this, "CITYHOT_LOGIN", result.getWifidata().get(0).getCityhot_login());

                                Utils.saveString(LoginActivity.this, "CITYHOT_EXIT", result.getWifidata().get(0).getCityhot_exit());
                                Utils.saveString(LoginActivity.this, "CITYHOT_NAME", result.getWifidata().get(0).getWifi_name());
                                Utils.saveString(LoginActivity.this, "IFONLINE", result.getWifidata().get(0).getWifi_loginame());
                                Utils.saveString(LoginActivity.this, "CITY_PWD", result.getWifidata().get(0).getWifi_loginpwd());

                                // A null or empty online address skips both CITYHOT_ONLINE keys,
                                // so nothing is written to them on this login.
                                if (cityhot_online == null || cityhot_online.isEmpty()) {

                                } else {
                                    // 以"?"和"&"为界拆分在线查询地址，分别保存
                                    mCityhot_online1 = cityhot_online.substring(0, cityhot_online.indexOf("?") + 1);
                                    mCityhot_online2 = cityhot_online.contains("&") ? cityhot_online.substring(cityhot_online.indexOf("&")) : "";
                                    Utils.saveString(LoginActivity.this, "CITYHOT_ONLINE1", mCityhot_online1);
                                    Utils.saveString(LoginActivity.this, "CITYHOT_ONLINE2", mCityhot_online2);
                                }
                            } else {
                                //无网
                            }
                            // The result is set before navigating so it is already in place when
                            // this activity is replaced by MainActivity.
                            setResult(RESULT_CODE);
                            readyGoThenKill(MainActivity.class);
                        } else {
                            ToastUtils.showShort(LoginActivity.this, result.getMsg());
                        }
                    } else {
                        ToastUtils.showShort(LoginActivity.this, "访问出错");
                    }
                }
            });
        }
    }


    /**
     * Swaps the avatar as the account text changes; only onTextChanged does work.
     */
    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (mPhoto != null && !mPhoto.isEmpty()) {
                // The saved photo is shown only on an exact match with the stored account. The
                // text is not trimmed, so "abc " against a saved "abc" falls through to the
                // default head.
                if (mAccount.equals(String.valueOf(s))) {

                    // Loads the saved photo URL with GlideCircleTransform, using the application
                    // context held by SysApplication.
                    Glide.with(SysApplication.context)
                            .load(mPhoto)
                            .transform(new GlideCircleTransform(SysApplication.context))
                            .into(mIv_login_head_photo);
                } else {
                    // The typed account differs from the saved one, so the default head icon is
                    // shown with the same circular transform.
                    Glide.with(SysApplication.context)
                            .load(R.mipmap.icon_default_head)
                            .transform(new GlideCircleTransform(SysApplication.context))
                            .into(mIv_login_head_photo);
                }
            } else {
                // With no saved photo, every change shows the default head, whatever the account
                // text.
                Glide.with(SysApplication.context)
                        .load(R.mipmap.icon_default_head)
                        .transform(new GlideCircleTransform(SysApplication.context))
                        .into(mIv_login_head_photo);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
