/*
 * Shows the positions offered by one company. The ID extra is posted as reid to a station
 * endpoint, and a successful reply replaces the rows of a ListView. Tapping any row opens the same
 * fixed recruitment page in WebviewActivity, whichever row it is.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.QingCompanyWorkAdapter;
import com.garmelix.newcampusnetwork.bean.QingCompanyWorkBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class QingCompanyWorkActivity extends BaseActivity {
    private Toolbar mTb_qing_company_work;
    private ListView mLv_qing_company_work;
    /**
     * Shared with the adapter; a successful load clears and refills it.
     */
    private ArrayList<QingCompanyWorkBean.RecDataEntity> mList = new ArrayList<>();
    private QingCompanyWorkAdapter mQingCompanyWorkAdapter;
    private String mId;
    /**
     * Neither paging field changes here, so the request always asks for page 1 with 10 rows.
     */
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 10;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qing_company_work);
        // The company id that QingCompanyActivity passes when a company is tapped.
        mId = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTb_qing_company_work = (Toolbar) findViewById(R.id.tb_qing_company_work);
        mLv_qing_company_work = (ListView) findViewById(R.id.lv_qing_company_work);
        mQingCompanyWorkAdapter = new QingCompanyWorkAdapter(mList, this);
        mLv_qing_company_work.setAdapter(mQingCompanyWorkAdapter);
    }

    @Override
    protected void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", pageSize + "");
        // The company id is posted under the parameter name reid.
        params.put("reid", mId);
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/college/getstation.aspx", new FileCallBack<QingCompanyWorkBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, QingCompanyWorkBean qingCompanyWorkBean) {
                super.onSuccess(call, response, qingCompanyWorkBean);
                // Only a non-null bean with code "200" fills the list; otherwise it stays empty.
                if (qingCompanyWorkBean != null && qingCompanyWorkBean.getCode().equals("200")) {
                    List<QingCompanyWorkBean.RecDataEntity> rec_data = qingCompanyWorkBean.getRec_data();
                    mList.clear();
                    mList.addAll(rec_data);
                    mQingCompanyWorkAdapter.setMlist(mList);
                }
            }
        }, params);
    }

    @Override
    protected void setListener() {
        mTb_qing_company_work.setNavigationIcon(R.mipmap.icon_back);
        mTb_qing_company_work.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLv_qing_company_work.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("URL","http://www.campus.example/greenSchool/webApp/recruitment/school_jobInfos.html");
                readyGo(WebviewActivity.class,bundle);
            }
        });
    }
}
