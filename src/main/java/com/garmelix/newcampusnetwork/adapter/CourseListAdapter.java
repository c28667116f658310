/*
 * Fills a list row for each course module by loading its image with Glide through the application
 * context and showing its name; getLayoutId names the row layout used for these rows.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.CourseListBean;

import java.util.List;

public class CourseListAdapter extends BaseCommAdapter<CourseListBean.CModularEntity> {
    public CourseListAdapter(List<CourseListBean.CModularEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {

        // getItem supplies the entry for the position handed to setUI, and its image URL and name
        // fill the two views.
        CourseListBean.CModularEntity type = getItem(position);
        ImageView imageView =(ImageView)holder.getItemView(R.id.iv_lv_course_list);
        TextView textview =(TextView)holder.getItemView(R.id.tv_lv_course_list);
        Glide.with(SysApplication.context).load(type.getImgurl()).into(imageView);
        textview.setText(type.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_course_list;
    }
}
