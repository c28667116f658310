/*
 * Shows a screen whose toolbar back arrow closes it and whose setting text opens
 * ResumeCollegeSettingActivity through readyGo. Both view fields must be filled by initView before
 * setListener attaches handlers to them, or the listener calls would hit null references.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

/**
 * 项目：NewCampusNetwork
 * <p>
 * 用途：简历学院
 */
public class ResumeCollegeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Toolbar whose navigation button finishes the activity; its icon is set in setListener.
     */
    private Toolbar mTb_resume_college;
    private TextView mTv_resume_college_setting;
    
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_college);
    }

    @Override
    protected void initView() {

        mTb_resume_college = (Toolbar) findViewById(R.id.tb_resume_college);
        mTv_resume_college_setting = (TextView) findViewById(R.id.tv_resume_college_setting);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        mTb_resume_college.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_college.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mTv_resume_college_setting.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Only the setting text registers this activity as its
     * listener, so any other id falls through the switch with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_resume_college_setting:
                readyGo(ResumeCollegeSettingActivity.class);
                break;

        }
    }

}
