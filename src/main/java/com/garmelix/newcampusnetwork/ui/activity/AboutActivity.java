/*
 * Shows an about screen with the installed version name, a feedback row that opens
 * FeedBackActivity, and a back arrow that closes the screen. The base-class hooks share the view
 * fields: initView needs the layout set in initContentView, and setListener needs the fields that
 * initView assigns.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.updata.UpdateManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mRl_about_feedback;
    private ImageView mIv_login_city_back;
    private TextView mTv_about_version;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        // The translucent status flag lets the layout draw underneath the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void initView() {
        mRl_about_feedback = (RelativeLayout) findViewById(R.id.rl_about_feedback);
        mIv_login_city_back = (ImageView) findViewById(R.id.iv_login_city_back);
        mTv_about_version = (TextView) findViewById(R.id.tv_about_version);
        mRl_about_feedback.setOnClickListener(this);


        // The version name comes from UpdateManager and gets a label prefix, so a name of 1.2
        // displays as 版本号 V1.2.
        String localVersionName = UpdateManager.getLocalVersionName(AboutActivity.this);
        mTv_about_version.setText("版本号 V"+localVersionName);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // mIv_login_city_back must already be assigned by initView, or this call throws a
        // NullPointerException.
        mIv_login_city_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AboutActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the feedback row is registered with this listener, so any other id falls through to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.rl_about_feedback:
                Intent intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
