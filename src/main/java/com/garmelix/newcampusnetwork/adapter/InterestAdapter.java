/*
 * Shows each interest string as the label of a ButtonBgUi button in a grid cell. setUI reads the
 * string at the position and sets it as the button's text, with the cell layout given by
 * getLayoutId.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;

import java.util.List;

/**
 *@ProjectName newcampusnetwork
 *@FileName    InterestAdapter
 */
public class InterestAdapter extends BaseCommAdapter<String> {
    public InterestAdapter(List<String> data, Context context) {
        super(data, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        String item = getItem(position);
        ButtonBgUi bt_interest = (ButtonBgUi) holder.getItemView(R.id.bt_gridview_interest);
        bt_interest.setText(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gridview_interest;
    }

}
