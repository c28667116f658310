/*
 * Presents the shop deposit payment screen, with a toolbar back arrow that finishes it and a
 * confirm button that moves on to ShopApplyFinishActivity through readyGoThenKill. No payment
 * request is made in this class; confirming goes straight to the finish screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

/**
 * 店铺支付保证
 */

public class ShopPayActivity extends BaseActivity {
    private Toolbar mTb_shop_pay;

    private TextView mTv_shop_pay_sure;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_pay);
    }

    @Override
    protected void initView() {

        mTv_shop_pay_sure = (TextView) findViewById(R.id.tv_shop_pay_sure);

        mTb_shop_pay = (Toolbar) findViewById(R.id.tb_shop_pay);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The navigation icon is set here rather than in initView, so it relies on setListener
        // running after initView has found the toolbar.
        mTb_shop_pay.setNavigationIcon(R.mipmap.icon_back);
        mTb_shop_pay.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //确认支付按钮
        mTv_shop_pay_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //支付成功页面
                readyGoThenKill(ShopApplyFinishActivity.class);
            }
        });
    }
}
