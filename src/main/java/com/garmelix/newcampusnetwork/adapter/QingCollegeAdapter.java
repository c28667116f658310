/*
 * Binds each ZeroCollegeBean module entry to gw_home_up, the same row layout that NewHomeUpAdapter
 * uses. The entry's name becomes the caption and the icon loads from its image URL.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.ZeroCollegeBean;

import java.util.List;

public class QingCollegeAdapter extends BaseCommAdapter<ZeroCollegeBean.MyModularEntity> {


    public QingCollegeAdapter(List<ZeroCollegeBean.MyModularEntity> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_home_up;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        ZeroCollegeBean.MyModularEntity data = getItem(pos);
        ImageView iv_icon = holder.getItemView(R.id.iv_gw_home_up);
        TextView tv_icon = holder.getItemView(R.id.tv_gw_home_up);
        // The caption is set before the asynchronous image request, so the text shows even while
        // the icon is still loading.
        tv_icon.setText(data.getName());
        Glide.with(SysApplication.context).load(data.getImgurl()).into(iv_icon);
    }
}
