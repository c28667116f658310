/*
 * Shows the results of a course search. The filters arrive as intent extras and are posted to the
 * course-list endpoint along with the user id and paging values. initData loads one page into
 * mList, pull-to-refresh reloads and replaces it, and load-more appends the next page. The adapter
 * is bound to mList, which is only cleared and appended in place and then refreshed with
 * notifyDataSetChanged. Tapping any row opens a web view on one fixed page.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 搜索后的界面
 */
public class QingCourseSearchFinishActivity extends BaseActivity {

    private String mUserid;
    private EasyStudySynthesisAdapter mEasyStudySynthesisAdapter;
    private ArrayList<EasyStudyBean.SupTypeEntity> mList = new ArrayList<>();
    private ListView mLv_qing_course_search_finish;
    private SmartRefreshLayout mRefreshLayout_qing_course_search_finish;

    /**
     * Page sent by initData and refresh; no shown code changes it from 1.
     */
    private int pageindex = 1;
    /**
     * Last page asked for by load-more; refresh resets it to 1.
     */
    private int Loadpageindex = 1;
    /**
     * Rows per page, sent as a string with every request.
     */
    private int pageSize = 10;
    private String mSearch;
    private String mAddress;
    private String mAudition;
    private String mTime;
    private String mEtid;
    /**
     * Filled from the "ID" extra and sent as ssid.
     */
    private String mSsid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qing_course_search_finish);
        //获取USERID
        mUserid = Utils.getString(this, "USERID");
        Intent intent = getIntent();
        mSearch = intent.getStringExtra("SEARCH");
        mAddress = intent.getStringExtra("ADDRESS");
        // Empty when the search screen picked "不限", because that screen sends an empty AUDITION.
        mAudition = intent.getStringExtra("AUDITION");
        mTime = intent.getStringExtra("TIME");
        mEtid = intent.getStringExtra("ETID");
        mSsid = intent.getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mLv_qing_course_search_finish = (ListView) findViewById(R.id.lv_qing_course_search_finish);
        mRefreshLayout_qing_course_search_finish = (SmartRefreshLayout) findViewById(R.id.refreshLayout_qing_course_search_finish);
        // The adapter is given mList, and the callbacks below change mList in place, so the list
        // stays the one the adapter was given.
        mEasyStudySynthesisAdapter = new EasyStudySynthesisAdapter(mList, this);
        mLv_qing_course_search_finish.setAdapter(mEasyStudySynthesisAdapter);
        // Registers the refresh and load-more handlers once the layout view has been looked up.
        setRefresh();

    }

    //网络请求获取数据
    @Override
    protected void initData() {
        // Each value is a string; a missing extra puts null into the map under its key.
        HashMap map = new HashMap<>();
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("ssid", mSsid);
        map.put("key", mSearch);
        map.put("etid", mEtid);
        map.put("city", mAddress);
        map.put("time", mTime);
        map.put("aud", mAudition);
        String url = "http://www.school-portal.example/WebAPP/newapp/college/getcurr.aspx";
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<EasyStudyBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, EasyStudyBean easyStudyBean) {
                super.onSuccess(call, response, easyStudyBean);
                // A null bean or a code other than "200" leaves the list empty.
                if (easyStudyBean == null || !easyStudyBean.getCode().equals("200")) {
                    return;
                }
                List<EasyStudyBean.SupTypeEntity> list = easyStudyBean.getSupType();
                // Replaces the contents in place rather than assigning a new list.
                mList.clear();
                mList.addAll(list);
                mEasyStudySynthesisAdapter.notifyDataSetChanged();
            }
        }, map);
    }

    //刷新和加载
    private void setRefresh() {
        mRefreshLayout_qing_course_search_finish.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reset so that the next load-more asks for page 2 again.
                Loadpageindex = 1;
                HashMap map = new HashMap<>();
                map.put("userid", mUserid);
                map.put("pageIndex", pageindex + "");
                map.put("pageSize", pageSize + "");
                map.put("ssid", mSsid);
                map.put("key", mSearch);
                map.put("etid", mEtid);
                map.put("city", mAddress);
                map.put("time", mTime);
                map.put("aud", mAudition);
                String url = "http://www.school-portal.example/WebAPP/newapp/college/getcurr.aspx";
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<EasyStudyBean>(QingCourseSearchFinishActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, EasyStudyBean easyStudyBean) {
                        super.onSuccess(call, response, easyStudyBean);
                        if (easyStudyBean == null || !easyStudyBean.getCode().equals("200")) {
                            // The refresh indicator is stopped on both the early-return path and
                            // the success path inside onSuccess.
                            mRefreshLayout_qing_course_search_finish.finishRefresh();
                            return;
                        }
                        List<EasyStudyBean.SupTypeEntity> list = easyStudyBean.getSupType();
                        mList.clear();
                        mList.addAll(list);
                        // The new contents are shown before the refresh indicator is stopped.
                        mEasyStudySynthesisAdapter.notifyDataSetChanged();
                        mRefreshLayout_qing_course_search_finish.finishRefresh();
                    }
                }, map);
            }
        });

        mRefreshLayout_qing_course_search_finish.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request, so the counter goes 1 → 2 on the first load-more
                // after a refresh, then 2 → 3 on the next.
                Loadpageindex++;
                HashMap map = new HashMap<>();
                map.put("userid", mUserid);
                map.put("pageIndex", Loadpageindex + "");//每次累加
                map.put("pageSize", pageSize + "");
                map.put("ssid", mSsid);
                map.put("key", mSearch);
                map.put("etid", mEtid);
                map.put("city", mAddress);
                map.put("time", mTime);
                map.put("aud", mAudition);
                String url = "http://www.school-portal.example/WebAPP/newapp/college/getcurr.aspx";
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<EasyStudyBean>(QingCourseSearchFinishActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, EasyStudyBean easyStudyBean) {
                        super.onSuccess(call, response, easyStudyBean);
                        if (easyStudyBean == null || !easyStudyBean.getCode().equals("200")) {
                            // Stops the load-more indicator on the early-return path as well.
                            mRefreshLayout_qing_course_search_finish.finishLoadmore();
                            return;
                        }
                        List<EasyStudyBean.SupTypeEntity> list = easyStudyBean.getSupType();
                        // Appends without clearing, so pages build up in the order their responses
                        // arrive.
                        mList.addAll(list);
                        mEasyStudySynthesisAdapter.notifyDataSetChanged();

                        mRefreshLayout_qing_course_search_finish.finishLoadmore();
                    }
                }, map);
            }
        });
    }


    @Override
    protected void setListener() {
        //listview的点击事件
        mLv_qing_course_search_finish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The same fixed page is opened whatever row is tapped.
                bundle.putString("URL", "http://www.school-portal.example/greenSchool/webApp/yixue/courseInfo.html");
                readyGo(WebviewActivity.class, bundle);
            }
        });
    }
}
