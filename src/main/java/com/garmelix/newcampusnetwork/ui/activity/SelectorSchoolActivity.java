/*
 * Two-step school picker built from TagFlowLayout tag clouds. The top cloud shows one tag per city
 * from the school data fetched in initData, and tapping a city fills the lower cloud with that
 * city's schools. Tapping a school returns its name and id under FLAG and SCHOOLID with RESULTCODE
 * and finishes. mList holds the fetched entries, and the city cloud indexes into it by tag
 * position.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.SchoolInfo;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectorSchoolActivity extends BaseActivity {

    private TagFlowLayout mFl_selsch_title;
    private TagFlowLayout mFl_selsch_school;
    private schoolAdapter mSchoolAdapter;
    private ArrayList<SchoolInfo.DataEntity> mList = new ArrayList<>();
    private Toolbar mTb_selectschool;
    /**
     * Same value, 10, that SelectProvinceActivity returns with the same FLAG and SCHOOLID extras.
     */
    private int RESULTCODE = 10;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selector_school);
    }

    @Override
    protected void initView() {
        mFl_selsch_title = (TagFlowLayout) findViewById(R.id.fl_selsch_title);
        mFl_selsch_school = (TagFlowLayout) findViewById(R.id.fl_selsch_school);
        mTb_selectschool = (Toolbar) findViewById(R.id.tb_selectschool);
        // Navigation is wired here in initView because setListener is left empty.
        mTb_selectschool.setNavigationIcon(R.mipmap.icon_back);
        mTb_selectschool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        OkHttpManager.getInstance().getRequest("http://www.school-portal.example/WebAPP/school/sel.aspx",
                new FileCallBack<SchoolInfo>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, SchoolInfo schoolInfo) {
                        super.onSuccess(call, response, schoolInfo);
                        List<SchoolInfo.DataEntity> list = schoolInfo.getData();
                        // Cleared before adding, so a repeated load does not duplicate cities.
                        mList.clear();
                        mList.addAll(list);
                        // Tags are built only after data arrives; until then the city cloud stays
                        // empty.
                        setTitle();
                    }
                });
    }

    @Override
    protected void setListener() {

    }

    /**
     * Fills the city tags.
     */
    private void setTitle() {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter wraps mList, so tag position n is mList entry n, which setSchool relies on.
        mFl_selsch_title.setAdapter(new TagAdapter<SchoolInfo.DataEntity>(mList) {
            @Override
            public View getView(FlowLayout parent, int position, SchoolInfo.DataEntity str) {
                // Inflated with attachToRoot false; the view is returned for the flow layout to
                // place.
                TextView tv = (TextView) mInflater.inflate(R.layout.flv_tv, mFl_selsch_title, false);
                tv.setText(str.getCity());
                return tv;
            }
        });

        mFl_selsch_title.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped city's tag becomes unclickable and every other one clickable, so
                // tapping the current city again does not rebuild the same school list.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (i != position) {
                        parent.getChildAt(i).setClickable(true);
                    } else {
                        parent.getChildAt(i).setClickable(false);
                    }
                }
                setSchool(position);
                return false;
            }
        });
    }

    /**
     * Fills the school tags of the chosen city.
     */
    private void setSchool(final int position) {
        // Captured as final so the school click handler indexes the same list the new adapter
        // shows.
        final List<SchoolInfo.DataEntity.ValueEntity> value = mList.get(position).getValue();
        // A new adapter for each city replaces the previous city's school tags entirely.
        mSchoolAdapter = new schoolAdapter(value);
        mFl_selsch_school.setAdapter(mSchoolAdapter);
        mFl_selsch_school.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position1, FlowLayout parent) {
                // position1 indexes value, the chosen city's schools, not mList.
                String name = value.get(position1).getName();
                String idstr = value.get(position1).getIdstr();

                Intent intent = new Intent();
                intent.putExtra("FLAG", name);
                intent.putExtra("SCHOOLID", idstr);
                setResult(RESULTCODE, intent);
                finish();
                return false;
            }
        });
    }

    /**
     * 学校适配器
     */
    private class schoolAdapter extends TagAdapter<SchoolInfo.DataEntity.ValueEntity> {

        public schoolAdapter(List<SchoolInfo.DataEntity.ValueEntity> mList1) {

            super(mList1);
        }

        @Override
        public View getView(FlowLayout parent, int position, SchoolInfo.DataEntity.ValueEntity str) {
            // Uses mFl_selsch_title only as the layout-params parent; with attachToRoot false the
            // tag is not added to it.
            TextView tv = (TextView) LayoutInflater.from(SelectorSchoolActivity.this).inflate(R.layout.flv_tv, mFl_selsch_title, false);
            tv.setText(str.getName());
            return tv;
        }
    }
}
