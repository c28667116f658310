/*
 * Logs the device off the campus network and then returns to the login screen. The logout address
 * is read from stored settings. A one-time guide overlay highlights the tip on this screen.
 * Tapping logout shows a non-cancelable wait dialog and sends a GET to that address. Every outcome
 * of the request dismisses the dialog. The reply counts as a successful logout only when it
 * contains a specific page marker, and in that case this screen closes and the login screen
 * reopens.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.utils.DialogHelp;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.OvalLightShape;

public class LogoutCityActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_logout_city;
    private TextView mTv_logout_city_logout;
    private String mCity_exit;
    /**
     * Created lazily by showWaitDialog and reused for later taps. Each network outcome dismisses
     * it, so it must exist before sendpost starts.
     */
    protected ProgressDialog loadingDialog;
    private HighLight mHightLight;
    /**
     * Saved flag that limits the post-login guide to the first visit.
     */
    private Boolean mTips_login_success;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logout_city);
        mCity_exit = Utils.getString(this, "CITYHOT_EXIT");

        //状态栏透明
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void initView() {
        mTb_logout_city = (Toolbar) findViewById(R.id.tb_logout_city);
        mTv_logout_city_logout = (TextView) findViewById(R.id.tv_logout_city_logout);
    }

    @Override
    protected void initData() {
        showNextTipView();

    }

    public void showNextTipView() {

        // The flag is read once here. The value saved in onLayouted only affects later visits.
        mTips_login_success = Utils.getBoolean_False(this, "TIPS_LOGIN_SUCCESS");
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!mTips_login_success) {

                            mHightLight.addHighLight(R.id.tv_logout_city_tips, R.layout.tv_tips_logout_success
                                    , new OnBottomPosCallback(), new OvalLightShape());

                            mHightLight.show();
                            // Marked as shown right after show(), so the guide never repeats.
                            Utils.saveBoolean(LogoutCityActivity.this, "TIPS_LOGIN_SUCCESS", true);
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                });

    }

    @Override
    protected void setListener() {
        // The toolbar back arrow simply closes this screen.
        mTb_logout_city.setNavigationIcon(R.mipmap.icon_back);
        mTb_logout_city.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_logout_city_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_logout_city_logout:
                // The dialog is shown before the request starts, so the callbacks can always
                // dismiss it.
                showWaitDialog("正在注销");

                sendpost();


                break;
        }
    }

    private void sendpost() {

        String url = mCity_exit;
        // Each logout builds its own client, with 15-second connect and read timeouts and retry on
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

                // Toasting and dismissing the dialog must happen on the UI thread, while OkHttp
                // callbacks run on a background thread.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(LogoutCityActivity.this, "网络异常");
                        loadingDialog.dismiss();
                    }

                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                final String string = response.body().string();
                System.out.println(string);

                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // The _2 marker that login treats as a failed login is taken here as proof
                        // of logout. Any other page counts as a failed logout.
                        if (string.contains("<!--Dr.COMWebLoginID_2.htm-->")) {

                            ToastUtils.showShort(LogoutCityActivity.this, "注销成功");
                            // This screen is finished and the login screen started, so the login
                            // screen replaces it and runs its own online check on resume.
                            finish();
                            Intent intent = new Intent(LogoutCityActivity.this, LoginCityActivity.class);
                            startActivity(intent);
                            loadingDialog.dismiss();


                        } else {

                            ToastUtils.showShort(LogoutCityActivity.this, "注销失败");
                            loadingDialog.dismiss();
                        }

                    }

                });
            }
        });

    }

    /**
     * Builds the dialog only once and afterwards updates its message. The second null check covers
     * getWaitDialog returning null. Being non-cancelable, the dialog stays up until a network
     * callback dismisses it.
     */
    protected ProgressDialog showWaitDialog(String title) {
        if (loadingDialog == null) {
            loadingDialog = DialogHelp.getWaitDialog(this, title);
        }
        if (loadingDialog != null) {
            loadingDialog.setMessage(title);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        return loadingDialog;
    }
}
