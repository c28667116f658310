/*
 * Lets the user choose which campus modules sit in the "my apps" grid and which in the "more apps"
 * grid. It loads both lists from the server, using the school id and user id read from
 * preferences, and moves entries between the two lists through the adapters' delete and add
 * callbacks. The finish button posts the ordered ssids of the "my apps" list and, when the server
 * answers "200", returns result code 101 and closes. Both lists are owned here and handed to the
 * adapters by reference, so every change must go through these lists and be followed by
 * notifyDataSetChanged.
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
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeMoreActivity extends BaseActivity implements HomeMoreMyAppsAdapter.DeleteCallback, HomeMoreMoreAppsAdapter.AddCallback, View.OnClickListener {

    private Toolbar mTb_home_more;
    private MyGradView mGw_home_more_myapps;
    private MyGradView mGw_home_more_moreapps;
    /**
     * Backs the "my apps" adapter, and mMoreList backs the "more apps" adapter; the adapters read
     * these same instances.
     */
    private ArrayList<HomeMoreBean.MyModularEntity> mList = new ArrayList<>();
    private ArrayList<HomeMoreBean.AllModularEntity> mMoreList = new ArrayList<>();
    private HomeMoreMyAppsAdapter mHomeMoreMyAppsAdapter;
    private HomeMoreMoreAppsAdapter mHomeMoreMoreAppsAdapter;
    private TextView mTv_home_more_finish;
    private String mSchoolid;
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_more);
        // Both ids are kept in fields so that the load request in initData and the save request in
        // onClick can use them.
        mUserid = Utils.getString(HomeMoreActivity.this, "USERID");
        mSchoolid=Utils.getString(HomeMoreActivity.this,"SCHOOLID");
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
        StringBuffer urlbuf=new StringBuffer();
        urlbuf.append("http://campus.example/WebAPP/newapp/getModular.aspx");
        urlbuf.append("?schoolid="+mSchoolid);
        urlbuf.append("&userid="+mUserid);
        String url=urlbuf.toString();
        // The grids stay empty unless the response parses to a bean whose code is "200"; other
        // responses are ignored here.
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<HomeMoreBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, HomeMoreBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null && bean.getCode().equals("200")) {
                    List<HomeMoreBean.MyModularEntity> myModular = bean.getMyModular();
                    List<HomeMoreBean.AllModularEntity> allModular = bean.getAllModular();
                    // Clearing before addAll keeps a repeated response from duplicating entries.
                    mList.clear();
                    mMoreList.clear();
                    mList.addAll(myModular);
                    mMoreList.addAll(allModular);
                    // The adapters exist only after a successful load, which is why onClick
                    // returns early while mHomeMoreMyAppsAdapter is still null.
                    mHomeMoreMyAppsAdapter = new HomeMoreMyAppsAdapter(mList, HomeMoreActivity.this);
                    mHomeMoreMyAppsAdapter.setDeleteCallback(HomeMoreActivity.this);
                    mGw_home_more_myapps.setAdapter(mHomeMoreMyAppsAdapter);
                    mHomeMoreMoreAppsAdapter= new HomeMoreMoreAppsAdapter(mMoreList,HomeMoreActivity.this);
                    mHomeMoreMoreAppsAdapter.setAddCallback(HomeMoreActivity.this);
                    mGw_home_more_moreapps.setAdapter(mHomeMoreMoreAppsAdapter);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_home_more.setNavigationIcon(R.mipmap.icon_back);
        mTb_home_more.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTv_home_more_finish.setOnClickListener(this);
    }

    /**
     * 移除数组
     */
    @Override
    public void deletePosition(int position, HomeMoreBean.MyModularEntity popularEntity) {
        // Removes the entry at the tapped index and appends a copy, rebuilt as an AllModularEntity
        // from the same seven fields, to the end of the other list. For example, with my apps
        // [A,B,C], deleting position 1 leaves [A,C] and adds B after the last "more" entry.
        mList.remove(position);
        mHomeMoreMyAppsAdapter.notifyDataSetChanged();
        mMoreList.add(new HomeMoreBean.AllModularEntity(popularEntity.getName(),popularEntity.getImgurl(),popularEntity.getKeyword(),
                popularEntity.getLnkway(),popularEntity.getLnk(),popularEntity.getIsread(),popularEntity.getSsid()));
        mHomeMoreMoreAppsAdapter.notifyDataSetChanged();
    }

    @Override
    public void AddPosition(int position, HomeMoreBean.AllModularEntity allModularEntity) {
        // Mirror of deletePosition: the tapped "more" entry leaves mMoreList and a MyModularEntity
        // copy is appended to mList, so the new app lands last in the saved order.
        mMoreList.remove(position);
        mHomeMoreMoreAppsAdapter.notifyDataSetChanged();
        mList.add(new HomeMoreBean.MyModularEntity(allModularEntity.getName(),allModularEntity.getImgurl(),allModularEntity.getKeyword(),
                allModularEntity.getLnkway(),allModularEntity.getLnk(),allModularEntity.getIsread(),allModularEntity.getSsid()));
        mHomeMoreMyAppsAdapter.notifyDataSetChanged();
    }

    private void setGw() {

    }


    /**
     * Overwritten on every finish click, so it never carries ssids over from an earlier click.
     */
    private String mSsid = "";
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.tv_home_more_finish){
            // Before the first successful load there is no list to save, so nothing is posted.
            if(mHomeMoreMyAppsAdapter==null){
                return;
            }
            // Joins ssids in list order with a trailing comma that is then stripped. For example,
            // ssids 4 and 7 give "4,7," and then "4,7"; an empty list gives "".
            Iterator<HomeMoreBean.MyModularEntity> iterator = mList.iterator();
            String ssidStr="";
            while (iterator.hasNext()){
                HomeMoreBean.MyModularEntity next = iterator.next();
                String ssid = next.getSsid();
                ssidStr=ssidStr+ssid+",";
            }
            if(ssidStr.length()>0){
                mSsid = ssidStr.substring(0, ssidStr.length() - 1);
            }else{
                mSsid="";
            }
            HashMap<String,String> parms=new HashMap<>();
            parms.put("ssid",mSsid);
            parms.put("userid",mUserid);
            // On code "200" the server's message is toasted and result 101 tells the caller to
            // refresh before finishing. Any other code only toasts and keeps the screen open, and
            // a null bean does nothing.
            OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/newapp/changeModular.aspx", new FileCallBack<MsgBean>(HomeMoreActivity.this) {
                @Override
                protected void onSuccess(Call call, Response response, MsgBean bean) {
                    super.onSuccess(call, response, bean);
                    if(bean!=null){
                        if(bean.getCode().equals("200")){
                            ToastUtils.showShort(HomeMoreActivity.this,bean.getMsg());
                            Intent intent=new Intent();
                            setResult(101,intent);
                            finish();
                        }else{
                            ToastUtils.showShort(HomeMoreActivity.this,bean.getMsg());
                        }
                    }
                }
            },parms);
        }
    }
}
