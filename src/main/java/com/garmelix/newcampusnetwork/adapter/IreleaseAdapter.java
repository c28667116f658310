/*
 * Shows second-hand market listings in a RecyclerView. onCreateViewHolder inflates one row, the
 * ViewHolder looks up its views once, and onBindViewHolder writes the name, current and original
 * price, creation time and first attached photo. setList swaps in a new list and redraws all rows,
 * while getList hands back the current reference.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SecondMarketListBean;

import java.util.List;

public class IreleaseAdapter extends RecyclerView.Adapter<IreleaseAdapter.ViewHolder> {

    private Context mContext;
    private List<SecondMarketListBean.DataListEntity> mList;
    /**
     * Holds the photo URL of the row bound last. Each bind overwrites it before use, so it carries
     * nothing between rows.
     */
    private String mPhoto;

    public IreleaseAdapter(Context context, List<SecondMarketListBean.DataListEntity> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows until setList supplies
        // one.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_secongmarket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(mList.get(position).getName());
        // Prefixing an empty string turns the price into a String, so setText receives text rather
        // than a number; a price of 12 shows as 12.
        holder.currentPrice.setText("" + mList.get(position).getCurrentPrice());
        // setFlags replaces the paint's whole flag set with the strike-through flag, which draws a
        // line through the original price.
        holder.primePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.primePrice.setText("" + mList.get(position).getPrimaryPrice());
        holder.time.setText(mList.get(position).getCreateTime());
        List<String> attachment = mList.get(position).getAttachment();
        // Only the first attachment is shown; with no attachments the row falls back to a fixed
        // placeholder image address.
        if (attachment != null && !attachment.isEmpty()) {
            mPhoto = attachment.get(0);
        } else {
            mPhoto = "http://wx.campus.example/FileUpload/userheadimg/tiaosao.png";
        }

        Glide.with(mContext).load(mPhoto).into(holder.photo);
    }

    public List<SecondMarketListBean.DataListEntity> getList() {
        return mList;
    }

    public void setList(List<SecondMarketListBean.DataListEntity> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView currentPrice;
        TextView primePrice;
        TextView time;
        TextView red;
        ImageView photo;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_lv_secondmarket_name);
            currentPrice = (TextView) view.findViewById(R.id.tv_lv_secondmarket_currentprice);
            primePrice = (TextView) view.findViewById(R.id.tv_lv_secondmarket_primeprice);
            time = (TextView) view.findViewById(R.id.tv_lv_secondmarket_time);
            red = (TextView) view.findViewById(R.id.tv_lv_secondmarket_red);
            photo = (ImageView) view.findViewById(R.id.iv_lv_secondmarket_head);
        }
    }
}
