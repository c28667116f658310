/*
 * Feeds a RecyclerView with company rows, each filled from one RecDataEntity with its name, city,
 * average salary, time and count. onCreateViewHolder inflates a row and wires its click,
 * onBindViewHolder copies the fields for a position, and updateData swaps the whole list and
 * rebinds every row. A click reports the row's reid and layout position to the listener. Set the
 * listener before rows are created, because onCreateViewHolder attaches a click handler only when
 * a listener is already present.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.QingCompanyListBean;

import java.util.ArrayList;

/*
*
* source company work
* */
public class QingCompanyAdapter extends RecyclerView.Adapter<QingCompanyAdapter.ViewHolder> {


    /**
     * Backing rows. getItemCount reports zero while this is null, and updateData replaces the list
     * rather than merging into it.
     */
    private ArrayList<QingCompanyListBean.RecDataEntity> mData;
    private Context mContext;

    public QingCompanyAdapter(ArrayList<QingCompanyListBean.RecDataEntity> data, Context context) {
        mData = data;
        mContext = context;
    }

    /**
     * Replaces the list reference and asks RecyclerView to rebind every visible row, since it does
     * not track which items changed.
     */
    public void updateData(ArrayList<QingCompanyListBean.RecDataEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public QingCompanyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_qing_company, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        if (mOnItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the holder is created,
                    // because a recycled holder later shows other rows; the reid then comes from
                    // the current mData.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    String reid = mData.get(layoutPosition).getReid();
                    mOnItemClickListener.onItemClick(reid, layoutPosition);
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QingCompanyAdapter.ViewHolder holder, int position) {
        String name = mData.get(position).getName();
        String ave_sala = mData.get(position).getAve_sala();
        String city = mData.get(position).getCity();
        String getime = mData.get(position).getGetime();
        String count = mData.get(position).getCount();

        holder.tv_name.setText(name);
        holder.tv_city.setText(city);
        holder.tv_money.setText(ave_sala);
        // Concatenating with an empty string turns a null time into the text null instead of
        // handing null to setText.
        holder.tv_time.setText(""+getime);
        // The count follows a fixed label, so a count of 12 appears right after the label and a
        // null count shows as the label followed by null.
        holder.tv_count.setText("校招岗位" + count);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_city;
        private TextView tv_money;
        private TextView tv_time;
        private TextView tv_count;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_rcv_qing_company_name);
            tv_city = (TextView) itemView.findViewById(R.id.tv_rcv_qing_company_city);
            tv_money = (TextView) itemView.findViewById(R.id.tv_rcv_qing_company_money);
            tv_count = (TextView) itemView.findViewById(R.id.tv_rcv_qing_company__count);
            tv_time = (TextView) itemView.findViewById(R.id.tv_rcv_qing_company_time);
        }
    }

    /**
     * Null until setOnItemClickListener is called; only holders created after that call get a
     * click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * Gets the clicked row's reid as stid, plus its layout position.
         */
        void onItemClick(String stid, int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
}
