/*
 * Hosts three collection tabs in a ViewPager with a sliding tab strip and a shared edit button.
 * initData creates the three fragments, wraps each with its tab title, and hands the list to the
 * pager adapter. The strip then follows the pager. The edit button passes itself to all three
 * fragments at once, so they all switch edit mode together whichever tab is showing.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.ui.fragment.CollectCourseFragment;
import com.garmelix.newcampusnetwork.ui.fragment.CollectOriganFragment;
import com.garmelix.newcampusnetwork.ui.fragment.CollectWorkFragment;

import java.util.ArrayList;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_mycollect;
    private PagerSlidingTabStrip mPst_mycollect;
    private ViewPager mVp_mycollect;
    /**
     * Order in this list sets tab order: courses first, then institutions, then positions.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();

    private CollectOriganFragment mCollectOriganFragment;
    private CollectWorkFragment mCollectWorkFragment;
    private CollectCourseFragment mCollectCourseFragment;
    private TextView mBtn_editor;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void initView() {
        mTb_mycollect = (Toolbar) findViewById(R.id.tb_mycollect);
        mPst_mycollect = (PagerSlidingTabStrip) findViewById(R.id.pst_mycollect);
        mVp_mycollect = (ViewPager) findViewById(R.id.vp_mycollect);
        mBtn_editor = (TextView) findViewById(R.id.btn_editor);
    }

    @Override
    protected void initData() {
        // Clearing first means a second initData call rebuilds three tabs instead of appending
        // three more.
        mList.clear();

        mCollectCourseFragment = new CollectCourseFragment();
        mCollectWorkFragment = new CollectWorkFragment();
        mCollectOriganFragment = new CollectOriganFragment();
        // The list order differs from the field order, so tab 1 is the origan fragment and tab 2
        // the work fragment.
        mList.add(new FragmentInfo(mCollectCourseFragment,"课程"));
        mList.add(new FragmentInfo(mCollectOriganFragment,"机构"));
        mList.add(new FragmentInfo(mCollectWorkFragment,"职位"));

        RegisterPagerAdapter pagerAdapter = new RegisterPagerAdapter(getSupportFragmentManager(),mList);
        mVp_mycollect.setAdapter(pagerAdapter);
        // With three pages and a limit of 2, every page is within two of the current one, so no
        // fragment page is dropped while switching tabs.
        mVp_mycollect.setOffscreenPageLimit(2);
        mPst_mycollect.setViewPager(mVp_mycollect);


        // Refreshes the strip so its tabs match the adapter's three titles after it has been
        // attached to the pager.
        mPst_mycollect.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
        mTb_mycollect.setNavigationIcon(R.mipmap.icon_back);
        mTb_mycollect.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtn_editor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_editor:
                // Each fragment receives the same button view, so any of them can update the
                // button's label to match its edit state.
                mCollectWorkFragment.updataEditMode(mBtn_editor);
                mCollectOriganFragment.updataEditMode(mBtn_editor);
                mCollectCourseFragment.updataEditMode(mBtn_editor);
                break;
        }
    }
}
