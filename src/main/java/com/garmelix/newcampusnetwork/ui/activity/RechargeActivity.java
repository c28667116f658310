/*
 * Shows the recharge screen. The only behavior is wiring the toolbar's back icon to close the
 * activity; no data is loaded.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmelix.newcampusnetwork.R;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {

    private Toolbar mTb_recharge;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge);
    }

    @Override
    protected void initView() {
        mTb_recharge = findViewById(R.id.tb_recharge);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Runs after initView has found the toolbar; tapping the back icon finishes the activity.
        mTb_recharge.setNavigationIcon(R.mipmap.icon_back);
        mTb_recharge.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
