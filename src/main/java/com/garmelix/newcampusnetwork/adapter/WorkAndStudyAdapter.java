/*
 * Binds part-time job entries to listview_new_home_partjob rows in a BaseCommAdapter list. setUI
 * looks up the row's views through the ViewHolder id cache and writes the title, address, sign-up
 * deadline, pay amount and pay type. It then loads the job image with Glide and makes the
 * background label visible. getLayoutId names the row layout.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.PartJobBean;

import java.util.List;

public class WorkAndStudyAdapter extends BaseCommAdapter<PartJobBean.ListEntity> {
    public WorkAndStudyAdapter(List<PartJobBean.ListEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        ImageView iv_lv_new_home_partjob = (ImageView) holder.getItemView(R.id.iv_lv_new_home_partjob);
        TextView tv_lv_new_home_partjob_title =(TextView) holder.getItemView(R.id.tv_lv_new_home_partjob_title);
        TextView tv_lv_new_home_partjob_address =(TextView) holder.getItemView(R.id.tv_lv_new_home_partjob_address);
        TextView tv_lv_new_home_partjob_starttime =(TextView) holder.getItemView(R.id.tv_lv_new_home_partjob_starttime);
        TextView tv_lv_new_home_partjob_endtime =(TextView) holder.getItemView(R.id.tv_lv_new_home_partjob_endtime);
        TextView tv_lv_new_home_partjob_money =(TextView) holder.getItemView(R.id.tv_lv_new_home_partjob_money);
        TextView tv_lv_new_home_partjob_money_type =(TextView) holder.getItemView(R.id.tv_lv_new_home_partjob_money_type);
        TextView tv_lv_new_home_bg =(TextView) holder.getItemView(R.id.tv_lv_new_home_bg);
        // There is no null check: a null entry makes the first setText call below throw a
        // NullPointerException.
        PartJobBean.ListEntity partJobBean = getItem(position);
        tv_lv_new_home_partjob_title.setText(partJobBean.getTitle());
        tv_lv_new_home_partjob_address.setText(partJobBean.getAdress());
        // The deadline text is prefixed with its label and a space, e.g. 报名截止: followed by the raw
        // endtime string.
        tv_lv_new_home_partjob_endtime.setText("报名截止: "+partJobBean.getEndtime());
        tv_lv_new_home_partjob_money.setText(partJobBean.getSetm());
        tv_lv_new_home_partjob_money_type.setText(partJobBean.getSetmtype());
        String imageUrl = partJobBean.getImg();
        // The image is loaded with the application context, so the request is not tied to the
        // hosting activity.
        Glide.with(SysApplication.context).load(imageUrl).into(iv_lv_new_home_partjob);
        // The label is set to VISIBLE on every bind, whatever the entry holds.
        tv_lv_new_home_bg.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_new_home_partjob;
    }
}
