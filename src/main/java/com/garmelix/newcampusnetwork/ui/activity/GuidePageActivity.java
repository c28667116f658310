/*
 * Shows three intro pages and then hands off to SelectorActivity. A stored GUIDE flag decides the
 * path: when it is set, initData goes straight to gotoSelect; otherwise the three inflated pages
 * get their backgrounds and are placed in a ViewPager. The skip text on pages one and two and the
 * image on page three all call gotoSelect, which sets the flag before leaving, so the next read of
 * it takes the skip path.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.GuidePageAdapter;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;

public class GuidePageActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager mVp_guide_page;
    private View mView1;
    private View mView2;
    private View mView3;
    private TextView mTv_guide_page_indocator1_jump;
    private ImageView mIv_guide_page1_jump;
    private TextView mTv_guide_page_indocator2_jump;
    private ImageView mIv_guide_page2_jump;
    private ImageView mIv_guide_page3_jump;
    private ImageView mIv_guide_page_indicator3_tomain;
    private ArrayList<View> mViewList;
    /**
     * Read in initContentView, before any view is looked up; initData uses it to choose between
     * leaving at once and building the pager.
     */
    private boolean mBoolean_false;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide_page);

        // Lets the guide pages draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //获取布尔值
        mBoolean_false = Utils.getBoolean_False(this, "GUIDE");
    }

    @Override
    protected void initView() {
        //获取ViewPager
        mVp_guide_page = (ViewPager) findViewById(R.id.vp_guide_page);
        getLayoutInflater();
        //得到LayoutInflate对象
        LayoutInflater inflate = LayoutInflater.from(this);
        //inflate解析View
        mView1 = inflate.inflate(R.layout.guide_page_indicator1, null);
        mView2 = inflate.inflate(R.layout.guide_page_indicator2, null);
        mView3 = inflate.inflate(R.layout.guide_page_indicator3, null);

        //indicator1
        mTv_guide_page_indocator1_jump = (TextView) mView1.findViewById(R.id.tv_guide_page_indocator1_jump);
        mIv_guide_page1_jump = (ImageView) mView1.findViewById(R.id.iv_guide_page1_jump);
        //indicator2
        mTv_guide_page_indocator2_jump = (TextView) mView2.findViewById(R.id.tv_guide_page_indocator2_jump);
        mIv_guide_page2_jump = (ImageView) mView2.findViewById(R.id.iv_guide_page2_jump);
        //indicator3
        mIv_guide_page3_jump = (ImageView) mView3.findViewById(R.id.iv_guide_page3_jump);
        mIv_guide_page_indicator3_tomain = (ImageView) mView3.findViewById(R.id.iv_guide_page_indicator3_tomain);

    }

    @Override
    protected void initData() {
        // When the flag is set, the pager never gets an adapter, and the activity finishes inside
        // gotoSelect.
        if(mBoolean_false) {
            gotoSelect(); //跳转到下一个Activity——SelectorActivity
        }else {
            mViewList = new ArrayList<>();
            //对imageview进行赋值
            mIv_guide_page1_jump.setBackgroundResource(R.mipmap.icon_guide_page1_bg);
            mIv_guide_page2_jump.setBackgroundResource(R.mipmap.icon_guide_page2_bg);
            mIv_guide_page3_jump.setBackgroundResource(R.mipmap.icon_guide_page3_bg);

            //将View对象存入集合中
            mViewList.add(mView1);
            mViewList.add(mView2);
            mViewList.add(mView3);

            //设置适配器
            mVp_guide_page.setAdapter(new GuidePageAdapter(mViewList));
        }

    }

    @Override
    protected void setListener() {
        //设置监听器
        mTv_guide_page_indocator1_jump.setOnClickListener(this);
        mTv_guide_page_indocator2_jump.setOnClickListener(this);
        mIv_guide_page_indicator3_tomain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide_page_indocator1_jump:
                gotoSelect();//跳转到下一个Activity——SelectorActivity
                break;
            case R.id.tv_guide_page_indocator2_jump:
                gotoSelect();//跳转到下一个Activity——SelectorActivity
                break;
            case R.id.iv_guide_page_indicator3_tomain:
                gotoSelect();//跳转到下一个Activity——SelectorActivity
                break;
        }
    }

    /**
     * Saves the flag before starting SelectorActivity, so tapping any of the three controls marks
     * the guide as seen. finish() then removes the guide screen, so going back does not return to
     * it.
     */
    private void gotoSelect() {
        //值为true
        Utils.saveBoolean(this, "GUIDE", true);
        //跳转到下一个Activity——SelectorActivity
        readyGo(SelectorActivity.class);
        //关闭当前的Activity
        finish();
    }
}
