/*
 * First step of changing the phone number. It asks for the account password and checks it against
 * the password stored locally under PWD, without contacting the server. A match hands off to
 * ChangePhoneFinishActivity through readyGoThenKill; an empty or wrong password only shows a
 * toast.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar mTb_change_phone;
    private TextView mTv_change_phone_next;
    private EditText mEt_change_phone_pwd;
    private String mPwd;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_phone);
        mPwd = Utils.getString(this, "PWD");
    }

    @Override
    protected void initView() {
        mTb_change_phone = (Toolbar) findViewById(R.id.tb_change_phone);
        mTv_change_phone_next = (TextView) findViewById(R.id.tv_change_phone_next);
        mEt_change_phone_pwd = (EditText) findViewById(R.id.et_change_phone_pwd);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        mTb_change_phone.setNavigationIcon(R.mipmap.icon_back);
        mTb_change_phone.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneActivity.this.finish();
            }
        });


        mTv_change_phone_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_phone_next:
                String pwd = mEt_change_phone_pwd.getText().toString();
                // An empty field is rejected before the comparison, so an empty stored password
                // can never be matched from here.
                if (pwd == null || pwd.isEmpty()) {
                    ToastUtils.showShort(ChangePhoneActivity.this, "请输入密码");
                    return;
                }

                // TextUtils.equals accepts null. If nothing was stored under PWD, mPwd is null,
                // and any typed non-empty password fails this check and shows the error toast.
                if (TextUtils.equals(mPwd, pwd)) {
                    readyGoThenKill(ChangePhoneFinishActivity.class);
                } else {
                    ToastUtils.showShort(ChangePhoneActivity.this, "密码输入错误");
                }
                break;
        }
    }
}
