/*
 * Shows the second-hand market as a paged list fetched by POST from one endpoint with method
 * SecondaryMarketList, plus entries for search, the user's messages and posting an item. All
 * requests share mList, which the adapter renders and onItemClick indexes by position. getData
 * loads the first page of 10, pull-to-refresh reloads page 1 and resets paging, and load-more
 * appends the next page. onResume reloads from page 1 with pagesize set to the number of rows
 * loaded so far, so returning keeps the same rows in view. Except for pull-to-refresh, replies
 * with flag 1 and at least one row also show or hide the message badge from the total comment
 * count.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SecondMarketAdapter;
import com.garmelix.newcampusnetwork.bean.SecondMarketListBean;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 二手市场主界面
 */

public class SecondMarketActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    private Toolbar mTb_secondmarket;
    private TextView mTv_secondmarket_search;//搜索
    private ImageView mTv_secondmarket_me;//我
    private TextView mTv_secondmarket_news;//消息提示
    private ListView mLv_secondmarket;
    private Button mBt_second_send;//发布按钮

    private ArrayList<SecondMarketListBean.DataListEntity> mList = new ArrayList<>();
    private SecondMarketAdapter mSecondMarketAdapter;
    private String mUserid;

    private   RefreshLayout  mRefresh_second_market;
    /**
     * pageindex is the page for first-page reloads and is always set to 1; Loadpageindex is the
     * last page appended by load-more. pagesize starts at 10 and after each non-empty load-more
     * equals mList.size(), which onRefresh sends as the page size.
     */
    private int pageindex,Loadpageindex=1,pagesize=10;
    private int REQUESTCODE=10,RESULTCODE=101;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_market);
        // The user id is sent as "userId" in every list request built in this class.
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {

        mTb_secondmarket = (Toolbar) findViewById(R.id.tb_secondmarket);
        mTv_secondmarket_search = (TextView) findViewById(R.id.tv_secondmarket_search);
        mTv_secondmarket_me = (ImageView) findViewById(R.id.tv_secondmarket_me);
        mTv_secondmarket_news = (TextView) findViewById(R.id.tv_secondmarket_news);
        mLv_secondmarket = (ListView) findViewById(R.id.lv_secondmarket);
        mBt_second_send = (Button) findViewById(R.id.bt_second_send);
        mRefresh_second_market = (RefreshLayout) findViewById(R.id.refresh_second_market);

        // The adapter wraps mList, the single list that every request in this class clears or
        // extends.
        mSecondMarketAdapter = new SecondMarketAdapter(this,mList);
        mLv_secondmarket.setAdapter(mSecondMarketAdapter);

        mLv_secondmarket.setOnItemClickListener(this);
        mBt_second_send.setOnClickListener(this);
        mTv_secondmarket_me.setOnClickListener(this);
        mTv_secondmarket_search.setOnClickListener(this);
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

        // getData fetches the first page at once, while refresh only registers the pull and
        // load-more listeners; nothing more is fetched until the user pulls.
        getData();
        refresh();

    }

    private void refresh() {

        mRefresh_second_market.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging, so a following load-more asks for page 2 and a later onResume
                // asks for 10 rows again.
                pageindex=1;
                Loadpageindex=1;
                pagesize=10;
                Map<String, String> map = new HashMap<>();
                map.put("method","SecondaryMarketList");
                map.put("userId",mUserid);
                map.put("istrue","false");
                map.put("pageSize","10");
                map.put("pageIndex",pageindex+"");
                OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {
                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        mRefresh_second_market.finishRefresh();
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketListBean data) {
                        // Rows replace mList only when flag is 1 and the page is non-empty, so an
                        // empty page keeps the old rows. finishRefresh is called in each of the
                        // three outcome callbacks, which stops the indicator on success, failure
                        // or error.
                        if (data != null && data.getFlag() == 1) {
                            List<SecondMarketListBean.DataListEntity> dataList = data.getDataList();
                            if (dataList != null && !dataList.isEmpty()) {
                                mList.clear();
                                mList.addAll(dataList);
                                mSecondMarketAdapter.setList(mList);
                            }
                        }
                        mRefresh_second_market.finishRefresh();
                    }

                    @Override
                    protected void onEror(Response response, int errorCode, Exception e) {
                        mRefresh_second_market.finishRefresh();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, map);
            }
        });
        mRefresh_second_market.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the request is sent; onFailure steps it back so
                // the same page is requested on the next pull.
                Loadpageindex++;
                Map<String, String> map = new HashMap<>();
                map.put("method","SecondaryMarketList");
                map.put("userId",mUserid);
                map.put("istrue","false");
                map.put("pageSize","10");
                map.put("pageIndex",Loadpageindex+"");
                OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {
                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        Loadpageindex--;
                        mRefresh_second_market.finishLoadmore();
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketListBean data) {


                            // Pages are appended, not replaced. Example: getData gives 10 rows,
                            // then two full load-mores give 20 and 30, so pagesize becomes 30.
                            if (data != null && data.getFlag() == 1) {
                                List<SecondMarketListBean.DataListEntity> dataList = data.getDataList();
                                if (dataList != null && !dataList.isEmpty()) {

                                    mList.addAll(dataList);
                                    pagesize = mList.size();
                                    mSecondMarketAdapter.setList(mList);
                                    // The badge follows the total comment count carried by the
                                    // latest appended page: zero hides it, any other value shows
                                    // it.
                                    if(data.getTotalCommentCount()==0){
                                        mTv_secondmarket_news.setVisibility(View.GONE);

                                    }else {
                                        mTv_secondmarket_news.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Reached only when data is non-null with flag 1; other success
                                // replies leave the load-more indicator as it is.
                                mRefresh_second_market.finishLoadmore();
                        }
                    }

                    @Override
                    protected void onEror(Response response, int errorCode, Exception e) {
                        mRefresh_second_market.finishLoadmore();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                },map);
            }
        });

    }


    /**
     * Initial load through a FileCallBack built with this activity, whose own onSuccess and
     * onFailure run through super. It always requests page 1 with 10 rows, regardless of pagesize.
     */
    private void getData() {
        pageindex = 1;
        Map<String, String> map = new HashMap<>();
        map.put("method","SecondaryMarketList");
        map.put("userId",mUserid);
        map.put("istrue","false");
        map.put("pageSize","10");
        map.put("pageIndex",pageindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SecondMarketListBean>(this) {

            @Override
            protected void onSuccess(Call call, Response response, SecondMarketListBean data) {
                super.onSuccess(call, response, data);

                if (data != null && data.getFlag() == 1) {
                    List<SecondMarketListBean.DataListEntity> dataList = data.getDataList();
                    // Only a non-empty page replaces mList and sets the badge, so a reply with no
                    // rows leaves the current list on screen.
                    if (dataList != null && !dataList.isEmpty()) {

                        mList.clear();
                        mList.addAll(dataList);
                        mSecondMarketAdapter.setList(mList);
                        if(data.getTotalCommentCount()==0){
                            mTv_secondmarket_news.setVisibility(View.GONE);

                        }else {
                            mTv_secondmarket_news.setVisibility(View.VISIBLE);
                        }

                    }


                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
            }

        }, map);
    }

    @Override
    protected void setListener() {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList, the list the adapter shows; the item's numeric id goes to the
        // detail screen as "DETAILID".
        int detailId = mList.get(position).getId();
        //跳转详情界面
        Intent intent =new Intent(this,ProductDetailActivity.class);
        intent.putExtra("DETAILID",detailId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_secondmarket_search://搜索

                startActivity(new Intent(this, SecondMarketSearchActivity.class));

                break;
            case R.id.tv_secondmarket_me://我的
                startActivity(new Intent(this, SecondMarketMeaaageListActivity.class));
                break;
            case R.id.bt_second_send://发布

                // Only a stored "ISAUTHEN" value of "2" opens the release screen; any other value
                // shows a toast asking the user to complete real-name verification first.
                if(Utils.getString(this,"ISAUTHEN").equals("2")){
                    startActivity(new Intent(this, RelaseProductActivity.class));
                }else {
                    ToastUtils.showShort(this,"请先实名认证后,方可继续操作");
                }
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so items posted or changed in screens opened
        // from here appear without a manual pull.
        onRefresh();
    }

    private void onRefresh() {
        pageindex = 1;
        Map<String, String> map = new HashMap<>();
        map.put("method","SecondaryMarketList");
        map.put("userId",mUserid);
        map.put("istrue","false");
        // Sends pagesize rather than 10, so with 30 rows loaded, page 1 of size 30 restores all of
        // them in one request. Loadpageindex is not reset, so the next load-more continues after
        // the last appended page: with Loadpageindex at 3 it requests page 4 of 10.
        map.put("pageSize",pagesize+"");
        map.put("pageIndex",pageindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {
            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {

            }

            @Override
            protected void onSuccess(Call call, Response response, SecondMarketListBean data) {
                // Same acceptance rule as the other loads: flag 1 and at least one row, which then
                // replace mList and set the badge.
                if (data != null && data.getFlag() == 1) {
                    List<SecondMarketListBean.DataListEntity> dataList = data.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        mList.clear();
                        mList.addAll(dataList);
                        mSecondMarketAdapter.setList(mList);
                        if(data.getTotalCommentCount()==0){
                            mTv_secondmarket_news.setVisibility(View.GONE);

                        }else {
                            mTv_secondmarket_news.setVisibility(View.VISIBLE);
                        }

                    }

                }
            }

            @Override
            protected void onEror(Response response, int errorCode, Exception e) {

            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }
        }, map);
    }
}
