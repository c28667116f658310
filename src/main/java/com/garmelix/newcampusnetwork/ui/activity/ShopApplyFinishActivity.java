/*
 * Shows the confirmation screen after a shop application and offers two exits. Back simply
 * finishes this activity, while the create option moves on to CreateLanguageCornorActivity through
 * readyGoThenKill. initView must run before setListener, because the listeners are attached to the
 * views it looks up.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

/**
 * 店铺申请成功页面
 */

public class ShopApplyFinishActivity extends BaseActivity {
    private TextView mTv_shop_apply_finish_create;

    private TextView mTv_shop_apply_finish_back;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_apply_finish);
    }

    @Override
    protected void initView() {
        mTv_shop_apply_finish_create = (TextView) findViewById(R.id.tv_shop_apply_finish_create);

        mTv_shop_apply_finish_back = (TextView) findViewById(R.id.tv_shop_apply_finish_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // Back only finishes this screen, so the user returns to whatever activity lies beneath it
        // in the task.
        mTv_shop_apply_finish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTv_shop_apply_finish_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGoThenKill(CreateLanguageCornorActivity.class);
            }
        });
    }
}
