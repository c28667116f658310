/*
 * Shows one line of text per SchoolInfo.DataEntity. BaseCommAdapter inflates the layout named by
 * getLayoutId for each row and calls setUI with a holder, which looks up the row's TextView and
 * fills it with the entry's city.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SchoolInfo;

import java.util.List;

public class SelectProvinceAdapter extends BaseCommAdapter<SchoolInfo.DataEntity> {
    public SelectProvinceAdapter(List<SchoolInfo.DataEntity> updateList, Context context) {
        super(updateList, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_select_province;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        SchoolInfo.DataEntity dataEntity = getItem(position);
        TextView tv_lv_select_province = (TextView) holder.getItemView(R.id.tv_lv_select_province);

        tv_lv_select_province.setText(dataEntity.getCity());
    }
}
