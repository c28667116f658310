/*
 * Shows each module entry in the gw_home_up layout as an icon, loaded by Glide from the entry's
 * image URL, with the entry's name as its caption.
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

public class NewHomeUpAdapter extends BaseCommAdapter<NewHomeBean.MyModularEntity> {


    public NewHomeUpAdapter(List<NewHomeBean.MyModularEntity> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_home_up;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        NewHomeBean.MyModularEntity data = getItem(pos);
        ImageView iv = holder.getItemView(R.id.iv_gw_home_up);
        // Glide loads the image asynchronously, so the caption set next appears at once and the
        // icon fills in when the image arrives.
        Glide.with(SysApplication.context).load(data.getImgurl()).into(iv);
        TextView tv = holder.getItemView(R.id.tv_gw_home_up);
        tv.setText(data.getName());
    }
}
