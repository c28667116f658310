/*
 * Shows one course per row with image, name, price, school, teacher and source, each read from the
 * entry. It reuses the course row layout and relies on the shared base adapter for item lookup and
 * the view holder. The image loads asynchronously through Glide.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.NewEasyStudyBean;

import java.util.List;

public class NewEasyStudySynthesisAdapter extends BaseCommAdapter<NewEasyStudyBean.KcarrEntity> {
    public NewEasyStudySynthesisAdapter(List<NewEasyStudyBean.KcarrEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        NewEasyStudyBean.KcarrEntity item = getItem(position);
        ImageView photo = (ImageView) holder.getItemView(R.id.iv_lv_love_course_photo);
        TextView name = (TextView) holder.getItemView(R.id.tv_lv_love_course_name);
        TextView price = (TextView) holder.getItemView(R.id.tv_lv_love_course_price);
        TextView school = (TextView) holder.getItemView(R.id.tv_lv_love_course_school);
        TextView teacher = (TextView) holder.getItemView(R.id.tv_lv_love_course_teacher);
        TextView  from = (TextView) holder.getItemView(R.id.tv_lv_love_course_from);
        // The application context is used for Glide, so the request is not bound to the lifetime
        // of the screen that holds the list.
        Glide.with(SysApplication.context).load(item.getImgpath()).into(photo);
        // Only the name is shown bare, while the other texts get a label in front.
        name.setText(item.getName());
        school.setText("课程大学: "+item.getSch());
        teacher.setText("课程老师: "+item.getTeacher());
        from.setText("课程来源: "+item.getFrom());
        // The price gets a label before it and a currency unit after it, so 30 shows as "课程价格:
        // 30元".
        price.setText("课程价格: "+item.getPrice()+"元");
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with the other course list, which also has a price view that the other
        // course list never sets.
        return R.layout.listview_love_course;
    }
}
