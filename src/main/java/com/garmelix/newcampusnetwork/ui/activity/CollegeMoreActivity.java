/*
 * Edits which college modules are attached to the user. It fetches the user's current modules and
 * the remaining ones, shows them in two grids, and lets taps move entries between the two lists.
 * initData loads both lists and builds an adapter for each, registering this activity as the
 * delete and add callback. deletePosition and AddPosition move one entry across by copying its
 * fields. The finish text posts the resulting ssids and sets result 101 on success.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.HomeMoreMoreAppsAdapter;
import com.garmelix.newcampusnetwork.adapter.HomeMoreMyAppsAdapter;
import com.garmelix.newcampusnetwork.bean.HomeMoreBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class CollegeMoreActivity extends BaseActivity implements HomeMoreMyAppsAdapter.DeleteCallback, HomeMoreMoreAppsAdapter.AddCallback, View.OnClickListener {


    private Toolbar mTb_home_more;
    private MyGradView mGw_home_more_myapps;
    private MyGradView mGw_home_more_moreapps;
    private String mUserid;
    private String mSchoolid;
    private HomeMoreMyAppsAdapter mHomeMoreMyAppsAdapter;
    /**
     * mList holds the user's modules and mMoreList the others. Both lists are created once and
     * refilled in place. The adapters are built over them, and the callbacks change them before
     * calling notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<HomeMoreBean.MyModularEntity> mList = new ArrayList<HomeMoreBean.MyModularEntity>();
    private HomeMoreMoreAppsAdapter mHomeMoreMoreAppsAdapter;
    private ArrayList<HomeMoreBean.AllModularEntity> mMoreList = new ArrayList<HomeMoreBean.AllModularEntity>();
    private TextView mTv_home_more_finish;
    /**
     * Comma-joined ssids of mList, rebuilt on every tap of the finish text.
     */
    private String mSsid = "";

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_more);
        mUserid = Utils.getString(this, "USERID");
        mSchoolid = Utils.getString(this, "SCHOOLID");
    }


    @Override
    protected void initView() {
        mTb_home_more = (Toolbar) findViewById(R.id.tb_home_more);
        mGw_home_more_myapps = (MyGradView) findViewById(R.id.gw_home_more_myapps);
        mGw_home_more_moreapps = (MyGradView) findViewById(R.id.gw_home_more_moreapps);
        mTv_home_more_finish = (TextView) findViewById(R.id.tv_home_more_finish);
    }

    @Override
    protected void initData() {

        setGw();

        String url = "http://www.campus.example/WebAPP/newapp/college/getModular.aspx?schoolid=" + mSchoolid + "&userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<HomeMoreBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, HomeMoreBean homeMoreBean) {
                super.onSuccess(call, response, homeMoreBean);
                if (homeMoreBean != null) {
                    String code = homeMoreBean.getCode();
                    if (code.equals("200")) {
                        List<HomeMoreBean.MyModularEntity> myModular = homeMoreBean.getMyModular();
                        List<HomeMoreBean.AllModularEntity> allModular = homeMoreBean.getAllModular();


                        // Clearing before addAll stops a repeated successful load from appending a
                        // second copy of each module.
                        mList.clear();
                        mMoreList.clear();

                        mList.addAll(myModular);
                        mMoreList.addAll(allModular);

                        // The adapters are only created inside this 200 branch, so both adapter
                        // fields stay null until such a reply arrives; the finish handler relies
                        // on that.
                        mHomeMoreMyAppsAdapter = new HomeMoreMyAppsAdapter(mList, CollegeMoreActivity.this);
                        mHomeMoreMyAppsAdapter.setDeleteCallback(CollegeMoreActivity.this);
                        mGw_home_more_myapps.setAdapter(mHomeMoreMyAppsAdapter);


                        mHomeMoreMoreAppsAdapter = new HomeMoreMoreAppsAdapter(mMoreList, CollegeMoreActivity.this);
                        mHomeMoreMoreAppsAdapter.setAddCallback(CollegeMoreActivity.this);
                        mGw_home_more_moreapps.setAdapter(mHomeMoreMoreAppsAdapter);

                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_home_more.setNavigationIcon(R.mipmap.icon_back);
        mTb_home_more.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollegeMoreActivity.this.finish();
            }
        });

        mTv_home_more_finish.setOnClickListener(this);

    }

    private void setGw() {

    }

    @Override
    public void deletePosition(int position, HomeMoreBean.MyModularEntity entity) {
        mList.remove(position);
        mHomeMoreMyAppsAdapter.notifyDataSetChanged();

        mMoreList.add(new HomeMoreBean.AllModularEntity(entity.getName(), entity.getImgurl(), entity.getKeyword(), entity.getLnkway(), entity.getLnk(), entity.getIsread(), entity.getSsid()));

        mHomeMoreMoreAppsAdapter.notifyDataSetChanged();

    }

    @Override
    public void AddPosition(int position, HomeMoreBean.AllModularEntity entity) {
        mMoreList.remove(position);
        mHomeMoreMoreAppsAdapter.notifyDataSetChanged();

        mList.add(new HomeMoreBean.MyModularEntity(entity.getName(), entity.getImgurl(), entity.getKeyword(), entity.getLnkway(), entity.getLnk(), entity.getIsread(), entity.getSsid()));

        mHomeMoreMyAppsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home_more_finish:
                // A null adapter means the module list never loaded, so tapping finish does
                // nothing instead of posting a selection.
                if (mHomeMoreMyAppsAdapter == null) {
                    break;
                }
                // Builds a comma-separated ssid list in mList order. Ssids 3, 7 and 12 give
                // '3,7,12,', and the substring drops the trailing comma to '3,7,12'. An empty
                // mList leaves the string empty, so an empty ssid is posted.
                String sigmids = "";
                for (HomeMoreBean.MyModularEntity entity : mList) {
                    sigmids = sigmids + entity.getSsid() + ",";
                }
                if (sigmids.length() > 0) {
                    mSsid = sigmids.substring(0, sigmids.length() - 1);
                } else {
                    mSsid = "";
                }
                Map<String, String> map = new HashMap<>();
                map.put("ssid", mSsid);
                map.put("userid", mUserid);
                OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/newapp/college/changeModular.aspx", new FileCallBack<MsgBean>(CollegeMoreActivity.this) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                        if (msgBean != null) {
                            String code = msgBean.getCode();
                            if (code.equals("200")) {
                                ToastUtils.showShort(CollegeMoreActivity.this, msgBean.getMsg());
                                Intent data = new Intent();
                                // Result code 101 with an empty Intent is set before finish, so
                                // the launching activity receives it in its activity-result
                                // callback.
                                setResult(101, data);
                                finish();
                            } else {
                                ToastUtils.showShort(CollegeMoreActivity.this, msgBean.getMsg());
                            }
                        }
                    }
                }, map);
                break;
        }
    }
}
