/*
 * Shows a chat screen whose messages are held in an in-memory list. The send button trims the
 * typed text and ignores it when empty; otherwise it appends the text, refreshes the list, scrolls
 * to the new row and clears the box. initView must run before initData and setListener, since they
 * use the views it finds.
 */
package com.garmelix.newcampusnetwork.chat.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * The language corner's chat: the messages sent here, and a box to send one.
 */
public class MainActivity extends BaseActivity {
    private Toolbar mTb_chat;
    private ListView mLv_chat;
    private EditText mEt_chat;
    private TextView mTv_chat_send;
    /**
     * Backing list of mAdapter: change it and then call notifyDataSetChanged, or the ListView
     * shows stale rows.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
    }

    @Override
    protected void initView() {
        mTb_chat = (Toolbar) findViewById(R.id.tb_chat);
        mLv_chat = (ListView) findViewById(R.id.lv_chat);
        mEt_chat = (EditText) findViewById(R.id.et_chat);
        mTv_chat_send = (TextView) findViewById(R.id.tv_chat_send);
    }

    @Override
    protected void initData() {
        // simple_list_item_1 renders each String in one text row. The adapter holds mList itself,
        // so later adds show up after a notify.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mList);
        mLv_chat.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mTb_chat.setNavigationIcon(R.mipmap.icon_back);
        mTb_chat.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_chat_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = mEt_chat.getText().toString().trim();
                if (message.isEmpty()) {
                    return;
                }
                mList.add(message);
                mAdapter.notifyDataSetChanged();
                // Scrolls to the new last row; with one message this is index 0.
                mLv_chat.setSelection(mList.size() - 1);
                mEt_chat.setText("");
            }
        });
    }
}
