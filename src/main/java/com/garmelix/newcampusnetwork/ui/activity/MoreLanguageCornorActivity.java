/*
 * Lists language-corner entries for the user's school under a drop-down menu whose single tab
 * picks a category. initData builds the popup category list and the content list, hands both to
 * the DropDownMenu, then starts two independent POST requests. One request fills the category list
 * and the other fills the first page of entries. Each request refills a list that its adapter
 * already holds. setListener attaches the entry click handler to a ListView created in initData,
 * so initData must run before setListener.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.LanguageCornorAdapter;
import com.garmelix.newcampusnetwork.adapter.ListDropDownAdapter;
import com.garmelix.newcampusnetwork.bean.LanguageCornorBean;
import com.garmelix.newcampusnetwork.bean.LanguageTypeListBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.DropDownMenu;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MoreLanguageCornorActivity extends BaseActivity{

    private Toolbar mTb_more_language_cornor;
    private DropDownMenu mDropDownMenu_more_language_cornor;

    /**
     * One tab title, matching the single popup view added to popupViews in initData; both
     * collections have length one.
     */
    private String headers[] ={"分类"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter mListDropDownAdapter;

    /**
     * Category items shared by the drop-down adapter and the popup click handler, which reads the
     * chosen name by position.
     */
    private ArrayList<LanguageTypeListBean.CertEntity> languageList = new ArrayList<>();
    private String mUserid;
    private String mSchoolid;
    private ListView mListView;
    /**
     * Entries shown in the content list and read by the item click handler to get the id passed
     * on.
     */
    private ArrayList<LanguageCornorBean.ListEntity> mList = new ArrayList<>();
    private LanguageCornorAdapter mLanguageCornorAdapter;

    /**
     * pageindex stays 1 and pageSize stays 10, so each load asks for the first ten entries only.
     */
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 10;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_more_language_cornor);

        mSchoolid = Utils.getString(MoreLanguageCornorActivity.this, "SCHOOLID");
        mUserid = Utils.getString(MoreLanguageCornorActivity.this,"USERID");

    }

    @Override
    protected void initView() {
        //init dropdownview
        mDropDownMenu_more_language_cornor = (DropDownMenu) findViewById(R.id.dropDownMenu_more_language_cornor);
        mTb_more_language_cornor = (Toolbar) findViewById(R.id.tb_more_language_cornor);

    }

    @Override
    protected void initData() {
        //init popupview
        final ListView popupListView = new ListView(this);
        popupListView.setDividerHeight(0);
        mListDropDownAdapter = new ListDropDownAdapter(this, languageList);
        popupListView.setAdapter(mListDropDownAdapter);
        popupViews.add(popupListView);

        //init context view
        View contextView = View.inflate(this,R.layout.listview_more_language_cornor,null);
        mListView = (ListView) contextView.findViewById(R.id.lv_more_language_cornor);
        mLanguageCornorAdapter = new LanguageCornorAdapter(mList,this);
        mListView.setAdapter(mLanguageCornorAdapter);



        //init dropdownview
        mDropDownMenu_more_language_cornor.setDropDownMenu(Arrays.asList(headers), popupViews, contextView);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the chosen row, shows that category's name as the tab text and closes the
                // menu; the entry list is not reloaded here.
                mListDropDownAdapter.setCheckItem(position);
                mDropDownMenu_more_language_cornor.setTabText(languageList.get(position).getName());
                mDropDownMenu_more_language_cornor.closeMenu();
            }
        });

        // The two requests are sent back to back and either may finish first; each updates only
        // its own list and adapter.
        getData();
        getTypeData();
    }

    private void getTypeData() {
        HashMap<String,String> params = new HashMap<>();
        params.put("schoolid",mSchoolid);
        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/lange/getype.aspx",new CampusCallBack<LanguageTypeListBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, LanguageTypeListBean languageTypeListBean) {
                super.onSuccess(call, response, languageTypeListBean);
                if (languageTypeListBean!=null&&languageTypeListBean.getCode().equals("200")){
                    List<LanguageTypeListBean.CertEntity> typeList = languageTypeListBean.getCert();
                    // Refilling languageList in place keeps the adapter's reference valid, so
                    // notifyDataSetChanged is enough to redraw the popup.
                    languageList.clear();
                    languageList.addAll(typeList);
                    mListDropDownAdapter.notifyDataSetChanged();
                }

            }

            @Override
            protected void onEror(Response response, int errcode, Exception e) {
                super.onEror(response, errcode, e);
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Only a transport failure shows the network-error toast; an error response is
                // left to the base callback.
                ToastUtils.showShort(MoreLanguageCornorActivity.this,"网络异常,请稍后重试...");
            }
        },params);
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolid",mSchoolid);
        params.put("userid",mUserid);
        // Numbers are sent as strings, so with the defaults the request carries pageIndex "1" and
        // pageSize "10".
        params.put("pageIndex",pageindex+"");
        params.put("pageSize",pageSize+"");

        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/lange/getall.aspx", new CampusCallBack<LanguageCornorBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, LanguageCornorBean languageCornorBean) {
                super.onSuccess(call, response, languageCornorBean);
                if (languageCornorBean!=null&&languageCornorBean.getCode().equals("200")){
                    List<LanguageCornorBean.ListEntity> list = languageCornorBean.getList();
                    // Clear then addAll replaces the page, so a repeated success never appends
                    // duplicate entries.
                    mList.clear();
                    mList.addAll(list);
                    mLanguageCornorAdapter.setMlist(mList);
                }
            }
        }, params);
    }

    @Override
    protected void setListener() {
        mTb_more_language_cornor.setNavigationIcon(R.mipmap.icon_back);
        mTb_more_language_cornor.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // mListView exists only after initData runs; calling this earlier would leave it null.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The entry's latid is passed under the "ID" key to the detail screen.
                bundle.putString("ID", mList.get(position).getLatid());
                readyGo(CornorInfoActivity.class, bundle);
            }
        });
    }
}
