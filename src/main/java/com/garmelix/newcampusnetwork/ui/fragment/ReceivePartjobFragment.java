/*
 * Shows the current user's part-job list, fetched with sta=sd, in a pull-to-refresh ListView and
 * opens a detail screen when a row is tapped. initContentView inflates the layout and reads the
 * stored user id, and initView binds the adapter to the shared mList. The initial load,
 * pull-to-refresh and load-more each send a paged GET whose callback replaces or extends mList and
 * hands it to the adapter. Every callback uses mReceiverPartjobAdapter, so initView must have run
 * before any response arrives.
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
import com.garmelix.newcampusnetwork.adapter.ReceiverPartjobAdapter;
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

public class ReceivePartjobFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View mInflate;
    private ListView mLv_easystudy_synthesis;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    /**
     * Backing rows for the list; both the adapter and onItemClick read it, so its order decides
     * which item a tap opens.
     */
    private ArrayList<PartJobManagerBean.ListEntity> mList = new ArrayList<>();
    private ReceiverPartjobAdapter mReceiverPartjobAdapter;
    private int pageindex = 1;
    /**
     * Last page fetched through load-more; it starts at 1, so the first load-more asks for page 2.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private String mUserid;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        // The user id is read from stored settings under "USERID" and goes into every request URL,
        // so it must be set before initData or any listener builds one.
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // Both counters are reset so that a later load-more continues from page 2 after this fresh
        // first page.
        pageindex = 1;
        Loadpageindex = 1;
        String url = "http://www.campus-net.example/WebAPP/partjob/getrec.aspx?userid=" + mUserid + "&pageIndex=" + pageindex + "&pageSize=" + 10 + "&sta=sd";
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                super.onSuccess(call, response, bean);
                // The null check runs first so a missing bean never reaches getCode; any code
                // other than "200" leaves the shown rows as they are.
                if (bean != null && bean.getCode().equals("200")) {
                    List<PartJobManagerBean.ListEntity> list = bean.getList();
                    // Clearing before adding makes page 1 replace the rows instead of piling onto
                    // them.
                    mList.clear();
                    mList.addAll(list);
                    // Handing the same mList back is what pushes the new rows to the adapter.
                    mReceiverPartjobAdapter.setMlist(mList);
                }
            }
        });

    }

    @Override
    protected void initView() {
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        // The adapter is built over mList itself, so ListView positions match mList indices.
        mReceiverPartjobAdapter = new ReceiverPartjobAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mReceiverPartjobAdapter);
    }


    @Override
    protected void setListener() {
        //下拉刷新加载数据
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh starts over: with Loadpageindex back at 1, the next load-more
                // asks for page 2 again, not the page scrolling had reached.
                pageindex = 1;
                Loadpageindex = 1;
                String url = "http://www.campus-net.example/WebAPP/partjob/getrec.aspx?userid=" + mUserid + "&pageIndex=" + pageindex + "&pageSize=" + 10 + "&sta=sd";
                OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null && bean.getCode().equals("200")) {
                            List<PartJobManagerBean.ListEntity> list = bean.getList();
                            mList.clear();
                            mList.addAll(list);
                            mReceiverPartjobAdapter.setMlist(mList);
                        }
                        // This is called whether or not the code was "200", so the refresh header
                        // stops once any response is handled.
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // Failures must finish the refresh too, or the header keeps spinning.
                        mRefreshLayout_easystudy_synthesis.finishRefresh();
                    }
                });
            }
        });
        //加载更多
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the URL is built: from 1 the first load-more
                // sends pageIndex=2, the next sends 3.
                Loadpageindex = Loadpageindex + 1;
                String url = "http://www.campus-net.example/WebAPP/partjob/getrec.aspx?userid=" + mUserid + "&pageIndex=" + Loadpageindex + "&pageSize=10&sta=sd";
                OkHttpManager.getInstance().getRequest(url, new FileCallBack<PartJobManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, PartJobManagerBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null && bean.getCode().equals("200")) {
                            List<PartJobManagerBean.ListEntity> list = bean.getList();
                            // Nothing is cleared here; the new page is appended below the rows
                            // already shown.
                            mList.addAll(list);
                            mReceiverPartjobAdapter.setMlist(mList);
                        }
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // The counter is rolled back so a retry asks for the same page: after a
                        // failed request for page 3 it returns to 2, and the next load-more sends
                        // 3 again.
                        Loadpageindex--;
                        mRefreshLayout_easystudy_synthesis.finishLoadmore();
                    }
                });
            }
        });
        mLv_easystudy_synthesis.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mList directly; that row's ptjid is passed under "ID" to
        // WorkAndStudyInfoActivity through readyGo.
        String ptjid = mList.get(position).getPtjid();
        Bundle bundle = new Bundle();
        bundle.putString("ID", ptjid);
        readyGo(WorkAndStudyInfoActivity.class, bundle);
    }
}
