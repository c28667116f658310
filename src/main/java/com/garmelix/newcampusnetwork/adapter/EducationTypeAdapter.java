/*
 * Shows the name of each education type entry in a single text view, using the row layout given by
 * getLayoutId and the entry getItem returns for the position passed to setUI.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.EeducationTypeBean;

import java.util.List;

public class EducationTypeAdapter extends BaseCommAdapter<EeducationTypeBean.ListEntity> {

    public EducationTypeAdapter(List<EeducationTypeBean.ListEntity> mlist, Context context) {
        super(mlist, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_education_type;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {

        EeducationTypeBean.ListEntity education = getItem(pos);
        TextView name = (TextView) holder.getItemView(R.id.tv_lv_education_type);
        name.setText(education.getName());
    }
}
