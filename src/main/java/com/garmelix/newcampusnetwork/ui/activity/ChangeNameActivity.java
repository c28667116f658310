/*
 * Changes the user's nickname. The save button trims the typed text and rejects an empty value
 * with a toast; otherwise it posts the text with the stored user id. On code 200 the nickname is
 * saved locally under NICKNAME and the screen closes; on any other code the server message is
 * shown and the screen stays open.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：修改昵称
 */
public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mTb_changge_name;
    private EditText mEt_change_name;
    private TextView mTv_change_name_save;
    private String mUserid;
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_name);
        // The user id is read once here and sent with every save attempt.
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        mTb_changge_name = (Toolbar) findViewById(R.id.tb_changge_name);
        mEt_change_name = (EditText) findViewById(R.id.et_change_name);
        mTv_change_name_save = (TextView) findViewById(R.id.tv_change_name_save);
    }

    /**
     * No data is loaded; the field starts empty rather than showing the current nickname.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTb_changge_name.setNavigationIcon(R.mipmap.icon_back);
        mTb_changge_name.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_change_name_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_name_save:
                // Trimmed so input made only of spaces counts as empty. It is final because the
                // reply callback saves the same value locally.
                final String nickname = mEt_change_name.getText().toString().trim();
                if(!nickname.isEmpty()){
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("userid", mUserid);
                    hashMap.put("username", nickname);
                    OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/userinfo/u_username.aspx", new FileCallBack<MsgBean>(this) {
                        @Override
                        protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                            super.onSuccess(call, response, msgBean);
                            // A null reply shows nothing, so the user can simply tap save again.
                            if (msgBean != null) {
                                if (msgBean.getCode().equals("200")) {
                                    ToastUtils.showShort(ChangeNameActivity.this,msgBean.getMsg());
                                    // The local copy is updated only after the server confirms, so
                                    // a failed request leaves the old nickname in place.
                                    Utils.saveString(ChangeNameActivity.this, "NICKNAME", nickname);
                                    finish();
                                } else {
                                    ToastUtils.showShort(ChangeNameActivity.this, msgBean.getMsg());
                                }
                            }
                        }
                    }, hashMap);
                }else {
                    ToastUtils.showShort(this,"请输入用户名");
                }
                break;
            default:break;
        }
    }
}
