/*
 * Lists category names for a drop-down and colours the chosen row differently. setCheckItem stores
 * the chosen position and redraws, and setUI compares each row against it.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.LanguageTypeListBean;

import java.util.List;

/**
 * The language-corner categories of the drop-down menu; the chosen one is highlighted.
 */
public class ListDropDownAdapter extends BaseCommAdapter<LanguageTypeListBean.CertEntity> {
    /**
     * -1 means nothing is chosen yet, so no row matches and every row uses the normal colour.
     */
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<LanguageTypeListBean.CertEntity> list) {
        super(list, context);
    }

    /**
     * Redraws all rows so the old highlight clears and the new one appears. A position outside the
     * list highlights nothing.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_list_drop_down;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        TextView text = holder.getItemView(R.id.tv_item_list_drop_down);
        text.setText(getItem(position).getName());
        // Both colours are set on every bind, so a recycled row that was highlighted goes back to
        // the normal colour.
        text.setTextColor(position == checkItemPosition ? Color.parseColor("#3F51B5") : Color.parseColor("#333333"));
    }
}
