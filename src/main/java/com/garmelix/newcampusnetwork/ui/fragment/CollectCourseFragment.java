/*
 * Shows the signed-in user's collected courses in a paged list that can be pulled to refresh and
 * scrolled to load more, with an edit mode for deleting several items at once. The first load and
 * each refresh put page 1 into mList, and load-more appends later pages to it. The adapter is
 * built over mList, so both read and change the same items. updataEditMode switches edit mode only
 * while the page is visible; flag, set in setUserVisibleHint, tracks this. The selected count in
 * index is kept by hand alongside each item's isselected flag, and it drives the delete button and
 * the select-all label. Delete asks for confirmation, removes the chosen items locally and sends
 * their ids in one request.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.CollectCourseAdapter;
import com.garmelix.newcampusnetwork.bean.CollectCourseBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的收藏主体界面
 */
public class CollectCourseFragment extends BaseFragment implements CollectCourseAdapter.OnItemClickListener, View.OnClickListener, OnRefreshListener, OnLoadmoreListener {

    /**
     * Root of the inflated layout; every view in initView is looked up from it.
     */
    private View mInflate;
    //列表数据容器
    private ArrayList<CollectCourseBean.ListEntity> mList = new ArrayList<>();
    /**
     * Built over mList in initView, so it must exist before any load callback runs.
     */
    private CollectCourseAdapter mCollectCourseAdapter;
    private RecyclerView mRcv_skillexam_default;
    private final static int MYLIVE_MODE_CHECK = 0; // 编辑模式-非选择模式
    private final static int MYLIVE_MODE_EDIT = 1; // 编辑模式-选择模式
    /**
     * Starts in MYLIVE_MODE_CHECK; updataEditMode flips it between the two constants.
     */
    private int mEditMode = 0;
    private LinearLayout mLl_mycollection_bottom_dialog;//底部编辑栏
    private TextView mTv_select_num; //已选数量
    private Button mBtn_delete; //删除按钮
    private TextView mSelect_all; //全选按钮
    private boolean isSelectAll = false; //是否全选
    /**
     * Header label handed in by updataEditMode, kept so it can be reset when this page becomes
     * visible again.
     */
    private TextView tv;
    private SmartRefreshLayout mRefreshLayout_skillexam_default; //下拉刷新控件
    /**
     * Set true exactly when mEditMode is MYLIVE_MODE_EDIT; item clicks check this flag rather than
     * the mode.
     */
    private boolean editorStatus = false; //编辑状态
    /**
     * Number of items whose isselected flag is true, kept by hand on every select, deselect,
     * select-all and delete.
     */
    private int index = 0;
    /**
     * Reset to 1 before each first load or refresh.
     */
    private int pageIndex = 1;// 第几页
    /**
     * Last page asked for by load-more; refresh resets it to 1, so the next load-more asks for
     * page 2.
     */
    private int LodepageIndex = 1;// 第几页
    private int pageSize = 10;// 请求的条目数
    private String mUserid;// 用户ID

    /**
     * True only while the fragment is visible; updataEditMode changes nothing when it is false.
     */
    private boolean flag = false;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_default, null);
        // Read once here; every list request sends this id as userid.
        mUserid = Utils.getString(getContext(),"USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        // First load always asks for page 1 with pageSize 10 items.
        pageIndex = 1;
        Map<String,String> map = new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize",pageSize+"");
        OkHttpManager.getInstance().postRequest("http://www.school-portal.example/WebAPP/userinfo/coll/getsc_kc.aspx", new FileCallBack<CollectCourseBean>(getContext()) {

            @Override
            protected void onSuccess(Call call, Response response, CollectCourseBean s) {
                super.onSuccess(call, response, s);

                // The code is compared as the string "200"; any other code leaves mList unchanged.
                if(s != null && s.getCode().equals("200")){

                    List<CollectCourseBean.ListEntity> list = s.getList();
                    // Cleared only after a successful response, so a failed load keeps the old
                    // items.
                    mList.clear();
                    if (list != null && !list.isEmpty()){
                        mList.addAll(list);
                        mCollectCourseAdapter.updateData(mList);
                    }
                }
            }
        },map);
    }

    // 初始化布局控件
    @Override
    protected void initView() {
        mLl_mycollection_bottom_dialog = (LinearLayout) mInflate.findViewById(R.id.ic_fragment_collect_origan);
        mTv_select_num = (TextView) mLl_mycollection_bottom_dialog.findViewById(R.id.tv_select_num);
        mSelect_all = (TextView) mLl_mycollection_bottom_dialog.findViewById(R.id.select_all);
        mBtn_delete = (Button) mLl_mycollection_bottom_dialog.findViewById(R.id.btn_delete);
        mRcv_skillexam_default = (RecyclerView) mInflate.findViewById(R.id.rcv_skillexam_default);
        mRefreshLayout_skillexam_default = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_skillexam_default);
        // Adapter and fragment share mList, so changes to it show up once the adapter is notified.
        mCollectCourseAdapter = new CollectCourseAdapter(mList, getContext());
        mRcv_skillexam_default.setHasFixedSize(true);
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_skillexam_default.setLayoutManager(linearLayoutManager);
        mRcv_skillexam_default.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // Turns off nested scroll dispatch from the list to its parents.
        mRcv_skillexam_default.setNestedScrollingEnabled(false);
        mRcv_skillexam_default.setAdapter(mCollectCourseAdapter); }

    // 初始化监听器
    @Override
    protected void setListener() {
        // The fragment itself handles item clicks, both bottom-bar buttons, refresh and load-more.
        mCollectCourseAdapter.setOnItemClickListener(this);
        mBtn_delete.setOnClickListener(this);
        mSelect_all.setOnClickListener(this);
        mRefreshLayout_skillexam_default.setOnRefreshListener(this);
        mRefreshLayout_skillexam_default.setOnLoadmoreListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On becoming visible the stored label is rewritten from editorStatus, so it matches this
        // page's edit state.
        if (isVisibleToUser) {
            flag = true;
            if (tv != null){
                if (editorStatus){
                    tv.setText("取消");
                }else {
                    tv.setText("编辑");
                }
            }
        }else {
            flag = false;
        }
    }

    /**
     * 编辑/取消
     * @param tv
     */
    public void updataEditMode(TextView tv) {
        this.tv = tv;
        // When hidden, the call only stores the label and leaves the mode as it is.
        if (flag){

            // Toggle: 0 becomes 1 (edit) and 1 becomes 0.
            mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
            if(mEditMode == MYLIVE_MODE_EDIT){ // 底部编辑器显示
                tv.setText("取消");
                mLl_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
                editorStatus = true;
            }else {
                tv.setText("编辑");
                mLl_mycollection_bottom_dialog.setVisibility(View.GONE);
                editorStatus = false;

                // clearAll writes the current count; the lines below zero index and write the
                // count and button again.
                clearAll();

                // Clears every item's flag so the next edit session starts with nothing selected.
                int size = mCollectCourseAdapter.getMyLiveList().size();
                for (int i = 0; i < size; i++) {
                    CollectCourseBean.ListEntity bean = mCollectCourseAdapter.getMyLiveList().get(i);
                    bean.setIsselected(false);
                }
                index = 0;
                setBtnBackground(index);
                mSelect_all.setText("全选");
                mTv_select_num.setText(String.valueOf(index));
            }

            mCollectCourseAdapter.setEditMode(mEditMode);
        }
    }

    /**
     * 清掉已选数量
     */
    private void clearAll() {
        // Resets only the labels and isSelectAll; index and item flags are left to the caller.
        mTv_select_num.setText(index + "");
        isSelectAll = false;
        mSelect_all.setText("全选");
        setBtnBackground(index);
    }

    /**
     * 设置按钮背景
     *
     * @param index
     */
    private void setBtnBackground(int index) {
        // A nonzero count enables the button with a white label; zero disables it and greys the
        // text.
        if (index != 0) {
            mBtn_delete.setBackgroundResource(R.drawable.button_shape);
            mBtn_delete.setEnabled(true);
            mBtn_delete.setTextColor(Color.WHITE);
        } else {
            mBtn_delete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtn_delete.setEnabled(false);
            mBtn_delete.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b7b8bd));
        }
    }

    @Override
    public void onItemClickListener(int position, List<CollectCourseBean.ListEntity> list) {
        // In edit mode a click toggles the item's selection; otherwise it opens the item's URL in
        // WebviewActivity under the key "URL".
        if (editorStatus){
            CollectCourseBean.ListEntity bean = list.get(position);
            if (!bean.isIsselected()) {
                index++;
                bean.setIsselected(true);
                // Reaching the list size flips the label, e.g. with 3 items the third pick makes
                // index 3 and shows "取消全选".
                if (index == list.size()){ //全选按钮
                    isSelectAll = true;
                    mSelect_all.setText("取消全选");
                }
            } else {
                bean.setIsselected(false);
                index--;
                // Any deselect means not all items are selected, so the select-all state is
                // cleared.
                isSelectAll = false;
                mSelect_all.setText("全选");
            }
            setBtnBackground(index);
            mTv_select_num.setText(String.valueOf(index));
            mCollectCourseAdapter.notifyDataSetChanged();
        }else {
            // Reads from mList, the same list the adapter was given.
            String url = mList.get(position).getUrl();
            Bundle bundle = new Bundle();
            bundle.putString("URL",url);
            //跳转页面
            readyGo(WebviewActivity.class,bundle);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the delete button and the select-all label are registered here.
        switch (v.getId()) {
            case R.id.btn_delete:
                deleteVideo();
                break;
            case R.id.select_all:
                selectAllMain();
                break;
        }
    }

    /**
     * 全选/取消
     */
    private void selectAllMain() {
        if (mCollectCourseAdapter == null) {
            return;
        }
        // isSelectAll decides the direction: select every item, or clear every item.
        if (!isSelectAll) {
            int size = mCollectCourseAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                CollectCourseBean.ListEntity bean = mCollectCourseAdapter.getMyLiveList().get(i);
                bean.setIsselected(true);
            }
            // Count becomes the full list size, e.g. 5 items shows "5".
            index = mCollectCourseAdapter.getMyLiveList().size();
            mBtn_delete.setEnabled(true);
            mSelect_all.setText("取消全选");
            isSelectAll = true;
        } else {
            int size = mCollectCourseAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                CollectCourseBean.ListEntity bean = mCollectCourseAdapter.getMyLiveList().get(i);
                bean.setIsselected(false);
            }
            index = 0;
            mBtn_delete.setEnabled(false);
            mSelect_all.setText("全选");
            isSelectAll = false;
        }
        mCollectCourseAdapter.notifyDataSetChanged();
        // Sets enabled state and colors from index again after the direct setEnabled above.
        setBtnBackground(index);
        mTv_select_num.setText(String.valueOf(index));
    }

    /**
     * 删除选中的收藏
     */
    private void deleteVideo() {
        // With nothing selected there is nothing to delete, so the button is just disabled.
        if (index == 0) {
            mBtn_delete.setEnabled(false);
            return;
        }
        //确认删除的dialog
        final android.support.v7.app.AlertDialog builder = new AlertDialog.Builder(getContext()).create();
        // The dialog is shown first, then its window content is replaced by the custom tips
        // layout.
        builder.show();
        if (builder.getWindow() == null) {
            return;
        }
        builder.getWindow().setContentView(R.layout.dialog_tips);
        TextView mTv_msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button mBtn_cancle = (Button) builder.findViewById(R.id.btn_cancle);
        Button mBtn_sure = (Button) builder.findViewById(R.id.btn_sure);
        // Text and buttons are set up only when all three views are found in the layout.
        if (mTv_msg != null && mBtn_cancle != null && mBtn_sure != null) {
            // One item gets a singular message; more show the count, e.g. "这3个条目".
            if (index == 1) {
                mTv_msg.setText("删除后不可恢复，是否删除该条目？");
            } else {
                mTv_msg.setText("删除后不可恢复，是否删除这" + index + "个条目？");
            }
            mBtn_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            mBtn_sure.setOnClickListener(new View.OnClickListener() {
                // Collects the ids of removed items as a comma-joined string.
                String delete = "";

                @Override
                public void onClick(View v) {
                    int size = mCollectCourseAdapter.getMyLiveList().size();
                    // Walks from the end so a removal never shifts an item not yet visited; with 3
                    // items it checks positions 2, 1, then 0.
                    for (int i = size; i > 0; i--) {
                        CollectCourseBean.ListEntity bean = mCollectCourseAdapter.getMyLiveList().get(i - 1);
                        if (bean.isIsselected()) {//被选中的，从整个集合数据中移除
                            mCollectCourseAdapter.getMyLiveList().remove(bean);
                            String uuid = bean.getUcid();
                            // Each id is followed by a comma, e.g. two ids give "a,b,".
                            delete = delete + uuid + ",";
                            index--;

                        }
                    }
                    // Drops the trailing comma, so "a,b," becomes "a,b"; at least one item must
                    // have been selected, since substring(0, -1) throws on an empty string.
                    String substring = delete.substring(0, delete.length() - 1);
                    // All ids go in one GET as arr_ucid; the local list has already changed and
                    // the server's message is only shown as a toast.
                    OkHttpManager.getInstance().getRequest("http://www.school-portal.example/WebAPP/userinfo/coll/del.aspx?arr_ucid="+substring, new FileCallBack<MsgBean>(getContext()) {
                        @Override
                        protected void onSuccess(Call call, Response response, MsgBean msgBean) {

                            super.onSuccess(call, response, msgBean);
                            ToastUtils.showShort(getContext(),msgBean.getMsg());
                        }
                    });

                    // Selection state goes back to empty after the delete.
                    index = 0;
                    isSelectAll = false;
                    mSelect_all.setText("全选");
                    //更新视图
                    mTv_select_num.setText(String.valueOf(0));
                    setBtnBackground(index);
                    // Hides the list once every item is gone; refresh and load-more make it
                    // visible again.
                    if (mCollectCourseAdapter.getMyLiveList().size() == 0) {
                        mRcv_skillexam_default.setVisibility(View.GONE);
                    }
                    mCollectCourseAdapter.notifyDataSetChanged();
                    builder.dismiss();
                }
            });
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both counters go back to 1 so later load-more calls continue from page 2.
        pageIndex = 1;
        LodepageIndex = 1;
        Map<String,String> map = new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize",pageSize+"");
        OkHttpManager.getInstance().postRequest("http://www.school-portal.example/WebAPP/userinfo/coll/getsc_kc.aspx", new CampusCallBack<CollectCourseBean>(getContext()) {

            @Override
            protected void onSuccess(Call call, Response response, CollectCourseBean s) {
                super.onSuccess(call, response, s);

                // finishRefresh runs for any non-null response, whatever its code.
                if(s != null){
                    if(s.getCode().equals("200")){

                        List<CollectCourseBean.ListEntity> list = s.getList();
                        // On refresh the old items are replaced by the server's page, so an empty
                        // result empties the list.
                        mList.clear();
                        if (list != null && !list.isEmpty()){
                            mList.addAll(list);
                        }
                        // The adapter is told even when the page is empty, so an empty result
                        // clears the list on screen.
                        mCollectCourseAdapter.updateData(mList);
                        mRcv_skillexam_default.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout_skillexam_default.finishRefresh();
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // The refresh indicator is stopped on failure too, so it does not keep spinning.
                mRefreshLayout_skillexam_default.finishRefresh();

                ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
            }
        },map);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Incremented before the request, e.g. 2 becomes 3 and page 3 is requested.
        LodepageIndex++;
        Map<String,String> map = new HashMap<>();
        map.put("userid",mUserid);
        map.put("pageIndex",LodepageIndex+"");
        map.put("pageSize",pageSize+"");
        OkHttpManager.getInstance().postRequest("http://www.school-portal.example/WebAPP/userinfo/coll/getsc_kc.aspx", new CampusCallBack<CollectCourseBean>(getContext()) {

            @Override
            protected void onSuccess(Call call, Response response, CollectCourseBean s) {
                super.onSuccess(call, response, s);

                if(s != null){
                    if(s.getCode().equals("200")){

                        List<CollectCourseBean.ListEntity> list = s.getList();
                        if (list != null && !list.isEmpty()){
                            // Appended to the current items; the code does not check for
                            // duplicates.
                            mList.addAll(list);
                        }
                        mCollectCourseAdapter.updateData(mList);
                        mRcv_skillexam_default.setVisibility(View.VISIBLE);
                    }
                    mRefreshLayout_skillexam_default.finishLoadmore();
                }
            }
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Rolls back the page number so the next load-more asks for the same page again.
                LodepageIndex--;
                mRefreshLayout_skillexam_default.finishLoadmore();
                ToastUtils.showShort(getContext(),"网络异常,请稍后重试...");
            }

        },map);
    }
}
