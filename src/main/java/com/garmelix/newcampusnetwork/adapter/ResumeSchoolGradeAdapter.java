/*
 * Shows each SchZxcjEntity's zxcj text on a ButtonBgUi in a grid cell, reusing the
 * gridview_interest layout. No click handling is attached, so the cells only display text.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.ResumeSchoolGradeBean;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;

import java.util.List;

public class ResumeSchoolGradeAdapter extends BaseCommAdapter<ResumeSchoolGradeBean.SchZxcjEntity> {
    public ResumeSchoolGradeAdapter(List<ResumeSchoolGradeBean.SchZxcjEntity> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        ResumeSchoolGradeBean.SchZxcjEntity item = getItem(position);
        ButtonBgUi bt_gridview_interest = (ButtonBgUi) holder.getItemView(R.id.bt_gridview_interest);
        // The button serves only as a styled label for the grade text.
        bt_gridview_interest.setText(item.getZxcj());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gridview_interest;
    }
}
