/*
 * Lists entries fetched by HTTP POST in a pull-to-refresh ListView, and opens a fixed web page
 * when a row is tapped. initContentView reads the user id and the host intent's "ID" extra,
 * initView binds an adapter over mList and installs the listeners, and initData loads page 1.
 * Every success with code "200" changes mList in place and then notifies the adapter, so the
 * adapter must exist before any response arrives. Refresh replaces the list with page 1, and
 * load-more appends the page after Loadpageindex.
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class QingCourseMoodsFragment extends BaseFragment {
    private View mInflate;
    private ListView mLv_easystudy_synthesis;
    /**
     * Value of the host activity's "ID" intent extra, sent as "ssid" on every request; null when
     * the extra is missing.
     */
    private String mId;
    /**
     * User id read through Utils.getString under key "USERID", sent as "userid" on every request.
     */
    private String mUserid;
    /**
     * The one list the adapter was built with; callbacks clear or extend this same object, so
     * reassigning the field would leave the adapter showing the old list.
     */
    private ArrayList<EasyStudyBean.SupTypeEntity> mList = new ArrayList<>();
    /**
     * Page sent by the first load and by pull-to-refresh; nothing here changes it, so those
     * requests always ask for page 1.
     */
    private int pageindex = 1;
    /**
     * Highest page appended by load-more, counted from 1; load-more asks for the next one and
     * refresh sets it back to 1.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private EasyStudySynthesisAdapter mEasyStudySynthesisAdapter;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;


    @Override
    protected View initContentView(LayoutInflater _inflater) {
        // The inflater argument is not used; the layout is inflated without a parent and the
        // returned view becomes the fragment's content.
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        mUserid = Utils.getString(getContext(), "USERID");
        mId = getActivity().getIntent().getStringExtra("ID");
        return mInflate;
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", "" + pageindex);
        params.put("pageSize", "" + pageSize);
        params.put("orderby", "top");
        params.put("ssid", mId);

        OkHttpManager.getInstance().postRequest("http://www.campus-app.example/WebAPP/newapp/college/getcurr.aspx", new FileCallBack<EasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, EasyStudyBean easyStudyBean) {
                super.onSuccess(call, response, easyStudyBean);
                // A null bean or any code other than "200" leaves mList as it was; clearing first
                // makes a repeated first load replace rows rather than duplicate them.
                if (easyStudyBean != null && easyStudyBean.getCode().equals("200")) {
                    List<EasyStudyBean.SupTypeEntity> supType = easyStudyBean.getSupType();
                    mList.clear();
                    mList.addAll(supType);
                    // The adapter reads mList directly, so this call after the change is what
                    // makes the ListView redraw.
                    mEasyStudySynthesisAdapter.notifyDataSetChanged();

                }
            }
        }, params);

    }

    @Override
    protected void initView() {
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        // Built over mList, the shared list that every success callback below changes.
        mEasyStudySynthesisAdapter = new EasyStudySynthesisAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mEasyStudySynthesisAdapter);
        setRefresh();
    }

    private void setRefresh() {
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the cursor here means the first load-more after a refresh asks for
                // page 2, even if earlier load-mores had reached page 5.
                Loadpageindex = 1;
                final Map<String, String> params = new HashMap<>();
                params.put("userid", mUserid);
                params.put("pageIndex", "" + pageindex);
                params.put("pageSize", "" + pageSize);
                params.put("orderby", "top");
                params.put("ssid", mId);

                OkHttpManager.getInstance().postRequest("http://www.campus-app.example/WebAPP/newapp/college/getcurr.aspx", new FileCallBack<EasyStudyBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, EasyStudyBean easyStudyBean) {
                        super.onSuccess(call, response, easyStudyBean);
                        if (easyStudyBean != null && easyStudyBean.getCode().equals("200")) {
                            List<EasyStudyBean.SupTypeEntity> supType = easyStudyBean.getSupType();

                            // Refresh throws away everything loaded so far, appended pages
                            // included, and keeps only the page-1 rows.
                            mList.clear();
                            mList.addAll(supType);

                            mEasyStudySynthesisAdapter.notifyDataSetChanged();
                        }
                        // Called whatever the response code, and again from onFailure and onEror,
                        // so the refresh state ends on every outcome.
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
                }, params);

            }
        });

        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Loadpageindex moves only on success: with it at 3 this requests page 4, and if
                // that fails the next load-more asks for page 4 again.
                final int nextPage = Loadpageindex + 1;
                final Map<String, String> params = new HashMap<>();
                params.put("userid", mUserid);
                params.put("pageIndex", "" + nextPage);
                params.put("pageSize", "" + pageSize);
                params.put("orderby", "top");
                params.put("ssid", mId);

                OkHttpManager.getInstance().postRequest("http://www.campus-app.example/WebAPP/newapp/college/getcurr.aspx", new FileCallBack<EasyStudyBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, EasyStudyBean easyStudyBean) {
                        super.onSuccess(call, response, easyStudyBean);
                        if (easyStudyBean != null && easyStudyBean.getCode().equals("200")) {
                            List<EasyStudyBean.SupTypeEntity> supType = easyStudyBean.getSupType();

                            // Appends without clearing, so earlier pages stay in order above the
                            // new rows.
                            mList.addAll(supType);
                            Loadpageindex = nextPage;
                            mEasyStudySynthesisAdapter.notifyDataSetChanged();

                        }
                        // Runs on success, failure and error alike so the load-more state always
                        // ends.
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
                }, params);
            }
        });
    }

    @Override
    protected void setListener() {
        mLv_easystudy_synthesis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row opens the same page; position and id are not read, and the address
                // travels under the "URL" key.
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://www.campus-app.example/greenSchool/webApp/yixue/courseInfo.html");
                readyGo(WebviewActivity.class, bundle);

            }
        });
    }
}
