package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.view.MyListview;

import java.util.ArrayList;

/**
 * Each row holds a nested MyListview fed by SkillExamSearchMoreAdapter, plus a "more" text that
 * swaps in a larger entry set.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<String> mData;
    private Context mContext;
    /**
     * One list shared by every row and every nested adapter; clearing it in one bind changes the
     * data behind all of them.
     */
    private ArrayList<String> mList = new ArrayList<>();

    public MyAdapter(ArrayList<String> arrayList, Context context) {
        this.mData = arrayList;
        this.mContext = context;
    }
    public void updateData(ArrayList<String> arrayList){
        this.mData = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_skillexam_search, parent, false);
        return new ViewHolder(inflate);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final SkillExamSearchMoreAdapter skillExamSearchMoreAdapter = new SkillExamSearchMoreAdapter(mList, mContext);
        mList.clear();
        mList.add("sss");
        mList.add("sss");
        holder.lv.setAdapter(skillExamSearchMoreAdapter);
        // notifyDataSetChanged rebinds every visible row, and each bind resets mList to two
        // entries.
        holder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.clear();
                mList.add("fkfk");
                mList.add("fkfk");
                mList.add("fkfk");
                mList.add("fkfk");
                skillExamSearchMoreAdapter.setMlist(mList);
                holder.mTv.setVisibility(View.GONE);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list counts as zero rows.
        return mData == null ? 0:mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        MyListview lv;
        TextView mTv;

        public ViewHolder(View itemView) {
            super(itemView);
            lv = (MyListview) itemView.findViewById(R.id.lv_lv_skill_exam_search);
            mTv = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }
}
