/*
 * Shows the logged-in user's message types in a list, and tapping a row opens that type's link in
 * WebviewActivity. The user id is read from stored "USERID" when the content view is set. The same
 * type-list request is then sent from initData, from onResume and from pull-to-refresh. Each reply
 * with code "200" refills mList in place, passes it to NewsAdapter and forwards the unread count
 * to the registered listener. mList is shared by the adapter and the click handler, so a tapped
 * position indexes the list the adapter currently shows.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.NewsAdapter;
import com.garmelix.newcampusnetwork.bean.NewsBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.NewsFragment;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @function : 消息页面
 */

public class NewsActivity extends  BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener {

    private SmartRefreshLayout mSmart_fragment_news;
    private Toolbar mTb_fragment_news;
    private ListView mLv_fragment_news;
    // 消息类型数据
    private ArrayList<NewsBean.MessageTypeEntity> mList = new ArrayList<>();
    // 适配器对象
    private NewsAdapter mNewsAdapter;
    /**
     * Filled once in initContentView and appended to every request URL as the userid parameter.
     */
    private String mUserid;
    // 定义接口对象
    private NewsFragment.CallBackValue listener;



    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news);
        mUserid = Utils.getString(this, "USERID");


    }

    @Override
    protected void initData() {
        String url = "http://www.school-portal.example/WebAPP/message/getype.aspx?userid="+mUserid;
        // Fetches the message types once. The callback uses mNewsAdapter, so initView must have
        // created the adapter before a reply arrives. There is no onFailure override here, so
        // failures get only CampusCallBack's own handling.
        OkHttpManager.getInstance().getRequest(url,new CampusCallBack<NewsBean>(NewsActivity.this){
            @Override
            protected void onSuccess(Call call, Response response, NewsBean newsBean) {
                super.onSuccess(call, response, newsBean);
                if (newsBean!=null&&newsBean.getCode().equals("200")){
                    List<NewsBean.MessageTypeEntity> list = newsBean.getMessage_type();
                    // The same list object is cleared and refilled instead of replaced, so the
                    // list the adapter was built with stays the one it shows.
                    mList.clear();
                    mList.addAll(list);
                    // 刷新适配器
                    mNewsAdapter.setMlist(mList);

                    //  设置接口监听
                    String nread=newsBean.getNread();
                    if (listener!=null){
                        listener.SendMessageValue(nread);
                    }
                }

            }
        });
    }

    @Override
    protected void initView() {
        mSmart_fragment_news = (SmartRefreshLayout) findViewById(R.id.smart_fragment_news);
        mTb_fragment_news = (Toolbar) findViewById(R.id.tb_fragment_news);
        mLv_fragment_news = (ListView) findViewById(R.id.lv_fragment_news);
        // 设置适配器
        mNewsAdapter = new NewsAdapter(mList,NewsActivity.this);
        mLv_fragment_news.setAdapter(mNewsAdapter);
    }

    @Override
    protected void setListener() {
        mLv_fragment_news.setOnItemClickListener(this);
        mSmart_fragment_news.setOnRefreshListener(this);
        mTb_fragment_news.setNavigationIcon(R.mipmap.icon_back);
        mTb_fragment_news.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mList directly, which is the list the adapter displays. The URL is
        // passed to WebviewActivity under the key "URL".
        String url = mList.get(i).getUrl();
        Bundle bundle = new Bundle();
        bundle.putString("URL",url);
        readyGo(WebviewActivity.class,bundle);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        String url = "http://www.school-portal.example/WebAPP/message/getype.aspx?userid="+mUserid;
        // Sends the same request as initData, but this one must stop the refresh animation on both
        // the success and the failure path.
        OkHttpManager.getInstance().getRequest(url,new CampusCallBack<NewsBean>(NewsActivity.this){
            @Override
            protected void onSuccess(Call call, Response response, NewsBean newsBean) {
                super.onSuccess(call, response, newsBean);
                // This runs before the code check, so the spinner stops even when the server
                // answers with a code other than "200".
                mSmart_fragment_news.finishRefresh();
                if (newsBean!=null&&newsBean.getCode().equals("200")){
                    List<NewsBean.MessageTypeEntity> list = newsBean.getMessage_type();
                    mList.clear();
                    mList.addAll(list);
                    // 刷新适配器
                    mNewsAdapter.setMlist(mList);

                    //  设置接口监听
                    String nread=newsBean.getNread();
                    if (listener!=null){
                        listener.SendMessageValue(nread);
                    }

                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(NewsActivity.this, "网络异常,请稍后重试...");
                // Without this, the pull-to-refresh header would keep spinning after a network
                // error.
                mSmart_fragment_news.finishRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the activity returns to the foreground, so coming back from
        // WebviewActivity refreshes the list and the unread count. On first start this request can
        // overlap the one sent from initData.
        String url = "http://www.school-portal.example/WebAPP/message/getype.aspx?userid="+mUserid;
        OkHttpManager.getInstance().getRequest(url,new CampusCallBack<NewsBean>(NewsActivity.this){
            @Override
            protected void onSuccess(Call call, Response response, NewsBean newsBean) {
                super.onSuccess(call, response, newsBean);
                if (newsBean!=null&&newsBean.getCode().equals("200")){
                    List<NewsBean.MessageTypeEntity> list = newsBean.getMessage_type();
                    mList.clear();
                    mList.addAll(list);
                    // 刷新适配器
                    mNewsAdapter.setMlist(mList);

                    //  设置接口监听
                    String nread=newsBean.getNread();
                    if (listener!=null){
                        listener.SendMessageValue(nread);
                    }
                }

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(NewsActivity.this, "网络异常,请稍后重试...");
            }
        });
    }
    //开放接口，让外部调用(通过这个方法为接口类型属性赋值，这个属性才有实例）
    public void setListener(NewsFragment.CallBackValue listener) {
        // Sets the receiver of unread counts; the next successful load delivers the value to it.
        this.listener = listener;
    }
     // 定义接口
    public interface CallBackValue{
        /**
         * Callback shape for delivering the unread-count string.
         */
        public void SendMessageValue(String strValue);
    }
}
