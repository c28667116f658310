/*
 * Lists education levels fetched from the server. Tapping one opens SelectMajorActivity for a
 * result, passing that level's eid as "ID". When that screen returns with result code 30, its
 * "REALNAME" extra is passed on to this screen's caller under the same code and this screen
 * closes, so the two screens work as one two-step selection.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.EducationTypeAdapter;
import com.garmelix.newcampusnetwork.bean.EeducationTypeBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EducationBackgroundActivity extends BaseActivity {
    private Toolbar mTb_select_education;
    private ListView mLv_education_background;
    /**
     * Backing list: the same instance is given to the adapter at creation and again through
     * setMlist after each refill.
     */
    private ArrayList<EeducationTypeBean.ListEntity> mList = new ArrayList<>();
    private EducationTypeAdapter mEducationTypeAdapter;
    /**
     * 3 is the request code for SelectMajorActivity. 30 is both the result code expected from it
     * and the code returned to this screen's caller.
     */
    private int REQUEST_CODE = 3,RESULT_CODE = 30;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_education_background);
    }
    @Override
    protected void initView() {
        mTb_select_education = (Toolbar) findViewById(R.id.tb_select_education);
        mLv_education_background = (ListView) findViewById(R.id.lv_education_background);
        mEducationTypeAdapter = new EducationTypeAdapter(mList, this);
        mLv_education_background.setAdapter(mEducationTypeAdapter);
    }

    @Override
    protected void initData() {
        OkHttpManager.getInstance().getRequest("http://www.campus-api.example/WebAPP/userinfo/getedu.aspx", new FileCallBack<EeducationTypeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, EeducationTypeBean educationTypeBean) {
                super.onSuccess(call, response, educationTypeBean);
                if(educationTypeBean != null){
                    if(educationTypeBean.getCode().equals("200")){
                        List<EeducationTypeBean.ListEntity> list = educationTypeBean.getList();
                        // Only a "200" reply with a non-empty list replaces the items; otherwise
                        // the current list stays on screen.
                        if(list != null && !list.isEmpty()){
                            mList.clear();
                            mList.addAll(list);
                            mEducationTypeAdapter.setMlist(mList);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void setListener() {
        mTb_select_education.setNavigationIcon(R.mipmap.icon_back);
        mTb_select_education.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EducationBackgroundActivity.this.finish();
            }
        });
        mLv_education_background.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, which is also the list the adapter shows.
                String eid = mList.get(position).getEid();
                Bundle bundle = new Bundle();
                bundle.putString("ID",eid);
                readyGoForResult(SelectMajorActivity.class,REQUEST_CODE,bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request or result code, such as a cancelled return, leaves this screen open
        // for another choice.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
            String realname = data.getStringExtra("REALNAME");
            Intent intent = new Intent();
            intent.putExtra("REALNAME",realname);
            setResult(RESULT_CODE,intent);
            EducationBackgroundActivity.this.finish();
        }
    }
}
