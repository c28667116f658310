/*
 * Fills a job-listing row from a JobEntity. City, time, title, company name and salary are copied
 * as text, and the number of openings gets a Chinese recruiting prefix. Unlike the other home
 * adapters here, this row has no image, so Glide is not used.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.NewHomeBean;

import java.util.List;

public class NewHomeWorkAdapter extends BaseCommAdapter<NewHomeBean.JobEntity> {


    public NewHomeWorkAdapter(List<NewHomeBean.JobEntity> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_qing_company_work;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        NewHomeBean.JobEntity data = getItem(pos);
        TextView tv_company_city = holder.getItemView(R.id.tv_lv_qing_company_work_city);
        TextView tv_company_time = holder.getItemView(R.id.tv_lv_qing_company_work_time);
        TextView tv_company_title = holder.getItemView(R.id.tv_lv_qing_company_work_title);
        TextView tv_company_name = holder.getItemView(R.id.tv_lv_qing_company_work_name);
        TextView tv_company_count = holder.getItemView(R.id.tv_lv_qing_company_work_count);
        TextView tv_company_money = holder.getItemView(R.id.tv_lv_qing_company_work_money);
        tv_company_city.setText(data.getCity());
        tv_company_time.setText(data.getTime());
        tv_company_title.setText(data.getTitle());
        tv_company_name.setText(data.getName());
        // Concatenation turns whatever getCount returns into text, so a count of 5 shows as "招聘5".
        tv_company_count.setText("招聘" + data.getCount());
        tv_company_money.setText(data.getTrea());
    }
}
