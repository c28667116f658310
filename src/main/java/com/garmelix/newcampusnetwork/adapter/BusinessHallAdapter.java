/*
 * Shows each business hall entry as a grid cell with a local drawable icon and a name. The list,
 * count and view holder come from BaseCommAdapter.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.HallListInfo;

import java.util.ArrayList;

/**
 * The business hall's tiles: an icon and a name each.
 */
public class BusinessHallAdapter extends BaseCommAdapter<HallListInfo> {

    /**
     * Takes context first, unlike the base constructor, and passes the list through unchanged.
     */
    public BusinessHallAdapter(Context context, ArrayList<HallListInfo> list) {
        super(list, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_business_hall;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        HallListInfo item = getItem(position);
        ImageView icon = holder.getItemView(R.id.iv_gw_business_hall);
        TextView name = holder.getItemView(R.id.tv_gw_business_hall);
        // getIconRes is a drawable resource id, so it is set directly rather than loaded from a
        // URL.
        icon.setImageResource(item.getIconRes());
        name.setText(item.getName());
    }
}
