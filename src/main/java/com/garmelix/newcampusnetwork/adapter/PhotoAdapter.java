/*
 * Shows a grid of picked photos followed by one add cell. Photos are loaded from each map's "path"
 * with Glide, and the last cell shows the platform's add icon. getCount uses getMaxCount as a cap,
 * so subclasses can change the limit by overriding that one method. The list is held by reference,
 * so the grid reflects any changes the caller makes once the view is redrawn.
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
import java.util.List;
import java.util.Map;

/**
 * The picked photos (each map's "path") followed by an "add" cell at position datas.size(); the
 * add cell goes away once the grid holds the most photos allowed (8 here).
 */
public class PhotoAdapter extends BaseAdapter {
    private List<Map<String, Object>> mDatas;
    private Context mContext;

    public PhotoAdapter(List<Map<String, Object>> datas, ArrayList<String> all, Context context) {
        mDatas = datas;
        mContext = context;
    }

    /**
     * getCount reads this on every call, so an override takes effect at once.
     */
    protected int getMaxCount() {
        return 8;
    }

    @Override
    public int getCount() {
        // With a cap of 8: 3 photos give 4 cells (3 plus add), 7 give 8, and 8 or more give 8 with
        // no add cell. Photos past the eighth are not shown.
        return mDatas.size() < getMaxCount() ? mDatas.size() + 1 : getMaxCount();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no data behind it, so it returns null.
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled view to reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.gw_photo, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_gw_photo);
        if (position < mDatas.size()) {
            // Each map must hold a String under "path". Any other type fails the cast.
            Glide.with(mContext).load((String) mDatas.get(position).get("path")).into(iv);
        } else {
            // Clears any load Glide started while this recycled view showed a photo, so a late
            // result cannot replace the add icon.
            Glide.clear(iv);
            iv.setImageResource(android.R.drawable.ic_input_add);
        }
        return convertView;
    }
}
