/*
 * Shows each SearchBean.ValueEntity as one line of text holding its name. The row layout and
 * per-row binding are given to BaseCommAdapter through the two overrides.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SearchBean;

import java.util.List;

public class SearchCollegeAdapter extends BaseCommAdapter<SearchBean.ValueEntity> {
    public SearchCollegeAdapter(List<SearchBean.ValueEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int i, Context context) {
        // The name is set on every bind, so a reused row never keeps an earlier entry's text.
        SearchBean.ValueEntity item = getItem(i);
        TextView tvName = (TextView) holder.getItemView(R.id.tv_lv_select_province);
        tvName.setText(item.getName());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_select_province;
    }
}
