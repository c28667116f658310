/*
 * Shows a ListView of NewEasyStudyBean entries fetched from the easy/getdata.aspx endpoint, always
 * sending orderby "2", with pull-to-refresh, load-more and filter changes received over EventBus.
 * initContentView inflates the layout, reads the user id and registers on the default bus;
 * initView then builds the adapter over mList, and setListener wires item clicks and both refresh
 * gestures to this fragment. initData, onRefresh and onMessageEvent replace mList with page 1,
 * while onLoadmore appends the page after Loadpageindex. The five filter fields are shared by
 * every request, so a filter event also changes what later refreshes and load-mores ask for.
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

public class NewEasyStudyMoodsFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {
    private ListView mLv_easystudy_synthesis;
    /**
     * Backing list shared by the adapter and the click handler; each request either clears and
     * refills it or appends to it, and row position i is read from it directly.
     */
    private ArrayList<NewEasyStudyBean.KcarrEntity> mList = new ArrayList<>();
    private NewEasyStudySynthesisAdapter mNewEasyStudySynthesisAdapter;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    /**
     * Page sent by initData, onMessageEvent and onRefresh; it is only ever set to 1, so those
     * requests always fetch the first page.
     */
    private int pageindex = 1;
    /**
     * Last page loaded into mList, from which onLoadmore picks the next page; set back to 1
     * whenever mList is replaced with page 1.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    /**
     * Filter values sent as ctid, fid, sid, tid and key; they start empty and only onMessageEvent
     * overwrites them.
     */
    private String mTcid = "";
    private String mFid = "";
    private String mSid = "";
    private String mTid = "";
    private String mKey = "";

    /**
     * Read once in initContentView and sent as userid with every request.
     */
    private String mUserid;
    private View mInflate;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        //布局视图
        mInflate = View.inflate(getContext(), R.layout.fragment_easystudy_synthesis, null);
        mUserid = Utils.getString(getContext(), "USERID");
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a second inflate of the view from registering this
            // fragment twice, which EventBus rejects with an exception.
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }



    @Override
    protected void initData() {
        // Fetches page 1 with the current filters; on code "200" mList is cleared and refilled, so
        // an empty or null kcarr leaves an empty list, while any other code or a null bean keeps
        // the old rows.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "2");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/easy/getdata.aspx", new CampusCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean newEasyStudyBean) {
                super.onSuccess(call, response, newEasyStudyBean);
                if (newEasyStudyBean != null && newEasyStudyBean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = newEasyStudyBean.getKcarr();
                    mList.clear();
                    if (kcarr != null && !kcarr.isEmpty()) {
                        mList.addAll(kcarr);
                    }
                    // Runs even when kcarr was empty, so the adapter is also handed a cleared
                    // list.
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
            }
        }, params);

    }

    @Override
    protected void initView() {
        // Needs mInflate from initContentView, so this must run after it; the adapter must also
        // exist before any request callback calls setMlist on it.
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        mNewEasyStudySynthesisAdapter = new NewEasyStudySynthesisAdapter(mList, getContext());
        mLv_easystudy_synthesis.setAdapter(mNewEasyStudySynthesisAdapter);
    }

    @Override
    protected void setListener() {
        mLv_easystudy_synthesis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mList directly, which holds because the adapter was built
                // over this same list.
                String url = mList.get(i).getUrl();
                Bundle bundle = new Bundle();
                // The item's address is passed to WebviewActivity under the key URL.
                bundle.putString("URL", url);
                readyGo(WebviewActivity.class, bundle);

            }
        });
        /*刷新处理*/
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(this);
        // Both gestures call back into this fragment's onRefresh and onLoadmore below.
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(this);
    }


    /*事件总线接收处理对应的事件*/
    @Subscribe
    public void onMessageEvent(EvenBusEasyStudyBean evenBusEasyStudyBean) {
        // Every filter is taken from the event as given, including empty ones, before the new
        // request is built.
        mTcid = evenBusEasyStudyBean.getTcid();
        mFid = evenBusEasyStudyBean.getFid();
        mSid = evenBusEasyStudyBean.getSid();
        mTid = evenBusEasyStudyBean.getTid();
        mKey = evenBusEasyStudyBean.getKey();
        // the list is replaced with the first page, so paging restarts
        Loadpageindex = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        // pageindex is 1 at this point, so the filtered request always fetches the first page.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "2");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        // Uses FileCallBack rather than CampusCallBack; on code "200" its success handler replaces
        // mList exactly as initData does.
        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/easy/getdata.aspx", new FileCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean newEasyStudyBean) {
                super.onSuccess(call, response, newEasyStudyBean);
                if (newEasyStudyBean != null && newEasyStudyBean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = newEasyStudyBean.getKcarr();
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
        //解除注册EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Pairs with the registration in initContentView, so a destroyed fragment stops
            // receiving filter events.
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets both counters, so after pages 2 and 3 have been loaded a refresh makes the next
        // load-more send pageIndex 2 again.
        pageindex = 1;
        Loadpageindex = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "2");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/easy/getdata.aspx", new CampusCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean newEasyStudyBean) {
                super.onSuccess(call, response, newEasyStudyBean);
                if (newEasyStudyBean != null && newEasyStudyBean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = newEasyStudyBean.getKcarr();
                    mList.clear();
                    if (kcarr != null && !kcarr.isEmpty()) {
                        mList.addAll(kcarr);
                    }
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
                // Reached whether or not the code was "200", so the refresh indicator stops on any
                // response.
                mRefreshLayout_easystudy_synthesis.finishRefresh();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // A failed request leaves mList untouched; it only stops the indicator and shows a
                // network error toast.
                mRefreshLayout_easystudy_synthesis.finishRefresh();
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
            }
        }, params);

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Advancing before the request means two quick load-mores ask for different pages, e.g. 1
        // becomes 2 and then 3.
        Loadpageindex = Loadpageindex + 1;
        // Captured so the callbacks can tell whether Loadpageindex still belongs to this request.
        final int requestedPage = Loadpageindex;
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("pageIndex", Loadpageindex + "");
        params.put("pageSize", pageSize + "");
        params.put("orderby", "2");
        params.put("ctid", mTcid);
        params.put("fid", mFid);
        params.put("sid", mSid);
        params.put("tid", mTid);
        params.put("key", mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus-network.example/WebAPP/easy/getdata.aspx", new CampusCallBack<NewEasyStudyBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean newEasyStudyBean) {
                super.onSuccess(call, response, newEasyStudyBean);
                if (newEasyStudyBean != null && newEasyStudyBean.getCode().equals("200")) {
                    List<NewEasyStudyBean.KcarrEntity> kcarr = newEasyStudyBean.getKcarr();
                    if (kcarr != null && !kcarr.isEmpty()) {
                        // Pages are appended without clearing mList; an empty page adds nothing
                        // but keeps the advanced counter, so the next load-more asks for the page
                        // after it.
                        mList.addAll(kcarr);
                    }
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                } else if (Loadpageindex == requestedPage) {
                    // On a non-"200" code the counter steps back so the same page is asked for
                    // again, e.g. 2 falls back to 1 and the next load-more sends 2; if a refresh
                    // or another load-more changed the counter meanwhile, the check fails and it
                    // is left alone.
                    Loadpageindex--;
                }
                mRefreshLayout_easystudy_synthesis.finishLoadmore();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Same rollback as for a non-"200" code; the check keeps a refresh that already
                // set the counter to 1 from being dropped to 0.
                if (Loadpageindex == requestedPage) {
                    Loadpageindex--;
                }
                mRefreshLayout_easystudy_synthesis.finishLoadmore();
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
            }
        }, params);

    }
}
