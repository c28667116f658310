/*
 * Shows a grid or list of photos, each loaded by Glide from the string at its position. getView
 * inflates a photo cell once and keeps its ImageView in a ViewHolder stored as the view's tag, so
 * a reused cell skips the lookup and only gets a new image load.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;

import java.util.ArrayList;

public class LostPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mPhotos;

    public LostPhotoAdapter(Context context, ArrayList<String> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A null convertView means no cell is free for reuse, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.gw_lost_photo, null);
            holder.iv = (ImageView) view.findViewById(R.id.iv_gw_lost_photo);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Runs on every bind, new or reused, so a reused cell's image is replaced by the image for
        // this position.
        Glide.with(mContext).load(mPhotos.get(position)).into(holder.iv);
        return view;
    }

    /**
     * Caches the cell's ImageView so findViewById runs once per inflated cell instead of once per
     * bind.
     */
    static class ViewHolder {
        ImageView iv;
    }
}
