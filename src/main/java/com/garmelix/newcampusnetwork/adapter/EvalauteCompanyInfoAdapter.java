/*
 * Fills one row of a company-evaluation list. Each PjlistEntity supplies the reviewer name, the
 * job taken part in, the time, the text and a star count, and setUI writes them into the row
 * layout named by getLayoutId.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.PartJobCompanyBean;

import java.util.List;

public class EvalauteCompanyInfoAdapter extends BaseCommAdapter<PartJobCompanyBean.PjlistEntity> {
    public EvalauteCompanyInfoAdapter(List<PartJobCompanyBean.PjlistEntity> data, Context context) {
        super(data, context);
    }
    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        PartJobCompanyBean.PjlistEntity entity = getItem(position);
        TextView tv_name = (TextView) holder.getItemView(R.id.tv_lv_evaluate_company_name);
        TextView tv_type = (TextView) holder.getItemView(R.id.tv_lv_evaluate_company_type);
        TextView tv_time = (TextView) holder.getItemView(R.id.tv_lv_evaluate_company_time);
        TextView tv_info = (TextView) holder.getItemView(R.id.tv_lv_evaluate_company_info);
        RatingBar rb_num = (RatingBar) holder.getItemView(R.id.rb_lv_evaluate_company_num);
        // The star count arrives as a String and becomes the bar's float rating below.
        // Float.parseFloat throws on null or non-numeric text, so the value must be numeric; for
        // example "4.5" gives four and a half stars.
        String num = entity.getStar();
        tv_name.setText("评价人: "+entity.getName());
        tv_time.setText(entity.getPjtime());
        tv_info.setText("评价内容: "+entity.getPjinfo());
        tv_type.setText("参与兼职: "+entity.getJzname());
        rb_num.setRating(Float.parseFloat(num));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.listview_evaluate_companyinfo;
    }
}
