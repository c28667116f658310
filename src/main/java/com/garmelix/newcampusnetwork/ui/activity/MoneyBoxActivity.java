/*
 * Shows the user's account balance and links to three related money screens. initContentView reads
 * the stored user id, initView finds the views, and initData fetches the balance with a GET
 * request. On success the balance is shown and cached locally. setListener wires the back arrow
 * and the three text links, and onClick routes them by view id.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MyAccountBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.Utils;

import okhttp3.Call;
import okhttp3.Response;

public class MoneyBoxActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar mTb_money_box;
    private TextView mTv_money_box_cz;
    private TextView mTv_money_box_tx;
    private TextView mTv_money_box_record;
    private TextView mTv_money_box_count;
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_money_box);
        mUserid = Utils.getString(this,"USERID");
    }

    @Override
    protected void initView() {
        mTb_money_box = (Toolbar) findViewById(R.id.tb_money_box);
        mTv_money_box_cz = (TextView) findViewById(R.id.tv_money_box_cz);
        mTv_money_box_tx = (TextView) findViewById(R.id.tv_money_box_tx);
        mTv_money_box_record = (TextView) findViewById(R.id.tv_money_box_record);
        mTv_money_box_count = (TextView) findViewById(R.id.tv_money_box_count);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // The user id is concatenated straight into the query string, so it is sent exactly as it
        // was stored.
        OkHttpManager.getInstance().getRequest("http://www.campusnet.example/WebAPP/userinfo/balance/getbalance.aspx?userid="+mUserid, new FileCallBack<MyAccountBean>(MoneyBoxActivity.this){
            @Override
            protected void onSuccess(Call call, Response response, MyAccountBean myAccountBean) {
                super.onSuccess(call, response, myAccountBean);
                // Success needs a non-null bean and the string code "200"; otherwise the count
                // view keeps its layout text and nothing is cached.
                if (myAccountBean!=null&&myAccountBean.getCode().equals("200")){
                    mTv_money_box_count.setText(myAccountBean.getBalance());
                    // The balance is also stored under the "MONEY" key, so other screens can read
                    // the last balance fetched here.
                    Utils.saveString(MoneyBoxActivity.this,"MONEY",myAccountBean.getBalance());
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The navigation icon is set here rather than through the action bar, and tapping it just
        // finishes this screen.
        mTb_money_box.setNavigationIcon(R.mipmap.icon_back);
        mTb_money_box.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTv_money_box_cz.setOnClickListener(this);
        mTv_money_box_tx.setOnClickListener(this);
        mTv_money_box_record.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three registered text views opens its own activity; any other id falls
        // through and does nothing.
        switch (v.getId()){
            case R.id.tv_money_box_cz:
                readyGo(RechargeActivity.class);
                break;
            case R.id.tv_money_box_tx:
                readyGo(GetMoneyActivity.class);
                break;
            case R.id.tv_money_box_record:
                readyGo(TradingRecordActivity.class);
                break;
        }
    }
}
