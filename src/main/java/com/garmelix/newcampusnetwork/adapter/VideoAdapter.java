/*
 * Shows recorded video cover URLs with Glide, each with the play mark always visible. It reuses
 * the campus photo cell layout, and BaseCommAdapter handles the list and holder.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;

import java.util.ArrayList;

/**
 * The cover picture of a recorded video, with a play mark.
 */
public class VideoAdapter extends BaseCommAdapter<String> {

    public VideoAdapter(ArrayList<String> list, Context context) {
        super(list, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gw_campus_photo;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        ImageView photo = holder.getItemView(R.id.iv_gw_campus_photo);
        ImageView play = holder.getItemView(R.id.iv_gw_campus_photo_play);
        Glide.with(context).load(getItem(position)).into(photo);
        // Always visible, unlike the campus photo grid, which shows the mark only when the post
        // has videos.
        play.setVisibility(View.VISIBLE);
    }
}
