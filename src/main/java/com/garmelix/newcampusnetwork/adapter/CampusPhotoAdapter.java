/*
 * Shows a post's image URLs in a grid, each loaded with Glide. A non-empty videos list cuts the
 * grid to at most one cell, which shows the first photo with the play mark. Otherwise every photo
 * shows without the mark.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a campus-space post. A post with a video shows only its cover picture (the
 * first attachment) with a play mark.
 */
public class CampusPhotoAdapter extends BaseCommAdapter<String> {
    /**
     * Must not be null, because isVideo calls isEmpty on it during every count and every bind.
     */
    private List<String> mVideos;

    public CampusPhotoAdapter(Context context, ArrayList<String> photos, List<String> videos) {
        super(photos, context);
        mVideos = videos;
    }

    private boolean isVideo() {
        return !mVideos.isEmpty();
    }

    @Override
    public int getCount() {
        // With videos, 3 photos give 1 cell and 0 photos give 0. Without videos, 3 photos give 3
        // cells.
        return isVideo() ? Math.min(1, super.getCount()) : super.getCount();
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
        // The play mark is set on every bind, both ways, so a recycled cell never keeps the other
        // state.
        play.setVisibility(isVideo() ? View.VISIBLE : View.GONE);
    }
}
