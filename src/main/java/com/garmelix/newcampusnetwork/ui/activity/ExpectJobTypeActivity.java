/*
 * Picks desired job types from a two-level category list fetched from the server. Tapping a
 * top-level category highlights it and copies its subcategories into the second list. Tapping a
 * subcategory toggles its selected flag and adds or removes its name in mList, which the grid
 * shows as the current picks. Save needs at least one pick and returns the name list under "BEAN"
 * with result code 2.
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
import com.garmelix.newcampusnetwork.adapter.InterestAdapter;
import com.garmelix.newcampusnetwork.adapter.JobType2Adapter;
import com.garmelix.newcampusnetwork.adapter.JobTypeAdapter;
import com.garmelix.newcampusnetwork.bean.PartJobTypeBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExpectJobTypeActivity extends BaseActivity {
    private Toolbar mTb_expect_job_type;
    private TextView mTv_expect_job_type_save;
    private ListView mListView1,mListView2;
    /**
     * Top-level categories behind mJobTypeAdapter, replaced by each successful fetch.
     */
    private ArrayList<PartJobTypeBean.TypeEntity> mListone = new ArrayList<>();
    /**
     * Subcategories of the highlighted category. addAll copies the references to the category's
     * own SecEntity objects, so selected flags stay set when the user switches away and back.
     */
    private ArrayList<PartJobTypeBean.TypeEntity.SecEntity> mListtwo = new ArrayList<>();
    private JobTypeAdapter mJobTypeAdapter;
    private JobType2Adapter mJobType2Adapter;
    private int RESULTCODE  = 2;
    /**
     * Names of the picked subcategories in tap order; the grid shows this list and save returns
     * it.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private MyGradView mGw_expect;
    private InterestAdapter mInterestAdapter;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expect_job_type);
    }

    @Override
    protected void initView() {
        mTb_expect_job_type = (Toolbar) findViewById(R.id.tb_expect_job_type);
        mTv_expect_job_type_save = (TextView) findViewById(R.id.tv_expect_job_type_save);
        mGw_expect = (MyGradView) findViewById(R.id.gw_expect);
        mInterestAdapter = new InterestAdapter(mList, this);
        mGw_expect.setAdapter(mInterestAdapter);

        mListView1 = (ListView) findViewById(R.id.list_one);
        mListView2 = (ListView) findViewById(R.id.list_two);
        mJobTypeAdapter = new JobTypeAdapter(mListone, this);
        mJobType2Adapter = new JobType2Adapter(mListtwo,this);
        mListView1.setAdapter(mJobTypeAdapter);
        mListView2.setAdapter(mJobType2Adapter);

        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setSelect records which row to highlight, and notifyDataSetChanged redraws the
                // rows so the highlight moves.
                mJobTypeAdapter.setSelect(position);
                mJobTypeAdapter.notifyDataSetChanged();
                List<PartJobTypeBean.TypeEntity.SecEntity>sec = mListone.get(position).getSec();
                mListtwo.clear();
                mListtwo.addAll(sec);
                mJobType2Adapter.setMlist(mListtwo);
            }
        });
    }
    @Override
    protected void initData() {
        getdata();
    }

    private void getdata() {
        OkHttpManager.getInstance().getRequest("http://www.campus-api.example/WebAPP/partjob/getype_res.aspx", new FileCallBack<PartJobTypeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobTypeBean partJobTypeBean) {
                super.onSuccess(call, response, partJobTypeBean);
                if(partJobTypeBean != null){
                    if(partJobTypeBean.getCode().equals("200")){
                        List<PartJobTypeBean.TypeEntity> list = partJobTypeBean.getType();
                            // Unlike the education screen, this list is replaced on any "200"
                            // reply, even an empty one.
                            mListone.clear();
                            mListone.addAll(list);
                            mJobTypeAdapter.setMlist(mListone);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_expect_job_type.setNavigationIcon(R.mipmap.icon_back);
        mTb_expect_job_type.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpectJobTypeActivity.this.finish();
            }
        });
        mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PartJobTypeBean.TypeEntity.SecEntity secEntity = mListtwo.get(position);
                // The flag is read before it is toggled. A name is added when the row was
                // unselected and removed when it was selected, so tapping the same row twice
                // leaves mList as it was. remove drops the first equal name.
                Boolean isselect = secEntity.isIsselect();
                String ss = secEntity.getName();
                secEntity.setIsselect(!isselect);
                if(!isselect){
                    mList.add(ss);
                }else {
                    mList.remove(ss);
                }
                // The second list is redrawn to show the new flag, and the grid is refreshed with
                // the updated picks.
                mJobType2Adapter.notifyDataSetChanged();
                mInterestAdapter.setMlist(mList);
            }
        });
        mTv_expect_job_type_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList is assigned once at declaration, so in practice only the empty case stops
                // the save here.
                if(mList == null || mList.isEmpty()){
                    ToastUtils.showShort(ExpectJobTypeActivity.this,"请选择期望职位");
                    return;
                }
                Intent intent = new Intent();
                // An ArrayList of String is Serializable, so the caller reads "BEAN" as a
                // serializable extra, together with result code 2.
                intent.putExtra("BEAN",mList);
                setResult(RESULTCODE,intent);
                ExpectJobTypeActivity.this.finish();
            }
        });
    }
}
