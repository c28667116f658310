/*
 * Fills one part-time job row of listview_new_home_partjob from the PjobEntity that
 * BaseCommAdapter's getItem returns for the position. Title, address, start and end time, pay
 * amount and pay type are copied as raw text with no labels added, and the picture loads through
 * Glide.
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

public class NewHomePartJobAdapter extends BaseCommAdapter<NewHomeBean.PjobEntity> {


    public NewHomePartJobAdapter(List<NewHomeBean.PjobEntity> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_new_home_partjob;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        // The view lookups do not depend on the record, so doing them before getItem does not
        // change the result.
        ImageView iv_photo = holder.getItemView(R.id.iv_lv_new_home_partjob);
        TextView tv_title = holder.getItemView(R.id.tv_lv_new_home_partjob_title);
        TextView tv_address = holder.getItemView(R.id.tv_lv_new_home_partjob_address);
        TextView tv_startTime = holder.getItemView(R.id.tv_lv_new_home_partjob_starttime);
        TextView tv_endtime = holder.getItemView(R.id.tv_lv_new_home_partjob_endtime);
        TextView tv_money = holder.getItemView(R.id.tv_lv_new_home_partjob_money);
        TextView tv_money_type = holder.getItemView(R.id.tv_lv_new_home_partjob_money_type);
        NewHomeBean.PjobEntity data = getItem(pos);
        tv_title.setText(data.getTitle());
        tv_address.setText(data.getAdress());
        tv_startTime.setText(data.getGetime());
        tv_endtime.setText(data.getEndtime());
        tv_money.setText(data.getSetm());
        tv_money_type.setText(data.getSetmtype());
        // The request is tied to SysApplication.context rather than the context passed in, so
        // under Glide's rules its lifetime follows that shared context and not the screen that
        // hosts the list.
        Glide.with(SysApplication.context).load(data.getImg()).into(iv_photo);

    }
}
