/*
 * Shows the skill exam search result screen as four tabs in a ViewPager linked to a
 * PagerSlidingTabStrip, with a toolbar back arrow that finishes the activity. Each tab gets its
 * own new SkillExamSearchDfaultFragment, and no arguments are passed in, so the tabs differ only
 * in the titles given here. The strip is bound after the adapter is set, because setViewPager
 * reads the pager's adapter for the titles.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.ui.fragment.SkillExamSearchDfaultFragment;

import java.util.ArrayList;

/**
 * 技能考试搜索成功页
 */

public class SkillExamSearchSuccessActivity extends BaseActivity {
    private Toolbar mTb_skill_exam_search_success;
    private PagerSlidingTabStrip mPst_skill_exam_search_success;
    private ViewPager mVp_skill_exam_search_success;

    /**
     * Fragment and title pairs for the adapter; the list is cleared first, so repeating initData
     * does not add duplicate tabs.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skill_exam_search_success);
    }

    @Override
    protected void initView() {
        mTb_skill_exam_search_success = (Toolbar) findViewById(R.id.tb_skill_exam_search_success);
        mPst_skill_exam_search_success = (PagerSlidingTabStrip) findViewById(R.id.pst_skill_exam_search_success);
        // No offscreen limit is set, so the ViewPager keeps its default of one page on each side
        // of the current one.
        mVp_skill_exam_search_success = (ViewPager) findViewById(R.id.vp_skill_exam_search_success);
    }

    @Override
    protected void initData() {
        mList.clear();
        mList.add(new FragmentInfo(new SkillExamSearchDfaultFragment(), "默认"));
        mList.add(new FragmentInfo(new SkillExamSearchDfaultFragment(), "热门课程"));
        mList.add(new FragmentInfo(new SkillExamSearchDfaultFragment(), "热门机构"));
        mList.add(new FragmentInfo(new SkillExamSearchDfaultFragment(), "优惠"));

        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getSupportFragmentManager(), mList);
        mVp_skill_exam_search_success.setAdapter(adapter);
        mPst_skill_exam_search_success.setViewPager(mVp_skill_exam_search_success);
        mPst_skill_exam_search_success.notifyDataSetChanged();

    }

    @Override
    protected void setListener() {
        mTb_skill_exam_search_success.setNavigationIcon(R.mipmap.icon_back);
        mTb_skill_exam_search_success.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
