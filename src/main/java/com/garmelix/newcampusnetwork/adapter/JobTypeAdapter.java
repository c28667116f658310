/*
 * Fills each row of a list with one job type's name and marks a single chosen row by its
 * background. The caller stores the chosen position through setSelect, and each later row bind
 * compares its position against it, so rows are drawn white when chosen and light gray otherwise.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.PartJobTypeBean;

import java.util.List;

public class JobTypeAdapter extends BaseCommAdapter<PartJobTypeBean.TypeEntity> {
    /**
     * Starts at -2, which no row position can equal, so no row is highlighted until setSelect is
     * called.
     */
    public int select  = -2;

    public JobTypeAdapter(List<PartJobTypeBean.TypeEntity> list, Context context) {
        super(list, context);

    }

    @Override
    protected void setUI(ViewHolder holder, int position,Context context) {
        PartJobTypeBean.TypeEntity item = getItem(position);
        TextView itemView = (TextView) holder.getItemView(R.id.tv_string);
        itemView.setText(item.getName());
        // Both branches set a color, so a reused row view never keeps the highlight of the row it
        // showed before.
        if (position==select){
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            itemView.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.string;
    }

    /**
     * Only stores the position and does not refresh the list, so the caller must refresh the rows
     * before the new highlight is drawn.
     */
    public void setSelect(int select) {
        this.select = select;
    }
}
