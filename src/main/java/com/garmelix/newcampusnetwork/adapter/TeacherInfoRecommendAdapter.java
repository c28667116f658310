/*
 * Fills one row of the listview_easystudy_synthesis layout for each recommended class entry in a
 * BaseCommAdapter list. setUI fetches the row's child views through the ViewHolder id cache, loads
 * the head image and the flag image with Glide, then writes the title, start time, sign-up count
 * and star rating. getLayoutId names the row layout.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.TeacherRecomendInfoBean;

import java.util.List;

public class TeacherInfoRecommendAdapter extends BaseCommAdapter<TeacherRecomendInfoBean.ClassEntity> {
    public TeacherInfoRecommendAdapter(List<TeacherRecomendInfoBean.ClassEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        ImageView iv_lv_easy_synthesis_top = (ImageView) holder.getItemView(R.id.iv_lv_easy_synthesis_top);
        ImageView iv_lv_easy_synthesis_top_flag = (ImageView) holder.getItemView(R.id.iv_lv_easy_synthesis_top_flag);
        TextView tv_lv_easy_synthesis_title = (TextView) holder.getItemView(R.id.tv_lv_easy_synthesis_title);
        TextView tv_lv_easy_synthesis_time = (TextView) holder.getItemView(R.id.tv_lv_easy_synthesis_time);
        TextView tv_lv_easy_synthesis_count = (TextView) holder.getItemView(R.id.tv_lv_easy_synthesis_count);
        RatingBar rb = (RatingBar) holder.getItemView(R.id.rb);
        TeacherRecomendInfoBean.ClassEntity teacherRecomendInfoBean = getItem(position);
        // Glide is given the application context, so these loads follow the app's lifetime rather
        // than an activity's.
        Glide.with(SysApplication.context).load(teacherRecomendInfoBean.getHeadimg()).into(iv_lv_easy_synthesis_top);
        Glide.with(SysApplication.context).load(teacherRecomendInfoBean.getEtimg()).into(iv_lv_easy_synthesis_top_flag);
        tv_lv_easy_synthesis_title.setText(teacherRecomendInfoBean.getTitle());
        tv_lv_easy_synthesis_time.setText("开课时间"+teacherRecomendInfoBean.getStartime()
        );
        // The count is shown as it is with the suffix appended, e.g. "12" becomes "12已报名".
        tv_lv_easy_synthesis_count.setText(teacherRecomendInfoBean.getSigncount() + "已报名");
        // evaluate must be a whole-number string: "4" gives four stars, while "4.5", an empty
        // string or null makes Integer.parseInt throw.
        rb.setRating(Integer.parseInt(teacherRecomendInfoBean.getEvaluate()));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_easystudy_synthesis;
    }


}
