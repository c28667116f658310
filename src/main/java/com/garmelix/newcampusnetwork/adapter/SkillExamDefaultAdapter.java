/*
 * Binds one MechanismEntity per row of listview_skillexam_default: a photo loaded with Glide, the
 * name, and the monthly sign-up count. It shares that layout with SkillExamRcAdapter but fills
 * only the photo, name and count views and sets no click handling.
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

public class SkillExamDefaultAdapter extends BaseCommAdapter<SkillExamBean.MechanismEntity> {
    public SkillExamDefaultAdapter(List<SkillExamBean.MechanismEntity> updateList, Context context) {
        super(updateList, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_skillexam_default;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        ImageView iv_lv_skillexam_shopname = (ImageView) holder.getItemView(R.id.iv_lv_skillexam_shopname);
        TextView tv_lv_skillexam_shopname = (TextView) holder.getItemView(R.id.tv_lv_skillexam_shopname);
        TextView tv_lv_skillexam_number = (TextView) holder.getItemView(R.id.tv_lv_skillexam_number);


        SkillExamBean.MechanismEntity mechanismEntity = getItem(position);

        // The three strings are shown as received, with no formatting.
        String shopphoto = mechanismEntity.getImgpath();
        String shopnumber = mechanismEntity.getMon_ment();
        String shopname = mechanismEntity.getName();


        Glide.with(SysApplication.context).load(shopphoto).into(iv_lv_skillexam_shopname);
        tv_lv_skillexam_shopname.setText(shopname);
        // Example: a mon_ment of "35" shows as "月报名人数  35", a label meaning monthly sign-ups
        // followed by two spaces.
        tv_lv_skillexam_number.setText("月报名人数" + "  " + shopnumber);


        List<SkillExamBean.MechanismEntity.SkillEntity> skill = mechanismEntity.getSkill();

    }

}
