/*
 * Shows and submits the user's identity and student certification form. On start it fetches the
 * user's saved certification record to prefill the fields and colour the two photo buttons by
 * review status, and it separately loads the education list that feeds the education picker. The
 * four photo paths move through Utils string storage under the keys IDCARDZ, IDCARDF, STUNUMZ and
 * STUNUMF: getData writes the server addresses there, sendPost reads them back, and onDestroy
 * blanks them. A major can only be picked after an education id is known, and the chosen major
 * comes back through onActivityResult.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.EeducationTypeBean;
import com.garmelix.newcampusnetwork.bean.GetAuthenBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：认证
 */
public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mTb_certification;
    private EditText mEt_certification_name;
    private EditText mEt_certification_idcard;
    private TextView mTv_certification_writeschool;
    private TextView mTv_certification_writemajor;
    private TextView mTv_certification_writetime;
    private EditText mEt_certification_stunumber;
    private EditText mEt_certification_stuss;
    private ButtonBgUi mBt_certification_idcardphoto_post;
    private ButtonBgUi mBt_certification_stucardphoto_post;
    /**
     * Stored user id, read once in initContentView; it is appended to the getData URL and sent as
     * userid in sendPost.
     */
    private String mUserid;
    private TextView mTv_certification_post;
    /**
     * Encoded photo strings sent as cardimgz_str, cardimgf_str, stuimgz_str and stuimgf_str. They
     * start empty, so a photo that is never encoded is still sent, as an empty value rather than a
     * missing key.
     */
    private String mIdcardz = "";
    private String mIdcardf = "";
    private String mStunumz = "";
    private String mStunumf = "";
    /**
     * Photo addresses from the fetched record; getData copies them into storage, and sendPost
     * reads them back from storage rather than from these fields.
     */
    private String mCardimgz;
    private String mCardimgf;
    private String mStuimgz;
    private String mStuimgf;
    private TextView mTv_certification_reason;
    private TextView mTv_certification_writeeducation;
    private OptionsPickerView mPvCustomOptions;
    /**
     * Request code for SelectMajorActivity. onActivityResult takes a result only when it comes
     * back with this code and RESULT_CODE 30.
     */
    private int REQUEST_CODE = 3;
    private int RESULT_CODE = 30;
    /**
     * Education id that SelectMajorActivity needs. getData seeds it from the record and the picker
     * overwrites it, so a saved record lets the major screen open without choosing an education
     * again.
     */
    private String mEdcationid;
    /**
     * mList holds the fetched entries; nameList and idList are built from it in the same order, so
     * picker index i maps to both nameList i and idList i.
     */
    private ArrayList<EeducationTypeBean.ListEntity> mList = new ArrayList<>();
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> idList = new ArrayList<>();
    /**
     * Name chosen in the education picker. sendPost reads the education from the text view instead
     * of this field.
     */
    private String mEducation;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certification);
        // getData builds its URL from this value, so it must be read before initData runs.
        mUserid = Utils.getString(CertificationActivity.this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_certification = (Toolbar) findViewById(R.id.tb_certification);
        mEt_certification_name = (EditText) findViewById(R.id.et_certification_name);
        mEt_certification_idcard = (EditText) findViewById(R.id.et_certification_idcard);
        mTv_certification_writeschool = (TextView) findViewById(R.id.tv_certification_writeschool);
        mTv_certification_writemajor = (TextView) findViewById(R.id.tv_certification_writemajor);
        mTv_certification_writetime = (TextView) findViewById(R.id.tv_certification_writetime);
        mEt_certification_stunumber = (EditText) findViewById(R.id.et_certification_stunumber);
        mEt_certification_stuss = (EditText) findViewById(R.id.et_certification_stuss);
        mBt_certification_idcardphoto_post = (ButtonBgUi) findViewById(R.id.bt_certification_idcardphoto_post);
        mBt_certification_stucardphoto_post = (ButtonBgUi) findViewById(R.id.bt_certification_stucardphoto_post);
        mTv_certification_post = (TextView) findViewById(R.id.tv_certification_post);
        mTv_certification_reason = (TextView) findViewById(R.id.tv_certification_reason);
        mTv_certification_writeeducation = (TextView) findViewById(R.id.tv_certification_writeeducation);
    }

    @Override
    protected void initData() {
        // Fills the form from the saved record, then loads the options for the education picker.
        // The picker needs the second request, but the form does not.
        getData();
        getEducationType();

    }

    //获取学历列表
    private void getEducationType() {
        OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/userinfo/getedu.aspx", new FileCallBack<EeducationTypeBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, EeducationTypeBean educationTypeBean) {
                super.onSuccess(call, response, educationTypeBean);
                // The lists are replaced only on code 200 with a non-empty list. Otherwise they
                // keep their previous contents, which are empty at first, so the picker would show
                // no choices.
                if (educationTypeBean != null && educationTypeBean.getCode().equals("200")) {
                    List<EeducationTypeBean.ListEntity> list = educationTypeBean.getList();
                    if(list!=null&&!list.isEmpty()){
                        mList.clear();
                        nameList.clear();
                        idList.clear();
                        mList.addAll(list);
                        // Builds both lists in one pass so their indices stay aligned. For
                        // example, entries A and B give nameList [A name, B name] and idList [A
                        // eid, B eid].
                        for (EeducationTypeBean.ListEntity listEntity :
                                mList) {
                            String schname = listEntity.getName();
                            String schid=listEntity.getEid();
                            nameList.add(schname);
                            idList.add(schid);
                        }
                    }
                }
            }
        });
    }

    private void getData() {
        String url = "http://www.campus.example/WebAPP/userinfo/getauthen.aspx?userid=" + mUserid;
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<GetAuthenBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, GetAuthenBean getAuthenBean) {
                super.onSuccess(call, response, getAuthenBean);
                if (getAuthenBean != null) {
                    String success="200";
                    // Only code 200 fills the form; any other code leaves the views as the layout
                    // set them.
                    if (getAuthenBean.getCode().equals(success)) {
                        String username= getAuthenBean.getUsername();
                        String idcard= getAuthenBean.getIdcard();
                        String schname= getAuthenBean.getSchname();
                        String major= getAuthenBean.getMajor();
                        String joindate= getAuthenBean.getJoindate();
                        String account= getAuthenBean.getAccount();
                        String hnum= getAuthenBean.getHnum();
                        mCardimgz= getAuthenBean.getCardimgz();
                        mCardimgf= getAuthenBean.getCardimgf();
                        mStuimgz= getAuthenBean.getStuimgz();
                        mStuimgf= getAuthenBean.getStuimgf();
                        String reason= getAuthenBean.getReason();
                        String isauthen= getAuthenBean.getIsauthen();
                        // Seeds the education id from the record, so the major check in onClick
                        // passes without a new choice.
                        mEdcationid= getAuthenBean.getEid();
                        String xl= getAuthenBean.getXl();

                        //保存已上传的证件图片地址
                        Utils.saveString(CertificationActivity.this,"IDCARDZ",mCardimgz);
                        Utils.saveString(CertificationActivity.this,"IDCARDF",mCardimgf);
                        Utils.saveString(CertificationActivity.this,"STUNUMZ",mStuimgz);
                        Utils.saveString(CertificationActivity.this,"STUNUMF",mStuimgf);
                        // Writes every returned value straight into its view, so a field the
                        // server leaves blank shows blank and then fails the matching check in
                        // sendPost.
                        mTv_certification_writeeducation.setText(xl);
                        mEt_certification_name.setText(username);
                        mEt_certification_idcard.setText(idcard);
                        mTv_certification_writeschool.setText(schname);
                        mTv_certification_writemajor.setText(major);
                        mTv_certification_writetime.setText(joindate);
                        mEt_certification_stunumber.setText(account);
                        mEt_certification_stuss.setText(hnum);
                        // The feedback text is always prefixed, even when the reason is empty.
                        mTv_certification_reason.setText("认证情况反馈: "+reason);

                        // isauthen picks the submit label and the style of both photo buttons: 0
                        // not yet certified (red), 1 under review (orange), 2 certified (green), 3
                        // rejected (red). Any other value leaves the layout defaults.
                        if (isauthen.equals("0")){
                            mTv_certification_post.setText("提交审核");
                            mBt_certification_idcardphoto_post.setText("未认证");
                            mBt_certification_stucardphoto_post.setText("未认证");
                            mBt_certification_idcardphoto_post.setBackgroundColor(Color.RED);
                            mBt_certification_stucardphoto_post.setBackgroundColor(Color.RED);
                        }else if(isauthen.equals("1")){
                            mTv_certification_post.setText("正在审核中");
                            mBt_certification_idcardphoto_post.setText("审核中");
                            mBt_certification_stucardphoto_post.setText("审核中");
                            mBt_certification_idcardphoto_post.setBackgroundColor(Color.parseColor("#FFA23E"));
                            mBt_certification_stucardphoto_post.setBackgroundColor(Color.parseColor("#FFA23E"));
                        }else if(isauthen.equals("2")){
                            mTv_certification_post.setText("已通过认证");
                            mBt_certification_idcardphoto_post.setText("已认证");
                            mBt_certification_stucardphoto_post.setText("已认证");
                            mBt_certification_idcardphoto_post.setBackgroundColor(Color.parseColor("#40ECBA"));
                            mBt_certification_stucardphoto_post.setBackgroundColor(Color.parseColor("#40ECBA"));
                        }else if(isauthen.equals("3")){
                            mTv_certification_post.setText("未通过认证");
                            mBt_certification_idcardphoto_post.setText("未通过");
                            mBt_certification_stucardphoto_post.setText("未通过");
                            mBt_certification_idcardphoto_post.setBackgroundColor(Color.RED);
                            mBt_certification_stucardphoto_post.setBackgroundColor(Color.RED);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The toolbar back arrow simply closes the screen; onDestroy then clears the stored photo
        // keys.
        mTb_certification.setNavigationIcon(R.mipmap.icon_back);
        mTb_certification.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All six tappable views share this activity's onClick, which dispatches on the view id.
        mBt_certification_idcardphoto_post.setOnClickListener(this);
        mBt_certification_stucardphoto_post.setOnClickListener(this);
        mTv_certification_post.setOnClickListener(this);
        mTv_certification_writetime.setOnClickListener(this);
        mTv_certification_writemajor.setOnClickListener(this);
        mTv_certification_writeeducation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_certification_idcardphoto_post:
                // The photo screens open without a result request, so this form never learns
                // directly what they chose.
                readyGo(IdCardActivity.class);
                break;
            case R.id.bt_certification_stucardphoto_post:
                readyGo(StudentNumberActivity.class);
                break;
            case R.id.tv_certification_post:
                sendPost();
                break;
            case R.id.tv_certification_writeeducation:
                // A new picker is built on every tap, so it always shows the current nameList. If
                // the education request has not filled it yet, the picker opens with nothing to
                // choose.
                mPvCustomOptions = new OptionsPickerView.Builder(CertificationActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // options1 indexes both parallel lists. Picking the second name (index 1)
                        // stores nameList 1 as the education and idList 1 as its id. The empty
                        // check skips the update when no list is loaded.
                        if (nameList != null && !nameList.isEmpty()) {
                            mEducation = nameList.get(options1);
                            mEdcationid = idList.get(options1);
                            mTv_certification_writeeducation.setText(mEducation);
                        }
                    }
                })
                        .setTitleText("在读学历")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                mPvCustomOptions.setPicker(nameList);
                mPvCustomOptions.show();
                break;
            case R.id.tv_certification_writemajor:
                // A major can only be chosen within an education level, so without an id the user
                // gets a toast and no screen opens.
                if (mEdcationid != null && !mEdcationid.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", mEdcationid);
                    // The education id goes out under the key ID, and the chosen major comes back
                    // under REALNAME in onActivityResult.
                    readyGoForResult(SelectMajorActivity.class, REQUEST_CODE, bundle);
                } else {
                    ToastUtils.showShort(CertificationActivity.this, "请先选择学历");
                }
                break;
            case R.id.tv_certification_writetime:
                new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formats as year-month-day with zero padding, so a single-digit month or
                        // day becomes two digits.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String time = sdf.format(date);
                        mTv_certification_writetime.setText(time);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup)getWindow().getDecorView())
                        .setTitleText("入学时间")
                        .build().show();
                break;
            default:break;
        }

    }

    /**
     * 上传 用户ID、姓名、身份证号、学号、入学时间、专业、学历、宿舍号、身份证及学生证正反面照片
     */
    private void sendPost() {
        // Only the education text is trimmed; the other fields are sent exactly as typed.
        String username = mEt_certification_name.getText().toString();
        String idcard = mEt_certification_idcard.getText().toString();
        String schname = mTv_certification_writeschool.getText().toString();
        String major = mTv_certification_writemajor.getText().toString();
        String joindate = mTv_certification_writetime.getText().toString();
        String account = mEt_certification_stunumber.getText().toString();
        String hnum = mEt_certification_stuss.getText().toString();
        String xl = mTv_certification_writeeducation.getText().toString().trim();

        // The photos come from storage, not from fields, so a path saved under these keys before
        // this call is what gets submitted.
        String cardImgZ = Utils.getString(CertificationActivity.this,"IDCARDZ");
        String cardImgF = Utils.getString(CertificationActivity.this,"IDCARDF");
        String stuCardimgZ = Utils.getString(CertificationActivity.this,"STUNUMZ");
        String stuCardimgF = Utils.getString(CertificationActivity.this,"STUNUMF");
        // The checks run in this order: name, ID number, ID format, school, major, join date,
        // student number, dorm. The first failure shows its toast, and nothing is encoded or sent.
        if (!username.isEmpty()) {
            if (!idcard.isEmpty()) {
                // Utils.isLegalId alone decides whether the ID format is accepted.
                if (Utils.isLegalId(idcard)) {
                    if(!schname.isEmpty()){
                        if (!schname.isEmpty()) {
                            if (!major.isEmpty()) {
                                if (!joindate.isEmpty()) {
                                    if (!account.isEmpty()) {
                                        if (!hnum.isEmpty()) {
                                               //已上传的网络图片不再重复提交
                                               if (cardImgZ.contains("http://")){
                                                   mIdcardz="";
                                               }else {
                                                   if(cardImgZ!=null&&!cardImgZ.isEmpty()){
                                                       mIdcardz = ImageUtils.bitmapToString(cardImgZ);
                                                   }
                                               }
                                            if(cardImgF.contains("http://")){
                                                mIdcardf="";
                                            }else {
                                                if(cardImgF!=null&&!cardImgF.isEmpty()){
                                                    mIdcardf=ImageUtils.bitmapToString(cardImgF);
                                                }
                                            }
                                            if(stuCardimgZ.contains("http://")){
                                                mStunumz="";
                                            }else {
                                                if(stuCardimgZ!=null&&!stuCardimgZ.isEmpty()){
                                                    mStunumz=ImageUtils.bitmapToString(stuCardimgZ);
                                                }
                                            }
                                            if(stuCardimgF.contains("http://")){
                                                mStunumf="";
                                            }else {
                                                if(stuCardimgF!=null&&!stuCardimgF.isEmpty()){
                                                    mStunumf=ImageUtils.bitmapToString(stuCardimgF);
                                                }
                                            }
                                            // Every form value and photo string goes into one map,
                                            // which postRequest sends with the authentication
                                            // request.
                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put("userid", mUserid);
                                            hashMap.put("username", username);
                                            hashMap.put("idcard", idcard);
                                            hashMap.put("account", account);
                                            hashMap.put("joindate", joindate);
                                            hashMap.put("major", major);
                                            hashMap.put("xl", xl);
                                            hashMap.put("hnum", hnum);
                                            hashMap.put("cardimgz_str", mIdcardz);
                                            // Each photo is labelled jpg whatever its source file
                                            // was.
                                            hashMap.put("cardimgz_ext", "jpg");
                                            hashMap.put("cardimgf_str", mIdcardf);
                                            hashMap.put("cardimgf_ext", "jpg");
                                            hashMap.put("stuimgz_str", mStunumz);
                                            hashMap.put("stuimgz_ext", "jpg");
                                            hashMap.put("stuimgf_str", mStunumf);
                                            hashMap.put("stuimgf_ext", "jpg");
                                            // The reply callback runs for each submit, so tapping
                                            // submit twice sends two requests.
                                            OkHttpManager.getInstance().postRequest("https://www.campus.example//WebAPP/userinfo/authen.aspx",
                                                    new FileCallBack<MsgBean>(CertificationActivity.this) {
                                                @Override
                                                protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                                    super.onSuccess(call, response, msgBean);
                                                    // Code 200 closes the screen; the server message is
                                                    // shown whether or not the submit succeeded.
                                                    if (msgBean != null && msgBean.getCode().equals("200")) {
                                                        finish();
                                                    }
                                                    if (msgBean != null) {
                                                        ToastUtils.showShort(CertificationActivity.this, msgBean.getMsg());
                                                    }
                                                }
                                            }, hashMap);
                                        } else {
                                            ToastUtils.showShort(this, "请填写宿舍");
                                        }
                                    } else {
                                        ToastUtils.showShort(this, "请填写学号");
                                    }
                                } else {
                                    ToastUtils.showShort(this, "请选择时间");
                                }
                            } else {
                                ToastUtils.showShort(this, "请选择专业");
                            }
                        } else {
                            ToastUtils.showShort(CertificationActivity.this, "请选择学校");
                        }
                    }else {
                        // This toast belongs to the outer school check; the inner school check
                        // repeats the same test and message.
                        ToastUtils.showShort(CertificationActivity.this, "请选择学校");
                    }
                } else {
                    ToastUtils.showShort(CertificationActivity.this, "身份证输入格式不正确");
                }
            } else {
                ToastUtils.showShort(CertificationActivity.this, "请输入身份证号");
            }
        } else {
            ToastUtils.showShort(CertificationActivity.this, "请输入姓名");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blanks all four photo keys so the next visit does not send leftover paths; getData
        // writes them again from the server record when the screen reopens.
        Utils.saveString(CertificationActivity.this,"IDCARDZ","");
        Utils.saveString(CertificationActivity.this,"IDCARDF","");
        Utils.saveString(CertificationActivity.this,"STUNUMZ","");
        Utils.saveString(CertificationActivity.this,"STUNUMF","");
    }
    //返回选中的专业
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the major screen that return code 30 update the major label; any other
        // result leaves it unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            String major = data.getStringExtra("REALNAME");
            mTv_certification_writemajor.setText(major);
        }
    }


}
