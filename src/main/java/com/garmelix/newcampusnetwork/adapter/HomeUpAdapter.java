/*
 * Fills the home page's top grid. Each MyModularEntity gives an icon URL, loaded into the cell's
 * image view through Glide with the application context, and a name shown in the text view of the
 * gw_home_up layout.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.HomeBean;

import java.util.List;

/**
 * Project Name  newcampusnetwork
 * File Name     HomeUpAdapter
 */
public class HomeUpAdapter  extends BaseCommAdapter<HomeBean.MyModularEntity>{
    public HomeUpAdapter(List<HomeBean.MyModularEntity> data, Context context) {
        super(data, context);
    }
    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {

        HomeBean.MyModularEntity item = getItem(position);
        String imgurl = item.getImgurl();
        String name = item.getName();

        ImageView home_up_one_page_gridview_item_one = (ImageView) holder.getItemView(R.id.iv_gw_home_up);
        // Glide loads the icon asynchronously, so the text below is set before the image appears.
        Glide.with(SysApplication.context).load(imgurl).into(home_up_one_page_gridview_item_one);
        TextView tv_home_up_one_page_gridview_item_one = (TextView) holder.getItemView(R.id.tv_gw_home_up);
        tv_home_up_one_page_gridview_item_one.setText(name);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.gw_home_up;
    }
}
