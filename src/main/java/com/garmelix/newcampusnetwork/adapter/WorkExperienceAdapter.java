/*
 * Shows work experience entries in a RecyclerView, one recycleview_work_experience row each with a
 * time, company name and position name. The adapter keeps the list reference it is given.
 * updateData swaps that reference and asks for a full rebind. getItemCount treats a null list as
 * empty, so the adapter can start with null and receive data later.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.WorkExperienceBean;

import java.util.ArrayList;

public class WorkExperienceAdapter extends RecyclerView.Adapter<WorkExperienceAdapter.ViewHolder> {
    private ArrayList<WorkExperienceBean.ListEntity> mData;
    private Context mContext;

    public WorkExperienceAdapter(ArrayList<WorkExperienceBean.ListEntity> data, Context context) {
        this.mData = data;
        this.mContext = context;
    }


    //更新数据
    public void updateData(ArrayList<WorkExperienceBean.ListEntity> list){
        // The list is not copied, so later edits by the caller show up on the next bind, and
        // passing null empties the view.
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // but leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_work_experience, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position lies below getItemCount, which is 0 for a null list, so mData is non-null
        // whenever this runs.
        WorkExperienceBean.ListEntity listEntity = mData.get(position);
        String cname = listEntity.getCname();
        String pname = listEntity.getPname();
        String time = listEntity.getTime();

        holder.tv_recycleview_work_experience_time.setText(time);
        holder.tv_recycleview_work_experience_company.setText(cname);
        holder.tv_recycleview_work_experience_work.setText(pname);

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The three TextViews are found once when a holder is created, so onBindViewHolder only has to
     * set text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recycleview_work_experience_time;
        TextView tv_recycleview_work_experience_company;
        TextView tv_recycleview_work_experience_work;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_recycleview_work_experience_time = (TextView) itemView.findViewById(R.id.tv_recycleview_work_experience_time);
            tv_recycleview_work_experience_company = (TextView) itemView.findViewById(R.id.tv_recycleview_work_experience_company);
            tv_recycleview_work_experience_work = (TextView) itemView.findViewById(R.id.tv_recycleview_work_experience_work);
        }
    }
}
