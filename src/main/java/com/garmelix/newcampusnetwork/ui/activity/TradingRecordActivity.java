/*
 * Hosts the bill list under a toolbar. initData puts a new BillFragment into the fl_trading_record
 * container, and the toolbar's back icon finishes the activity.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.fragment.BillFragment;

/**
 * 交易记录: the records of my balance, shown by BillFragment.
 */
public class TradingRecordActivity extends BaseActivity {
    private Toolbar mTb_trading_record;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trading_record);
    }

    @Override
    protected void initView() {
        mTb_trading_record = (Toolbar) findViewById(R.id.tb_trading_record);
    }

    @Override
    protected void initData() {
        // replace removes any fragment already in the container, so the container holds only this
        // BillFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_trading_record, new BillFragment()).commit();
    }

    @Override
    protected void setListener() {
        mTb_trading_record.setNavigationIcon(R.mipmap.icon_back);
        mTb_trading_record.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
