/*
 * Shows one teacher's profile and course list, fetched from the server with the teacher id passed
 * in the ID extra. initView binds the adapter to mList. initData then sends a GET request. On a
 * non-null response with code "200" the callback fills the text views, loads a round head image
 * and replaces the course list.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.TeacherInfoRecommendAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.TeacherRecomendInfoBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeacherInfoActivity extends BaseActivity {
    /**
     * Comes from the ID extra and is appended to the request query as it is.
     */
    private String mTecid;
    private ImageView mIv_teacher_info_head;
    private TextView mTv_teacher_info_name;
    private TextView mTv_teacher_info_jobname;
    private TextView mTv_teacher_info_fans;
    private TextView mTv_teacher_info_tecid;
    private TextView mTv_teacher_info_descrp;
    private TextView mTv_teacher_info_info;
    private MyListview mLv_teacher_info_course;
    /**
     * Shared with the adapter from initView onward; getData refills this same list instead of
     * creating a new one.
     */
    private ArrayList<TeacherRecomendInfoBean.ClassEntity> mList = new ArrayList<>();
    private TeacherInfoRecommendAdapter mTeacherInfoRecommendAdapter;
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstance) {
        setContentView(R.layout.activity_teacher_info);
        mUserid = Utils.getString(this, "USERID");
        mTecid = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mIv_teacher_info_head = (ImageView) findViewById(R.id.iv_teacher_info_head);
        mTv_teacher_info_name = (TextView) findViewById(R.id.tv_teacher_info_name);
        mTv_teacher_info_jobname = (TextView) findViewById(R.id.tv_teacher_info_jobname);
        mTv_teacher_info_fans = (TextView) findViewById(R.id.tv_teacher_info_fans);
        mTv_teacher_info_tecid = (TextView) findViewById(R.id.tv_teacher_info_tecid);
        mTv_teacher_info_descrp = (TextView) findViewById(R.id.tv_teacher_info_descrp);
        mTv_teacher_info_info = (TextView) findViewById(R.id.tv_teacher_info_info);
        mLv_teacher_info_course = (MyListview) findViewById(R.id.lv_teacher_info_course);
        mTeacherInfoRecommendAdapter = new TeacherInfoRecommendAdapter(mList, this);
        mLv_teacher_info_course.setAdapter(mTeacherInfoRecommendAdapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // For an id of "12" the query ends in getinfo.aspx?teacid=12.
        String teacherUrl = "http://www.campus-network.example/WebAPP/teach/rec/getinfo.aspx?teacid=" + mTecid;
        OkHttpManager.getInstance().getRequest(teacherUrl, new FileCallBack<TeacherRecomendInfoBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, TeacherRecomendInfoBean teacherRecomendInfoBean) {
                super.onSuccess(call, response, teacherRecomendInfoBean);
                if (teacherRecomendInfoBean != null) {
                    // The code is compared as a string; a null bean or any other code leaves the
                    // screen unchanged.
                    if (teacherRecomendInfoBean.getCode().equals("200")) {
                        String name = teacherRecomendInfoBean.getName();
                        String jobname = teacherRecomendInfoBean.getJobname();
                        String follow = teacherRecomendInfoBean.getFollow();
                        String fans = teacherRecomendInfoBean.getFans();
                        String teacid = teacherRecomendInfoBean.getTeacid();
                        String discip = teacherRecomendInfoBean.getDiscip();
                        String info = teacherRecomendInfoBean.getInfo();
                        String headimg = teacherRecomendInfoBean.getHeadimg();
                        mTv_teacher_info_name.setText(name);
                        mTv_teacher_info_jobname.setText(jobname);
                        // With follow "3" and fans "10" the line reads 关注3人 | 粉丝10人.
                        mTv_teacher_info_fans.setText("关注" + follow + "人" + " | " + "粉丝" + fans + "人");
                        mTv_teacher_info_tecid.setText("名师ID: " + teacid);
                        mTv_teacher_info_descrp.setText("擅长学科: " + discip);
                        mTv_teacher_info_info.setText(info);
                        // GlideCircleTransform crops the head image to a circle; the application
                        // context is used for the Glide request.
                        Glide.with(SysApplication.context)
                                .load(headimg)
                                .transform(new GlideCircleTransform(SysApplication.context))
                                .into(mIv_teacher_info_head);
                        List<TeacherRecomendInfoBean.ClassEntity> courseList = teacherRecomendInfoBean.getClassX();
                        // Clearing before addAll makes a repeated response replace the courses
                        // instead of appending to them.
                        mList.clear();
                        mList.addAll(courseList);
                        // Hands the refilled list back to the adapter after its contents change.
                        mTeacherInfoRecommendAdapter.setMlist(mList);

                    }
                }
            }
        });
    }

    /**
     * The screen registers no listeners.
     */
    @Override
    protected void setListener() {

    }
}
