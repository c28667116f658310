/*
 * Shows second-hand market listings for one type id (the ID intent extra) in a pull-to-refresh
 * list, posting the same SecondaryMarketList request to the FreeSpaceManage endpoint from four
 * places. The initial load, the pull-down refresh and the resume reload all fetch page 1 and
 * replace mList, while load-more fetches the next page and appends to it. mList is the one list
 * shared by the adapter and the item-click handler, so each callback changes it in place and then
 * hands it back with setList. Loadpageindex tracks the last page appended, and pagesize grows with
 * the row count so a resume reload can fetch again everything already shown. Tapping a row opens
 * ProductDetailActivity with that row's id.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SecondMarketAdapter;
import com.garmelix.newcampusnetwork.bean.SecondMarketListBean;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SecondMarketSearchFinishActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private Toolbar mTb_secondmarket;
    private ListView mLv_secondmarket;
    private SecondMarketAdapter mSecondMarketAdapter;
    /**
     * Backing rows for the list view; the adapter is built with this same instance in initView, so
     * positions from clicks index into it directly.
     */
    private ArrayList<SecondMarketListBean.DataListEntity> mList = new ArrayList<>();
    private RefreshLayout mRefresh_second_market;
    /**
     * Page requested by the initial load and the resume reload; both set it to 1 before building
     * the request.
     */
    private int pageindex;

    /**
     * Last page appended by load-more, starting at 1 because the first page comes from the initial
     * load; refresh resets it to 1 and a failed load-more steps it back.
     */
    private int Loadpageindex=1;
    private String mUserid;
    /**
     * Page size used only by the resume reload; it starts at 10 and after each non-empty load-more
     * becomes the total row count, so 10 + 10 rows makes it 20.
     */
    private int pagesize = 10;
    private int REQUESTCODE = 10;
    private int RESULTCODE = 101;
    private String mTypeid;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_market_search_finish);
        // User id read through Utils.getString under the key USERID and sent as userId with every
        // list request.
        mUserid = Utils.getString(SecondMarketSearchFinishActivity.this,"USERID");
        // Type id that filters the listings; it is sent as typeId in every request.
        mTypeid = getIntent().getStringExtra("ID");
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        mTb_secondmarket = (Toolbar) findViewById(R.id.tb_secondmarket_search_finish);
        mLv_secondmarket = (ListView) findViewById(R.id.lv_secondmarket_search_finish);
        mRefresh_second_market = (RefreshLayout) findViewById(R.id.refresh_second_market_search_finish);
        mSecondMarketAdapter = new SecondMarketAdapter(this,mList);
        mLv_secondmarket.setAdapter(mSecondMarketAdapter);
        mLv_secondmarket.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        setSupportActionBar(mTb_secondmarket);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_secondmarket.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getData loads the first page now; refresh only registers the listeners, so pull-down and
        // load-more do nothing until it has run.
        getData();
        refresh();


    }

    //刷新数据
    private void refresh() {
        mRefresh_second_market.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                pageindex = 1;
                // Resetting the load-more counter together with the page means the next load-more
                // asks for page 2 instead of continuing past pages this refresh dropped.
                Loadpageindex=1;
                HashMap<String, String> map = new HashMap<>();
                map.put("method","SecondaryMarketList");
                map.put("userId",mUserid);
                map.put("istrue","false");
                map.put("typeId",mTypeid);
                // Fixed page size of 10 here, unlike the resume reload, which sends pagesize.
                map.put("pageSize","10" );
                map.put("pageIndex",pageindex+"" );
                OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {


                    @Override
                    protected void onFailure(Request request, Exception e) {
                        // finishRefresh is called on failure, error and success alike, so the
                        // pull-down indicator always stops.
                        mRefresh_second_market.finishRefresh();

                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                        if(secondMarketListBean!=null){
                            if(secondMarketListBean.getFlag()==1){
                                List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                                // Cleared before the null or empty check, so a successful refresh
                                // with no rows empties the screen; a response whose flag is not 1
                                // leaves the old rows.
                                mList.clear();
                                if(dataList!=null&&!dataList.isEmpty()){
                                    mList.addAll(dataList);
                                }
                                mSecondMarketAdapter.setList(mList);
                            }

                        }
                        mRefresh_second_market.finishRefresh();
                    }

                    @Override
                    protected void onEror(Response response, int erroCode, Exception e) {
                        mRefresh_second_market.finishRefresh();

                    }

                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                },map);
            }
        });
        mRefresh_second_market.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                Loadpageindex++;
                // Loadpageindex was already incremented, so after one earlier load-more this asks
                // for page 3.
                HashMap<String, String> map = new HashMap<>();
                map.put("method","SecondaryMarketList");
                map.put("userId",mUserid);
                map.put("istrue","false");
                map.put("typeId",mTypeid);
                map.put("pageSize","10" );
                map.put("pageIndex",Loadpageindex+"" );
                OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {


                    @Override
                    protected void onFailure(Request request, Exception e) {
                        // Undo the increment so the next attempt requests the same page again: 2
                        // goes to 3, the request fails, and it returns to 2.
                        Loadpageindex--;
                        mRefresh_second_market.finishLoadmore();

                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                        if(secondMarketListBean!=null){
                            if(secondMarketListBean.getFlag()==1){
                                List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                                // An empty page appends nothing but leaves Loadpageindex advanced,
                                // so the next load-more requests the following page number.
                                if(dataList!=null&&!dataList.isEmpty()){
                                    mList.addAll(dataList);
                                    // Keeps the resume reload's page size equal to the number of
                                    // rows now shown.
                                    pagesize = mList.size();
                                    mSecondMarketAdapter.setList(mList);

                                }
                            }

                        }
                        mRefresh_second_market.finishLoadmore();
                    }

                    @Override
                    protected void onEror(Response response, int erroCode, Exception e) {
                        // Same rollback as in onFailure, for the error callback.
                        Loadpageindex--;
                        mRefresh_second_market.finishLoadmore();

                    }

                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                },map);

            }
        });
    }

    /**
     * Initial page-1 load through FileCallBack, which is given this activity, unlike the other
     * requests. It replaces mList only when rows come back, so an empty or failed first page
     * leaves the list as it is.
     */
    private void getData(){
        // 初始化数据
        pageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("method","SecondaryMarketList");
        map.put("userId",mUserid);
        map.put("istrue","false");
        map.put("typeId",mTypeid);
        map.put("pageSize","10" );
        map.put("pageIndex",pageindex+"" );
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SecondMarketListBean>(this) {


            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
            }

            @Override
            protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                super.onSuccess(call, response, secondMarketListBean);
                if(secondMarketListBean!=null){
                    if(secondMarketListBean.getFlag()==1){
                        //list集合为当前页数据
                        List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                            /*
                                先清楚集合，放数据，在给适配器集合
                            */
                        if(dataList!=null&&!dataList.isEmpty()){
                            mList.clear();
                            mList.addAll(dataList);
                            mSecondMarketAdapter.setList(mList);
                        }
                    }

                }
            }
        },map);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到二手市场详情页
        int detailid = mList.get(position).getId();
        // The row id from mList at the clicked position goes to the detail screen as DETAILID.
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("DETAILID",detailid);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the activity returns to the foreground, including
        // after the detail screen closes.
        onRefresh();
    }

    /**
     * Resume reload: fetches page 1 with pageSize set to pagesize so one request covers every row
     * loaded so far; after two load-mores of 10 rows each it asks for 30 rows from page 1. It
     * leaves Loadpageindex alone, so load-more continues from the page it had reached, and
     * failures keep the current rows.
     */
    private void onRefresh(){
        pageindex=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "SecondaryMarketList");
        map.put("userId",mUserid);
        map.put("typeId",mTypeid);
        map.put("istrue","false" );
        map.put("pageSize",pagesize+"" );
        map.put("pageIndex",pageindex+"" );
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {


            @Override
            protected void onFailure(Request request, Exception e) {

            }

            @Override
            protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                if(secondMarketListBean!=null){
                    if(secondMarketListBean.getFlag()==1){
                        //list集合为当前页数据
                        List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                            /*
                                先清楚集合，放数据，在给适配器集合
                            */
                        mList.clear();
                        // Unlike getData, an empty result here leaves the list cleared.
                        if(dataList!=null&&!dataList.isEmpty()){
                            mList.addAll(dataList);
                        }
                        mSecondMarketAdapter.setList(mList);
                    }

                }
            }

            @Override
            protected void onEror(Response response, int erroCode, Exception e) {

            }

            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }
        },map);



    }
}
