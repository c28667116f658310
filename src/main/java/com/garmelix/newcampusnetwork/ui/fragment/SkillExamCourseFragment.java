/*
 * Shows a paged, pull-to-refresh list of skill-exam entries that are fetched from one POST
 * endpoint with type "hotcurr". initContentView inflates the layout, reads the school and user
 * ids, and subscribes to EventBus. Every success handler calls the adapter that initView builds,
 * so initView must have run before any response is handled. The first load, pull-to-refresh and
 * each incoming MsgBean all replace mList with page one, while load-more appends the next page
 * counted by Loadpageindex. The filter values mTcid and mKey, set by MsgBean events, are sent with
 * every later request, so refresh and load-more stay within the last filter.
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

public class SkillExamCourseFragment extends BaseFragment {
    /**
     * Read once in initContentView under the keys SCHOOLID and USERID, then sent as schoolid and
     * userid with every request.
     */
    private String mSchoolid;
    private String mUserid;
    private RecyclerView mRcv_skillexam_default;
    private SmartRefreshLayout mRefreshLayout_skillexam_default;
    private View mInflate;
    /**
     * Backing list that is shared with the adapter: it is passed to the adapter's constructor and
     * handed back through updateData after each change.
     */
    private ArrayList<SkillExamBean.MechanismEntity> mList = new ArrayList<>();
    /**
     * Never reassigned here, so the first load, refresh and event requests that send it always ask
     * for page 1.
     */
    private int pageindex = 1;
    /**
     * Page number of the last load-more request. Refresh and MsgBean events reset it to 1,
     * load-more raises it before sending, and a failed load-more lowers it again.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private SkillExamRcAdapter mSkillExamRcAdapter;
    /**
     * Filter values sent as tcid and key. They stay empty until the first MsgBean event arrives.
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
        parames.put("type", "hotcurr");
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
                                // Clearing before addAll makes this a replace rather than an
                                // append, so a repeated first load does not duplicate rows.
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
        // Turning off nested scrolling stops the RecyclerView from passing scroll events to a
        // nested-scrolling parent.
        mRcv_skillexam_default.setNestedScrollingEnabled(false);
        mRcv_skillexam_default.setAdapter(mSkillExamRcAdapter);
    }

    @Override
    protected void setListener() {
        setRefresh();
    }

    /**
     * Attaches both SmartRefreshLayout listeners. Refresh replaces the list with page 1, and
     * load-more appends page Loadpageindex+1.
     */
    private void setRefresh() {
        mRefreshLayout_skillexam_default.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the counter means the next load-more asks for page 2 again. For
                // example, if pages 1 to 4 were loaded, the counter goes from 4 to 1.
                Loadpageindex = 1;
                HashMap<String, String> parames = new HashMap<>();
                parames.put("schoolid", mSchoolid);
                parames.put("userid", mUserid);
                // Sends pageindex, which is always 1, rather than Loadpageindex, so a refresh
                // always returns the first page.
                parames.put("pageIndex", "" + pageindex);
                parames.put("pageSize", "" + pageSize);
                parames.put("type", "hotcurr");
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
                                // Called after both the "200" branch and the null-bean path, so
                                // the pull indicator stops whatever the response held.
                                mRefreshLayout_skillexam_default.finishRefresh();
                            }

                            @Override
                            protected void onFailure(Request call, Exception e) {
                                super.onFailure(call, e);

                                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                                // The network failure also ends the refresh animation. The counter
                                // stays at 1, as set before the request.
                                mRefreshLayout_skillexam_default.finishRefresh();
                            }
                        }, parames);
            }
        });

        mRefreshLayout_skillexam_default.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is raised before the request is built. After a refresh it goes from
                // 1 to 2, so page 2 is requested.
                Loadpageindex += 1;
                HashMap<String, String> parames = new HashMap<>();
                parames.put("schoolid", mSchoolid);
                parames.put("userid", mUserid);
                parames.put("pageIndex", "" + Loadpageindex);
                parames.put("pageSize", "" + pageSize);
                parames.put("type", "hotcurr");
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
                                        // No clear here: the new page is appended after the rows
                                        // already shown.
                                        mList.addAll(mechanism);
                                        mSkillExamRcAdapter.updateData(mList);
                                    } else {
                                        // Undoing the increment lets the next load-more ask for
                                        // the same page. For example, if a request for page 3
                                        // returns a non-200 code, the counter drops to 2 and the
                                        // next attempt asks for 3 again.
                                        Loadpageindex--;
                                        ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                                    }
                                }
                                // Ends the load-more indicator on every success path, including a
                                // null bean, where the counter is not lowered.
                                mRefreshLayout_skillexam_default.finishLoadmore();
                            }

                            @Override
                            protected void onFailure(Request call, Exception e) {
                                super.onFailure(call, e);

                                // Same rollback as the non-200 case, so a network failure also
                                // leaves the counter on the last page that was loaded.
                                Loadpageindex--;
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
        // Resets paging so that load-more after a new filter continues from page 2 of the filtered
        // results.
        Loadpageindex = 1;
        HashMap<String, String> parames = new HashMap<>();
        parames.put("schoolid", mSchoolid);
        parames.put("userid", mUserid);
        parames.put("pageIndex", "" + pageindex);
        parames.put("pageSize", "" + pageSize);
        parames.put("tcid", mTcid);
        parames.put("type", "hotcurr");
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
                        // finishRefresh is called even though no pull started this request, so an
                        // indicator that is already running stops once the filtered list is shown.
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
