/*
 * Lists the user's own app modules as grid cells. setUI loads each icon URL through Glide, shows
 * the name, and wires the delete icon. A tap on that icon shows a short toast, then passes the row
 * position and entity to the DeleteCallback registered by setDeleteCallback.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.HomeMoreBean;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.List;

/**
 * 项目名称  newcampusnetwork
 * 文件名    HomeMoreMyAppsAdapter
 * 描述       更多我的应用适配器
 */

public class HomeMoreMyAppsAdapter extends BaseCommAdapter<HomeMoreBean.MyModularEntity>{

    public HomeMoreMyAppsAdapter(List<HomeMoreBean.MyModularEntity> data, Context context) {
        super(data, context);
    }

    @Override
    protected void setUI(ViewHolder holder, final int position, final Context context) {
        final HomeMoreBean.MyModularEntity item = getItem(position);
        String imgurl = item.getImgurl();
        String name = item.getName();

        //设置我的应用图标
        ImageView gw_more_myapps = (ImageView) holder.getItemView(R.id.iv_gw_more_myapps);
        Glide.with(SysApplication.context).load(imgurl).into(gw_more_myapps);
        //设置我的应用名字
        TextView tv_more_myapps = (TextView) holder.getItemView(R.id.tv_gw_more_myapps);
        tv_more_myapps.setText(name);

        //设置删除图标
        ImageView iv_gw_more_myapps_delete = (ImageView) holder.getItemView(R.id.iv_gw_more_myapps_delete);
        // Position and item are captured when the row is bound; if the list changes without a
        // rebind, a tap reports the values from that earlier bind.
        iv_gw_more_myapps_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears on every tap, before the callback and whether or not one is
                // set. The Callback field is read at tap time, so a null callback just skips the
                // call.
                ToastUtils.showShort(context,"删除");
                if (Callback != null) {
                    Callback.deletePosition(position,item);
                }
            }
        });
    }

    public interface DeleteCallback {
        void deletePosition(int position, HomeMoreBean.MyModularEntity item);
    }

    private DeleteCallback Callback;

    public void setDeleteCallback(DeleteCallback callback) {
        Callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_homemore_myapps;
    }
}
