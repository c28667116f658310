/*
 * Shows the user's saved job collections in a vertical list and lets them select several entries
 * and delete them. initData posts the user id and paging values to the server and copies a
 * non-empty result into mList before handing it to the adapter. Edit mode is switched from outside
 * through updataEditMode, which only acts while the fragment is the visible page (flag, set in
 * setUserVisibleHint). In edit mode, item taps, the select-all label and the delete button all
 * read and write the shared counter index together with each entry's selected mark. Deletion asks
 * for confirmation, sends the selected ids in one request, and on a 200 code removes the selected
 * entries from the adapter's list and resets the counter.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.CollectWorkAdapter;
import com.garmelix.newcampusnetwork.bean.CollectWorkBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CollectWorkFragment extends BaseFragment implements CollectWorkAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView mRcv_skillexam_default;
    private CollectWorkAdapter mCollectWorkAdapter;
    /**
     * Backing list given to the adapter in initView and refilled in place by initData, so the
     * adapter keeps working with the same list object.
     */
    private ArrayList<CollectWorkBean.ListEntity> mList = new ArrayList<>();
    private View mInflate;
    private String mUserid;

    private static final int MYLIVE_MODE_CHECK = 0; //非编辑模式
    private static final int MYLIVE_MODE_EDIT = 1;  //编辑模式
    private boolean isSelectAll = false;//记录是否被选择。
    private boolean editorStatus = false; //编辑状态。
    /**
     * Number of entries currently marked selected; it drives the delete button state and the count
     * label, and select-all is reached when it equals the list size.
     */
    private int index = 0;
    /**
     * Switched between the two mode constants by updataEditMode and passed to the adapter;
     * editorStatus mirrors it as a boolean for the click handlers.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private LinearLayout mLl_mycollection_bottom_dialog;
    private TextView mTv_select_num;
    /**
     * Header label handed in through updataEditMode and kept so setUserVisibleHint can restore
     * "取消" or "编辑" when the page becomes visible again; it stays null until the first toggle.
     */
    private TextView tv;
    private TextView mSelect_all;
    private Button mBtn_delete;
    /**
     * initData resets pageIndex to 1 every time, so each load asks for the first 10 entries.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        // Kept in a field because initView looks up every child view through mInflate.
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_default, null);
        //获取Userid
        mUserid = Utils.getString(getContext(), "USERID");
        return mInflate;
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", mUserid);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        // A null bean, a non-200 code, a null list or an empty list all leave the current contents
        // on screen unchanged.
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/userinfo/coll/getsc_zw.aspx", new FileCallBack<CollectWorkBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, CollectWorkBean collectWorkBean) {
                super.onSuccess(call, response, collectWorkBean);
                if (collectWorkBean != null) {
                    if (collectWorkBean.getCode().equals("200")) {
                        List<CollectWorkBean.ListEntity> list = collectWorkBean.getList();
                        if (list != null) {
                            if (list.isEmpty()) {
                                //没有数据
                            } else {
                                // Clearing and refilling keeps the same list object that the
                                // adapter was built with.
                                mList.clear();
                                mList.addAll(list);
                                mCollectWorkAdapter.updateData(mList);
                            }
                        }

                    }
                }
            }
        }, map);
    }

    @Override
    protected void initView() {
        // The bottom bar holding the count, select-all and delete controls is found first, and its
        // children are looked up inside it.
        mLl_mycollection_bottom_dialog = (LinearLayout) mInflate.findViewById(R.id.ic_fragment_collect_origan);
        mTv_select_num = (TextView) mLl_mycollection_bottom_dialog.findViewById(R.id.tv_select_num);
        mSelect_all = (TextView) mLl_mycollection_bottom_dialog.findViewById(R.id.select_all);
        mBtn_delete = (Button) mLl_mycollection_bottom_dialog.findViewById(R.id.btn_delete);
        mRcv_skillexam_default = (RecyclerView) mInflate.findViewById(R.id.rcv_skillexam_default);
        mCollectWorkAdapter = new CollectWorkAdapter(mList, getContext());
        mRcv_skillexam_default.setHasFixedSize(true);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv_skillexam_default.setLayoutManager(manager);
        mRcv_skillexam_default
                .addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mRcv_skillexam_default.setNestedScrollingEnabled(false);
        mRcv_skillexam_default.setAdapter(mCollectWorkAdapter);
    }

    @Override
    protected void setListener() {
        mCollectWorkAdapter.setOnItemClickListener(this);
        mBtn_delete.setOnClickListener(this);
        mSelect_all.setOnClickListener(this);
    }

    /**
     * True while the fragment is the visible page; updataEditMode ignores calls while it is false.
     */
    private boolean flag = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            flag = true;
            // tv stays null until the host has called updataEditMode at least once.
            if (tv != null) {
                if (editorStatus) {
                    tv.setText("取消");
                } else {
                    tv.setText("编辑");
                }
            }
        } else {
            flag = false;
        }
    }

    /**
     * Flips between check and edit mode. Entering edit mode shows the bottom bar. Leaving it hides
     * the bar, clears every entry's selected mark, zeroes index and disables delete, so the next
     * edit session starts with nothing selected.
     */
    public void updataEditMode(TextView tv) {
        this.tv = tv;
        if (flag) {
            mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT : MYLIVE_MODE_CHECK;
            if (mEditMode == 1) {
                tv.setText("取消");
                mLl_mycollection_bottom_dialog.setVisibility(View.VISIBLE);
                editorStatus = true;
            } else {
                tv.setText("编辑");
                mLl_mycollection_bottom_dialog.setVisibility(View.GONE);
                editorStatus = false;
                // clearAll runs before index is zeroed, so the count label and button state are
                // set again below with index 0.
                clearAll();
                for (int i = 0; i < mCollectWorkAdapter.getMyLiveList().size(); i++) {
                    mCollectWorkAdapter.getMyLiveList().get(i).setIsselected(false);
                }
                index = 0;
                setBtnBackground(index);
                mSelect_all.setText("全选");
                mTv_select_num.setText(String.valueOf(index));
            }
            mCollectWorkAdapter.setEditMode(mEditMode);
        }
    }


    //清除所有已选标记。
    private void clearAll() {
        //更新已选择数目。显示。
        mTv_select_num.setText(index + "");
        //删除按钮。
        isSelectAll = false;
        mSelect_all.setText("全选");
        //设置删除按钮是否可以点击
        setBtnBackground(index);
    }

    //设置删除按钮是否可以点击
    private void setBtnBackground(int index) {
        // Any non-zero count enables the delete button with white text; zero disables it with the
        // grey shape and colour.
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
    public void onItemClickListener(int position, List<CollectWorkBean.ListEntity> list) {
        // In edit mode a tap toggles the tapped entry's mark and moves index by one. Example with
        // 3 entries: tapping each unselected one gives index 1, 2, 3, and at 3 the label switches
        // to "取消全选"; tapping one of them again drops index to 2 and resets the label to "全选".
        if (editorStatus) {//编辑状态。
            //先更新数据源。
            //更新我的数据源中的状态属性。
            CollectWorkBean.ListEntity messageList = list.get(position);
            if (messageList.isIsselected()) {
                messageList.setIsselected(false);
                --index;
                isSelectAll = false;
                mSelect_all.setText("全选");
            } else {
                ++index;
                messageList.setIsselected(true);
                //更新全选UI。
                if (list.size() == index) {//设置成取消全选。
                    isSelectAll = true;
                    mSelect_all.setText("取消全选");
                }
            }
            //设置删除按钮是否可以点击
            setBtnBackground(index);
            //更新已选择数目。显示。
            mTv_select_num.setText(String.valueOf(index));
            //刷新列表。
            mCollectWorkAdapter.notifyDataSetChanged();
        } else {//非编辑状态。
            // Outside edit mode a tap only shows a short toast.
            Toast.makeText(getContext(), "sjsjs", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_all:
                selectAllMain();
                break;
            case R.id.btn_delete:
                deleteVideo();
                break;
        }
    }

    //全选的主要方法。
    private void selectAllMain() {
        if (mCollectWorkAdapter == null) return;
        if (!isSelectAll) {//没有全选，执行全选。
            for (int i = 0; i < mCollectWorkAdapter.getMyLiveList().size(); i++) {
                mCollectWorkAdapter.getMyLiveList().get(i).setIsselected(true);
            }
            // After select-all the counter equals the adapter list size; for example, 7 entries
            // give index 7 and an enabled delete button.
            index = mCollectWorkAdapter.getMyLiveList().size();
            //设置删除按钮可点击
            mBtn_delete.setEnabled(true);
            //设置“取消全选”
            mSelect_all.setText("取消全选");
            isSelectAll = true;
        } else {//已经全选，点击执行取消全选。
            for (int i = 0; i < mCollectWorkAdapter.getMyLiveList().size(); i++) {
                mCollectWorkAdapter.getMyLiveList().get(i).setIsselected(false);
            }
            index = 0;
            //设置删除按钮不可点击
            mBtn_delete.setEnabled(false);
            //设置“全选”
            mSelect_all.setText("全选");
            isSelectAll = false;
        }
        //刷新列表。
        mCollectWorkAdapter.notifyDataSetChanged();
        //设置删除按钮是否可以点击
        setBtnBackground(index);
        //更新已选择数目。显示。
        mTv_select_num.setText(String.valueOf(index));
    }

    //删除的主要方法。
    private void deleteVideo() {
        // With nothing selected, the button is only disabled and no dialog opens.
        if (index == 0) {
            mBtn_delete.setEnabled(false);
            return;
        }
        final AlertDialog builder = new AlertDialog.Builder(getContext()).create();
        builder.show();
        // The dialog_tips layout is set on the window after show(). If the window or any of the
        // three views is missing, the method returns with the dialog still open.
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.dialog_tips);
        TextView tv_msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button btn_cancle = (Button) builder.findViewById(R.id.btn_cancle);
        Button btn_sure = (Button) builder.findViewById(R.id.btn_sure);
        if (tv_msg == null || btn_cancle == null || btn_sure == null) return;
        // One selection gets the singular wording; otherwise the count is inserted, so index 4
        // gives "删除后不可恢复，是否删除这4个条目？".
        if (index == 1) {
            tv_msg.setText("删除后不可恢复，是否删除该条目？");
        } else {
            tv_msg.setText("删除后不可恢复，是否删除这" + index + "个条目？");
        }
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a comma-joined list of the selected entries' ucid values, and substring
                // drops the trailing comma: ucids 5 and 9 give "5,9," and are sent as "5,9".
                String s = "";
                for (CollectWorkBean.ListEntity info : mCollectWorkAdapter.getMyLiveList()) {
                    if (info.isIsselected()) {
                        s += info.getUcid() + ",";
                    }
                }
                //删除方法
                OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/userinfo/coll/del.aspx?arr_ucid=" + s.substring(0, s.length() - 1), new FileCallBack<MsgBean>(getContext()) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                        ToastUtils.showShort(getContext(), msgBean.getMsg());
                        if (!msgBean.getCode().equals("200")) {
                            return;
                        }
                        // Walks from the last position down, so removing an entry does not shift
                        // the positions still to be visited.
                        for (int i = mCollectWorkAdapter.getMyLiveList().size(); i > 0; i--) {
                            CollectWorkBean.ListEntity messageList = mCollectWorkAdapter.getMyLiveList().get(i - 1);
                            if (messageList.isIsselected()) {

                                //删除选中的条目
                                mCollectWorkAdapter.getMyLiveList().remove(messageList);
                                index--;
                            }
                        }
                        // index is set to 0 after the loop whatever the per-item decrements left
                        // it at.
                        index = 0;
                        //更新已选择数目。显示。
                        mTv_select_num.setText(String.valueOf(0));
                        //设置删除按钮是否可以点击
                        setBtnBackground(index);
                        // Once the list is empty, the RecyclerView is hidden entirely.
                        if (mCollectWorkAdapter.getMyLiveList().size() == 0) {
                            mRcv_skillexam_default.setVisibility(View.GONE);
                        }
                        //刷新列表。
                        mCollectWorkAdapter.notifyDataSetChanged();
                    }
                });
                // The dialog closes right after the request is sent, before the response arrives;
                // the callback then works on the adapter's list directly.
                builder.dismiss();
            }
        });
    }
}
