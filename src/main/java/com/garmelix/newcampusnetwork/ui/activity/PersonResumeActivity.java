/*
 * Shows a résumé summary and opens a separate screen for each section. initContentView sets the
 * layout and reads the photo, résumé id, résumé image and real name from Utils.getString under
 * fixed keys. initView looks up the views, and initData puts the image, name and id on screen.
 * setListener wires the back arrow and seven clickable views to onClick, which starts one activity
 * per view. initData and setListener use fields filled by the earlier steps, so they must run
 * after initContentView and initView.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.Utils;

/** 个人简历界面 */

public class PersonResumeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views found in initView; they stay null until it runs, so initData and setListener must not
     * be called before it.
     */
    private Toolbar mTb_person_resume;
    private TextView mTv_person_resume_yl;
    private ImageView mIv_person_resume_head;
    private TextView mTv_person_resume_name;
    private TextView mTv_person_resume_id;
    private RelativeLayout mRl_person_resume_info;
    private RelativeLayout mRl_person_resume_getjob;
    private RelativeLayout mRl_person_resume_work;
    private RelativeLayout mRl_person_resume_school;
    private RelativeLayout mRl_person_resume_00college;
    /**
     * Strings read from Utils.getString in initContentView; initData shows them as they are.
     */
    private String mPhoto;
    private String mResume_id;
    private String mResume_img;
    private String mRealname;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The layout has to be set here because initView finds every view in it by id.
        setContentView(R.layout.activity_person_resume);

        /** 获取数据 */
        mPhoto = Utils.getString(this, "PHOTO");
        mResume_id = Utils.getString(this, "RESUME_ID");
        mResume_img = Utils.getString(this, "RESUME_IMG");
        mRealname = Utils.getString(this, "REALNAME");
    }

    @Override
    protected void initView() {
        mTb_person_resume = (Toolbar) findViewById(R.id.tb_person_resume);
        mIv_person_resume_head = (ImageView) findViewById(R.id.iv_person_resume_head);
        mTv_person_resume_name = (TextView) findViewById(R.id.tv_person_resume_name);
        mTv_person_resume_id = (TextView) findViewById(R.id.tv_person_resume_id);

        mRl_person_resume_info = (RelativeLayout) findViewById(R.id.rl_person_resume_info);
        mRl_person_resume_getjob = (RelativeLayout) findViewById(R.id.rl_person_resume_getjob);
        mRl_person_resume_work = (RelativeLayout) findViewById(R.id.rl_person_resume_work);
        mRl_person_resume_school = (RelativeLayout) findViewById(R.id.rl_person_resume_school);
        mRl_person_resume_00college = (RelativeLayout) findViewById(R.id.rl_person_resume_00college);
        mTv_person_resume_yl = (TextView) findViewById(R.id.tv_person_resume_yl);
    }

    /**
     * The picture is loaded by Glide from the stored résumé image address, scaled with fitCenter
     * and cropped round by GlideCircleTransform, using SysApplication.context rather than this
     * activity. The name and id are then set as plain text, showing whatever Utils.getString
     * returned.
     */
    @Override
    protected void initData() {
        /** 取数据设置数据，加载简历个人信息 */

        Glide.with(SysApplication.context).load(mResume_img).fitCenter().transform(new GlideCircleTransform(SysApplication.context)).into(mIv_person_resume_head);

        mTv_person_resume_name.setText(mRealname);
        mTv_person_resume_id.setText(mResume_id);
    }

    @Override
    protected void setListener() {
        // The back arrow closes this screen with finish instead of starting another one.
        mTb_person_resume.setNavigationIcon(R.mipmap.icon_back);
        mTb_person_resume.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // All seven views share this activity as their listener, so onClick tells them apart by
        // view id.
        mRl_person_resume_info.setOnClickListener(this);
        mRl_person_resume_getjob.setOnClickListener(this);
        mRl_person_resume_work.setOnClickListener(this);
        mRl_person_resume_school.setOnClickListener(this);
        mRl_person_resume_00college.setOnClickListener(this);
        mIv_person_resume_head.setOnClickListener(this);
        mTv_person_resume_yl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each id maps to exactly one target screen; an id not listed matches no case and does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_person_resume_info: {
                readyGo(ResumePersonInfoActivity.class);
                break;
            }
            case R.id.rl_person_resume_getjob: {
                readyGo(JobIntensionActivity.class);
                break;
            }
            case R.id.rl_person_resume_work: {
                readyGo(WorkExperienceActivity.class);
                break;
            }
            case R.id.rl_person_resume_school: {
                readyGo(SchoolInformationActivity.class);
                break;
            }
            case R.id.rl_person_resume_00college: {
                readyGo(ResumeCollegeActivity.class);
                break;
            }
            case R.id.tv_person_resume_yl: {
                // Only the preview needs extra data: a fixed page address passed under the key URL
                // to WebviewActivity.
                Bundle bundle = new Bundle();
                bundle.putString("URL", "http://www.campus.example/greenSchool/webApp/personCenter/previewResume.html");
                readyGo(WebviewActivity.class,bundle);
                break;
            }
            case R.id.iv_person_resume_head: {
                readyGo(PreviewResumeImgActivity.class);
                break;
            }
        }
    }
}//end PersonResume
