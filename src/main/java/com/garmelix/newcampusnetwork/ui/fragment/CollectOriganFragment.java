/*
 * Shows the user's collected items in a paged list fetched by POST with userid, pageIndex and
 * pageSize. Pull-to-refresh reloads page 1 and replaces the list, and load-more appends the next
 * page. An edit mode, toggled from an outside TextView through updataEditMode, shows a bottom bar
 * with a selection count, a select-all toggle and a delete button, and taps then mark items
 * instead of opening a web view. Delete sends the selected ucids comma-joined in a GET and removes
 * the selected entries locally on success.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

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
import com.garmelix.newcampusnetwork.adapter.CollectOriganAdapter;
import com.garmelix.newcampusnetwork.bean.CollectOriganBean;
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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CollectOriganFragment extends BaseFragment implements CollectOriganAdapter.OnItemClickListener,View.OnClickListener {

    /**
     * Root view inflated in initContentView; initView looks up every child view from it, so it
     * must exist first.
     */
    private View mInflate;
    /**
     * Backing list passed to the adapter's constructor and to updateData: replaced by the first
     * load and by refresh, appended to by load-more.
     */
    private ArrayList<CollectOriganBean.ListEntity> mList = new ArrayList<>();
    private RecyclerView mRcv_skillexam_default;
    private SmartRefreshLayout mRefreshLayout_skillexam_default;
    private CollectOriganAdapter mCollectOriganAdapter;
    private String mSchoolid;
    private String mUserid;
    /**
     * Always 1 when sent; only the first load and refresh use it.
     */
    private int pageindex = 1;
    /**
     * Last page asked for by load-more; refresh resets it to 1, so the next load-more asks for
     * page 2.
     */
    private int Loadpageindex = 1;
    private int pageSize = 10;
    /**
     * Flips between the two mode constants below on each effective call to updataEditMode.
     */
    private int mEditMode = 0;
    private LinearLayout mLl_mycollection_bottom_dialog;
    private TextView mTv_select_num;
    private TextView mSelect_all;
    private Button mBtn_delete;
    private boolean isSelectAll = false;
    private static final int MYLIVE_MODE_CHECK = 0;
    private static final int MYLIVE_MODE_EDIT = 1;
    /**
     * True while edit mode is on; a tap selects or opens an item depending on it, and
     * setUserVisibleHint uses it to relabel tv.
     */
    private boolean editorStatus = false;
    /**
     * Toggle label handed in by updataEditMode, kept so setUserVisibleHint can restore its text
     * when the page becomes visible again.
     */
    private TextView tv;
    /**
     * Number of selected items, shown in mTv_select_num and used to enable the delete button and
     * word the confirm dialog.
     */
    private int index = 0;
    /**
     * Set from setUserVisibleHint; updataEditMode does nothing while it is false, so only the
     * visible page reacts to the toggle.
     */
    private boolean flag = false;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_default, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        // Unlike refresh, this load returns early on a non-200 code or an empty page and leaves
        // the current list untouched; it relies on initView having created the adapter before the
        // response arrives.
        pageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUserid);
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "" + pageSize);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/userinfo/coll/getsc_jg.aspx", new FileCallBack<CollectOriganBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, CollectOriganBean collectOriganBean) {
                super.onSuccess(call, response, collectOriganBean);
                if (collectOriganBean == null || !collectOriganBean.getCode().equals("200"))
                    return;
                List<CollectOriganBean.ListEntity> list = collectOriganBean.getList();
                if (list == null || list.isEmpty())
                    return;
                mList.clear();
                mList.addAll(list);
                mCollectOriganAdapter.updateData(mList);
            }
        }, map);
    }

    @Override
    protected void initView() {
        mLl_mycollection_bottom_dialog = (LinearLayout) mInflate.findViewById(R.id.ic_fragment_collect_origan);
        mTv_select_num = (TextView) mLl_mycollection_bottom_dialog.findViewById(R.id.tv_select_num);
        mSelect_all = (TextView) mLl_mycollection_bottom_dialog.findViewById(R.id.select_all);
        mBtn_delete = (Button) mLl_mycollection_bottom_dialog.findViewById(R.id.btn_delete);
        mRcv_skillexam_default = (RecyclerView) mInflate.findViewById(R.id.rcv_skillexam_default);
        mRefreshLayout_skillexam_default = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_skillexam_default);
        mCollectOriganAdapter = new CollectOriganAdapter(mList,getContext());
        mRcv_skillexam_default.setAdapter(mCollectOriganAdapter);
        mRcv_skillexam_default.setHasFixedSize(true);
        // The orientation is given to the constructor and set again; nested scrolling is turned
        // off so the list does not pass its scroll events to a nested-scrolling parent.
        FullyLinearLayoutManager ll = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_skillexam_default.setLayoutManager(ll);
        mRcv_skillexam_default.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        mRcv_skillexam_default.setNestedScrollingEnabled(false);

    }

    @Override
    protected void setListener() {
        setRefresh();
        mCollectOriganAdapter.setOnItemClickListener(this);
        mBtn_delete.setOnClickListener(this);
        mSelect_all.setOnClickListener(this);
    }

    private void setRefresh() {
        // Refresh resets both page counters and replaces the list with page 1.
        mRefreshLayout_skillexam_default.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageindex = 1;
                Loadpageindex = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", mUserid);
                map.put("pageIndex", "" + pageindex);
                map.put("pageSize", "" + pageSize);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/userinfo/coll/getsc_jg.aspx", new CampusCallBack<CollectOriganBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, CollectOriganBean collectOriganBean) {
                        super.onSuccess(call, response, collectOriganBean);
                        if (collectOriganBean != null && collectOriganBean.getCode().equals("200")) {
                            List<CollectOriganBean.ListEntity> list = collectOriganBean.getList();
                            // The list is cleared before the empty check, so an empty page-1 reply
                            // empties the screen, unlike initData.
                            mList.clear();
                            if (list != null && !list.isEmpty()) {
                                mList.addAll(list);
                            }
                            mCollectOriganAdapter.updateData(mList);
                        }
                        // Selection state is reset after every successful response, even one whose
                        // code is not 200.
                        index = 0;
                        mBtn_delete.setEnabled(false);
                        mSelect_all.setText("全选");
                        isSelectAll = false;
                        mTv_select_num.setText(String.valueOf(index));
                        // Ends the refresh header animation; the failure path below does the same,
                        // so the spinner always stops.
                        mRefreshLayout_skillexam_default.finishRefresh();

                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                        mRefreshLayout_skillexam_default.finishRefresh();
                    }
                }, map);
            }
        });
        mRefreshLayout_skillexam_default.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter is raised before sending: after a refresh it is 1, this sends 2, and
                // a failure drops it back to 1 so the next try asks for page 2 again.
                Loadpageindex = Loadpageindex + 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", mUserid);
                map.put("pageIndex", "" + Loadpageindex);
                map.put("pageSize", "" + pageSize);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/userinfo/coll/getsc_jg.aspx", new CampusCallBack<CollectOriganBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, CollectOriganBean collectOriganBean) {
                        super.onSuccess(call, response, collectOriganBean);
                        if (collectOriganBean != null && collectOriganBean.getCode().equals("200")) {
                            List<CollectOriganBean.ListEntity> list = collectOriganBean.getList();
                            // Any page is appended as is, even an empty one.
                            if (list != null) {
                                mList.addAll(list);
                            }
                            mCollectOriganAdapter.updateData(mList);
                        }
                        // Ends the footer animation whether or not the code was 200.
                        mRefreshLayout_skillexam_default.finishLoadmore();
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        Loadpageindex--;
                        ToastUtils.showShort(getContext(), "网络异常,请稍后重试...");
                        mRefreshLayout_skillexam_default.finishLoadmore();
                    }
                }, map);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // tv stays null until updataEditMode has run once, so the relabel is skipped before that.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            flag = true;
            if (tv == null) return;
            if (editorStatus)
                tv.setText("取消");
            else
                tv.setText("编辑");
        } else {
            flag = false;
        }
    }

    /**
     * tv is stored before the visibility check, so even a call that is ignored leaves it set for
     * setUserVisibleHint.
     */
    public void updataEditMode(TextView tv) {
        this.tv = tv;
        if (!flag) return;
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
        if (mEditMode == MYLIVE_MODE_EDIT) {
            tv.setText("取消");
            mLl_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
            editorStatus = true;
        } else {
            // Leaving edit mode hides the bar and unmarks every item, so selections never carry
            // over into the next edit session.
            tv.setText("编辑");
            mLl_mycollection_bottom_dialog.setVisibility(View.GONE);
            editorStatus = false;
            //清空选中
            clearAll();
            int size = mCollectOriganAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                mCollectOriganAdapter.getMyLiveList().get(i).setIsselected(false);
            }
            //数量清零
            index = 0;
            setBtnBackground(index);
            mSelect_all.setText("全选");
            mTv_select_num.setText(String.valueOf(index));
        }
        // The adapter is told the new mode last, after the selection flags have been cleared.
        mCollectOriganAdapter.setEditMode(mEditMode);
    }

    /**
     * Writes the current index to the counter and resets the select-all toggle; updataEditMode
     * then zeroes index and writes the counter again.
     */
    private void clearAll() {
        mTv_select_num.setText("" + index);
        isSelectAll = false;
        mSelect_all.setText("全选");
        setBtnBackground(index);
    }

    /**
     * A non-zero count gives the active background with white text and enables the button; zero
     * gives the inactive background, grey text and disables it.
     */
    private void setBtnBackground(int i) {
        if (i != 0) {
            mBtn_delete.setBackgroundResource(R.drawable.button_shape);
            mBtn_delete.setEnabled(true);
            mBtn_delete.setTextColor(0xffffffff);
        } else {
            mBtn_delete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtn_delete.setEnabled(false);
            mBtn_delete.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b7b8bd));
        }
    }

    @Override
    public void onClick(View v) {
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
     * Toggles between all selected and none: with 7 items, the first call marks all 7 and sets
     * index to 7, and the next unmarks them and sets it to 0. notifyDataSetChanged redraws the
     * marks.
     */
    private void selectAllMain() {
        if (mCollectOriganAdapter == null) return;
        if (!isSelectAll) {
            int size = mCollectOriganAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                mCollectOriganAdapter.getMyLiveList().get(i).setIsselected(true);
            }
            index = mCollectOriganAdapter.getMyLiveList().size();
            mBtn_delete.setEnabled(true);
            mSelect_all.setText("取消全选");
            isSelectAll = true;
        } else {
            int size = mCollectOriganAdapter.getMyLiveList().size();
            for (int i = 0; i < size; i++) {
                mCollectOriganAdapter.getMyLiveList().get(i).setIsselected(false);
            }
            index = 0;
            mBtn_delete.setEnabled(false);
            mSelect_all.setText("全选");
            isSelectAll = false;
        }
        mCollectOriganAdapter.notifyDataSetChanged();
        setBtnBackground(index);
        mTv_select_num.setText(String.valueOf(index));
    }


    private void deleteVideo() {
        // Nothing is selected, so no dialog is opened.
        if (index == 0) {
            mBtn_delete.setEnabled(false);
            return;
        }
        // The custom layout is set after show() because AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier; the views are looked up only
        // after that.
        AlertDialog builder = new AlertDialog.Builder(getContext()).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.dialog_tips);
        TextView tv_msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button btn_cancle = (Button) builder.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) builder.findViewById(R.id.btn_sure);
        if (tv_msg == null || btn_cancle == null || btn_sure == null) return;
        // One item gets a singular message; more get one that includes the count.
        if (index == 1)
            tv_msg.setText("删除后不可恢复，是否删除该条目？");
        else
            tv_msg.setText("删除后不可恢复，是否删除这" + index + "个条目？");
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = "";
                int size = mCollectOriganAdapter.getMyLiveList().size();
                // Walks from the end, so ids come out in reverse order: selected items at
                // positions 0 and 2 with ucids a and c give "c,a,".
                for (int i = size; i > 0; i--) {
                    CollectOriganBean.ListEntity info = mCollectOriganAdapter.getMyLiveList().get(i - 1);
                    if (info.isIsselected()) {
                        s += info.getUcid() + ",";
                    }
                }
                // Drops the trailing comma, giving "c,a" in the example above; this expects at
                // least one selected id, which the index check before the dialog stands for.
                String substring = s.substring(0, s.length() - 1);
                //删除方法
                OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/userinfo/coll/del.aspx?arr_ucid=" + substring, new FileCallBack<MsgBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                        ToastUtils.showShort(getContext(), msgBean.getMsg());
                        // Removes from the end so each removal does not shift the positions still
                        // to be visited.
                        for (int i = mCollectOriganAdapter.getMyLiveList().size(); i > 0; i--) {
                            CollectOriganBean.ListEntity info = mCollectOriganAdapter.getMyLiveList().get(i - 1);
                            if (info.isIsselected())
                                mCollectOriganAdapter.getMyLiveList().remove(info);
                        }
                        //刷新
                        index = 0;
                        mTv_select_num.setText(String.valueOf(0));
                        setBtnBackground(index);
                        mCollectOriganAdapter.notifyDataSetChanged();
                    }
                });

                // The dialog closes right after the request is sent, without waiting for its
                // reply.
                builder.dismiss();
            }
        });
    }

    @Override
    public void onItemClickListener(int position, ArrayList<CollectOriganBean.ListEntity> list) {
        // In edit mode a tap toggles the item and adjusts index by one: with 3 items and 2
        // selected, selecting the third makes index 3, equal to the size, so the select-all toggle
        // switches state. Unselecting any item always clears the select-all state.
        if (editorStatus) {
            //编辑状态
            CollectOriganBean.ListEntity listEntity = list.get(position);
            if (!listEntity.isIsselected()) {
                index += 1;
                listEntity.setIsselected(true);
                if (index == list.size()) {
                    isSelectAll = true;
                    mSelect_all.setText("取消全选");
                }
            } else {
                listEntity.setIsselected(false);
                index -= 1;
                isSelectAll = false;
                mSelect_all.setText("全选");
            }
            setBtnBackground(index);
            mTv_select_num.setText(String.valueOf(index));
            mCollectOriganAdapter.notifyDataSetChanged();
        } else {
            // Outside edit mode the item's url is read from mList at the tapped position and
            // opened in WebviewActivity under the key "URL" through readyGo.
            String url = mList.get(position).getUrl();
            Bundle bundle = new Bundle();
            bundle.putString("URL",url);
            this.readyGo(WebviewActivity.class,bundle);
        }
    }
}
