/*
 * Lets a signed-in user set a new password, confirmed by an SMS code sent to the phone number
 * already stored for the account. initContentView loads the stored user id and phone, initView
 * binds the views, and setListener wires back navigation and the two clickable texts into onClick.
 * The code text calls getCode, which starts a countdown when the server answers 200. The submit
 * text checks the three fields and calls sendPost, which on success stores LOGIN as false and
 * moves the flow to the login screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.CountDownTimerUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar mTb_change_pwd;
    private EditText mEt_change_pwd_pwd;
    private EditText mEt_change_pwd_pwd_another;
    private TextView mTv_change_pwd_code;
    private EditText mEt_change_pwd_code;
    private TextView mTv_change_pwd_send;
    /**
     * Both are read once in initContentView from values stored through Utils under USERID and
     * PHONE. getCode is only ever called with mPhone, so the SMS code goes to the saved number and
     * never to a typed one.
     */
    private String mUserid;
    private String mPhone;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        mUserid = Utils.getString(this, "USERID");
        mPhone = Utils.getString(this, "PHONE");
    }

    @Override
    protected void initView() {
        mTb_change_pwd = (Toolbar) findViewById(R.id.tb_change_pwd);
        mEt_change_pwd_pwd = (EditText) findViewById(R.id.et_change_pwd_pwd);
        mEt_change_pwd_pwd_another = (EditText) findViewById(R.id.et_change_pwd_pwd_another);
        mTv_change_pwd_code = (TextView) findViewById(R.id.tv_change_pwd_code);
        mEt_change_pwd_code = (EditText) findViewById(R.id.et_change_pwd_code);
        mTv_change_pwd_send = (TextView) findViewById(R.id.tv_change_pwd_send);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        // This dereferences the toolbar and text views, so initView must have bound them before
        // setListener runs.
        mTb_change_pwd.setNavigationIcon(R.mipmap.icon_back);
        mTb_change_pwd.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordActivity.this.finish();
            }
        });


        mTv_change_pwd_code.setOnClickListener(this);
        mTv_change_pwd_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_pwd_code:
                //获取验证码
                getCode(mPhone);
                break;
            case R.id.tv_change_pwd_send:
                //完成修改
                String pwd = mEt_change_pwd_pwd.getText().toString();
                String pwd_another = mEt_change_pwd_pwd_another.getText().toString();
                String code = mEt_change_pwd_code.getText().toString();

                // Each empty field stops the handler with its own toast, checked in the order new
                // password, confirmation, code. For example, if both passwords are filled but the
                // code is blank, only the code prompt is shown and nothing is posted.
                if (pwd == null || pwd.isEmpty()) {
                    ToastUtils.showShort(ChangePasswordActivity.this, "请输入新密码");
                    return;
                }
                if (pwd_another == null || pwd_another.isEmpty()) {
                    ToastUtils.showShort(ChangePasswordActivity.this, "请再次输入新密码");
                    return;
                }
                if (code == null || code.isEmpty()) {
                    ToastUtils.showShort(ChangePasswordActivity.this, "请输入验证码");
                    return;
                }


                // TextUtils.equals compares the text content. 'abc123' twice proceeds to sendPost,
                // while 'abc123' against 'abc124' shows the mismatch toast and sends nothing.
                if (TextUtils.equals(pwd, pwd_another)) {
                    sendPost(pwd, pwd_another, code);
                } else {
                    ToastUtils.showShort(this, "新密码设置不正确");
                    return;
                }

                break;
        }
    }

    /**
     * Builds the form from the stored userid and phone, the new password under the key npwd, and
     * the typed code, then posts it with a FileCallBack that parses the reply into a MsgBean.
     */
    private void sendPost(String pwd, String pwd_another, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", mUserid);
        map.put("npwd", pwd);
        map.put("phone", mPhone);
        map.put("code", code);

        String url = "https://www.campus.example/WebAPP/userinfo/u_pwd.aspx";

        OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                if (msgBean != null) {
                    String code1 = msgBean.getCode();
                    // The server's code field is compared as the string 200. Any other value only
                    // shows the server's msg text and leaves this screen open, so the user can
                    // correct the input and submit again.
                    if (code1.equals("200")) {
                        ToastUtils.showShort(ChangePasswordActivity.this, msgBean.getMsg());
                        // On success LOGIN is stored as false before anything else. This screen
                        // then finishes, LoginActivity is opened through readyGo, and
                        // SysApplication's exit is called.
                        Utils.saveBoolean(ChangePasswordActivity.this, "LOGIN", false);
                        finish();
                        readyGo(LoginActivity.class);
                        SysApplication.getInstance().exit();
                    } else {
                        ToastUtils.showShort(ChangePasswordActivity.this, msgBean.getMsg());
                    }
                }
            }
        }, map);
    }

    private void getCode(String phone) {
        String url = "http://www.campus.example/WebAPP/ver_code.aspx?phone=" + phone;
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<MsgBean>(ChangePasswordActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                // The countdown is created only after a 200 reply, so a failed send starts no
                // timer. The timer is bound to mTv_change_pwd_code and given 60050 and 1000.
                if (msgBean != null && msgBean.getCode().equals("200")) {
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mTv_change_pwd_code, 60050, 1000);
                    countDownTimerUtils.start();
                }
            }
        });
    }
}
