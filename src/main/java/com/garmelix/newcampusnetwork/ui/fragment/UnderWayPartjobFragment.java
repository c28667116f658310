/*
 * Shows the user's part-time jobs with status value "jxz" in a list that supports pull-to-refresh
 * and load-more. Three GET requests share one URL pattern and differ only in page index. The first
 * load and a pull-to-refresh both fetch page 1 and replace mList. Load-more fetches the page after
 * Loadpageindex and appends it. mList is shared with the adapter and the click handler. Every
 * refresh or load-more callback, whether it succeeds or fails, ends the matching indicator so it
 * stops spinning.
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
import com.garmelix.newcampusnetwork.adapter.UnderWayPartjobAdapter;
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

public class UnderWayPartjobFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View mInflate;
    private ListView mLv_easystudy_synthesis;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    private ArrayList<PartJobManagerBean.ListEntity> mList = new ArrayList<>();
    /**
     * This is reset to 1 just before each request that uses it, so it only ever names the first
     * page.
     */
    private int pageindex = 1;
    /**
     * The last page successfully appended. A refresh puts it back to 1, so the next load-more
     * starts at page 2 again.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private String mUserid;
    private UnderWayPartjobAdapter mUnderWayPartjobAdapter;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        // Read once when the view is created and embedded in every URL; Java string concatenation
        // would turn a null into the text "null".
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        pageindex = 1;
        // With pageSize 10, the query ends "pageIndex=1&pageSize=10&sta=jxz".
        String getpartjob = "http://www.campusnet.example/WebAPP/partjob/getrec.aspx" + "?userid=" + mUserid + "&pageIndex=" + pageindex + "&pageSize=" + pageSize + "&sta=jxz";
        OkHttpManager.getInstance().getRequest(getpartjob, new FileCallBack<PartJobManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    String code = bean.getCode();
                    // A code other than "200" leaves the list unchanged.
                    if (code.equals("200")) {
                        List<PartJobManagerBean.ListEntity> list = bean.getList();
                        // Clear plus addAll replaces the rows rather than appending to them.
                        mList.clear();
                        mList.addAll(list);
                        // The adapter receives the same list instance that onItemClick indexes.
                        mUnderWayPartjobAdapter.setMlist(mList);
                    }
                }
            }
        });

    }

    @Override
    protected void initView() {
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        mUnderWayPartjobAdapter = new UnderWayPartjobAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mUnderWayPartjobAdapter);
    }

    @Override
    protected void setListener() {
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageindex = 1;
                // Without this reset, a load-more after a refresh would continue after the old
                // last page and skip pages 2 onward.
                Loadpageindex = 1;
                String url = "http://www.campusnet.example/WebAPP/partjob/getrec.aspx" + "?userid=" + mUserid + "&pageIndex=" + pageindex + "&pageSize=" + pageSize + "&sta=jxz";
                OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null) {
                            String code = bean.getCode();
                            if (code.equals("200")) {
                                List<PartJobManagerBean.ListEntity> list = bean.getList();
                                mList.clear();
                                mList.addAll(list);
                                mUnderWayPartjobAdapter.setMlist(mList);
                            }
                        }
                        // finishRefresh runs whatever the response code is, so a non-"200" reply
                        // still stops the refresh indicator.
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // On failure the list is left as it was and only the indicator is stopped.
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }
                });

            }
        });
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The request asks for the page after the counter, and the counter advances only when
                // that page arrives, so the first load-more after a refresh requests page 2 (rows
                // 11-20 with pageSize 10).
                final int nextPage = Loadpageindex + 1;
                String url = "http://www.campusnet.example/WebAPP/partjob/getrec.aspx" + "?userid=" + mUserid + "&pageIndex=" + nextPage + "&pageSize=" + pageSize + "&sta=jxz";
                OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null) {
                            String code = bean.getCode();
                            if (code.equals("200")) {
                                List<PartJobManagerBean.ListEntity> list = bean.getList();
                                // After pages 1 and 2 have been loaded the counter is 2, so the
                                // next pull requests page 3. A rejected response leaves the
                                // counter unchanged, so the same page is requested again next
                                // time.
                                Loadpageindex = nextPage;
                                // The rows are appended, so with pageSize 10 a second page takes
                                // the list from 10 to 20 rows.
                                mList.addAll(list);
                                mUnderWayPartjobAdapter.setMlist(mList);
                            }
                        }
                        // The load-more indicator is stopped even when the code is not "200".
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // Loadpageindex stays unchanged on failure, so the next pull retries the
                        // same page.
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }
                });

            }
        });
        mLv_easystudy_synthesis.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly because the adapter shares it. The job id is passed
        // to WorkAndStudyInfoActivity under "ID".
        String ptjid = mList.get(position).getPtjid();
        Bundle bundle = new Bundle();
        bundle.putString("ID", ptjid);
        readyGo(WorkAndStudyInfoActivity.class, bundle);
    }
}
