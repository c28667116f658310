/*
 * Payment screen with a toolbar back icon that closes it and a pay button that moves on to the
 * chat module's MainActivity through readyGoThenKill. No payment request is made in this code.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

/**
 * @function : 支付页面
 */

public class PayToCornorActivity extends  BaseActivity {

    private Toolbar mTb_pay_to_cornor;
    private TextView mTv_pay_to_cornor_pay;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_to_cornor);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mTv_pay_to_cornor_pay = (TextView) findViewById(R.id.tv_pay_to_cornor_pay);
        mTb_pay_to_cornor = (Toolbar) findViewById(R.id.tb_pay_to_cornor);
    }

    @Override
    protected void setListener() {
        mTb_pay_to_cornor.setNavigationIcon(R.mipmap.icon_back);
        mTb_pay_to_cornor.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTv_pay_to_cornor_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fully qualified name picks the MainActivity in the chat.ui.activity package.
                readyGoThenKill(com.garmelix.newcampusnetwork.chat.ui.activity.MainActivity.class);
            }
        });
    }
}
