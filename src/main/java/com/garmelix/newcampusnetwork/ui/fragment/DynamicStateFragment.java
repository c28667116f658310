/*
 * Shows a paged feed of posts for one space type, fetched by POST from the FreeSpaceManage
 * handler, under a header with the user's avatar, background image, nickname and a new-message
 * counter. The list mList is shared by the adapter and every loader. initData, EventBus events,
 * pull-to-refresh and onResume replace it from page one, while load-more appends the next page.
 * mFlag, set by EventBus events, decides whether schoolId is added to the query. The send button
 * opens a bottom dialog that leads a verified user to text posting or, once camera, audio and
 * storage permissions are held, to video recording. Every response writes into views created in
 * initView, so initView must have run before any load.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SpaceListRcAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.CampusSpaceListBean;
import com.garmelix.newcampusnetwork.bean.EvenBusFlag;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.AddTalkActivity;
import com.garmelix.newcampusnetwork.ui.activity.CampusSpaceDetailActivity;
import com.garmelix.newcampusnetwork.ui.activity.MessageInfoActivity;
import com.garmelix.newcampusnetwork.ui.activity.MySpaceActivity;
import com.garmelix.newcampusnetwork.ui.activity.RecordVideoActivity;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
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

/**
 * The one instance serves as both the adapter's row-click listener and the click listener for the
 * header, add icon and send button, so onClick tells these apart by view id.
 */
public class DynamicStateFragment extends BaseFragment implements SpaceListRcAdapter
        .OnRecyclerViewItemClickListener,
        View.OnClickListener {

    /**
     * Root view built in initContentView; every lookup for the main layout goes through it, so
     * initContentView must run before initView.
     */
    private View mInflate;
    private Toolbar mTb_campucspace;
    private ImageView mIv_campusspace_add;
    /**
     * The header views come from a separate header layout handed to the adapter, not from
     * mInflate, so they are found through that inflated header view.
     */
    private ImageView mIv_head_space_photo;
    private ImageView mIv_head_space_bg;
    private TextView mTv_head_space_name;
    private TextView mTv_campusspace_head_message;
    /**
     * Avatar of the latest message sender, shown only while the server reports a nonzero message
     * count.
     */
    private ImageView mIv_campusspace_head_message;
    /**
     * Clickable message row in the header; its visibility is switched on each successful load
     * depending on the count.
     */
    private RelativeLayout mLl_campusspace_head_message;
    private RecyclerView mRcl_campus_space;
    private RefreshLayout mRefreshLayout;
    private TextView mTv_campus_space_send;

    /**
     * Stored under "USERID" and sent as UserId with every list request and to MySpaceActivity.
     */
    private String mUserid;
    /**
     * Re-read in onrefresh on every resume, so a nickname changed on another screen shows in the
     * header after returning.
     */
    private String mName;
    /**
     * Sent as schoolId only while mFlag is 2.
     */
    private String mSchoolid;
    /**
     * Taken from the "ID" argument and sent as spaceType; it stays 0 when the fragment was created
     * without arguments.
     */
    private int mTypeid;


    // 空间看到的数据
    ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> mList = new ArrayList<>();

    // 适配器是真正进行数据绑定的类
    private SpaceListRcAdapter mSpaceListRcAdapter;

    // 页码
    private int pageindex = 1;
    /**
     * Last page fetched by load-more. Refresh, initData and events reset it to 1, so the next
     * load-more asks for page 2.
     */
    private int Loadpageindex = 1;
    // 每页显示的数据
    private int pagesize = 10;

    // 对话框
    private Dialog dialog;
    /**
     * The dialog's view and its three options are rebuilt on every tap of the send button, so
     * these fields always refer to the latest dialog.
     */
    private View inflate;
    private TextView mTv_video;
    private TextView mTv_dynamic;
    private TextView mTv_cancle;

    // 权限请求码
    private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    /**
     * Starts at 1 and is replaced by the flag of each EventBus event; a value of 2 adds schoolId
     * to every request built after that.
     */
    private int mFlag = 1;
    private Boolean isvisible = false;

    /**
     * Stores the type id under "ID" in the argument bundle, which the framework keeps across
     * fragment recreation, so initContentView can read it back.
     */
    public static DynamicStateFragment newInstance(int typeid) {
        DynamicStateFragment fragment = new DynamicStateFragment();
        Bundle args = new Bundle();
        args.putInt("ID", typeid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initContentView(LayoutInflater layoutInflater) {
        // Inflated with no parent and returned to the base fragment as the content view.
        mInflate = View.inflate(getContext(), R.layout.activity_campus_space, null);
        // Identity values come from local storage through Utils rather than from arguments, so
        // they reflect whoever is signed in when the view is built.
        mUserid = Utils.getString(getContext(), "USERID");
        mName = Utils.getString(getContext(), "NICKNAME");
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        //接受传过来的值
        Bundle arguments = getArguments();
        //有Bundle对象，才能取出值来
        if (arguments != null) {
            //真正取值
            mTypeid = arguments.getInt("ID");
        }

        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check matters because EventBus throws if the same subscriber
            // registers twice, which could happen if the content view is created again.
            EventBus.getDefault().register(this);
        }
        return mInflate;
    }

    @Override
    protected void initView() {
        mRefreshLayout = (RefreshLayout) mInflate.findViewById(R.id.refreshLayout_space);
        mTb_campucspace = (Toolbar) mInflate.findViewById(R.id.tb_campucspace);
        mTv_campus_space_send = (TextView) mInflate.findViewById(R.id.tv_campus_space_send);
        mIv_campusspace_add = (ImageView) mInflate.findViewById(R.id.iv_campusspace_add);

        // Inflated on its own and later given to setHeaderView, so the header scrolls as part of
        // the list instead of staying fixed above it.
        View view = View.inflate(getContext(), R.layout.headview_campus_space, null);
        mIv_head_space_photo = (ImageView) view.findViewById(R.id.iv_head_space_photo);
        mIv_head_space_bg = (ImageView) view.findViewById(R.id.iv_head_space_bg);
        mTv_head_space_name = (TextView) view.findViewById(R.id.tv_head_space_name);

        // 通知消息
        mLl_campusspace_head_message = (RelativeLayout) view.findViewById(R.id.rl_campusspace_head_message);
        mIv_campusspace_head_message = (ImageView) view.findViewById(R.id.iv_campusspace_head_message);
        mTv_campusspace_head_message = (TextView) view.findViewById(R.id.tv_campusspace_head_message);
        // Tapping the message row is handled by onClick, which opens the message screen.
        mLl_campusspace_head_message.setOnClickListener(this);
        mRcl_campus_space = (RecyclerView) mInflate.findViewById(R.id.rcl_campus_space);
        // The adapter gets the same mList instance that all loaders clear and refill, so a notify
        // after changing mList is enough to redraw.
        mSpaceListRcAdapter = new SpaceListRcAdapter(getContext(), mList);
        mRcl_campus_space.setAdapter(mSpaceListRcAdapter);
        mRcl_campus_space.setHasFixedSize(true);
        //设置布局管理器
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcl_campus_space.setLayoutManager(manager);
        // Adds a divider between rows; the 1 is passed through to DividerItemDecoration as given.
        mRcl_campus_space.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // With nested scrolling off, the list does not pass nested scroll events to an enclosing
        // scrolling parent such as the refresh layout.
        mRcl_campus_space.setNestedScrollingEnabled(false);

        //设置点击事件
        mSpaceListRcAdapter.setOnItemClickListener(this);
        mIv_campusspace_add.setOnClickListener(this);
        // The header is set after the adapter is attached to the list and holds the avatar,
        // background, name and message views filled by each load.
        mSpaceListRcAdapter.setHeaderView(view);
        mIv_head_space_photo.setOnClickListener(this);
        mTv_campus_space_send.setOnClickListener(this);
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both counters go back to 1 so that the list restarts at page one and the next
                // load-more requests page 2.
                pageindex = 1;
                Loadpageindex = 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("method", "FreeSpaceList");
                params.put("UserId", mUserid);
                params.put("istrue", "false");
                params.put("spaceType", "" + mTypeid);
                // Pull-to-refresh always asks for 10 rows, unlike onrefresh, which sizes the page
                // to what is already shown.
                params.put("pageSize", "" + 10);
                params.put("pageIndex", "" + pageindex);
                // Only the school-wide mode set by an event narrows the query to the user's
                // school.
                if (mFlag == 2) {
                    params.put("schoolId", mSchoolid);
                }
                OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<CampusSpaceListBean>() {

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        // Every outcome calls finishRefresh so the pull-down indicator stops even
                        // when nothing changed.
                        mRefreshLayout.finishRefresh();
                        ToastUtils.showShort(getContext(), "网络异常");
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                        // A null body or a flag other than 1 leaves the list and header as they
                        // were, but the indicator is still stopped below.
                        if (campusSpaceListBean != null) {
                            if (campusSpaceListBean.getFlag() == 1) {
                                CampusSpaceListBean.DataListEntity dataList = campusSpaceListBean.getDataList();
                                List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataList.getFreeSpaceList();
                                // Clearing before adding replaces the feed instead of appending;
                                // the notify then redraws the whole adapter.
                                mList.clear();
                                mList.addAll(freeSpaceList);
                                mSpaceListRcAdapter.notifyDataSetChanged();

                                String headImg = dataList.getHeadImg();
                                // The avatar is replaced only when a non-empty URL arrives, while
                                // the background falls back to a bundled image when the URL is
                                // empty.
                                if (headImg != null && !headImg.isEmpty()) {
                                    Glide.with(SysApplication.context).load(headImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);
                                }
                                String background = dataList.getBackground();
                                if (background != null && !background.isEmpty()) {
                                    Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);
                                } else {
                                    Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);
                                }
                                mTv_head_space_name.setText(mName);
                                int count = dataList.getCount();
                                // A count of 0 hides the message row. Otherwise the row shows the
                                // sender photo, or a default icon, plus text such as "3条新消息" for a
                                // count of 3.
                                if (count != 0) {

                                    mLl_campusspace_head_message.setVisibility(View.VISIBLE);
                                    String photo = dataList.getPhoto();
                                    if (photo != null && !photo.isEmpty()) {
                                        Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).error(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                                    } else {
                                        Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                                    }
                                    mTv_campusspace_head_message.setText(count + "条新消息");
                                } else {
                                    mLl_campusspace_head_message.setVisibility(View.GONE);

                                }
                            }
                        }
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    protected void onEror(Response response, int statusCode, Exception e) {
                        mRefreshLayout.finishRefresh();
                        ToastUtils.showShort(getContext(), "未知错误");
                    }

                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, params);

            }
        });
        // 上拉加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is raised before the request and lowered again on failure or
                // error. After a refresh the first load-more asks for page 2, and if that fails
                // the next try asks for page 2 again.
                Loadpageindex += 1;
                HashMap<String, String> params = new HashMap<>();
                params.put("method", "FreeSpaceList");
                params.put("UserId", mUserid);
                params.put("istrue", "false");
                params.put("spaceType", "" + mTypeid);
                params.put("pageSize", "" + 10);
                params.put("pageIndex", "" + Loadpageindex);
                if (mFlag == 2) {
                    params.put("schoolId", mSchoolid);
                }
                OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<CampusSpaceListBean>() {

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        // Undoes the increment so the same page is requested on the next
                        // load-more.
                        Loadpageindex--;
                        refreshlayout.finishLoadmore();
                        ToastUtils.showShort(getContext(), "网络异常");
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                        if (campusSpaceListBean != null) {
                            if (campusSpaceListBean.getFlag() == 1) {

                                CampusSpaceListBean.DataListEntity dataList = campusSpaceListBean.getDataList();
                                List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataList.getFreeSpaceList();
                                // New rows are appended. pagesize then holds the total shown, e.g.
                                // 10 + 10 gives 20, so onrefresh can later reload every visible
                                // row as one page.
                                mList.addAll(freeSpaceList);
                                pagesize = mList.size();

                                String headImg = dataList.getHeadImg();
                                if (headImg != null && !headImg.isEmpty()) {
                                    Glide.with(SysApplication.context).load(headImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);
                                }
                                String background = dataList.getBackground();
                                if (background != null && !background.isEmpty()) {
                                    Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);
                                } else {
                                    Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);
                                }
                                // The header is rewritten from this response as well, so header
                                // data stays current while paging.
                                mTv_head_space_name.setText(mName);

                                int count = dataList.getCount();
                                if (count != 0) {

                                    mLl_campusspace_head_message.setVisibility(View.VISIBLE);
                                    String photo = dataList.getPhoto();
                                    if (photo != null && !photo.isEmpty()) {
                                        Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).error(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                                    } else {
                                        Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                                    }
                                    mTv_campusspace_head_message.setText(count + "条新消息");
                                } else {
                                    mLl_campusspace_head_message.setVisibility(View.GONE);
                                }

                                //刷新适配器

                                mSpaceListRcAdapter.notifyDataSetChanged();
                            }
                        }
                        // Runs on every success path, including a rejected response, so the
                        // load-more indicator always stops.
                        refreshlayout.finishLoadmore();
                    }

                    @Override
                    protected void onEror(Response response, int statusCode, Exception e) {
                        Loadpageindex--;
                        refreshlayout.finishLoadmore();
                        ToastUtils.showShort(getContext(), "未知错误");
                    }

                    @Override
                    protected void OnRequestBefore(Request request) {

                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }
                }, params);
            }
        });
    }

    // 接收 EventBus 传来的标志并重新加载第一页
    @Subscribe
    public void onMessageEvent(EvenBusFlag data) {
        // The new flag is stored before the params are built, so this request already uses the new
        // school filter; the counters reset because the list is replaced from page one.
        mFlag = data.getFlag();
        pageindex = 1;
        Loadpageindex = 1;
        pagesize = 10;
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "FreeSpaceList");
        params.put("UserId", mUserid);
        params.put("istrue", "false");
        params.put("spaceType", "" + mTypeid);
        params.put("pageSize", "" + 10);
        params.put("pageIndex", "" + pageindex);
        if (mFlag == 2) {
            params.put("schoolId", mSchoolid);
        }
        // CampusCallBack takes the context, and only onSuccess is overridden here, so failures and
        // errors are handled entirely by CampusCallBack.
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new CampusCallBack<CampusSpaceListBean>(getContext()) {


            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                // The base handler runs first, before the list and header are updated.
                super.onSuccess(call, response, campusSpaceListBean);
                if (campusSpaceListBean != null) {
                    if (campusSpaceListBean.getFlag() == 1) {
                        CampusSpaceListBean.DataListEntity dataList = campusSpaceListBean.getDataList();
                        List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataList.getFreeSpaceList();
                        mList.clear();
                        mList.addAll(freeSpaceList);
                        // Passes the same mList instance back to the adapter after it has been
                        // refilled.
                        mSpaceListRcAdapter.setMlist(mList);

                        String headImg = dataList.getHeadImg();
                        if (headImg != null && !headImg.isEmpty()) {
                            Glide.with(SysApplication.context).load(headImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);
                        }
                        String background = dataList.getBackground();
                        if (background != null && !background.isEmpty()) {
                            Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);
                        } else {
                            Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);
                        }
                        mTv_head_space_name.setText(mName);
                        int count = dataList.getCount();
                        if (count != 0) {

                            mLl_campusspace_head_message.setVisibility(View.VISIBLE);
                            String photo = dataList.getPhoto();
                            if (photo != null && !photo.isEmpty()) {
                                Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).error(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                            } else {
                                Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                            }
                            mTv_campusspace_head_message.setText(count + "条新消息");
                        } else {
                            mLl_campusspace_head_message.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, params);
    }

    @Override
    protected void initData() {
        // Initial load: counters and page size go back to their defaults, so a later onResume asks
        // for 10 rows while fewer than 5 are shown.
        pageindex = 1;
        Loadpageindex = 1;
        pagesize = 10;
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "FreeSpaceList");
        params.put("UserId", mUserid);
        params.put("istrue", "false");
        params.put("spaceType", "" + mTypeid);
        params.put("pageSize", "" + 10);
        params.put("pageIndex", "" + pageindex);
        if (mFlag == 2) {
            params.put("schoolId", mSchoolid);
        }

        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new CampusCallBack<CampusSpaceListBean>(getContext()) {

            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                // As in onMessageEvent, the base success handling runs before the fragment's own
                // updates.
                super.onSuccess(call, response, campusSpaceListBean);
                if (campusSpaceListBean != null) {
                    if (campusSpaceListBean.getFlag() == 1) {
                        CampusSpaceListBean.DataListEntity dataList = campusSpaceListBean.getDataList();
                        List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataList.getFreeSpaceList();
                        mList.clear();
                        mList.addAll(freeSpaceList);
                        // The first page replaces any previous content and the header is filled
                        // from the same response.
                        mSpaceListRcAdapter.setMlist(mList);

                        String headImg = dataList.getHeadImg();
                        if (headImg != null && !headImg.isEmpty()) {
                            Glide.with(SysApplication.context).load(headImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);
                        }
                        String background = dataList.getBackground();
                        if (background != null && !background.isEmpty()) {
                            Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);
                        } else {
                            Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);
                        }
                        mTv_head_space_name.setText(mName);
                        int count = dataList.getCount();
                        // Same header rule as in the other loaders: the message row is visible
                        // only for a nonzero count.
                        if (count != 0) {
                            mLl_campusspace_head_message.setVisibility(View.VISIBLE);
                            String photo = dataList.getPhoto();
                            if (photo != null && !photo.isEmpty()) {
                                Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).error(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                            } else {
                                Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                            }
                            mTv_campusspace_head_message.setText(count + "条新消息");
                        } else {
                            mLl_campusspace_head_message.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }, params);
    }

    @Override
    protected void setListener() {

    }

    // 点击每一个条目的监听事件
    @Override
    public void onItemClick(View view, CampusSpaceListBean.DataListEntity.FreeSpaceListEntity data) {
        data.getAttachmentsList();
        Intent intent = new Intent(getContext(), CampusSpaceDetailActivity.class);
        // The detail screen receives only the post id under "FREESPACEID" and loads the rest
        // itself.
        intent.putExtra("FREESPACEID", data.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The add icon has a case but no action, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.iv_campusspace_add:
                break;
            case R.id.iv_head_space_photo:
                // Opens the user's own space with id and nickname and swaps the default activity
                // animation for a slide.
                Intent intent = new Intent(getContext(), MySpaceActivity.class);
                intent.putExtra("USERID", mUserid);
                intent.putExtra("NICKNAME", mName);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim
                        .fragment_slide_left_out, R.anim.fragment_slide_right_in);
                break;
            case R.id.rl_campusspace_head_message:
                Intent intent1 = new Intent(getContext(), MessageInfoActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_campus_space_send:
                //创建并初始化 dialog
                dialog = new Dialog(getContext(), R.style.custom_dialog);
                inflate = LayoutInflater.from(getContext()).inflate(R.layout.select_dialog, null);
                mTv_video = (TextView) inflate.findViewById(R.id.tv_video);
                mTv_dynamic = (TextView) inflate.findViewById(R.id.tv_dynamic);
                mTv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
                //设置dialog宽度
                //获得屏幕宽度
                WindowManager windowManager = getActivity().getWindowManager();
                Display defaultDisplay = windowManager.getDefaultDisplay();
                int width = defaultDisplay.getWidth();
                // The minimum width equals the screen width, so the bottom sheet spans the whole
                // screen.
                inflate.setMinimumWidth((int) (width * 1));
                //设置dialog弹出到底部
                dialog.setContentView(inflate);
                Window window = dialog.getWindow();
                // Bottom gravity makes y an offset from the bottom edge, lifting the dialog by 10
                // pixels.
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.y = 10;

                window.setAttributes(attributes);

                mTv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both options proceed only when the stored ISAUTHEN value is "2"; any
                        // other value shows the verification toast and leaves the dialog open.
                        String string = Utils.getString(getContext(), "ISAUTHEN");
                        if (string.equals("2")) {
                            // 判断当前的版本是否是6.0以上的
                            getPermissions();
                            // The dialog closes whether the recorder starts at once or a
                            // permission prompt appears.
                            dialog.dismiss();
                        } else {
                            ToastUtils.showShort(getContext(), "请先实名认证后,方可继续操作");

                        }

                    }
                });
                mTv_dynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String string = Utils.getString(getContext(), "ISAUTHEN");
                        if (string.equals("2")) {
                            // Text posts need no extra permissions, so AddTalkActivity starts
                            // directly.
                            Intent intent2 = new Intent(getContext(), AddTalkActivity.class);
                            startActivity(intent2);
                            dialog.dismiss();
                        } else {
                            ToastUtils.showShort(getContext(), "请先实名认证后,方可继续操作");
                        }
                    }
                });
                mTv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without doing anything else.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

        }
    }

    //权限管理
    private void getPermissions() {
        //判断当前手机版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有权限
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission
                            .RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission
                            (getContext(), Manifest.permission.CAMERA) == PackageManager
                    .PERMISSION_GRANTED) {
                // When storage, audio and camera are all granted, the recorder starts at once;
                // request code 100 is the same one used for the permission request.
                Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                startActivityForResult(intent, GET_PERMISSION_REQUEST);
            } else {
                //申请权限
                requestPermissions(new String[]{Manifest.permission
                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest
                        .permission
                        .CAMERA}, GET_PERMISSION_REQUEST);
            }
        } else {
            // Below API 23 the permissions are granted at install time, so no runtime check is
            // needed.
            Intent intent = new Intent(getContext(), RecordVideoActivity.class);
            startActivityForResult(intent, GET_PERMISSION_REQUEST);

        }
    }

    //权限申请的回调方法
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results arrive in the order requested: storage, audio, camera.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                //统计被拒绝的权限数
                if (grantResults.length >= 1) {
                    // Counts how many of the three were denied. For example, if only audio is
                    // denied, i becomes 1 and the toast points the user to settings.
                    int i = 0;
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                        i++;
                    }
                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                        i++;
                    }

                    if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                        i++;
                    }

                    // Only when all three are granted does the recorder start.
                    if (i == 0) {
                        Intent intent = new Intent(getContext(), RecordVideoActivity.class);
                        startActivityForResult(intent, GET_PERMISSION_REQUEST);

                        //启动新的 activity
                    } else {
                        //表示拒绝某些权限
                        Toast.makeText(getContext(), "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the feed on every resume, such as returning from a detail or posting screen, so
        // new or changed posts show up.
        onrefresh();
    }

    private void onrefresh() {
        // Re-read so a nickname edited elsewhere appears in the header.
        mName = Utils.getString(getContext(), "NICKNAME");
        int size = mList.size();
        // With fewer than 5 rows shown, one normal page of 10 is requested. Otherwise the page is
        // as large as the current list, e.g. 23 rows give pageSize 23 at pageIndex 1, so nothing
        // visible drops off.
        if (size < 5) {
            pagesize = 10;
        } else {
            pagesize = size;
        }

        pageindex = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "FreeSpaceList");
        params.put("UserId", mUserid);
        params.put("istrue", "false");
        params.put("spaceType", "" + mTypeid);
        params.put("pageSize", "" + pagesize);
        params.put("pageIndex", "" + pageindex);
        if (mFlag == 2) {
            params.put("schoolId", mSchoolid);
        }
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<CampusSpaceListBean>() {


            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                if (campusSpaceListBean != null) {
                    if (campusSpaceListBean.getFlag() == 1) {
                        CampusSpaceListBean.DataListEntity dataList = campusSpaceListBean.getDataList();
                        List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataList.getFreeSpaceList();
                        mList.clear();
                        mList.addAll(freeSpaceList);
                        // Replaces the list in one step, with no refresh indicator involved.
                        mSpaceListRcAdapter.setMlist(mList);

                        String headImg = dataList.getHeadImg();
                        if (headImg != null && !headImg.isEmpty()) {
                            Glide.with(SysApplication.context).load(headImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);
                        }
                        String background = dataList.getBackground();
                        if (background != null && !background.isEmpty()) {
                            Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);
                        } else {
                            Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);
                        }
                        mTv_head_space_name.setText(mName);
                        int count = dataList.getCount();
                        if (count != 0) {

                            mLl_campusspace_head_message.setVisibility(View.VISIBLE);
                            String photo = dataList.getPhoto();
                            if (photo != null && !photo.isEmpty()) {
                                Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).error(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                            } else {
                                Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_campusspace_head_message);
                            }
                            mTv_campusspace_head_message.setText(count + "条新消息");
                        } else {
                            mLl_campusspace_head_message.setVisibility(View.GONE);

                        }

                    }
                }
            }


            // Server errors show nothing here; only network failures raise a toast.
            @Override
            protected void onEror(Response response, int statusCode, Exception e) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                ToastUtils.showShort(getContext(), "网络异常");
            }

            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }
        }, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops EventBus from delivering events to a destroyed fragment and from
            // keeping a reference to it.
            EventBus.getDefault().unregister(this);
        }
    }
}
