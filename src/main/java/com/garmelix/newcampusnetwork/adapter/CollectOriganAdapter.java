/*
 * Feeds a RecyclerView with favourited institutions, each row showing name, monthly sign-up count,
 * a photo and a nested grid of that institution's skill entries. mData is held by reference;
 * updateData and notifyAdapter replace or extend it and redraw every row, while getMyLiveList
 * returns the same live list. setEditMode shows or hides a per-row selection checkbox driven by
 * each entry's isselected flag. A tap on the inner layout opens WebviewActivity with a fixed page
 * address. A tap on the row itself goes to the registered OnItemClickListener with the current
 * position and the whole list.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.CollectOriganBean;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;

import java.util.ArrayList;
import java.util.List;

public class CollectOriganAdapter extends RecyclerView.Adapter<CollectOriganAdapter.ViewHolder>{

    private ArrayList<CollectOriganBean.ListEntity.SkillEntity> mList= new ArrayList<>();
    private ArrayList<CollectOriganBean.ListEntity> mData ;
    private Context mContext;
    /**
     * Edit-mode value for plain viewing; any other value passed to setEditMode shows the
     * checkboxes.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    private OnItemClickListener mOnItemClickListener;
    int mEditMode = MYLIVE_MODE_CHECK;

    public CollectOriganAdapter(ArrayList<CollectOriganBean.ListEntity> mDataBeen, Context context){
        this.mData  = mDataBeen;
        this.mContext = context;
    }


    /***
     * 刷新界面
     * @param mDataBeen
     */
    public void updateData(ArrayList<CollectOriganBean.ListEntity> mDataBeen){
        this.mData = mDataBeen;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_collect_origan, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CollectOriganBean.ListEntity info = mData.get(position);


        // In edit mode the checkbox image is set on every bind because a recycled holder may still
        // show another entry's state.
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


        holder.tv_shopname.setText(mData.get(position).getName());
        holder.tv_shopnumber.setText("月报名人数:" + mData.get(position).getMon_ment());
        Glide.with(SysApplication.context).load(mData.get(position).getImgpath()).into(holder.iv_shopphoto);

        // The inner layout gets its own listener, separate from the row listener below; the page
        // address reaches WebviewActivity under the extra key "URL".
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("URL","http://www.school.example/greenSchool/webApp/skillTest/instituInfo.html");
                mContext.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects any shifts since binding.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mData);
            }
        });

       // A new grid adapter is built on each bind from this entry's skill list, so a recycled row
       // never keeps the previous entry's skills. The grid's clickable and enabled flags are then
       // switched off.
       List<CollectOriganBean.ListEntity.SkillEntity> gwlist = mData.get(position).getSkill();
        CollectOriganCourseGwAdapter adapter = new CollectOriganCourseGwAdapter(gwlist,mContext);
        holder.gw.setAdapter(adapter);
        holder.gw.setClickable(false);
        holder.gw.setEnabled(false);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int pos, ArrayList<CollectOriganBean.ListEntity> mData);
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
     * append false swaps in the given list, while append true adds its items to the current mData
     * object, which is the list last handed in. Every row is redrawn afterwards.
     */
    public void notifyAdapter(ArrayList<CollectOriganBean.ListEntity> newDatas, boolean append){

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
        ImageView iv_shopphoto;
        TextView tv_shopname;
        TextView tv_shopnumber;
        MyGradView gw;
        LinearLayout ll;
        ImageView mCheckBox;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_shopphoto  = (ImageView)itemView.findViewById(R.id.iv_rcv_collect_origan_shopname);
            tv_shopname = (TextView)itemView.findViewById(R.id.tv_rcv_collect_origan_shopname);
            tv_shopnumber = (TextView)itemView.findViewById(R.id.tv_rcv_collect_origan_number);
            gw = (MyGradView)itemView.findViewById(R.id.gw_rcv_collect_origan_course);
            ll = (LinearLayout)itemView.findViewById(R.id.ll_rcv_collect_origan);
            mCheckBox = (ImageView)itemView.findViewById(R.id.check_box_rcv_collect_origan);
        }


    }

    /**
     * 获取当前列表数据，为空时先创建
     */
    public ArrayList<CollectOriganBean.ListEntity> getMyLiveList(){
        if(mData==null){
            mData = new ArrayList<>();
        }
        return mData;
    }

}
