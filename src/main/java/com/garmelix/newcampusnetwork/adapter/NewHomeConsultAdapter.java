/*
 * Shows home-page news items with title, author name, time and a picture in each row. setUI reads
 * the four values from the entry into locals and then writes them into the views that the shared
 * base adapter's holder looks up. The picture loads asynchronously through Glide.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.NewHomeBean;

import java.util.List;

public class NewHomeConsultAdapter extends BaseCommAdapter<NewHomeBean.ZeroNewEntity> {
    public NewHomeConsultAdapter(List<NewHomeBean.ZeroNewEntity> list,Context context) {
        super(list, context);
    }

    @Override
    protected void setUI(ViewHolder holder, int position,Context context) {
        // The entry comes from the base adapter by position, so the row always matches the list
        // order.
        NewHomeBean.ZeroNewEntity item = getItem(position);
        TextView title = (TextView) holder.getItemView(R.id.tv_lv_newhome_down_consult_title);
        TextView name = (TextView) holder.getItemView(R.id.tv_lv_newhome_down_consult_name);
        TextView date = (TextView) holder.getItemView(R.id.tv_lv_newhome_down_consult_time);
        ImageView photo = (ImageView) holder.getItemView(R.id.iv_lv_newhome_down_consult_photo);
        String titleItem = item.getTitle();
        String nameItem = item.getPersoname();
        String dateItem = item.getGetime();
        String photoItem = item.getImgpath();
        // Values are set as the entry holds them, with no labels and no reformatting of the time.
        title.setText(titleItem);
        name.setText(nameItem);
        date.setText(dateItem);
        // The application context ties the image load to the app's lifetime rather than to one
        // screen.
        Glide.with(SysApplication.context).load(photoItem).into(photo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_newhome_down_consult;
    }
}
