/*
 * Fills rows of course entries for a BaseCommAdapter list. getLayoutId names the row layout, and
 * setUI writes one entry's images, title, start time, sign-up count and star rating into the views
 * looked up on the holder.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.EasyStudyBean;

import java.util.List;

public class CollectCourseListAdapter extends BaseCommAdapter<EasyStudyBean.SupTypeEntity> {
    public CollectCourseListAdapter(List<EasyStudyBean.SupTypeEntity> mlist, Context context) {
        super(mlist, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_easystudy_synthesis;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        ImageView iv_easystudy_top = (ImageView) holder.getItemView(R.id.iv_lv_easy_synthesis_top);
        ImageView iv_easystudy_top_flag = (ImageView) holder.getItemView(R.id.iv_lv_easy_synthesis_top_flag);
        TextView tv_easystudy_title = (TextView) holder.getItemView(R.id.tv_lv_easy_synthesis_title);
        TextView tv_easystudy_time = (TextView) holder.getItemView(R.id.tv_lv_easy_synthesis_time);
        TextView tv_easystudy_count = (TextView) holder.getItemView(R.id.tv_lv_easy_synthesis_count);
        RatingBar rb_easystudy =(RatingBar)holder.getItemView(R.id.rb);

        // Images load through the application context held by SysApplication, not the context
        // passed to setUI.
        EasyStudyBean.SupTypeEntity type = getItem(pos);
        Glide.with(SysApplication.context).load(type.getHeadimg()).into(iv_easystudy_top);
        Glide.with(SysApplication.context).load(type.getEtimg()).into(iv_easystudy_top_flag);
        tv_easystudy_title.setText(type.getTitle());
        tv_easystudy_time.setText("开课时间"+type.getStartime());
        tv_easystudy_count.setText(type.getSigncount()+"已报名");
        // The star rating is the evaluate string parsed as an integer, e.g. "3" gives
        // setRating(3); a string that is not a plain integer makes parseInt throw.
        int star = Integer.parseInt(type.getEvaluate());
        rb_easystudy.setRating(star);
    }
}
