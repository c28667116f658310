/*
 * Supplies rows for a list of strings, but each row shows a nested list and a tappable text rather
 * than the string itself. getView gives the nested ListView a new child list with two placeholder
 * entries, wrapped in a new SkillExamSearchMoreAdapter. Tapping the text puts four entries in that
 * child list, refreshes the child adapter and hides the text. The outer list only sets how many
 * rows exist: getItem returns its values, but nothing draws them.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;

import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mList;

    public SchoolAdapter(Context context, ArrayList<String> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in, and its two child views are
        // cached in a ViewHolder tag so later binds skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listview_skillexam_search, null);
            holder.lv = (ListView) convertView.findViewById(R.id.lv_lv_skill_exam_search);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The nested adapter gets its own list instance, so changes to it leave mList and what
        // getCount here returns untouched.
        final ArrayList<String> childList = new ArrayList<String>();
        final SkillExamSearchMoreAdapter skillExamSearchMoreAdapter = new SkillExamSearchMoreAdapter(childList,mContext);
        childList.add("sss");
        childList.add("sss");
        holder.lv.setAdapter(skillExamSearchMoreAdapter);
        // Visibility is reset on every bind because a recycled row may arrive with the text hidden
        // by an earlier tap. With the new child list, this returns each rebound row to its
        // two-entry state.
        holder.tv.setVisibility(View.VISIBLE);
        final ViewHolder finalHolder = holder;
        // The listener captures only this bind's child list, adapter and holder, so a tap changes
        // just the row it was set on.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childList.clear();
                childList.add("fkfk");
                childList.add("fkfk");
                childList.add("fkfk");
                childList.add("fkfk");
                skillExamSearchMoreAdapter.notifyDataSetChanged();
                finalHolder.tv.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ListView lv;
        TextView tv;
    }
}
