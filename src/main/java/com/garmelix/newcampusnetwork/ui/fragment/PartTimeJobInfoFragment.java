/*
 * Shows the details of one part-time job and lets the user call the poster or sign up for it. The
 * job id and a flag come from the host activity's intent, and the user id comes from stored
 * settings. initData sends a GET and fills the text views from the response; it also stores the
 * phone number that the call button reads later. The views must be bound in initView before that
 * response arrives, because the callback writes to them directly. The apply button sends a second
 * GET and relabels itself when the server accepts.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.bean.PartJobInfoBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.ButtonBgUi;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 兼职详情
 */
public class PartTimeJobInfoFragment extends BaseFragment implements View.OnClickListener {

    private View mInflate;
    /**
     * User id read from stored settings and sent with both requests, so the server can report
     * whether this user has already signed up.
     */
    private String mUserid;
    /**
     * Job id taken from the host activity's intent extra "ID". It is used as ptjid in both the
     * detail request and the sign-up request.
     */
    private String mId;
    private TextView mTv_fragment_prtjob_info_title;
    private TextView mTv_fragment_prtjob_info_count;
    private TextView mTv_fragment_prtjob_info_type;
    private TextView mTv_fragment_prtjob_info_address;
    private TextView mTv_fragment_prtjob_info_time;
    private TextView mTv_fragment_prtjob_info_money;
    private TextView mTv_fragment_prtjob_info_money_type;
    private TextView mTv_fragment_prtjob_info_sex;
    private TextView mTv_fragment_prtjob_info_age;
    private TextView mTv_fragment_prtjob_info_education;
    private TextView mTv_fragment_prtjob_info_experience;
    private TextView mTv_fragment_prtjob_info_skill;
    private TextView mTv_fragment_prtjob_info_content;
    private TextView mTv_fragment_prtjob_info_apply_count;
    private ButtonBgUi mBtb_fragment_prtjob_info_tell;
    private ButtonBgUi mBtb_fragment_prtjob_info_apply;
    /**
     * Phone number from the last successful detail response. It stays null until that response
     * arrives.
     */
    private String mPhone;
    /**
     * Intent extra "FLAG". initView compares it with "4" to decide whether both action buttons are
     * hidden.
     */
    private String mFlag;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        mInflate = View.inflate(getContext(), R.layout.fragment_parttimejob_info, null);
        mUserid = Utils.getString(getContext(), "USERID");
        // Extras are read from the host activity's intent, not from fragment arguments, so the
        // activity must be started with "ID" and "FLAG".
        Intent intent = getActivity().getIntent();
        mId = intent.getStringExtra("ID");
        mFlag = intent.getStringExtra("FLAG");
        return mInflate;
    }

    @Override
    protected void initData() {
        // The detail request carries both the job id and the user id, because the reply includes
        // isbm, this user's sign-up state for the job.
        OkHttpManager.getInstance().getRequest("http://campus.example/WebAPP/partjob/getinfo.aspx?ptjid=" + mId + "&userid=" + mUserid, new FileCallBack<PartJobInfoBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, PartJobInfoBean bean) {
                super.onSuccess(call, response, bean);
                // Only a reply with code "200" fills the views. Any other reply leaves the
                // layout's default text in place.
                if (bean!=null&&bean.getCode().equals("200")){
                    String title = bean.getTitle();
                    String num = bean.getNum();
                    String type = bean.getType();
                    String adress = bean.getAdress();
                    String jobtime = bean.getJobtime();
                    String j_setm = bean.getJ_setm();
                    String j_setmtype = bean.getJ_setmtype();
                    String sex = bean.getSex();
                    String age = bean.getAge();
                    String edu = bean.getEdu();
                    String exp = bean.getExp();
                    String skill = bean.getSkill();
                    String info = bean.getInfo();
                    String ment = bean.getMent();
                    String isbm = bean.getIsbm();
                    // Kept in a field so the call button's listener can use it after this callback
                    // has returned.
                    mPhone = bean.getPhone();
                    // Only "0" (not signed up) and "1" (signed up) change the button label. A
                    // missing value or any other value leaves the label as the layout defines it.
                    if (isbm!=null&&!isbm.isEmpty()){
                        //0-未报名 1-已报名
                        if (isbm.equals("0")){
                            mBtb_fragment_prtjob_info_apply.setText("我要报名");
                        }else if (isbm.equals("1")){
                            mBtb_fragment_prtjob_info_apply.setText("已报名");
                        }
                    }
                    mTv_fragment_prtjob_info_title.setText(title);
                    // Each field is shown with a fixed Chinese label prefix. The description in
                    // info is the exception and is shown without one.
                    mTv_fragment_prtjob_info_count.setText("招聘:"+num);
                    mTv_fragment_prtjob_info_type.setText("兼职类型:"+type);
                    mTv_fragment_prtjob_info_address.setText("工作地点:"+adress);
                    mTv_fragment_prtjob_info_time.setText("工作时间:"+jobtime);
                    mTv_fragment_prtjob_info_money.setText("薪资待遇:"+j_setm);
                    mTv_fragment_prtjob_info_money_type.setText("结算方式:"+j_setmtype);
                    mTv_fragment_prtjob_info_sex.setText("性别:"+sex);
                    mTv_fragment_prtjob_info_age.setText("年龄:"+age);
                    mTv_fragment_prtjob_info_education.setText("学历:"+edu);
                    mTv_fragment_prtjob_info_experience.setText("经验:"+exp);
                    mTv_fragment_prtjob_info_skill.setText("职业技能:"+skill);
                    mTv_fragment_prtjob_info_content.setText(info);
                    // The sign-up count ment is wrapped into a sentence, so ment "5" is shown as
                    // "已报名5人".
                    mTv_fragment_prtjob_info_apply_count.setText("已报名"+ment+"人");
                }
            }
        });
    }

    @Override
    protected void initView() {
        mTv_fragment_prtjob_info_title = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_title);
        mTv_fragment_prtjob_info_count = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_count);
        mTv_fragment_prtjob_info_type = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_type);
        mTv_fragment_prtjob_info_address = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_address);
        mTv_fragment_prtjob_info_time = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_time);
        mTv_fragment_prtjob_info_money = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_money);
        mTv_fragment_prtjob_info_money_type = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_money_type);
        mTv_fragment_prtjob_info_sex = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_sex);
        mTv_fragment_prtjob_info_age = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_age);
        mTv_fragment_prtjob_info_education = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_education);
        mTv_fragment_prtjob_info_experience = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_experience);
        mTv_fragment_prtjob_info_skill = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_skill);
        mTv_fragment_prtjob_info_content = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_content);
        mTv_fragment_prtjob_info_apply_count = (TextView) mInflate.findViewById(R.id.tv_fragment_prtjob_info_apply_count);
        mBtb_fragment_prtjob_info_tell = (ButtonBgUi) mInflate.findViewById(R.id.btb_fragment_prtjob_info_tell);
        mBtb_fragment_prtjob_info_apply = (ButtonBgUi) mInflate.findViewById(R.id.btb_fragment_prtjob_info_apply);

        // A flag of exactly "4" hides both buttons. Their listeners are still attached, but a
        // button that is gone cannot be tapped.
        if (mFlag!=null&&mFlag.equals("4")){
            mBtb_fragment_prtjob_info_tell.setVisibility(View.GONE);
            mBtb_fragment_prtjob_info_apply.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mBtb_fragment_prtjob_info_tell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail response arrives does nothing, because mPhone is still
                // null.
                if (mPhone!=null){
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent data = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
                    startActivity(data);
                }
            }
        });
        // The apply button is handled by the fragment's own onClick. That is why onClick checks
        // the view id.
        mBtb_fragment_prtjob_info_apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btb_fragment_prtjob_info_apply){
            // The request is sent even when the label already reads "已报名". The server's reply
            // decides the outcome.
            OkHttpManager.getInstance().getRequest("http://campus.example/WebAPP/partjob/sign.aspx?ptjid=" + mId + "&userid=" + mUserid, new FileCallBack<MsgBean>(getContext()) {
                @Override
                protected void onSuccess(Call call, Response response, MsgBean bean) {
                    super.onSuccess(call, response, bean);
                    if (bean!=null){
                        // The label changes only on code "200". The server's message is shown as a
                        // toast for every non-null reply, success or not.
                        if (bean.getCode().equals("200")){
                            mBtb_fragment_prtjob_info_apply.setText("已报名");
                        }
                        ToastUtils.showShort(getContext(),bean.getMsg());
                    }
                }
            });
        }
    }
}
