/*
 * Shows one switch for whether the resume is open to the resume college. It restores the switch
 * from the stored boolean under "RESUME_COLLEGE_OPEN" and writes every change back under the same
 * key at once.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.utils.Utils;

/**
 * 简历学院设置: whether my resume is open to the resume college; the choice is kept on the phone.
 */
public class ResumeCollegeSettingActivity extends BaseActivity {
    private Toolbar mTb_resume_college_setting;
    private SwitchButton mSwitchButton_resume_college_open;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_college_setting);
    }

    @Override
    protected void initView() {
        mTb_resume_college_setting = (Toolbar) findViewById(R.id.tb_resume_college_setting);
        mSwitchButton_resume_college_open = (SwitchButton) findViewById(R.id.switchButton_resume_college_open);
    }

    @Override
    protected void initData() {
        // The stored value is applied in initData, before setListener runs, so restoring it does
        // not trigger a save.
        mSwitchButton_resume_college_open.setChecked(Utils.getBoolean_False(this, "RESUME_COLLEGE_OPEN"));
    }

    @Override
    protected void setListener() {
        mTb_resume_college_setting.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_college_setting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwitchButton_resume_college_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved on each toggle, so leaving the page needs no extra step to
                // keep it.
                Utils.saveBoolean(ResumeCollegeSettingActivity.this, "RESUME_COLLEGE_OPEN", isChecked);
            }
        });
    }
}
