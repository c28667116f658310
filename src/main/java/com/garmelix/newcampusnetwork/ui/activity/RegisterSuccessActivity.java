/*
 * Shows the result of a registration. initContentView stores the "ACCOUNT" and "MESSAGE" extras
 * from the launching Intent, initView finds the two text views, and initData joins them into the
 * tip text, so it needs both earlier steps to have run. Tapping the login link starts
 * LoginActivity and then calls SysApplication's exit.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;

/**
 * 注册成功页面
 */

public class RegisterSuccessActivity extends BaseActivity {

    private TextView mTv_register_success_tips;
    private String mAccount;
    private String mMeaasge;
    private TextView mTv_register_success_tologin;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_success);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("ACCOUNT");
        mMeaasge = intent.getStringExtra("MESSAGE");

    }

    @Override
    protected void initView() {

        mTv_register_success_tips = (TextView) findViewById(R.id.tv_register_success_tips);
        mTv_register_success_tologin = (TextView) findViewById(R.id.tv_register_success_tologin);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initData() {

        // If either extra was absent, getStringExtra gave null and string concatenation shows the
        // word "null" in its place.
        mTv_register_success_tips.setText(mMeaasge+",您的数字账号为:"+mAccount);
    }

    @Override
    protected void setListener() {
        mTv_register_success_tologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(LoginActivity.class);
                SysApplication.getInstance().exit();
            }
        });
    }
}
