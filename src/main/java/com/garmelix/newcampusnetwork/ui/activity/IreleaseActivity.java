/*
 * Shows the current user's own second-hand market postings in a swipe list that supports
 * pull-to-refresh, load-more, tap-to-open and swipe-to-delete. Every list request posts the method
 * SecondaryMarketList with the user id, a page size and a page index. A reply with flag 1 updates
 * mList, which is then handed to the adapter again through setList. Pull-to-refresh and the resume
 * reload start again at page 1, while load-more walks Loadpageindex forward. pagesize grows with
 * the loaded list, so a reload on resume fetches as many rows as were paged in. Deletion posts
 * SecondaryMarketDelete and drops the entry locally when the server accepts it.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.IreleaseAdapter;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.bean.SecondMarketListBean;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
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
 * 我的发布
 */
public class IreleaseActivity extends BaseActivity implements SwipeItemClickListener {

    private SwipeMenuRecyclerView mRecycler_i_release;
    private RefreshLayout mRefresh_irelease;
    private Toolbar mTb_irelease;
    private String mUserid;
    /**
     * Backing list shared with the adapter. Every response handler changes it and then passes it
     * to setList, and item clicks and deletes index into it by adapter position.
     */
    private ArrayList<SecondMarketListBean.DataListEntity> mList = new ArrayList<>();
    /**
     * Reset to 1 before every first-page request and never advanced; paging forward uses
     * Loadpageindex instead.
     */
    private int pageindex = 1;
    /**
     * Last page requested by load-more. Refresh resets it to 1 so the next load-more asks for page
     * 2, and a failed load-more steps it back so the same page is requested again.
     */
    private int Loadpageindex = 1;
    /**
     * Read only by the resume reload. It starts at 10 and, after each non-empty load-more, becomes
     * the list length. For example, three 10-row pages give 30, so onFresh then fetches all 30
     * rows as one page.
     */
    private int pagesize = 10;

    /**
     * Adds one right-side delete item to each row, as wide as the height_80 dimension and as tall
     * as the row; per the note in initData, the creator is set on the recycler before setAdapter.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.height_80);
            SwipeMenuItem deleteItem = new SwipeMenuItem(IreleaseActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.BLACK)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。

        }
    };
    private SwipeMenuItem mFalgItem;
    private IreleaseAdapter mIreleaseAdapter;
    /**
     * Closes the open menu first, then deletes the row at the adapter position for a right-side
     * item. The right menu holds only the delete item, so the menu position is not checked on that
     * path.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position；
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) { // 如果是右侧菜单。
                deleteProduct(adapterPosition);
            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(IreleaseActivity.this, "list第" + adapterPosition
                        + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();

            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_irelease);
        mUserid = Utils.getString(this, "USERID");

    }

    @Override
    protected void initView() {
        mRecycler_i_release = findViewById(R.id.recycler_i_release);
        mRefresh_irelease = findViewById(R.id.refresh_irelease);
        mTb_irelease = findViewById(R.id.tb_irelease);
    }

    @Override
    protected void initData() {
        setSupportActionBar(mTb_irelease);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);    //去掉导航标题
        mTb_irelease.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //创建适配器的对象
        mIreleaseAdapter = new IreleaseAdapter(this, mList);
        //设置布局管理器
        mRecycler_i_release.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线
        mRecycler_i_release.addItemDecoration(getItemDecoration());

        // 设置菜单创建器。 添加菜单
        mRecycler_i_release.setSwipeMenuCreator(swipeMenuCreator);

        // 设置菜单Item点击监听。左侧滑动或右侧滑动的item点击事件
        mRecycler_i_release.setSwipeMenuItemClickListener(mMenuItemClickListener);
        //设置点击事件
        mRecycler_i_release.setSwipeItemClickListener(this);
        //设置适配器（菜单创建器须在setAdapter之前设置）
        mRecycler_i_release.setAdapter(mIreleaseAdapter);
        // Loads page 1 now, then only registers the pull listeners, whose requests run later when
        // the user pulls. onResume also reloads through onFresh.
        getData();
        refresh();

    }

    /**
     * Both handlers build the same parameters as getData with a fixed page size of 10; they differ
     * only in which page index they send and in how they merge the reply.
     */
    private void refresh() {
        //下拉刷新
        mRefresh_irelease.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both counters go back to 1, so a later load-more continues from page 2 of the
                // fresh list.
                pageindex = 1;
                Loadpageindex = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("method", "SecondaryMarketList");
                map.put("userId", mUserid);
                map.put("istrue", "true");
                map.put("pageSize", "10");
                map.put("pageIndex", "" + pageindex);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {
                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                        if (secondMarketListBean != null) {
                            if (secondMarketListBean.getFlag() == 1) {
                                List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                                // The list is cleared whenever flag is 1, even when dataList is
                                // null, so a reply with no rows empties the screen.
                                mList.clear();
                                if (dataList != null) {
                                    mList.addAll(dataList);
                                }
                                mIreleaseAdapter.setList(mList);
                            }
                        }
                        // finishRefresh is called on success, error and failure alike, so the pull
                        // indicator stops on every outcome.
                        mRefresh_irelease.finishRefresh();
                    }

                    @Override
                    protected void onEror(Response response, int errorCode, Exception e) {
                        mRefresh_irelease.finishRefresh();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        mRefresh_irelease.finishRefresh();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, map);
            }
        });
        //加载更多
        mRefresh_irelease.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before sending so the request asks for the next page; for example, 1
                // becomes 2 after a refresh.
                Loadpageindex += 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("method", "SecondaryMarketList");
                map.put("userId", mUserid);
                map.put("istrue", "true");
                map.put("pageSize", "10");
                map.put("pageIndex", "" + Loadpageindex);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {
                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                        if (secondMarketListBean != null) {
                            if (secondMarketListBean.getFlag() == 1) {
                                List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                                // An empty page changes nothing. Otherwise the rows are appended
                                // and pagesize tracks the new total for onFresh.
                                if (dataList != null && !dataList.isEmpty()) {
                                    mList.addAll(dataList);
                                    pagesize = mList.size();
                                    mIreleaseAdapter.setList(mList);
                                }
                            }
                        }
                        mRefresh_irelease.finishLoadmore();
                    }

                    @Override
                    protected void onEror(Response response, int errorCode, Exception e) {
                        // Undoes the increment so the next pull asks for the same page again.
                        Loadpageindex--;
                        mRefresh_irelease.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        Loadpageindex--;
                        mRefresh_irelease.finishLoadmore();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, map);
            }
        });
    }

    /**
     * Unlike refresh, this replaces the list only when the page is non-empty, so an empty reply
     * leaves the current rows on screen.
     */
    private void getData() {
        pageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "SecondaryMarketList");
        map.put("userId", mUserid);
        map.put("istrue", "true");
        map.put("pageSize", "10");
        map.put("pageIndex", "" + pageindex);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SecondMarketListBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                super.onSuccess(call, response, secondMarketListBean);
                if (secondMarketListBean != null) {
                    if (secondMarketListBean.getFlag() == 1) {
                        List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                        if (dataList != null && !dataList.isEmpty()) {
                            mList.clear();
                            mList.addAll(dataList);
                            mIreleaseAdapter.setList(mList);
                        }
                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
            }
        }, map);
    }

    @Override
    protected void setListener() {
    }

    /**
     * position indexes mList directly, so the list and the adapter must stay in step. The
     * posting's id reaches ProductDetailActivity as the int extra "DETAILID".
     */
    @Override
    public void onItemClick(View itemView, int position) {
        int id = mList.get(position).getId();
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("DETAILID", id);
        startActivity(intent);
    }

    /*删除我的发布产品*/
    private void deleteProduct(final int position) {
        // The entry is captured before the request, and the success handler removes it by object
        // rather than by position. A position that shifts while the request is pending therefore
        // does not decide which row is dropped.
        final SecondMarketListBean.DataListEntity item = mList.get(position);
        int id = item.getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "SecondaryMarketDelete");
        map.put("Id", id + "");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SaveUpBean>() {
            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                if (saveUpBean != null) {
                    // Only flag 1 removes the row; any other flag shows the server message and
                    // keeps it. A null reply shows nothing.
                    if (saveUpBean.getFlag() == 1) {
                        ToastUtils.showShort(IreleaseActivity.this, saveUpBean.getMessage());
                        mList.remove(item);
                        mIreleaseAdapter.setList(mList);
                    } else {
                        ToastUtils.showShort(IreleaseActivity.this, saveUpBean.getMessage());
                    }
                }
            }

            @Override
            protected void onEror(Response response, int errorCode, Exception e) {
                ToastUtils.showShort(IreleaseActivity.this, "删除失败");
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                ToastUtils.showShort(IreleaseActivity.this, "删除失败");
            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }
        }, map);

    }

    /**
     * 返回分割线的实现。
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // initData sets a LinearLayoutManager just before calling this, so the list divider is
        // returned; a grid manager would get the grid divider instead.
        if (mRecycler_i_release.getLayoutManager() instanceof GridLayoutManager) {
            return new GridItemDecoration(ContextCompat.getColor(this, R.color.divider_color));

        }
        return new ListItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * Reloads each time the screen returns to the foreground, so rows changed elsewhere appear
     * when it comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onFresh();
    }

    /**
     * Fetches page 1 with pagesize rows, so the reloaded list keeps as many rows as were paged in.
     * Loadpageindex is left unchanged: after three 10-row pages it stays 3, so the next load-more
     * asks for page 4 of size 10 (rows 31 to 40), which follows the 30 rows reloaded here. Errors
     * and failures are ignored and leave the current rows.
     */
    private void onFresh() {
        pageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "SecondaryMarketList");
        map.put("userId", mUserid);
        map.put("istrue", "true");
        map.put("pageSize", "" + pagesize);
        map.put("pageIndex", "" + pageindex);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SecondMarketListBean>() {
            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onSuccess(Call call, Response response, SecondMarketListBean secondMarketListBean) {
                if (secondMarketListBean != null) {
                    if (secondMarketListBean.getFlag() == 1) {
                        List<SecondMarketListBean.DataListEntity> dataList = secondMarketListBean.getDataList();
                        // As with refresh, a flag-1 reply with no data empties the list.
                        mList.clear();
                        if (dataList != null) {
                            mList.addAll(dataList);
                        }
                        mIreleaseAdapter.setList(mList);
                    }
                }
            }

            @Override
            protected void onEror(Response response, int errorCode, Exception e) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {

            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }
        }, map);
    }
}
