/*
 * Screen in the language corner creation flow. The toolbar back arrow closes it, and its next text
 * passes CreateCornorFinishActivity to readyGoThenKill. It loads no data.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

/**
 * The activity itself is the click listener for the next text, so those clicks arrive in onClick
 * below.
 */
public class CreateLanguageCornorActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_create_cornor;
    private TextView mTv_create_cornor_next;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_language_cornor);
    }

    @Override
    protected void initView() {
        mTb_create_cornor = (Toolbar) findViewById(R.id.tb_create_cornor);
        mTv_create_cornor_next = (TextView) findViewById(R.id.tv_create_cornor_next);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        //设置返回图标
        mTb_create_cornor.setNavigationIcon(R.mipmap.icon_back);
        //返回监听
        mTb_create_cornor.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //监听点击事件
        mTv_create_cornor_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Only the next text is registered with this listener, so no
        // other id reaches here.
        switch (v.getId()) {
            case R.id.tv_create_cornor_next:
                // Uses readyGoThenKill instead of readyGo to open the finish screen.
                readyGoThenKill(CreateCornorFinishActivity.class);
                break;
        }
    }
}
