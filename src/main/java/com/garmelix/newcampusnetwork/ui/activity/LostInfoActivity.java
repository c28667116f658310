/*
 * Shows the details of one lost-or-found notice, given its id and kind from the launching intent.
 * The kind flag colors the title bar and picks the wording of the labels. A POST for the notice's
 * details fills the text fields, the contact phone and a photo grid, but only when the reply code
 * is "200". Tapping a photo opens a full-screen preview starting at that photo. Tapping the phone
 * number opens the dialer with it.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.LostPhotoAdapter;
import com.garmelix.newcampusnetwork.bean.LostInfoBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Response;

public class LostInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Notice id sent as the Id parameter. It is 0 when the LOSTID extra is missing.
     */
    private int mLostid;
    /**
     * Kind of notice. 0 uses lost-item wording and orange, 1 uses found-item wording and blue. It
     * defaults to 0 when the FLAG extra is missing.
     */
    private int mFlag;
    private Toolbar mTb_lostinfo;
    private TextView mTv_lostinfo_title;
    private TextView mTv_lostinfo_content;
    private TextView mTv_lostinfo_address;
    private TextView mTv_lostinfo_time;
    private TextView mTv_lostinfo_person;
    private TextView mTv_lostinfo_personcall;
    private MyGradView mGw_lostinfo;
    /**
     * Attachment URLs shared by the grid adapter and the preview. It is refilled in place, so both
     * see the same contents.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    /**
     * Set only from a successful detail reply. Until then, tapping the number does nothing.
     */
    private String mContactPhone;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lost_info);
        Intent intent = getIntent();
        mLostid = intent.getIntExtra("LOSTID", 0);
        mFlag = intent.getIntExtra("FLAG", 0);

    }

    @Override
    protected void initView() {
        mTb_lostinfo = (Toolbar) findViewById(R.id.tb_lostinfo);
        mTv_lostinfo_title = (TextView) findViewById(R.id.tv_lostinfo_title);
        mTv_lostinfo_content = (TextView) findViewById(R.id.tv_lostinfo_content);
        mTv_lostinfo_address = (TextView) findViewById(R.id.tv_lostinfo_address);
        mTv_lostinfo_time = (TextView) findViewById(R.id.tv_lostinfo_time);
        mTv_lostinfo_person = (TextView) findViewById(R.id.tv_lostinfo_person);
        mTv_lostinfo_personcall = (TextView) findViewById(R.id.tv_lostinfo_personcall);

        mGw_lostinfo = (MyGradView) findViewById(R.id.gw_lostinfo);

        //联系电话的点击事件
        mTv_lostinfo_personcall.setOnClickListener(this);

        //网格图片的点击事件

        mGw_lostinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Before the details load the list is empty, so taps open no preview.
                if (mPhotoList != null && !mPhotoList.isEmpty()) {
                    // The preview opens at the tapped position, with deleting disabled because
                    // these photos are read-only.
                    PhotoPreview.builder()
                            .setPhotos(mPhotoList)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(LostInfoActivity.this);
                }
            }
        });

        //title的背景
        if (mFlag == 0) {
            // Any flag other than 0 or 1 leaves the title background unchanged.
            mTv_lostinfo_title.setBackgroundColor(Color.parseColor("#FFA500"));
        } else if (mFlag == 1) {
            mTv_lostinfo_title.setBackgroundColor(Color.parseColor("#0FAAFC"));
        }
    }

    @Override
    protected void initData() {
        setSupportActionBar(mTb_lostinfo);

        // 添加android.R.id.home图标，即应用图标，并且设置setDisplayHomeAsUpEnabled才能添加事件。
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_lostinfo.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("method", "LostPropertyDetails");
        // The int id is sent as a string. For example, 42 becomes "42".
        hashMap.put("Id", mLostid + "");
        String url = "http://campus.example/WebAPP/FreeSpace/InteractManage.ashx";
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<LostInfoBean>(this) {


            @Override
            protected void onSuccess(Call call, Response response, LostInfoBean lostInfoBean) {
                super.onSuccess(call, response, lostInfoBean);
                String code = lostInfoBean.getCode();
                // Only code "200" fills the screen. Any other code leaves the views empty, with no
                // message.
                if (code.equals("200")) {
                    // Cleared before adding, so a repeated load does not duplicate photos.
                    mPhotoList.clear();
                    LostInfoBean.DataEntity dataEntity = lostInfoBean.getData();
                    List<String> attachments = dataEntity.getAttachments();
                    mPhotoList.addAll(attachments);
                    mContactPhone = dataEntity.getContactPhone();
                    // The flag picks the prefixes. With flag 1 the title reads "失物招领:" + title.
                    // With any flag other than 0 or 1, the title, address and time are not set.
                    if (mFlag == 1) {
                        mTv_lostinfo_title.setText("失物招领:"+dataEntity.getTitle());
                        mTv_lostinfo_address.setText("捡到地点:"+dataEntity.getAddress());
                        mTv_lostinfo_time.setText("捡到时间:"+dataEntity.getLostTime());
                    } else if (mFlag == 0) {
                        mTv_lostinfo_title.setText("寻物启事:"+dataEntity.getTitle());
                        mTv_lostinfo_address.setText("丢失地点:" + dataEntity.getAddress());
                        mTv_lostinfo_time.setText("丢失时间:"+dataEntity.getLostTime());
                    }
                    mTv_lostinfo_content.setText(dataEntity.getContent());
                    mTv_lostinfo_person.setText(dataEntity.getContactName());
                    mTv_lostinfo_personcall.setText(dataEntity.getContactPhone());

                    //实例化图片Adapter
                    LostPhotoAdapter lostPhotoAdapter = new LostPhotoAdapter(LostInfoActivity.this,mPhotoList);
                    mGw_lostinfo.setAdapter(lostPhotoAdapter);

                }
            }
        }, hashMap);

    }


    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_lostinfo_personcall:
                try {
                    // The dialer opens only for a non-empty number. ACTION_DIAL only fills in the
                    // number and does not place the call.
                    if (!(mContactPhone == null || mContactPhone.isEmpty())) {
                        Intent phone = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:"+mContactPhone));
                        startActivity(phone);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
