/*
 * Lists the courses for one ssid, taken from the host activity's intent, in "top" order, 10 per
 * page. Pull-to-refresh and load-more are handled by a SmartRefreshLayout. The initial load and
 * each refresh request page 1 and replace the list. A load-more request asks for the page after
 * Loadpageindex and appends to the list. The adapter holds mList itself, so every change is shown
 * through notifyDataSetChanged. Tapping any row opens the same course page in WebviewActivity.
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
import com.garmelix.newcampusnetwork.adapter.EasyStudySynthesisAdapter;
import com.garmelix.newcampusnetwork.bean.EasyStudyBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 热门课程
 */
public class QingCourseHotFragment extends BaseFragment {

    private View mInflate;
    private ListView mLv_easystudy_synthesis;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    private String mUserid;
    private EasyStudySynthesisAdapter mEasyStudySynthesisAdapter;
    private ArrayList<EasyStudyBean.SupTypeEntity> mList = new ArrayList<>();
    /**
     * Never changed anywhere, so the initial load and every refresh always request page 1.
     */
    private int pageindex = 1;
    private String mId;
    /**
     * Last page appended by load-more. It is set back to 1 when a refresh starts and is advanced
     * only after a successful load-more.
     */
    private int Loadpageindex = 1;
    private int pageSize=10;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        mUserid = Utils.getString(getContext(), "USERID");
        mId = getActivity().getIntent().getStringExtra("ID");
        return mInflate;
    }

    @Override
    protected void initData() {
        // The initial load has no refresh-layout callbacks. It only replaces the list on code
        // "200".
        HashMap map = new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex","" + pageindex);
        map.put("pageSize", pageSize+"");
        map.put("orderby","top");
        map.put("ssid",mId);
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/newapp/college/getcurr.aspx",new FileCallBack<EasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, EasyStudyBean bean) {
                super.onSuccess(call, response, bean);
                if (bean!=null&&bean.getCode().equals("200")){
                    List<EasyStudyBean.SupTypeEntity> supType = bean.getSupType();
                    // Clearing before adding makes this a replacement, not an append.
                    mList.clear();
                    mList.addAll(supType);
                    mEasyStudySynthesisAdapter.notifyDataSetChanged();
                }
            }
        },map);
    }

    @Override
    protected void initView() {
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        // The adapter is given mList itself, so the callbacks only need to change the list and
        // notify.
        mEasyStudySynthesisAdapter = new EasyStudySynthesisAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mEasyStudySynthesisAdapter);
        // The refresh listeners are attached here, while the view is being set up, rather than in
        // setListener.
        setRefresh();
    }

    private void setRefresh() {
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The counter is reset before the request is sent, so even a failed refresh resets
                // it. For example, after pages 2 and 3 were loaded (Loadpageindex 3), a refresh
                // sets it to 1 and the next load-more asks for page 2.
                Loadpageindex = 1;
                HashMap map = new HashMap<>();
                map.put("userid",mUserid);
                map.put("pageIndex","" + pageindex);
                map.put("pageSize", pageSize+"");
                map.put("orderby","top");
                map.put("ssid",mId);
                OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/newapp/college/getcurr.aspx",new FileCallBack<EasyStudyBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, EasyStudyBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean!=null&&bean.getCode().equals("200")){
                            List<EasyStudyBean.SupTypeEntity> supType = bean.getSupType();
                            mList.clear();
                            mList.addAll(supType);
                            mEasyStudySynthesisAdapter.notifyDataSetChanged();
                        }
                        // finishRefresh runs after every reply, whatever its code, and also in
                        // onFailure and onEror. The refresh indicator stops whichever way the
                        // request ends.
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }

                    @Override
                    protected void onEror(Response response, int errorCode, Exception e) {
                        super.onEror(response, errorCode, e);
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }
                }, map);
            }
        });
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The next page is computed locally and stored only on success. With Loadpageindex
                // 1, this asks for page 2. If that request fails, the counter stays 1 and the next
                // attempt asks for page 2 again.
                final int nextPage = Loadpageindex + 1;
                HashMap map = new HashMap<>();
                map.put("userid",mUserid);
                map.put("pageIndex","" + nextPage);
                map.put("pageSize", pageSize+"");
                map.put("orderby","top");
                map.put("ssid",mId);
                OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/newapp/college/getcurr.aspx",new FileCallBack<EasyStudyBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, EasyStudyBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean!=null&&bean.getCode().equals("200")){
                            List<EasyStudyBean.SupTypeEntity> supType = bean.getSupType();
                            // New items are appended without clearing. The counter advances on
                            // code "200" even when the page comes back empty.
                            mList.addAll(supType);
                            Loadpageindex = nextPage;
                            mEasyStudySynthesisAdapter.notifyDataSetChanged();
                        }
                        // finishLoadmore is called on success, failure and error alike, so the
                        // load-more indicator always stops.
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }

                    @Override
                    protected void onEror(Response response, int errorCode, Exception e) {
                        super.onEror(response, errorCode, e);
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }
                }, map);
            }
        });
    }


    @Override
    protected void setListener() {
        mLv_easystudy_synthesis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://campus.example/greenSchool/webApp/yixue/courseInfo.html");
                readyGo(WebviewActivity.class, bundle);
            }
        });
    }
}
