/*
 * Shows a paged, pull-to-refresh list of skill-exam entries that are requested with type "default"
 * from one POST endpoint. initContentView reads the school and user ids and subscribes to
 * EventBus, and initView wires the RecyclerView to an adapter that shares mList. All response
 * handlers write to mList and then call that adapter. The first load, pull-to-refresh and MsgBean
 * filter events rebuild the list from page one, while load-more appends further pages counted by
 * Loadpageindex. A failed load-more lowers the counter only if no other request has moved it since
 * that load-more was sent.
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

public class SkillExamDefaultFragment extends BaseFragment {
    /**
     * Read once in initContentView from the keys SCHOOLID and USERID, then included in every
     * request.
     */
    private String mSchoolid;
    private String mUserid;
    private RecyclerView mRcv_skillexam_default;
    private SmartRefreshLayout mRefreshLayout_skillexam_default;
    private View mInflate;
    /**
     * The same list instance is given to the adapter and passed again to updateData whenever rows
     * are replaced or appended.
     */
    private ArrayList<SkillExamBean.MechanismEntity> mList = new ArrayList<>();
    /**
     * Never changed here, so every request that sends it asks for page 1.
     */
    private int pageindex = 1;
    /**
     * Last page requested by load-more. It is reset to 1 by refresh and by filter events, raised
     * before each load-more, and lowered on a failed load-more only if unchanged.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private SkillExamRcAdapter mSkillExamRcAdapter;
    /**
     * Current filter, sent as tcid and key. It is replaced from each MsgBean and is empty until
     * the first one arrives.
     */
    private String mTcid = "";
    private String mKey = "";

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_default, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }

    @Override
    protected void initData() {
        HashMap<String, String> parames = new HashMap<>();
        parames.put("schoolid", mSchoolid);
        parames.put("userid", mUserid);
        parames.put("pageIndex", "" + pageindex);
        parames.put("pageSize", "" + pageSize);
        parames.put("type", "default");
        parames.put("tcid", mTcid);
        parames.put("key", mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/test/load.aspx",
                new FileCallBack<SkillExamBean>(getContext()) {

                    @Override
                    protected void onSuccess(Call call, Response response, SkillExamBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null) {
                            if (bean.getCode().equals("200")) {
                                List<SkillExamBean.MechanismEntity> mechanism = bean.getMechanism();
                                // Clearing first means a reload replaces the rows instead of
                                // adding duplicates.
                                mList.clear();
                                mList.addAll(mechanism);
                                mSkillExamRcAdapter.updateData(mList);
                            } else {
                                ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                            }
                        }
                    }
                }, parames);
    }

    @Override
    protected void initView() {
        mRcv_skillexam_default = (RecyclerView) mInflate.findViewById(R.id.rcv_skillexam_default);
        mRefreshLayout_skillexam_default = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_skillexam_default);
        mSkillExamRcAdapter = new SkillExamRcAdapter(mList, getContext());
        mRcv_skillexam_default.setHasFixedSize(true);//保持大小不变
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_skillexam_default.setLayoutManager(manager);
        mRcv_skillexam_default.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));           //设置条目之间的分割线
        // With nested scrolling disabled, the list does not hand scroll deltas to an enclosing
        // nested-scrolling parent.
        mRcv_skillexam_default.setNestedScrollingEnabled(false);
        mRcv_skillexam_default.setAdapter(mSkillExamRcAdapter);
    }

    @Override
    protected void setListener() {
        setRefresh();
    }

    /**
     * Registers the pull-to-refresh and load-more handlers. Both build the same parameter map and
     * differ in the page sent and in whether mList is cleared.
     */
    private void setRefresh() {
        mRefreshLayout_skillexam_default.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Puts paging back at the start: after pages 1 to 3, the counter drops from 3 to
                // 1, and the next load-more asks for page 2.
                Loadpageindex = 1;
                HashMap<String, String> parames = new HashMap<>();
                parames.put("schoolid", mSchoolid);
                parames.put("userid", mUserid);
                // Uses pageindex, fixed at 1, so refresh always fetches the first page regardless
                // of how far load-more went.
                parames.put("pageIndex", "" + pageindex);
                parames.put("pageSize", "" + pageSize);
                parames.put("type", "default");
                parames.put("tcid", mTcid);
                parames.put("key", mKey);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/test/load.aspx",
                        new FileCallBack<SkillExamBean>(getContext()) {

                            @Override
                            protected void onSuccess(Call call, Response response, SkillExamBean bean) {
                                super.onSuccess(call, response, bean);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        List<SkillExamBean.MechanismEntity> mechanism = bean.getMechanism();
                                        mList.clear();
                                        mList.addAll(mechanism);
                                        mSkillExamRcAdapter.updateData(mList);

                                    } else {
                                        ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                                    }
                                }
                                // Runs on the "200", non-200 and null-bean paths alike, so the
                                // pull indicator always stops on success.
                                mRefreshLayout_skillexam_default.finishRefresh();
                            }

                            @Override
                            protected void onFailure(Request call, Exception e) {
                                super.onFailure(call, e);

                                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                                mRefreshLayout_skillexam_default.finishRefresh();
                            }
                        }, parames);
            }
        });

        mRefreshLayout_skillexam_default.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is raised before sending. From 2, this request asks for page 3.
                Loadpageindex += 1;
                // Remembers which page this request asked for, so the callbacks can tell whether
                // the counter has moved since then.
                final int requestedPage = Loadpageindex;
                HashMap<String, String> parames = new HashMap<>();
                parames.put("schoolid", mSchoolid);
                parames.put("userid", mUserid);
                parames.put("pageIndex", "" + Loadpageindex);
                parames.put("pageSize", "" + pageSize);
                parames.put("type", "default");
                parames.put("tcid", mTcid);
                parames.put("key", mKey);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/test/load.aspx",
                        new FileCallBack<SkillExamBean>(getContext()) {

                            @Override
                            protected void onSuccess(Call call, Response response, SkillExamBean bean) {
                                super.onSuccess(call, response, bean);
                                if (bean != null) {
                                    if (bean.getCode().equals("200")) {
                                        List<SkillExamBean.MechanismEntity> mechanism = bean.getMechanism();
                                        // Appends the new page below the current rows without
                                        // clearing them.
                                        mList.addAll(mechanism);
                                        mSkillExamRcAdapter.updateData(mList);
                                    } else {
                                        // Rolls back only if the counter still equals this
                                        // request's page. For example, if this call asked for page
                                        // 3 and a refresh reset the counter to 1 before the error
                                        // arrived, then 1 != 3 and the counter stays at 1 instead
                                        // of dropping to 0.
                                        if (Loadpageindex == requestedPage) {
                                            Loadpageindex--;
                                        }
                                        ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                                    }
                                }
                                // Stops the load-more indicator on every success path, including a
                                // null bean, which leaves the counter raised.
                                mRefreshLayout_skillexam_default.finishLoadmore();
                            }

                            @Override
                            protected void onFailure(Request call, Exception e) {
                                super.onFailure(call, e);

                                // Same guarded rollback as the non-200 branch: a later refresh,
                                // filter event or load-more that changed the counter is left
                                // intact.
                                if (Loadpageindex == requestedPage) {
                                    Loadpageindex--;
                                }
                                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                                mRefreshLayout_skillexam_default.finishLoadmore();
                            }
                        }, parames);
            }
        });
    }

    @Subscribe
    public void onMessageEvent(MsgBean bean) {
        mTcid = bean.getCode();
        mKey = bean.getMsg();
        // Resets paging so that load-more under the new filter continues from page 2.
        Loadpageindex = 1;
        HashMap<String, String> parames = new HashMap<>();
        parames.put("schoolid", mSchoolid);
        parames.put("userid", mUserid);
        parames.put("pageIndex", "" + pageindex);
        parames.put("pageSize", "" + pageSize);
        parames.put("type", "default");
        parames.put("tcid", mTcid);
        parames.put("key", mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/test/load.aspx",
                new FileCallBack<SkillExamBean>(getContext()) {

                    @Override
                    protected void onSuccess(Call call, Response response, SkillExamBean bean) {
                        super.onSuccess(call, response, bean);
                        if (bean != null) {
                            if (bean.getCode().equals("200")) {
                                List<SkillExamBean.MechanismEntity> mechanism = bean.getMechanism();
                                mList.clear();
                                mList.addAll(mechanism);
                                mSkillExamRcAdapter.updateData(mList);
                            } else {
                                ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                            }
                        }
                        // Also ends any running refresh animation once the filtered first page has
                        // been applied.
                        mRefreshLayout_skillexam_default.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request call, Exception e) {
                        super.onFailure(call, e);

                        ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                        mRefreshLayout_skillexam_default.finishRefresh();
                    }
                }, parames);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
