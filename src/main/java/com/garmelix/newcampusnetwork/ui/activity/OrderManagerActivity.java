/*
 * Order management screen with five swipeable tabs: unpaid, to be consumed, to be reviewed,
 * consumed and refunded. initView binds the views. initData builds the fragment list, hands it to
 * RegisterPagerAdapter and links the tab strip to the pager. setListener makes the toolbar back
 * icon close the activity.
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
import com.garmelix.newcampusnetwork.ui.fragment.BackMoneyFragment;
import com.garmelix.newcampusnetwork.ui.fragment.CompleteOrderFragment;
import com.garmelix.newcampusnetwork.ui.fragment.ForConsumptionFragment;
import com.garmelix.newcampusnetwork.ui.fragment.WaitEvaluateFragment;
import com.garmelix.newcampusnetwork.ui.fragment.WaitOrderFragment;

import java.util.ArrayList;

/**
 * @function : 订单管理
 */

public class OrderManagerActivity extends  BaseActivity {
    private PagerSlidingTabStrip mPst_order_manager;
    private ViewPager mVp_order_manager;
    private Toolbar mTb_order_manager;
    //碎片集合
    private ArrayList<FragmentInfo> mList = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_manager);
    }

    @Override
    protected void initData() {
        // Clearing first keeps the list at five entries if initData runs again, instead of
        // appending a second set of fragments.
        mList.clear();
        // The add order is the tab order, so index 0, the unpaid tab, is shown first.
        mList.add(new FragmentInfo(new WaitOrderFragment(),"待支付"));
        mList.add(new FragmentInfo(new ForConsumptionFragment(),"待消费"));
        mList.add(new FragmentInfo(new WaitEvaluateFragment(),"待评价"));
        mList.add(new FragmentInfo(new CompleteOrderFragment(),"已消费"));
        mList.add(new FragmentInfo(new BackMoneyFragment(),"退款"));
        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getSupportFragmentManager(),mList);
        mVp_order_manager.setAdapter(adapter);
        // The tab strip reads its titles from the pager's adapter, so the adapter has to be set
        // before this call.
        mPst_order_manager.setViewPager(mVp_order_manager);
        // Redraws the tab strip so the five titles appear.
        mPst_order_manager.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        mPst_order_manager = (PagerSlidingTabStrip) findViewById(R.id.pst_order_manager);
        mVp_order_manager = (ViewPager) findViewById(R.id.vp_order_manager);
        mTb_order_manager = (Toolbar) findViewById(R.id.tb_order_manager);
    }

    @Override
    protected void setListener() {
        mTb_order_manager.setNavigationIcon(R.mipmap.icon_back);
        mTb_order_manager.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
