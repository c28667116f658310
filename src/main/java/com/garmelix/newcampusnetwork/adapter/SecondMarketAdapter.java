/*
 * Fills a ListView with second-hand market listings, each row showing the first attachment image
 * or a fixed placeholder image, the name, the current price, the original price struck through and
 * the creation time. Row views are looked up once per inflated row and cached in a ViewHolder
 * stored as the row's tag, and recycled rows get their views from that tag. setList swaps the
 * backing list and refreshes the list.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SecondMarketListBean;

import java.util.ArrayList;
import java.util.List;

public class SecondMarketAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SecondMarketListBean.DataListEntity> mList;
    /**
     * Reassigned for each row in getView before it is loaded, so it carries nothing between rows.
     */
    private String mPhoto;

    public SecondMarketAdapter(Context context, ArrayList<SecondMarketListBean.DataListEntity> list) {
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
        // Uses the position as the id, so ids do not follow items when setList changes the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_secongmarket, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_lv_secondmarket_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_lv_secondmarket_name);
            viewHolder.tv_currentprice = (TextView) convertView.findViewById(R.id.tv_lv_secondmarket_currentprice);
            viewHolder.tv_primeprice = (TextView) convertView.findViewById(R.id.tv_lv_secondmarket_primeprice);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_lv_secondmarket_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        List<String> attachment = mList.get(position).getAttachment();
        // A null or empty attachment list falls back to the fixed placeholder image.
        if (attachment != null && !attachment.isEmpty()) {
            mPhoto = attachment.get(0);
        }else {
            mPhoto = "http://img.school-files.example/FileUpload/userheadimg/tiaosao.png";
        }
        // Set on every bind so a recycled row always shows the original price crossed out.
        viewHolder.tv_primeprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(mPhoto).into(viewHolder.iv_photo);
        viewHolder.tv_name.setText(mList.get(position).getName());
        // Prices are shown as returned, with the yuan sign prefixed.
        viewHolder.tv_currentprice.setText("¥" + mList.get(position).getCurrentPrice());
        viewHolder.tv_primeprice.setText("¥" + mList.get(position).getPrimaryPrice());
        viewHolder.tv_time.setText(mList.get(position).getCreateTime());


        return convertView;
    }

    static class ViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_currentprice;
        TextView tv_primeprice;
        TextView tv_time;
    }

    public ArrayList<SecondMarketListBean.DataListEntity> getList() {
        return mList;
    }
    public void setList(ArrayList<SecondMarketListBean.DataListEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }
}
