/*
 * Lists school value entries by name, one TextView per row, reusing the province-selection row
 * layout. It overrides setUI to fill each row from getItem(position) and getLayoutId to choose the
 * row layout, while the data handling comes from BaseCommAdapter.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SchoolInfo;

import java.util.List;

public class SelectCollegeAdapter extends BaseCommAdapter<SchoolInfo.DataEntity.ValueEntity> {

    public SelectCollegeAdapter(List<SchoolInfo.DataEntity.ValueEntity> data, Context context) {
        super(data, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        SchoolInfo.DataEntity.ValueEntity valueEntity = getItem(position);
        TextView tvProvince = holder.getItemView(R.id.tv_lv_select_province);
        tvProvince.setText(valueEntity.getName());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_select_province;
    }
}
