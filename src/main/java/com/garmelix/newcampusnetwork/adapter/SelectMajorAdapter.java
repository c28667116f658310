/*
 * First level of the major picker, listing FListEntity names in the province-selection row layout.
 * The row at index select gets a white background and all others grey. select starts at -2, so no
 * row is highlighted at first. setSelect only stores the index; nothing is redrawn until the list
 * is refreshed.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SelectMajorBean;

import java.util.List;

public class SelectMajorAdapter extends BaseCommAdapter<SelectMajorBean.FListEntity> {

    public SelectMajorAdapter(List<SelectMajorBean.FListEntity> data, Context context) {
        super(data, context);
    }
    /**
     * Public and compared directly with the row position, so any value outside the item range
     * highlights nothing.
     */
    public int select = -2;
    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        SelectMajorBean.FListEntity fListEntity = getItem(position);
        TextView tvProvince = holder.getItemView(R.id.tv_lv_select_province);
        tvProvince.setText(fListEntity.getName());
         if (position == select) {
             tvProvince.setBackgroundColor(Color.parseColor("#ffffff"));
        }else {
             tvProvince.setBackgroundColor(Color.parseColor("#eeeeee"));
         }
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_select_province;
    }
}
