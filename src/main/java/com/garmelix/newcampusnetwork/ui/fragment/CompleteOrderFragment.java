/*
 * Shows the current user's orders with status "yzf" in a swipeable list that supports
 * pull-to-refresh, page-by-page loading, swipe-to-delete and tap-to-open. initContentView inflates
 * the layout and reads the user id, initView builds the list and adapter, initData fetches the
 * first page and setListener hooks the refresh layout back to this fragment. Every fetch posts the
 * same userid, sta, pageIndex and pageSize parameters to one endpoint, and each response path
 * writes into the shared mList that the adapter displays. The adapter from initView must exist
 * before any fetch callback runs, since every success path calls it.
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

public class CompleteOrderFragment extends BaseFragment
        implements SwipeItemClickListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshListener,
        OnLoadmoreListener {
    private View mInflate;
    /**
     * Backing list shared with the adapter; the fetch callbacks and the delete handler change it,
     * and click positions index straight into it, so it must match what the adapter shows.
     */
    private ArrayList<OrderManagerBean.ListEntity> mList = new ArrayList<>();
    private OrderManagerAdapter mOrderManagerAdapter;
    /**
     * pagerIndex is only ever 1 and names the first page; lodePagerIndex is the last page
     * load-more has appended. Refresh resets both to 1, load-more raises it before sending and
     * lowers it again on failure.
     */
    private int pagerIndex=1;
    private int lodePagerIndex=1;
    /**
     * Sent as a string with every list request; each page holds up to 10 orders.
     */
    private int pagerSize=10;
    /**
     * Read once in initContentView from the "USERID" key and sent with every list request.
     */
    private String mUserid;
    private SwipeMenuRecyclerView mRcv_fragment_complete_order;
    private SmartRefreshLayout mRefreshLayout_fragment_complete_order;
    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_complete_order, null);
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        getData();
    }

    /*
    * 获取当前默认数据
    * */
    private void getData() {
        // Initial load of page pagerIndex. A 200 response replaces mList, but an empty page clears
        // mList and returns before updateData, so the adapter is not told about the clear.
        HashMap<String,String> map=new HashMap<>();
        map.put("userid", mUserid);
        map.put("sta","yzf");
        map.put("pageIndex",pagerIndex+"");
        map.put("pageSize",pagerSize+"");
        OkHttpManager.getInstance().postRequest("http://www.campus-orders.example/WebAPP/order/getdata.aspx", new FileCallBack<OrderManagerBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, OrderManagerBean orderManagerBean) {
                super.onSuccess(call, response, orderManagerBean);
                // A null body is ignored, and any code other than "200" also leaves the list
                // unchanged.
                if (orderManagerBean==null)return;
                if (orderManagerBean.getCode().equals("200")){
                    List<OrderManagerBean.ListEntity> endList = orderManagerBean.getList();
                    mList.clear();
                    if (endList==null||endList.isEmpty()){
                        return;
                    }
                    mList.addAll(endList);
                    mOrderManagerAdapter.updateData(mList);//集合数据适配

                }

            }
        },map);
    }

    @Override
    protected void initView() {
        mRefreshLayout_fragment_complete_order =
                (SmartRefreshLayout)mInflate.findViewById(R.id.refreshLayout_fragment_complete_order);
        mRcv_fragment_complete_order =
                (SwipeMenuRecyclerView) mInflate.findViewById(R.id.rcv_fragment_complete_order);
        // The adapter receives the same mList instance that the callbacks later pass back through
        // updateData.
        mOrderManagerAdapter = new OrderManagerAdapter(mList,getContext());

        mRcv_fragment_complete_order.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after setLayoutManager, so getItemDecoration sees the LinearLayoutManager and takes
        // the list branch.
        mRcv_fragment_complete_order.addItemDecoration(getItemDecoration());

        // 设置菜单创建器。
        mRcv_fragment_complete_order.setSwipeMenuCreator(swipeMenuCreator);
        // 设置菜单Item点击监听。
        mRcv_fragment_complete_order.setSwipeMenuItemClickListener(mMenuItemClickListener);

        //设置是否加载Item 监听
        mRcv_fragment_complete_order.setSwipeItemClickListener(this);
        mRcv_fragment_complete_order.setAdapter(mOrderManagerAdapter);
    }

    /**
     * Picks the decoration from the current layout manager type; a grid gets GridItemDecoration,
     * and anything else gets ListItemDecoration with the extra arguments 20 and 1.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        if (mRcv_fragment_complete_order.getLayoutManager() instanceof GridLayoutManager) {
            return new GridItemDecoration(ContextCompat.getColor(getContext(), R.color.backgroud));
        } else {
            return new ListItemDecoration(ContextCompat.getColor(getContext(), R.color.backgroud), 20, 1);
        }
    }


    /**
     * Called for each item position; every row gets exactly one right-side delete button, as wide
     * as the height_80 dimension and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.height_80);
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position

            // The creator only adds a right-side item, so a right-direction click always means
            // delete.
            if (direction==SwipeMenuRecyclerView.RIGHT_DIRECTION){
                /*
                获取当前item条目中的orderid
                此处并不关注请求成功或是失败。只要发生点击事件则将mList
                删除掉相应的条目即可视为删除成功
                * */
                String orderid = mList.get(adapterPosition).getOrderid();
                // The row is removed and the adapter updated before the request is sent, so the
                // list shows the deletion whatever the server answers.
                mList.remove(adapterPosition);
                mOrderManagerAdapter.updateData(mList);//集合数据适配


                // The order id is appended directly to the query string; the success callback only
                // passes on to super.
                OkHttpManager.getInstance().getRequest("http://www.campus-orders.example/WebAPP/order/del.aspx?orderid="+orderid, new CampusCallBack<MsgBean>(getContext()) {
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
        // This fragment handles both gestures, through onRefresh and onLoadmore below.
        mRefreshLayout_fragment_complete_order.setOnRefreshListener(this);
        mRefreshLayout_fragment_complete_order.setOnLoadmoreListener(this);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        //根据position来获取当前item，并取出其中保存的url定义一个页面。
        String url = mList.get(position).getUrl();

        Bundle bundle = new Bundle();
        bundle.putString("URL",url);
        readyGo(WebviewActivity.class,bundle);
    }
    /**
     * 刷新监听
     *
     * @param refreshlayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting both indices means the next load-more requests page 2, whatever had been
        // loaded before.
        pagerIndex=1;
        lodePagerIndex=1;
        HashMap<String,String> map=new HashMap<>();
        map.put("userid", mUserid);
        map.put("sta","yzf");
        map.put("pageIndex",pagerIndex+"");
        map.put("pageSize",pagerSize+"");
        OkHttpManager.getInstance().postRequest("http://www.campus-orders.example/WebAPP/order/getdata.aspx",
                new CampusCallBack<OrderManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response,
                                             OrderManagerBean orderManagerBean) {
                        super.onSuccess(call, response, orderManagerBean);
                        // The empty if statement lets a null body fall through to finishRefresh
                        // without touching the list.
                        if (orderManagerBean==null);
                        else if (orderManagerBean.getCode().equals("200")){

                            List<OrderManagerBean.ListEntity> endList = orderManagerBean.getList();
                            mList.clear();
                            // Unlike getData, this path clears mList and then always calls
                            // updateData, so an empty first page shows an empty list.
                            if (endList==null||endList.isEmpty()){

                            }else {
                                mList.addAll(endList);

                            }

                            mOrderManagerAdapter.updateData(mList);//集合数据适配

                        }

                        // Reached for null, non-200 and 200 responses alike, so a successful
                        // callback always stops the refresh indicator.
                        mRefreshLayout_fragment_complete_order.finishRefresh();//加载完毕
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // On failure the list is left as it was; only the indicator is stopped and
                        // a network-error toast is shown.
                        mRefreshLayout_fragment_complete_order.finishRefresh();//加载完毕
                        ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
                    }
                },map);
    }

    /**
     * 加载更多
     *
     * @param refreshlayout
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before sending so the request names the next page; for example, after a
        // refresh this asks for page 2.
        lodePagerIndex=lodePagerIndex+1;
        HashMap<String,String> map=new HashMap<>();
        map.put("userid", mUserid);
        map.put("sta","yzf");
        map.put("pageIndex",lodePagerIndex+"");
        map.put("pageSize",pagerSize+"");
        OkHttpManager.getInstance().postRequest("http://www.campus-orders.example/WebAPP/order/getdata.aspx",
                new CampusCallBack<OrderManagerBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response,
                                             OrderManagerBean orderManagerBean) {
                        super.onSuccess(call, response, orderManagerBean);
                        if (orderManagerBean==null);
                        else if (orderManagerBean.getCode().equals("200")){

                            List<OrderManagerBean.ListEntity> endList = orderManagerBean.getList();
                            // New entries are appended. An empty page leaves mList as it is, but
                            // lodePagerIndex stays raised: if page 3 comes back empty, the next
                            // load-more asks for page 4.
                            if (endList==null||endList.isEmpty()){

                            }else{
                                mList.addAll(endList);
                            }

                            mOrderManagerAdapter.updateData(mList);//集合数据适配

                        }


                        // Called for every success outcome, so the load-more indicator always
                        // stops.
                        mRefreshLayout_fragment_complete_order.finishLoadmore();//加载完毕
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // The increment is undone so a retry asks for the same page; for example,
                        // a failed request for page 2 returns the index to 1, and the next pull
                        // asks for page 2 again.
                        lodePagerIndex--;

                        mRefreshLayout_fragment_complete_order.finishLoadmore();//加载完毕
                        ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
                    }
                },map);
    }
}
