/*
 * Lists lost-item and found-item notices, choosing the title's label and color from the type given
 * at construction. getView inflates a row once, caches its three TextViews in a ViewHolder stored
 * as the tag, and then fills title, content and creation time from the entry at the position. One
 * adapter instance shows one kind only, since the type is fixed for its lifetime.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.LostAndFoundBean;

import java.util.ArrayList;

/**
 * 失物招领和寻物启事适配器
 */

public class LostSomeThingAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LostAndFoundBean.DataListEntity> mList;
    /**
     * Set once by the constructor; 0 selects the lost-item label and 1 the found-item label.
     */
    private int mType;

    public LostSomeThingAdapter(Context context, ArrayList<LostAndFoundBean.DataListEntity> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Without a view to reuse, the row layout is inflated and its three text views are looked
        // up and cached in the holder tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listview_lost, null);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_lv_lost_title);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_lv_lost_content);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_lv_lost_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        /**
         * 寻物启事:橙色
         *失物招领：蓝色
         */
        if (mType == 0) {
            holder.tv_title.setBackgroundColor(Color.parseColor("#FFA500"));
            holder.tv_title.setText("寻物启事:" + mList.get(position).getTitle());
        } else if (mType == 1) {
            holder.tv_title.setBackgroundColor(Color.parseColor("#0FAAFC"));
            holder.tv_title.setText("失物招领:" + mList.get(position).getTitle());
        }
        // Content and time are set for every type, so they always match the current position even
        // on a reused row.
        holder.tv_content.setText(mList.get(position).getContent());
        holder.tv_time.setText(mList.get(position).getCreateTime());
        return view;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
    }
}
