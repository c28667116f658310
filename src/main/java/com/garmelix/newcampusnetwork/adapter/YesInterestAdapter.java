/*
 * Shows each interest string as the label of a ButtonBgUi in a gridview_add_interest cell. setUI
 * reads the string for the position and sets it as the button text, and getLayoutId names the cell
 * layout.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;

import java.util.List;

public class YesInterestAdapter extends BaseCommAdapter<String> {
    public YesInterestAdapter(List<String> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        String s= getItem(position);
        ButtonBgUi bt_gridview_add_interest = (ButtonBgUi) holder.getItemView(R.id.bt_gridview_add_interest);
        bt_gridview_add_interest.setText(s);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gridview_add_interest;
    }
}
