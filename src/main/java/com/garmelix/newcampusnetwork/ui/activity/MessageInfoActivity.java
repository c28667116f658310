/*
 * Shows the signed-in user's comment list and opens the matching space detail when an entry is
 * tapped. The stored user id is read when the content view is set, and initView binds the list to
 * the shared mList through the adapter. initData then sets up the toolbar and posts the request,
 * whose success handler refills that same list. Because initData uses the toolbar that initView
 * finds, initView must run before initData.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.MessageListAdapter;
import com.garmelix.newcampusnetwork.bean.MessageListBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mLv_messageinfo;
    private Toolbar mTb_messageinfo;
    /**
     * Backing list shared with the adapter and read by onItemClick, so adapter rows and click
     * positions always index the same entries.
     */
    private ArrayList<MessageListBean.DataListEntity> mList = new ArrayList<>();
    private String mUserid;
    private MessageListAdapter mMessageListAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_info);
        mUserid = Utils.getString(this,"USERID");
    }

    @Override
    protected void initView() {
        mTb_messageinfo = (Toolbar) findViewById(R.id.tb_messageinfo);
        mLv_messageinfo = (ListView) findViewById(R.id.lv_messageinfo);
        // The adapter gets the still-empty mList here; rows appear only after getData refills it
        // and calls setList.
        mMessageListAdapter = new MessageListAdapter(this,mList);
        mLv_messageinfo.setAdapter(mMessageListAdapter);
        mLv_messageinfo.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        setSupportActionBar(mTb_messageinfo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_messageinfo.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();
    }

    private void getData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("method","CommentList");
        params.put("userId",mUserid);
        // Posts method=CommentList with the user id; if the id was never stored, the value read in
        // initContentView is passed as is.
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx",new FileCallBack<MessageListBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, MessageListBean messageListBean) {
                super.onSuccess(call, response, messageListBean);
                if (messageListBean!=null){
                    // Only a flag of 1 counts as success; any other flag, or a null bean, leaves
                    // the current list unchanged.
                    if (messageListBean.getFlag()==1) {
                        List<MessageListBean.DataListEntity> dataList = messageListBean.getDataList();
                        // Clearing before addAll replaces the whole list, so a repeated load never
                        // shows duplicate rows.
                        mList.clear();
                        mList.addAll(dataList);
                        mMessageListAdapter.setList(mList);
                    }
                }
            }
        },params);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to this ListView, so the click position maps directly to an
        // index in mList.
        int freeSpaceId = mList.get(position).getFreeSpaceId();
        Intent intent = new Intent(this,CampusSpaceDetailActivity.class);
        intent.putExtra("FREESPACEID",freeSpaceId);
        startActivity(intent);
    }
}
