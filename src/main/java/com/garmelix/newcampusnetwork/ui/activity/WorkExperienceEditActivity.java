/*
 * Collects a new work-experience entry (company, position, income, description, and start and end
 * dates) and posts it to the server for the stored user. Each date row opens a year-month-day
 * picker that writes the chosen date as yyyy-MM-dd into its text view, and saveData later reads
 * those text views back as the date values. A text watcher keeps a character counter under the
 * description field up to date. Saving checks the four required fields in order, shows a prompt
 * for the first empty one, and closes the screen only when the server answers with code "200".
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
 * 添加或编辑工作经历页面
 */
public class WorkExperienceEditActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mTb_work_experience_edit;
    private RelativeLayout mRl_work_experience_edit_start_time;//开始时间选择
    private RelativeLayout mRl_work_experience_edit_end_time;//结束时间选择
    private EditText mEt_work_experience_edit_company_name;
    private EditText mEt_work_experience_edit_workname;
    private EditText mEt_work_experience_edit_money;
    private EditText mEt_work_experience_edit_content;
    private TextView mTv_work_experience_edit_starttime;
    private TextView mTv_work_experience_edit_endtime;
    private TextView mTv_work_experience_edit_content_size;
    private TextView mTv_work_experience_edit_save;
    /**
     * Read from stored preferences in initContentView and sent as the userid parameter. Its value
     * is not checked before posting.
     */
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_experience_edit);
        mUserid = Utils.getString(this, "USERID");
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

    /**
     * No data is loaded, so the fields start with only what the layout gives them.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        //标题栏返回按钮
        mTb_work_experience_edit.setNavigationIcon(R.mipmap.icon_back);
        mTb_work_experience_edit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //开始时间、结束时间选择
        mRl_work_experience_edit_start_time.setOnClickListener(this);
        mRl_work_experience_edit_end_time.setOnClickListener(this);
        //保存
        mTv_work_experience_edit_save.setOnClickListener(this);
        //工作描述字数的监听
        mEt_work_experience_edit_content.addTextChangedListener(textwatcher);
    }

    /**
     * Only afterTextChanged does any work. The other two callbacks exist because the interface
     * requires them.
     */
    TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text, so leading and trailing spaces are left out: for example, "
            // abc " shows 3/300字. Here the 300 appears only in the displayed text.
            String trim = mEt_work_experience_edit_content.getText().toString().trim();
            mTv_work_experience_edit_content_size.setText(trim.length() + "/300字");
        }
    };

    @Override
    public void onClick(View v) {
        // Assigned separately in each date branch. The save branch does not use it.
        TimePickerView.Builder builder;

        switch (v.getId()) {
            case R.id.rl_work_experience_edit_start_time://开始时间选择
                builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // Produces zero-padded year-month-day text, which saveData sends unchanged
                        // as stime.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = simpleDateFormat.format(date);
                        mTv_work_experience_edit_starttime.setText(format);
                    }
                });
                // The six flags show the year, month and day columns and hide hour, minute and
                // second, matching the yyyy-MM-dd format. The picker attaches to the window's
                // decor view.
                builder.setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .setTitleText("开始时间")
                        .build().show();
                break;
            case R.id.rl_work_experience_edit_end_time://结束时间选择
                builder = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String format = simpleDateFormat.format(date);
                        mTv_work_experience_edit_endtime.setText(format);
                    }
                });
                // Same configuration as the start picker. It differs only in its title and in the
                // text view it fills.
                builder.setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .setTitleText("结束时间")
                        .build().show();
                break;
            case R.id.tv_work_experience_edit_save://保存
                saveData();
                break;
        }
    }

    /**
     * Reads every field trimmed, then validates in a fixed order (company, position, start time,
     * end time). It toasts a prompt for the first missing field and stops there. Income and
     * description are optional and may be sent as empty strings.
     */
    private void saveData() {
        //获取数据
        String et_company_name = mEt_work_experience_edit_company_name.getText().toString().trim();//公司名称
        String et_workname = mEt_work_experience_edit_workname.getText().toString().trim();//工作岗位
        String et_money = mEt_work_experience_edit_money.getText().toString().trim();//目前收入
        String et_content = mEt_work_experience_edit_content.getText().toString().trim();//工作描述
        String tv_starttime = mTv_work_experience_edit_starttime.getText().toString().trim();//开始时间
        String tv_endtime = mTv_work_experience_edit_endtime.getText().toString().trim();//结束时间
        //判断数据
        if (!et_company_name.isEmpty()) {
            if (!et_workname.isEmpty()) {
                if (!tv_starttime.isEmpty()) {
                    if (!tv_endtime.isEmpty()) {
                        //保存工作经历
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userid", mUserid);
                        params.put("cname", et_company_name);
                        params.put("stime", tv_starttime);
                        params.put("etime", tv_endtime);
                        params.put("pname", et_workname);
                        params.put("w_inc", et_money);
                        params.put("jobinfo", et_content);

                        // On code "200", the server's message is shown and the screen finishes,
                        // and the list screen's onResume reload then shows the new entry. Any
                        // other code shows the server's message and keeps the form open for
                        // another try.
                        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/resume/jexp/add.aspx", new FileCallBack<MsgBean>(this) {
                            @Override
                            protected void onSuccess(Call call, Response response, MsgBean bean) {
                                super.onSuccess(call, response, bean);
                                if (bean.getCode().equals("200")) {
                                    ToastUtils.showShort(WorkExperienceEditActivity.this, bean.getMsg());
                                    finish();
                                } else {
                                    ToastUtils.showShort(WorkExperienceEditActivity.this, bean.getMsg());
                                }
                            }
                        }, params);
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
}
