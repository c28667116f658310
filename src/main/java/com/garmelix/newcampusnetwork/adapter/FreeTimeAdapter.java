/*
 * Shows selectable names in a list. Each FreeTimeBean's name goes into the text view, and its
 * selection flag decides whether the image beside it is shown.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.FreeTimeBean;

import java.util.List;

public class FreeTimeAdapter extends BaseCommAdapter<FreeTimeBean>{

    public FreeTimeAdapter(List<FreeTimeBean> data, Context context) {
        super(data, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {

        FreeTimeBean item = getItem(position);
        TextView tv_second_level = (TextView) holder.getItemView(R.id.tv_string2);
        ImageView iv_select = (ImageView) holder.getItemView(R.id.iv);
        // The Boolean is unboxed in the if below, so a null flag throws. Both branches set
        // visibility, so a reused row never keeps the previous item's mark.
        Boolean isselect = item.getIsselect();
        tv_second_level.setText(item.getName());
        if (isselect) {
            iv_select.setVisibility(View.VISIBLE);
        } else {
            iv_select.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.string2;
    }
}
