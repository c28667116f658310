/*
 * Shows a paged, pull-to-refresh list of lost-and-found entries fetched by POST from the campus
 * server, and opens a detail screen when an entry is tapped. initContentView inflates the layout
 * and reads the stored user id, initView wires the list, adapter and load-more listener, and
 * initData requests the first page and attaches the refresh listener. The first load, refresh and
 * resume each replace mList with a fresh first page, while load-more appends the next page. All
 * handlers share mList, the page counters and the adapter, so initView must have run before any
 * response arrives.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.LostSomeThingAdapter;
import com.garmelix.newcampusnetwork.bean.LostAndFoundBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.LostInfoActivity;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FoundFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnLoadmoreListener, OnRefreshListener {

    private View mView;
    private ListView mLv_activity;
    private SmartRefreshLayout mSmart_activity;
    /**
     * The adapter holds this same list object, so handlers change it in place and then call
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<LostAndFoundBean.DataListEntity> mList = new ArrayList<>();
    private LostSomeThingAdapter mLostSomeThingAdapter;
    /**
     * Sent to the server as lostType, given to the adapter, and passed to the detail screen as
     * FLAG; being protected, subclasses can change it.
     */
    protected int type=0;
    /**
     * Page number for full reloads; every path sets it to 1 before use, so requests built from it
     * always ask for the first page.
     */
    private int pagerindex=1;
    /**
     * Highest page appended by load-more; it is raised before each request and lowered again when
     * that request fails, so it matches what mList actually holds.
     */
    private int Loadpageindex=1;
    // grows to the number of loaded items so that onResume reloads all of them
    private int pagesize=10;
    private String mUserid;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mView = View.inflate(getContext(), R.layout.pulltorefreahview, null);
        // Read once here and sent as UserId by every request below.
        mUserid = Utils.getString(getContext(), "USERID");
        return mView;
    }

    @Override
    protected void initData() {
        // Both this and onResume can request the first page; each clears mList before adding, so
        // whichever response arrives last decides the list without duplicating items.
        getData();
        initRefresh();
    }

    private void initRefresh() {
        mSmart_activity.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refetches everything already shown in one request: after two full load-mores mList holds
        // 30 items, pagesize is 30, and this asks for pageIndex=1 with pageSize=30. Loadpageindex
        // is left at 3, so the next load-more still asks for page 4 of size 10.
        pagerindex=1;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType",String.valueOf(type));
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize",pagesize+"");
        hashMap.put("pageIndex",pagerindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new CampusCallBack<LostAndFoundBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
                // A null bean or any code other than "200" leaves the current list untouched.
                if (bean!=null&&bean.getCode().equals("200")) {
                    mList.clear();
                    List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
                    mList .addAll(dataList);
                    mLostSomeThingAdapter.notifyDataSetChanged();
                }
            }
        }, hashMap);

    }

    private void getData() {
        pagerindex=1;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType",String.valueOf(type));
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        // Fixed at 10 rather than pagesize, so this first load always matches the page size
        // load-more assumes.
        hashMap.put("pageSize","10");
        hashMap.put("pageIndex",pagerindex+"");
        // Unlike the other requests, this one uses FileCallBack and overrides no failure handler.
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new FileCallBack<LostAndFoundBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
                if (bean!=null&&bean.getCode().equals("200")) {
                    mList.clear();
                    List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
                    mList.addAll(dataList);
                    mLostSomeThingAdapter.notifyDataSetChanged();
                }
            }
        }, hashMap);
    }

    @Override
    protected void initView() {
        mLv_activity = (ListView) mView.findViewById(R.id.lv_activity);
        mSmart_activity = (SmartRefreshLayout) mView.findViewById(R.id.smart_activity);

        mLv_activity.setOnItemClickListener(this);
        mLostSomeThingAdapter = new LostSomeThingAdapter(getContext(), mList,type);
        mLv_activity.setAdapter(mLostSomeThingAdapter);

        mSmart_activity.setOnLoadmoreListener(this);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, and the entry's id goes to LostInfoActivity as LOSTID.
        final int ID = mList.get(position).getId();
        Intent intent = new Intent(getContext(), LostInfoActivity.class);
        intent.putExtra("LOSTID",ID);
        intent.putExtra("FLAG",type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Raised before the request, so right after a refresh (value 1) the first load-more asks
        // for page 2.
        Loadpageindex++;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType",String.valueOf(type));
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize","10");
        hashMap.put("pageIndex",Loadpageindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new CampusCallBack<LostAndFoundBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
                // Called before checking the result, so the load-more footer stops on every
                // successful response, including a non-"200" code.
                mSmart_activity.finishLoadmore();

                if (bean!=null&&bean.getCode().equals("200")) {
                    List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
                    mList.addAll(dataList);
                    // Keeps pagesize equal to the number of loaded items: 10 after the first page,
                    // 20 after one load-more.
                    pagesize = mList.size();
                    mLostSomeThingAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment so the next load-more asks for the same page again.
                    Loadpageindex--;
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mSmart_activity.finishLoadmore();
                // Same rollback as for a bad code, followed by a network-error toast.
                Loadpageindex--;
                ToastUtils.showShort(getContext(),"网络异常");

            }
        },hashMap);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets all paging state so that after this first page the next load-more asks for page 2
        // and onResume asks for 10 items again.
        pagerindex=1;
        Loadpageindex=1;
        pagesize=10;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType",String.valueOf(type));
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize","10");
        hashMap.put("pageIndex",pagerindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new CampusCallBack<LostAndFoundBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
                // Finished on both success and failure so the refresh header never keeps spinning.
                mSmart_activity.finishRefresh();

                if (bean!=null&&bean.getCode().equals("200")) {
                    mList.clear();
                    List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
                    mList.addAll(dataList);
                    mLostSomeThingAdapter.notifyDataSetChanged();
                }            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mSmart_activity.finishRefresh();
                ToastUtils.showShort(getContext(),"网络异常");
            }
        },hashMap);

    }

}
