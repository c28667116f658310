/*
 * Collects a withdrawal request that takes money from the user's stored balance and pays it to
 * either an alipay account or a bank card, using a radio group to pick which one and to reshape
 * the form. The stored user id, phone and balance are read once at creation and shared by both
 * click paths. Typing a card number runs the Luhn check in checkBankCard and, when it passes,
 * fills the bank name and card type views from BankInfoBean; submit later reads those views back
 * as openbank and cardtype. The get-code button asks the server to text a code through getCode,
 * and submit checks the fields in a fixed order before posting everything to the balance endpoint.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.BankInfoBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.CountDownTimerUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar mTb_get_money;
    private RadioGroup mRg_get_money_type;
    private RadioButton mRb_get_money_alipay;
    private RadioButton mRb_get_money_bank;
    private LinearLayout mLl_get_money_cardname;
    private LinearLayout mLl_get_money_cardtype;
    private TextView mTv_get_money_cardnum;
    private EditText mEt_get_money_name;
    private EditText mEt_get_money_moneynum;
    private EditText mEt_get_money_code;
    private EditText mEt_get_money_cardnum;
    private TextView mTv_get_money_cardname;
    private TextView mTv_get_money_cardtype;
    /**
     * Empty until a radio button is checked, and both click paths stop while it is empty. Its text
     * is sent as cashway and compared by string equality to choose the branch, so it must match
     * the literals used in onClick exactly.
     */
    private String paytype = "";
    private TextView mTv_get_money_send;
    private String mUserid;
    private String mPhone;
    /**
     * Balance kept as text and parsed only at submit, where a missing or non-numeric value becomes
     * -1, so the balance check then fails for any amount.
     */
    private String mMoney;
    private TextView mTv_get_money_getcode;

    /**
     * Reads the user id, phone and balance once; nothing reloads them while this screen stays
     * open.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_money);

        //获取用户ID
        mUserid = Utils.getString(this, "USERID");
        //获取电话号码
        mPhone = Utils.getString(this, "PHONE");
        //获取余额
        mMoney = Utils.getString(this, "MONEY");
    }

    @Override
    protected void initView() {
        //拿控件
        mTb_get_money = (Toolbar) findViewById(R.id.tb_get_money);
        mRg_get_money_type = (RadioGroup) findViewById(R.id.rg_get_money_type);
        mRb_get_money_alipay = (RadioButton) findViewById(R.id.rb_get_money_alipay);
        mRb_get_money_bank = (RadioButton) findViewById(R.id.rb_get_money_bank);
        mLl_get_money_cardname = (LinearLayout) findViewById(R.id.ll_get_money_cardname);
        mLl_get_money_cardtype = (LinearLayout) findViewById(R.id.ll_get_money_cardtype);
        mTv_get_money_cardnum = (TextView) findViewById(R.id.tv_get_money_cardnum);
        mEt_get_money_name = (EditText) findViewById(R.id.et_get_money_name);
        mEt_get_money_moneynum = (EditText) findViewById(R.id.et_get_money_moneynum);
        mEt_get_money_code = (EditText) findViewById(R.id.et_get_money_code);
        mEt_get_money_cardnum = (EditText) findViewById(R.id.et_get_money_cardnum);
        mTv_get_money_cardname = (TextView) findViewById(R.id.tv_get_money_cardname);
        mTv_get_money_cardtype = (TextView) findViewById(R.id.tv_get_money_cardtype);
        mTv_get_money_send = (TextView) findViewById(R.id.tv_get_money_send);
        mTv_get_money_getcode = (TextView) findViewById(R.id.tv_get_money_getcode);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        //点击事件监听
        mTv_get_money_send.setOnClickListener(this);
        mTv_get_money_getcode.setOnClickListener(this);

        //设置返回按钮
        mTb_get_money.setNavigationIcon(R.mipmap.icon_back);
        mTb_get_money.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //单选组 选项状态监听事件
        mRg_get_money_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // The alipay choice hides the bank name and type rows and relabels the account field,
            // and the bank choice shows them again. Nothing clears those rows, so they keep the
            // last card's bank and type across switches.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //判断状态
                if(mRb_get_money_alipay.getId() == checkedId) {
                    //保存状态（支付宝）
                    paytype = "支付宝";

                    //隐藏布局
                    mLl_get_money_cardname.setVisibility(View.GONE);
                    mLl_get_money_cardtype.setVisibility(View.GONE);
                    //更改提示信息
                    mTv_get_money_cardnum.setText("支付宝账号");
                    mEt_get_money_cardnum.setHint("请输入支付宝账号");

                } else if (mRb_get_money_bank.getId() == checkedId) {
                    //保存状态（银行卡）
                    paytype = "银行卡";
                    //显示布局
                    mLl_get_money_cardname.setVisibility(View.VISIBLE);
                    mLl_get_money_cardtype.setVisibility(View.VISIBLE);
                    //更改提示信息
                    mTv_get_money_cardnum.setText("银行卡号");
                    mEt_get_money_cardnum.setHint("请输入银行卡账号");
                }
            }
        });

        //银行卡账号输入框监听
        mEt_get_money_cardnum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. The bank name and type are overwritten only when the whole
            // text passes checkBankCard, so while the number is incomplete or invalid they still
            // show the last valid card's values.
            @Override
            public void afterTextChanged(Editable s) {
                //获取输入的内容
                String s1 = s.toString();
                //验证银行卡号的合法性
                if(s1 != null) {
                    boolean checkBankCard = checkBankCard(s1);
                    if(checkBankCard) {
                        //解析卡号
                        BankInfoBean bankInfoBean = new BankInfoBean(s1);
                        //设置银行名称和银行的类型
                        mTv_get_money_cardname.setText(bankInfoBean.getBankName());
                        mTv_get_money_cardtype.setText(bankInfoBean.getCardType());
                    }
                }
            }
        });
    }

    /**
     * 校验银行卡号（15到19位，末位为Luhn校验位）
     * @param cardId
     * @return
     */
    public static boolean checkBankCard(String cardId) {
        // Only lengths 15 to 19 are accepted. The last character is taken as the supplied check
        // digit and the rest is passed to getBankCardCheckCode.
        if(cardId .length() >= 15 && cardId .length() <= 19) {
            String cardNo = cardId .substring(0, cardId .length() - 1);
            char bit = getBankCardCheckCode(cardNo);
            // 'N' means the prefix was blank or had a non-digit, so a letter anywhere but the last
            // position fails here; a letter in the last position fails the comparison below.
            if(bit == 'N'){
                return false;
            }
            return cardId .charAt(cardId.length() - 1) == bit;
        }
        return false;
    }

    /**
     * 从不含校验位的银行卡号卡号str计算校验位
     * @param str
     * @return
     */
    public static char getBankCardCheckCode(String str) {
        // 'N' is the failure marker for null, blank or non-digit input, and checkBankCard tests
        // for it before comparing.
        if(str== null || str.trim().length() == 0 || !str.matches("\\d+")) {
            return 'N';
        }
        char[] chs = str.trim().toCharArray();
        int luhmSum = 0;
        // Walks from the rightmost digit, with j counting positions from the right. Even j (the
        // rightmost digit, then every second one) is doubled, because once the check digit is
        // appended these become the second, fourth and so on from the right.
        for(int i=chs.length - 1, j = 0; i >= 0; i--, j++) {
            int k = chs[i] - '0';
            if(j % 2 == 0) {
                k *= 2;
                // Sums the two digits of a doubled value: 8 doubles to 16, then 16 / 10 + 16 % 10
                // = 1 + 6 = 7.
                k = k / 10 + k % 10;
            }
            luhmSum += k;
        }
        // Returns the digit that brings the sum up to a multiple of 10. Example: for 7992739871
        // the sum is 67, 67 % 10 = 7, so the result is 10 - 7 = 3; a sum of 60 gives '0'.
        return (luhmSum % 10 == 0) ? '0' : (char)((10 - luhmSum % 10) + '0');
    }

    /**
     * 将金额字符串转为数值，无法解析时返回-1
     */
    private static double parseAmount(String s) {
        if (s == null) {
            return -1;
        }
        // Any text Double.parseDouble rejects, such as an empty string or "12,5", gives -1, which
        // fails the greater-than-100 test at submit.
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_money_getcode:
                //获取验证码
                String name = mEt_get_money_name.getText().toString().trim();
                String cardnum = mEt_get_money_cardnum.getText().toString().trim();
                String money = mEt_get_money_moneynum.getText().toString().trim();

                // Checks run in order (payment type, name, account, amount), and only the first
                // missing item is toasted. The amount's value and the code field play no part in
                // requesting a code.
                if(paytype != null && !paytype.isEmpty()) {
                    if(!name.isEmpty()) {
                        if(!cardnum.isEmpty()) {
                            if(!money.isEmpty()) {
                                // In alipay mode the account text is not validated. In bank mode
                                // it must pass the Luhn check before a code is requested.
                                if(paytype.equals("支付宝")) {
                                    //支付宝验证
                                    getCode(mPhone);
                                } else if (paytype.equals("银行卡")) {
                                    //银行卡验证
                                    boolean checkBankCard = checkBankCard(cardnum);
                                    if(checkBankCard) {
                                        getCode(mPhone);
                                    }else {
                                        ToastUtils.showShort(this, "请输入正确的银行卡号");
                                    }
                                }
                            }else {
                                ToastUtils.showShort(this, "请输入提现金额");
                            }
                        }else {
                            ToastUtils.showShort(this, "请输入提现账号");
                        }
                    }else {
                        ToastUtils.showShort(this, "请输入收款人姓名");
                    }
                }else {
                    ToastUtils.showShort(this, "请选择收款方式");
                }

                break;
            // Submit repeats the get-code checks, adds the code field, then applies the amount
            // rules before building the request.
            case R.id.tv_get_money_send:
                //点击提交
                String etName = mEt_get_money_name.getText().toString().trim();
                String etCardnum = mEt_get_money_cardnum.getText().toString().trim();
                String tvCardname = mTv_get_money_cardname.getText().toString().trim();
                String tvCardtype = mTv_get_money_cardtype.getText().toString().trim();
                String etMoney = mEt_get_money_moneynum.getText().toString().trim();
                String etCode = mEt_get_money_code.getText().toString().trim();

                if(paytype != null && !paytype.isEmpty()) {
                    if(!etName.isEmpty()) {
                        if(!etCardnum.isEmpty()) {
                            if(!etMoney.isEmpty()) {
                                if(!etCode.isEmpty()) {
                                    //提现金额要大于100
                                    if(parseAmount(etMoney) > 100) {
                                        if(parseAmount(etMoney) < parseAmount(mMoney)) {
                                            //请求参数
                                            HashMap<String, String> params = new HashMap<>();
                                            if(paytype.equals("支付宝")) {
                                                params.put("userid", mUserid);
                                                params.put("cashway", paytype);
                                                params.put("cashprice", etMoney);
                                                params.put("name", etName);
                                                params.put("cardnum", "");
                                                params.put("openbank", "");
                                                params.put("cardtype", "");
                                                // In this mode the shared account box holds the
                                                // alipay account, so its text goes here instead of
                                                // cardnum.
                                                params.put("alipayacc", etCardnum);
                                                params.put("phone", mPhone);
                                                params.put("code", etCode);
                                                // The activity closes only when the reply code is
                                                // "200". Any other code just toasts the server's
                                                // message and keeps the form, so the user can
                                                // correct it and submit again; a null bean shows
                                                // nothing.
                                                OkHttpManager.getInstance().postRequest("https://www.campus.example/WebAPP/userinfo/balance/sub.aspx", new FileCallBack<MsgBean>(this) {
                                                    @Override
                                                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                                        super.onSuccess(call, response, msgBean);
                                                        if(msgBean != null) {
                                                            //提交申请成功
                                                            if(msgBean.getCode().equals("200")) {
                                                                ToastUtils.showShort(GetMoneyActivity.this, msgBean.getMsg());
                                                                finish();
                                                            }else {
                                                                ToastUtils.showShort(GetMoneyActivity.this, msgBean.getMsg());
                                                            }
                                                        }
                                                    }
                                                }, params); //网路请求
                                            } else if (paytype.equals("银行卡")) {
                                                //先检验
                                                boolean checkBankCard = checkBankCard(etCardnum);
                                                // The number is checked again here because the text
                                                // may have changed since the code was requested.
                                                if (checkBankCard) {
                                                    params.put("userid", mUserid);
                                                    params.put("cashway", paytype);
                                                    params.put("cashprice", etMoney);
                                                    params.put("name", etName);
                                                    params.put("cardnum", etCardnum);
                                                    // openbank and cardtype come from the views the text
                                                    // watcher filled, not from the typed number, so they
                                                    // carry whatever those views show at this moment.
                                                    params.put("openbank", tvCardname);
                                                    params.put("cardtype", tvCardtype);
                                                    params.put("alipayacc", "");
                                                    params.put("phone", mPhone);
                                                    params.put("code", etCode);

                                                    //网络请求
                                                    OkHttpManager.getInstance().postRequest("https://www.campus.example/WebAPP/userinfo/balance/sub.aspx", new FileCallBack<MsgBean>(this) {
                                                        @Override
                                                        protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                                            super.onSuccess(call, response, msgBean);
                                                            if(msgBean != null) {
                                                                //判断提交是否成功
                                                                if(msgBean.getCode().equals("200")) {
                                                                    ToastUtils.showShort(GetMoneyActivity.this, msgBean.getMsg());
                                                                    finish();
                                                                }else {
                                                                    ToastUtils.showShort(GetMoneyActivity.this, msgBean.getMsg());
                                                                }
                                                            }
                                                        }
                                                    }, params);

                                                }else {
                                                    ToastUtils.showShort(this, "请输入正确的银行卡号");
                                                }

                                            }
                                        }else {
                                            ToastUtils.showShort(this, "余额不足");
                                        }
                                    }else {
                                        ToastUtils.showShort(this, "提现金额需大于100元");
                                    }
                                }else {
                                    ToastUtils.showShort(this, "请输入短信验证码");
                                }
                            }else {
                                ToastUtils.showShort(this, "请输入提现金额");
                            }
                        }else {
                            ToastUtils.showShort(this, "请输入提现账号");
                        }
                    }else {
                        ToastUtils.showShort(this, "请输入收款人姓名");
                    }
                }else {
                    ToastUtils.showShort(this, "请选择收款方式");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     * @param phone
     */
    private void getCode(String phone) {
        //网络请求
        OkHttpManager.getInstance().getRequest("https://www.campus.example/WebAPP/ver_code.aspx?phone=" + phone, new FileCallBack<MsgBean>(this) {
            // The stored phone is appended to the query string as it is. On a "200" reply a new
            // CountDownTimerUtils is started on the get-code button, with 60 * 1000 + 50 = 60050
            // ms in total and a 1000 ms interval; any other reply shows nothing.
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                if(msgBean != null) {
                    //判断验证码是否发送成功
                    if(msgBean.getCode().equals("200")) {
                        //倒计时
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mTv_get_money_getcode, 60 * 1000 + 50, 1000);
                        countDownTimerUtils.start();
                    }
                }
            }
        });
    }
}
