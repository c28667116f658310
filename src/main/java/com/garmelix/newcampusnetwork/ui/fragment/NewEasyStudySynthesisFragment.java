/*
 * Shows a paged, pull-to-refresh list of easy-study entries fetched by POST, narrowed by five
 * filter strings that arrive as EventBus events. initData, onRefresh and onMessageEvent all
 * request the first page and replace mList with the result, while onLoadmore appends the next
 * page, tracked by Loadpageindex. A response with code "200" is handed to the adapter through
 * setMlist, and tapping a row opens that entry's URL in WebviewActivity. The fragment registers
 * with EventBus when its view is built and unregisters in onDestroy.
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
import com.garmelix.newcampusnetwork.adapter.NewEasyStudySynthesisAdapter;
import com.garmelix.newcampusnetwork.bean.EvenBusEasyStudyBean;
import com.garmelix.newcampusnetwork.bean.NewEasyStudyBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles both pull-to-refresh and load-more itself, so the refresh layout calls back into
 * onRefresh and onLoadmore on this instance.
 */
public class NewEasyStudySynthesisFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    private ListView mLv_easystudy_synthesis;
    /**
     * Backs the list view: first-page loads clear and refill it, and load-more appends to it. Item
     * clicks index into it by row position, so it must stay in the same order as the rows the
     * adapter shows.
     */
    private ArrayList<NewEasyStudyBean.KcarrEntity> mList = new ArrayList<>();
    private NewEasyStudySynthesisAdapter mNewEasyStudySynthesisAdapter;
    private View mInflate;
    /**
     * Only ever holds 1 in this class, so every request that sends it asks for the first page.
     */
    private int pageindex = 1;
    /**
     * Last page asked for by load-more, where 1 means only the first page is loaded. Refresh and a
     * new filter reset it so that the next scroll asks for page 2.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private String mUserid;
    /**
     * The filter strings start empty, so the first load sends empty filters until an event
     * overwrites them.
     */
    private String mTcid = "";
    private String mFid = "";
    private String mSid = "";
    private String mTid = "";
    private String mKey = "";


    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        // Read once when the view is built. Every request sends this user id.
        mUserid = Utils.getString(getContext(), "USERID");
        // EventBus throws if the same subscriber is registered twice, so the check keeps a rebuilt
        // view from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }

    @Override
    protected void initData() {
        String url = "http://www.school-portal.example/WebAPP/easy/getdata.aspx";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "1");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);

        OkHttpManager.getInstance().postRequest(url, new CampusCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean Bean) {
                super.onSuccess(call, response, Bean);
                // Only code "200" touches the list. Any other response leaves the rows already
                // shown.
                if (Bean != null && Bean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = Bean.getKcarr();
                    // Clearing first means an empty or null kcarr leaves an empty list rather than
                    // stale rows.
                    mList.clear();
                    if (kcarr != null && !kcarr.isEmpty()) {
                        mList.addAll(kcarr);
                    }
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
            }
        }, params);

    }


    @Override
    protected void initView() {
        mLv_easystudy_synthesis = mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        // The adapter is built over mList itself, so later changes to mList are what the adapter
        // is given to display.
        mNewEasyStudySynthesisAdapter = new NewEasyStudySynthesisAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mNewEasyStudySynthesisAdapter);

    }

    @Override
    protected void setListener() {
        mLv_easystudy_synthesis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to mList, because the list has no header rows
                // here.
                String URL = mList.get(position).getUrl();
                Bundle bundle = new Bundle();
                bundle.putString("URL", URL);
                readyGo(WebviewActivity.class, bundle);
            }
        });
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(this);
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(this);
    }

    /**
     * Runs for each EvenBusEasyStudyBean posted on the default bus, overwriting all five filters
     * before reloading.
     */
    @Subscribe
    public void onMessageEvent(EvenBusEasyStudyBean evenBusEasyStudyBean) {
        mTcid = evenBusEasyStudyBean.getTcid();
        mFid = evenBusEasyStudyBean.getFid();
        mSid = evenBusEasyStudyBean.getSid();
        mTid = evenBusEasyStudyBean.getTid();
        mKey = evenBusEasyStudyBean.getKey();
        // new filter: paging starts over
        Loadpageindex = 1;
        String url = "http://www.school-portal.example/WebAPP/easy/getdata.aspx";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        // pageindex is still 1 here, so the filtered query starts from the first page.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "1");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean Bean) {
                super.onSuccess(call, response, Bean);
                if (Bean != null && Bean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = Bean.getKcarr();
                    // The new filter's results replace the list instead of being appended to the
                    // old filter's rows.
                    mList.clear();
                    if (kcarr != null && !kcarr.isEmpty()) {
                        mList.addAll(kcarr);
                    }
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard matches the one used when registering, so unregistering never runs for an
        // instance that isn't subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both counters go back to 1, so the refresh reloads page 1 and the next load-more asks
        // for page 2.
        pageindex = 1;
        Loadpageindex = 1;
        String url = "http://www.school-portal.example/WebAPP/easy/getdata.aspx";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "1");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        OkHttpManager.getInstance().postRequest(url, new CampusCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean Bean) {
                super.onSuccess(call, response, Bean);
                if (Bean != null && Bean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = Bean.getKcarr();
                    mList.clear();
                    if (kcarr != null && !kcarr.isEmpty()) {
                        mList.addAll(kcarr);
                    }
                    mNewEasyStudySynthesisAdapter.setMlist(mList);

                }
                // Called after both the "200" and non-"200" branches, so the refresh spinner stops
                // for any parsed response.
                mRefreshLayout_easystudy_synthesis.finishRefresh();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Stops the spinner before showing the short error toast, so the layout doesn't
                // stay in refreshing state after a failure.
                mRefreshLayout_easystudy_synthesis.finishRefresh();
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
            }
        }, params);
    }


    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The counter advances before the request is sent. requestedPage keeps the page this call
        // asked for, so the callback can tell whether a refresh, a filter change or another
        // load-more has since moved Loadpageindex.
        Loadpageindex++;
        final int requestedPage = Loadpageindex;
        String url = "http://www.school-portal.example/WebAPP/easy/getdata.aspx";
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", Loadpageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "1");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        OkHttpManager.getInstance().postRequest(url, new CampusCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean Bean) {
                super.onSuccess(call, response, Bean);
                if (Bean != null && Bean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = Bean.getKcarr();
                    // A "200" response with an empty page leaves the list unchanged, but
                    // Loadpageindex keeps its advanced value.
                    if (kcarr != null && !kcarr.isEmpty()) {
                        mList.addAll(kcarr);
                    }
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                } else if (Loadpageindex == requestedPage) {
                    Loadpageindex--;
                }
                mRefreshLayout_easystudy_synthesis.finishLoadmore();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Same rollback rule as a non-"200" response, so a failed page is asked for again
                // on the next scroll.
                if (Loadpageindex == requestedPage) {
                    Loadpageindex--;
                }
                mRefreshLayout_easystudy_synthesis.finishLoadmore();
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
            }
        }, params);
    }
}
