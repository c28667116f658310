/*
 * Fills one message-center row per message type with an avatar, the sender name, the latest title
 * and the time. It also shows or hides a status marker based on the entry's unread value.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.NewsBean;

import java.util.List;

/**
 * 消息中心的数据装配器
 */

public class NewsAdapter extends BaseCommAdapter<NewsBean.MessageTypeEntity> {


    public NewsAdapter(List<NewsBean.MessageTypeEntity> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_news;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        NewsBean.MessageTypeEntity data = getItem(pos);
        ImageView iv_photo = holder.getItemView(R.id.iv_lv_news_photo);
        TextView tv_name = holder.getItemView(R.id.tv_lv_news_name);
        TextView tv_title = holder.getItemView(R.id.tv_lv_news_title);
        TextView tv_time = holder.getItemView(R.id.tv_lv_news_time);
        TextView tv_status = holder.getItemView(R.id.tv_main_news);
        Glide.with(SysApplication.context).load(data.getImgurl()).into(iv_photo);
        tv_name.setText(data.getName());
        tv_title.setText(data.getM_title());
        tv_time.setText(data.getM_time());
        // The marker is hidden only when the unread value is exactly the string "0". Any other
        // value, such as "2", makes it visible. Both branches set the visibility explicitly, so a
        // view never keeps the state it showed for an earlier item.
        if (data.getNread().equals("0")) {
            tv_status.setVisibility(View.GONE);
        } else {
            tv_status.setVisibility(View.VISIBLE);
        }
    }
}
