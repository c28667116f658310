/*
 * Registers a new account with a phone number, SMS verification code, password and school. The
 * code button checks the phone, requests a code and, on success, starts a countdown on the button.
 * The school label opens SelectProvinceActivity, and the chosen school's name and id come back
 * through onActivityResult. The submit button checks every field and the agreement checkbox, then
 * sends the registration as a GET request. On a "200" reply it opens the login screen and calls
 * SysApplication's exit.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.CountDownTimerUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox mCheck_box_official_register;
    private TextView mTv_temporary_official_agreement;
    private TextView mTv_official_register_post;
    private TextView mTv_official_register_getcode;
    private TextView mTv_official_register_school;
    private EditText mEt_official_register_phone;
    private EditText mEt_official_register_code;
    private EditText mEt_official_register_pwd;
    private ImageView mIv_register_back;

    /**
     * School id returned by the selection screen under SCHOOLID. It stays null until a school is
     * picked and is put into the registration URL as received.
     */
    private String mIdstr;

    /**
     * Request code 11 starts school selection; only a result of 10 is taken as a valid choice.
     */
    private static final int SCHOO_RESULT_CODE = 10;
    private static final int SCHOO_REQUESTL_CODE = 11;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        Window window = getWindow();
        // A translucent status bar lets the layout draw underneath it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void initView() {
        mIv_register_back = findViewById(R.id.iv_register_back);
        mTv_official_register_post = findViewById(R.id.tv_official_register_post);
        mEt_official_register_phone = findViewById(R.id.et_official_register_phone);
        mEt_official_register_code = findViewById(R.id.et_official_register_code);
        mEt_official_register_pwd = findViewById(R.id.et_official_register_pwd);
        mTv_official_register_getcode = findViewById(R.id.tv_official_register_getcode);
        mTv_official_register_school = findViewById(R.id.tv_official_register_school);
        mTv_temporary_official_agreement = findViewById(R.id.tv_temporary_official_agreement);
        mCheck_box_official_register = findViewById(R.id.check_box_official_register);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTv_official_register_post.setOnClickListener(this);
        mTv_official_register_getcode.setOnClickListener(this);
        mTv_official_register_school.setOnClickListener(this);
        mTv_temporary_official_agreement.setOnClickListener(this);
        mIv_register_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Used by both the code-request and submit branches; each branch reads and trims the phone
        // field itself.
        String phone;
        switch (v.getId()) {
            case R.id.tv_official_register_getcode:
                phone = mEt_official_register_phone.getText().toString().trim();
                // The phone must be non-empty and pass either Utils.isMobileNO or
                // Utils.isMobileNO1; otherwise a toast is shown and no request is made.
                if (!TextUtils.isEmpty(phone)) {
                    if (Utils.isMobileNO(phone) || Utils.isMobileNO1(phone)) {
                        getCode(phone);
                    } else {
                        ToastUtils.showShort(this, "手机格式不正确");
                        return;
                    }
                } else {
                    ToastUtils.showShort(this, "请输入手机号");
                }
                break;
            case R.id.tv_official_register_school:
                Intent intent = new Intent(this, SelectProvinceActivity.class);
                startActivityForResult(intent, SCHOO_REQUESTL_CODE);
                break;
            case R.id.tv_official_register_post:
                phone = mEt_official_register_phone.getText().toString().trim();
                String code = mEt_official_register_code.getText().toString().trim();
                String pwd = mEt_official_register_pwd.getText().toString().trim();
                // The school is read from the label text, which only onActivityResult fills, so an
                // empty label means no school was chosen.
                String school = mTv_official_register_school.getText().toString().trim();
                // Checks run in order: phone, code, password, school, then the agreement box; the
                // first failure shows its toast. Submission only checks that the phone is present,
                // not its format.
                if (phone == null || phone.isEmpty()) {
                    ToastUtils.showShort(this, "请输入手机号");
                } else if (code == null || code.isEmpty()) {
                    ToastUtils.showShort(this, "请输入验证码");
                } else if (pwd == null || pwd.isEmpty()) {
                    ToastUtils.showShort(this, "请设置密码");
                }else if (school == null ||school.isEmpty()) {
                    ToastUtils.showShort(this, "请选择学校");
                } else if (mCheck_box_official_register.isChecked()) {
                    // Password, phone and code are URL-encoded so characters such as & or spaces
                    // don't split the query. mIdstr is added as received, and account is sent
                    // empty.
                    String url = "https://www.campus-network.example/WebAPP/userinfo/reg.aspx?idstr=" + mIdstr + "&account=&pwd=" + Uri.encode(pwd) + "&phone=" + Uri.encode(phone) + "&code=" + Uri.encode(code);
                    OkHttpManager.getInstance().getRequest(url, new FileCallBack<MsgBean>(this) {
                        @Override
                        protected void onSuccess(Call call, Response response, MsgBean data) {
                            super.onSuccess(call, response, data);
                            if (data != null) {
                                if (data.getCode().equals("200")) {
                                    // On success the login screen is started before
                                    // SysApplication's exit runs, and then the server message is
                                    // shown.
                                    readyGo(LoginActivity.class);
                                    SysApplication.getInstance().exit();
                                    ToastUtils.showShort(RegisterActivity.this, data.getMsg());
                                } else {
                                    ToastUtils.showShort(RegisterActivity.this, data.getMsg());
                                }
                            }
                        }
                    });
                } else {
                    ToastUtils.showShort(this, "请查看注册协议");
                }
                break;
            case R.id.tv_temporary_official_agreement:
                Bundle bundle = new Bundle();
                // The agreement page is opened in WebviewActivity, with its address passed under
                // the key URL.
                bundle.putString("URL", "http://www.campus-network.example/greenSchool/webApp/agreement.html");
                readyGo(WebviewActivity.class, bundle);
                break;
            case R.id.iv_register_back:
                finish();
                break;
        }
    }

    private void getCode(String phone) {
        // The phone is appended to the query as typed, after passing the format check in onClick.
        OkHttpManager.getInstance().getRequest("http://www.campus-network.example/WebAPP/ver_code.aspx?phone=" + phone, new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean data) {
                super.onSuccess(call, response, data);
                if (data != null) {
                    if (data.getCode().equals("200")) {
                        // Starts only on a "200" reply. It runs 60 * 1000 + 50 = 60050 ms in total
                        // with 1000 ms ticks, driven on the get-code button.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mTv_official_register_getcode, 60*1000+50, 1000);
                        countDownTimerUtils.start();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. The result then carries FLAG, the text shown on the school label,
        // and SCHOOLID, the id used when registering.
        if (requestCode == SCHOO_REQUESTL_CODE && resultCode == SCHOO_RESULT_CODE) {
            String city = data.getStringExtra("FLAG");
            mIdstr = data.getStringExtra("SCHOOLID");
            mTv_official_register_school.setText(city);
        }
    }
}
