/*
 * Lists the current user's message types, fetched by GET, and reports the unread count to an
 * optional CallBackValue listener. The same request is sent from initData, from pull-to-refresh
 * and on every onResume. A "200" response replaces mList, refreshes the adapter and passes
 * getNread() to the listener if one is set. Tapping a row opens that type's URL in
 * WebviewActivity.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.view.X5WebView;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own item-click and refresh listener, wired up in setListener().
 */
public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshListener {

    private SmartRefreshLayout mSmart_fragment_news;
    private ListView mLv_fragment_news;
    private ArrayList<NewsBean.MessageTypeEntity> mList = new ArrayList<>();
    private NewsAdapter mNewsAdapter;
    private X5WebView mWv;
    private String mUrl;
    private View mInflate;
    private String mUserid;
    /**
     * Stays null until setListener(CallBackValue) is called, so every response handler checks it
     * before reporting the unread count.
     */
    private CallBackValue listener;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_news, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {

        // The user id is appended to the query string instead of being sent as a form body.
        String url = "http://www.school-portal.example/WebAPP/message/getype.aspx?userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<NewsBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewsBean newsBean) {
                super.onSuccess(call, response, newsBean);
                if (newsBean != null && newsBean.getCode().equals("200")) {
                    List<NewsBean.MessageTypeEntity> list = newsBean.getMessage_type();
                    // Clear then addAll replaces the whole list, so repeated loads don't stack
                    // duplicate types.
                    mList.clear();
                    mList.addAll(list);
                    mNewsAdapter.setMlist(mList);
                    String nread = newsBean.getNread();
                    // The unread value is passed exactly as the response returns it, as a string.
                    if (listener != null) {
                        listener.SendMessageValue(nread);
                    }
                }
            }
        });
    }


    @Override
    protected void initView() {
        mSmart_fragment_news = mInflate.findViewById(R.id.smart_fragment_news);
        mLv_fragment_news = mInflate.findViewById(R.id.lv_fragment_news);
        mNewsAdapter = new NewsAdapter(mList, getContext());
        mLv_fragment_news.setAdapter(mNewsAdapter);
    }

    @Override
    protected void setListener() {
        mLv_fragment_news.setOnItemClickListener(this);
        mSmart_fragment_news.setOnRefreshListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String URL = mList.get(position).getUrl();
        Bundle bundle = new Bundle();
        bundle.putString("URL", URL);
        readyGo(WebviewActivity.class, bundle);
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        String url = "http://www.school-portal.example/WebAPP/message/getype.aspx?userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<NewsBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewsBean newsBean) {
                super.onSuccess(call, response, newsBean);
                // Stops the spinner before checking the code, so it ends for any parsed response
                // and not only for "200".
                mSmart_fragment_news.finishRefresh();
                if (newsBean != null && newsBean.getCode().equals("200")) {
                    List<NewsBean.MessageTypeEntity> list = newsBean.getMessage_type();
                    mList.clear();
                    mList.addAll(list);
                    mNewsAdapter.setMlist(mList);
                    String nread = newsBean.getNread();
                    if (listener != null) {
                        listener.SendMessageValue(nread);
                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // On failure the list keeps its previous rows. Only the toast and finishRefresh
                // run.
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                mSmart_fragment_news.finishRefresh();
            }
        });
    }


    @Override
    public void onResume() {
        // Runs on every resume, including returning from WebviewActivity, so the list and the
        // unread count are fetched again each time.
        super.onResume();
        //获取消息类型
        String url = "http://www.school-portal.example/WebAPP/message/getype.aspx?userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<NewsBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewsBean newsBean) {
                super.onSuccess(call, response, newsBean);
                if (newsBean != null && newsBean.getCode().equals("200")) {
                    List<NewsBean.MessageTypeEntity> list = newsBean.getMessage_type();
                    mList.clear();
                    mList.addAll(list);
                    mNewsAdapter.setMlist(mList);
                    String nread = newsBean.getNread();
                    if (listener != null) {
                        listener.SendMessageValue(nread);
                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // No refresh is in progress on this path, so there is no spinner to stop here,
                // only the toast to show.
                ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
            }
        });


    }


    /**
     * An overload of the no-argument setListener() hook. It keeps a single listener, which a later
     * call replaces and passing null clears.
     */
    public void setListener(CallBackValue listener) {
        this.listener = listener;
    }

    //创建接口
    public interface CallBackValue {
        /**
         * Receives the unread count string from each "200" response.
         */
        public void SendMessageValue(String strValue);
    }
}
