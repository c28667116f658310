/*
 * Shows a list of course modules fetched from the campus web API for one id passed in by the
 * launching screen, and sends a tap on an entry to one of three screens. The id read from the
 * intent is appended to the request URL in initData. The response callback refills mList, the same
 * list the adapter was built on. The click listener then reads entries from that list by position.
 * initContentView must store the id before initData builds the URL, or the request carries no id.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.CourseListAdapter;
import com.garmelix.newcampusnetwork.bean.CourseListBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CourseListActivity extends BaseActivity {

    private Toolbar mTb_course_list;
    private ListView mLv_course_list;
    /**
     * Shared by the adapter, the network callback and the click handler; its contents are cleared
     * and refilled, but the list object itself is never replaced.
     */
    private ArrayList<CourseListBean.CModularEntity> mList = new ArrayList<>();
    private CourseListAdapter mCourseListAdapter;
    private String mSsid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_list);
        // If the extra is missing this stays null, and string concatenation then puts the text
        // "null" into the URL.
        mSsid = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTb_course_list = (Toolbar) findViewById(R.id.tb_course_list);
        mLv_course_list = (ListView) findViewById(R.id.lv_course_list);
        // The adapter receives the same list instance that the response callback later refills.
        mCourseListAdapter = new CourseListAdapter(mList, this);
        mLv_course_list.setAdapter(mCourseListAdapter);
    }

    @Override
    protected void initData() {
        String url = "http://www.campus.example/WebAPP/newapp/college/getc_data.aspx?ssid="+mSsid;
        OkHttpManager.getInstance().getRequest(url,new FileCallBack<CourseListBean>(CourseListActivity.this){
            @Override
            protected void onSuccess(Call call, Response response, CourseListBean courseListBean) {
                super.onSuccess(call, response, courseListBean);
                // Only a non-null bean whose code is "200" updates the list; any other response
                // leaves the rows already shown unchanged.
                if(courseListBean!=null && courseListBean.getCode().equals("200")){
                    List<CourseListBean.CModularEntity> c_modular = courseListBean.getC_Modular();
                    // Clearing before adding replaces the rows rather than appending, so a
                    // repeated load does not duplicate entries.
                    mList.clear();
                    mList.addAll(c_modular);
                    // The adapter is handed the very list it already holds, after its contents
                    // change.
                    mCourseListAdapter.setMlist(mList);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        //设置返回图标
        mTb_course_list.setNavigationIcon(R.mipmap.icon_back);
        //设置返回监听
        mTb_course_list.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLv_course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList directly, matching the adapter rows. Entries with lnkway
                // "daxue" split on keyword: "ziyouxuexi" opens EasyStudyActivity with no extras,
                // and any other keyword opens QingCompanyActivity with ID, FLAG and PSSID.
                if(mList.get(position).getLnkway().equals("daxue")){
                    if(mList.get(position).getKeyword().equals("ziyouxuexi")) {//如果是自由学习
                        readyGo(EasyStudyActivity.class);
                    }else{
                        String lnkid = mList.get(position).getSsid();
                        String keyword = mList.get(position).getName();
                        String pssid = mList.get(position).getPssid();
                        Bundle bundle=new Bundle();
                        bundle.putString("ID",lnkid);
                        bundle.putString("FLAG",keyword);
                        bundle.putString("PSSID",pssid);
                        readyGo(QingCompanyActivity.class,bundle);
                    }
                }else{
                    // Any other lnkway opens QingCourseActivity with only FLAG (the entry name)
                    // and ID (its ssid); no PSSID is passed here.
                    String keyword = mList.get(position).getName();
                    String lnkid = mList.get(position).getSsid();
                    Bundle bundle=new Bundle();
                    bundle.putString("FLAG",keyword);
                    bundle.putString("ID",lnkid);
                    readyGo(QingCourseActivity.class,bundle);

                }
            }
        });
    }
}
