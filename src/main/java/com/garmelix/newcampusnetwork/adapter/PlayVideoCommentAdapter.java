/*
 * Shows one comment row per string in the list, but only the avatar is bound. Every row gets the
 * same local icon_tx image, passed through GlideCircleTransform, and the string contents are never
 * read.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;

import java.util.List;

public class PlayVideoCommentAdapter extends BaseCommAdapter<String> {


    public PlayVideoCommentAdapter(List<String> mList, Context mContext) {
        super(mList, mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_playvideo_comment;
    }

    @Override
    protected void setUI(ViewHolder holder, int pos, Context context) {
        ImageView iv = holder.getItemView(R.id.iv_lv_playvideo_comment_photo);
        // A resource id is loaded through Glide in the same way as a URL, so the transform is
        // applied before the image reaches the view.
        Glide.with(SysApplication.context).load(R.mipmap.icon_tx).transform(new GlideCircleTransform(SysApplication.context)).into(iv);
    }
}
