/*
 * RecyclerView adapter over MechanismEntity items. Each row shows a photo, name and monthly
 * sign-up count, and opens the item's url in WebviewActivity when tapped. Each row also holds a
 * display-only grid of the item's skills, filled by a new SkillExamCourseGwAdapter.
 * onCreateViewHolder inflates a row whose ViewHolder looks up its views once; onBindViewHolder
 * fills them for a position; updateData swaps the whole list and redraws.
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
import com.garmelix.newcampusnetwork.bean.SkillExamBean;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;

import java.util.ArrayList;
import java.util.List;

public class SkillExamRcAdapter extends RecyclerView.Adapter<SkillExamRcAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports no rows.
     */
    private ArrayList<SkillExamBean.MechanismEntity> mData;//数据集合
    private Context mContext;
    private ArrayList<SkillExamBean.MechanismEntity.SkillEntity> mList = new ArrayList<>();

    public SkillExamRcAdapter(ArrayList<SkillExamBean.MechanismEntity> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * 创建ViewHolder,相当于getView（）里面if语句块的代码，
     * 将Inflate加载子项布局的实例，
     * 将ViewHolder的实例返回
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot false gives the row the RecyclerView's layout params without adding it;
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listview_skillexam_default, viewGroup, false);
        //传入子项布局,创建 ViewHolder 的实例
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 为viewholder中的控件赋值，
     * 相当于 getView（）里面最后有关position的代码
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_shopname.setText(mData.get(position).getName());
        // Unlike SkillExamDefaultAdapter's label, this one uses a colon and no spaces, e.g.
        // "月报名人数:35".
        holder.tv_shopnumber.setText("月报名人数:" + mData.get(position).getMon_ment());
        // Final so the click listener can capture it; each bind captures the url of the item now
        // in the row.
        final String url = mData.get(position).getUrl();
        String imgpath = mData.get(position).getImgpath();


        Glide.with(SysApplication.context).load(imgpath).into(holder.iv_shopphoto);
        holder.ll_lv_skillexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebviewActivity.class);
                // The url is passed under the extra key "URL".
                intent.putExtra("URL", url);
                mContext.startActivity(intent);
            }
        });

        List<SkillExamBean.MechanismEntity.SkillEntity> skill = mData.get(position).getSkill();


        // A fresh grid adapter is built on every bind from this item's skill list.
        SkillExamCourseGwAdapter skillExamCourseGwAdapter = new SkillExamCourseGwAdapter(skill, mContext);

        holder.gw.setAdapter(skillExamCourseGwAdapter);
        // Made non-clickable and disabled, the grid only displays the courses.
        holder.gw.setClickable(false);//点击无反应
        holder.gw.setEnabled(false);
    }

    /**
     * 决定元素的个数，相当于getCount()
     */
    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_shopphoto;
        TextView tv_shopname;
        TextView tv_shopnumber;
        MyGradView gw;
        LinearLayout ll_lv_skillexam;


        public ViewHolder(View view) {
            super(view);

            iv_shopphoto = (ImageView) view.findViewById(R.id.iv_lv_skillexam_shopname);
            tv_shopname = (TextView) view.findViewById(R.id.tv_lv_skillexam_shopname);
            tv_shopnumber = (TextView) view.findViewById(R.id.tv_lv_skillexam_number);
            gw = (MyGradView) view.findViewById(R.id.gw_lv_skillexam_course);
            ll_lv_skillexam = (LinearLayout) view.findViewById(R.id.ll_lv_skillexam);
        }
    }

    /**
     * Replaces the list reference rather than its contents and redraws every row; passing null
     * empties the view.
     */
    public void updateData(ArrayList<SkillExamBean.MechanismEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }
}
