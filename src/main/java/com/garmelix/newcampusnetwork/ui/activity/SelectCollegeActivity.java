/*
 * Lets the user pick a college from a list passed in as the BEAN intent extra and hands the choice
 * back to the caller. Tapping a row returns that row's name as FLAG and its idstr as SCHOOLID with
 * result code 10, then closes the screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SelectCollegeAdapter;
import com.garmelix.newcampusnetwork.bean.SchoolInfo;

import java.util.ArrayList;

public class SelectCollegeActivity extends BaseActivity {

    private ListView mLv_select_college;
    private ArrayList<SchoolInfo.DataEntity.ValueEntity> mList;
    private SelectCollegeAdapter mSelectCollegeAdapter;
    private Toolbar mTb_select_college;
    private int RESULTCODE = 10;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_college);
        Intent intent = getIntent();
        // May be null if the caller sent no BEAN extra; initView attaches the adapter only when it
        // is not.
        mList = (ArrayList<SchoolInfo.DataEntity.ValueEntity>) intent.getSerializableExtra("BEAN");
    }

    @Override
    protected void setListener() {
        // Uses views looked up in initView, so this must run after it.
        mTb_select_college.setNavigationIcon(R.mipmap.icon_back);
        mTb_select_college.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLv_select_college.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String flag = mList.get(position).getName();
                String schoolid = mList.get(position).getIdstr();
                Intent intent = new Intent();
                intent.putExtra("FLAG", flag);
                intent.putExtra("SCHOOLID",schoolid);
                // Callers telling this result apart must check for code 10 rather than RESULT_OK.
                setResult(RESULTCODE, intent);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        mLv_select_college = (ListView) findViewById(R.id.lv_select_college);
        mTb_select_college = (Toolbar) findViewById(R.id.tb_select_college);
        mSelectCollegeAdapter = new SelectCollegeAdapter(mList, SelectCollegeActivity.this);
        // Without a list the view gets no adapter, so it stays empty and no clicks reach the
        // handler set in setListener.
        if (mList != null) {
            mLv_select_college.setAdapter(mSelectCollegeAdapter);
        }

    }

    @Override
    protected void initData() {

    }
}
