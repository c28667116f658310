/*
 * Binds home-page enterprise blocks. Each EnterpriseEntity carries a title image, a max value and
 * a Seid_1 list of entries. setUI picks one of two containers inside the same row, a three-image
 * one or a five-image one, then loads the title and entry images into it with Glide.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.HomeBean;

import java.util.List;

public class HomeDownAdapter extends BaseCommAdapter<HomeBean.EnterpriseEntity> {
    public HomeDownAdapter(List<HomeBean.EnterpriseEntity> data, Context context) {
        super(data, context);
    }
    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        final HomeBean.EnterpriseEntity item = getItem(position);
        // The entries are read by fixed index below, so the list must hold at least as many
        // entries as max says, three or five; fewer throws IndexOutOfBoundsException.
        List<HomeBean.EnterpriseEntity.Seid1Entity> list = item.getSeid_1();

        RelativeLayout down3 = (RelativeLayout) holder.getItemView(R.id.rl_lv_fragment_home_down3);
        LinearLayout down5 = (LinearLayout) holder.getItemView(R.id.ll_lv_fragment_home_down5);

        ImageView down3_title = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_down3_title);
        ImageView qygkk1 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qygkk1);
        ImageView qygkk2 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qygkk2);
        ImageView qygkk3 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qygkk3);

        ImageView down5_title = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_down5_title);
        ImageView qyxz1 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qyxz1);
        ImageView qyxz2 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qyxz2);
        ImageView qyxz3 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qyxz3);
        ImageView qyxz4 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qyxz4);
        ImageView qyxz5 = (ImageView) holder.getItemView(R.id.iv_lv_fragment_home_qyxz5);

        // max is compared as text with equals, so it must not be null. "3" and "5" are the only
        // values handled; any other value leaves both containers' visibility and images as the
        // reused row last had them.
        String max = item.getMax();
        String e_img = item.getE_img();
        if(max.equals("3")) {
            // Showing one container and hiding the other with GONE sizes the row to the chosen
            // layout alone.
            down3.setVisibility(View.VISIBLE);
            down5.setVisibility(View.GONE);
            String ei_img1 = list.get(0).getEi_img();
            String ei_img2 = list.get(1).getEi_img();
            String ei_img3 = list.get(2).getEi_img();

            Glide.with(SysApplication.context).load(e_img).into(down3_title);
            Glide.with(SysApplication.context).load(ei_img1).into(qygkk1);
            Glide.with(SysApplication.context).load(ei_img2).into(qygkk2);
            Glide.with(SysApplication.context).load(ei_img3).into(qygkk3);
        } else if (max.equals("5")) {
            // Same steps as the three-image case, but entries 0 to 4 go into five slots. For
            // example, a list of five entries fills qyxz1 through qyxz5 in list order, and the
            // title image goes into down5_title.
            down3.setVisibility(View.GONE);
            down5.setVisibility(View.VISIBLE);
            String ei_img1 = list.get(0).getEi_img();
            String ei_img2 = list.get(1).getEi_img();
            String ei_img3 = list.get(2).getEi_img();
            String ei_img4 = list.get(3).getEi_img();
            String ei_img5 = list.get(4).getEi_img();

            Glide.with(SysApplication.context).load(e_img).into(down5_title);
            Glide.with(SysApplication.context).load(ei_img1).into(qyxz1);
            Glide.with(SysApplication.context).load(ei_img2).into(qyxz2);
            Glide.with(SysApplication.context).load(ei_img3).into(qyxz3);
            Glide.with(SysApplication.context).load(ei_img4).into(qyxz4);
            Glide.with(SysApplication.context).load(ei_img5).into(qyxz5);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.listview_home_down;
    }
}
