/*
 * Builds the same image-and-text rows as SkillAdapter from the gw_skill_exam layout, but on top of
 * BaseCommAdapter, which handles inflation and view lookup. SkillExamRcAdapter creates one of
 * these per bound row to fill that row's course grid.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.SkillExamBean;

import java.util.List;

public class SkillExamCourseGwAdapter extends BaseCommAdapter<SkillExamBean.MechanismEntity.SkillEntity> {
    public SkillExamCourseGwAdapter(List<SkillExamBean.MechanismEntity.SkillEntity> updateList, Context context) {
        super(updateList, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_skill_exam;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        SkillExamBean.MechanismEntity.SkillEntity skill = getItem(position);
        ImageView iv_gw_skill_exam = (ImageView) holder.getItemView(R.id.iv_gw_skill_exam);
        TextView tv_gw_skill_exam = (TextView) holder.getItemView(R.id.tv_gw_skill_exam);

        String imgpath = skill.getImgpath();
        // Glide gets the application-wide context from SysApplication, not the context handed to
        // setUI.
        Glide.with(SysApplication.context).load(imgpath).into(iv_gw_skill_exam);
        tv_gw_skill_exam.setText(skill.getP_pri());
    }
}
