/*
 * Adds a new certificate entry for the user whose id is read through Utils under the key "USERID",
 * starting from an empty form. Tapping the date row opens a picker that shows year, month and day
 * only. The upload row opens a bottom dialog whose buttons run TakePhoto capture or single gallery
 * pick, each cropped to 480x480 and compressed. takeSuccess keeps the compressed path in
 * mCompressPath for saveData, which posts every field and closes the screen when the reply code is
 * "200". TakePhoto must be built in initContentView before any click, and it receives forwarded
 * permission results, activity results and saved state.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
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
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles clicks for its own views and the dialog buttons, receives TakePhoto results, and acts as
 * the InvokeListener that TakePhoto's proxy consults before each pick.
 */
public class ResumeCertificationPostActivity extends BaseActivity implements View.OnClickListener,
        TakePhoto.TakeResultListener, InvokeListener {
    private Toolbar mTb_resume_certi_post;
    private RelativeLayout mRl_resume_certi_post_time;
    private TextView mTv_resume_certi_post_time;
    private EditText mEt_resume_certi_post_honor;
    private LinearLayout mLl_resume_certi_post_upload;
    private ImageView mIv_resume_certi_post;
    private TextView mTv_resume_certi_post_save;
    /**
     * Built once by getTakePhoto; onClick reads this field directly, so initContentView must have
     * run first.
     */
    private TakePhoto takePhoto;
    /**
     * Set once by initFile, so all picks in one session share one target file.
     */
    private Uri imageUri;
    /**
     * Null until takeSuccess; when it stays null or empty the image field is sent as an empty
     * string.
     */
    private String mCompressPath;
    /**
     * Stored only for a WAIT result in invoke, then handed back in onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    private Dialog dialog;
    private View inflate;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    /**
     * Stays 1, so choosePhoto always takes the single-image branch.
     */
    private int selectNum = 1;
    private int width;
    /**
     * width is copied from this, so crop and compression both use 480.
     */
    private int height = 480;
    /**
     * Sent as the owner of the new entry.
     */
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_certification_post);
        mUserid = Utils.getString(this, "USERID");
        width = height;
        // Creates the proxy before any click and restores TakePhoto state after a recreation.
        getTakePhoto().onCreate(savedInstanceState);
        initFile();
    }

    @Override
    protected void initView() {
        mTb_resume_certi_post = (Toolbar) findViewById(R.id.tb_resume_certi_post);
        mRl_resume_certi_post_time = (RelativeLayout) findViewById(R.id.rl_resume_certi_post_time);
        mTv_resume_certi_post_time = (TextView) findViewById(R.id.tv_resume_certi_post_time);
        mEt_resume_certi_post_honor = (EditText) findViewById(R.id.et_resume_certi_post_honor);
        mLl_resume_certi_post_upload = (LinearLayout) findViewById(R.id.ll_resume_certi_post_upload);
        mIv_resume_certi_post = (ImageView) findViewById(R.id.iv_resume_certi_post);
        mTv_resume_certi_post_save = (TextView) findViewById(R.id.tv_resume_certi_post_save);

    }

    /**
     * Nothing is loaded; the form starts empty.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTb_resume_certi_post.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_certi_post.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_resume_certi_post_time.setOnClickListener(this);
        mLl_resume_certi_post_upload.setOnClickListener(this);
        mTv_resume_certi_post_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Options are set on every click, ahead of the switch, so any pick below uses them.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (view.getId()) {
            case R.id.rl_resume_certi_post_time:
                // Only year, month and day are enabled; the date is written as four-digit year,
                // month and day joined by hyphens.
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String formatDate = format.format(date);
                        mTv_resume_certi_post_time.setText(formatDate);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                pvTime.show();


                break;
            case R.id.ll_resume_certi_post_upload:
                // Each tap builds a new dialog whose buttons come back into this onClick.
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
                mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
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
                Display d = getWindowManager().getDefaultDisplay();//获取屏幕宽、高
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.y = 10;//设置Dialog距离底部的距离
                lp.width = d.getWidth(); //宽度填充满屏
                //将属性设置给窗体
                dialogWindow.setAttributes(lp);
                dialog.show();//显示对话框

                break;
            case R.id.takePhoto:
                // Captures into imageUri with a width by height crop; the result arrives through
                // onActivityResult.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));

                dialog.cancel();
                break;
            case R.id.choosePhoto:
                // selectNum is 1, so this test is false and the single pick runs.
                if (selectNum > 1) {
                    //多张图片选择
                    takePhoto.onPickMultipleWithCrop(selectNum, getCropOptions(width, height));
                } else {
                    //单张图片选择
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width, height));
                    dialog.cancel();
                }
                break;
            case R.id.canclePhoto:
                dialog.cancel();
                break;
            case R.id.tv_resume_certi_post_save:
                // Validates and posts the form.
                saveData();
                break;
            default:
                break;
        }
    }

    /**
     * Requires a date, then honor text; a missing one shows a toast and nothing is sent.
     */
    private void saveData() {
        String time = mTv_resume_certi_post_time.getText().toString().trim();
        String honor = mEt_resume_certi_post_honor.getText().toString().trim();
        // Stays empty unless a compressed image exists.
        String imgstr = "";
        if (!time.isEmpty()) {
            if (!honor.isEmpty()) {
                if (mCompressPath != null && !mCompressPath.isEmpty()) {
                    imgstr = ImageUtils.bitmapToString(mCompressPath);
                }
                // Unlike an edit, imgstr and imgext are always sent, with imgstr empty when no
                // image was picked.
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", mUserid);
                // stype is fixed for entries made here.
                map.put("stype", "jnzs");
                map.put("jointime", time);
                map.put("zs", honor);
                map.put("imgstr", imgstr);
                map.put("imgext", "jpg");

                String url = "http://www.campus.example/WebAPP/school/information/add.aspx";
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean);
                        if (msgBean != null) {
                            // On "200" the server message is shown and the screen closes;
                            // otherwise the message is shown and the form stays open.
                            if (msgBean.getCode().equals("200")) {
                                ToastUtils.showShort(ResumeCertificationPostActivity.this, msgBean.getMsg());
                                finish();
                            } else {
                                ToastUtils.showShort(ResumeCertificationPostActivity.this, msgBean.getMsg());
                            }
                        }
                    }
                }, map);
            } else {
                // Shown when the date is set but the trimmed honor text is blank.
                ToastUtils.showShort(this, "请输入荣誉类型");
            }

        } else {
            // Shown when no date has been chosen.
            ToastUtils.showShort(this, "请选择获得时间");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the grant results to a permission type and lets PermissionManager resume the stored
        // call with this activity as result listener.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl so every call first goes through invoke for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 获取裁剪参数
     */
    private CropOptions getCropOptions(int w, int h) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Size comes from the caller, 480 by 480 here; own crop is off.
        builder.setOutputX(w).setOutputY(h);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * 选择图片成功回调
     */
    @Override
    public void takeSuccess(TResult result) {
        Log.i("joe", "takeSuccess：" + result.getImage().getCompressPath());
        // showImg uses only the last image of this list.
        showImg(result.getImages());
    }

    /**
     * 选择图片失败回调
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }

    /**
     * 取消选择图片回调
     */
    @Override
    public void takeCancel() {
    }


    /**
     * 显示图片
     */
    private void showImg(ArrayList<TImage> imgs) {
        // Single selection gives one image, so the last is that one.
        TImage imge = imgs.get(imgs.size() - 1);
        // Overwritten even with null, which makes saveData send an empty image string.
        mCompressPath = imge.getCompressPath();

        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            Glide.with(this)
                    .load(new File(mCompressPath))
                    .into(mIv_resume_certi_post);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto saves its pending state before the bundle goes on, for onCreate to restore.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // TakePhoto completes crop and compression from this and calls takeSuccess.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // An error here is logged and a short toast is shown; the earlier image path stays as
            // it was.
            Log.e("joe", "onActivityResult failed", e);
            ToastUtils.showShort(this, "图片处理失败");
        }

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is in progress, so the call is kept for later.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 初始化图片保存路径
     */
    private void initFile() {
        // A timestamped file under a temp folder in external storage; the folder is created if
        // absent.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    /**
     * 使用TakePhoto自带相册
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Selects TakePhoto's own gallery picker.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 压缩图片
     */
    private void configCompress(TakePhoto takePhoto) {
        // 3 * 1024 * 1024 gives 3,145,728 bytes; maxPixel is the larger of width and height, 480
        // here; the raw file is not kept.
        int maxSize = 3 * 1024 * 1024;
        int maxPixel = width >= height ? width : height;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);
    }
}
