/*
 * Part-time job management screen. A profile header shows the user's photo, name, expected salary
 * and free time, above four tabs: applications sent, applications received, jobs in progress and
 * past experience. initData requests the header data with the stored user id and builds the tabs.
 * The button opens StartPartJobActivity for a result, and onActivityResult rewrites the header
 * texts from the values that screen returns, with no new request.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.bean.PartJobManagerBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.FinishPartjobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.ReceivePartjobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.SendPartjobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.UnderWayPartjobFragment;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @function : 兼职管理页面
 */

public class PartJobManagerActivity extends  BaseActivity {
    private Toolbar mTb_partjob_manager;
    private ButtonBgUi mBt_partjob_manager_see;
    private PagerSlidingTabStrip mPst_partjob_manager;
    private ViewPager mVp_partjob_manager;
    //碎片集合
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    private ImageView mIv_partjob_manager_photo;
    private TextView mTv_partjob_manager_name;
    private TextView mTv_partjob_manager_money;
    private TextView mTv_partjob_manager_time;
    /**
     * Filled from stored "USERID" in initContentView; the request in initData depends on it being
     * set first.
     */
    private String mUserid;
    /**
     * Paging parameters sent with the profile request. initData resets the page to 1 on each call
     * and asks for 10 items.
     */
    private int pageindex = 1;
    private int pageSize = 10;
    /**
     * Request code passed to StartPartJobActivity and checked in onActivityResult. That screen
     * must return RESULT_CODE (10) for the header to update.
     */
    private int REQUEST_CODE = 1;
    private int RESULT_CODE = 10;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_part_job_manager);
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initData() {
        pageindex=1;
        // With the defaults, the query carries pageIndex=1, pageSize=10 and sta=td after the user
        // id. Only the profile fields of the reply are used here.
        String url ="http://www.school-portal.example/WebAPP/partjob/getres.aspx?"+
                "userid="+mUserid+"&pageIndex="+pageindex+"&pageSize="+pageSize+"&sta="+"td";
        OkHttpManager.getInstance().getRequest(url,new FileCallBack<PartJobManagerBean>(PartJobManagerActivity.this){
            @Override
            protected void onSuccess(Call call, Response response, PartJobManagerBean managerBean) {
                super.onSuccess(call, response, managerBean);
                // The header is filled only when the code is "200"; otherwise the views keep
                // whatever the layout gives them.
                if (managerBean!=null&&managerBean.getCode().equals("200")){
                    String headimg = managerBean.getHeadimg();
                    String name=managerBean.getName();
                    String kxsj=managerBean.getKxsj();
                    String qwxz=managerBean.getQwxz();
                    Glide.with(SysApplication.context).load(headimg).into(mIv_partjob_manager_photo);
                    mTv_partjob_manager_name.setText(name);
                    // The value is prefixed with a label, so qwxz "3000" is shown as "期望薪资:3000";
                    // kxsj gets the "空闲时间:" label in the same way.
                    mTv_partjob_manager_money.setText("期望薪资:"+qwxz);
                    mTv_partjob_manager_time.setText("空闲时间:"+kxsj);
                }
            }
        });

        // The tabs are built regardless of the network reply, so they appear even if the profile
        // request fails. Clearing first stops a repeated initData from doubling the tabs.
        mList.clear();
        mList.add(new FragmentInfo(new SendPartjobFragment(),"投递的"));
        mList.add(new FragmentInfo(new ReceivePartjobFragment(),"收到的"));
        mList.add(new FragmentInfo(new UnderWayPartjobFragment(),"进行中"));
        mList.add(new FragmentInfo(new FinishPartjobFragment(),"我的经历"));
        // The tab order follows the add order above. The tab strip needs the pager's adapter set
        // before setViewPager is called.
        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getSupportFragmentManager(),mList);
        mVp_partjob_manager.setAdapter(adapter);
        mPst_partjob_manager.setViewPager(mVp_partjob_manager);
        mPst_partjob_manager.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mTb_partjob_manager = (Toolbar) findViewById(R.id.tb_partjob_manager);
        mBt_partjob_manager_see = (ButtonBgUi) findViewById(R.id.bt_partjob_manager_see);
        mPst_partjob_manager = (PagerSlidingTabStrip) findViewById(R.id.pst_partjob_manager);
        mVp_partjob_manager = (ViewPager) findViewById(R.id.vp_partjob_manager);
        mIv_partjob_manager_photo = (ImageView) findViewById(R.id.iv_partjob_manager_photo);
        mTv_partjob_manager_name = (TextView) findViewById(R.id.tv_partjob_manager_name);
        mTv_partjob_manager_money = (TextView) findViewById(R.id.tv_partjob_manager_money);
        mTv_partjob_manager_time = (TextView) findViewById(R.id.tv_partjob_manager_time);

    }

    @Override
    protected void setListener() {
        mTb_partjob_manager.setNavigationIcon(R.mipmap.icon_back);
        mTb_partjob_manager.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mBt_partjob_manager_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readyGoForResult(StartPartJobActivity.class,REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled StartPartJobActivity returns a different result code,
        // so data is never read and the header stays unchanged.
        if (requestCode==REQUEST_CODE && resultCode==RESULT_CODE){
            String money = data.getStringExtra("MONEY");
            String time = data.getStringExtra("TIME");
            String realName = data.getStringExtra("REALNAME");
            // The same labels as in initData are applied, so a returned MONEY of "3000" is shown
            // as "期望薪资:3000".
            mTv_partjob_manager_money.setText("期望薪资:"+money);
            mTv_partjob_manager_time.setText("空闲时间:"+time);
            mTv_partjob_manager_name.setText(realName);
        }
    }
}
