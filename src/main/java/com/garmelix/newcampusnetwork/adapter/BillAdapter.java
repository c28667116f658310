/*
 * Shows each bill entry as one listview_bill row, copying its title, price and time strings
 * straight into three TextViews. BaseCommAdapter supplies the list, the count and the holder, so
 * only the layout and the binding live here.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MyAccountListBean;

import java.util.List;

/**
 * Bill rows of my balance: what it was, the amount and when.
 */
public class BillAdapter extends BaseCommAdapter<MyAccountListBean.ListEntity> {

    public BillAdapter(List<MyAccountListBean.ListEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_bill;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        MyAccountListBean.ListEntity item = getItem(position);
        TextView title = holder.getItemView(R.id.tv_lv_bill_title);
        TextView price = holder.getItemView(R.id.tv_lv_bill_price);
        TextView time = holder.getItemView(R.id.tv_lv_bill_time);
        title.setText(item.getTitle());
        // The price is shown exactly as the server sends it, with no formatting or currency sign
        // added.
        price.setText(item.getPrice());
        time.setText(item.getTime());
    }
}
