/*
 * Plain BaseAdapter that shows an image and a text per SkillEntity using the view-holder pattern.
 * getView inflates gw_skill_exam only when no recycled view is passed in and caches the two
 * looked-up views in the view's tag. On reuse it reads them back from the tag before binding.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SkillExamBean;

import java.util.ArrayList;

public class SkillAdapter extends BaseAdapter {
    private ArrayList<SkillExamBean.MechanismEntity.SkillEntity> mPhotos;
    private Context mContext;

    public SkillAdapter(Context context, ArrayList<SkillExamBean.MechanismEntity.SkillEntity> photos) {
        mContext = context;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        // The list is held by reference and must not be null.
        return mPhotos.size();
    }

    @Override
    public Object getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.gw_skill_exam, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_gw_skill_exam);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_gw_skill_exam);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both views are set on every call, so a reused row never keeps its previous item's image
        // or text.
        Glide.with(mContext).load(mPhotos.get(position).getImgpath()).into(holder.iv);
        holder.tv.setText(mPhotos.get(position).getP_pri());
        return convertView;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
