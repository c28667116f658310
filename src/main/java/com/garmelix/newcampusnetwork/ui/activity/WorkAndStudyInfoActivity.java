/*
 * Shows a two-tab pager for one job entry: a job-information page and a company-information page,
 * in that order. The FLAG extra picks the starting tab: "4" opens the company tab, while any other
 * value or no extra leaves the first tab. The back image closes the screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.ui.fragment.CompanyInfoFragment;
import com.garmelix.newcampusnetwork.ui.fragment.PartTimeJobInfoFragment;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;

public class WorkAndStudyInfoActivity extends BaseActivity {

    private String mUserid;
    private PagerSlidingTabStrip mPst_work_and_study_info;
    private ImageView mIv_work_and_study_info_back;
    private ViewPager mVp_work_and_study_info;

    private ArrayList<FragmentInfo> mList=new ArrayList<>();
    private String mFlag;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_and_study_info);
        mUserid = Utils.getString(WorkAndStudyInfoActivity.this, "USERID");
        // FLAG may be missing from the intent, leaving this null; initData checks for null before
        // comparing.
        mFlag = getIntent().getStringExtra("FLAG");
    }

    @Override
    protected void initView() {


        mPst_work_and_study_info = (PagerSlidingTabStrip) findViewById(R.id.pst_work_and_study_info);
        mIv_work_and_study_info_back = (ImageView) findViewById(R.id.iv_work_and_study_info_back);
        mVp_work_and_study_info = (ViewPager) findViewById(R.id.vp_work_and_study_info);


    }

    @Override
    protected void initData() {
        // Cleared before adding so the pager gets exactly these two pages in this order; index 1
        // is the company page.
        mList.clear();
        mList.add(new FragmentInfo(new PartTimeJobInfoFragment(),"兼职信息"));
        mList.add(new FragmentInfo(new CompanyInfoFragment(),"公司信息"));

        RegisterPagerAdapter registerPagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(),mList);
        mVp_work_and_study_info.setAdapter(registerPagerAdapter);
        mPst_work_and_study_info.setViewPager(mVp_work_and_study_info);
        mPst_work_and_study_info.notifyDataSetChanged();

        // Runs after the adapter is set, since selecting item 1 needs both pages to exist.
        if(mFlag!=null&&mFlag.equals("4")){
            mVp_work_and_study_info.setCurrentItem(1);
        }

    }

    @Override
    protected void setListener() {

        mIv_work_and_study_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
