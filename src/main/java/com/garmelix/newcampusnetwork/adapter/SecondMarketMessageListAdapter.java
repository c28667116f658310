/*
 * Fills a ListView with second-hand market messages, each row showing the sender's avatar, name,
 * message text with emoji spans, time and an unread marker. Content is treated as Base64 and falls
 * back to the raw text when decoding throws. Row views are cached in a ViewHolder stored as the
 * row's tag, and setList replaces the data and refreshes the list.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SecondMarketMessageListBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.utils.Base64Utils;

import java.util.ArrayList;

public class SecondMarketMessageListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SecondMarketMessageListBean.DataListEntity> mList;
    /**
     * Holds the decoded text for the row being built and is overwritten in each getView call.
     */
    private  String mDecode;

    public SecondMarketMessageListAdapter(Context context, ArrayList<SecondMarketMessageListBean.DataListEntity> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Uses the part-time job message row layout, so the view ids below must exist in that
            // layout.
            convertView = View.inflate(mContext, R.layout.listview_partjobmessagelist, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_lv_partjobmessagelist_photo);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_partjobmessagelist_name);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_lv_partjobmessagelist_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_lv_partjobmessagelist_time);
            viewHolder.tv_new = (TextView) convertView.findViewById(R.id.tv_lv_partjobmessagelist_red);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String content = mList.get(position).getContent();
        try {
            // If Base64 decoding throws, the raw content is shown as is.
            mDecode = Base64Utils.decode(content);
        }catch (Exception e){
            mDecode =content;
        }
        SpannableString spannableString1 = SpanStringUtils.getEmotionContent(1, mContext, viewHolder.tv_content,
                mDecode.toString());
        String photo = mList.get(position).getPhoto();
        // A null or empty photo URL shows the default avatar directly; a URL that fails to load
        // falls back to the same image through error().
        if (photo != null && !photo.isEmpty()) {
            Glide.with(mContext).load(photo).error(R.mipmap.icon_tx).into(viewHolder.iv_photo);
        }else {
            Glide.with(mContext).load(R.mipmap.icon_tx).into(viewHolder.iv_photo);
        }
        // Both branches set visibility, so a recycled row never keeps the unread marker of the
        // message it showed before.
        if (mList.get(position).isIsRead()) {
            viewHolder.tv_new.setVisibility(View.GONE);
        }else {
            viewHolder.tv_new.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_name.setText(mList.get(position).getUserName());
        viewHolder.tv_content.setText(spannableString1);
        // The full timestamp is kept and only the 'T' separator is replaced with two spaces.
        viewHolder.tv_time.setText(mList.get(position).getCreateTime().replace("T","  "));


        return convertView;
    }

    static class ViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        TextView tv_new;
    }

    public ArrayList<SecondMarketMessageListBean.DataListEntity> getList() {
        return mList;
    }
    public void setList(ArrayList<SecondMarketMessageListBean.DataListEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
