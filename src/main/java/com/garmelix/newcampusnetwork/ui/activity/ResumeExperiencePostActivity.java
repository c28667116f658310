/*
 * Collects a new experience record for the current user and submits it: start and end dates, a
 * post, and a content text. The user id read in initContentView is the only identifier sent, so
 * nothing is loaded and initData is empty. Each time row opens a date-only picker that writes a
 * yyyy-MM-dd string into its label. Save validates the four values in order, posts them as form
 * fields, and closes the screen when the reply code is "200".
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeExperiencePostActivity extends BaseActivity implements
        View.OnClickListener {

    private Toolbar mTb_resume_experience_post;
    private RelativeLayout mRl_resume_experience_post_start_time;
    private RelativeLayout mRl_resume_experience_post_end_time;
    private TextView mTv_resume_experience_post_start_time;
    private TextView mTv_resume_experience_post_end_time;
    private EditText mEt_resume_experience_post_experience_work;
    private EditText mEt_resume_experience_post_experience_content;
    private TextView mTv_resume_experience_post_save;
    /**
     * User id read in initContentView through Utils.getString under the key "USERID". It is sent
     * as the "userid" form field, tying the new record to that user.
     */
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // Uses the same layout as ResumeExperienceEditActivity, so both screens share identical
        // view ids.
        setContentView(R.layout.activity_resume_experience_post);
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {

        mTb_resume_experience_post = (Toolbar) findViewById(R.id.tb_resume_experience_post);
        mRl_resume_experience_post_start_time = (RelativeLayout) findViewById(R.id.rl_resume_experience_post_start_time);
        mRl_resume_experience_post_end_time = (RelativeLayout) findViewById(R.id.rl_resume_experience_post_end_time);
        mTv_resume_experience_post_start_time = (TextView) findViewById(R.id.tv_resume_experience_post_start_time);
        mTv_resume_experience_post_end_time = (TextView) findViewById(R.id.tv_resume_experience_post_end_time);
        mEt_resume_experience_post_experience_work = (EditText) findViewById(R.id.et_resume_experience_post_experience_work);
        mEt_resume_experience_post_experience_content = (EditText) findViewById(R.id.et_resume_experience_post_experience_content);
        mTv_resume_experience_post_save = (TextView) findViewById(R.id.tv_resume_experience_post_save);
    }

    @Override
    protected void initData() {
    }

    /**
     * Requires initView to have run, because each call here dereferences a view field that
     * initView assigned.
     */
    @Override
    protected void setListener() {

        mTb_resume_experience_post.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_experience_post.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        mRl_resume_experience_post_start_time.setOnClickListener(this);
        mRl_resume_experience_post_end_time.setOnClickListener(this);
        mTv_resume_experience_post_save.setOnClickListener(this);
    }

    /**
     * Both time rows and the save text register this activity as their listener. The switch tells
     * them apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_resume_experience_post_start_time:
                // A fresh picker is built for every tap; the only state kept between taps is the
                // label text it writes.
                TimePickerView startpv = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Turns the selected date into zero-padded year-month-day text. For
                        // example, month 11 and day 2 give the ending -11-02.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf.format(date);
                        mTv_resume_experience_post_start_time.setText(format);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                startpv.show();
                break;
            case R.id.rl_resume_experience_post_end_time:
                // Mirrors the start picker but writes into the end-time label.
                TimePickerView endpv = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf.format(date);
                        mTv_resume_experience_post_end_time.setText(format);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                endpv.show();
                break;
            case R.id.tv_resume_experience_post_save:

                // The labels start as whatever the layout gives them until a date is picked.
                // Trimming makes blank or space-only values fail the checks below.
                String stime = mTv_resume_experience_post_start_time.getText().toString().trim();
                String etime = mTv_resume_experience_post_end_time.getText().toString().trim();
                String sjgw = mEt_resume_experience_post_experience_work.getText().toString().trim();
                String sjinfo = mEt_resume_experience_post_experience_content.getText().toString().trim();

                // The checks run start time, end time, post, content, and stop at the first empty
                // value with its own prompt, so the request is sent only when all four are
                // non-empty.
                if (!stime.isEmpty()) {
                    if (!etime.isEmpty()) {
                        if (!sjgw.isEmpty()) {
                            if (!sjinfo.isEmpty()) {
                                // Form fields for the add request. It sends userid instead of
                                // schid because no record exists yet, and stype carries the same
                                // fixed value as the edit request.
                                HashMap<String, String> stringObjectHashMap = new HashMap<>();
                                stringObjectHashMap.put("userid", mUserid);
                                stringObjectHashMap.put("stype", "zxsj");
                                stringObjectHashMap.put("stime", stime);
                                stringObjectHashMap.put("etime", etime);
                                stringObjectHashMap.put("sjgw", sjgw);
                                stringObjectHashMap.put("sjinfo", sjinfo);
                                OkHttpManager
                                        .getInstance()
                                        .postRequest(
                                                "http://www.campusnet.example/WebAPP/school/information/add.aspx",
                                                new FileCallBack<MsgBean>(
                                                        this) {
                                                    // Receives the parsed reply after the base
                                                    // FileCallBack has processed it.
                                                    protected void onSuccess(
                                                            Call call,
                                                            Response response,
                                                            MsgBean xiaoYouSignUp) {
                                                        super.onSuccess(call, response,
                                                                xiaoYouSignUp);

                                                        // A "200" code shows the server message and closes
                                                        // the screen. Any other code shows the message and
                                                        // keeps the entered values for a retry. A null reply
                                                        // produces no feedback.
                                                        if (xiaoYouSignUp != null) {
                                                            if (xiaoYouSignUp
                                                                    .getCode().equals(
                                                                            "200")) {
                                                                ToastUtils
                                                                        .showShort(
                                                                                ResumeExperiencePostActivity.this,
                                                                                xiaoYouSignUp
                                                                                        .getMsg());
                                                                ResumeExperiencePostActivity.this.finish();
                                                            } else {
                                                                ToastUtils
                                                                        .showShort(
                                                                                ResumeExperiencePostActivity.this,
                                                                                xiaoYouSignUp
                                                                                        .getMsg());
                                                            }
                                                        }

                                                    }
                                                }, stringObjectHashMap);
                            } else {
                                // Shown when every other value is present but the content field is
                                // blank.
                                ToastUtils.showShort(ResumeExperiencePostActivity.this, "请输入实践内容");
                            }
                        } else {
                            ToastUtils.showShort(ResumeExperiencePostActivity.this, "请输入实践岗位");
                        }
                    } else {
                        ToastUtils.showShort(ResumeExperiencePostActivity.this, "请选择结束时间");
                    }
                } else {
                    // Shown when no start date has been picked, regardless of the other fields.
                    ToastUtils.showShort(ResumeExperiencePostActivity.this, "请选择开始时间");
                }
                break;
        }
    }
}
