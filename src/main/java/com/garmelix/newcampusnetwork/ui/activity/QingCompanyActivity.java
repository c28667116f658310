/*
 * Shows a list of companies fetched from a campus web service, plus a side drawer of categories
 * that changes which filter the list uses. The first load filters by the key "ssid" with the ID
 * extra. Picking a drawer item replaces the filter key and value held in mType and mTypeId.
 * getData and pull-to-refresh both post those two fields with pageindex and pageSize. Each
 * successful response replaces mList in place rather than appending to it, and tapping a company
 * opens QingCompanyWorkActivity with that company's ID.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.QingCompanyAdapter;
import com.garmelix.newcampusnetwork.adapter.QingCompanyDrawerAdapter;
import com.garmelix.newcampusnetwork.bean.QingCompanyListBean;
import com.garmelix.newcampusnetwork.bean.QingTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class QingCompanyActivity extends BaseActivity {
    private Toolbar mTb_qing_company;
    private DrawerLayout mDl_qing_company;
    private ImageView mIv_qing_company_menu;
    private RecyclerView mRcv_qing_company;
    private RecyclerView mRcv_qing_company_drawer;
    private SmartRefreshLayout mSmart_qing_company;
    private TextView mTv_qing_company_name;
    /**
     * Backing list handed to QingCompanyAdapter; every successful load clears it and refills it
     * with the new page.
     */
    private ArrayList<QingCompanyListBean.RecDataEntity> mList = new ArrayList<>();
    /**
     * Drawer categories, filled the same way from the category request; each entry supplies the
     * filter key and value used when it is tapped.
     */
    private ArrayList<QingTypeBean.FClassEntity> mDrawerList = new ArrayList<>();
    private QingCompanyAdapter mQingCompanyAdapter;
    private String mId;
    private String mSchoolid;
    private String mTitle;
    /**
     * Sent as pageIndex; initData and pull-to-refresh both reset it to 1, so every request in this
     * class asks for page 1 of pageSize rows.
     */
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 10;
    /**
     * mType is used as the request parameter name and mTypeId as its value, so mType "ssid" with
     * mTypeId "7" posts ssid=7; initData replaces these empty defaults before the first request.
     */
    private String mType = "";
    private String mTypeId = "";
    private ActionBarDrawerToggle mToggle;
    /**
     * Appended to the category request's query string to choose which drawer categories come back.
     */
    private String mPssid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qing_company);
        mSchoolid = Utils.getString(this, "SCHOOLID");
        Intent intent = getIntent();
        // ID becomes the initial ssid filter value, FLAG becomes the header title until a drawer
        // choice overwrites it, and PSSID selects the drawer categories.
        mId = intent.getStringExtra("ID");
        mTitle = intent.getStringExtra("FLAG");
        mPssid = intent.getStringExtra("PSSID");
    }

    @Override
    protected void initView() {
        mTb_qing_company = (Toolbar) findViewById(R.id.tb_qing_company);
        mDl_qing_company = (DrawerLayout) findViewById(R.id.dl_qing_company);
        mIv_qing_company_menu = (ImageView) findViewById(R.id.iv_qing_company_menu);
        mTv_qing_company_name = (TextView) findViewById(R.id.tv_qing_company_name);
        mRcv_qing_company = (RecyclerView) findViewById(R.id.rcv_qing_company);
        mSmart_qing_company = (SmartRefreshLayout) findViewById(R.id.smart_qing_company);
        setSupportActionBar(mTb_qing_company);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toggle links the drawer to the toolbar; both overridden callbacks only defer to the
        // superclass.
        mToggle = new ActionBarDrawerToggle(this, mDl_qing_company, mTb_qing_company, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                //抽屉关闭时执行
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                //抽屉打开时执行
            }
        };
        // Starts the category request and wires drawer clicks; the header then shows FLAG until a
        // category's name replaces it.
        initdrawer();
        mTv_qing_company_name.setText(mTitle);
    }

    private void initdrawer() {
        mRcv_qing_company_drawer = (RecyclerView) findViewById(R.id.rcv_qing_company_drawer);
        // Declared final so the anonymous network and click callbacks below can reach it.
        final QingCompanyDrawerAdapter qingCompanyDrawerAdapter = new QingCompanyDrawerAdapter(mDrawerList, this);
        mRcv_qing_company_drawer.setHasFixedSize(true);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_qing_company_drawer.setLayoutManager(layoutManager);
        mRcv_qing_company_drawer.setNestedScrollingEnabled(false);
        mRcv_qing_company_drawer.setAdapter(qingCompanyDrawerAdapter);
        // Category list is fetched with a GET whose only parameter is the pssid from the intent.
        OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/college/getu.aspx?pssid=" + mPssid, new FileCallBack<QingTypeBean>(QingCompanyActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, QingTypeBean qingTypeBean) {
                super.onSuccess(call, response, qingTypeBean);
                // Only a non-null bean with code "200" updates the drawer; any other reply leaves
                // the current categories as they are.
                if (qingTypeBean != null && qingTypeBean.getCode().equals("200")) {
                    List<QingTypeBean.FClassEntity> f_class = qingTypeBean.getF_class();
                    // Clearing and refilling keeps the same list object that the adapter was built
                    // with, so notifyDataSetChanged is enough to redraw it.
                    mDrawerList.clear();
                    mDrawerList.addAll(f_class);
                    qingCompanyDrawerAdapter.notifyDataSetChanged();
                }
            }
        });
        qingCompanyDrawerAdapter.setOnItemClickListener(new QingCompanyDrawerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name, String flag) {
                // The category's flag becomes the parameter name and its id the value, so this
                // request and later pull-to-refresh calls both filter by the chosen category.
                mType = flag;
                mTypeId = id;
                getData(mTypeId, mType);
                mTv_qing_company_name.setText(name);
                mDl_qing_company.closeDrawers();
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the starting filter to ssid=<ID extra> before the first request.
        pageindex = 1;
        mType = "ssid";
        mTypeId = mId;
        getData(mTypeId, mType);
        mQingCompanyAdapter = new QingCompanyAdapter(mList, this);
        mRcv_qing_company.setHasFixedSize(true);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_qing_company.setLayoutManager(layoutManager);
        mRcv_qing_company.addItemDecoration(new DividerItemDecoration(this, 1));
        mRcv_qing_company.setNestedScrollingEnabled(false);
        mRcv_qing_company.setAdapter(mQingCompanyAdapter);
    }

    /**
     * Builds a form with pageIndex, pageSize and one filter entry keyed by type, then posts it;
     * for type "ssid", id "7" and pageindex 1 the form is pageIndex=1, pageSize=10, ssid=7. On
     * code "200" the result replaces mList and is passed to the adapter.
     */
    private void getData(String id, final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put(type, id);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/college/getdata.aspx", new FileCallBack<QingCompanyListBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, QingCompanyListBean qingCompanyListBean) {
                super.onSuccess(call, response, qingCompanyListBean);
                if (qingCompanyListBean != null && qingCompanyListBean.getCode().equals("200")) {
                    List<QingCompanyListBean.RecDataEntity> rec_data = qingCompanyListBean.getRec_data();
                    mList.clear();
                    mList.addAll(rec_data);
                    mQingCompanyAdapter.updateData(mList);
                }
            }
        }, params);
    }

    /**
     * Registers a click listener on mQingCompanyAdapter, so it relies on initData having created
     * the adapter first.
     */
    @Override
    protected void setListener() {
        mTb_qing_company.setNavigationIcon(R.mipmap.icon_back);
        mTb_qing_company.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIv_qing_company_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge, the same edge onBackPressed checks.
                mDl_qing_company.openDrawer(GravityCompat.START);
            }
        });
        mQingCompanyAdapter.setOnItemClickListener(new QingCompanyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, int pos) {
                Bundle bundle = new Bundle();
                bundle.putString("ID", id);
                readyGo(QingCompanyWorkActivity.class, bundle);
            }
        });
        setRefresh();
    }

    /**
     * Pull-to-refresh repeats getData's request with whatever filter is current (the initial ssid
     * or the last drawer choice), resetting pageindex to 1. It calls finishRefresh on both success
     * and failure so the refresh indicator always stops.
     */
    private void setRefresh() {
        mSmart_qing_company.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("pageIndex", pageindex + "");
                params.put("pageSize", pageSize + "");
                params.put(mType, mTypeId);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/college/getdata.aspx", new CampusCallBack<QingCompanyListBean>(QingCompanyActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, QingCompanyListBean qingCompanyListBean) {
                        super.onSuccess(call, response, qingCompanyListBean);
                        // A null bean or a code other than "200" leaves the list unchanged, but
                        // the refresh is still finished below.
                        if (qingCompanyListBean != null && qingCompanyListBean.getCode().equals("200")) {
                            List<QingCompanyListBean.RecDataEntity> rec_data = qingCompanyListBean.getRec_data();
                            mList.clear();
                            mList.addAll(rec_data);
                            mQingCompanyAdapter.updateData(mList);
                        }
                        mSmart_qing_company.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // The toast tells the user a network error occurred and to try again
                        // later.
                        ToastUtils.showShort(QingCompanyActivity.this, "网络异常请稍后重试...");
                        mSmart_qing_company.finishRefresh();
                    }
                }, params);
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.dl_qing_company);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * On API 19 and above, makes the status bar translucent and sizes the ll_qing_company strip to
     * the status bar's height so it takes up that space. Expects drawerLayout's child 0 to be the
     * content ViewGroup and child 1 the drawer, and turns off fitsSystemWindows on both and on the
     * drawer layout itself.
     */
    public void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout) {
        // FLAG_TRANSLUCENT_STATUS is only available from API 19 (KitKat), so older devices skip
        // the whole adjustment.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout llQingCompany = (LinearLayout) findViewById(R.id.ll_qing_company);
            llQingCompany.setVisibility(View.VISIBLE);
            int statusBarHeight = getStatusBarHeight();
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llQingCompany.getLayoutParams();
            params.height = statusBarHeight;
            llQingCompany.setLayoutParams(params);
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            contentLayout.setFitsSystemWindows(false);
            contentLayout.setClipToPadding(true);
            ViewGroup drawer = (ViewGroup) drawerLayout.getChildAt(1);
            drawer.setFitsSystemWindows(false);
            drawerLayout.setFitsSystemWindows(false);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension id through reflection, then
     * converts that id to pixels with this activity's resources. Any exception is printed and 0 is
     * returned, which gives the placeholder strip zero height.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, not a size; getDimensionPixelSize turns it into
            // pixels for the current screen density.
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
