/*
 * Shows the current user's second-market comment list in a ListView and opens a product's detail
 * screen when a row is tapped. The user id is read from stored values in initContentView and sent
 * with every request. initData first loads page one through getData, then registers
 * pull-to-refresh and load-more listeners. All three send the same method name and page size; they
 * differ in which page they ask for and in whether the reply replaces or extends mList. mList is
 * the list the adapter was built with, and onItemClick indexes into it.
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
import com.garmelix.newcampusnetwork.adapter.SecondMarketMessageListAdapter;
import com.garmelix.newcampusnetwork.bean.SecondMarketMessageListBean;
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

public class SecondMarketMeaaageListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private Toolbar mTb_secondmarketmessagelist;
    private ListView mLv_secondmarketmessagelist;
    private RefreshLayout mSmart_secondmarketmessagelist;
    /**
     * The single list handed to the adapter; first load and refresh clear and refill it, load-more
     * appends to it, and onItemClick reads the tapped row's id from it by position.
     */
    private ArrayList<SecondMarketMessageListBean.DataListEntity> mList=new ArrayList<>();
    /**
     * Rows per request, sent as a string, so each page asks for 8 entries.
     */
    private int pageSize=8;
    /**
     * Page asked for by the first load and by refresh; both set it to 1 and nothing increments it.
     */
    private int pageIndex=1;
    private SecondMarketMessageListAdapter mSecondMarketMessageListAdapter;
    /**
     * Last page appended by load-more; it starts at 1 because getData already shows page one, so
     * the first load-more asks for page 2.
     */
    private int loadMoreIndex=1;
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_second_market_meaaage_list);
        // The stored user id becomes the userId parameter of every list request below.
        mUserid = Utils.getString(SecondMarketMeaaageListActivity.this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_secondmarketmessagelist = (Toolbar) findViewById(R.id.tb_secondmarketmessagelist);
        mLv_secondmarketmessagelist = (ListView) findViewById(R.id.lv_secondmarketmessagelist);
        mSmart_secondmarketmessagelist = (RefreshLayout) findViewById(R.id.smart_secondmarketmessagelist);
        // The adapter gets mList itself, so the later setList(mList) calls hand it the same
        // instance after it has been changed.
        mSecondMarketMessageListAdapter = new SecondMarketMessageListAdapter(this, mList);
        mLv_secondmarketmessagelist.setAdapter(mSecondMarketMessageListAdapter);
        mLv_secondmarketmessagelist.setOnItemClickListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        setSupportActionBar(mTb_secondmarketmessagelist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //左侧添加一个默认的返回图标
        getSupportActionBar().setDisplayShowTitleEnabled(false); //设置不显示标题
        mTb_secondmarketmessagelist.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The first page is requested before the listeners are registered; the listeners only act
        // on later pulls.
        getData();
        onRefresh();
    }

    /**
     * Despite its name, this only registers the refresh and load-more listeners; it sends nothing
     * itself.
     */
    private void onRefresh() {
        //下拉刷新
        mSmart_secondmarketmessagelist.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both counters go back to 1 so that the next load-more after a refresh asks for
                // page 2 again.
                pageIndex = 1;
                loadMoreIndex=1;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("method", "SecondaryMarketCommentList");
                hashMap.put("userId", mUserid);
                hashMap.put("pageSize", pageSize + "");
                hashMap.put("pageIndex", pageIndex + "");
                OkHttpManager.getInstance().postRequest("http://www.campus-portal.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketMessageListBean>() {
                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        mSmart_secondmarketmessagelist.finishRefresh();
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketMessageListBean secondMarketMessageListBean) {
                        // Only a non-null reply with flag 1 changes the rows; any other reply
                        // leaves the current list as it is.
                        if (secondMarketMessageListBean != null && secondMarketMessageListBean.getFlag() == 1) {
                            List<SecondMarketMessageListBean.DataListEntity> dataList = secondMarketMessageListBean.getDataList();
                            // Clearing before adding replaces the rows instead of appending a
                            // second copy of page one.
                            mList.clear();
                            mList.addAll(dataList);
                            mSecondMarketMessageListAdapter.setList(mList);
                        }
                        // The refresh header is closed on every reply.
                        mSmart_secondmarketmessagelist.finishRefresh();
                    }

                    @Override
                    protected void onEror(Response response, int code, Exception e) {
                        mSmart_secondmarketmessagelist.finishRefresh();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, hashMap);
            }
        });
        //上拉加载
        mSmart_secondmarketmessagelist.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so after page one it becomes 2 and page 2 is
                // asked for.
                loadMoreIndex++;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("method", "SecondaryMarketCommentList");
                hashMap.put("userId", mUserid);
                hashMap.put("pageSize", pageSize + "");
                hashMap.put("pageIndex",loadMoreIndex+"");
                OkHttpManager.getInstance().postRequest("http://www.campus-portal.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketMessageListBean>() {
                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        // Undoing the increment makes the next pull ask for the same page again,
                        // e.g. a failed page 3 leaves the index at 2.
                        loadMoreIndex--;
                        mSmart_secondmarketmessagelist.finishLoadmore();
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketMessageListBean secondMarketMessageListBean) {
                        if (secondMarketMessageListBean != null && secondMarketMessageListBean.getFlag() == 1) {
                            List<SecondMarketMessageListBean.DataListEntity> dataList = secondMarketMessageListBean.getDataList();
                            // Appended without clearing, so earlier pages stay above the new rows.
                            mList.addAll(dataList);
                            mSecondMarketMessageListAdapter.setList(mList);
                        } else {
                            // A reply without flag 1 also rolls the index back, so this page is
                            // retried on the next pull.
                            loadMoreIndex--;
                        }
                        // The load-more footer is closed on every reply.
                        mSmart_secondmarketmessagelist.finishLoadmore();
                    }

                    @Override
                    protected void onEror(Response response, int code, Exception e) {
                        loadMoreIndex--;
                        mSmart_secondmarketmessagelist.finishLoadmore();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, hashMap);
            }
        });
    }

    private void getData() {
        pageIndex = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("method", "SecondaryMarketCommentList");
        hashMap.put("userId", mUserid);
        hashMap.put("pageSize", pageSize + "");
        hashMap.put("pageIndex", pageIndex + "");
        // FileCallBack is built with this activity, and each override calls its super method first
        // before the list is touched.
        OkHttpManager.getInstance().postRequest("http://www.campus-portal.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SecondMarketMessageListBean>(SecondMarketMeaaageListActivity.this) {
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
            }
            @Override
            protected void onSuccess(Call call, Response response, SecondMarketMessageListBean secondMarketMessageListBean) {
                super.onSuccess(call, response, secondMarketMessageListBean);
                // Same rule as refresh: only flag 1 replaces the rows with page one.
                if (secondMarketMessageListBean != null && secondMarketMessageListBean.getFlag() == 1) {
                    List<SecondMarketMessageListBean.DataListEntity> dataList = secondMarketMessageListBean.getDataList();
                    mList.clear();
                    mList.addAll(dataList);
                    mSecondMarketMessageListAdapter.setList(mList);
                }
            }
        }, hashMap);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes mList directly, and its SecondaryMarketId is passed to the
        // detail screen as the int extra DETAILID.
        int id_item = mList.get(position).getSecondaryMarketId();
        Intent intent = new Intent(SecondMarketMeaaageListActivity.this, ProductDetailActivity.class);
        intent.putExtra("DETAILID", id_item);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
