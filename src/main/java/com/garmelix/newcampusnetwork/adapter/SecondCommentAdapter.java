/*
 * Renders a list of comment entries, marking the item sender's own entries and letting the
 * signed-in user delete entries they sent. The constructor keeps the caller's list, the sender id
 * and the stored USERID. getView fills each row with the name, trimmed time, round avatar and
 * text, adding a colored reply or sender prefix before the emoji-rendered comment. A delete tap
 * asks for confirmation and posts a delete request through OkHttpManager. Only when the server
 * answers with flag 1 does it remove the entry from the shared list and refresh.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.ProductDetailBean;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.DialogHelp;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SecondCommentAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so a delete removes the entry from the caller's list
     * as well.
     */
    private ArrayList<ProductDetailBean.DataEntity.CommentListEntity.FreeSpaceCommentListEntity> mComment;
    /**
     * Compared with each entry's sendId to mark the item sender's entries with a suffix after the
     * name.
     */
    private int mSenduserid;
    /**
     * Read once at construction, so a USERID stored later is not seen by this adapter.
     */
    private String mUserid;
    /**
     * Scratch field for the decoded text of the row being bound; each getView call overwrites it.
     */
    private String mDecode;

    public SecondCommentAdapter(Context context, ArrayList<ProductDetailBean.DataEntity.CommentListEntity.FreeSpaceCommentListEntity> commentListEntities, int senduserid) {
        mContext = context;
        mComment = commentListEntities;
        mSenduserid = senduserid;
        mUserid = Utils.getString(mContext, "USERID");
    }

    @Override
    public int getCount() {
        return mComment.size();
    }

    @Override
    public Object getItem(int i) {
        return mComment.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_second_comment, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_lv_second_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_lv_lv_second_content);
            holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_lv_lv_second_creattime);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_lv_lv_second_delete);
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_lv_lv_second_comment_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int sendId = mComment.get(position).getSendId();
        // The stored id is a string, so sendId is turned into text before comparing. For example,
        // 42 matches "42" but not "042".
        if (mUserid.equals("" + sendId)) {
            holder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and replaces the one from the view's earlier row, so
        // a recycled view acts on its current position.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelp.getConfirmDialog(mContext, "确定删除吗", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mComment != null) {
                            // The entry is captured before the request so the later removal goes
                            // by object, not index. Positions may shift before the response
                            // arrives, and removing this object still takes out the right entry.
                            final ProductDetailBean.DataEntity.CommentListEntity.FreeSpaceCommentListEntity entry = mComment.get(position);
                            int id = entry.getId();

                            final HashMap<String, String> map = new HashMap<String, String>();
                            map.put("method", "SecondaryMarketCommentDelete");
                            map.put("Id", id + "");
                            OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SaveUpBean>() {
                                @Override
                                protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                                    // Nothing changes locally unless a response was parsed and its
                                    // flag is 1. The failure callbacks are empty, so a failed
                                    // delete leaves the row with no message.
                                    if (saveUpBean != null) {
                                        if (saveUpBean.getFlag() == 1) {
                                            mComment.remove(entry);
                                            notifyDataSetChanged();
                                        }
                                    }

                                }

                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {

                                }

                                @Override
                                protected void onEror(Response response, int code, Exception e) {

                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }
                            }, map);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    // The second button takes no action.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        });
        String comment = mComment.get(position).getComment();
        // Keeps the first 16 characters and turns each 'T' into two spaces, so
        // "YYYY-MM-DDThh:mm:ss" shows as "YYYY-MM-DD  hh:mm". A value shorter than 16 characters
        // makes substring throw.
        String s = mComment.get(position).getCreateTime().substring(0, 16).replace("T", "  ");
        String photo = mComment.get(position).getPhoto();
        String sendName = mComment.get(position).getSendName();

        // An entry sent by the item's sender gets a fixed suffix after its name.
        if (mSenduserid == sendId) {
            holder.tv_name.setText(sendName+"(主人)");
        } else {
            holder.tv_name.setText(sendName);
        }
        holder.tv_createtime.setText(s);
        // Loads the avatar with the application context and crops it to a circle through
        // GlideCircleTransform.
        Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).into(holder.iv_photo);
        // Comment text is Base64-decoded first. Any exception makes the raw text be shown as it
        // is.
        try {
            mDecode = Base64Utils.decode(comment);
        } catch (Exception e) {
            mDecode = comment;
        }
        // Emoji codes in the decoded text are turned into spans for tv_content. This is done
        // before the prefix is built, so it can be appended after the prefix in every branch
        // below.
        SpannableString emotionContent = SpanStringUtils.getEmotionContent(1, mContext, holder.tv_content, mDecode.toString());
        // A non-zero reciveId marks a reply. The text starts with a fixed two-character prefix,
        // then the recipient name and a colon.
        if (mComment.get(position).getReciveId() != 0) {
            String senderName = mComment.get(position).getSendName();
            String reciveName = mComment.get(position).getReciveName();
            if (senderName != null && !senderName.isEmpty()) {
                if (reciveName != null && !reciveName.isEmpty()) {
                    SpannableStringBuilder spannableString = new SpannableStringBuilder("回复" + reciveName + ":");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Only the name is colored. Because the prefix is two characters, for the name
                    // "abc" the color runs from index 2 to 5, and the prefix and colon keep the
                    // default color.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 2, reciveName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_content.setText(spannableString);
                    holder.tv_content.append(emotionContent);
                } else {
                    // The recipient name is missing here, so the same text is built with a
                    // zero-length span and nothing is colored.
                    SpannableStringBuilder spannableString = new SpannableStringBuilder("回复" + reciveName + ":");
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 2, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_content.setText(spannableString);
                    holder.tv_content.append(emotionContent);
                }

            } else {
                // With no sender name, the reply prefix is built uncolored whatever the recipient
                // name is.
                SpannableStringBuilder spannableString = new SpannableStringBuilder("回复" + reciveName + ":");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 2, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(spannableString);
                holder.tv_content.append(emotionContent);
            }
        } else {
            // A zero reciveId means the entry replies to no one, so the prefix is the sender's
            // name and a colon.
            String senderName = mComment.get(position).getSendName();
            String reciveName = mComment.get(position).getReciveName();
            if (senderName != null && !senderName.isEmpty()) {

                SpannableStringBuilder spannableString = new SpannableStringBuilder(senderName + ":");
                // Colors just the name, leaving the colon plain. For example, "abc:" is colored
                // from 0 to 3.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 0, senderName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(spannableString);
                holder.tv_content.append(emotionContent);
            } else {
                // With no sender name, the zero-length span leaves the prefix uncolored.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(senderName + ":");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#516693")), 0, 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_content.setText(spannableString);
                holder.tv_content.append(emotionContent);
            }
        }
        return convertView;
    }

    /**
     * Caches the five child views of an inflated row so rebinding skips findViewById.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_createtime;
        TextView tv_delete;
        ImageView iv_photo;
    }
}
