/*
 * Labels each grid cell's button with one string from the list, one cell per string, using the
 * gridview_interest layout.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;

import java.util.List;

public class NoInterestAdapter extends BaseCommAdapter<String> {

    public NoInterestAdapter(List<String> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gridview_interest;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        String data = getItem(pos);
        // The result is assigned to a ButtonBgUi, so bt_gridview_interest in the layout must be
        // that custom class.
        ButtonBgUi button = holder.getItemView(R.id.bt_gridview_interest);
        button.setText(data);
    }
}
