/*
 * Shows a paged, pull-to-refresh list of SkillExamBean.MechanismEntity items fetched by POST with
 * type "hotmech", narrowed by tcid and key filter values delivered as MsgBean events on EventBus.
 * initContentView inflates the layout, reads SCHOOLID and USERID via Utils.getString and
 * subscribes to events; initView attaches a SkillExamRcAdapter backed by mList. The initial load,
 * pull-to-refresh and filter events fetch the first page and replace mList, while load-more
 * fetches the following page and appends it. Loadpageindex holds the last page requested by
 * load-more; refresh and filter events reset it, and failed load-mores undo their increment.
 * Registration is removed in onDestroy.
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

public class SkillExamOrganizationFragment extends BaseFragment {
    /**
     * Inflated in initContentView and searched by initView for the list and refresh layout.
     */
    private View mInflate;
    private RecyclerView mRcv_skillexam_default;
    private SmartRefreshLayout mRefreshLayout_skillexam_default;
    private SkillExamRcAdapter mSkillExamRcAdapter;
    /**
     * The adapter is built on this instance and every later updateData call passes it again, so
     * all mutations happen on one shared list.
     */
    private ArrayList<SkillExamBean.MechanismEntity> mList = new ArrayList<>();
    /**
     * Only read in this class, so every request that is not a load-more sends pageIndex "1".
     */
    private int pageindex = 1;
    private String mSchoolid;
    private String mUserid;
    /**
     * Page number used by load-more; since the first-page requests cover page 1, the first
     * load-more raises it to 2.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    /**
     * Filter sent with every request: empty strings at start, then the values of the latest
     * MsgBean event.
     */
    private String mTcid = "";
    private String mKey = "";

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_default, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        // Registering the same subscriber twice makes EventBus throw, so the check covers a repeat
        // call while this instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }

    @Override
    protected void initData() {
        // Every value is a string; page numbers and size are converted by appending "".
        HashMap map = new HashMap<>();
       map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        // Only this type value, "hotmech", differs from the requests sent by
        // SkillExamDiscountFragment.
        map.put("type", "hotmech");
        map.put("tcid", mTcid);
        map.put("key", mKey);
        // No onFailure override, so a failed initial load leaves mList unchanged and no network
        // toast comes from this class.
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/test/load.aspx", new FileCallBack<SkillExamBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, SkillExamBean skillexamBean) {
                super.onSuccess(call, response, skillexamBean);
                // Null bean: nothing happens; non-"200" code: server-error toast and the list
                // stays as it is.
                if (skillexamBean != null) {
                    String code = skillexamBean.getCode();
                    if (code.equals("200")) {
                        List<SkillExamBean.MechanismEntity> mechanismEntities = skillexamBean.getMechanism();
                        // Clear then addAll so the response becomes the whole list.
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
        // The refresh layout and this adapter are used by every callback below, so they have to
        // exist before any response comes back.
        mSkillExamRcAdapter = new SkillExamRcAdapter(mList, getContext());
        mRcv_skillexam_default.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_skillexam_default.setLayoutManager(linearLayoutManager);
        mRcv_skillexam_default.addItemDecoration(new DividerItemDecoration(
                getContext(), 1));
        // Turns off nested scrolling so the list dispatches no nested scroll events to its parent.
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
                // After a refresh the list holds only page 1, so the counter returns to 1 and the
                // next load-more sends 2.
                Loadpageindex = 1;
                HashMap map = new HashMap<>();
                map.put("schoolid", mSchoolid);
                map.put("userid", mUserid);
                // pageindex stays 1, so a refresh re-fetches the first page whatever Loadpageindex
                // was.
                map.put("pageIndex", pageindex + "");
                map.put("pageSize", pageSize + "");
                map.put("type", "hotmech");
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
                        // Placed after the null check so the header finishes even when the bean is
                        // null.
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
                // Raised before building the map so the request carries the page being loaded;
                // from 1 the first load-more sends "2".
                Loadpageindex = Loadpageindex + 1;
                // Captures this call's page so the callbacks can tell whether the counter was
                // changed by a refresh, filter event or another load-more before they run.
                final int requestedPage = Loadpageindex;
                HashMap map = new HashMap<>();
                map.put("schoolid", mSchoolid);
                map.put("userid", mUserid);
                map.put("pageIndex", Loadpageindex + "");
                map.put("pageSize", pageSize + "");
                map.put("type", "hotmech");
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
                                // Added after existing rows; unlike the first-page paths there is
                                // no clear.
                                mList.addAll(mechanismEntities);
                                mSkillExamRcAdapter.updateData(mList);
                            } else {
                                // Undo only when the counter still equals this request's page: 2
                                // becomes 1 so the next load-more retries page 2; if a refresh
                                // already reset it to 1, nothing changes.
                                if (Loadpageindex == requestedPage) {
                                    Loadpageindex--;
                                }
                                ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                            }
                        }
                        // Finishes the footer's loading state on every success path, including a
                        // null bean.
                        mRefreshLayout_skillexam_default.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // A network failure gets the same guarded undo, so the failed page is
                        // requested again next time.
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
        // Filter values taken from the event: code goes to tcid, msg to key, and both persist for
        // later requests.
        mTcid = bean.getCode();
        mKey = bean.getMsg();
        // The filtered result starts again at page 1, so load-more must next ask for page 2.
        Loadpageindex = 1;

        HashMap map = new HashMap<>();
       map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("tcid", mTcid);
        map.put("type", "hotmech");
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
                        // Clears the rows of the previous filter before adding the new ones.
                        mList.clear();
                        mList.addAll(mechanismEntities);
                        mSkillExamRcAdapter.updateData(mList);
                    } else {
                        ToastUtils.showShort(getContext(), "服务器异常,请稍后重试...");
                    }
                }
                // Finishes the refresh header as the pull-to-refresh callback does.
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
        // Matches the registration check; after this no MsgBean events reach the destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
