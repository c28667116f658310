/*
 * Lets the user search one school's recommended teachers of a single type by keyword, then open a
 * teacher. initContentView reads the school id through Utils.getString under "SCHOOLID" and the
 * type id from the "ID" extra. initView wires the list to an adapter over mList. The send button
 * checks the keyword and calls search, whose callback refills mList and hands it to the adapter. A
 * row click reads the teacher id from that same mList, so the list and the adapter must stay in
 * step.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.TeacherCollegeAdapter;
import com.garmelix.newcampusnetwork.bean.TeacherRecommendListBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Searches the recommended teachers of the type in the "ID" extra by a keyword; a row opens the
 * teacher.
 */
public class TeacherRecommendSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Toolbar mTb_teacher_search;
    private EditText mEt_teacher_search;
    private TextView mTv_teacher_search_send;
    private ListView mLv_teacher_search;
    /**
     * Shared by the adapter and onItemClick. search refills this same instance in place and passes
     * it back to the adapter, so a row position indexes it directly.
     */
    private ArrayList<TeacherRecommendListBean.DataEntity> mList = new ArrayList<>();
    private TeacherCollegeAdapter mTeacherCollegeAdapter;
    private String mSchoolid;
    private String mTypeid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teacher_recommend_search);
        mSchoolid = Utils.getString(this, "SCHOOLID");
        mTypeid = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTb_teacher_search = (Toolbar) findViewById(R.id.tb_teacher_search);
        mEt_teacher_search = (EditText) findViewById(R.id.et_teacher_search);
        mTv_teacher_search_send = (TextView) findViewById(R.id.tv_teacher_search_send);
        mLv_teacher_search = (ListView) findViewById(R.id.lv_teacher_search);
        mTeacherCollegeAdapter = new TeacherCollegeAdapter(mList, this);
        mLv_teacher_search.setAdapter(mTeacherCollegeAdapter);
    }

    @Override
    protected void initData() {
    }

    /**
     * Sends the keyword together with the school and type ids. It always asks for page 1 with a
     * page size of 10, and nothing here fetches any later page.
     */
    private void search(String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolid", mSchoolid);
        params.put("typeid", mTypeid);
        params.put("key", key);
        params.put("pageIndex", "1");
        params.put("pageSize", "10");
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/teach/rec/getdata.aspx", new FileCallBack<TeacherRecommendListBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, TeacherRecommendListBean bean) {
                super.onSuccess(call, response, bean);
                // The list is cleared only after a "200" response. A null bean or any other code
                // leaves the previous results on screen and shows no message.
                if (bean != null && bean.getCode().equals("200")) {
                    mList.clear();
                    mList.addAll(bean.getData());
                    mTeacherCollegeAdapter.setMlist(mList);
                    // The toast appears only when the server answered "200" with no rows; the list
                    // has already been emptied by then.
                    if (mList.isEmpty()) {
                        ToastUtils.showShort(TeacherRecommendSearchActivity.this, "没有找到相关名师");
                    }
                }
            }
        }, params);
    }

    @Override
    protected void setListener() {
        mTb_teacher_search.setNavigationIcon(R.mipmap.icon_back);
        mTb_teacher_search.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_teacher_search_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a keyword of only spaces counts as empty, so it gets the prompt
                // and no request is sent.
                String key = mEt_teacher_search.getText().toString().trim();
                if (key.isEmpty()) {
                    ToastUtils.showShort(TeacherRecommendSearchActivity.this, "请输入搜索内容");
                    return;
                }
                search(key);
            }
        });
        mLv_teacher_search.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The teacher id goes out under the same "ID" key that this screen reads its own type id
        // from.
        bundle.putString("ID", mList.get(position).getTeacid());
        readyGo(TeacherInfoActivity.class, bundle);
    }
}
