/*
 * Resets a password through phone verification. One button asks the server to send a code for the
 * entered phone number. On a "200" reply, a 60-second countdown starts on that button. The other
 * button checks the form fields in a fixed order and then posts phone, new password and code. On
 * success it closes the screen; on failure it shows the server's message.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.CountDownTimerUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    private Toolbar mTb_forget_password;
    private EditText mEt_forget_pwd_pwd;
    private EditText mEt_forget_pwd_pwd_once;
    private EditText mEt_forget_pwd_phone;
    private EditText mEt_forget_pwd_code;
    private TextView mTv_forget_pwd_code;
    private TextView mTv_forget_pwd_send;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        mTb_forget_password = findViewById(R.id.tb_forget_password);
        mEt_forget_pwd_pwd = findViewById(R.id.et_forget_pwd_pwd);
        mEt_forget_pwd_pwd_once = findViewById(R.id.et_forget_pwd_pwd_once);
        mEt_forget_pwd_phone = findViewById(R.id.et_forget_pwd_phone);
        mEt_forget_pwd_code = findViewById(R.id.et_forget_pwd_code);
        mTv_forget_pwd_code = findViewById(R.id.tv_forget_pwd_code);
        mTv_forget_pwd_send = findViewById(R.id.tv_forget_pwd_send);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTb_forget_password.setNavigationIcon(R.mipmap.icon_back);
        mTb_forget_password.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_forget_pwd_code.setOnClickListener(this);
        mTv_forget_pwd_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_forget_pwd_code:   //获取验证码
                String phone = mEt_forget_pwd_phone.getText().toString().trim();
                // Only emptiness is checked; the number's format is not validated before the
                // request.
                if (!phone.isEmpty()){
                    getCode(phone);
                }else {
                    ToastUtils.showShort(this,"请输入手机号");
                }
                break;
            case R.id.tv_forget_pwd_send:   //修改密码
                sendPost();
                break;
        }
    }
    /**
     * The checks run in nested order: new password, confirmation, match, phone, then code. The
     * first failure shows its toast and stops. For example, "abc" against "abd" gives the mismatch
     * toast, and phone and code are never looked at.
     */
    private void sendPost(){
        String pwd = mEt_forget_pwd_pwd.getText().toString().trim();
        String pwdonce = mEt_forget_pwd_pwd_once.getText().toString().trim();
        String phone = mEt_forget_pwd_phone.getText().toString().trim();
        String code = mEt_forget_pwd_code.getText().toString().trim();
        if (!pwd.isEmpty()){
            if (!pwdonce.isEmpty()){
                // Both values were trimmed, so "abc " and "abc" count as matching.
                if (TextUtils.equals(pwd,pwdonce)){
                    if (!phone.isEmpty()){
                        if (!code.isEmpty()){
                            //提交数据
                            HashMap<String, String> map = new HashMap<>();
                            map.put("phone",phone);
                            map.put("pwd",pwd);
                            map.put("code",code);
                            // A "200" reply shows the server message and finishes. Any other code
                            // shows the message and keeps the form open for another try.
                            OkHttpManager.getInstance().postRequest("https://campus.example/WebAPP/userinfo/forgetpwd.aspx", new FileCallBack<MsgBean>(this) {
                                @Override
                                protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                    super.onSuccess(call, response, msgBean);
                                    if (msgBean != null){
                                        if (msgBean.getCode().equals("200")){
                                            ToastUtils.showShort(ForgetPasswordActivity.this,msgBean.getMsg());
                                            finish();
                                        }else {
                                            ToastUtils.showShort(ForgetPasswordActivity.this,msgBean.getMsg());
                                        }
                                    }
                                }
                            },map);
                        }else {
                            ToastUtils.showShort(this,"请输入验证码");
                        }
                    }else {
                        ToastUtils.showShort(this,"请输入手机号");
                    }
                }else {
                    ToastUtils.showShort(this,"密码输入不一致");
                }
            }else {
                ToastUtils.showShort(this,"请再次输入密码");
            }
        }else {
            ToastUtils.showShort(this,"请输入新密码");
        }
    }

    //获取验证码
    private void getCode(String phone){
        // The phone number is added to the query string as typed, with no encoding.
        OkHttpManager.getInstance().getRequest("https://campus.example/WebAPP/ver_code.aspx?phone=" + phone, new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean obj) {
                super.onSuccess(call, response, obj);
                if (obj != null && obj.getCode().equals("200")){
                    // Runs for 60*1000+50 = 60,050 ms in steps of 1,000 ms. With a null bean or a
                    // non-"200" reply, no timer starts.
                    new CountDownTimerUtils(mTv_forget_pwd_code, 60*1000+50, 1000).start();
                }
            }
        });
    }
}
