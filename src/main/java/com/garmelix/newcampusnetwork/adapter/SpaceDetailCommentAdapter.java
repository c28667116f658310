/*
 * Renders the comment list of a detail page in listview_commentdetail rows, using the same steps
 * as SpaceCommentAdapter. Each comment is Base64-decoded when possible and its emoticons are
 * parsed through SpanStringUtils. It is prefixed with a #516693-colored "sender回复receiver:" for
 * replies (non-zero reciveId) or "sender:" otherwise. getView has no empty-list check, and the
 * list can be read with getComment or replaced with setComment, which redraws.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SpaceDetailBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.utils.Base64Utils;

import java.util.ArrayList;

public class SpaceDetailCommentAdapter extends BaseAdapter {
    private ArrayList<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity> mComment;
    private Context mContext;
    /**
     * Rewritten on each getView call; holds only the comment being bound.
     */
    private String mDecode;

    public SpaceDetailCommentAdapter(Context context, ArrayList<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity> comment) {
        mContext = context;
        mComment = comment;
    }


    @Override
    public int getCount() {
        // Must not be null, including after setComment.
        return mComment.size();
    }

    @Override
    public Object getItem(int position) {
        return mComment.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_commentdetail, null);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_lv_commentdetail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Reads the item directly; the position must exist in the current list.
        String comment = mComment.get(position).getComment();
        try {
            // If decoding throws anything, the raw comment text is used instead.
            mDecode = Base64Utils.decode(comment);
        } catch (Exception e) {
            mDecode = comment;
        }

        // 系统表情的解析核心
        SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mContext,
                holder.tv, mDecode.toString());

        // A non-zero reciveId marks a reply, prefixed with both names; zero gives just the sender.
        if (mComment.get(position).getReciveId() != 0) {
            String sendName = mComment.get(position).getSendName();
            String reciveName = mComment.get(position).getReciveName();
            if (sendName != null && !sendName.isEmpty()) {
                if (reciveName != null && !reciveName.isEmpty()) {
                    // Example: "Li" replying to "Chen" gives "Li回复Chen:". Spans 0–2 and 4–8 color
                    // the two names and leave 回复 (reply) and the colon plain.
                    SpannableStringBuilder builder = new SpannableStringBuilder(sendName + "回复" + reciveName + ":");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#516693"));
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#516693"));
                    builder.setSpan(span, 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(span2, sendName.length()+2, sendName.length()+2 + reciveName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The prefix replaces any text left in a recycled row before the parsed
                    // comment is appended.
                    holder.tv.setText(builder);
                    holder.tv.append(spannableString);


                } else {
                    // With the receiver missing, the second span is empty, so only the sender is
                    // colored, and a null receiver shows as "null".
                    SpannableStringBuilder builder = new SpannableStringBuilder(sendName + "回复" + reciveName + ":");
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#516693"));
                    ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#516693"));
                    builder.setSpan(span, 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(span2, sendName.length()+2, sendName.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv.setText(builder);
                    holder.tv.append(spannableString);

                }

            } else {
                // With the sender missing, both spans are empty, so no part of the prefix is
                // colored.
                SpannableStringBuilder builder = new SpannableStringBuilder(sendName + "回复" + reciveName + ":");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#516693"));
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#516693"));
                builder.setSpan(span, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(span2, 2, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv.setText(builder);
                holder.tv.append(spannableString);
            }
        } else {
            String sendName = mComment.get(position).getSendName();
            String reciveName = mComment.get(position).getReciveName();
            if (sendName != null && !sendName.isEmpty()) {

                // Example: "Li" gives "Li:" with the first two characters colored.
                SpannableStringBuilder builder = new SpannableStringBuilder(sendName + ":");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#516693"));
                builder.setSpan(span, 0, sendName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv.setText(builder);
                holder.tv.append(spannableString);


            } else {
                // An empty span leaves the prefix uncolored; a null sender shows as "null:".
                SpannableStringBuilder builder = new SpannableStringBuilder(sendName + ":");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#516693"));
                builder.setSpan(span, 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv.setText(builder);
                holder.tv.append(spannableString);

            }
        }





        return convertView;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity> getComment() {
        return mComment;
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setComment(ArrayList<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity> comment) {
        mComment = comment;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's single TextView in the view tag.
     */
    static class ViewHolder {
        TextView tv;
    }
}
