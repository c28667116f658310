/*
 * Shows a college home screen built from one POST response: a grid of modules, a list of items
 * beneath it and an auto-turning image banner. initData first sets up the banner with the
 * still-empty mBanner list and then calls getData. The success handler of getData refills mList,
 * mDownList and mBanner in place, hands them to their adapters and rebuilds the banner. Tapping a
 * grid module either opens CollegeMoreActivity for a result, whose code 101 reruns getData, or
 * opens CourseListActivity with the module's ssid.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.QingCollegeAdapter;
import com.garmelix.newcampusnetwork.adapter.QingCollegeDownAdapter;
import com.garmelix.newcampusnetwork.bean.ZeroCollegeBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QingCollegeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Toolbar mTb_qing_college;
    private MyListview mLv_fragment_qing_college;
    private MyGradView mGw_fragment_qing_college;
    private ConvenientBanner mCb_fragment_qing_college;
    private String mSchoolid;
    private String mUserid;
    /**
     * Grid modules, shared with QingCollegeAdapter and indexed by position in onItemClick.
     */
    private ArrayList<ZeroCollegeBean.MyModularEntity> mList = new ArrayList<>();
    /**
     * Banner entries given to ConvenientBanner in setBanner.
     */
    private ArrayList<ZeroCollegeBean.CarouselEntity> mBanner = new ArrayList<>();
    private QingCollegeAdapter mQingCollegeAdapter;
    private QingCollegeDownAdapter mQingCollegeDownAdapter;
    /**
     * Items for the list below the grid, shared with QingCollegeDownAdapter.
     */
    private ArrayList<ZeroCollegeBean.DatalistEntity> mDownList = new ArrayList<>();
    /**
     * pageIndex and pageSize are not changed in this class, so every request asks for page 1 with
     * 10 items.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qing_college);
        // School and user ids from stored values, sent as the schoolid and userid parameters.
        mSchoolid = Utils.getString(this, "SCHOOLID");
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_qing_college = (Toolbar) findViewById(R.id.tb_qing_college);
        mLv_fragment_qing_college = (MyListview) findViewById(R.id.lv_fragment_qing_college);
        mGw_fragment_qing_college = (MyGradView) findViewById(R.id.gw_fragment_qing_college);
        mCb_fragment_qing_college = (ConvenientBanner) findViewById(R.id.cb_fragment_qing_college);
        mQingCollegeAdapter = new QingCollegeAdapter(mList, this);
        mGw_fragment_qing_college.setAdapter(mQingCollegeAdapter);

        mQingCollegeDownAdapter = new QingCollegeDownAdapter(mDownList, this);
        mLv_fragment_qing_college.setAdapter(mQingCollegeDownAdapter);
    }


    @Override
    protected void initData() {
        setBanner();
        getData();
    }

    private void getData() {

        HashMap<String, String> params = new HashMap<>();
        params.put("schoolid", mSchoolid);
        params.put("userid", mUserid);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("obtain", "1");
        String url = "http://www.campus.example/WebAPP/newapp/college/getdata_android.aspx";
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<ZeroCollegeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, ZeroCollegeBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    String code = bean.getCode();
                    // Only code 200 updates the screen; a null bean or any other code keeps the
                    // current contents.
                    if (code.equals("200")) {
                        List<ZeroCollegeBean.MyModularEntity> myModular = bean.getMyModular();
                        List<ZeroCollegeBean.CarouselEntity> carousel = bean.getCarousel();
                        List<ZeroCollegeBean.DatalistEntity> datalist = bean.getDatalist();
                        // Each list is cleared before refilling, so a reload after returning from
                        // CollegeMoreActivity replaces entries instead of duplicating them.
                        mDownList.clear();
                        mDownList.addAll(datalist);
                        mQingCollegeDownAdapter.setMlist(mDownList);
                        mList.clear();
                        mList.addAll(myModular);
                        mQingCollegeAdapter.setMlist(mList);

                        mBanner.clear();
                        mBanner.addAll(carousel);
                        // setBanner runs again after mBanner is refilled, so the banner pages and
                        // the auto-turn are set up with the loaded images.
                        setBanner();


                    }
                }
            }
        }, params);
    }


    @Override
    protected void setListener() {
        // The toolbar's back icon is set here and finishes the activity when tapped.
        mTb_qing_college.setNavigationIcon(R.mipmap.icon_back);
        mTb_qing_college.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGw_fragment_qing_college.setOnItemClickListener(this);
        mLv_fragment_qing_college.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mDownList.get(position).getFlag().equals("0")) {
                }
            }
        });
    }

    private void setBanner() {

        // Each banner page gets a new LocalImageHolderView, filled from the matching mBanner
        // entry.
        mCb_fragment_qing_college.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, mBanner)
//            设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1})
//            设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
        // Pages turn automatically every 3000 milliseconds.
        mCb_fragment_qing_college.startTurning(3000);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A module whose keyword is more opens CollegeMoreActivity under request code 100; any
        // other module opens its course list.
        if (mList.get(position).getKeyword().equals("more")) {
            readyGoForResult(CollegeMoreActivity.class, 100);
        } else {
            // The module's ssid is passed under the key ID to CourseListActivity.
            String ssid = mList.get(position).getSsid();
            Bundle bundle = new Bundle();
            bundle.putString("ID", ssid);
            readyGo(CourseListActivity.class, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 returning result 101 reloads the screen, so changes made in
        // CollegeMoreActivity show up in the grid.
        if (requestCode == 100 && resultCode == 101) {
            getData();
        }
    }

    /**
     * Banner page view: one ImageView per holder, filled with the entry's image URL.
     */
    public class LocalImageHolderView implements Holder<ZeroCollegeBean.CarouselEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // The view is kept in a field so UpdateUI can load into it, so createView must run
            // before UpdateUI; FIT_XY stretches the image to fill the page.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, ZeroCollegeBean.CarouselEntity data) {
            // Glide loads the entry's image URL into the view created in createView.
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }
}
