/*
 * Checks the shop application form when "next" is tapped, testing shop name, contact and phone in
 * that order. The first problem found is shown as a short toast and ends the check. A form that
 * passes opens ShopPayActivity while this page closes.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

/**
 * 商家入驻: the shop application form (shop name, contact, phone). A complete form moves on to the
 * deposit page, as the personal shop application does.
 */
public class ApplyShopsActivity extends BaseActivity {
    private Toolbar mTb_apply_shops;
    private EditText mEt_apply_shops_name;
    private EditText mEt_apply_shops_contact;
    private EditText mEt_apply_shops_phone;
    private TextView mTv_apply_shops_next;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_shops);
    }

    @Override
    protected void initView() {
        mTb_apply_shops = (Toolbar) findViewById(R.id.tb_apply_shops);
        mEt_apply_shops_name = (EditText) findViewById(R.id.et_apply_shops_name);
        mEt_apply_shops_contact = (EditText) findViewById(R.id.et_apply_shops_contact);
        mEt_apply_shops_phone = (EditText) findViewById(R.id.et_apply_shops_phone);
        mTv_apply_shops_next = (TextView) findViewById(R.id.tv_apply_shops_next);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        mTb_apply_shops.setNavigationIcon(R.mipmap.icon_back);
        mTb_apply_shops.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_apply_shops_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a name made only of spaces count as empty.
                if (mEt_apply_shops_name.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort(ApplyShopsActivity.this, "请输入店铺名称");
                    return;
                }
                if (mEt_apply_shops_contact.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort(ApplyShopsActivity.this, "请输入联系人");
                    return;
                }
                // Utils.isMobileNO decides the phone format; an empty field also reaches this
                // check and gets the format message rather than a separate prompt.
                if (!Utils.isMobileNO(mEt_apply_shops_phone.getText().toString().trim())) {
                    ToastUtils.showShort(ApplyShopsActivity.this, "手机号码格式不正确");
                    return;
                }
                // readyGoThenKill finishes this page after starting the next, so going back from
                // ShopPayActivity skips the form.
                readyGoThenKill(ShopPayActivity.class);
            }
        });
    }
}
