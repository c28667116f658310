/*
 * Inflates listview_skillexam_search_more for each string in its list but binds nothing to it, so
 * every row shows the layout as defined. SkillExamSearchAdapter uses it for its nested lists.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;

import com.garmelix.newcampusnetwork.R;

import java.util.List;

public class SkillExamSearchMoreAdapter extends BaseCommAdapter<String> {
    public SkillExamSearchMoreAdapter(List<String> updateList, Context context) {
        super(updateList, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_skillexam_search_more;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {

    }
}
