/*
 * Fills each row of the company work list from one RecDataEntity, using BaseCommAdapter, which
 * only needs a layout id and a setUI step from the subclass. setUI looks up six text views by id
 * in the holder and copies the city, time, title, name, count and trea fields into them.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.QingCompanyWorkBean;

import java.util.List;

/*
*
* sourcing company work adapter
* */
public class QingCompanyWorkAdapter extends BaseCommAdapter<QingCompanyWorkBean.RecDataEntity>{
    public QingCompanyWorkAdapter(List<QingCompanyWorkBean.RecDataEntity> datas, Context context) {
        super(datas, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        QingCompanyWorkBean.RecDataEntity item = getItem(position);
        TextView tv_lv_qing_company_work_city = (TextView) holder.getItemView(R.id.tv_lv_qing_company_work_city);
        TextView tv_lv_qing_company_work_time = (TextView) holder.getItemView(R.id.tv_lv_qing_company_work_time);
        TextView tv_lv_qing_company_work_title = (TextView) holder.getItemView(R.id.tv_lv_qing_company_work_title);
        TextView tv_lv_qing_company_work_name = (TextView) holder.getItemView(R.id.tv_lv_qing_company_work_name);
        TextView tv_lv_qing_company_work_count = (TextView) holder.getItemView(R.id.tv_lv_qing_company_work_count);
        TextView tv_lv_qing_company_work_money = (TextView) holder.getItemView(R.id.tv_lv_qing_company_work_money);
        tv_lv_qing_company_work_city.setText(item.getCity());
        tv_lv_qing_company_work_time.setText(item.getTime());
        tv_lv_qing_company_work_title.setText(item.getTitle());
        tv_lv_qing_company_work_name.setText(item.getName());
        // The count follows a fixed label, so a null count reads as the label followed by null.
        tv_lv_qing_company_work_count.setText("招聘" + item.getCount());
        tv_lv_qing_company_work_money.setText(item.getTrea());
    }

    @Override
    protected int getLayoutId() {
        // Row layout the base adapter inflates. Every id looked up in setUI has to exist in it.
        return R.layout.listview_qing_company_work;
    }
}
