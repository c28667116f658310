/*
 * Hosts four course-list fragments in a ViewPager, with a PagerSlidingTabStrip as the tab header
 * and the FLAG extra as the title. The ID extra is not used by the tabs; it is only passed on to
 * QingCourseSearchActivity when the search text is tapped. The toolbar's back icon finishes the
 * activity.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.ui.fragment.QingCourseHotFragment;
import com.garmelix.newcampusnetwork.ui.fragment.QingCourseMoodsFragment;
import com.garmelix.newcampusnetwork.ui.fragment.QingCourseNewFragment;
import com.garmelix.newcampusnetwork.ui.fragment.QingCourseSynthesisFragment;

import java.util.ArrayList;

public class QingCourseActivity extends BaseActivity {
    private PagerSlidingTabStrip mPst_qing_course;
    private Toolbar mTb_qing_course;
    private TextView mTv_qing_course_search;
    private TextView mTv_tb_qing_course_title;
    private ViewPager mVp_qing_course;
    private String mTitle;
    /**
     * Pages in tab order; each FragmentInfo pairs a fragment with its tab label.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    private String mId;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qing_course);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("FLAG");
        mId = intent.getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTv_tb_qing_course_title = (TextView) findViewById(R.id.tv_tb_qing_course_title);
        mVp_qing_course = (ViewPager) findViewById(R.id.vp_qing_course);
        mPst_qing_course = (PagerSlidingTabStrip) findViewById(R.id.pst_qing_course);
        mTb_qing_course = (Toolbar) findViewById(R.id.tb_qing_course);
        mTv_qing_course_search = (TextView) findViewById(R.id.tv_qing_course_search);
        mTv_tb_qing_course_title.setText(mTitle);
    }

    @Override
    protected void initData() {
        // Clearing first stops the list from growing past four pages if initData runs again.
        mList.clear();
        // Tab labels are comprehensive, popularity, newest and hot, in that order.
        mList.add(new FragmentInfo(new QingCourseSynthesisFragment(), "综合"));
        mList.add(new FragmentInfo(new QingCourseMoodsFragment(), "人气"));
        mList.add(new FragmentInfo(new QingCourseNewFragment(), "最新"));
        mList.add(new FragmentInfo(new QingCourseHotFragment(), "热门"));
        RegisterPagerAdapter pagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(), mList);
        mVp_qing_course.setAdapter(pagerAdapter);
        // The pager must already have its adapter here, because PagerSlidingTabStrip builds its
        // tabs from the pager's adapter when it is attached.
        mPst_qing_course.setViewPager(mVp_qing_course);
        mPst_qing_course.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        mTb_qing_course.setNavigationIcon(R.mipmap.icon_back);
        mTb_qing_course.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_qing_course_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passed on under the same "ID" key that this activity received it with.
                bundle.putString("ID", mId);
                readyGo(QingCourseSearchActivity.class, bundle);
            }
        });
    }

}
