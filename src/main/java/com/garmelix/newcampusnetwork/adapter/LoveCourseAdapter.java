/*
 * Shows one course per row: logo, name, school and teacher from the entry, each with a label in
 * front. It relies on the shared base adapter for item lookup, the view holder and the layout, and
 * fills the views in setUI. The logo loads asynchronously through Glide.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.LoveCourseBean;

import java.util.List;

public class LoveCourseAdapter extends BaseCommAdapter<LoveCourseBean.ModelEntity.CurPageDataEntity> {
    public LoveCourseAdapter(List<LoveCourseBean.ModelEntity.CurPageDataEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        LoveCourseBean.ModelEntity.CurPageDataEntity item = getItem(position);
        ImageView  photo = (ImageView) holder.getItemView(R.id.iv_lv_love_course_photo);
        TextView name = (TextView) holder.getItemView(R.id.tv_lv_love_course_name);
        TextView school = (TextView) holder.getItemView(R.id.tv_lv_love_course_school);
        TextView teacher = (TextView) holder.getItemView(R.id.tv_lv_love_course_teacher);
        TextView  from = (TextView) holder.getItemView(R.id.tv_lv_love_course_from);
        // Loaded with the application context, so the image request is not tied to one screen's
        // lifetime.
        Glide.with(SysApplication.context).load(item.getCourseLogo()).into(photo);
        // Each text gets a fixed label before the value, so a course name "Math" shows as "课程名:
        // Math".
        name.setText("课程名: "+item.getCourseName());
        school.setText("课程大学: "+item.getCourseSchool());
        teacher.setText("课程老师: "+item.getCourseTeacher());
        // The source line is a fixed string and is not read from the entry, so every row names the
        // same source.
        from.setText("课程来源: 爱课程");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_love_course;
    }
}
