/*
 * Shows the current user's work-experience entries in a swipeable list. The entries are fetched
 * from the server by user id and reloaded each time the screen resumes, so entries added or edited
 * on other screens appear. mList is the single backing list behind the adapter, the swipe-menu
 * delete handler and the row-click handler, and each of them reads or rewrites it by position.
 * Swiping a row reveals one right-hand delete button that removes the row locally and sends a
 * delete request with its id. Tapping a row opens the edit screen with that id, and the add button
 * opens the blank entry form.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.WorkExperienceAdapter;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.WorkExperienceBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 工作经历页面
 */
public class WorkExperienceActivity extends BaseActivity implements SwipeItemClickListener {
    private Toolbar mTb_work_experience;//自定义toolbar
    private ButtonBgUi mBt_work_experience_add;//添加
    private SwipeMenuRecyclerView mSmrc_work_experience_list;//可侧滑删除的recycleview
    /**
     * Backing list for the adapter. The fetch callback replaces its contents, and both click
     * handlers index into it by position, so its order must match the rows on screen.
     */
    private ArrayList<WorkExperienceBean.ListEntity> mList = new ArrayList<>();
    private WorkExperienceAdapter mWorkExperienceAdapter;
    /**
     * Read once from stored preferences under the USERID key in initContentView and appended to
     * the fetch URL. It is not reread on resume.
     */
    private String mUserid;

    //创建侧滑删除
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Runs when a row's menu is built. The delete button's width comes from a dimension
            // resource converted to pixels, and its height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.height_80);
            //1.添加右侧菜单按钮
            //1.1添加删除按钮
            SwipeMenuItem delect_item = new SwipeMenuItem(WorkExperienceActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除").setTextColor(Color.WHITE)//字体颜色
                    .setWidth(width)//宽度
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//高度是match_parent
            // Only the right menu gets an item, so only RIGHT_DIRECTION clicks can reach the
            // delete branch below.
            rightMenu.addMenuItem(delect_item);//添加右侧按钮
        }
    };

    //添加菜单按钮的点击监听
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge bridge) {
            bridge.closeMenu();//关闭被点击的菜单
            int direction = bridge.getDirection();//左侧还是右侧菜单

            int adapterPosition = bridge.getAdapterPosition();
            int position = bridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {//如果点击的是右侧菜单,则进行删除操作
                //根据position找出当前数据对应的id
                final String jeid = mList.get(adapterPosition).getJeid();
                // The row disappears at once. The request below only passes its result to the base
                // callback, and the next onResume reload shows whatever list the server then
                // returns.
                mList.remove(adapterPosition);
                mWorkExperienceAdapter.updateData(mList);

                OkHttpManager.getInstance().getRequest("http://campus.example/WebAPP/resume/jexp/del.aspx?jeid=" + jeid, new CampusCallBack<MsgBean>(WorkExperienceActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean bean) {
                        super.onSuccess(call, response, bean);
                    }
                });
            }
        }
    };

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_experience);
        // initData builds its URL from this id, so it has to be set before the first fetch.
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_work_experience = (Toolbar) findViewById(R.id.tb_work_experience);
        mBt_work_experience_add = (ButtonBgUi) findViewById(R.id.bt_work_experience_add);
        mSmrc_work_experience_list = (SwipeMenuRecyclerView) findViewById(R.id.smrc_work_experience_list);
    }

    @Override
    protected void initData() {
        // Fetches the full list for the user. When the code is "200", the shared list is cleared
        // and refilled, so repeated calls (one per onResume) do not duplicate rows. Any other
        // code, or a null bean, leaves the current rows as they are.
        OkHttpManager.getInstance().getRequest("http://campus.example/WebAPP/resume/jexp/getdata.aspx?userid=" + mUserid, new FileCallBack<WorkExperienceBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, WorkExperienceBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    if (bean.getCode().equals("200")) {
                        List<WorkExperienceBean.ListEntity> list = bean.getList();
                        //列表赋值
                        mList.clear();
                        mList.addAll(list);

                        //显示列表
                        mWorkExperienceAdapter.updateData(mList);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        //标题栏返回
        mTb_work_experience.setNavigationIcon(R.mipmap.icon_back);
        mTb_work_experience.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //添加按钮
        mBt_work_experience_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(WorkExperienceEditActivity.class);
            }
        });

        //侧滑删除列表设置
        mSmrc_work_experience_list.setLayoutManager(new LinearLayoutManager(this));
        // getItemDecoration inspects the layout manager, so this call must follow
        // setLayoutManager. With the LinearLayoutManager set just above, it returns a
        // ListItemDecoration.
        mSmrc_work_experience_list.addItemDecoration(getItemDecoration());
        mSmrc_work_experience_list.setSwipeMenuCreator(swipeMenuCreator);
        //侧滑监听
        mSmrc_work_experience_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        //点击监听
        mSmrc_work_experience_list.setSwipeItemClickListener(this);
        //适配器（侧滑列表要求在设置监听之后）
        mWorkExperienceAdapter = new WorkExperienceAdapter(mList, this);
        mSmrc_work_experience_list.setAdapter(mWorkExperienceAdapter);
    }

    /**
     * Picks a grid or list divider in the divider_color resource according to the current layout
     * manager. Any manager that is not a GridLayoutManager, including none, gets the list divider.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        if (mSmrc_work_experience_list.getLayoutManager() instanceof GridLayoutManager) {
            return new GridItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
        } else {
            return new ListItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
        }
    }

    //返回时刷新列表（添加、修改后）
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sends a new request, and the rows change only when the server answers with
        // code "200".
        initData();
    }

    @Override
    public void onItemClick(View itemView, int position) {
        //获取点击id
        String jeid = mList.get(position).getJeid();

        //点击后进入修改界面
        Bundle bundle = new Bundle();
        // The edit screen receives the entry id under the key "ID", which must match the key it
        // reads.
        bundle.putString("ID", jeid);
        readyGo(RevampWorkExperienceActivity.class, bundle);
    }
}
