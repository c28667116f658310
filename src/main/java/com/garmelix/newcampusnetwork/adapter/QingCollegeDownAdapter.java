/*
 * Renders a mixed list in three row shapes chosen by each entry's flag: a section title, a
 * campus-recruitment company card, and a course card with images, start time, sign-up count and
 * star rating. getItemViewType parses the flag. getView then either inflates the matching layout
 * and stores a holder for that type in the view's tag, or reads the holder back from a recycled
 * row of the same type, and finally fills it. setMlist swaps the backing list and redraws.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.ZeroCollegeBean;

import java.util.ArrayList;
import java.util.List;

public class QingCollegeDownAdapter extends BaseAdapter {


    private List<ZeroCollegeBean.DatalistEntity> mList;
    private Context mContext;
    /**
     * These constants must match the parsed flag values 0, 1 and 2, and each must be lower than
     * the count that getViewTypeCount returns.
     */
    private final int TYPE1 = 0;
    private final int TYPE2 = 1;
    private final int TYPE3 = 2;
    private LayoutInflater inflater;

    public QingCollegeDownAdapter(List<ZeroCollegeBean.DatalistEntity> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Replaces the list reference without copying it and notifies the list view, which then asks
     * again for counts, types and rows.
     */
    public void setMlist(ArrayList<ZeroCollegeBean.DatalistEntity> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public int getViewTypeCount() {

        // ListView keeps a separate recycling pool for each type, so this must cover every value
        // that getItemViewType can return.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The flag string is parsed directly into the type: "0" gives a title row, "1" a company
        // row and "2" a course row. A non-numeric flag makes parseInt throw NumberFormatException.
        return Integer.parseInt(mList.get(position).getFlag());
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        int type = getItemViewType(i);
        // All three holders start as null and only the one for this type is set, so the fill step
        // below touches only that holder.
        ViewHolder1 holder1 = null;
        ViewHolder2 holder2 = null;
        ViewHolder3 holder3 = null;
        if (convertView == null) {
            switch (type) {
                case TYPE1:
                    // With a null root, the layout_ attributes on the layout's root are dropped
                    // and the ListView supplies default row params.
                    convertView = inflater.inflate(R.layout.listview_qing_college_item_title, null, false);
                    holder1 = new ViewHolder1();
                    holder1.tv_title = convertView.findViewById(R.id.tv_lv_qing_college_item_title);
                    convertView.setTag(holder1);
                    break;
                case TYPE2:
                    convertView = inflater.inflate(R.layout.recycleview_qing_company, null, false);
                    holder2 = new ViewHolder2();
                    holder2.tv_name = convertView.findViewById(R.id.tv_rcv_qing_company_name);
                    holder2.tv_city = convertView.findViewById(R.id.tv_rcv_qing_company_city);
                    holder2.tv_money = convertView.findViewById(R.id.tv_rcv_qing_company_money);
                    holder2.tv_count = convertView.findViewById(R.id.tv_rcv_qing_company__count);
                    holder2.tv_time = convertView.findViewById(R.id.tv_rcv_qing_company_time);
                    convertView.setTag(holder2);
                    break;
                case TYPE3:
                    convertView = inflater.inflate(R.layout.listview_easystudy_synthesis, null, false);
                    holder3 = new ViewHolder3();
                    holder3.iv_top = (ImageView) convertView.findViewById(R.id.iv_lv_easy_synthesis_top);
                    holder3.iv_topflag = (ImageView) convertView.findViewById(R.id.iv_lv_easy_synthesis_top_flag);
                    holder3.tv_title = (TextView) convertView.findViewById(R.id.tv_lv_easy_synthesis_title);
                    holder3.tv_time = (TextView) convertView.findViewById(R.id.tv_lv_easy_synthesis_time);
                    holder3.tv_count = (TextView) convertView.findViewById(R.id.tv_lv_easy_synthesis_count);
                    holder3.rb  = (RatingBar) convertView.findViewById(R.id.rb);
                    convertView.setTag(holder3);
                    break;
            }
        } else {
            // ListView hands back only a row created for the same view type, so the tag can be
            // cast to that type's holder.
            switch (type) {
                case TYPE1:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                case TYPE2:
                    holder2 = (ViewHolder2) convertView.getTag();
                    break;
                case TYPE3:
                    holder3 = (ViewHolder3)convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE1:
                holder1.tv_title.setText(mList.get(i).getH_name());
                break;
            case TYPE2:
                String name = mList.get(i).getName();
                String sale = mList.get(i).getAve_sala();
                String city = mList.get(i).getCity();
                String time = mList.get(i).getGetime();
                String count = mList.get(i).getCount();
                holder2.tv_name.setText(name);
                holder2.tv_city.setText(city);
                holder2.tv_money.setText(sale);
                holder2.tv_time.setText("" + time);
                // The count follows a Chinese label, so "12" shows as "校招岗位12".
                holder2.tv_count.setText("校招岗位" + count);
                break;
            case TYPE3:
                Glide.with(SysApplication.context).load(mList.get(i).getHeadimg()).into(holder3.iv_top);
                // The top image and the flag image both load the same head-image URL.
                Glide.with(SysApplication.context).load(mList.get(i).getHeadimg()).into(holder3.iv_topflag);

                holder3.tv_title.setText(mList.get(i).getTitle());
                holder3.tv_time.setText("开课时间" + mList.get(i).getStartime());
                // The count comes before the sign-up label, so "30" shows as "30已报名".
                holder3.tv_count.setText(mList.get(i).getCount() +"已报名");
                String evaluate = mList.get(i).getEvaluate();
                // The evaluate string must hold a whole number: "4" parses to 4 and becomes a
                // rating of 4.0, while "4.5" or null makes parseInt throw.
                holder3.rb.setRating(Integer.parseInt(evaluate));
                break;
        }
        return convertView;
    }


    public class ViewHolder1 {
        TextView tv_title;
    }

    public class ViewHolder2 {
        private TextView tv_name;
        private TextView tv_city;
        private TextView tv_money;
        private TextView tv_count;
        private TextView tv_time;
    }

    public class ViewHolder3 {
        ImageView iv_top;
        ImageView iv_topflag;
        TextView tv_title;
        TextView tv_time;
        TextView tv_count;
        RatingBar rb;
    }
}
