/*
 * Shows lost-item and found-item lists as two swipeable tabs, and offers a button to post a new
 * notice. Tab pages come from a list of fragment and title pairs handed to a pager adapter. The
 * tab strip is then bound to the pager. Posting is allowed only when the stored verification
 * status equals "2". Otherwise a toast asks the user to verify their real name first.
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
import com.garmelix.newcampusnetwork.adapter.LostAndFoundAdapter;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.ui.fragment.FoundFragment;
import com.garmelix.newcampusnetwork.ui.fragment.LostFragment;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;

public class LostAndFoundActivity extends BaseActivity implements View.OnClickListener {


    private PagerSlidingTabStrip mPst_lostandf;
    private ViewPager mVp_lostandf;
    private Toolbar mTb_lostandf;
    /**
     * Pages and tab titles in display order. Index 0 is the LostFragment tab and index 1 is the
     * FoundFragment tab.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    private TextView mTv_lostandf_start;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lostandfound);

    }

    @Override
    protected void initView() {
        mTb_lostandf = (Toolbar) findViewById(R.id.tb_lostandf);
        mPst_lostandf = (PagerSlidingTabStrip) findViewById(R.id.pst_lostandf);
        mVp_lostandf = (ViewPager) findViewById(R.id.vp_lostandf);
        mTv_lostandf_start = (TextView) findViewById(R.id.tv_lostandf_start);
        mTv_lostandf_start.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The toolbar becomes the action bar, so the home-as-up arrow can be enabled on it.
        setSupportActionBar(mTb_lostandf);

        // 添加android.R.id.home图标，即应用图标，并且设置setDisplayHomeAsUpEnabled才能添加事件。
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_lostandf.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Clearing first keeps the list at exactly two pages if initData runs again.
        mList.clear();
        //添加数据到集合
        mList.add(new FragmentInfo(new LostFragment(),"失物招领"));
        mList.add(new FragmentInfo(new FoundFragment(),"寻物启事"));

        LostAndFoundAdapter lostAndFoundAdapter = new LostAndFoundAdapter(getSupportFragmentManager(),mList);
        mVp_lostandf.setAdapter(lostAndFoundAdapter);
        //绑定ViewPager 必须在viewpager设置完adapter后。
        mPst_lostandf.setViewPager(mVp_lostandf);
        // Redraws the tab titles from the adapter that is now bound.
        mPst_lostandf.notifyDataSetChanged();

    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_lostandf_start:
                // Only the stored value "2" unlocks posting. Any other value leads to the toast.
                if (Utils.getString(this,"ISAUTHEN").equals("2")) {
                    Intent intent = new Intent(this, StartLostAndFoundActivity.class);
                    // The posting screen starts with FLAG_ACTIVITY_NEW_TASK set.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(this, "请先实名认证后,方可继续操作");
                }
                break;
        }
    }
}
