/*
 * Settings screen that shows the stored avatar, nickname and phone from preferences. It links to
 * screens that change these, plus address management, password change, about and logout. The
 * values are read in initContentView for initData and read again in onResume, so changes made
 * while another screen was in front appear on return. Logout opens SelectorActivity, clears the
 * push alias and tags, writes false to LOGIN, and calls SysApplication's exit.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.HashSet;
import java.util.Set;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_setting;
    private RelativeLayout mRl_setting_photo;
    private RelativeLayout mRl_setting_address_manager;
    private RelativeLayout mRl_setting_name;
    private RelativeLayout mRl_setting_phone;
    private RelativeLayout mRl_setting_change_pwd;
    private ImageView mIv_setting_user_photo;
    private TextView mTv_setting_name;
    private TextView mTv_setting_phone;
    private TextView mTv_setting_logout;
    /**
     * Snapshot taken in initContentView and used by initData; onResume reads fresh values instead.
     */
    private String mPhoto;
    private String mUsername;
    private String mPhone;
    private RelativeLayout mRl_setting_about;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // Same preference keys that SelectorActivity writes after visitor login.
        mPhoto = Utils.getString(this, "PHOTO");
        mUsername = Utils.getString(this, "NICKNAME");
        mPhone = Utils.getString(this, "PHONE");
    }

    @Override
    protected void initView() {
        mTb_setting = (Toolbar) findViewById(R.id.tb_setting);
        mRl_setting_photo = (RelativeLayout) findViewById(R.id.rl_setting_photo);
        mRl_setting_address_manager = (RelativeLayout) findViewById(R.id.rl_setting_address_manager);
        mRl_setting_name = (RelativeLayout) findViewById(R.id.rl_setting_name);
        mRl_setting_phone = (RelativeLayout) findViewById(R.id.rl_setting_phone);
        mRl_setting_change_pwd = (RelativeLayout) findViewById(R.id.rl_setting_change_pwd);
        mIv_setting_user_photo = (ImageView) findViewById(R.id.iv_setting_user_photo);
        mTv_setting_name = (TextView) findViewById(R.id.tv_setting_name);
        mTv_setting_phone = (TextView) findViewById(R.id.tv_setting_phone);
        mTv_setting_logout = (TextView) findViewById(R.id.tv_setting_logout);
        mRl_setting_about = (RelativeLayout) findViewById(R.id.rl_setting_about);
    }

    @Override
    protected void initData() {
        // A null or empty photo URL falls back to the bundled default head image.
        if (mPhoto != null && !mPhoto.isEmpty()) {
            // Glide is given the application context, so the load is tied to the application's
            // lifecycle rather than this activity's.
            Glide.with(SysApplication.context).load(mPhoto).into(mIv_setting_user_photo);
        } else {
            Glide.with(SysApplication.context).load(R.mipmap.icon_default_head).into(mIv_setting_user_photo);
        }
        mTv_setting_name.setText(mUsername);
        mTv_setting_phone.setText(mPhone);
    }

    @Override
    protected void setListener() {
        mTb_setting.setNavigationIcon(R.mipmap.icon_back);
        mTb_setting.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_setting_photo.setOnClickListener(this);
        mRl_setting_address_manager.setOnClickListener(this);
        mRl_setting_name.setOnClickListener(this);
        mRl_setting_phone.setOnClickListener(this);
        mRl_setting_change_pwd.setOnClickListener(this);
        mTv_setting_logout.setOnClickListener(this);
        mRl_setting_about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_photo:
                readyGo(PreviewPhotoActivity.class);
                break;
            case R.id.rl_setting_address_manager:
                readyGo(AddressManagerActivity.class);
                break;
            case R.id.rl_setting_name:
                readyGo(ChangeNameActivity.class);
                break;
            case R.id.rl_setting_phone:
                readyGo(ChangePhoneActivity.class);
                break;
            case R.id.rl_setting_change_pwd:
                readyGo(ChangePasswordActivity.class);
                break;
            case R.id.tv_setting_logout:
                // LOGIN is set to false here so that SelectorActivity's initData no longer skips
                // ahead to MainActivity on the next visit.
                readyGo(SelectorActivity.class);
                setTagAndAlias();
                Utils.saveBoolean(this, "LOGIN", false);
                SysApplication.getInstance().exit();
                break;
            case R.id.rl_setting_about:
                readyGo(AboutActivity.class);
                break;
        }
    }

    private void setTagAndAlias() {
        Set<String> tagSet = new HashSet<>();
        // An empty alias and an empty tag set clear what was registered for this device, so pushes
        // aimed at the user's alias or tags no longer arrive.
        JPushInterface.setAliasAndTags(this, "", tagSet, mAliasCallback);
    }

    /**
     * Result callback for setAliasAndTags; codes 0 and 6002 are not logged, and any other code is
     * logged as an error.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code != 0 && code != 6002) {
                String logs = "极光推送设置失败，Failed with errorCode = " + code;
                Log.e("SettingActivity", logs);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read each time the screen becomes visible, so values changed on another screen are
        // shown when the user returns.
        String photo = Utils.getString(this, "PHOTO");
        String nickname = Utils.getString(this, "NICKNAME");
        String phone = Utils.getString(this, "PHONE");
        if (photo != null && !photo.isEmpty()) {
            Glide.with(SysApplication.context).load(photo).into(mIv_setting_user_photo);
        } else {
            Glide.with(SysApplication.context).load(R.mipmap.icon_default_head).into(mIv_setting_user_photo);
        }
        mTv_setting_name.setText(nickname);
        mTv_setting_phone.setText(phone);
    }
}
