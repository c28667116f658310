/*
 * Shows a campus network screen with an auto-scrolling image banner and four tiles: saving the
 * network account and password, logging this phone in, scanning a QR code to log a computer in,
 * and logging either device out. Credentials live in the app's string store under "CAMPUS_ACCOUNT"
 * and "CAMPUS_PWD". Each tile reloads them into the shared fields before use, and the three tiles
 * other than the credential tile refuse to go on until both values are non-empty. Login and logout
 * build the same JSON body (IP, account with a realm suffix, password, id string), post it as the
 * single form field "portal" through OkHttpManager, and toast the server's message. The computer
 * path runs in this order: tile click, camera and storage permission request, scanner activity,
 * onActivityResult, then loginComputer, which also stores the scanned IP for a later computer
 * logout.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.NetWorkUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCampusActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Views bound in initView. The dialog views further down are bound again each time their
     * dialog opens.
     */
    private Toolbar mTb_school_campus;
    private LinearLayout mLl_school_campus_sys;
    private LinearLayout mLl_school_campus_swrz;
    private ConvenientBanner mCb_school_campus;
    private LinearLayout mLl_school_campus_sjsw;
    private LinearLayout mLl_school_campus_sbgl;
    private LinearLayout mLl_dialog_campus_logout_phone;
    private LinearLayout mLl_dialog_campus_logout_computer;
    private EditText mEt_dialog_campus_login_account;
    private EditText mEt_dialog_campus_login_pwd;
    private Button mBt_dialog_login_cancle;
    private Button mBt_dialog_login_ok;
    /**
     * Account and password shared by onClick, its dialog listeners and loginComputer. Each tile
     * click refreshes them from storage. The scan-login path needs the values loaded at that click
     * to still be in these fields when the scanner result arrives.
     */
    private String mCampusAccount;
    private String mCampusPwd;
    /**
     * IP taken from the last scanned code. It is also saved under "IP" so the computer logout can
     * use it.
     */
    private String mIp;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_school_campus);
    }

    @Override
    protected void initView() {
        // setListener and initData dereference these views, so initView must have run before them.
        mTb_school_campus = (Toolbar) findViewById(R.id.tb_school_campus);
        mLl_school_campus_sys = (LinearLayout)findViewById(R.id.ll_school_campus_sys);
        mLl_school_campus_swrz = (LinearLayout)findViewById(R.id.ll_school_campus_swrz);
        mCb_school_campus = (ConvenientBanner)findViewById(R.id.cb_school_campus);
        mLl_school_campus_sjsw = (LinearLayout)findViewById(R.id.ll_school_campus_sjsw);
        mLl_school_campus_sbgl = (LinearLayout)findViewById(R.id.ll_school_campus_sbgl);
    }

    @Override
    protected void initData() {
        // Holds local drawable resource ids, not network images. Each id becomes one banner page,
        // drawn by LocalImageHolderView.
        List<Integer> networkImages = new ArrayList<>();
        networkImages.add(R.mipmap.barrne);
        networkImages.add(R.mipmap.barrne1);

        // The creator returns a new holder for each page, and ConvenientBanner then calls
        // createView and UpdateUI on it with that page's resource id.
        mCb_school_campus.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, networkImages)
                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                .setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Moves to the next page automatically every 3000 ms.
        mCb_school_campus.startTurning(3000);
    }

    @Override
    protected void setListener() {
        // The back icon just finishes the activity. The four tiles share this class's onClick,
        // which picks the action by view id.
        mTb_school_campus.setNavigationIcon(R.mipmap.icon_back);
        mTb_school_campus.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLl_school_campus_sys.setOnClickListener(this);
        mLl_school_campus_swrz.setOnClickListener(this);
        mLl_school_campus_sjsw.setOnClickListener(this);
        mLl_school_campus_sbgl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //扫码登录电脑
            case R.id.ll_school_campus_sys:
                // Scan login needs stored credentials, because loginComputer reads these fields
                // after the scanner returns. If either value is null or empty, it only shows a
                // toast asking the user to authenticate first. Request code 111 links the
                // permission result to permissionListener, and the rationale dialog appears when
                // AndPermission reports that an explanation should be shown.
                mCampusAccount = Utils.getString(this,"CAMPUS_ACCOUNT");
                mCampusPwd = Utils.getString(this,"CAMPUS_PWD");
                if (mCampusAccount==null||mCampusAccount.isEmpty()){
                    ToastUtils.showShort(this,"请先上网认证");
                }else if (mCampusPwd==null||mCampusPwd.isEmpty()){
                    ToastUtils.showShort(this,"请先上网认证");
                }else {
                    //动态申请权限
                    AndPermission.with(this)
                        .requestCode(111)
                        .permission(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(permissionListener)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                AndPermission.rationaleDialog(SchoolCampusActivity.this, rationale).show();
                            }
                        })
                        .start();
                }
                break;
            //上网认证
            case R.id.ll_school_campus_swrz:
                // Fills the credential dialog with whatever is stored, which may be null.
                mCampusAccount = Utils.getString(this,"CAMPUS_ACCOUNT");
                mCampusPwd = Utils.getString(this,"CAMPUS_PWD");
                AlertDialog dialog1 = new AlertDialog.Builder(this).create();
                // The placeholder EditText, set before show(), lets the dialog window accept the
                // soft keyboard. Its content is then replaced with the real layout after show(),
                // since AlertDialog installs its own content while showing and would overwrite an
                // earlier replacement.
                dialog1.setView(new EditText(this));
                dialog1.show();
                // Not cancelable, so only the two buttons close it.
                dialog1.setCancelable(false);

                // With no window there is nothing to restyle, so the click handler returns and the
                // dialog stays up as shown.
                if (dialog1.getWindow() == null) {
                    return;
                }

                // Color 0 is fully transparent, so the layout's own background shows through.
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog1.getWindow().setContentView(R.layout.dialog_campus_login);
                mBt_dialog_login_cancle = (Button) dialog1.findViewById(R.id.bt_dialog_login_cancle);
                mBt_dialog_login_ok = (Button) dialog1.findViewById(R.id.bt_dialog_login_ok);
                mEt_dialog_campus_login_account = (EditText) dialog1.findViewById(R.id.et_dialog_campus_login_account);
                mEt_dialog_campus_login_pwd = (EditText) dialog1.findViewById(R.id.et_dialog_campus_login_pwd);

                mEt_dialog_campus_login_account.setText(mCampusAccount);
                mEt_dialog_campus_login_pwd.setText(mCampusPwd);

                final AlertDialog finalDialog1 = dialog1;
                mBt_dialog_login_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog1.dismiss();
                    }
                });
                mBt_dialog_login_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order: both fields must be non-empty, then the account
                        // must pass Utils.isMobileNO or Utils.isMobileNO1. Only then are both
                        // values saved and the dialog closed, so a failed check leaves the dialog
                        // open for correction. Nothing is sent to the server here.
                        mCampusAccount = mEt_dialog_campus_login_account.getText().toString();
                        mCampusPwd = mEt_dialog_campus_login_pwd.getText().toString();
                        if (mCampusAccount.isEmpty()||mCampusPwd.isEmpty()){
                            ToastUtils.showShort(SchoolCampusActivity.this,"请输入上网账号或密码");
                        }else if (!(Utils.isMobileNO(mCampusAccount)||Utils.isMobileNO1(mCampusAccount))){
                            ToastUtils.showShort(SchoolCampusActivity.this,"请输入正确的上网账号");
                        }else {
                            Utils.saveString(SchoolCampusActivity.this,"CAMPUS_ACCOUNT",mCampusAccount);
                            Utils.saveString(SchoolCampusActivity.this,"CAMPUS_PWD",mCampusPwd);
                            finalDialog1.dismiss();
                        }
                    }
                });
                break;
            //手机上网
            case R.id.ll_school_campus_sjsw:
                // Same credential check as the scan tile. If it passes, this phone logs in with
                // its own local IP.
                mCampusAccount = Utils.getString(this,"CAMPUS_ACCOUNT");
                mCampusPwd = Utils.getString(this,"CAMPUS_PWD");
                if (mCampusAccount==null||mCampusAccount.isEmpty()){
                    ToastUtils.showShort(this,"请先上网认证");
                }else if (mCampusPwd==null||mCampusPwd.isEmpty()){
                    ToastUtils.showShort(this,"请先上网认证");
                }else {
                    loginPhone(mCampusAccount,mCampusPwd);
                }
                break;
            //设备管理
            case R.id.ll_school_campus_sbgl:
                mCampusAccount = Utils.getString(this,"CAMPUS_ACCOUNT");
                mCampusPwd = Utils.getString(this,"CAMPUS_PWD");
                if (mCampusAccount==null||mCampusAccount.isEmpty()){
                    ToastUtils.showShort(this,"请先上网认证");
                }else if (mCampusPwd==null||mCampusPwd.isEmpty()){
                    ToastUtils.showShort(this,"请先上网认证");
                }else {
                    // Logout chooser dialog. Unlike the credential dialog it stays cancelable, and
                    // it uses the same placeholder-view and transparent-background steps.
                    AlertDialog dialog = new AlertDialog.Builder(this).create();
                    dialog.setView(new EditText(this));
                    dialog.show();

                    if (dialog.getWindow() == null) {
                        return;
                    }

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.getWindow().setContentView(R.layout.dialog_campus_logout);
                    mLl_dialog_campus_logout_phone = (LinearLayout) dialog.findViewById(R.id.ll_dialog_campus_logout_phone);
                    mLl_dialog_campus_logout_computer = (LinearLayout) dialog.findViewById(R.id.ll_dialog_campus_logout_computer);

                    mLl_dialog_campus_logout_phone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs this phone out using its current local IP. The body has the
                            // same shape as in loginPhone, but it is posted to the logout
                            // endpoint.
                            HashMap<String, String> hashMap = new HashMap<>();
                            JSONObject jsonObject = new JSONObject();
                            String userip = NetWorkUtils.getLocalIpAddress(SchoolCampusActivity.this);
                            try {
                                jsonObject.put("userip", userip);
                                jsonObject.put("username", mCampusAccount+"@campusrealm");
                                jsonObject.put("password", mCampusPwd);
                                jsonObject.put("idstr", "111");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hashMap.put("portal", jsonObject.toString());
                            // The callback only reports results. Connection failures and error
                            // responses each get a fixed toast, and a parsed MsgBean shows the
                            // server's message. A null bean shows nothing.
                            OkHttpManager.getInstance().postRequest("https://campus-portal.example:8080/Portal/portal/loginout", new BaseCallBack<MsgBean>() {
                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {
                                    ToastUtils.showShort(SchoolCampusActivity.this,"网络异常");
                                }

                                @Override
                                protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                    if (msgBean!=null){
                                        ToastUtils.showShort(SchoolCampusActivity.this, msgBean.getMsg());
                                    }
                                }

                                @Override
                                protected void onEror(Response response, int code, Exception e) {
                                    ToastUtils.showShort(SchoolCampusActivity.this,"访问错误");
                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }
                            },hashMap);
                        }
                    });

                    mLl_dialog_campus_logout_computer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            JSONObject jsonObject = new JSONObject();
                            // Logs the computer out using the IP that loginComputer saved from the
                            // last scanned code, not this phone's address.
                            String ip = Utils.getString(SchoolCampusActivity.this, "IP");
                            try {
                                jsonObject.put("userip", ip);
                                jsonObject.put("username", mCampusAccount+"@campusrealm");
                                jsonObject.put("password", mCampusPwd);
                                jsonObject.put("idstr", "111");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hashMap.put("portal", jsonObject.toString());
                            OkHttpManager.getInstance().postRequest("https://campus-portal.example:8080/Portal/portal/loginout", new BaseCallBack<MsgBean>() {
                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {
                                    ToastUtils.showShort(SchoolCampusActivity.this,"网络异常");
                                }

                                @Override
                                protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                    if (msgBean!=null){
                                        ToastUtils.showShort(SchoolCampusActivity.this, msgBean.getMsg());
                                    }
                                }

                                @Override
                                protected void onEror(Response response, int code, Exception e) {
                                    ToastUtils.showShort(SchoolCampusActivity.this,"访问错误");
                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }
                            },hashMap);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 手机登录的流程
     */
    private void loginPhone(String mCampusAccount, String mCampusPwd) {
        // The parameters shadow the fields of the same names; the caller passes the freshly loaded
        // stored values. The body is the shared four-key JSON with the realm suffix appended to
        // the account, serialized into the single form field "portal".
        String userip = NetWorkUtils.getLocalIpAddress(this);
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userip", userip);
            jsonObject.put("username", mCampusAccount+"@campusrealm");
            jsonObject.put("password",mCampusPwd);
            jsonObject.put("idstr", "111");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("portal", jsonObject.toString());
        // FileCallBack receives the activity, and its own onSuccess runs before the message toast.
        // Its other callbacks are left to that class.
        OkHttpManager.getInstance().postRequest("https://campus-portal.example:8080/Portal/portal/login", new FileCallBack<MsgBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                if (msgBean!=null){
                    ToastUtils.showShort(SchoolCampusActivity.this, msgBean.getMsg());
                }
            }
        },hashMap);
    }

    /**
     * 权限申请的回调
     */
    private PermissionListener permissionListener = new PermissionListener() {
        // Opens the scanner only if the request code is 111 and both camera and storage
        // permissions are actually held. The scanner's result comes back to onActivityResult with
        // request code 1100.
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // 权限申请成功回调。
            if (requestCode == 111&&AndPermission.hasPermission(SchoolCampusActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                Intent intent = new Intent(SchoolCampusActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 1100);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (requestCode == 111) {
                if (AndPermission.hasPermission(SchoolCampusActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(SchoolCampusActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1100);
                } else {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(SchoolCampusActivity.this, deniedPermissions)) {
                        // 用默认的提示语。
                        AndPermission.defaultSettingDialog(SchoolCampusActivity.this, 2001).show();
                    }
                }
            }
        }
    };


    //扫描二维码后的处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data or extras are ignored. A result_type of 1 goes to loginComputer, 2
        // shows a parse-failure toast, and any other value is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1100&&data!=null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                loginComputer(bundle);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(SchoolCampusActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 电脑登录网络
     */
    private void loginComputer(Bundle bundle) {
        HashMap<String, String> hashMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            String string = bundle.getString("result_string");
            if (string == null || string.indexOf(",") < 0) {
                Toast.makeText(SchoolCampusActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                return;
            }
            mIp = string.substring(0,string.indexOf(","));
            // Saved so the computer-logout option under device management can reuse it after this
            // activity is gone.
            Utils.saveString(SchoolCampusActivity.this,"IP",mIp);
            jsonObject.put("userip", mIp);
            // Account and password come from the fields loaded when the scan tile was tapped.
            jsonObject.put("username", mCampusAccount+"@campusrealm");
            jsonObject.put("password", mCampusPwd);
            jsonObject.put("idstr", "111");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hashMap.put("portal", jsonObject.toString());
        // Same reporting-only callback as the logout requests, but posted to the login endpoint.
        OkHttpManager.getInstance().postRequest("https://campus-portal.example:8080/Portal/portal/login", new BaseCallBack<MsgBean>() {
            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                ToastUtils.showShort(SchoolCampusActivity.this,"网络异常");
            }

            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                if (msgBean!=null){
                    ToastUtils.showShort(SchoolCampusActivity.this, msgBean.getMsg());
                }
            }

            @Override
            protected void onEror(Response response, int code, Exception e) {
                ToastUtils.showShort(SchoolCampusActivity.this,"访问错误");
            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }
        },hashMap);
    }


    /**
     * Banner page holder. createView builds one stretched ImageView and keeps it, and UpdateUI
     * sets the given drawable resource id on it, so UpdateUI needs createView to have run on the
     * same holder.
     */
    public class LocalImageHolderView implements Holder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }
}
