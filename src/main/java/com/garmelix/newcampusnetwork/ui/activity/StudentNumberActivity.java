/*
 * Lets the user pick a front and a back image of a student card by camera or gallery through the
 * TakePhoto library, shows each image, and on confirm saves both paths to preferences. Tapping
 * either image sets flag to 1 or 2 and, unless ISAUTHEN is "2" or "1", opens a bottom dialog whose
 * buttons call back into onClick. onClick then starts a cropped capture or gallery pick into a new
 * temp file. The library reports back through takeSuccess, and showImg puts the compressed path
 * into the front or back slot according to flag. The shared takePhoto instance is created in
 * initContentView, and the state, result and permission callbacks are forwarded to it.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class StudentNumberActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created lazily by getTakePhoto and bound through TakePhotoInvocationHandler with this
     * activity as its InvokeListener; onClick uses the field directly, so it depends on
     * initContentView having created it first.
     */
    private TakePhoto takePhoto;
    /**
     * Stored only when invoke reports WAIT, so onRequestPermissionsResult can hand that pending
     * call back to PermissionManager once the user answers.
     */
    private InvokeParam invokeParam;
    private int width;
    private String mCompressPath;

    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    private View inflate;
    private Dialog dialog;
    private Uri imageUri;
    /**
     * At 1 the gallery button takes the single-pick path; only a value above 1 switches it to
     * multiple pick.
     */
    private int selectNum = 1;
    private Toolbar mTb_student_number;
    private TextView mTv_student_number_sure;
    private ImageView mIv_student_numberz;
    private ImageView mIv_student_numberf;
    private int height = 480;
    /**
     * 0 before any tap, 1 after tapping the front image, 2 after tapping the back image; showImg
     * reads it to decide which slot receives the picked image.
     */
    private int flag = 0;
    private String mUserid;
    /**
     * Front and back image paths start from the STUNUMZ and STUNUMF preferences, are replaced by
     * showImg, and are written back only when the user confirms.
     */
    private String stuimgz_str = null;
    private String stuimgf_str = null;
    /**
     * Authentication state read from preferences; "2" and "1" each block picking a new image, and
     * any other value opens the dialog.
     */
    private String mIsauthen;

    @Override
    protected void initContentView(Bundle savedInstance) {
        setContentView(R.layout.activity_student_number);
        // Creates the TakePhoto instance before any click can use the field, and lets it restore
        // its own state from savedInstance.
        getTakePhoto().onCreate(savedInstance);
        mUserid = Utils.getString(this, "USERID");
        stuimgz_str = Utils.getString(this, "STUNUMZ");
        stuimgf_str = Utils.getString(this, "STUNUMF");
        mIsauthen = Utils.getString(this,"ISAUTHEN");
        // Sets imageUri once up front. A capture or a gallery pick makes a fresh file each time.
        initFile();
    }

    @Override
    protected void initView() {
        mTb_student_number = (Toolbar) findViewById(R.id.tb_student_number);
        mTv_student_number_sure = (TextView) findViewById(R.id.tv_student_number_sure);
        mIv_student_numberz = (ImageView) findViewById(R.id.iv_student_numberz);
        mIv_student_numberf = (ImageView) findViewById(R.id.iv_student_numberf);
        mIv_student_numberz.setOnClickListener(this);
        mIv_student_numberf.setOnClickListener(this);
        mTv_student_number_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The stored strings are loaded as they are, so each image view shows whatever path the
        // preferences held when the screen opened.
        Glide.with(SysApplication.context)
                .load(stuimgz_str)
                .into(mIv_student_numberz);
        Glide.with(SysApplication.context)
                .load(stuimgf_str)
                .into(mIv_student_numberf);
    }

    @Override
    protected void setListener() {
        mTb_student_number.setNavigationIcon(R.mipmap.icon_back);
        mTb_student_number.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Compression and gallery options are applied again on every click, so they are in place
        // before any pick starts from the dialog buttons below.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (view.getId()) {
            case R.id.tv_student_number_sure:
                // Confirm needs both images; the front is checked first, so when both are missing
                // only the front prompt is shown.
                if (stuimgz_str == null || stuimgz_str.isEmpty()) {
                    ToastUtils.showShort(this, "请上传学生证正面");
                } else if (stuimgf_str == null || stuimgf_str.isEmpty()) {
                    ToastUtils.showShort(this, "请上传学生证反面");
                }else {
                    // Only this branch persists the picks; leaving through the toolbar's back
                    // button keeps the earlier preference values.
                    Utils.saveString(this, "STUNUMZ", stuimgz_str);
                    Utils.saveString(this, "STUNUMF", stuimgf_str);
                    finish();
                }
                break;
            case R.id.iv_student_numberz:
                flag = 1;
                if(mIsauthen.equals("2")){
                    ToastUtils.showShort(this, "当前账号已通过实名认证");
                }else if(mIsauthen.equals("1")){
                    ToastUtils.showShort(this, "当前账号正在审核中");
                }else {
                    getDialog();
                }
                break;
            case R.id.iv_student_numberf:
                flag = 2;
                if(mIsauthen.equals("2")){
                    ToastUtils.showShort(this, "当前账号已通过实名认证");
                }else if(mIsauthen.equals("1")){
                    ToastUtils.showShort(this, "当前账号正在审核中");
                }else {
                    getDialog();
                }
                break;
            // The dialog buttons share this listener; initFile runs first so each capture writes
            // to a new timestamped file instead of reusing the previous one.
            case R.id.takePhoto:
                initFile();
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto:
                // When selectNum is above 1, the multiple-pick call leaves the dialog open.
                if (selectNum > 1) {
                    takePhoto.onPickMultipleWithCrop(selectNum, getCropOptions(width, height));
                } else {
                    initFile();
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width, height));
                    dialog.cancel();
                }
                break;
            case R.id.canclePhoto:
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new bottom-anchored dialog on each call and points its three buttons at this
     * activity, so their presses return to onClick, where dialog then refers to this instance.
     */
    private void getDialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
        //初始化控件
        mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
        mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
        mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
        //设置3个TextView的点击监听
        mTakephoto.setOnClickListener(this);
        mChoosephoto.setOnClickListener(this);
        mCanclePhoto.setOnClickListener(this);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.y = 10;//设置Dialog距离底部的距离
        params.width = d.getWidth();//宽度
        //将属性设置给窗体
        dialogWindow.setAttributes(params);
        dialog.show();//显示对话框
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks PermissionManager whether the requested TakePhoto method may run now; WAIT means a
        // permission request is pending.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    private void initFile() {
        // Builds a path of the form temp/<current millis>.jpg under external storage and creates
        // the temp folder when it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Makes TakePhoto use its own gallery screen for picks.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // Limits output to 3 * 1024 * 1024 = 3,145,728 bytes and to the larger of width and
        // height; with width 0 and height 480 the pixel limit is 480, and the raw file is not
        // kept.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(3 * 1024 * 1024)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * The width and height arguments do not reach the builder; the only option set asks TakePhoto
     * not to use its own cropper.
     */
    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * 获取回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception thrown while TakePhoto handles the result is caught and dropped, so the
        // screen stays open and no image changes.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }


    /*
    *处理动态权限问题
    * */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the raw grant results into a TakePhoto permission type, then resumes or drops the
        // call stored in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    //获取TakePhoto实例
    public TakePhoto getTakePhoto() {

        if (takePhoto == null) {
            // Wrapping TakePhotoImpl in the invocation handler routes its calls through invoke for
            // permission checks.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("joe", "takeSuccess：" + result.getImage().getCompressPath());
        // Passes the whole result list; showImg uses only its last entry.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> list) {
        //获取压缩后的路径并显示
        mCompressPath = list.get(list.size() - 1).getCompressPath();
        ImageUtils.bitmapToString(mCompressPath);
        // A null or empty compressed path leaves both slots and both images unchanged.
        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            if(flag==1){
                stuimgz_str = mCompressPath;
                Glide.with(this)
                        .load(new File(stuimgz_str))
                        .into(mIv_student_numberz);
            }else if(flag==2){
                stuimgf_str = mCompressPath;
                Glide.with(this)
                        .load(new File(stuimgf_str))
                        .into(mIv_student_numberf);
            }

        }

    }

    /**
     * A failed pick changes nothing; the slots keep their previous paths.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick also leaves both slots as they were.
     */
    @Override
    public void takeCancel() {

    }
}
