/*
 * Entry page for the user's transaction records. It has two rows, and both open MylsListActivity;
 * they differ only in the integer "FLAG" extra, 1 for one row and 0 for the other. The toolbar is
 * installed as the action bar with the up arrow shown and the title hidden, and its navigation
 * click closes the page.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import com.garmelix.newcampusnetwork.R;

/**
 * @function : 用户流水记录
 */

public class PersonLSActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_personls;
    private RelativeLayout mRl_personls_swzl;
    private RelativeLayout mRl_personls_xwqs;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_ls);
    }

    @Override
    protected void initData() {
        // Uses mTb_personls, so initView must have bound it before initData runs; otherwise
        // setSupportActionBar receives null.
        setSupportActionBar(mTb_personls);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_personls.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        mTb_personls = (Toolbar) findViewById(R.id.tb_personls);
        mRl_personls_swzl = (RelativeLayout) findViewById(R.id.rl_personls_swzl);
        mRl_personls_xwqs = (RelativeLayout) findViewById(R.id.rl_personls_xwqs);
        // Row clicks are registered here rather than in setListener, which is left empty.
        mRl_personls_swzl.setOnClickListener(this);
        mRl_personls_xwqs.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_personls_swzl:
                Intent intent = new Intent(this, MylsListActivity.class);
                // This value is the only difference between the two rows: 1 here, 0 for the other
                // row.
                intent.putExtra("FLAG", 1);
                startActivity(intent);
                break;
            case R.id.rl_personls_xwqs:
                Intent intent2 = new Intent(this, MylsListActivity.class);
                intent2.putExtra("FLAG", 0);
                startActivity(intent2);
                break;
        }
    }
}
