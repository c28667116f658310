/*
 * Shows one user's orders for a single server status filter in a swipeable list, with
 * pull-to-refresh and paged load-more. initContentView inflates the layout and reads the stored
 * user id. The base class then calls initView, initData and setListener in that order, so the
 * adapter exists before the first request answers. Every list request posts userid, status, page
 * index and page size to the same endpoint and feeds mList, which the adapter shares. Swiping a
 * row reveals a delete button that removes the row locally and sends a delete request, and tapping
 * a row opens its URL in a web view.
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
import com.garmelix.newcampusnetwork.utils.ToastUtils;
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
 * 已退款
 */
public class BackMoneyFragment extends BaseFragment implements SwipeItemClickListener, OnRefreshListener, OnLoadmoreListener {
    private SwipeMenuRecyclerView mRcv_fragment_complete_order;
    private View mInflate;
    private SmartRefreshLayout mRefreshLayout_fragment_complete_order;
    /**
     * Backing list for the adapter: the network callbacks replace or extend it and then pass it to
     * updateData, and click handlers index into it by position.
     */
    private ArrayList<OrderManagerBean.ListEntity> mList = new ArrayList<>();
    private OrderManagerAdapter mOrderManagerAdapter;
    /**
     * Read once in initContentView from the stored "USERID" value and sent with every list
     * request.
     */
    private String mUserid;
    /**
     * Page asked for by the first load and by refresh; it is set to 1 and never advanced.
     */
    private int pagerIndex=1;
    /**
     * Last page appended by load-more; refresh resets it to 1, so the first load-more after a
     * refresh asks for page 2.
     */
    private int lodePagerIndex=1;
    private int pagerSize=10;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        // Kept so initView looks up child views in the same root that is returned.
        mInflate = View.inflate(getContext(), R.layout.fragment_complete_order, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Initial load: asks for page pagerIndex and, on a 200 code, replaces mList with the returned
     * rows. The adapter is told only when rows arrived, and this path never touches the refresh
     * layout's state.
     */
    private void getData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("userid",mUserid);
        params.put("sta","ytk");
        params.put("pageIndex",""+pagerIndex);
        params.put("pageSize",""+pagerSize);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/order/getdata.aspx", new FileCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean orderManagerBean) {
                super.onSuccess(call, response, orderManagerBean);
                // A null bean or any code other than "200" leaves the current list as it is.
                if ((orderManagerBean!=null)&&orderManagerBean.getCode().equals("200")){
                    List<OrderManagerBean.ListEntity> list = orderManagerBean.getList();
                    mList.clear();
                    if ((list!=null)&&!list.isEmpty()){
                        mList.addAll(list);
                        mOrderManagerAdapter.updateData(mList);
                    }
                }
            }
        }, params);
    }

    @Override
    protected void initView() {
        // Runs before initData, so mOrderManagerAdapter is set by the time any request callback
        // runs.
        mRefreshLayout_fragment_complete_order = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_fragment_complete_order);
        mRcv_fragment_complete_order = (SwipeMenuRecyclerView) mInflate.findViewById(R.id.rcv_fragment_complete_order);
        mOrderManagerAdapter = new OrderManagerAdapter(mList, getContext());
        // The layout manager must be set before getItemDecoration runs, because that method picks
        // the decoration by layout manager type; with this linear manager it takes the list
        // branch.
        mRcv_fragment_complete_order.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcv_fragment_complete_order.addItemDecoration(getItemDecoration());
        mRcv_fragment_complete_order.setSwipeMenuCreator(swipeMenuCreator);
        mRcv_fragment_complete_order.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRcv_fragment_complete_order.setSwipeItemClickListener(this);
        mRcv_fragment_complete_order.setAdapter(mOrderManagerAdapter);
    }

    /**
     * Chooses a divider in the background colour: a grid decoration for grid layouts, otherwise a
     * list decoration with the size values given below.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        if (mRcv_fragment_complete_order.getLayoutManager() instanceof GridLayoutManager)
            return new GridItemDecoration(ContextCompat.getColor(getContext(), R.color.backgroud));
        return new ListItemDecoration(ContextCompat.getColor(getContext(), R.color.backgroud), 20, 1); // 1px。
    }

    /**
     * Builds the same menu for every view type: nothing on the left and one full-height delete
     * button on the right, as wide as the height_80 dimension.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.height_80);
            // 1、添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.selector_red)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 各种文字和图标属性设置。
            }
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the open menu first so the row is no longer swiped open when the list is
            // redrawn after removal.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // 扩展位置。
            menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Only the right menu has an item, so this branch handles the delete button; the order
            // id is read before the row is dropped from mList.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION){
                String orderid = mList.get(adapterPosition).getOrderid();
                // The row leaves the list at once, before the server replies; the request's
                // success callback adds nothing beyond the base class.
                mList.remove(adapterPosition);
                mOrderManagerAdapter.updateData(mList);
                OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/order/del.aspx?orderid="+orderid,new CampusCallBack<MsgBean>(getContext()){
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                    }
                });
            }
        }
    };

    @Override
    protected void setListener() {
        mRefreshLayout_fragment_complete_order.setOnRefreshListener(this);
        mRefreshLayout_fragment_complete_order.setOnLoadmoreListener(this);
    }

    /**
     * position indexes mList directly, so it relies on the adapter showing mList in order.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        String url = mList.get(position).getUrl();

        Bundle bundle = new Bundle();
        // WebviewActivity receives the page address under the "URL" key.
        bundle.putString("URL",url);
        readyGo(WebviewActivity.class,bundle);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        pagerIndex=1;
        lodePagerIndex=1;
        HashMap<String,String> params = new HashMap<>();
        params.put("userid",mUserid);
        params.put("sta","ytk");
        params.put("pageIndex",""+pagerIndex);
        params.put("pageSize",""+pagerSize);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/order/getdata.aspx", new CampusCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean orderManagerBean) {
                super.onSuccess(call, response, orderManagerBean);
                if ((orderManagerBean!=null)&&orderManagerBean.getCode().equals("200")){
                    List<OrderManagerBean.ListEntity> list = orderManagerBean.getList();
                    // Unlike the initial load, the adapter is updated even when the reply holds no
                    // rows, so an empty result clears the list.
                    mList.clear();
                    if ((list!=null)&&!list.isEmpty()){
                        mList.addAll(list);
                    }
                    mOrderManagerAdapter.updateData(mList);
                }
                // Called whether or not the code was 200, so the refresh indicator stops on any
                // answered request.
                mRefreshLayout_fragment_complete_order.finishRefresh();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mRefreshLayout_fragment_complete_order.finishRefresh();
                ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
            }
        }, params);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        lodePagerIndex++;
        HashMap<String,String> params = new HashMap<>();
        params.put("userid",mUserid);
        params.put("sta","ytk");
        params.put("pageIndex",""+lodePagerIndex);
        params.put("pageSize",""+pagerSize);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/order/getdata.aspx", new CampusCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean orderManagerBean) {
                super.onSuccess(call, response, orderManagerBean);
                if ((orderManagerBean!=null)&&orderManagerBean.getCode().equals("200")){
                    List<OrderManagerBean.ListEntity> list = orderManagerBean.getList();
                    if ((list!=null)&&!list.isEmpty()){
                        mList.addAll(list);
                    }
                    // The whole list, old rows plus the new page, is handed to the adapter again.
                    mOrderManagerAdapter.updateData(mList);
                }
                mRefreshLayout_fragment_complete_order.finishLoadmore();
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Undoing the increment makes the next attempt ask for the same page: if the
                // request for page 3 fails, the counter falls back to 2 and the retry requests
                // page 3 again.
                lodePagerIndex--;
                mRefreshLayout_fragment_complete_order.finishLoadmore();
                ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
            }
        }, params);
    }
}
