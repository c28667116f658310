/*
 * Second step of changing the phone number: the user types a new number, requests an SMS code for
 * it, then submits the number and the code together. onClick sends the code text to getCode after
 * validating the number, and sends the submit text to sendPost after checking that both fields are
 * non-empty. On a 200 reply, sendPost saves the new number under PHONE and closes the screen.
 * ChangePasswordActivity reads PHONE in its initContentView, so its later code requests go to the
 * new number.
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
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePhoneFinishActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar mTb_change_phone_finish;
    private EditText mEt_change_phone_finish_phone;
    private EditText mEt_change_phone_finish_code;
    private TextView mTv_change_phone_finish_code;
    private TextView mTv_change_phone_finish_send;
    /**
     * Read from stored values in initContentView and sent as userid with the change request.
     */
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone_finish);
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_change_phone_finish = (Toolbar) findViewById(R.id.tb_change_phone_finish);
        mEt_change_phone_finish_phone = (EditText) findViewById(R.id.et_change_phone_finish_phone);
        mEt_change_phone_finish_code = (EditText) findViewById(R.id.et_change_phone_finish_code);
        mTv_change_phone_finish_code = (TextView) findViewById(R.id.tv_change_phone_finish_code);
        mTv_change_phone_finish_send = (TextView) findViewById(R.id.tv_change_phone_finish_send);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        mTb_change_phone_finish.setNavigationIcon(R.mipmap.icon_back);
        mTb_change_phone_finish.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneFinishActivity.this.finish();
            }
        });


        mTv_change_phone_finish_code.setOnClickListener(this);
        mTv_change_phone_finish_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_phone_finish_code:
                // The number is trimmed and must pass either Utils.isMobileNO or Utils.isMobileNO1
                // before a code is requested. A number typed with surrounding spaces is therefore
                // requested without them.
                String phone = mEt_change_phone_finish_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    if (Utils.isMobileNO(phone) || Utils.isMobileNO1(phone)) {
                        getCode(phone);
                    } else {
                        ToastUtils.showShort(this, "手机格式不正确");
                        return;
                    }
                } else {
                    ToastUtils.showShort(this, "请输入手机号");
                    return;
                }
                break;
            case R.id.tv_change_phone_finish_send:
                // This branch reads the field untrimmed and runs no format check. Here only the
                // emptiness of the number and the code is enforced before posting.
                String phone1 = mEt_change_phone_finish_phone.getText().toString();
                String code = mEt_change_phone_finish_code.getText().toString();
                if (phone1 == null || phone1.isEmpty()) {
                    ToastUtils.showShort(this, "请输入手机号");
                    return;
                }
                if (code == null || code.isEmpty()) {
                    ToastUtils.showShort(this, "请输入验证码");
                    return;
                }

                sendPost(phone1, code);
                break;
        }
    }

    /**
     * Posts userid, phone and code as form fields. The callback captures phone1, so the exact
     * string that was posted is the one saved locally on success.
     */
    private void sendPost(String phone1, String code) {

        Map<String, String> map = new HashMap<>();
        map.put("userid", mUserid);
        map.put("phone", phone1);
        map.put("code", code);

        String url = "http://www.campus.example/WebAPP/userinfo/u_phone.aspx";

        OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                if (msgBean != null) {
                    String code = msgBean.getCode();
                    // Only the string 200 counts as success. Any other code shows the server's msg
                    // and keeps the screen open with the typed values.
                    if (code.equals("200")) {
                        ToastUtils.showShort(ChangePhoneFinishActivity.this, msgBean.getMsg());
                        // Saving before finish keeps the locally stored PHONE in step with the
                        // accepted change, and later reads of PHONE see the new number.
                        Utils.saveString(ChangePhoneFinishActivity.this, "PHONE", phone1);
                        finish();
                    } else {
                        ToastUtils.showShort(ChangePhoneFinishActivity.this, msgBean.getMsg());
                    }
                }
            }
        }, map);
    }

    private void getCode(String phone) {
        String url = "http://www.campus.example/WebAPP/ver_code.aspx?phone=" + phone;
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<MsgBean>(ChangePhoneFinishActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                // The countdown is bound to the code text and started only on a 200 reply.
                // Requesting a code does not store the number; PHONE changes only when sendPost
                // succeeds.
                if (msgBean != null && msgBean.getCode().equals("200")) {
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mTv_change_phone_finish_code, 60050, 1000);
                    countDownTimerUtils.start();
                }
            }
        });
    }
}
