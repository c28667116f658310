/*
 * Shows chat or comment messages with avatar, user name, content with emoticons and time. getView
 * reuses rows through a tagged ViewHolder, tries to Base64-decode the content and falls back to
 * the raw text, turns the text into a span with emoticons, and loads the avatar with a default
 * icon. setList swaps the backing list and refreshes, and getList returns the list currently
 * shown.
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
import com.garmelix.newcampusnetwork.bean.MessageListBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.utils.Base64Utils;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MessageListBean.DataListEntity> mList;
    /**
     * Shared scratch field that each getView overwrites before reading, so it only carries the
     * text of the row being bound.
     */
    private String mDecode;

    public MessageListAdapter(Context context, ArrayList<MessageListBean.DataListEntity> list) {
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.listview_messagelist, null);
            holder.iv_photo = (ImageView) view.findViewById(R.id.iv_lv_messagelist_photo);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_lv_messagelist_name);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_lv_messagelist_content);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_lv_messagelist_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //表情话
        String str = mList.get(position).getContent();
        // Content that fails to decode, for example plain text that is not Base64, makes decode
        // throw; the catch then shows the raw string instead.
        try{
        	mDecode = Base64Utils.decode(str);
        }catch(Exception e){
        	mDecode = str;
        }
        // The emoticon span is built against this row's content view, from the decoded or raw
        // text.
        SpannableString spannableString = SpanStringUtils.getEmotionContent(1,mContext,holder.tv_content,mDecode.toString());

        String photo = mList.get(position).getPhoto();
        // With no photo URL the default avatar is loaded directly; with a URL the same default is
        // used only if that load fails.
        if (photo == null || photo.isEmpty()) {
            Glide.with(mContext).load(R.mipmap.icon_tx).into(holder.iv_photo);
        } else {
            Glide.with(mContext).load(photo)
                    .error(R.mipmap.icon_tx).into(holder.iv_photo);
        }
        holder.tv_name.setText(mList.get(position).getUserName());
        holder.tv_content.setText(spannableString);
        // Each "T" in the time string becomes two spaces, so a date and a time joined by T show
        // apart.
        holder.tv_time.setText(mList.get(position).getCreateTime().replace("T", "  "));
        return view;
    }

    public ArrayList<MessageListBean.DataListEntity> getList() {
        return mList;
    }

    /**
     * Replaces the backing list and tells the list view to rebind, so rows reflect the new data.
     */
    public void setList(ArrayList<MessageListBean.DataListEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
    }
}
