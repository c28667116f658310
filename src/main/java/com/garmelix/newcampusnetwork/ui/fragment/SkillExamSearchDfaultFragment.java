/*
 * Shows four fixed strings in a vertical RecyclerView with divider lines between rows. initView
 * builds the list and looks up the RecyclerView inside the view that initContentView inflated, so
 * initContentView has to run first.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.MyAdapter;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;

import java.util.ArrayList;

public class SkillExamSearchDfaultFragment extends BaseFragment {
    private RecyclerView mLv_skillexam_search_default;
    private ArrayList<String> mList = new ArrayList<>();
    private MyAdapter mAdapter;
    private View mInflate;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        // The inflated root is kept in a field because initView looks up the RecyclerView inside
        // it.
        mInflate = View.inflate(getContext(), R.layout.fragment_skillexam_search_default, null);
        return mInflate;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Clearing first means a second call to initView still leaves exactly four entries instead
        // of eight.
        mList.clear();
        mList.add("dfff");
        mList.add("dffdff");
        mList.add("dfsssff");
        mList.add("dsfff");
        mLv_skillexam_search_default = (RecyclerView) mInflate.findViewById(R.id.rl_skillexam_search_default);
        mAdapter = new MyAdapter(mList,getContext());
        mLv_skillexam_search_default.setHasFixedSize(true);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // This repeats the vertical orientation already passed to the constructor.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLv_skillexam_search_default.setLayoutManager(manager);
//        设置分割线
        mLv_skillexam_search_default.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        // With nested scrolling turned off, the list does not share scroll gestures with an
        // enclosing scrolling parent.
        mLv_skillexam_search_default.setNestedScrollingEnabled(false);
        mLv_skillexam_search_default.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {

    }
}
