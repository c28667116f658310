/*
 * Binds one course record per list row into the listview_love_course layout: the cover image loads
 * from the record's image path, and its name, school, teacher, source and price fill the text
 * views. The list and context go to BaseCommAdapter, whose getItem supplies the record for each
 * position.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.NewHomeBean;

import java.util.List;

public class NewHomeDownCourseAdapter extends BaseCommAdapter<NewHomeBean.HotcourseEntity> {


    public NewHomeDownCourseAdapter(List<NewHomeBean.HotcourseEntity> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_love_course;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        // Read once per call so that every field below comes from the same record at pos.
        NewHomeBean.HotcourseEntity data = getItem(pos);
        ImageView iv_photo = holder.getItemView(R.id.iv_lv_love_course_photo);
        TextView tv_coursename = holder.getItemView(R.id.tv_lv_love_course_name);
        TextView tv_courseprice = holder.getItemView(R.id.tv_lv_love_course_price);
        TextView tv_courseuniversity = holder.getItemView(R.id.tv_lv_love_course_school);
        TextView tv_courseteacher = holder.getItemView(R.id.tv_lv_love_course_teacher);
        TextView tv_coursefrom = holder.getItemView(R.id.tv_lv_love_course_from);
        Glide.with(SysApplication.context).load(data.getImgpath()).into(iv_photo);
        tv_coursename.setText(data.getName());
        tv_courseuniversity.setText("课程大学: " +  data.getSch());
        tv_courseteacher.setText("课程老师: " + data.getTeacher());
        tv_coursefrom.setText("课程来源: " + data.getFrom());
        // The price gets a Chinese label in front and the yuan unit after it, so a price of 99
        // shows as "课程价格: 99元".
        tv_courseprice.setText("课程价格: " + data.getPrice() + "元");
    }
}
