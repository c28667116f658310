/*
 * RecyclerView version of the lost and found notice list: each row shows a labelled, colored
 * title, the content and the creation time of one entry. The type fixed at construction picks the
 * label and color, and setList swaps the data and refreshes. getList returns the list currently
 * bound.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.LostAndFoundBean;

import java.util.List;

public class MylsListAdapter extends RecyclerView.Adapter<MylsListAdapter.ViewHolder> {
    private List<LostAndFoundBean.DataListEntity> mList;
    private Context mContext;
    /**
     * 0 selects the lost-item label and orange; 1 selects the found-item label and a blue that
     * differs from the ListView version's.
     */
    private int mType;

    public MylsListAdapter(Context context, List<LostAndFoundBean.DataListEntity> list, int type) {
        this.mList = list;
        this.mContext = context;
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_lost, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        /**
         * 寻物启事:橙色
         *失物招领：蓝色
         */
        if (mType == 0) {
            holder.tvTitle.setBackgroundColor(Color.parseColor("#FFA500"));
            holder.tvTitle.setText("寻物启事:" + mList.get(position).getTitle());
        } else if (mType == 1) {
            holder.tvTitle.setBackgroundColor(Color.parseColor("#2670D2"));
            holder.tvTitle.setText("失物招领:" + mList.get(position).getTitle());
        }
        // Content and time are set on every bind, whatever the type, so a recycled holder never
        // shows an earlier row's values.
        holder.content.setText(mList.get(position).getContent());
        holder.time.setText(mList.get(position).getCreateTime());
    }

    /**
     * Returns the live reference rather than a copy, so changes made by callers show up after the
     * next refresh.
     */
    public List<LostAndFoundBean.DataListEntity> getList() {
        return mList;
    }

    /**
     * Replaces the list and rebinds all rows, so an empty or null list leaves the view showing no
     * rows.
     */
    public void setList(List<LostAndFoundBean.DataListEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView content;
        TextView time;

        /**
         * The three views are looked up once per holder, and each bind only sets their values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_lv_lost_title);
            content = (TextView) itemView.findViewById(R.id.tv_lv_lost_content);
            time = (TextView) itemView.findViewById(R.id.tv_lv_lost_time);
        }
    }
}
