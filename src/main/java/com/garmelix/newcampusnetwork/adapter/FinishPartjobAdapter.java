/*
 * Binds finished part-time jobs into list rows. setUI reads one ListEntity, loads its image URL
 * through Glide, then shows the title, the address, and the publish and end times, each time with
 * a fixed label in front.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.PartJobManagerBean;

import java.util.List;

/**
 * 兼职已完成的数据
 */
public class FinishPartjobAdapter extends BaseCommAdapter<PartJobManagerBean.ListEntity> {
    public FinishPartjobAdapter(List<PartJobManagerBean.ListEntity> data, Context context) {
        super(data, context);
    }
    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        PartJobManagerBean.ListEntity entityData1 = getItem(position);
        ImageView photo = (ImageView) holder.getItemView(R.id.iv_partjob_manager_finish_photo);
        TextView name = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_finish_name);
        TextView address = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_finish_address);
        TextView startTime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_finish_starttime);
        TextView endTime = (TextView) holder.getItemView(R.id.tv_lv_partjob_manager_finish_endtime);
        // A null entity skips all binding, so a reused row view keeps whatever the previous row
        // put into it.
        if(entityData1 != null){
            String url = entityData1.getImg();
            // Glide is given the application-wide context, so the load is tied to the
            // application's lifetime rather than to the screen showing the list.
            Glide.with(SysApplication.context).load(url).into(photo);
            String title1 = entityData1.getTitle();
            name.setText(title1);
            String adress1 = entityData1.getAdress();
            address.setText(adress1);
            String getime1 = entityData1.getGetime();
            // The label and the time are joined by plain concatenation, so a null time shows as
            // the text null.
            startTime.setText("发布日期:"+getime1);
            String endtime1 = entityData1.getEndtime();
            endTime.setText("截止日期:"+endtime1);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.listview_part_job_manager_finish;
    }
}
