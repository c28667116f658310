/*
 * Feeds a RecyclerView with favourited course entries, each row showing title, teacher, sign-up
 * count, price, two Glide-loaded images and a rating parsed from a string. The adapter keeps the
 * caller's list by reference in mData. updateData and notifyAdapter swap or extend that list and
 * redraw every row, while getMyLiveList hands out the same live list. setEditMode toggles a
 * per-row selection checkbox that follows each entry's isselected flag. Row taps go to
 * OnItemClickListener, which must be registered before the first tap.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.CollectCourseBean;

import java.util.ArrayList;
import java.util.List;

public class CollectCourseAdapter extends RecyclerView.Adapter<CollectCourseAdapter.ViewHolder>{

    /**
     * Held by reference, not copied, so changes made by the caller or through getMyLiveList show
     * on the next notify; may be null, which getItemCount reports as zero rows.
     */
    private List<CollectCourseBean.ListEntity> mData ;
    private Context mContext;
    /**
     * Edit-mode value for plain viewing; any other int passed to setEditMode shows the checkboxes.
     */
    private static final int MYLIVE_MODE_CHECK = 0;

    private OnItemClickListener mOnItemClickListener;
    int mEditMode = MYLIVE_MODE_CHECK;

    public CollectCourseAdapter(ArrayList<CollectCourseBean.ListEntity> arrayList, Context context){
        this.mData  = arrayList;
        this.mContext = context;
    }


    /***
     * 刷新界面
     * @param mDataBeen
     */
    public void updateData(ArrayList<CollectCourseBean.ListEntity> mDataBeen){
        this.mData = mDataBeen;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_collect_course, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CollectCourseBean.ListEntity info = mData.get(position);

        // In view mode the checkbox is GONE so it takes no space. In edit mode its image is set on
        // every bind because a recycled holder may still show another entry's state.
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

        if(info!=null) {
            String title = info.getTitle();
            String startime = info.getStartime();
            String signcount = info.getSigncount();
            String evaluate  = info.getEvaluate();
            String price =info.getPrice();
            // The rating is the evaluate string read as a whole number, e.g. "4" gives
            // setRating(4); parseInt needs a plain decimal integer here.
            int evt = Integer.parseInt(evaluate);
            String flagImageUrl = info.getEtimg();
            String imageUrl = info.getHeadimg();
            String teacher = info.getTeacher();

            holder.tv_rcv_collect_course_title.setText(title);
            holder.tv_rcv_collect_course_teachher.setText("讲师:  "+teacher);
            holder.tv_rcv_collect_course_count.setText(signcount+"已报名");
            holder.tv_rcv_collect_course_money.setText("优惠价 " +price);
            // Both images load through the application context kept by SysApplication rather than
            // mContext.
            Glide.with(SysApplication.context).load(imageUrl).into(holder.iv_rcv_collect_course_top);
            Glide.with(SysApplication.context).load(flagImageUrl).into(holder.iv_rcv_collect_course_top_flag);

            holder.rb_rcv_collect_course.setRating(evt);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bound position, so
                // the index matches the row's current place even after items shift. The whole list
                // is passed along as well.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), mData);
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int pos, List<CollectCourseBean.ListEntity> mData);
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
     * With append false the given list replaces mData outright. With append true its items are
     * added into the list object last handed in, so that caller-owned list grows too. Either way
     * every row is redrawn.
     */
    public void notifyAdapter(List<CollectCourseBean.ListEntity> newDatas, boolean append){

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
        ImageView iv_rcv_collect_course_top;
        ImageView iv_rcv_collect_course_top_flag;
        TextView tv_rcv_collect_course_title;
        TextView tv_rcv_collect_course_teachher;
        TextView tv_rcv_collect_course_count;
        TextView tv_rcv_collect_course_money;
        RatingBar rb_rcv_collect_course;
        ImageView mCheckBox;


        public ViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (ImageView)itemView.findViewById(R.id.check_box_rcv_collect_course);
            iv_rcv_collect_course_top = (ImageView)itemView.findViewById(R.id.iv_rcv_collect_course_top);
            iv_rcv_collect_course_top_flag = (ImageView) itemView.findViewById(R.id.iv_rcv_collect_course_top_flag);
            tv_rcv_collect_course_title = (TextView)itemView.findViewById(R.id.tv_rcv_collect_course_title);
            tv_rcv_collect_course_teachher = (TextView)itemView.findViewById(R.id.tv_rcv_collect_course_teacher);
            tv_rcv_collect_course_count = (TextView)itemView.findViewById(R.id.tv_rcv_collect_course_count);
            tv_rcv_collect_course_money = (TextView)itemView.findViewById(R.id.tv_rcv_collect_course_money);
            rb_rcv_collect_course = (RatingBar)itemView.findViewById(R.id.rb_rcv_collect_course);
        }


    }

    /**
     * 获取当前列表数据，为空时先创建
     */
    public List<CollectCourseBean.ListEntity> getMyLiveList(){
        if(mData==null){
            mData = new ArrayList<>();
        }
        return mData;
    }

}
