/*
 * Fills teacher recommendation rows for the BaseCommAdapter list pattern. setUI finds each row's
 * views through the holder, loads the head image as a circle with Glide and writes the name, job
 * name, teacher id and course text. getLayoutId supplies the row layout.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.TeacherRecommendListBean;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;

import java.util.List;

public class TeacherCollegeAdapter extends BaseCommAdapter<TeacherRecommendListBean.DataEntity>  {
    public TeacherCollegeAdapter(List<TeacherRecommendListBean.DataEntity> list, Context mContext) {
        super(list,mContext);

    }

    @Override
    protected void setUI(ViewHolder viewHolder, int position, Context mContext) {

        TeacherRecommendListBean.DataEntity item = getItem(position);
        ImageView header = viewHolder.getItemView(R.id.iv_lv_teacher_college_head);
        TextView name = viewHolder.getItemView(R.id.tv_lv_teacher_college_name);
        TextView honor = viewHolder.getItemView(R.id.tv_lv_teacher_college_honor);
        TextView id = viewHolder.getItemView(R.id.tv_lv_teacher_college_id);
        TextView course = viewHolder.getItemView(R.id.tv_lv_teacher_college_course);
        // Glide gets the application context, so the image load follows the application's
        // lifecycle rather than the screen's.
        Glide.with(SysApplication.context).load(item.getHeadimg()) // 加载图片
                .transform(new GlideCircleTransform(SysApplication.context)
                ).into(header);
        name.setText(item.getName());
        honor.setText(item.getJobname());
        // The teacher id and course labels are built from fixed prefix text followed by the raw
        // values.
        id.setText("名师ID:"+item.getTeacid());
        course.setText("参与课程: "+ item.getClassX());


    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_teacher_college;
    }
}
