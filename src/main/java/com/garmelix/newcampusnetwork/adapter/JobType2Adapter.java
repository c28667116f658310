/*
 * Shows second-level part-time job types as a list. Each SecEntity's name fills the text view, and
 * its selection flag shows or hides the image beside it, using the same string2 row layout as
 * FreeTimeAdapter.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.PartJobTypeBean;

import java.util.List;

/**
 * 兼职二级分类里的adapter
 */
public class JobType2Adapter extends BaseCommAdapter<PartJobTypeBean.TypeEntity.SecEntity> {
public int select;
    public JobType2Adapter(List<PartJobTypeBean.TypeEntity.SecEntity> data, Context context) {
        super(data, context);
    }
    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        PartJobTypeBean.TypeEntity.SecEntity secEntity = getItem(position);
        String name = secEntity.getName();
        // The flag is unboxed in the if below, so a null value throws. Setting visibility in both
        // branches stops a reused row from keeping another item's mark.
        Boolean aBoolean = secEntity.isIsselect();
        TextView tv_string2 = (TextView) holder.getItemView(R.id.tv_string2);
        ImageView iv = (ImageView) holder.getItemView(R.id.iv);
        tv_string2.setText(name);
        if(aBoolean){
            iv.setVisibility(View.VISIBLE);
        }else{
            iv.setVisibility(View.GONE);
        }
    }
    public void setSelect(int select) {
        this.select = select;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.string2;
    }
}
