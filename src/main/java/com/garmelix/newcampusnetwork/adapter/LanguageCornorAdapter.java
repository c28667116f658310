/*
 * Binds one group entry per row: title, theme, owner, time frame, price per session, fill count
 * and a head image. The shared base adapter supplies getItem, the view holder and the layout from
 * getLayoutId, and setUI fills the looked-up views from the entry. Images load asynchronously
 * through Glide.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.LanguageCornorBean;

import java.util.List;

public class LanguageCornorAdapter extends BaseCommAdapter<LanguageCornorBean.ListEntity> {
    public LanguageCornorAdapter(List<LanguageCornorBean.ListEntity> list, Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        LanguageCornorBean.ListEntity item = getItem(position);
        TextView title = (TextView) holder.getItemView(R.id.tv_lv_language_cornor_title);
        ImageView top = (ImageView) holder.getItemView(R.id.iv_lv_language_cornor_top);
        TextView theme = (TextView) holder.getItemView(R.id.tv_lv_language_cornor_theme);
        TextView name = (TextView) holder.getItemView(R.id.tv_lv_language_cornor_owner);
        TextView  time= (TextView) holder.getItemView(R.id.tv_lv_language_cornor_time);
        TextView money= (TextView) holder.getItemView(R.id.tv_lv_language_cornor_money);
        TextView count = (TextView) holder.getItemView(R.id.tv_lv_language_cornor_count);
        title.setText(item.getTitle());
        theme.setText(item.getG_name());
        name.setText(item.getCrowd());
        time.setText(item.getTime_frame());
        // The price gets a per-session unit appended to the number, so a price of 20 shows as
        // "20元/次".
        money.setText(item.getPri()+"元/次");
        // Shows current members over the maximum, so 3 joined of a 10-person cap reads "3/10".
        count.setText(item.getNowimum()+"/"+item.getMaximum());
        // Glide is bound to the application context rather than the passed context, so the load
        // follows the app's lifetime instead of one screen's lifetime.
        Glide.with(SysApplication.context).load(item.getHeadimg()).into(top);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_language_cornor;
    }
}
