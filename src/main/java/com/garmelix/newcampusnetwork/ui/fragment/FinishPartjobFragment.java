/*
 * Lists the current user's part-time job records in a pull-to-refresh list, fetched page by page
 * with GET requests that carry the user id read from preferences. getData and the refresh handler
 * both load page 1 and replace the contents of mList, while the load-more handler asks for the
 * page after Loadpageindex and appends it. mList is the one list shared by the adapter and every
 * handler. The success callbacks use the adapter made in initView, so initView has to have run
 * before any response arrives. Tapping a row opens the detail screen for that record's id.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.FinishPartjobAdapter;
import com.garmelix.newcampusnetwork.bean.PartJobManagerBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyInfoActivity;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述 ${勤工俭学已完成工作}
 */

public class FinishPartjobFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View mInflate;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    private ListView mLv_easystudy_synthesis;
    /**
     * Backing list handed to the adapter in initView; every response handler changes this same
     * instance and then passes it back through setMlist.
     */
    private ArrayList<PartJobManagerBean.ListEntity> mList = new ArrayList<>();
    private FinishPartjobAdapter mFinishPartjobAdapter;
    /**
     * Read once in initContentView and sent as the userid query parameter of every request.
     */
    private String mUserid;
    private int pageindex = 1;
    /**
     * Last page appended by load-more; it starts at 1 because the first page always comes from
     * getData or the refresh handler.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        pageindex = 1;
        // Page 1 is always requested here; a response whose code is not "200" leaves the shown
        // list unchanged.
        String url = "http://www.campus-net.example/WebAPP/partjob/getrec.aspx?userid=" + mUserid + "&pageIndex=" + pageindex + "&pageSize=10&sta=my";
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null && bean.getCode().equals("200")) {
                    List<PartJobManagerBean.ListEntity> list = bean.getList();
                    // Clearing before adding makes the first page replace whatever was shown
                    // rather than append to it.
                    mList.clear();
                    mList.addAll(list);
                    mFinishPartjobAdapter.setMlist(mList);
                }
            }
        });
    }

    @Override
    protected void initView() {
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        mFinishPartjobAdapter = new FinishPartjobAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mFinishPartjobAdapter);
    }

    @Override
    protected void setListener() {
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 1;
                // Resetting the load-more counter means the next pull-up asks for page 2 again
                // after a refresh.
                Loadpageindex = 1;
                String url = "http://www.campus-net.example/WebAPP/partjob/getrec.aspx?userid=" + mUserid + "&pageIndex=" + pageindex + "&pageSize=10&sta=my";
                OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null && bean.getCode().equals("200")) {
                            List<PartJobManagerBean.ListEntity> list = bean.getList();
                            mList.clear();
                            mList.addAll(list);
                            mFinishPartjobAdapter.setMlist(mList);
                        }
                        // finishRefresh runs whether or not the code is "200", and the failure
                        // path calls it too, so the header stops spinning in every outcome.
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }
                });
            }
        });
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter only advances on success. With Loadpageindex at 1 this requests page
                // 2 and sets the counter to 2 only when the code is "200"; after a failure it
                // stays 1 and the next pull-up retries page 2. nextPage is final so the callback
                // can read it.
                final int nextPage = Loadpageindex + 1;
                String url = "http://www.campus-net.example/WebAPP/partjob/getrec.aspx?userid=" + mUserid + "&pageIndex=" + nextPage + "&pageSize=10&sta=my";
                OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null && bean.getCode().equals("200")) {
                            Loadpageindex = nextPage;
                            List<PartJobManagerBean.ListEntity> list = bean.getList();
                            mList.addAll(list);
                            mFinishPartjobAdapter.setMlist(mList);
                        }
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }
                });
            }
        });
        mLv_easystudy_synthesis.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, which matches the rows because the adapter was built on
        // this list.
        String ptjid = mList.get(position).getPtjid();
        Bundle bundle = new Bundle();
        bundle.putString("ID", ptjid);
        bundle.putString("FLAG", "4");
        readyGo(WorkAndStudyInfoActivity.class, bundle);
    }
}
