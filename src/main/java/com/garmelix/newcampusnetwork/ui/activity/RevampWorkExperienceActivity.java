/*
 * Loads one work-experience record by the id passed in the intent, lets the user edit it, and
 * posts the changes back to the server. The id read in initContentView feeds both the fetch in
 * getData and the jeid field of the update in saveData, so both requests refer to the same record.
 * initView fills every view field that setListener, getData's callback and saveData later read, so
 * it must run before them. Start and end dates come from pickers and are kept as text in two
 * TextViews, which saveData reads back together with the edit fields.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.WorkExperienceInfoBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as its own click handler for the two date rows and the save button, while the toolbar back
 * arrow uses a separate anonymous listener.
 */
public class RevampWorkExperienceActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mTb_work_experience_edit;
    /**
     * 点击选择开始时间
     */
    private RelativeLayout mRl_work_experience_edit_start_time;
    /**
     * 点击选择结束时间
     */
    private RelativeLayout mRl_work_experience_edit_end_time;
    /**
     * 输入公司名称
     */

    private EditText mEt_work_experience_edit_company_name;
    /**
     * 输入工作名称
     */
    private EditText mEt_work_experience_edit_workname;
    /**
     * 输入获得酬薪
     */
    private EditText mEt_work_experience_edit_money;
    /**
     * 输入内容
     */
    private EditText mEt_work_experience_edit_content;
    /**
     * 显示开始时间
     */
    private TextView mTv_work_experience_edit_starttime;
    /**
     * 显示结束时间
     */
    private TextView mTv_work_experience_edit_endtime;
    /**
     * 显示输入内容的字数
     */
    private TextView mTv_work_experience_edit_content_size;
    /**
     * 保存编辑的内容并提交到服务器
     */
    private TextView mTv_work_experience_edit_save;
    private String mUserid;
    /**
     * Record id from the intent extra "ID". It is null if the caller did not supply that extra.
     */
    private String mJeid;



    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_experience_edit);
        mUserid = Utils.getString(this, "USERID");
        // Captured once here so getData and saveData, which run later, both use the same id.
        mJeid = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTb_work_experience_edit = (Toolbar) findViewById(R.id.tb_work_experience_edit);
        mRl_work_experience_edit_start_time = (RelativeLayout) findViewById(R.id.rl_work_experience_edit_start_time);
        mRl_work_experience_edit_end_time = (RelativeLayout) findViewById(R.id.rl_work_experience_edit_end_time);
        mEt_work_experience_edit_company_name = (EditText) findViewById(R.id.et_work_experience_edit_company_name);
        mEt_work_experience_edit_workname = (EditText) findViewById(R.id.et_work_experience_edit_workname);
        mEt_work_experience_edit_money = (EditText) findViewById(R.id.et_work_experience_edit_money);
        mEt_work_experience_edit_content = (EditText) findViewById(R.id.et_work_experience_edit_content);
        mTv_work_experience_edit_starttime = (TextView) findViewById(R.id.tv_work_experience_edit_starttime);
        mTv_work_experience_edit_endtime = (TextView) findViewById(R.id.tv_work_experience_edit_endtime);
        mTv_work_experience_edit_content_size = (TextView) findViewById(R.id.tv_work_experience_edit_content_size);
        mTv_work_experience_edit_save = (TextView) findViewById(R.id.tv_work_experience_edit_save);
    }

    @Override
    protected void initData() {

        // The form stays blank until the reply to this fetch arrives and its callback fills the
        // fields.
        getData();
    }
/*
* 根据id重新请求新的数据刷新界面
* */
    private void getData() {

        // The id is appended directly to the query string of a GET request, and the callback
        // receives the reply parsed into a WorkExperienceInfoBean.
        OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/resume/jexp/getinfo.aspx?jeid="+mJeid, new FileCallBack<WorkExperienceInfoBean>(RevampWorkExperienceActivity.this){

            @Override
            protected void onSuccess(Call call, Response response, WorkExperienceInfoBean bean) {
                super.onSuccess(call, response, bean);
                    // Only a non-null bean whose code is exactly "200" fills the form. Any other
                    // reply leaves every field as it was, which is empty on first load.
                    if (bean != null&&bean.getCode().equals("200")){
                        String cname = bean.getCname();
                        String etime = bean.getEtime();
                        String pname = bean.getPname();
                        String stime = bean.getStime();
                        String w_inc = bean.getW_inc();
                        String jobinfo = bean.getJobinfo();
                        mEt_work_experience_edit_company_name.setText(cname);
                        mEt_work_experience_edit_workname.setText(pname);
                        // Server dates go into the TextViews as returned, not through the picker's
                        // format. saveData therefore resends them unchanged unless the user picks
                        // new ones.
                        mTv_work_experience_edit_starttime.setText(stime);
                        mTv_work_experience_edit_endtime.setText(etime);
                        mEt_work_experience_edit_money.setText(w_inc);
                        mEt_work_experience_edit_content.setText(jobinfo);
                    }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_work_experience_edit.setNavigationIcon(R.mipmap.icon_back);
        mTb_work_experience_edit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without calling saveData, so edits made so far are not sent.
                finish();
            }
        });
        // Both date rows and the save button route to this activity's onClick, which switches on
        // the view id.
        mRl_work_experience_edit_start_time.setOnClickListener(this);
        mRl_work_experience_edit_end_time.setOnClickListener(this);
        mTv_work_experience_edit_save.setOnClickListener(this);
        // textwatcher is a field initialised when the activity object is constructed, so it
        // already exists here even though it is declared lower in the class.
        mEt_work_experience_edit_content.addTextChangedListener(textwatcher);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_work_experience_edit_start_time:

                //时间选择器
                TimePickerView pvTime = new TimePickerView.Builder(RevampWorkExperienceActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Produces a four-digit year, a month and a day joined by dashes, each
                        // zero-padded. A day in the fifth month therefore shows its month as 05.
                        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        mTv_work_experience_edit_starttime.setText(format);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView()).build();
                // The picker built above has its first three columns switched on and the last
                // three off, so only a date is chosen, matching the date-only format. show()
                // attaches it to the window's decor view given to setDecorView.
                pvTime.show();
                break;
            case R.id.rl_work_experience_edit_end_time:
                //时间选择器
                TimePickerView pvEndTime = new TimePickerView.Builder(RevampWorkExperienceActivity.this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        mTv_work_experience_edit_endtime.setText(format);
                    }
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView()).build();
                pvEndTime.show();
                break;
            case R.id.tv_work_experience_edit_save://保存内容
                saveData();
                break;
        }
    }

    /*
    * 保存编辑的数据发送到服务器
    * */
    private void saveData() {
        // All six values are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String com = mEt_work_experience_edit_company_name.getText().toString().trim();
        String job = mEt_work_experience_edit_workname.getText().toString().trim();
        String money = mEt_work_experience_edit_money.getText().toString().trim();
        String content = mEt_work_experience_edit_content.getText().toString().trim();
        String startime = mTv_work_experience_edit_starttime.getText().toString().trim();
        String endtime = mTv_work_experience_edit_endtime.getText().toString().trim();
        // Checks run in the order company, job title, start time, end time. The first empty one
        // shows its own toast and nothing is sent. Salary and description are never checked and
        // may be sent as empty strings.
        if (!com.isEmpty()) {
            if (!job.isEmpty()) {
                if (!startime.isEmpty()) {
                    if (!endtime.isEmpty()) {
                        HashMap<String, String> map= new HashMap<>();
                        // jeid ties this update to the same record that getData loaded.
                        map.put("jeid",mJeid);
                        map.put("cname",com);
                        map.put("stime",startime);
                        map.put("etime",endtime);
                        map.put("pname",job);
                        map.put("w_inc",money);
                        map.put("jobinfo",content);
                        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/resume/jexp/update.aspx", new FileCallBack<MsgBean>(RevampWorkExperienceActivity.this){

                            @Override
                            protected void onSuccess(Call call, Response response, MsgBean bean) {
                                super.onSuccess(call, response, bean);

                                // On code "200" the server message is shown and the activity
                                // closes. On any other code the same message is shown, but the
                                // form stays open so the user can try again.
                                if (bean.getCode().equals("200")){
                                    ToastUtils.showShort(RevampWorkExperienceActivity.this,bean.getMsg());
                                    finish();
                                }else {
                                    ToastUtils.showShort(RevampWorkExperienceActivity.this,bean.getMsg());
                                }
                            }
                        },map);
                    } else {
                        ToastUtils.showShort(this, "请选择结束时间");
                    }
                } else {
                    ToastUtils.showShort(this, "请选择开始时间");
                }
            } else {
                ToastUtils.showShort(this, "请输入岗位名称");
            }
        } else {
            ToastUtils.showShort(this, "请输入公司名称");
        }
    }

    TextWatcher textwatcher = new TextWatcher() {

        // onTextChanged and beforeTextChanged do nothing. The count is refreshed only in
        // afterTextChanged, once the edit has been applied.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入的文字
            String sex = mEt_work_experience_edit_content.getText().toString().trim();
            // Shows the trimmed length against a fixed 300 label. For example, content of "  hello
            // " is trimmed to five characters and displays 5/300字.
            mTv_work_experience_edit_content_size.setText(sex.length() + "/300字");
        }
    };

}
