/*
 * Loads the signed-in user's part-time job résumé from the server, fills an editable form with it,
 * and sends the edited form back. getData fills the views, and its comma-separated list of
 * expected jobs becomes mList, which the grid adapter shows. Choice fields are set through bottom
 * pickers, or through two child screens whose replies arrive in onActivityResult. sendPost reads
 * every view, checks eight required fields in a fixed order and posts them. On a "200" reply it
 * hands salary, free time and name back to the caller and closes. mList and mEducationList are
 * shared by several handlers.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.InterestAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.StartPartJobBean;
import com.garmelix.newcampusnetwork.bean.WorkAndStudyTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One onClick handles the clicks of every form row and of the send button, and tells them apart by
 * view id.
 */
public class StartPartJobActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_startjob;
    // 头像
    private ImageView mIv_start_partjob_expext_phone;
    // ****期望职位
    private RelativeLayout mRl_start_partjob_expext_partjob;
    // ****期望薪资
    private RelativeLayout mRl_start_partjob_expext_money;
    // ****空闲时间
    private RelativeLayout mRl_start_partjob_expext_time;
    // ****学历
    private RelativeLayout mRl_start_partjob_expext_educate;
    // ****健康证
    private RelativeLayout mRl_start_partjob_expext_health;
    // ****性别
    private RelativeLayout mRl_start_partjob_expext_sex;
    // *****姓名
    private EditText mEt_start_partjob_expext_name;
    // *****年龄
    private EditText mEt_start_partjob_expext_age;
    // ****性别
    private TextView mTv_start_partjob_expext_sex;
    // ****学历
    private TextView mTv_start_partjob_expext_educate;
    // ****毕业学校
    private TextView mTv_start_partjob_expext_school;
    // *****手机号
    private EditText mEt_start_partjob_expext_phone;
    // ****职业技能
    private EditText mEt_start_partjob_expext_skill;
    // *****期望薪资
    private TextView mTv_start_partjob_expext_money;
    // *****健康证
    private TextView mTv_start_partjob_expext_health;
    // ****期望兼职
    private MyGradView mGw_start_partjob_expext_job;
    // ****空闲时间
    private TextView mTv_start_partjob_expext_time;
    // ****其他个人信息
    private EditText mEt_start_partjob_expect_info;
    // ****发送简历
    private TextView mTv_start_partjob_expect_send;
    // ****隐私
    private RelativeLayout mRl_start_partjob_expext_allow;
    /**
     * Shows the privacy choice from the picker or the server's iswed value; sendPost sends its
     * text untrimmed under iswed.
     */
    private TextView mTv_start_partjob_expext_allow;
    // 自定义选项框
    private OptionsPickerView mPvCustomOptions;

    /**
     * Holds the job type entities from getType, replaced in full on each successful reply.
     */
    private ArrayList<WorkAndStudyTypeBean.TypeEntity> mTypeList = new ArrayList<>();
    /**
     * Holds the type names in reply order; index i matches index i of mTypeIdList.
     */
    private ArrayList<String> mTypeStringList = new ArrayList<>();
    /**
     * Holds the type tid values, kept parallel to mTypeStringList by the same loop.
     */
    private ArrayList<String> mTypeIdList = new ArrayList<>();
    // 期望薪资
    private ArrayList<String> mMoneyList = new ArrayList<>();
    /**
     * Built over mList in initView; it must exist before getData's reply or a child result calls
     * setMlist on it.
     */
    private InterestAdapter mInterestAdapter;
    // 选择器选项(学历、性别、健康证、隐私共用)
    private ArrayList<String> mEducationList = new ArrayList<>();

    /**
     * Goes into the fetch query and is the userid field of the submit, so both act on the same
     * record.
     */
    private String mUserid;
    /**
     * Request code given to both child screens, so the reply is sorted by result code alone.
     */
    private int REQUEST = 1;
    /**
     * Result code whose reply carries the chosen job list under the extra key BEAN.
     */
    private int RESULT = 2;
    /**
     * Result code whose reply carries the free time text under the extra key TIME.
     */
    private int RESULT2 = 3;
    /**
     * Current expected jobs, shared by the adapter, getData, onActivityResult and sendPost;
     * clear-and-fill keeps the adapter's reference valid.
     */
    private ArrayList<String> mList = new ArrayList<>();
    /**
     * Comma-joined form of mList, rebuilt on each submit; empty means no job has been chosen.
     */
    private String partjob = "";

    /**
     * Result code returned to the caller after a successful save.
     */
    private int RESULT_CODE = 10;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_part_job);
        // The id is read once here, stored by Utils.getString under the key USERID, and reused by
        // both requests.
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_startjob = (Toolbar) findViewById(R.id.tb_startjob);
        mIv_start_partjob_expext_phone = (ImageView) findViewById(R.id.iv_start_partjob_expext_phone);
        mRl_start_partjob_expext_partjob = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_partjob);
        mRl_start_partjob_expext_money = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_money);
        mRl_start_partjob_expext_time = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_time);
        mRl_start_partjob_expext_educate = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_educate);
        mRl_start_partjob_expext_health = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_health);
        mRl_start_partjob_expext_sex = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_sex);
        mEt_start_partjob_expext_name = (EditText) findViewById(R.id.et_start_partjob_expext_name);
        mEt_start_partjob_expext_age = (EditText) findViewById(R.id.et_start_partjob_expext_age);
        mTv_start_partjob_expext_sex = (TextView) findViewById(R.id.tv_start_partjob_expext_sex);
        mTv_start_partjob_expext_educate = (TextView) findViewById(R.id.tv_start_partjob_expext_educate);
        mTv_start_partjob_expext_school = (TextView) findViewById(R.id.tv_start_partjob_expext_school);
        mEt_start_partjob_expext_phone = (EditText) findViewById(R.id.et_start_partjob_expext_phone);
        mEt_start_partjob_expext_skill = (EditText) findViewById(R.id.et_start_partjob_expext_skill);
        mTv_start_partjob_expext_money = (TextView) findViewById(R.id.tv_start_partjob_expext_money);
        mTv_start_partjob_expext_health = (TextView) findViewById(R.id.tv_start_partjob_expext_health);
        mGw_start_partjob_expext_job = (MyGradView) findViewById(R.id.gw_start_partjob_expext_job);
        mTv_start_partjob_expext_time = (TextView) findViewById(R.id.tv_start_partjob_expext_time);
        mEt_start_partjob_expect_info = (EditText) findViewById(R.id.et_start_partjob_expect_info);
        mTv_start_partjob_expect_send = (TextView) findViewById(R.id.tv_start_partjob_expect_send);
        mRl_start_partjob_expext_allow = (RelativeLayout) findViewById(R.id.rl_start_partjob_expext_allow);
        mTv_start_partjob_expext_allow = (TextView) findViewById(R.id.tv_start_partjob_expext_allow);

        // The adapter starts with the empty shared mList and shows whatever later fills it.
        mInterestAdapter = new InterestAdapter(mList, this);
        mGw_start_partjob_expext_job.setAdapter(mInterestAdapter);
        // Disabled so the grid is display-only; jobs change only through the expected-job row and
        // its child screen.
        mGw_start_partjob_expext_job.setEnabled(false);
    }

    @Override
    protected void initData() {
        // Two separate requests; neither one uses the other's data.
        getType();
        getData();
    }


    @Override
    protected void setListener() {
        // The back arrow only finishes the screen, so any unsent edits are dropped.
        mTb_startjob.setNavigationIcon(R.mipmap.icon_back);
        mTb_startjob.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_start_partjob_expext_partjob.setOnClickListener(this);
        mRl_start_partjob_expext_money.setOnClickListener(this);
        mRl_start_partjob_expext_time.setOnClickListener(this);
        mRl_start_partjob_expext_educate.setOnClickListener(this);
        mRl_start_partjob_expext_health.setOnClickListener(this);
        mRl_start_partjob_expext_sex.setOnClickListener(this);
        // The send button uses the shared handler, which calls sendPost.
        mTv_start_partjob_expect_send.setOnClickListener(this);
        mRl_start_partjob_expext_allow.setOnClickListener(this);
    }


//======================================逻辑代码=========================================================================

    /**
     * 获取数据
     */
    private void getData() {
        // The query sends only the user id; a reply whose code is not "200" leaves the form as it
        // is.
        OkHttpManager.getInstance().getRequest("http://www.campusnet.example/WebAPP/partjob/getres.aspx?userid=" + mUserid, new FileCallBack<StartPartJobBean>(this) {

            @Override
            protected void onSuccess(Call call, Response response, StartPartJobBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    // Fields are copied to the views only on code "200"; a null bean or any other
                    // code shows nothing.
                    if (bean.getCode().equals("200")) {
                        String headimg = bean.getHeadimg();
                        String name = bean.getName();
                        String age = bean.getAge();
                        String sex = bean.getSex();
                        String xl = bean.getXl();
                        String sch = bean.getSch();
                        String phone = bean.getPhone();
                        String zyjn = bean.getZyjn();
                        String qwjz = bean.getQwjz();
                        String qwxz = bean.getQwxz();
                        String kxsj = bean.getKxsj();
                        String jkz = bean.getJkz();
                        String info = bean.getInfo();
                        String iswed = bean.getIswed();

                        // Loads the head image with the application context and crops it round
                        // through GlideCircleTransform.
                        Glide.with(SysApplication.context)
                                .load(headimg)
                                .transform(new GlideCircleTransform(SysApplication.context))
                                .into(mIv_start_partjob_expext_phone);
                        mEt_start_partjob_expext_name.setText(name);
                        mEt_start_partjob_expext_age.setText(age);
                        mTv_start_partjob_expext_sex.setText(sex);
                        mTv_start_partjob_expext_educate.setText(xl);
                        mTv_start_partjob_expext_school.setText(sch);
                        mEt_start_partjob_expext_phone.setText(phone);
                        mEt_start_partjob_expext_skill.setText(zyjn);
                        mTv_start_partjob_expext_money.setText(qwxz);
                        mTv_start_partjob_expext_time.setText(kxsj);
                        mTv_start_partjob_expext_health.setText(jkz);
                        mEt_start_partjob_expect_info.setText(info);
                        // The server's iswed value fills the privacy row that its picker also
                        // sets.
                        mTv_start_partjob_expext_allow.setText(iswed);
                        // The check skips empty or null values. For "a,b," split gives ["a","b"],
                        // because String.split drops trailing empty parts, so sendPost's trailing
                        // comma comes back cleanly.
                        if (qwjz != null && !qwjz.isEmpty()){
                            List<String> list = Arrays.asList(qwjz.split(","));
                            // Clears and refills in place so the adapter and sendPost keep seeing
                            // the same list object.
                            mList.clear();
                            mList.addAll(list);
                            mInterestAdapter.setMlist(mList);
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取兼职类型
     */
    private void getType() {
        // Asks for the list of job types; no user id is sent.
        OkHttpManager.getInstance().getRequest("http://www.campusnet.example/WebAPP/partjob/getype.aspx", new CampusCallBack<WorkAndStudyTypeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, WorkAndStudyTypeBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    if (bean.getCode().equals("200")) {
                        List<WorkAndStudyTypeBean.TypeEntity> list = bean.getType();
                        // All three lists are cleared together so a repeated reply cannot append
                        // duplicates or shift the name and id indexes apart.
                        mTypeList.clear();
                        mTypeStringList.clear();
                        mTypeIdList.clear();
                        mTypeList.addAll(list);
                        // The loop variable mList hides the field mList; inside the loop it means
                        // each TypeEntity, not the job list.
                        for (WorkAndStudyTypeBean.TypeEntity mList : list) {
                            String name = mList.getName();
                            String tid = mList.getTid();
                            mTypeIdList.add(tid);
                            mTypeStringList.add(name);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each row id leads either to a child screen, a picker built on the spot or the submit.
        switch (view.getId()) {
            case R.id.rl_start_partjob_expext_partjob:
                // Starts the job choice screen; a RESULT reply replaces mList in onActivityResult.
                readyGoForResult(ExpectJobTypeActivity.class,REQUEST);
                break;
            case R.id.rl_start_partjob_expext_time:
                // Starts the free time screen; a RESULT2 reply sets the time text in
                // onActivityResult.
                readyGoForResult(FreeTimeActivity.class,REQUEST);
                break;
            case R.id.rl_start_partjob_expext_money:// 期望薪资
                // Cleared and refilled on each tap so repeated opens don't stack duplicate
                // options; five entries give indexes 0 to 4.
                mMoneyList.clear();
                mMoneyList.add("0~10元/小时");
                mMoneyList.add("10~20元/小时");
                mMoneyList.add("20~30元/小时");
                mMoneyList.add("30~50元/小时");
                mMoneyList.add("其他");
                // 条件选择器
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx =mMoneyList.get(options);
                        mTv_start_partjob_expext_money.setText(tx);
                    }
                })
                        .setTitleText("期望薪资")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                // Only one level is given, so option2 and options3 in the listener are not used.
                mPvCustomOptions.setPicker(mMoneyList);
                mPvCustomOptions.show();
                break;
            case R.id.rl_start_partjob_expext_allow: // 隐私
                // mEducationList serves four pickers; each tap refills it before opening, so the
                // listener's index reads the options of the picker now open.
                mEducationList.clear();
                mEducationList.add("是");
                mEducationList.add("否");
                // 条件选择器
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx =mEducationList.get(options);
                        // The chosen "是" or "否" goes straight into the privacy text that sendPost
                        // reads.
                        mTv_start_partjob_expext_allow.setText(tx);
                    }
                })
                        .setTitleText("隐私公开")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                mPvCustomOptions.setPicker(mEducationList);
                mPvCustomOptions.show();
                break;
            case R.id.rl_start_partjob_expext_health: // 健康证
                // Refills the shared list with two health certificate options; index 0 or 1 maps
                // back here.
                mEducationList.clear();
                mEducationList.add("有");
                mEducationList.add("无");
                // 条件选择器
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx =mEducationList.get(options);
                        // The chosen health certificate text is sent as jkz and is not a required
                        // field.
                        mTv_start_partjob_expext_health.setText(tx);
                    }
                })
                        .setTitleText("健康证")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                mPvCustomOptions.setPicker(mEducationList);
                mPvCustomOptions.show();
                break;
            case R.id.rl_start_partjob_expext_sex: // 性别
                // Refills the shared list with the two sex options before the picker opens.
                mEducationList.clear();
                mEducationList.add("男");
                mEducationList.add("女");
                // 条件选择器
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx =mEducationList.get(options);
                        // Sex is required by sendPost, so a submit is blocked until a choice is
                        // made here or the server has filled it.
                        mTv_start_partjob_expext_sex.setText(tx);
                    }
                })
                        .setTitleText("性别")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                mPvCustomOptions.setPicker(mEducationList);
                mPvCustomOptions.show();
                break;
            case R.id.rl_start_partjob_expext_educate: // 学历
                // Six education options give indexes 0 to 5; for example index 3 gives "硕士".
                mEducationList.clear();
                mEducationList.add("高中");
                mEducationList.add("专科");
                mEducationList.add("本科");
                mEducationList.add("硕士");
                mEducationList.add("博士");
                mEducationList.add("其他");
                // 条件选择器
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx =mEducationList.get(options);
                        // Education is sent as xl but is not checked for emptiness.
                        mTv_start_partjob_expext_educate.setText(tx);
                    }
                })
                        .setTitleText("学历")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                mPvCustomOptions.setPicker(mEducationList);
                mPvCustomOptions.show();
                break;
            case R.id.tv_start_partjob_expect_send: //发送简历
                // Validation and the network call both happen in sendPost; nothing is sent if a
                // required field is empty.
                sendPost();
                break;
            default:
                break;
        }
    }

    /**
     * 发送简历信息
     */
    private void sendPost() {
        // Every value is read from the views at send time, so picker choices, server-filled text
        // and typed text are treated alike.
        String name = mEt_start_partjob_expext_name.getText().toString().trim();
        String age = mEt_start_partjob_expext_age.getText().toString().trim();
        String sex = mTv_start_partjob_expext_sex.getText().toString().trim();
        String educate = mTv_start_partjob_expext_educate.getText().toString().trim();
        String school = mTv_start_partjob_expext_school.getText().toString().trim();
        String phone = mEt_start_partjob_expext_phone.getText().toString().trim();
        String skill = mEt_start_partjob_expext_skill.getText().toString().trim();
        String money = mTv_start_partjob_expext_money.getText().toString().trim();
        String time = mTv_start_partjob_expext_time.getText().toString().trim();
        String health = mTv_start_partjob_expext_health.getText().toString().trim();
        String info = mEt_start_partjob_expect_info.getText().toString().trim();
        // This one value is not trimmed, unlike the others.
        String allow = mTv_start_partjob_expext_allow.getText().toString();

        // Reset before joining, or each submit would append to the last result.
        partjob = "";
        // Joins with a trailing comma: ["a","b"] gives "a,b,", and an empty mList gives "".
        for (String s : mList){
            partjob += s + ",";
        }

        // Required fields are checked in this order: name, age, sex, phone, skill, jobs, salary,
        // time. Only the first empty one is reported, by its own toast.
        if (!name.isEmpty()) {
            if (!age.isEmpty()) {
                if (!sex.isEmpty()) {
                    if (!phone.isEmpty()) {
                        if (!skill.isEmpty()) {
                            if (!partjob.isEmpty()) {
                                if (!money.isEmpty()) {
                                    if (!time.isEmpty()) {
                                        // Keys follow the server's names; education, school,
                                        // health, privacy and info are sent even when empty.
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("userid", mUserid);
                                        map.put("name", name);
                                        map.put("age", age);
                                        map.put("sex", sex);
                                        map.put("xl", educate);
                                        map.put("sch", school);
                                        map.put("phone", phone);
                                        map.put("zyjn", skill);
                                        map.put("qwjz", partjob);
                                        map.put("qwxz", money);
                                        map.put("kxsj", time);
                                        map.put("jkz", health);
                                        map.put("iswed", allow);
                                        map.put("info", info);

                                        // The form map is posted to the update endpoint; a non-200
                                        // reply shows the server message and keeps the screen
                                        // open.
                                        OkHttpManager.getInstance().postRequest("http://www.campusnet.example/WebAPP/partjob/updateres.aspx", new FileCallBack<MsgBean>(this) {
                                            @Override
                                            protected void onSuccess(Call call, Response response, MsgBean bean) {
                                                super.onSuccess(call, response, bean);
                                                if (bean != null) {
                                                    // On code "200" the server message is shown and the
                                                    // screen closes with a result.
                                                    if (bean.getCode().equals("200")){
                                                        ToastUtils.showShort(StartPartJobActivity.this,bean.getMsg());
                                                        Intent intent = new Intent();
                                                        // The captured local values are passed back, not the
                                                        // view texts, so they match what was just saved.
                                                        intent.putExtra("MONEY",money);
                                                        intent.putExtra("TIME",time);
                                                        intent.putExtra("REALNAME",name);
                                                        // The caller gets result code 10 with these three
                                                        // extras.
                                                        StartPartJobActivity.this.setResult(RESULT_CODE,intent);
                                                        StartPartJobActivity.this.finish();
                                                    }else {
                                                        // Any other code keeps the user's input so it can be
                                                        // fixed and sent again.
                                                        ToastUtils.showShort(StartPartJobActivity.this,bean.getMsg());
                                                    }
                                                }
                                            }
                                        }, map);
                                    }else {
                                        // Reached only when every field checked before the free
                                        // time is filled in.
                                        ToastUtils.showShort(this,"请选择空闲时间");
                                    }
                                }else {
                                    ToastUtils.showShort(this,"请输入选择期望薪资");
                                }
                            }else {
                                ToastUtils.showShort(this,"请选择期望职位");
                            }
                        }else {
                            ToastUtils.showShort(this,"请输入职业技能");
                        }
                    }else {
                        ToastUtils.showShort(this,"请输入手机号");
                    }
                }else {
                    ToastUtils.showShort(this,"请选择性别");
                }
            } else {
                ToastUtils.showShort(this, "请输入年龄");
            }
        } else {
            ToastUtils.showShort(this, "请输入姓名");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to the shared request code are handled here; the result code then decides
        // which screen replied.
        if (requestCode == REQUEST){
            if (resultCode == RESULT){
                // The reply list replaces the shared jobs in place, so the grid and the next
                // submit use the new choice.
                ArrayList<String> list = data.getStringArrayListExtra("BEAN");
                mList.clear();
                mList.addAll(list);
                // Passing the same mList object re-points the adapter at the list that was just
                // refilled.
                mInterestAdapter.setMlist(mList);
            }else if (resultCode == RESULT2){
                // Free time comes back as ready text and is shown as is; sendPost later sends it
                // as kxsj.
                String time = data.getStringExtra("TIME");
                mTv_start_partjob_expext_time.setText(time);
            }
        }

    }
}
