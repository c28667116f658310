/*
 * Shows a banner carousel and a list that are both filled by one POST carrying the stored school
 * and user ids, page 1 and a page size of 10. On a "200" reply the shared banner and list
 * collections are cleared and refilled in place, then pushed to the banner and the adapter.
 * setBanner also runs from initData right after the request starts, so the carousel is first set
 * up with an empty list. Tapping a row opens the detail screen with that row's latid, and the two
 * buttons open other screens.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.LanguageCornorAdapter;
import com.garmelix.newcampusnetwork.bean.LanguageCornorBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 作用：语言专区
 */

public class LanguageCornorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Toolbar mTb_language_cornor;
    private MyListview mLv_fragment_language_cornor;
    private ConvenientBanner mCb_fragment_language_cornor_top;
    private RadioButton mRb_language_cornor_more;
    private TextView mTv_fragment_language_cornor_start;
    private LanguageCornorAdapter mLanguageCornorAdapter;
    /**
     * Shared with the adapter built in initView and indexed directly by onItemClick, so row
     * positions must match this list's order after every reload.
     */
    private ArrayList<LanguageCornorBean.ListEntity> mList = new ArrayList<>();
    /**
     * Cleared and refilled in place, so setBanner always passes the same list object to the
     * banner.
     */
    ArrayList<LanguageCornorBean.BannerEntity> bannerImags = new ArrayList<>();//轮播图数据
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private String mSchoolid;
    private String mUserid;
    private RadioButton mRb_fragment_language_cornor_english;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_language_cornor);
        mSchoolid = Utils.getString(LanguageCornorActivity.this, "SCHOOLID");
        mUserid = Utils.getString(LanguageCornorActivity.this, "USERID");
    }

    @Override
    protected void initData() {
        getData();
        setBanner();
    }

    /**
     * 获取数据
     */
    private void getData() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("schoolid", mSchoolid);
        stringStringHashMap.put("userid", mUserid);
        // Numbers go out as strings; pageindex keeps its initial value 1 in this class, so the
        // request always asks for the first 10 items.
        stringStringHashMap.put("pageIndex", pageindex + "");
        stringStringHashMap.put("pageSize", pageSize + "");
        stringStringHashMap.put("obtain", "1");
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/lange/getdata.aspx",
                new CampusCallBack<LanguageCornorBean>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, LanguageCornorBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null) {
                            // Only a "200" code replaces the banner and list data; otherwise
                            // whatever was shown before stays.
                            if (bean.getCode().equals("200")) {
                                List<LanguageCornorBean.BannerEntity> bannerEntities = bean.getBanner();
                                bannerImags.clear();
                                bannerImags.addAll(bannerEntities);
                                setBanner();
                                List<LanguageCornorBean.ListEntity> listEntities = bean.getList();
                                mList.clear();
                                mList.addAll(listEntities);
                                // setMlist hands the refreshed list to the adapter so the ListView
                                // redraws with the new rows.
                                mLanguageCornorAdapter.setMlist(mList);
                            }
                        }
                    }
                }, stringStringHashMap);
    }

    @Override
    protected void initView() {
        mTb_language_cornor = (Toolbar) findViewById(R.id.tb_language_cornor);
        mLv_fragment_language_cornor = (MyListview) findViewById(R.id.lv_fragment_language_cornor);
        mCb_fragment_language_cornor_top = (ConvenientBanner) findViewById(R.id.cb_fragment_language_cornor_top);
        mRb_language_cornor_more = (RadioButton) findViewById(R.id.rb_language_cornor_more);
        mTv_fragment_language_cornor_start = (TextView) findViewById(R.id.tv_fragment_language_cornor_start);
        mLanguageCornorAdapter = new LanguageCornorAdapter(mList, this);
        mLv_fragment_language_cornor.setAdapter(mLanguageCornorAdapter);
        mRb_fragment_language_cornor_english = (RadioButton) findViewById(R.id.rb_fragment_language_cornor_english);
        // The english button starts checked when the screen opens.
        mRb_fragment_language_cornor_english.setChecked(true);
    }

    @Override
    protected void setListener() {
        mTb_language_cornor.setNavigationIcon(R.mipmap.icon_back);
        mTb_language_cornor.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRb_language_cornor_more.setOnClickListener(this);
        mTv_fragment_language_cornor_start.setOnClickListener(this);
        mLv_fragment_language_cornor.setOnItemClickListener(this);
    }


    /**
     * 设置banner
     */
    private void setBanner() {
        // Each banner page gets a new LocalImageHolderView, and the pages are drawn from the
        // current contents of bannerImags.
        mCb_fragment_language_cornor_top.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bannerImags)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的ViewPager,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置点击监听事件
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
        // Auto-flips every 3000 ms; this is called again each time setBanner runs.
        mCb_fragment_language_cornor_top.startTurning(3000);

        //1.设置指示器居中 2.自定义底部小圆点 3.选中．未选中小圆点 4.设置自动播放间隔
    }

    //数据源  需要提供实现Holder接口的holder
    public class LocalImageHolderView implements Holder<LanguageCornorBean.BannerEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, LanguageCornorBean.BannerEntity data) {
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_language_cornor_more:
                //更多
                mRb_fragment_language_cornor_english.setChecked(true);
                readyGo(MoreLanguageCornorActivity.class);
                break;
            case R.id.tv_fragment_language_cornor_start:
                //申请入驻
                readyGo(PersonShopApplyActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击进入详情
        Bundle bundle = new Bundle();
        // Passes the tapped row's latid under the key "ID"; position is used as a direct index
        // into mList.
        bundle.putString("ID", mList.get(position).getLatid());
        readyGo(CornorInfoActivity.class, bundle);
    }
}
