/*
 * Drives a RecyclerView whose rows each hold a nested list and a "more" text. Each bind creates a
 * fresh two-entry child list and its own SkillExamSearchMoreAdapter; clicking "more" refills that
 * row's child list with four entries, hands it to the nested adapter and hides the text. Only the
 * outer list's size is read from mData; its strings are not shown in the rows.
 */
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

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<String> mData;
    private Context mContext;

    public MyAdapter(ArrayList<String> arrayList, Context context) {
        this.mData = arrayList;
        this.mContext = context;
    }
    /**
     * Replaces the data reference and refreshes every row, so the row count follows the new list's
     * size.
     */
    public void updateData(ArrayList<String> arrayList){
        this.mData = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the parent's layout params while
        // leaving attachment to the RecyclerView.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_skillexam_search, parent, false);
        return new ViewHolder(inflate);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each bind gives its row and nested adapter a list of its own, of two entries.
        final ArrayList<String> childList = new ArrayList<>();
        final SkillExamSearchMoreAdapter skillExamSearchMoreAdapter = new SkillExamSearchMoreAdapter(childList, mContext);
        // A reused holder may still have "more" hidden from an earlier click, so it is shown again
        // at each bind.
        holder.mTv.setVisibility(View.VISIBLE);
        childList.add("sss");
        childList.add("sss");
        holder.lv.setAdapter(skillExamSearchMoreAdapter);
        holder.mTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only changes the list captured by this bind, so other rows' nested
                // lists stay as they are.
                childList.clear();
                childList.add("fkfk");
                childList.add("fkfk");
                childList.add("fkfk");
                childList.add("fkfk");
                skillExamSearchMoreAdapter.setMlist(childList);
                holder.mTv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty, so the view shows no rows instead of failing.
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
