/*
 * Shows the details of one language corner and offers a way to apply and pay for it.
 * initContentView takes the corner id from the ID intent extra. initData requests that corner's
 * info and fills the header image and the text views from the reply. setListener wires back
 * navigation and the apply text, which hands off to PayToCornorActivity.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.LanguageCornorInfoBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;

import okhttp3.Call;
import okhttp3.Response;

public class CornorInfoActivity extends BaseActivity {


    private Toolbar mTb_cornor_info;
    private TextView mTv_cornorinfo_applyin;
    private TextView mTv_tb_cornor_info_title;
    private TextView mTv_cornor_info_introduce;
    private TextView mTv_cornor_info_money;
    private TextView mTv_cornor_info_theme;
    private ImageView mIv_cornor_info_bg;
    /**
     * Taken from the launching Intent's ID extra. If the extra is absent, this is null, and string
     * concatenation puts the text null into the latid query.
     */
    private String mId;
    private TextView mTv_cornor_info_time;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cornor_info);
        mId = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initView() {
        mTb_cornor_info = (Toolbar) findViewById(R.id.tb_cornor_info);
        mTv_cornorinfo_applyin = (TextView) findViewById(R.id.tv_cornorinfo_applyin);
        mTv_tb_cornor_info_title = (TextView) findViewById(R.id.tv_tb_cornor_info_title);
        mTv_cornor_info_introduce = (TextView) findViewById(R.id.tv_cornor_info_introduce);
        mTv_cornor_info_money = (TextView) findViewById(R.id.tv_cornor_info_money);
        mTv_cornor_info_theme = (TextView) findViewById(R.id.tv_cornor_info_theme);
        mTv_cornor_info_time = (TextView) findViewById(R.id.tv_cornor_info_time);
        mIv_cornor_info_bg = (ImageView) findViewById(R.id.iv_cornor_info_bg);
    }

    @Override
    protected void initData() {
        OkHttpManager.getInstance().getRequest("http://www.campus.example/WebAPP/lange/getinfo.aspx?latid=" + mId, new FileCallBack<LanguageCornorInfoBean>(CornorInfoActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, LanguageCornorInfoBean languageCornorInfoBean) {
                super.onSuccess(call, response, languageCornorInfoBean);
                if (languageCornorInfoBean != null) {
                    String code = languageCornorInfoBean.getCode();
                    // The views are only filled when the code is 200. Otherwise they keep whatever
                    // the layout gives them.
                    if (code.equals("200")) {
                        String headimg = languageCornorInfoBean.getHeadimg();
                        String info = languageCornorInfoBean.getInfo();
                        String g_name = languageCornorInfoBean.getG_name();
                        String pri = languageCornorInfoBean.getPri();
                        String time_frame = languageCornorInfoBean.getTime_frame();
                        String crowd = languageCornorInfoBean.getCrowd();
                        // Glide loads the headimg URL with the application-wide context from
                        // SysApplication rather than with this activity.
                        Glide.with(SysApplication.context).load(headimg).into(mIv_cornor_info_bg);
                        // The title and price are built from reply fields. A crowd of 'students'
                        // gives 'students的语言角', and a pri of 15 gives '15元/次'.
                        mTv_tb_cornor_info_title.setText(crowd + "的语言角");
                        mTv_cornor_info_introduce.setText(info);
                        mTv_cornor_info_theme.setText(g_name);
                        mTv_cornor_info_money.setText(pri + "元/次");
                        mTv_cornor_info_time.setText(time_frame);

                    }
                }

            }
        });

    }

    @Override
    protected void setListener() {
        mTb_cornor_info.setNavigationIcon(R.mipmap.icon_back);
        mTb_cornor_info.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CornorInfoActivity.this.finish();
            }
        });

        mTv_cornorinfo_applyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The apply text hands off to PayToCornorActivity through readyGoThenKill, the
                // same helper ChangePhoneActivity uses to move to its next step.
                readyGoThenKill(PayToCornorActivity.class);
            }
        });
    }
}
