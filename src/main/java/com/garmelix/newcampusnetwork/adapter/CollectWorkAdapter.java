/*
 * Feeds a RecyclerView with favourited job entries, each row showing title, company, pay, city and
 * a time string. mData holds the caller's list by reference; updateData and notifyAdapter replace
 * or extend it and redraw all rows. getMyLiveList returns that same list, creating it when null.
 * setEditMode shows or hides a per-row checkbox reflecting each entry's isselected flag. Row taps
 * go to the OnItemClickListener, which has to be set before any tap.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.CollectWorkBean;

import java.util.ArrayList;
import java.util.List;

public class CollectWorkAdapter extends RecyclerView.Adapter<CollectWorkAdapter.ViewHolder>{

    private List<CollectWorkBean.ListEntity> mData ;
    private Context mContext;
    /**
     * Edit-mode value for plain viewing; any other value passed to setEditMode reveals the
     * checkboxes.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    private OnItemClickListener mOnItemClickListener;
    int mEditMode = MYLIVE_MODE_CHECK;

    public CollectWorkAdapter(ArrayList<CollectWorkBean.ListEntity> mDataBeen, Context context){
        this.mData  = mDataBeen;
        this.mContext = context;
    }


    /***
     * 刷新界面
     * @param mDataBeen
     */
    public void updateData(ArrayList<CollectWorkBean.ListEntity> mDataBeen){
        this.mData = mDataBeen;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_collect_work, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CollectWorkBean.ListEntity info = mData.get(position);

        // The checkbox image is set on every bind in edit mode because holders are recycled and
        // may still show another entry's selection.
        if(mEditMode==MYLIVE_MODE_CHECK){
            holder.mCheckBox.setVisibility(View.GONE);
        }else{
            holder.mCheckBox.setVisibility(View.VISIBLE);
            if(info.isIsselected()){
                holder.mCheckBox.setImageResource(R.mipmap.ic_checked);
            }else{
                holder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
            }
        }

        String title = info.getTitle();
        // The company line shows the entry's adress field, and the address line below shows its
        // city field.
        String company = info.getAdress();
        String money = info.getTreatment();
        String address = info.getCity();
        String time = info.getGetime();

        holder.tv_title.setText(title);
        holder.tv_commany.setText(company);
        holder.tv_money.setText(money);
        holder.tv_address.setText(address);
        holder.tv_time.setText(time);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the row is tapped, so the index matches the
                // row's place at that moment rather than when it was bound.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mData);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int pos, List<CollectWorkBean.ListEntity> mData);
    }

    /**
     * 进入编辑状态
     */
    public void setEditMode(int mode){
        this.mEditMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    /**
     * append false replaces mData with the given list, while append true adds its items into the
     * current list object. All rows are then redrawn.
     */
    public void notifyAdapter(List<CollectWorkBean.ListEntity> newDatas, boolean append){

        if(!append){
            this.mData = newDatas;
        }else{
            this.mData.addAll(newDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * 列表项的ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_commany;
        TextView tv_money;
        TextView tv_address;
        TextView tv_time;
        ImageView mCheckBox;


        public ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (ImageView)itemView.findViewById(R.id.check_box);
            tv_title = (TextView)itemView.findViewById(R.id.tv_rcv_collect_work_title);
            tv_commany = (TextView)itemView.findViewById(R.id.tv_rcv_collect_work_company);
            tv_money = (TextView)itemView.findViewById(R.id.tv_rcv_collect_work_money);
            tv_address = (TextView)itemView.findViewById(R.id.tv_rcv_collect_work_address);
            tv_time = (TextView)itemView.findViewById(R.id.tv_rcv_collect_work_time);
        }


    }

    /**
     * 获取当前列表数据，为空时先创建
     */
    public List<CollectWorkBean.ListEntity> getMyLiveList(){
        if(mData==null){
            mData = new ArrayList<>();
        }
        return mData;
    }

}
