/*
 * A plain BaseAdapter that shows one image per URL string in the list. getView reuses a passed-in
 * row when it can and keeps that row's ImageView in a ViewHolder stored as the view's tag. Glide
 * then loads the URL at position i, center-cropped, into that view.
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

public class ProductDetailAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<String> mList;

    public ProductDetailAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids stay stable only while the list does not change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and tagged only when the list view offers none to reuse. Otherwise
        // the tag returns the cached ImageView without another lookup.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listview_productdetail, null);
            holder.iv = view.findViewById(R.id.iv_lv_productdetail);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        Glide.with(mContext).load(mList.get(i)).centerCrop().into(holder.iv);
        return view;
    }

    static class ViewHolder {
        ImageView iv;
    }
}
