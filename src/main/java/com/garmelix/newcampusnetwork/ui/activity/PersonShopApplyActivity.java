/*
 * Shows an application page for a personal shop, with only two actions: going back and moving on.
 * The toolbar arrow finishes the activity, and the next text starts ShopPayActivity through
 * readyGoThenKill. initData does nothing, so the screen shows only what its layout declares.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

/** 个人店铺 申请页 */

public class PersonShopApplyActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_cornor_information;
    private TextView mTv_cornor_information_next;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_shop_apply);
    }

    @Override
    protected void initView() {
        mTb_cornor_information = (Toolbar) findViewById(R.id.tb_cornor_information);
        mTv_cornor_information_next = (TextView) findViewById(R.id.tv_cornor_information_next);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTb_cornor_information.setNavigationIcon(R.mipmap.icon_back);
        mTb_cornor_information.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only the next text uses this activity as its listener, so onClick needs just one case.
        mTv_cornor_information_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cornor_information_next: {
                readyGoThenKill(ShopPayActivity.class);
            }
        }
    }
}//end PersonShopApplyActivity
