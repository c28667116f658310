/*
 * Binds job-hunting entries whose display mode is carried by each entry. setUI reads a HuntEntity
 * and, by its vistype, fills and shows one of three containers in the same row layout: a text
 * block with title, pay, type and places; a single full image; or an image with title, author,
 * time and read count. The other two containers are hidden.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.JobRecruitmentBean;

import java.util.List;

/**
 * 项目名称  newcampusnetwork
 * 文件名    JobRecruitmentAdapter
 * 描述      求职招聘的适配器
 */

public class JobRecruitmentAdapter extends BaseCommAdapter<JobRecruitmentBean.HuntEntity>{
    public JobRecruitmentAdapter(List<JobRecruitmentBean.HuntEntity> data, Context context) {
        super(data, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        // This image view and iv_lv_job_recruitment_image below are fetched with the same id, so
        // both names refer to one view. The image mode therefore loads into the view it makes
        // visible.
        ImageView iv_lv_job_recruitment_imageview = (ImageView) holder.getItemView(R.id.iv_lv_job_recruitment_imageview);
        LinearLayout ll_lv_job_recruitment = (LinearLayout) holder.getItemView(R.id.ll_lv_job_recruitment);
        RelativeLayout rl_lv_job_recruitment = (RelativeLayout) holder.getItemView(R.id.rl_lv_job_recruitment);
        TextView tv_lv_jobreruitment_job_title = (TextView) holder.getItemView(R.id.tv_lv_jobreruitment_job_title);
        TextView tv_lv_jobreruitment_job_money = (TextView) holder.getItemView(R.id.tv_lv_jobreruitment_job_money);
        TextView tv_lv_jobreruitment_job_type = (TextView) holder.getItemView(R.id.tv_lv_jobreruitment_job_type);
        TextView tv_lv_jobreruitment_job_company = (TextView) holder.getItemView(R.id.tv_lv_jobreruitment_job_company);
        TextView tv_lv_jobreruitment_job_address = (TextView) holder.getItemView(R.id.tv_lv_jobreruitment_job_address);

        ImageView iv_lv_job_recruitment_image = (ImageView) holder.getItemView(R.id.iv_lv_job_recruitment_imageview);

        ImageView iv_lv_job_recruitment_text_image = (ImageView) holder.getItemView(R.id.iv_lv_job_recruitment_text_image);
        TextView tv_lv_job_recruitment_text_title = (TextView) holder.getItemView(R.id.tv_lv_job_recruitment_text_title);
        TextView tv_lv_job_recruitment_text_author = (TextView) holder.getItemView(R.id.tv_lv_job_recruitment_text_author);
        TextView tv_lv_job_recruitment_text_time = (TextView) holder.getItemView(R.id.tv_lv_job_recruitment_text_time);

        // All fields are read up front, though each mode uses only some of them.
        JobRecruitmentBean.HuntEntity huntEntity = getItem(position);
        String vistype = huntEntity.getVistype();
        String title = huntEntity.getTitle();
        String treatment = huntEntity.getTreatment();
        String jobtype = huntEntity.getJobtype();
        String adress = huntEntity.getAdress();
        String city = huntEntity.getCity();
        String imgpath = huntEntity.getImgpath();
        String adduser = huntEntity.getAdduser();
        String getime = huntEntity.getGetime();
        String readcount = huntEntity.getReadcount();

        // vistype is matched as text with equals, so it must not be null. An unknown value changes
        // neither contents nor visibility, leaving a reused row as its last item left it.
        if(vistype.equals("text")){//文字模式
            tv_lv_jobreruitment_job_title.setText(title);
            tv_lv_jobreruitment_job_money.setText(treatment);
            tv_lv_jobreruitment_job_type.setText(jobtype);
            // In text mode, adress goes into the company field and city into the address field.
            tv_lv_jobreruitment_job_company.setText(adress);
            tv_lv_jobreruitment_job_address.setText(city);

            // Only the container for the chosen mode stays VISIBLE; GONE on the other two removes
            // their space from the row.
            ll_lv_job_recruitment.setVisibility(View.VISIBLE);
            iv_lv_job_recruitment_imageview.setVisibility(View.GONE);
            rl_lv_job_recruitment.setVisibility(View.GONE);
        }else if(vistype.equals("img")){//图片模式
            Glide.with(SysApplication.context).load(imgpath).into(iv_lv_job_recruitment_image);

            ll_lv_job_recruitment.setVisibility(View.GONE);
            iv_lv_job_recruitment_imageview.setVisibility(View.VISIBLE);
            rl_lv_job_recruitment.setVisibility(View.GONE);
        }else if(vistype.equals("imgtext")){//图文模式
            Glide.with(SysApplication.context).load(imgpath).into(iv_lv_job_recruitment_text_image);
            tv_lv_job_recruitment_text_author.setText(adduser);
            // Time and read count share one line: getime, three spaces, a fixed label, then
            // readcount. A readcount of "35" ends the line with 35.
            tv_lv_job_recruitment_text_time.setText(getime + "   浏览" + readcount);
            tv_lv_job_recruitment_text_title.setText(title);

            ll_lv_job_recruitment.setVisibility(View.GONE);
            iv_lv_job_recruitment_imageview.setVisibility(View.GONE);
            rl_lv_job_recruitment.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.recycleview_job_recruitment;
    }
}
