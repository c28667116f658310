/*
 * Shows a user's on-campus record in four sections: grades in a grid, and practice, honours and
 * skill certificates in lists. All four are filled from one GET request keyed by the stored user
 * id. initContentView reads the id, and initView binds each view to an adapter built over one of
 * four field lists. getData refills those same lists in place when the response code is "200" and
 * hands them back to their adapters. getData runs from initData and again on every onResume, so
 * records added or edited in the screens opened from here appear on return; tapping an item opens
 * its edit screen, and each add icon opens the matching post screen.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.ResumeSchoolCertificationAdapter;
import com.garmelix.newcampusnetwork.adapter.ResumeSchoolExperienceAdapter;
import com.garmelix.newcampusnetwork.adapter.ResumeSchoolGradeAdapter;
import com.garmelix.newcampusnetwork.adapter.ResumeSchoolHonorAdapter;
import com.garmelix.newcampusnetwork.bean.ResumeSchoolGradeBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 校内资历部分
 */
public class  SchoolInformationActivity extends  BaseActivity implements View.OnClickListener{

    private Toolbar mTb_school_information;
    private ImageView mIv_school_information_grade_add;
    private ImageView mIv_school_information_experience_add;
    private ImageView mIv_school_information_honor_add;
    private ImageView mIv_school_information_certificate_add;
    private MyGradView mGw_school_information_grade;
    private MyListview mLv_school_information_experience,mLv_school_information_honor,mLv_school_information_certification;


    /**
     * Each of these four lists is created once and kept for the life of the activity. The same
     * instance is given to its adapter, refilled by getData and indexed by position in the
     * item-click handlers, so all three always read one set of rows.
     */
    private ArrayList<ResumeSchoolGradeBean.SchZxcjEntity> zxcjList=new ArrayList<>();
    private ArrayList<ResumeSchoolGradeBean.SchZxsjEntity> zxsjList=new ArrayList<>();
    private ArrayList<ResumeSchoolGradeBean.SchZxryEntity> zxryList=new ArrayList<>();
    private ArrayList<ResumeSchoolGradeBean.SchJnzsEntity> jnzsList=new ArrayList<>();

    private ResumeSchoolGradeAdapter mResumeSchoolGradeAdapter;//成绩
    private ResumeSchoolExperienceAdapter mResumeSchoolExperienceAdapter;//实践
    private ResumeSchoolHonorAdapter mResumeSchoolHonorAdapter;//荣誉
    private ResumeSchoolCertificationAdapter mResumeSchoolCertificationAdapter;//技能证书
    private String  mUserid;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school_information);
        // Read before any request is made, because getData appends this value to its query string.
        mUserid = Utils.getString(this,"USERID");

    }

    @Override
    protected void initView() {
        mTb_school_information = (Toolbar) findViewById(R.id.tb_school_information);
        mIv_school_information_grade_add = (ImageView) findViewById(R.id.iv_school_information_grade_add);
        mIv_school_information_experience_add = (ImageView) findViewById(R.id.iv_school_information_experience_add);
        mIv_school_information_honor_add = (ImageView) findViewById(R.id.iv_school_information_honor_add);
        mIv_school_information_certificate_add = (ImageView) findViewById(R.id.iv_school_information_certificate_add);


        mGw_school_information_grade = (MyGradView) findViewById(R.id.gw_school_information_grade);
        //成绩
        mResumeSchoolGradeAdapter = new ResumeSchoolGradeAdapter(zxcjList,this);
        // The adapter is built over zxcjList itself, so later changes to that list are what the
        // grid shows once setMlist is called.
        mGw_school_information_grade.setAdapter(mResumeSchoolGradeAdapter);

        //在校实践
        mLv_school_information_experience = (MyListview) findViewById(R.id.lv_school_information_experience);
        mResumeSchoolExperienceAdapter = new ResumeSchoolExperienceAdapter(zxsjList,this);
        mLv_school_information_experience.setAdapter(mResumeSchoolExperienceAdapter);

        //在校荣誉
        mLv_school_information_honor = (MyListview) findViewById(R.id.lv_school_information_honor);
        mResumeSchoolHonorAdapter =new  ResumeSchoolHonorAdapter(zxryList,this);
        mLv_school_information_honor.setAdapter(mResumeSchoolHonorAdapter);

        //技能证书
        mLv_school_information_certification = (MyListview) findViewById(R.id.lv_school_information_certification);
        mResumeSchoolCertificationAdapter = new ResumeSchoolCertificationAdapter(jnzsList,this);
        mLv_school_information_certification.setAdapter(mResumeSchoolCertificationAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {

        // Built by string concatenation, so a null mUserid becomes the text "null" in the query.
        String API="http://www.campusnet.example/WebAPP/school/information/getdata.aspx"+"?userid="+mUserid;
        // The callback is built with this activity, and its own onSuccess runs first through super
        // before the bean is read.
        OkHttpManager.getInstance().getRequest(API, new FileCallBack<ResumeSchoolGradeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, ResumeSchoolGradeBean resumeSchoolGradeBean) {
                super.onSuccess(call, response, resumeSchoolGradeBean);
                // Only a non-null bean whose code string equals "200" updates the screen; any
                // other reply leaves all four lists as they were.
                if(resumeSchoolGradeBean!=null&&resumeSchoolGradeBean.getCode().equals("200")){
                    //成绩
                    List<ResumeSchoolGradeBean.SchZxcjEntity> sch_zxcj = resumeSchoolGradeBean.getSch_zxcj();
                    // Clearing before addAll keeps only this response's rows; without it each
                    // onResume reload would append a second copy of every record.
                    zxcjList.clear();
                    zxcjList.addAll(sch_zxcj);
                    // The list handed back is the one the grid click handler indexes, so a tapped
                    // position maps to the row just loaded.
                    mResumeSchoolGradeAdapter.setMlist(zxcjList);
                    //在校实践
                    List<ResumeSchoolGradeBean.SchZxsjEntity> sch_zxsj = resumeSchoolGradeBean.getSch_zxsj();
                    // Same clear, refill and hand-back step as for grades, applied to the practice
                    // records.
                    zxsjList.clear();
                    zxsjList.addAll(sch_zxsj);
                    mResumeSchoolExperienceAdapter.setMlist(zxsjList);
                    //在校荣誉
                    List<ResumeSchoolGradeBean.SchZxryEntity> sch_zxry = resumeSchoolGradeBean.getSch_zxry();
                    // Same step for honours; each section is replaced independently, so all four
                    // always reflect one response.
                    zxryList.clear();
                    zxryList.addAll(sch_zxry);
                    mResumeSchoolHonorAdapter.setMlist(zxryList);
                    //技能证书
                    List<ResumeSchoolGradeBean.SchJnzsEntity> sch_jnzs = resumeSchoolGradeBean.getSch_jnzs();
                    // Same step for skill certificates, the last of the four sections taken from
                    // this response.
                    jnzsList.clear();
                    jnzsList.addAll(sch_jnzs);
                    mResumeSchoolCertificationAdapter.setMlist(jnzsList);
                }

            }
        });
    }

    @Override
    protected void setListener() {
        // The back arrow on the toolbar simply finishes this activity and returns to the caller.
        mTb_school_information.setNavigationIcon(R.mipmap.icon_back);
        mTb_school_information.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIv_school_information_grade_add.setOnClickListener(this);
        mIv_school_information_experience_add.setOnClickListener(this);
        mIv_school_information_honor_add.setOnClickListener(this);
        mIv_school_information_certificate_add.setOnClickListener(this);


        /**
         * 成绩
         */
        mGw_school_information_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes zxcjList directly, which holds the rows last given to the grid
                // adapter; the item's schid travels under key "ID" so the edit screen can load
                // that record.
                String ID = zxcjList.get(position).getSchid();
                Bundle bundle =new Bundle();
                bundle.putString("ID",ID);
                readyGo(ResumeGradeEditActivity.class,bundle);
            }
        });

        /**
         * 在校实践
         */
        mLv_school_information_experience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Practice items follow the grade pattern: schid from zxsjList at the tapped
                // position, sent as "ID".
                String ID = zxsjList.get(position).getSchid();
                Bundle bundle =new Bundle();
                bundle.putString("ID",ID);
                readyGo(ResumeExperienceEditActivity.class,bundle);


            }
        });

        /**
         * 在校荣誉
         */

        mLv_school_information_honor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Honour items send the schid from zxryList at the tapped position under "ID".
                String ID = zxryList.get(position).getSchid();
                Bundle bundle =new Bundle();
                bundle.putString("ID",ID);
                readyGo(ResumeHonorEditActivity.class,bundle);
            }
        });

        /**
         * 技能证书
         */
        mLv_school_information_certification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Certificate items send the schid from jnzsList at the tapped position under
                // "ID".
                String ID = jnzsList.get(position).getSchid();
                Bundle bundle =new Bundle();
                bundle.putString("ID",ID);
                readyGo(ResumeCertificationEditActivity.class,bundle);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Routes each of the four add icons registered in setListener to its post screen; any
        // other view id matches no case and does nothing.
        switch (v.getId()){
            case R.id.iv_school_information_grade_add:
                readyGo(ResumeGradePostActivity.class);
                break;
            case R.id.iv_school_information_experience_add:
                readyGo((ResumeExperiencePostActivity.class));
                break;
            case R.id.iv_school_information_honor_add:
                readyGo(ResumeHonorPostActivity.class);
                break;
            case R.id.iv_school_information_certificate_add:
                readyGo(ResumeCertificationPostActivity.class);
                break;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads all four sections every time the activity returns to the foreground, which is
        // how changes made in the edit and post screens become visible.
        getData();
    }
}
