/*
 * Drives a RecyclerView of orders. onCreateViewHolder inflates recycleview_order_manager and
 * caches its views in a ViewHolder. onBindViewHolder writes one entry's type, order number, title,
 * time, price and image into those cached views, and getItemCount sets how many rows exist. The
 * adapter keeps a reference to the caller's list rather than a copy, and updateData swaps that
 * reference and redraws.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.OrderManagerBean;

import java.util.ArrayList;

public class OrderManagerAdapter extends RecyclerView.Adapter<OrderManagerAdapter.ViewHolder> {


    /**
     * Held by reference, so later edits to the caller's list show up on the next rebind. It may be
     * null, which gives zero rows.
     */
    private ArrayList<OrderManagerBean.ListEntity> mData;
    private Context mContext;

    public OrderManagerAdapter(ArrayList<OrderManagerBean.ListEntity> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list and then calls notifyDataSetChanged, which makes RecyclerView rebind
     * every visible row. Without that call the old rows would stay on screen.
     */
    public void updateData(ArrayList<OrderManagerBean.ListEntity> mList) {
        mData = mList;
        notifyDataSetChanged();
    }


    /**
     * 创建viewholder实例
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take its layout params from the RecyclerView
        // without adding it to the parent, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_order_manager, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 数据绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so this lookup stays inside the
        // list.
        OrderManagerBean.ListEntity data = mData.get(position);
        holder.tv_rcv_order_manager_type.setText(data.getType());
        holder.tv_rcv_order_manager_num.setText(data.getOrdernum());
        holder.tv_rcv_order_manager_title.setText(data.getTitle());
        holder.tv_rcv_order_manager_time.setText(data.getTime());
        holder.tv_rcv_order_manager_money.setText(data.getPrice());
        Glide.with(SysApplication.context).load(data.getImgpath()).into(holder.iv_rcv_order_manager_photo);
    }

    /**
     * 返回项的个数
     */
    @Override
    public int getItemCount() {
        // Returning 0 for a null list lets the adapter exist before any data has arrived.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rcv_order_manager_type;
        TextView tv_rcv_order_manager_num;
        TextView tv_rcv_order_manager_title;
        TextView tv_rcv_order_manager_time;
        TextView tv_rcv_order_manager_money;
        ImageView iv_rcv_order_manager_photo;

        /**
         * Each findViewById runs once per inflated row, and every later bind reuses the stored
         * views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_rcv_order_manager_type = (TextView) itemView.findViewById(R.id.tv_rcv_order_manager_type);
            tv_rcv_order_manager_num = (TextView) itemView.findViewById(R.id.tv_rcv_order_manager_num);
            tv_rcv_order_manager_title = (TextView) itemView.findViewById(R.id.tv_rcv_order_manager_title);
            tv_rcv_order_manager_time = (TextView) itemView.findViewById(R.id.tv_rcv_order_manager_time);
            tv_rcv_order_manager_money = (TextView) itemView.findViewById(R.id.tv_rcv_order_manager_money);
            iv_rcv_order_manager_photo = (ImageView) itemView.findViewById(R.id.iv_rcv_order_manager_photo);
        }
    }
}
