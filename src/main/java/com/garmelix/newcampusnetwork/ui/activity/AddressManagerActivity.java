/*
 * Lists the user's saved addresses in a swipe-menu RecyclerView, lets a right swipe delete one,
 * and opens IncreaseAddreseActivity to add a new one. The user id read from preferences in
 * initContentView is posted to the list endpoint by initData, whose callback replaces the contents
 * of mList and refreshes the adapter. onResume repeats that fetch, so the list reloads whenever
 * the screen comes back to the foreground. mList is the one list shared by the adapter, the delete
 * handler and the fetch callback, so positions reported by the swipe menu index straight into it.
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
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.AddressManagerAdapter;
import com.garmelix.newcampusnetwork.bean.AddressBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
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
import okhttp3.Response;

/**
 * 功    能：地址管理
 */
public class AddressManagerActivity extends BaseActivity implements SwipeItemClickListener, View.OnClickListener {

    private Toolbar mTb_address_manager;
    private TextView mTv_address_manager_add;
    private SwipeMenuRecyclerView mRecycler_address_manager;
    /**
     * Read from stored preferences under the key USERID and sent as the userid form field of the
     * list request.
     */
    private String mUserid;
    /**
     * Handed to the adapter when it is built; it is cleared and refilled in place rather than
     * replaced, so the adapter and the delete handler keep pointing at the same object.
     */
    private ArrayList<AddressBean.ReclistEntity> mList = new ArrayList<>();
    private AddressManagerAdapter mAddressManagerAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_manager);
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_address_manager = (Toolbar) findViewById(R.id.tb_address_manager);
        mTv_address_manager_add = (TextView) findViewById(R.id.tv_address_manager_add);
        mRecycler_address_manager = (SwipeMenuRecyclerView) findViewById(R.id.recycler_address_manager);

        // Wraps mList; rows appear once a fetch callback fills that list and calls updateData.
        mAddressManagerAdapter = new AddressManagerAdapter(mList, this);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        String url = "http://www.campus-api.example/WebAPP/userinfo/rec/getlist.aspx";
        // Posts the user id as a form parameter; only the success path is overridden here, and
        // other outcomes are left to FileCallBack.
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<AddressBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, AddressBean addressBean) {
                super.onSuccess(call, response, addressBean);
                List<AddressBean.ReclistEntity> reclist = addressBean.getReclist();
                // Clearing before addAll makes each reload replace the rows, so a repeat fetch
                // from onResume does not duplicate them.
                mList.clear();
                mList.addAll(reclist);
                mAddressManagerAdapter.updateData(mList);
            }
        }, params);
    }

    @Override
    protected void setListener() {
        mTb_address_manager.setNavigationIcon(R.mipmap.icon_back);
        mTb_address_manager.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRecycler_address_manager.setLayoutManager(new LinearLayoutManager(this));
        // Must come after setLayoutManager, because getItemDecoration checks the layout manager
        // type; with the LinearLayoutManager just set, it returns a ListItemDecoration.
        mRecycler_address_manager.addItemDecoration(getItemDecoration());
        mRecycler_address_manager.setSwipeMenuCreator(swipeMenuCreator);
        mRecycler_address_manager.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecycler_address_manager.setSwipeItemClickListener(this);
        mRecycler_address_manager.setAdapter(mAddressManagerAdapter);

        mTv_address_manager_add.setOnClickListener(this);
    }

    /**
     * Picks a grid or a list divider drawn in divider_color, depending on the layout manager
     * attached at call time; with no manager attached the instanceof test is false and the list
     * divider is used.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        if (mRecycler_address_manager.getLayoutManager() instanceof GridLayoutManager)
            return new GridItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
        else
            return new ListItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();

            // 左侧还是右侧菜单：
            int direction = menuBridge.getDirection();
            // RecyclerView的Item的position：
            int adapterPosition = menuBridge.getAdapterPosition();
            // 菜单在RecyclerView的Item中的Position：
            int menuPosition = menuBridge.getPosition();

            // The right menu holds only the delete item built in swipeMenuCreator, so any tap on a
            // right-side menu item deletes that row.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // The recid is read before remove, since removal shifts later rows down and the
                // same index would then point at the next address.
                String recid = mList.get(adapterPosition).getRecid();
                // The row is dropped from mList and the view is refreshed straight away, before
                // the delete request is sent.
                mList.remove(adapterPosition);
                mAddressManagerAdapter.updateData(mList);

                // recid is appended as the only query parameter of a GET request.
                String url = "http://www.campus-api.example/WebAPP/userinfo/rec/del.aspx?recid=" + recid;
                OkHttpManager.getInstance().getRequest(url, new CampusCallBack<MsgBean>(AddressManagerActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                    }
                });
            }
        }
    };


    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Menu width comes from the height_80 dimension resource in pixels, and the height
            // fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.height_80);

            SwipeMenuItem deleteItem = new SwipeMenuItem(AddressManagerActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            swipeRightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_address_manager_add:
                //添加新地址
                startActivity(new Intent(this, IncreaseAddreseActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetching here refreshes the list each time the activity returns to the foreground,
        // which is how an address saved in IncreaseAddreseActivity shows up.
        initData();
    }
}
