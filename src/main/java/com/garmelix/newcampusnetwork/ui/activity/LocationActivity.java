/*
 * Offers a list of places plus a text field for typing one, and returns the choice to the caller
 * as the result. Row 0 is always no place, followed by the saved school name when one is stored.
 * Every exit through backWith sets RESULT_OK with the "position" extra before finishing, while the
 * toolbar arrow finishes without a result.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;

/**
 * Picks the place shown under a new post. The list offers "no place" and the user's school; any
 * other place can be typed. The choice goes back as the "position" extra ("" for no place).
 */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Toolbar mTb_location;
    private EditText mEt_location;
    private TextView mTv_location_sure;
    private ListView mLv_location;
    private ArrayList<String> mList = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location);
    }

    @Override
    protected void initView() {
        mTb_location = (Toolbar) findViewById(R.id.tb_location);
        mEt_location = (EditText) findViewById(R.id.et_location);
        mTv_location_sure = (TextView) findViewById(R.id.tv_location_sure);
        mLv_location = (ListView) findViewById(R.id.lv_location);
    }

    @Override
    protected void initData() {
        mList.add("不显示位置");
        // The school name is read from the stored value under "SCHOOL_NAME"; an empty one adds no
        // row.
        String school = Utils.getString(this, "SCHOOL_NAME");
        if (!school.isEmpty()) {
            mList.add(school);
        }
        mLv_location.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mList));
    }

    @Override
    protected void setListener() {
        mTb_location.setNavigationIcon(R.mipmap.icon_back);
        mTb_location.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller receives RESULT_CANCELED and no
                // "position" extra.
                finish();
            }
        });
        mLv_location.setOnItemClickListener(this);
        mTv_location_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed, so a blank field returns "", the same as choosing no
                // place.
                backWith(mEt_location.getText().toString().trim());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 maps to "" rather than its label text, so the caller never receives the label as a
        // place.
        backWith(position == 0 ? "" : mList.get(position));
    }

    private void backWith(String place) {
        Intent intent = new Intent();
        // The extra is named "position" even though it carries a place name.
        intent.putExtra("position", place);
        setResult(RESULT_OK, intent);
        finish();
    }
}
