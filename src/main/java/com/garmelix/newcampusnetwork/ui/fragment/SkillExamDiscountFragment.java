/*
 * Shows a paged, pull-to-refresh list of SkillExamBean.MechanismEntity items fetched by POST with
 * type "dis" and filtered by tcid and key values that arrive as MsgBean events over EventBus.
 * initContentView inflates the layout, reads SCHOOLID and USERID through Utils.getString and
 * registers for events, and initView binds the RecyclerView to an adapter built on mList.
 * initData, pull-to-refresh and every filter event request the first page and replace mList, while
 * load-more requests the next page and appends to it. Loadpageindex tracks the last page asked for
 * by load-more: refresh and filter events reset it to 1, and a failed load-more rolls it back. The
 * fragment leaves EventBus in onDestroy.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SkillExamRcAdapter;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.SkillExamBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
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

public class SkillExamDiscountFragment extends BaseFragment {
    /**
     * Root view created in initContentView; initView looks up the list and refresh layout inside
     * it.
     */
    private View mInflate;
    private RecyclerView mRcv_skillexam_default;
    private SmartRefreshLayout mRefreshLayout_skillexam_default;
    private SkillExamRcAdapter mSkillExamRcAdapter;
    /**
     * One list instance shared with the adapter for the fragment's lifetime: first-page loads
     * clear and refill it, load-more appends, and updateData is always handed this same list.
     */
    private ArrayList<SkillExamBean.MechanismEntity> mList = new ArrayList<>();
    /**
     * Never reassigned in this class, so every first-page request sends pageIndex "1".
     */
    private int pageindex = 1;
    private String mSchoolid;
    private String mUserid;
    /**
     * Last page requested by load-more; it starts at 1 because page 1 comes from the first-page
     * requests, so the first load-more asks for page 2.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    /**
     * Filter values sent with every request; empty until the first MsgBean event, then kept so
     * later refreshes and load-mores reuse the last filter.
     */
    private String mTcid = "";
    private String mKey = "";

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_default, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        // EventBus throws if the same subscriber registers twice, which would happen if the view
        // were inflated again while this fragment instance stays alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }

    @Override
    protected void initData() {
        // Raw map whose values are all strings; the numbers are turned into text by concatenating
        // with "".
        HashMap map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("type", "dis");
        map.put("tcid", mTcid);
        map.put("key", mKey);
        // Only onSuccess is overridden, so a failed first load leaves mList as it was (empty at
        // start) and shows no toast from this class.
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/test/load.aspx", new FileCallBack<SkillExamBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, SkillExamBean skillexamBean) {
                super.onSuccess(call, response, skillexamBean);
                // A null bean changes nothing; a code other than "200" shows the server-error
                // toast and keeps the current list.
                if (skillexamBean != null) {
                    String code = skillexamBean.getCode();
                    if (code.equals("200")) {
                        List<SkillExamBean.MechanismEntity> mechanismEntities = skillexamBean.getMechanism();
                        // Clearing before addAll makes the fetched page replace the list instead
                        // of being appended after old rows.
                        mList.clear();
                        mList.addAll(mechanismEntities);
                        mSkillExamRcAdapter.updateData(mList);
                    } else {
                        ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                    }
                }
            }
        }, map);
    }

    @Override
    protected void initView() {
        mRcv_skillexam_default = (RecyclerView) mInflate.findViewById(R.id.rcv_skillexam_default);
        mRefreshLayout_skillexam_default = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_skillexam_default);
        // The callbacks in this class use this adapter and the refresh layout, so both must be set
        // here before any response arrives.
        mSkillExamRcAdapter = new SkillExamRcAdapter(mList, getContext());
        mRcv_skillexam_default.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_skillexam_default.setLayoutManager(linearLayoutManager);
        mRcv_skillexam_default.addItemDecoration(new DividerItemDecoration(
                getContext(), 1));
        // With nested scrolling off, the list does not dispatch nested scroll events to its
        // parent.
        mRcv_skillexam_default.setNestedScrollingEnabled(false);
        mRcv_skillexam_default.setAdapter(mSkillExamRcAdapter);
    }

    @Override
    protected void setListener() {
        setRefresh();
    }

    private void setRefresh() {
        mRefreshLayout_skillexam_default.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging so the next load-more asks for page 2 again; after two load-mores
                // the counter is 3, refresh sets it to 1, and the next load-more sends 2.
                Loadpageindex = 1;
                HashMap map = new HashMap<>();
                map.put("schoolid", mSchoolid);
                map.put("userid", mUserid);
                // Sends pageindex, not Loadpageindex, so a refresh always fetches page 1.
                map.put("pageIndex", pageindex + "");
                map.put("pageSize", pageSize + "");
                map.put("type", "dis");
                map.put("tcid", mTcid);
                map.put("key", mKey);
                OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/test/load.aspx",
                        new FileCallBack<SkillExamBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, SkillExamBean skillexamBean) {
                        super.onSuccess(call, response, skillexamBean);
                        if (skillexamBean != null) {
                            String code = skillexamBean.getCode();
                            if (code.equals("200")) {
                                List<SkillExamBean.MechanismEntity> mechanismEntities = skillexamBean.getMechanism();
                                mList.clear();
                                mList.addAll(mechanismEntities);
                                mSkillExamRcAdapter.updateData(mList);
                            } else {
                                ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                            }
                        }
                        // Outside the null check so the header stops spinning on every success
                        // path, including a null bean.
                        mRefreshLayout_skillexam_default.finishRefresh();
                    }
                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                        mRefreshLayout_skillexam_default.finishRefresh();
                    }
                }, map);
            }
        });
        mRefreshLayout_skillexam_default.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request so the pageIndex sent is the new page.
                Loadpageindex = Loadpageindex + 1;
                // Snapshot of the page this request is for, compared later to tell whether another
                // refresh, filter or load-more changed the counter while this call was in flight.
                final int requestedPage = Loadpageindex;
                HashMap map = new HashMap<>();
                map.put("schoolid", mSchoolid);
                map.put("userid", mUserid);
                map.put("pageIndex", Loadpageindex + "");
                map.put("pageSize", pageSize + "");
                map.put("type", "dis");
                map.put("tcid", mTcid);
                map.put("key", mKey);
                OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/test/load.aspx",
                        new FileCallBack<SkillExamBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, SkillExamBean skillexamBean) {
                        super.onSuccess(call, response, skillexamBean);
                        if (skillexamBean != null) {
                            String code = skillexamBean.getCode();
                            if (code.equals("200")) {
                                List<SkillExamBean.MechanismEntity> mechanismEntities = skillexamBean.getMechanism();
                                // Appends without clearing, so page N's rows follow those already
                                // shown.
                                mList.addAll(mechanismEntities);
                                mSkillExamRcAdapter.updateData(mList);
                            } else {
                                // Rolls back only if nothing moved the counter meanwhile:
                                // load-more raises it from 1 to 2 with requestedPage 2; on
                                // rejection 2 equals 2, it drops to 1 and a retry asks for page 2
                                // again. If a refresh had set it to 1 in between, 1 differs from 2
                                // and the reset stands.
                                if (Loadpageindex == requestedPage) {
                                    Loadpageindex--;
                                }
                                ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                            }
                        }
                        // Called on every success path so the footer's loading state always ends.
                        mRefreshLayout_skillexam_default.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // Same guarded rollback for a network failure, so the page that failed is
                        // requested again on the next load-more.
                        if (Loadpageindex == requestedPage) {
                            Loadpageindex--;
                        }
                        ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                        mRefreshLayout_skillexam_default.finishLoadmore();
                    }
                }, map);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MsgBean bean) {
        // The event's code becomes tcid and its msg becomes key; they are stored in fields so
        // later refreshes and load-mores keep the filter.
        mTcid = bean.getCode();
        mKey = bean.getMsg();
        // A new filter starts a new result set, so load-more must continue from page 2 of it.
        Loadpageindex = 1;
        HashMap map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("tcid", mTcid);
        map.put("type", "dis");
        map.put("key", mKey);
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/test/load.aspx",
                new FileCallBack<SkillExamBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, SkillExamBean skillexamBean) {
                super.onSuccess(call, response, skillexamBean);
                if (skillexamBean != null) {
                    String code = skillexamBean.getCode();
                    if (code.equals("200")) {
                        List<SkillExamBean.MechanismEntity> mechanismEntities = skillexamBean.getMechanism();
                        // Replaces the rows of the previous filter rather than mixing both result
                        // sets.
                        mList.clear();
                        mList.addAll(mechanismEntities);
                        mSkillExamRcAdapter.updateData(mList);
                    } else {
                        ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                    }
                }
                // Ends the header refresh state the same way the pull-to-refresh path does.
                mRefreshLayout_skillexam_default.finishRefresh();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                mRefreshLayout_skillexam_default.finishRefresh();
            }
        }, map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded like the registration, and done here so the fragment stops receiving MsgBean
        // events once destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
