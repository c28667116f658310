/*
 * Binds a RecyclerView of top-level categories for a drawer. Each row shows a category name, an
 * image loaded with Glide and a grid of the category's subcategories. One listener receives every
 * pick as an id, a display name and a flag for the level. A grid cell sends its sssid, the name as
 * parent/child and the flag sssid, while a tap on the title sends the category's ssid, its own
 * name and the flag ssid. updateData swaps the whole list and redraws it.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.QingTypeBean;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;

import java.util.ArrayList;
import java.util.List;

/*
*
* source company drawerlayout
* */
public class QingCompanyDrawerAdapter extends RecyclerView.Adapter<QingCompanyDrawerAdapter.ViewHolder> {

    /**
     * Top-level categories. Null is allowed and gives an item count of zero.
     */
    private ArrayList<QingTypeBean.FClassEntity> mData;
    private Context mContext;
    private ArrayList<QingTypeBean.FClassEntity.SClassEntity> mGwList = new ArrayList<QingTypeBean.FClassEntity.SClassEntity>();

    public QingCompanyDrawerAdapter(ArrayList<QingTypeBean.FClassEntity> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void updateData(ArrayList<QingTypeBean.FClassEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public QingCompanyDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_qing_company_drawer, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.getLayoutPosition();
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QingCompanyDrawerAdapter.ViewHolder holder, final int position) {

        holder.tv_title.setText(mData.get(position).getName());

        // The image request uses the application-wide context from SysApplication rather than
        // mContext, so the load follows the application's lifecycle.
        Glide.with(SysApplication.context).load(mData.get(position).getImgurl()).into(holder.iv_title);

        // A new MyGridViewAdapter is built on every bind, so a recycled row always shows the
        // subcategories of the category now bound to it.
        final List<QingTypeBean.FClassEntity.SClassEntity> s_class = mData.get(position).getS_class();
        MyGridViewAdapter adapter = new MyGridViewAdapter(mContext, s_class);
        holder.gridview.setAdapter(adapter);
        // Captured so a grid tap can prefix the child name: for parent A and child B the listener
        // gets the name A/B.
        final String nametitle = mData.get(position).getName();
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position parameter shadows the row position. It is the cell index within
                // s_class, not the row index.
                String sssid = s_class.get(position).getSssid();
                String name = s_class.get(position).getName();
                mOnItemClickListener.onItemClick(sssid, nametitle + "/" + name, "sssid");

            }
        });
        //set title button on click
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position was fixed at bind time, and the ssid and name are read from
                // mData when the tap happens.
                String ssid = mData.get(position).getSsid();
                String name = mData.get(position).getName();
                mOnItemClickListener.onItemClick(ssid, name, "ssid");
            }
        });
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private ImageView iv_title;
        private MyGradView gridview;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_rec_qing_company_drawer_title);
            iv_title = (ImageView) itemView.findViewById(R.id.iv_rec_qing_company_drawer_title);
            gridview = (MyGradView) itemView.findViewById(R.id.mg_rec_qing_company_drawer);
        }
    }

    /**
     * Shared by the grid and title handlers of every row. It is called without a null check, so it
     * has to be set before the user can tap.
     */
    private QingCompanyDrawerAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * stid holds either an sssid or an ssid, and flag is the literal sssid or ssid that says
         * which one it is.
         */
        void onItemClick(String stid, String name, String flag);
    }

    public void setOnItemClickListener(QingCompanyDrawerAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
}
