/*
 * Shows the name of each second-level class entry in a grid cell. The list, count and holder
 * handling come from BaseCommAdapter.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.QingTypeBean;

import java.util.List;

/**
 * The second-level classes of one company category in the drawer, by name.
 */
public class MyGridViewAdapter extends BaseCommAdapter<QingTypeBean.FClassEntity.SClassEntity> {

    public MyGridViewAdapter(Context context, List<QingTypeBean.FClassEntity.SClassEntity> list) {
        super(list, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_my_grid;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        TextView name = holder.getItemView(R.id.tv_gw_my_grid);
        // A null name leaves the cell empty, because setText accepts null.
        name.setText(getItem(position).getName());
    }
}
