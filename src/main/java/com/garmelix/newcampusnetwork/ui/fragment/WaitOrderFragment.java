/*
 * Lists the user's orders with status "dzf" in a paged list that can be swiped and refreshed;
 * apart from the status value it follows the same flow as WaitEvaluateFragment. initContentView
 * inflates the layout and reads the user id, and initView builds the adapter over the shared
 * mList. initData, refresh and load-more each request one page and write into that same list. In
 * this class, load-more moves its page counter back only when the request fails, and failures show
 * no toast. Taps open the order URL, and the right swipe menu removes an order locally and then
 * requests its deletion.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.OrderManagerAdapter;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.OrderManagerBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.GridItemDecoration;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles row taps, pull-to-refresh and load-more itself through the three listener interfaces.
 */
public class WaitOrderFragment extends BaseFragment implements SwipeItemClickListener, OnRefreshListener, OnLoadmoreListener {

    private View mInflate;
    /**
     * Shared by reference with the adapter, the tap handler and the delete menu, so adapter
     * positions index it directly.
     */
    private ArrayList<OrderManagerBean.ListEntity> mList = new ArrayList<>();
    private SwipeMenuRecyclerView mRcv_fragment_complete_order;
    private OrderManagerAdapter mOrderManagerAdapter;
    private SmartRefreshLayout mRefreshLayout_fragment_complete_order;
    private String mUserid;
    /**
     * Used by the first load and by refresh, and only ever set to 1.
     */
    private int pagerIndex=1;
    private int pagerSize=10;
    /**
     * Last page appended. It is incremented before each load-more request, so after a refresh the
     * next request is for page 2.
     */
    private int lodePagerIndex=1;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        // mInflate must exist before initView looks up the refresh layout and list in it.
        mInflate = View.inflate(getContext(), R.layout.fragment_complete_order, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();//获取数据
    }

    /**
     * 获取订单
     */
    private void getData() {
        // Page 1 of "dzf" orders, 10 rows, using FileCallBack.
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("sta", "dzf");
        params.put("pageIndex", pagerIndex + "");
        params.put("pageSize", pagerSize + "");

        OkHttpManager.getInstance().postRequest("http://www.campus-orders.example/WebAPP/order/getdata.aspx", new FileCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean bean) {
                super.onSuccess(call, response, bean);

                // Only a non-null bean with code "200" clears mList. The adapter is told only when
                // the page has rows.
                if (bean != null && bean.getCode().equals("200")) {

                    List<OrderManagerBean.ListEntity> list = bean.getList();
                    mList.clear();
                    if (list != null && !list.isEmpty()) {
                        mList.addAll(list);
                        mOrderManagerAdapter.updateData(mList);
                    }
                }
            }
        }, params);
    }

    @Override
    protected void initView() {
        mRefreshLayout_fragment_complete_order = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_fragment_complete_order);
        mRcv_fragment_complete_order = (SwipeMenuRecyclerView) mInflate.findViewById(R.id.rcv_fragment_complete_order);
        // The adapter holds the same mList that the callbacks clear and refill.
        mOrderManagerAdapter = new OrderManagerAdapter(mList, getContext());
        mRcv_fragment_complete_order.setLayoutManager(new LinearLayoutManager(getContext()));
        // This relies on the LinearLayoutManager set just above, so getItemDecoration returns the
        // list divider.
        mRcv_fragment_complete_order.addItemDecoration(getItemDecoration());// 添加分割线。
        // 创建菜单：
        mRcv_fragment_complete_order.setSwipeMenuCreator(swipeMenuCreator);
        // Item的Menu点击：
        mRcv_fragment_complete_order.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRcv_fragment_complete_order.setSwipeItemClickListener(this);
        mRcv_fragment_complete_order.setAdapter(mOrderManagerAdapter);
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        // A grid manager would get GridItemDecoration; here the ListItemDecoration branch applies,
        // with color R.color.backgroud and arguments 20 and 1.
        if (mRcv_fragment_complete_order.getLayoutManager() instanceof GridLayoutManager) {
            return new GridItemDecoration(ContextCompat.getColor(getContext(), R.color.backgroud));
        } else {
            return new ListItemDecoration(ContextCompat.getColor(getContext(), R.color.backgroud), 20, 1);
        }
    }

    @Override
    protected void setListener() {
        mRefreshLayout_fragment_complete_order.setOnRefreshListener(this);
        mRefreshLayout_fragment_complete_order.setOnLoadmoreListener(this);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes mList. The URL goes to WebviewActivity under the Bundle key "URL".
        String url = mList.get(position).getUrl();
        Bundle b = new Bundle();
        b.putString("URL", url);
        readyGo(WebviewActivity.class, b);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both counters return to 1, so paging starts over after a refresh.
        pagerIndex=1;
        lodePagerIndex=1;

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("sta", "dzf");
        params.put("pageIndex", pagerIndex + "");
        params.put("pageSize", pagerSize + "");

        OkHttpManager.getInstance().postRequest("http://www.campus-orders.example/WebAPP/order/getdata.aspx", new CampusCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean bean) {
                super.onSuccess(call, response, bean);

                if (bean != null && bean.getCode().equals("200")) {

                    List<OrderManagerBean.ListEntity> list = bean.getList();
                    // The list is cleared even when the new page is empty, and updateData then
                    // shows an empty list.
                    mList.clear();
                    if(list!=null&&!list.isEmpty()){
                        mList.addAll(list);
                    }
                    mOrderManagerAdapter.updateData(mList);
                }
                // The spinner stops for any parsed reply. onFailure also stops it, without a
                // toast.
                mRefreshLayout_fragment_complete_order.finishRefresh();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mRefreshLayout_fragment_complete_order.finishRefresh();
            }
        }, params);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // Incremented up front. For example, after a refresh 1 becomes 2, and page 2 is requested.
        lodePagerIndex++;

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("sta", "dzf");
        params.put("pageIndex", ""+lodePagerIndex);
        params.put("pageSize", pagerSize + "");

        OkHttpManager.getInstance().postRequest("http://www.campus-orders.example/WebAPP/order/getdata.aspx", new CampusCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean bean) {
                super.onSuccess(call, response, bean);

                if (bean != null && bean.getCode().equals("200")) {

                    List<OrderManagerBean.ListEntity> list = bean.getList();
                    if(list!=null&&!list.isEmpty()){
                        // Appended to the existing rows. updateData runs for any "200" reply.
                        mList.addAll(list);
                    }
                    mOrderManagerAdapter.updateData(mList);
                }
                // The indicator is finished whether or not the code is "200".
                mRefreshLayout_fragment_complete_order.finishLoadmore();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Only a network failure moves the counter back. For example, 3 returns to 2, so
                // the next load-more asks for page 3 again. A reply with another code keeps 3.
                lodePagerIndex--;
                mRefreshLayout_fragment_complete_order.finishLoadmore();
            }
        }, params);
    }

    /**
     * 菜单创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Item width comes from R.dimen.height_80. Only the right menu receives an item.
            int width = getResources().getDimensionPixelSize(R.dimen.height_80);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
            deleteItem.setBackground(R.drawable.selector_red);
            deleteItem.setText("删除");
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The swipe menu closes before the list changes.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // Only right-menu taps are handled. There is one item there, so menuPosition is not
            // consulted.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // The id is read before removal shifts later entries.
                String orderid = mList.get(adapterPosition).getOrderid();

                // The local removal and adapter update happen before the delete request, so the
                // row is gone immediately. The reply only reaches super.onSuccess.
                mList.remove(adapterPosition);
                mOrderManagerAdapter.updateData(mList);

                OkHttpManager.getInstance().getRequest("http://www.campus-orders.example/WebAPP/order/del.aspx?orderid=" + orderid, new CampusCallBack<MsgBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean bean) {
                        super.onSuccess(call, response, bean);
                    }
                });
            }
        }
    };
}
