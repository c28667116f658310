/*
 * Final screen of the language corner creation flow, showing only what its layout defines. The
 * toolbar back arrow and the start text both close it, and it loads no data.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

public class CreateCornorFinishActivity extends BaseActivity {


    private Toolbar mTb_create_cornor_finish;
    private TextView mTv_create_cornor_start;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout must contain tb_create_cornor_finish and tv_create_cornor_start, which
        // initView looks up and setListener then uses.
        setContentView(R.layout.activity_create_cornor_finish);
    }

    @Override
    protected void initView() {
        mTb_create_cornor_finish = (Toolbar) findViewById(R.id.tb_create_cornor_finish);
        mTv_create_cornor_start = (TextView) findViewById(R.id.tv_create_cornor_start);
    }

    @Override
    protected void setListener() {
        //设置返回图标
        mTb_create_cornor_finish.setNavigationIcon(R.mipmap.icon_back);
        //返回监听
        mTb_create_cornor_finish.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开始按钮：关闭页面
        mTv_create_cornor_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Nothing is fetched, so this hook stays empty.
     */
    @Override
    protected void initData() {

    }
}
