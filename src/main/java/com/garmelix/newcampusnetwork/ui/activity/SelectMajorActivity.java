/*
 * Three-level major picker: fetches a tree from getmajor.aspx for the id passed as the ID extra,
 * shows its top level in the first list, and fills the second and third lists from the children of
 * whichever row is tapped. Each tap updates a label that joins the chosen names with hyphens, and
 * the save button returns that label text as REALNAME with result code 30. mList1, mList2 and
 * mList3 are the lists given to the three adapters and are cleared and refilled in place.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SelectMajor2Adapter;
import com.garmelix.newcampusnetwork.adapter.SelectMajor3Adapter;
import com.garmelix.newcampusnetwork.adapter.SelectMajorAdapter;
import com.garmelix.newcampusnetwork.bean.SelectMajorBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SelectMajorActivity extends BaseActivity {


    private String mId;
    private Toolbar mTb_select_major;
    private ListView mLv_select_major1;
    private ArrayList<SelectMajorBean.FListEntity> mList1 = new ArrayList<>();
    private SelectMajorAdapter mSelectMajorAdapter;
    private SelectMajor2Adapter mSelectMajor2Adapter;
    private ListView mLv_select_major2;
    private ArrayList<SelectMajorBean.FListEntity.SListEntity> mList2 = new ArrayList<>();
    /**
     * Names of the rows last tapped at each level, joined into the label text.
     */
    private String mName1;
    private TextView mTv_select_major;
    private ArrayList<SelectMajorBean.FListEntity.SListEntity.TListEntity> mList3 = new ArrayList<>();
    private ListView mLv_select_major3;
    private SelectMajor3Adapter mSelectMajor3Adapter;
    private String mName2;
    private String mName3;
    private int RESULT_CODE = 30;
    private TextView mTv_select_major_save;
    private String major;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_major);
        Intent intent = getIntent();
        mId = intent.getStringExtra("ID");
    }

    @Override
    protected void setListener() {

        mLv_select_major1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //清空leverlist3
                mList3.clear();
                // Clearing level 3 first stops it showing children of the previous level-2 row,
                // which does not belong to the new level-1 choice.
                mSelectMajor3Adapter.setMlist(mList3);
                //改变颜色
                mSelectMajorAdapter.setSelect(position);
                mSelectMajorAdapter.setMlist(mList1);
                List<SelectMajorBean.FListEntity.SListEntity> s_list = mList1.get(position).getS_list();
                mList2.clear();
                mList2.addAll(s_list);
                // The old level-2 row index refers to the previous list, so the selection is set
                // to -2, not a position, before the new rows are given.
                mSelectMajor2Adapter.setSelect(-2);
                mSelectMajor2Adapter.setMlist(mList2);
                mName1 = mList1.get(position).getName();
                // The label now holds only the level-1 name, so saving at this point returns just
                // that name with no hyphens.
                mTv_select_major.setText(mName1);

            }
        });
        mLv_select_major2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变颜色
                mSelectMajor2Adapter.setSelect(position);
                mSelectMajor2Adapter.setMlist(mList2);
                List<SelectMajorBean.FListEntity.SListEntity.TListEntity> t_list = mList2.get(position).getT_list();
                mList3.clear();
                mList3.addAll(t_list);
                mSelectMajor3Adapter.setSelect(-2);
                mSelectMajor3Adapter.setMlist(mList3);
                mName2 = mList2.get(position).getName();
                // A level-1 name Engineering and a level-2 name Software give the label
                // Engineering-Software.
                mTv_select_major.setText(mName1 + "-" + mName2);

            }
        });
        mLv_select_major3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //改变颜色
                mSelectMajor3Adapter.setSelect(position);
                mSelectMajor3Adapter.setMlist(mList3);
                mName3 = mList3.get(position).getName();
                mTv_select_major.setText(mName1 + "-" + mName2 + "-" + mName3);
            }
        });
        mTb_select_major.setNavigationIcon(R.mipmap.icon_back);
        mTb_select_major.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_select_major_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text is returned as it stands, so a choice stopped at level 1 or 2 is
                // saved with fewer parts.
                String realname = mTv_select_major.getText().toString();
                // An empty label blocks the save and shows a toast asking the user to pick a
                // major.
                if (!realname.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("REALNAME", realname);
                    setResult(RESULT_CODE, intent);
                    finish();
                }else{
                    ToastUtils.showShort(SelectMajorActivity.this,"请选择专业");
                }
            }
        });
    }

    @Override
    protected void initView() {
        mTv_select_major_save = (TextView) findViewById(R.id.tv_select_major_save);
        mTv_select_major = (TextView) findViewById(R.id.tv_select_major);
        mTb_select_major = (Toolbar) findViewById(R.id.tb_select_major);
        mLv_select_major1 = (ListView) findViewById(R.id.lv_select_major1);
        mLv_select_major2 = (ListView) findViewById(R.id.lv_select_major2);
        mLv_select_major3 = (ListView) findViewById(R.id.lv_select_major3);
        mSelectMajorAdapter = new SelectMajorAdapter(mList1, this);
        mLv_select_major1.setAdapter(mSelectMajorAdapter);
        mSelectMajor2Adapter = new SelectMajor2Adapter(mList2, this);
        mLv_select_major2.setAdapter(mSelectMajor2Adapter);
        mSelectMajor3Adapter = new SelectMajor3Adapter(mList3, this);
        mLv_select_major3.setAdapter(mSelectMajor3Adapter);
    }

    @Override
    protected void initData() {
        // Only this one request is made; the second and third levels come from the nested s_list
        // and t_list of the same response.
        OkHttpManager.getInstance().getRequest("http://campus.example/WebAPP/userinfo/getmajor.aspx?eid=" + mId, new FileCallBack<SelectMajorBean>(this) {


            @Override
            protected void onSuccess(Call call, Response response, SelectMajorBean selectMajorBean) {
                super.onSuccess(call, response, selectMajorBean);
                if (selectMajorBean != null) {
                    // Success is the string code 200; any other code leaves the first list
                    // unchanged.
                    if (selectMajorBean.getCode().equals("200")) {
                        List<SelectMajorBean.FListEntity> f_list = selectMajorBean.getF_list();
                        // Cleared before the check, so a 200 response with no rows empties level
                        // 1.
                        mList1.clear();
                        if (f_list != null && !f_list.isEmpty()) {
                            mList1.addAll(f_list);
                        }
                        mSelectMajorAdapter.setMlist(mList1);
                    }
                }
            }
        });
    }
}
