/*
 * Each row holds a nested ListView backed by a SkillExamSearchMoreAdapter over mList. setUI clears
 * that list and refills it with four identical fixed strings before setting the adapter.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.content.Context;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;

import java.util.ArrayList;
import java.util.List;

public class SkillExamSearchAdapter extends BaseCommAdapter<String> {
    private ListView mLv_lv_skill_exam_search;
    /**
     * One list shared by every row: each bind clears and refills it, so all nested lists see the
     * same four entries.
     */
    private ArrayList<String> mList= new ArrayList<>();
    public SkillExamSearchAdapter(List<String> updateList, Context context) {
        super(updateList, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listview_skillexam_search;
    }

    @Override
    protected void setUI(ViewHolder holder, int position, Context context) {
        mLv_lv_skill_exam_search = (ListView) holder.getItemView(R.id.lv_lv_skill_exam_search);



        SkillExamSearchMoreAdapter skillExamSearchMoreAdapter = new SkillExamSearchMoreAdapter(mList, context);
        mList.clear();
        mList.add("sss");
        mList.add("sss");
        mList.add("sss");
        mList.add("sss");
        mLv_lv_skill_exam_search.setAdapter(skillExamSearchMoreAdapter);
    }
}
