/*
 * Base class for ListView and GridView adapters over a list of T. It owns the list, the count and
 * the item lookup. For each row, getView passes the recycled view and the subclass's layout id to
 * ViewHolder.newsInstance, lets setUI fill the holder, and returns the holder's view.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类提供行布局和数据绑定
 */
public abstract class BaseCommAdapter<T> extends BaseAdapter {
    private List<T> mList;
    private Context mContext;

    public BaseCommAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Replaces the list and redraws all rows. Passing null makes the adapter count as empty.
     */
    public void setMlist(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        // Does no bounds or null check, so positions must come from getCount.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.newsInstance(convertView, mContext, getLayoutId());
        setUI(holder, position, mContext);
        return holder.getConverView();
    }

    protected abstract int getLayoutId();

    protected abstract void setUI(ViewHolder holder, int position, Context context);
}
