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

/**
 * Lists lost-item posts (lostType "1"); the twin of FoundFragment.
 */
public class LostFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnLoadmoreListener, OnRefreshListener {

    private View mView;
    private ListView mLv_activity;
    private SmartRefreshLayout mSmart_activity;
    private ArrayList<LostAndFoundBean.DataListEntity> mList = new ArrayList<>();
    private LostSomeThingAdapter mLostSomeThingAdapter;
    private int type=1;
    private int pagerindex=1;
    private int Loadpageindex=1;
    private int pagesize=10;
    private String mUserid;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mView = View.inflate(getContext(), R.layout.pulltorefreahview, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mView;
    }

    @Override
    protected void initData() {
        getData();
        initRefresh();
    }

    private void initRefresh() {
        mSmart_activity.setOnRefreshListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        pagerindex=1;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType","1");
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize",pagesize+"");
        hashMap.put("pageIndex",pagerindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new CampusCallBack<LostAndFoundBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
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
        hashMap.put("lostType","1");
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize","10");
        hashMap.put("pageIndex",pagerindex+"");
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
        final int ID = mList.get(position).getId();
        Intent intent = new Intent(getContext(), LostInfoActivity.class);
        intent.putExtra("LOSTID",ID);
        intent.putExtra("FLAG",type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        Loadpageindex++;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType","1");
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize","10");
        hashMap.put("pageIndex",Loadpageindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new CampusCallBack<LostAndFoundBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
                mSmart_activity.finishLoadmore();

                if (bean!=null&&bean.getCode().equals("200")) {
                    List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
                    mList.addAll(dataList);
                    pagesize = mList.size();
                    mLostSomeThingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mSmart_activity.finishLoadmore();
                ToastUtils.showShort(getContext(),"网络异常");

            }
        },hashMap);

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pagerindex=1;
        Loadpageindex=1;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("method","LostPropertyList");
        hashMap.put("lostType","1");
        hashMap.put("istrue","false");
        hashMap.put("UserId",mUserid);
        hashMap.put("pageSize","10");
        hashMap.put("pageIndex",pagerindex+"");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new CampusCallBack<LostAndFoundBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
                super.onSuccess(call, response, bean);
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
