/*
 * Binds a list of address entries to RecyclerView rows, one row per entry. onCreateViewHolder
 * inflates the row layout, and ViewHolder looks up its five TextViews once. onBindViewHolder fills
 * those views from the entry at that position and wires the edit text to open EditAddressActivity.
 * updateData replaces the whole list and redraws every row, with no per-item change events.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.AddressBean;
import com.garmelix.newcampusnetwork.ui.activity.EditAddressActivity;

import java.util.List;

/**
 * My delivery addresses: receiver, phone, area and street, a mark on the default one, and an edit
 * button that opens EditAddressActivity with the address ("RECID", "BEAN").
 */
public class AddressManagerAdapter extends RecyclerView.Adapter<AddressManagerAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. It may be null, which getItemCount treats as an empty list.
     */
    private List<AddressBean.ReclistEntity> mData;
    /**
     * Used only to start the edit screen from the edit button.
     */
    private Context mContext;

    public AddressManagerAdapter(List<AddressBean.ReclistEntity> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void updateData(List<AddressBean.ReclistEntity> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_address_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this bind's entry. When a holder
        // is recycled, the next bind sets a new listener, which replaces the old one.
        final AddressBean.ReclistEntity entity = mData.get(position);
        holder.tv_name.setText(entity.getName());
        holder.tv_phone.setText(entity.getPhone());
        // Area and street are joined by one space: city "A" with address "B 12" shows "A B 12". A
        // null part prints as "null".
        holder.tv_detail.setText(entity.getCity() + " " + entity.getAdress());
        // Only the exact string "1" shows the default mark. "0", null or any other value hides it
        // with GONE, so it takes no space. Comparing from the literal means a null ismr cannot
        // throw.
        holder.tv_default.setVisibility("1".equals(entity.getIsmr()) ? View.VISIBLE : View.GONE);
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, EditAddressActivity.class);
                // The id is sent as its own extra, alongside the whole entry, which goes as a
                // Serializable.
                intent.putExtra("RECID", entity.getRecid());
                intent.putExtra("BEAN", entity);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's views so each bind avoids repeated findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_detail;
        TextView tv_default;
        TextView tv_edit;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_rcv_address_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_rcv_address_phone);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_rcv_address_detail);
            tv_default = (TextView) itemView.findViewById(R.id.tv_rcv_address_default);
            tv_edit = (TextView) itemView.findViewById(R.id.tv_rcv_address_edit);
        }
    }
}
