/*
 * Logs a device onto the campus network and checks whether it is already online. Stored settings
 * supply the login address, the two parts of the online-check address, and the last account and
 * password used. The account and password are filled into the form, and a one-time guide overlay
 * is shown. On each resume the online check runs, and if the server reports this device's IP as
 * online, the screen jumps to the logout screen. A login POST is judged by a marker comment in the
 * returned page. On success the credentials are saved for the next prefill, and the logout screen
 * opens.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.NewHomeFragment;
import com.garmelix.newcampusnetwork.utils.NetWorkUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.OvalLightShape;

public class LoginCityActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTv_login_city_login;
    private ImageView mIv_login_city_back;
    private EditText mEt_login_city_account;
    private EditText mEt_login_city_pwd;
    private CheckBox mCb_login_city_pwd;
    /**
     * Addresses read once from stored settings: mCity_login is the login POST target, and
     * mCity_online1/mCity_online2 are the prefix and suffix wrapped around the account in the
     * online-check URL.
     */
    private String mCity_login;
    private String mCity_online1;
    private String mCity_online2;
    /**
     * Last account that logged in successfully. It prefills the account field and is the account
     * value in the online-check query.
     */
    private String mIFONLINE;
    private HighLight mHightLight;
    /**
     * Saved flag telling whether the login guide was already shown. It is boxed, so it is unboxed
     * when tested in onLayouted.
     */
    private Boolean mTips_login;
    private String mCity_pwd;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_city);
        mCity_login = Utils.getString(this, "CITYHOT_LOGIN");
        mCity_online1 = Utils.getString(this, "CITYHOT_ONLINE1");
        mCity_online2 = Utils.getString(this, "CITYHOT_ONLINE2");
        mIFONLINE = Utils.getString(this, "IFONLINE");
        mCity_pwd = Utils.getString(this, "CITY_PWD");

        //状态栏透明
        Window window = this.getWindow();
        // A translucent status bar lets the layout draw behind the system status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }


    @Override
    protected void initView() {
        mTv_login_city_login = (TextView) findViewById(R.id.tv_login_city_login);
        mIv_login_city_back = (ImageView) findViewById(R.id.iv_login_city_back);
        mEt_login_city_account = (EditText) findViewById(R.id.et_login_city_account);
        mEt_login_city_pwd = (EditText) findViewById(R.id.et_login_city_pwd);
        mCb_login_city_pwd = (CheckBox) findViewById(R.id.cb_login_city_pwd);
        // These values come from what goInternet saved after the last successful login, so the
        // user can log in again without retyping.
        mEt_login_city_account.setText(mIFONLINE);//上网账号回显
        mEt_login_city_pwd.setText(mCity_pwd);//密码回显
    }

    @Override
    protected void initData() {
        //显示覆盖层全局引导
        showNextTipView();
    }

    public void showNextTipView() {

        // Read before the overlay is built, so a flag saved by this same show only takes effect on
        // the next launch of the screen.
        mTips_login = Utils.getBoolean_False(this, "TIPS_LOGIN");
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // The guide appears only while the flag is false. Once it has been shown,
                        // the flag saved below suppresses it on later visits.
                        if (!mTips_login) {

                            // Anchors the tip layout below the login area and draws an oval
                            // highlight around it.
                            mHightLight.addHighLight(R.id.ll_login_city, R.layout.ll_tips_state_login
                                    , new OnBottomPosCallback(), new OvalLightShape());

                            mHightLight.show();
                            Utils.saveBoolean(LoginCityActivity.this, "TIPS_LOGIN", true);
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Because autoRemove is off, only this click callback moves past the tip.
                        // next() advances to the following highlight.
                        mHightLight.next();
                    }
                });

    }

    @Override
    protected void setListener() {
        mTv_login_city_login.setOnClickListener(this);
        mIv_login_city_back.setOnClickListener(this);

        mCb_login_city_pwd.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked shows the password in plain text. Unchecked restores the masked
                    // text-password input type.
                    mEt_login_city_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mEt_login_city_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_login_city_login:
                // The fields are trimmed only for this emptiness check. Input of only spaces is
                // rejected, and the account is checked before the password.
                String account = mEt_login_city_account.getText().toString().trim();
                String pwd = mEt_login_city_pwd.getText().toString().trim();
                if (account.isEmpty()) {
                    ToastUtils.showShort(this, "请输入上网账号");
                } else {
                    if (pwd.isEmpty()) {
                        ToastUtils.showShort(this, "请输入上网密码");
                    } else {
                        //去请求网络登录
                        goInternet();
                    }
                }
                break;
            case R.id.iv_login_city_back:
                finish();
                break;
        }
    }

    private void goInternet() {
        // The raw field text is sent and saved, not the trimmed text. For example, " abc " passes
        // validation and is posted with its spaces.
        final String account = mEt_login_city_account.getText().toString();
        final String password = mEt_login_city_pwd.getText().toString();
        Map<String, String> hashMap = new HashMap<String, String>();
        // Form field names and fixed values are sent exactly as the login endpoint expects them.
        hashMap.put("DDDDD", account);
        hashMap.put("upass", password);
        hashMap.put("R6", "1");
        hashMap.put("0MKKey", "1");
        String url = mCity_login;
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, final String result) {
                super.onSuccess(call, response, result);
                // The page text is examined and the UI changed on the UI thread, because toasts
                // and starting activities need it.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is classified by marker comments. The _3 marker means success
                        // and the _2 marker means failure. A page with neither shows nothing.
                        if (result.contains("<!--Dr.COMWebLoginID_3.htm-->")) {
                            ToastUtils.showShort(LoginCityActivity.this, "登录成功");
                            // Saving here is what makes initContentView prefill these values and
                            // onResume check this account next time.
                            Utils.saveString(LoginCityActivity.this, "IFONLINE", account);
                            Utils.saveString(LoginCityActivity.this, "CITY_PWD", password);
                            Intent intent = new Intent(LoginCityActivity.this, LogoutCityActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen, so Back from the logout screen
                            // does not return to it.
                            finish();

                        } else if (result.contains("<!--Dr.COMWebLoginID_2.htm-->")) {
                            //登录失败信息
                            ToastUtils.showShort(LoginCityActivity.this, "登录失败");
                        }
                    }
                });

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(LoginCityActivity.this, "网络异常");
            }
        }, hashMap);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check URL is built as prefix + "account=" + saved account + suffix. For example,
        // with account abc, the middle becomes "account=abc".
        String url = mCity_online1+"account="+mIFONLINE+mCity_online2;
        // Without a saved online-check address (the school's wifi data has none) there is nothing to check.
        if (HttpUrl.parse(url) != null) {
            checkOnline(url);
        }
    }

    //检测登录状态
    private void checkOnline(String url) {
        // A new client is built per check, with 15-second connect and read timeouts and retry on
        // connection failure.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间

                .readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
                .retryOnConnectionFailure(true)//请求失败后是否重试失败的请求
                .build();

        Request request = new Request.Builder()
                .url(url)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the callback thread before switching threads. string()
                // consumes the body, so it can only be read once.
                final String string = response.body().string();
                System.out.println(string);

                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String localIpAddress = NetWorkUtils.getLocalIpAddress(LoginCityActivity.this);
                        // Being online requires both "OK" and this device's local IP in the reply.
                        // An "OK" for another device's IP counts as offline.
                        if (string.contains("OK")&&string.contains(localIpAddress)){

                            Intent intent = new Intent(LoginCityActivity.this, LogoutCityActivity.class);
                            startActivity(intent);
                            finish();
                            // Updates the home page's network icon through a static setter, so the
                            // home page shows connected or disconnected without holding a
                            // reference to this screen.
                            NewHomeFragment.setState(R.mipmap.wifiyes);
                        }else {
                            NewHomeFragment.setState(R.mipmap.wifino);
                        }

                    }

                });
            }
        });

    }


}
