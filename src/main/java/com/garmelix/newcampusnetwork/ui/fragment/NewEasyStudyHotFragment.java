/*
 * Shows a paged list of easy-study course entries fetched by POST from one endpoint. Each request
 * sends the stored USERID, a page size of 10, a fixed orderby value and five filter strings.
 * initData, pull-to-refresh and EventBus filter events each replace mList with page 1 of the
 * results, while load-more appends the next page, and every path then hands mList to the adapter.
 * mList is shared by the adapter and the item click handler, which opens an entry's URL in
 * WebviewActivity. The fragment registers with EventBus while creating its view and unregisters in
 * onDestroy.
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

public class NewEasyStudyHotFragment extends BaseFragment implements OnRefreshListener,OnLoadmoreListener {
    private View mInflate;
    private ListView mLv_easystudy_synthesis;
    private SmartRefreshLayout mRefreshLayout_easystudy_synthesis;
    /**
     * Backing list for the adapter and for item clicks; it is cleared and refilled on a full
     * reload and extended on load-more.
     */
    private ArrayList<NewEasyStudyBean.KcarrEntity> mList = new ArrayList<>();
    private String mUserid;
    private NewEasyStudySynthesisAdapter mNewEasyStudySynthesisAdapter;
    /**
     * pageindex is only ever 1, so every full reload asks for the first page; Loadpageindex tracks
     * the last page fetched for load-more.
     */
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 10;
    /**
     * Filter values sent with every request. They start empty and are replaced only by
     * onMessageEvent, so later refreshes and load-mores keep the last filter.
     */
    private String mTcid = "";
    private String mFid = "";
    private String mSid = "";
    private String mTid = "";
    private String mKey = "";
    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate= View.inflate(getContext(), R.layout.fragment_easystudy_synthesis,null);
        mUserid = Utils.getString(getContext(),"USERID");
        // The guard avoids registering twice if the view is created again while this instance is
        // still registered, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }

    @Override
    protected void initData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid",mUserid);
        hashMap.put("pageIndex",""+pageindex);
        hashMap.put("pageSize",""+pageSize);
        hashMap.put("orderby","4");
        hashMap.put("ctid",mTcid);
        hashMap.put("fid",mFid);
        hashMap.put("sid",mSid);
        hashMap.put("tid",mTid);
        hashMap.put("key",mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/easy/getdata.aspx",new CampusCallBack<NewEasyStudyBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean bean) {
                super.onSuccess(call, response, bean);
                // On code "200" the list is replaced, even by an empty result; any other code or a
                // null bean leaves the current list on screen.
                if(bean!=null&&bean.getCode().equals("200")){
                    List<NewEasyStudyBean.KcarrEntity> kcarr = bean.getKcarr();
                    //清空数据
                    mList.clear();
                    if(kcarr!=null&&!kcarr.isEmpty()){
                        //添加页面刷新后的数据
                        mList.addAll(kcarr);
                    }
                    //设置页面刷新后的数据
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
            }
        },hashMap);
    }

    @Override
    protected void initView() {
        mLv_easystudy_synthesis = (ListView) mInflate.findViewById(R.id.lv_easystudy_synthesis);
        mRefreshLayout_easystudy_synthesis = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_easystudy_synthesis);
        // The adapter is given mList itself, and each response passes the same list back through
        // setMlist.
        mNewEasyStudySynthesisAdapter = new NewEasyStudySynthesisAdapter(mList,getContext());
        mLv_easystudy_synthesis.setAdapter(mNewEasyStudySynthesisAdapter);
    }

    @Override
    protected void setListener() {
        mLv_easystudy_synthesis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into mList, so mList must match what the
                // adapter last displayed.
                NewEasyStudyBean.KcarrEntity kcarrEntity = mList.get(position);
                String url = kcarrEntity.getUrl();
                Bundle bundle = new Bundle();
                bundle.putString("URL",url);
                readyGo(WebviewActivity.class,bundle);
            }
        });
        // Refresh and load-more gestures both come to this fragment's onRefresh and onLoadmore,
        // which share the counters, filters and mList.
        mRefreshLayout_easystudy_synthesis.setOnRefreshListener(this);
        mRefreshLayout_easystudy_synthesis.setOnLoadmoreListener(this);
    }

    //订阅方法，当接收到事件的时候，会调用该方法
    @Subscribe
    public void onMessageEvent(EvenBusEasyStudyBean bean){
        // EventBus calls this on the posting thread by default. The new filters are stored first
        // so that later refreshes and load-mores reuse them.
        mTcid = bean.getTcid();
        mFid = bean.getFid();
        mSid = bean.getSid();
        mTid = bean.getTid();
        mKey = bean.getKey();
        // Resetting Loadpageindex makes the next load-more ask for page 2 of the newly filtered
        // results; the request itself uses pageindex, which is 1.
        Loadpageindex = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid",mUserid);
        hashMap.put("pageIndex",""+pageindex);
        hashMap.put("pageSize",""+pageSize);
        hashMap.put("orderby","4");
        hashMap.put("ctid",mTcid);
        hashMap.put("fid",mFid);
        hashMap.put("sid",mSid);
        hashMap.put("tid",mTid);
        hashMap.put("key",mKey);
        // Unlike the other requests, this one goes through FileCallBack; the success handler below
        // replaces the list the same way.
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/easy/getdata.aspx",new FileCallBack<NewEasyStudyBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean bean) {
                super.onSuccess(call, response, bean);
                if(bean!=null&&bean.getCode().equals("200")){
                    List<NewEasyStudyBean.KcarrEntity> kcarr = bean.getKcarr();
                    //清空数据
                    mList.clear();
                    if(kcarr!=null&&!kcarr.isEmpty()){
                        //添加页面刷新后的数据
                        mList.addAll(kcarr);
                    }
                    //设置页面刷新后的数据
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
            }
        },hashMap);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, matching the guarded register in initContentView, so no
        // events reach a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both counters go back to 1: the refresh fetches page 1, and the next load-more will ask
        // for page 2.
        pageindex = 1;
        Loadpageindex = 1;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid",mUserid);
        hashMap.put("pageIndex",""+pageindex);
        hashMap.put("pageSize",""+pageSize);
        hashMap.put("orderby","4");
        hashMap.put("ctid",mTcid);
        hashMap.put("fid",mFid);
        hashMap.put("sid",mSid);
        hashMap.put("tid",mTid);
        hashMap.put("key",mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/easy/getdata.aspx",new CampusCallBack<NewEasyStudyBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean bean) {
                super.onSuccess(call, response, bean);
                if(bean!=null&&bean.getCode().equals("200")){
                    List<NewEasyStudyBean.KcarrEntity> kcarr = bean.getKcarr();
                    //清空数据
                    mList.clear();
                    if(kcarr!=null&&!kcarr.isEmpty()){
                        //添加页面刷新后的数据
                        mList.addAll(kcarr);
                    }
                    //设置页面刷新后的数据
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
                //结束刷新
                mRefreshLayout_easystudy_synthesis.finishRefresh();
            }
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Stops the refresh indicator on failure too, since the success path that stops it
                // is not reached; the list keeps its old contents.
                mRefreshLayout_easystudy_synthesis.finishRefresh();
                ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
            }
        },hashMap);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Increments before sending: after a refresh Loadpageindex is 1, so the first load-more
        // asks for page 2 and the next one for page 3.
        Loadpageindex++;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userid",mUserid);
        hashMap.put("pageIndex",""+Loadpageindex);
        hashMap.put("pageSize",""+pageSize);
        hashMap.put("orderby","4");
        hashMap.put("ctid",mTcid);
        hashMap.put("fid",mFid);
        hashMap.put("sid",mSid);
        hashMap.put("tid",mTid);
        hashMap.put("key",mKey);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/easy/getdata.aspx",new CampusCallBack<NewEasyStudyBean>(getContext()){
            @Override
            protected void onSuccess(Call call, Response response, NewEasyStudyBean bean) {
                super.onSuccess(call, response, bean);
                if(bean!=null&&bean.getCode().equals("200")){
                    List<NewEasyStudyBean.KcarrEntity> kcarr = bean.getKcarr();
                    // Load-more appends instead of clearing; an empty page adds nothing, but
                    // Loadpageindex stays advanced.
                    if(kcarr!=null&&!kcarr.isEmpty()){
                        //添加加载后的数据
                        mList.addAll(kcarr);
                    }
                    //设置加载后的数据
                    mNewEasyStudySynthesisAdapter.setMlist(mList);
                }
                //结束加载
                mRefreshLayout_easystudy_synthesis.finishLoadmore();
            }
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Undoes the increment so a retry asks for the same page: at 2, a failed request
                // drops back to 1, and the next load-more sends 2 again.
                Loadpageindex--;
                mRefreshLayout_easystudy_synthesis.finishLoadmore();
                ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
            }
        },hashMap);
    }
}
