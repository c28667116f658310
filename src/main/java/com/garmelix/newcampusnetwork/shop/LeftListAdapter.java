/*
 * Backs the left category list: each row shows a DishMenu name, a count badge taken from its num,
 * and a white or transparent background chosen by the matching entry in flagArray. getView
 * inflates a row only when no recycled view is passed in and otherwise reuses the Holder stored in
 * the view's tag, then Holder.updataView fills the row for its position.
 */
package com.garmelix.newcampusnetwork.shop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

import java.util.List;

public class LeftListAdapter extends BaseAdapter {

    private List<DishMenu> list;
    private Context context;
    /**
     * Selection flags indexed by list position; the array must have at least as many entries as
     * the list, and the constructor keeps the caller's array, so the caller's later changes show
     * on the next refresh.
     */
    boolean[] flagArray;

    public LeftListAdapter(Context context, List<DishMenu> list, boolean[] flagArray) {
        this.list = list;
        this.context = context;
        this.flagArray = flagArray;
    }

    @Override   //返回集合的数量
    public int getCount() {
        return list.size();
    }

    @Override   //获取集合中指定位置的元素
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override  //获取集合中指定位置的元素ID
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override   //每个item的内容
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.left_list_item, null);
            holder.left_list_item = (TextView) view.findViewById(R.id.left_list_item);
            holder.left_list_menu_num = (TextView) view.findViewById(R.id.left_list_item_num);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.updataView(i);// 填充数据

        return view;
    }

    /**
     * 自定义提高效率的holder
     */
    private class Holder {
        private TextView left_list_item;
        private TextView left_list_menu_num;

        public void updataView(final int position) {
            left_list_item.setText(list.get(position).getMenuName());
            // A count of zero or below hides the badge; for example, num 3 shows the badge with
            // "3".
            if (list.get(position).getNum() <= 0) {
                left_list_menu_num.setVisibility(View.GONE);
            } else {
                left_list_menu_num.setVisibility(View.VISIBLE);
                left_list_menu_num.setText(list.get(position).getNum() + "");
            }
            // 选中项白色背景，其余透明
            if (flagArray[position]) {
                left_list_item.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                left_list_item.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }
}
