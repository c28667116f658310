/*
 * Fills one grid cell per skill entry of an institution. It loads the entry's image with Glide
 * through the application context and shows its p_pri text. CollectOriganAdapter builds a fresh
 * instance of this adapter for each row's grid.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.CollectOriganBean;

import java.util.List;

public class CollectOriganCourseGwAdapter extends BaseCommAdapter<CollectOriganBean.ListEntity.SkillEntity> {
    public CollectOriganCourseGwAdapter(List<CollectOriganBean.ListEntity.SkillEntity> mlist, Context context) {
        super(mlist, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_skill_exam;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {

        CollectOriganBean.ListEntity.SkillEntity type = getItem(pos);
        ImageView imageView_gw =(ImageView) holder.getItemView(R.id.iv_gw_skill_exam);
        TextView textView =(TextView) holder.getItemView(R.id.tv_gw_skill_exam);
        String url =  type.getImgpath();
        Glide.with(SysApplication.context).load(url).into(imageView_gw);

        // The p_pri value goes straight into the text view, with no label or formatting added.
        textView.setText(type.getP_pri());
    }
}
