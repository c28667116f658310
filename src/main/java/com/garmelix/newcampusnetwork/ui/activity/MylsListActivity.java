/*
 * Shows lost-and-found posts of one kind in a swipeable list, with pull-to-refresh, paged
 * load-more and swipe-to-delete. The user id comes from the stored USERID preference and the kind
 * from the launching intent's FLAG extra, and both go into every list request. getData loads page
 * 1 at start, and refresh() only registers the refresh and load-more handlers. All three paths
 * write into mList, the one list shared with MylsListAdapter and indexed by the delete and
 * row-click handlers. Tapping a row opens LostInfoActivity for that post's id.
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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.MylsListAdapter;
import com.garmelix.newcampusnetwork.bean.LostAndFoundBean;
import com.garmelix.newcampusnetwork.bean.SaveJobBean;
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

public class MylsListActivity extends BaseActivity implements SwipeItemClickListener {

	private Toolbar mTb_myls_list;
	private RefreshLayout mRefresh_layout_myls_list;
	private SwipeMenuRecyclerView mRecycler_myls_list;
	/**
	 * Backing list handed to the adapter; its positions are the adapter positions used by delete
	 * and row click, so it must stay in step with what is shown.
	 */
	private ArrayList<LostAndFoundBean.DataListEntity> mList = new ArrayList<>();
	private MylsListAdapter mMylsListAdapter;
	/**
	 * Post kind from the FLAG extra. It is sent as lostType, passed to the adapter and forwarded
	 * to the detail screen.
	 */
	private int mType;
	private String mUserid;
	/**
	 * One-based number of the last page requested. getData and refresh reset it to 1, load-more
	 * raises it, and a failed load-more rolls it back.
	 */
	private int pagerindex;
	/**
	 * Gives each row one right-side delete item, as wide as the height_80 dimension and as tall as
	 * the row.
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
			int width = getResources().getDimensionPixelSize(R.dimen.height_80);
			SwipeMenuItem deleteItem = new SwipeMenuItem(MylsListActivity.this)
					.setBackground(R.drawable.selector_red)
					.setText("删除")
					.setTextColor(Color.BLACK)
					.setWidth(width)
					.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			rightMenu.addMenuItem(deleteItem);
		}
	};
	/**
	 * Closes the open menu first, then deletes only for right-side clicks; the right menu holds
	 * only the delete item, so every right click means delete.
	 */
	private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge menuBridge) {
			menuBridge.closeMenu();

			int direction = menuBridge.getDirection();
			int adPosition = menuBridge.getAdapterPosition();
			menuBridge.getPosition();
			if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
				deleteLostAndFound(adPosition);
			}
		}
	};

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_myls_list);
		mUserid = Utils.getString(this, "USERID");
		Intent intent = getIntent();
		// Falls back to 0 when the extra is absent, and that value is then sent as lostType.
		mType = intent.getIntExtra("FLAG", 0);
	}

	@Override
	protected void initView() {
		mTb_myls_list = (Toolbar) findViewById(R.id.tb_myls_list);
		mRefresh_layout_myls_list = (RefreshLayout) findViewById(R.id.refresh_layout_myls_list);
		mRecycler_myls_list = (SwipeMenuRecyclerView) findViewById(R.id.recycler_myls_list);
		mMylsListAdapter = new MylsListAdapter(this, mList, mType);
		// getItemDecoration inspects the layout manager, so it must run after this line; with a
		// LinearLayoutManager it returns a ListItemDecoration.
		mRecycler_myls_list.setLayoutManager(new LinearLayoutManager(this));
		mRecycler_myls_list.addItemDecoration(getItemDecoration());
		mRecycler_myls_list.setSwipeMenuCreator(swipeMenuCreator);
		mRecycler_myls_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
		mRecycler_myls_list.setSwipeItemClickListener(this);
		mRecycler_myls_list.setAdapter(mMylsListAdapter);
	}

	@Override
	protected void initData() {
		setSupportActionBar(mTb_myls_list);// 向ActionBar转变
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);// 设置toolbar可返回
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mTb_myls_list.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only getData sends a request here; refresh() just attaches listeners that fire on user
		// gestures.
		getData();
		refresh();
	}

	/**
	 * Registers the pull-to-refresh and load-more handlers. Both send the same parameters apart
	 * from pageIndex, with 10 rows per page. Every outcome calls finishRefresh or finishLoadmore,
	 * which ends the layout's loading indicator.
	 */
	private void refresh() {
		mRefresh_layout_myls_list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 means a later load-more continues from page 2.
                pagerindex = 1;
				HashMap<String, String> params = new HashMap<>();
				params.put("method", "LostPropertyList");
				params.put("lostType", mType + "");
				params.put("UserId", mUserid);
				params.put("istrue", "true");
				params.put("pageSize", "10");
				params.put("pageIndex", pagerindex + "");
				OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new BaseCallBack<LostAndFoundBean>() {


					@Override
					protected void OnRequestBefore(Request request) {

					}

					@Override
					protected void onFailure(Request request, Exception e) {
						mRefresh_layout_myls_list.finishRefresh();
						ToastUtils.showShort(MylsListActivity.this, "刷新失败");
					}

					@Override
					protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
						// Code is compared as the string "200". Clearing before adding makes a
						// refresh replace the list rather than append a duplicate first page.
						if (bean.getCode().equals("200")) {
							mList.clear();
							List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
							mList.addAll(dataList);
							mMylsListAdapter.setList(mList);
							mRefresh_layout_myls_list.finishRefresh();

						} else {
							mRefresh_layout_myls_list.finishRefresh();
							ToastUtils.showShort(MylsListActivity.this, "刷新失败");
						}
					}

					@Override
					protected void onEror(Response response, int responseCode, Exception e) {
						mRefresh_layout_myls_list.finishRefresh();
						ToastUtils.showShort(MylsListActivity.this, "刷新失败");
					}

					@Override
					protected void inProgress(int progress, long total, int id) {

					}
				}, params);
			}
		});
		mRefresh_layout_myls_list.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
               // Raised before the request, so after page 1 the call asks for pageIndex 2.
               pagerindex++;
				HashMap<String, String> params = new HashMap<>();
				params.put("method", "LostPropertyList");
				params.put("lostType", mType + "");
				params.put("UserId", mUserid);
				params.put("istrue", "true");
				params.put("pageSize", "10");
				params.put("pageIndex", pagerindex + "");

				OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new BaseCallBack<LostAndFoundBean>() {


					@Override
					protected void OnRequestBefore(Request request) {

					}

					@Override
					protected void onFailure(Request request, Exception e) {
						// Rolling back lets the next load-more ask for the same page again: page 2
						// fails, the index returns to 1, and the retry asks for 2.
						pagerindex--;
						mRefresh_layout_myls_list.finishLoadmore();
						ToastUtils.showShort(MylsListActivity.this, "加载失败");
					}

					@Override
					protected void onSuccess(Call call, Response response, LostAndFoundBean bean) {
						if (bean.getCode().equals("200")) {
							List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
							// Appends without clearing. An empty page leaves the list unchanged
							// but still ends the loading state.
							mList.addAll(dataList);
							mMylsListAdapter.setList(mList);
							mRefresh_layout_myls_list.finishLoadmore();


						} else {
							pagerindex--;
							mRefresh_layout_myls_list.finishLoadmore();
							ToastUtils.showShort(MylsListActivity.this, "加载失败");
						}
					}

					@Override
					protected void onEror(Response response, int responseCode, Exception e) {
						pagerindex--;
						mRefresh_layout_myls_list.finishLoadmore();
						ToastUtils.showShort(MylsListActivity.this, "加载失败");
					}

					@Override
					protected void inProgress(int progress, long total, int id) {

					}
				}, params);
			}
		});

	}

	/**
	 * Loads page 1 when the screen opens and replaces mList on code 200. Other codes leave the
	 * list as it is and show nothing, and no refresh indicator is involved here.
	 */
	private void getData() {
		pagerindex = 1;
		HashMap<String, String> params = new HashMap<>();
		params.put("method", "LostPropertyList");
		params.put("lostType", mType + "");
		params.put("UserId", mUserid);
		params.put("istrue", "true");
		params.put("pageSize", "10");
		params.put("pageIndex", pagerindex + "");

		OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new FileCallBack<LostAndFoundBean>(this) {
			@Override
			protected void onSuccess(Call call, Response response, final LostAndFoundBean bean) {
				super.onSuccess(call, response, bean);
				if (bean.getCode().equals("200")) {
					mList.clear();
					List<LostAndFoundBean.DataListEntity> dataList = bean.getDataList();
					mList.addAll(dataList);
					mMylsListAdapter.setList(mList);

				}
			}
		}, params);
	}

	/**
	 * Reads the post id from mList at the swiped position and asks the server to delete it. Only
	 * after a 200 reply is the same index removed locally; a null reply is ignored.
	 */
	private void deleteLostAndFound(final int adPosition) {
		LostAndFoundBean.DataListEntity entity = mList.get(adPosition);
		int id = entity.getId();
		HashMap<String, String> params = new HashMap<>();
		params.put("method", "LostPropertyDelete");
		params.put("Id", id + "");
		// The server's message is shown on both success and rejection; transport failures show a
		// fixed text instead.
		OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new BaseCallBack<SaveJobBean>() {

			@Override
			protected void OnRequestBefore(Request request) {

			}

			@Override
			protected void onFailure(Request request, Exception e) {
				ToastUtils.showShort(MylsListActivity.this, "删除失败");
			}

			@Override
			protected void onSuccess(Call call, Response response, SaveJobBean bean) {
				if (bean != null) {
					if (bean.getCode().equals("200")) {
					// Removes by the position captured when the menu item was clicked.
					mList.remove(adPosition);
						mMylsListAdapter.setList(mList);
						ToastUtils.showShort(MylsListActivity.this, bean.getMessage());
					} else {
						ToastUtils.showShort(MylsListActivity.this, bean.getMessage());
					}


				}
			}

			@Override
			protected void onEror(Response response, int responseCode, Exception e) {
				ToastUtils.showShort(MylsListActivity.this, "删除失败");
			}

			@Override
			protected void inProgress(int progress, long total, int id) {

			}
		}, params);
	}

	/**
	 * Picks a grid or list divider from the current layout manager, both in the divider_color
	 * colour.
	 */
	protected RecyclerView.ItemDecoration getItemDecoration() {
		if (mRecycler_myls_list.getLayoutManager() instanceof GridLayoutManager) {
			return new GridItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
		}
		return new ListItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onItemClick(View view, int adPosition) {
		LostAndFoundBean.DataListEntity entity = mList.get(adPosition);
		int id = entity.getId();
		Intent intent = new Intent(this, LostInfoActivity.class);
		intent.putExtra("LOSTID", id);
		intent.putExtra("FLAG", mType);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
