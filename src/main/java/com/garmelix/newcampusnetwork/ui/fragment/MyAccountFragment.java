/*
 * Shows the signed-in user's account page. initContentView inflates the layout and reads the
 * photo, nickname and account strings that Utils stores under fixed keys. initView binds the views
 * and fills the header from those strings, and setListener routes eight clickable views to this
 * class's onClick. onClick maps each view id to an activity and passes extra data only for the
 * study page. onResume reads the stored values again each time the fragment comes back to the
 * foreground, so the certification label and avatar show changes made in the activities it opened.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.ui.activity.MoneyBoxActivity;
import com.garmelix.newcampusnetwork.ui.activity.MyCollectActivity;
import com.garmelix.newcampusnetwork.ui.activity.OrderManagerActivity;
import com.garmelix.newcampusnetwork.ui.activity.PersonResumeActivity;
import com.garmelix.newcampusnetwork.ui.activity.RealNameActivity;
import com.garmelix.newcampusnetwork.ui.activity.SettingActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.Utils;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Root view inflated in initContentView; initView looks up every child view in it, so it must
     * be set first.
     */
    private View mInflate;
    private LinearLayout mLl_fragment_account_setting;
    private TextView mTv_fragment_myaccount_account;
    private TextView mTv_fragment_myaccount_nickname;
    private TextView mTv_fragment_myaccount_certification;
    private ImageView mIv_fragment_myaccount_photo;
    private RelativeLayout mRl_fragment_myaccount_account;
    private RelativeLayout mRl_fragment_myaccount_resume;
    private RelativeLayout mRl_fragment_myaccount_study;
    private RelativeLayout mRl_fragment_myaccount_certification;
    private RelativeLayout mRl_fragment_myaccount_collect;
    private RelativeLayout mRl_fragment_myaccount_order;
    private RelativeLayout mRl_fragment_myaccount_setting;

    /**
     * Values read once in initContentView and used only by initView; onResume rereads the photo
     * but not the nickname or account.
     */
    private String mPhoto;
    private String mNickname;
    private String mAccount;
    @Override
    protected View initContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so the layout is not attached here; it is returned as the
        // fragment's content.
        mInflate= View.inflate(getContext(), R.layout.fragment_myaccount,null);
        mPhoto = Utils.getString(getContext(),"PHOTO");
        mNickname = Utils.getString(getContext(),"NICKNAME");
        mAccount = Utils.getString(getContext(),"ACCOUNT");
        return mInflate;
    }

    @Override
    protected void initView() {
        mTv_fragment_myaccount_certification = (TextView) mInflate.findViewById(R.id.tv_fragment_myaccount_certification);
        mTv_fragment_myaccount_nickname = (TextView) mInflate.findViewById(R.id.tv_fragment_myaccount_nickname);
        mTv_fragment_myaccount_account = (TextView) mInflate.findViewById(R.id.tv_fragment_myaccount_account);
        mIv_fragment_myaccount_photo = (ImageView) mInflate.findViewById(R.id.iv_fragment_myaccount_photo);
        mRl_fragment_myaccount_account = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_account);
        mRl_fragment_myaccount_resume = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_resume);
        mRl_fragment_myaccount_study = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_study);
        mRl_fragment_myaccount_certification = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_certification);
        mRl_fragment_myaccount_collect = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_collect);
        mRl_fragment_myaccount_order = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_order);
        mRl_fragment_myaccount_setting = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_myaccount_setting);
        mLl_fragment_account_setting = (LinearLayout) mInflate.findViewById(R.id.ll_fragment_account_setting);
        // Draws the stored photo cropped to a circle by GlideCircleTransform, using the
        // application context rather than the fragment's. onResume loads the avatar again and
        // falls back to a default icon when the photo string is empty.
        Glide.with(SysApplication.context)
                .load(mPhoto)
                .transform(new GlideCircleTransform(SysApplication.context))
                .into(mIv_fragment_myaccount_photo);
        mTv_fragment_myaccount_nickname.setText("昵称  "+mNickname);
        mTv_fragment_myaccount_account.setText("账户名  "+mAccount);
    }

    @Override
    protected void setListener() {
        // All eight views use this fragment as their listener, and onClick tells them apart by
        // view id.
        mRl_fragment_myaccount_account.setOnClickListener(this);
        mRl_fragment_myaccount_resume.setOnClickListener(this);
        mRl_fragment_myaccount_study.setOnClickListener(this);
        mRl_fragment_myaccount_certification.setOnClickListener(this);
        mRl_fragment_myaccount_collect.setOnClickListener(this);
        mRl_fragment_myaccount_order.setOnClickListener(this);
        mRl_fragment_myaccount_setting.setOnClickListener(this);
        mLl_fragment_account_setting.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_fragment_myaccount_account:
                readyGo(MoneyBoxActivity.class);
                break;
            case R.id.rl_fragment_myaccount_resume:
                readyGo(PersonResumeActivity.class);
                break;
            case R.id.rl_fragment_myaccount_study:
                Bundle bundle = new Bundle();
                // The study page is a web page: the stored USERID is appended as the userid query
                // parameter, and the full address goes in the bundle under "URL" for
                // WebviewActivity.
                bundle.putString("URL","http://www.campus.example/greenSchool/webApp/yixue/classList.aspx?userid=" + Utils.getString(getContext(), "USERID"));

                readyGo(WebviewActivity.class,bundle);
                break;
            case R.id.rl_fragment_myaccount_certification:
                // ISAUTHEN holds the real-name status as a string. "0" opens RealNameActivity
                // through readyGoForResult with code 100, and other values open nothing from this
                // handler.
                String authen = Utils.getString(getContext(), "ISAUTHEN");
                if(authen.equals("0")){
                    readyGoForResult(RealNameActivity.class,100);
                }else if (authen.equals("1")){

                }else if (authen.equals("2")){

                }
                break;
            case R.id.rl_fragment_myaccount_collect:
                readyGo(MyCollectActivity.class);
                break;
            case R.id.rl_fragment_myaccount_order:
                readyGo(OrderManagerActivity.class);
                break;
            case R.id.rl_fragment_myaccount_setting:
            // Falls through from the case above, so both settings views start SettingActivity.
            case R.id.ll_fragment_account_setting:
                readyGo(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume so that edits made in activities opened from this page show
        // up when the user comes back.
        String isAuthen = Utils.getString(getContext(),"ISAUTHEN");
        String photo = Utils.getString(getContext(),"PHOTO");
        String nickname = Utils.getString(getContext(),"NICKNAME");
        // Maps status "0", "1" and "2" to the not-verified, under-review and verified labels; any
        // other value leaves the label's previous text.
        if(isAuthen.equals("0")){
            mTv_fragment_myaccount_certification.setText("实名认证(未认证)");
        }else if (isAuthen.equals("1")){
            mTv_fragment_myaccount_certification.setText("实名认证(审核中)");
        }else if (isAuthen.equals("2")){
            mTv_fragment_myaccount_certification.setText("实名认证(已认证)");
        }
        // A null or empty photo string loads the bundled default head icon instead, with the same
        // circular crop.
        if(photo!=null&&!photo.isEmpty()){
            Glide.with(SysApplication.context)
                    .load(photo)
                    .transform(new GlideCircleTransform(SysApplication.context))
                    .into(mIv_fragment_myaccount_photo);
        }else{
            Glide.with(SysApplication.context)
                    .load(R.mipmap.icon_default_head)
                    .transform(new GlideCircleTransform(SysApplication.context))
                    .into(mIv_fragment_myaccount_photo);
        }

    }
}
