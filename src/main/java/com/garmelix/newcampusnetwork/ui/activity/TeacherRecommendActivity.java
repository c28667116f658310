/*
 * Fetches the teacher types from the server and builds one tab for each type, each tab holding a
 * TeacherCollegeFragment for that type id, shown in a ViewPager with a PagerSlidingTabStrip. mList
 * and mId are filled in the same loop, so index i of each refers to the same type. The search
 * button relies on this to map the current page to its type id before opening
 * TeacherRecommendSearchActivity.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.RegisterPagerAdapter;
import com.garmelix.newcampusnetwork.bean.FragmentInfo;
import com.garmelix.newcampusnetwork.bean.TeacherRecommendTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.TeacherCollegeFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherRecommendActivity extends BaseActivity {

    private ViewPager mVp_teacher_recommend;
    private PagerSlidingTabStrip mPst_teacher_recommend;
    /**
     * Holds only the fragment made in the last loop pass; the pager uses the copies stored in
     * mList.
     */
    private TeacherCollegeFragment mFragment;
    /**
     * Fragments with their tab titles, in server order and parallel to mId.
     */
    private ArrayList<FragmentInfo> mList = new ArrayList<>();
    private Toolbar mTb_teacher_recommend;
    private TextView mTv_teacher_recommend_search;
    /**
     * Holds only the last type id seen in the loop.
     */
    private String mTypeid;
    /**
     * Type ids by tab index, read by the search button.
     */
    private ArrayList<String> mId = new ArrayList<>();

    @Override
    protected void initContentView(Bundle savedInstance) {
        setContentView(R.layout.activity_teacher_recommend);
    }

    @Override
    protected void initView() {
        mVp_teacher_recommend = (ViewPager) findViewById(R.id.vp_teacher_recommend);
        mPst_teacher_recommend = (PagerSlidingTabStrip) findViewById(R.id.pst_teacher_recommend);
        mTb_teacher_recommend = (Toolbar) findViewById(R.id.tb_teacher_recommend);
        mTv_teacher_recommend_search = (TextView) findViewById(R.id.tv_teacher_recommend_search);
    }

    @Override
    protected void initData() {
        getType();
    }

    private void getType() {
        String teacherType = "http://www.campus-network.example/WebAPP/teach/rec/getype.aspx";
        OkHttpManager.getInstance().getRequest(teacherType, new CampusCallBack<TeacherRecommendTypeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, TeacherRecommendTypeBean teacherRecommendTypeBean) {
                super.onSuccess(call, response, teacherRecommendTypeBean);
                if(teacherRecommendTypeBean!=null){
                    // A null bean or any code other than "200" leaves the tabs as they were.
                    if(teacherRecommendTypeBean.getCode().equals("200")){
                        List<TeacherRecommendTypeBean.TeacTypeEntity> teacTypes = teacherRecommendTypeBean.getTeacType();
                        // With a null or empty type list neither list is cleared, and the adapter
                        // below is still built from their current contents.
                        if(teacTypes!=null && !teacTypes.isEmpty()){
                            mList.clear();
                            mId.clear();
                            for (TeacherRecommendTypeBean.TeacTypeEntity teacType : teacTypes) {
                                mTypeid = teacType.getTypeid();
                                mId.add(mTypeid);
                                mFragment = TeacherCollegeFragment.newInstance(mTypeid);
                                mList.add(new FragmentInfo(mFragment,teacType.getName()));
                            }
                        }
                        // The pager gets its adapter before the tab strip is attached, since
                        // setViewPager reads the pager's adapter to draw the tabs.
                        RegisterPagerAdapter adapter = new RegisterPagerAdapter(getSupportFragmentManager(),mList);
                        mVp_teacher_recommend.setAdapter(adapter);
                        mPst_teacher_recommend.setViewPager(mVp_teacher_recommend);
                        // Redraws the tabs from the adapter's current titles.
                        mPst_teacher_recommend.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_teacher_recommend.setNavigationIcon(R.mipmap.icon_back);
        mTb_teacher_recommend.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TeacherRecommendActivity.this.finish();
            }
        });

        mTv_teacher_recommend_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Before the types load, mId is empty, so page 0 fails this check and the click
                // does nothing.
                int currentItem = mVp_teacher_recommend.getCurrentItem();
                if (currentItem >= mId.size()) {
                    return;
                }
                String typeid = mId.get(currentItem);
                Bundle bundle = new Bundle();
                // The search screen receives the current tab's type id under the key "ID".
                bundle.putString("ID",typeid);
                readyGo(TeacherRecommendSearchActivity.class,bundle);
            }
        });
    }
}
