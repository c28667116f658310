/*
 * Lists all available app modules as grid cells. setUI loads each entity's icon URL with Glide,
 * shows its name, and wires the add icon to report a tap through the AddCallback that a caller
 * registers with setAddCallback.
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

import java.util.List;

public class HomeMoreMoreAppsAdapter extends BaseCommAdapter<HomeMoreBean.AllModularEntity> {

    public HomeMoreMoreAppsAdapter(List<HomeMoreBean.AllModularEntity> data, Context context) {
        super(data, context);
    }

    @Override
    protected void setUI(final ViewHolder holder, final int position, Context context) {

        final HomeMoreBean.AllModularEntity item = getItem(position);
        String imgurl = item.getImgurl();
        String name = item.getName();

        //设置全部应用的图标
        ImageView gw_more_moreapps = (ImageView) holder.getItemView(R.id.iv_gw_more_moreapps);
        Glide.with(SysApplication.context).load(imgurl).into(gw_more_moreapps);
        //设置全部应用的名字
        TextView tv_more_moreapps = (TextView) holder.getItemView(R.id.tv_gw_more_moreapps);
        tv_more_moreapps.setText(name);

        //设置添加图标
        ImageView iv_gw_more_moreapps_add = (ImageView) holder.getItemView(R.id.iv_gw_more_moreapps_add);
        // The listener captures this bind's position and item but reads the Callback field only
        // when tapped. A callback set after binding therefore still receives taps, and with none
        // set a tap does nothing.
        iv_gw_more_moreapps_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Callback != null) {
                    Callback.AddPosition(position,item);
                }
            }
        });
    }

    /**
     * Implemented by the owner of the list to act on an add tap; it receives the row position and
     * its entity.
     */
    public interface AddCallback {
        void AddPosition(int position, HomeMoreBean.AllModularEntity item);
    }

    private AddCallback Callback;

    public void setAddCallback(AddCallback callback) {
        Callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_homemore_moreapps;
    }
}
