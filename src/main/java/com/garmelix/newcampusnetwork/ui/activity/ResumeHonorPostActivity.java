/*
 * Creates a new honor entry for the current user from a picked date, the honor text and an
 * optional cropped photo, and posts it to the add endpoint. Unlike the edit screen it loads
 * nothing at start, and it sends the stored user id instead of a record id. initContentView builds
 * the TakePhoto helper before any click uses it, and each click reapplies the compression and
 * gallery options. The last picked image's compressed path is kept in mCompressPath, which
 * saveData turns into the imgstr field.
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
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <pre>
 *     desc   : 荣誉发布
 * </pre>
 */

public class ResumeHonorPostActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Built lazily by getTakePhoto behind TakePhotoInvocationHandler, so its calls pass through
     * invoke for permission checks.
     */
    private TakePhoto takePhoto;
    /**
     * Kept only while a permission answer is waiting, for onRequestPermissionsResult to resume.
     */
    private InvokeParam invokeParam;
    /**
     * width is set to height in initContentView, so both are 480.
     * configCompress and getCropOptions both read them.
     */
    private int width;
    private Toolbar mTb_resume_honor_post;
    private RelativeLayout mRl_resume_honor_post_time;
    private TextView mTv_resume_honor_post_time;
    private EditText mEt_resume_honor_post_honor;
    private LinearLayout mLl_resume_honor_post_upload;
    private ImageView mIv_resume_honor_post;
    private TextView mTv_resume_honor_post_save;
    private Dialog dialog;
    private View inflate;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    /**
     * Never changed here, so the gallery branch always picks a single image.
     */
    private int selectNum = 1;
    private int height = 480;
    /**
     * Camera and crop output file, chosen once by initFile.
     */
    private Uri imageUri;
    /**
     * Null until takeSuccess; after that it holds the last image's compressed path.
     */
    private String mCompressPath;
    /**
     * Read from the stored "USERID" value and sent as userid.
     */
    private String mUserid;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_honor_post);
        mUserid = Utils.getString(this, "USERID");
        width = height;
        // Must run before any click, because onClick uses the takePhoto field without calling
        // getTakePhoto.
        getTakePhoto().onCreate(savedInstanceState);
        initFile();
    }

    @Override
    protected void initView() {
        mTb_resume_honor_post = (Toolbar) findViewById(R.id.tb_resume_honor_post);
        mRl_resume_honor_post_time = (RelativeLayout) findViewById(R.id.rl_resume_honor_post_time);
        mTv_resume_honor_post_time = (TextView) findViewById(R.id.tv_resume_honor_post_time);
        mEt_resume_honor_post_honor = (EditText) findViewById(R.id.et_resume_honor_post_honor);
        mLl_resume_honor_post_upload = (LinearLayout) findViewById(R.id.ll_resume_honor_post_upload);
        mIv_resume_honor_post = (ImageView) findViewById(R.id.iv_resume_honor_post);
        mTv_resume_honor_post_save = (TextView) findViewById(R.id.tv_resume_honor_post_save);
    }

    /**
     * A new entry starts with an empty form, so nothing is loaded.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        //设置导航的图片
        mTb_resume_honor_post.setNavigationIcon(R.mipmap.icon_back);
        //设置点击的监听
        mTb_resume_honor_post.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //时间选择
        mRl_resume_honor_post_time.setOnClickListener(this);
        //点击上传图片
        mLl_resume_honor_post_upload.setOnClickListener(this);
        //点击保存
        mTv_resume_honor_post_save.setOnClickListener(this);
    }

    /**
     * One listener serves the time row, the upload row, save, and the dialog's three buttons.
     * Compression and gallery options are reset on every click before the branch runs.
     */
    @Override
    public void onClick(View v) {
        // 配置压缩参数
        configCompress(takePhoto);
        // 配置相册选择器
        configTakePhotoOption(takePhoto);
        switch (v.getId()) {
            case R.id.rl_resume_honor_post_time:
                //时间选择器
                TimePickerView pvCustomTime = new TimePickerView.Builder(this,
                        new TimePickerView.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // The picker shows only year, month and day, and the text becomes
                                // jointime in saveData.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String dateStr = simpleDateFormat.format(date);
                                mTv_resume_honor_post_time.setText(dateStr);
                            }
                        })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                pvCustomTime.show();//弹出时间选择器
                break;
            case R.id.ll_resume_honor_post_upload:
                // A new bottom sheet is created on every upload tap. The photo and cancel branches
                // close the one held in dialog.
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
                //初始化控件
                mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
                mTakephoto.setOnClickListener(this);
                mChoosephoto.setOnClickListener(this);
                mCanclePhoto.setOnClickListener(this);
                dialog.setContentView(inflate);
                Window window = dialog.getWindow();
                // 显示在底部
                window.setGravity(Gravity.BOTTOM);
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
                WindowManager.LayoutParams params = window.getAttributes();
                params.y = 10;// 设置Dialog距离底部的距离
                params.width = d.getWidth();
                window.setAttributes(params); //设置生效
                dialog.show();
                break;
            case R.id.takePhoto://拍照
                // The crop is 480 x 480 because width was copied from height; the result comes
                // back through takeSuccess.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto:
                // selectNum is 1, so this always opens single gallery pick with crop and closes
                // the sheet.
                if (selectNum > 1) {
                    takePhoto.onPickMultipleWithCrop(selectNum, getCropOptions(width, height));
                } else {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width, height));
                    dialog.cancel();
                }
                break;
            case R.id.canclePhoto:
                dialog.cancel();
                break;

            case R.id.tv_resume_honor_post_save:
                //保存数据，上传服务器
                saveData();
                break;
        }
    }

    /**
     * The time is checked before the honor text, and only the first empty field gets a toast.
     * Unlike the edit screen, imgstr and imgext are always sent, and imgstr is an empty string
     * when no photo was picked.
     */
    private void saveData() {
        String timeStr = mTv_resume_honor_post_time.getText().toString().trim();
        String honorStr = mEt_resume_honor_post_honor.getText().toString().trim();
        if (!timeStr.isEmpty()) {
            if (!honorStr.isEmpty()) {
                String imgStr = "";
                if (mCompressPath != null && !mCompressPath.isEmpty()) {
                    imgStr = ImageUtils.bitmapToString(mCompressPath);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", mUserid);
                // zxry is the same type the edit screen sends.
                params.put("stype", "zxry");//专项荣誉
                params.put("jointime", timeStr);
                params.put("zs", honorStr);
                params.put("imgstr", imgStr);
                params.put("imgext", "jpg");

                OkHttpManager.getInstance().postRequest("http://campus-portal.example/WebAPP/school/information/add.aspx",
                        new FileCallBack<MsgBean>(this) {
                            @Override
                            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                                super.onSuccess(call, response, msgBean);
                                // On code "200" it toasts and closes the screen. Other codes only
                                // toast so the user can retry; a null body is ignored.
                                if (msgBean != null) {
                                    if (msgBean.getCode().equals("200")) {
                                        ToastUtils.showShort(ResumeHonorPostActivity.this, msgBean.getMsg());
                                        ResumeHonorPostActivity.this.finish();
                                    } else {
                                        ToastUtils.showShort(ResumeHonorPostActivity.this, msgBean.getMsg());
                                    }
                                }
                            }
                        }, params);
            } else {
                ToastUtils.showShort(this, "请输入荣誉类型");
            }
        } else {
            ToastUtils.showShort(this, "请选择获得时间");
        }

    }

    /**
     * Maps the system result to a TPermissionType and lets PermissionManager continue or drop the
     * stored invokeParam call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 当高版本 发生权限事件
         */
        PermissionManager.TPermissionType type =
                PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Creates the helper once and reuses it for onCreate, clicks, saved state and activity
     * results.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Hands picker and crop results to TakePhoto, which reports through takeSuccess, takeCancel or
     * takeFail. Any exception it throws is caught and dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    /**
     * The log reads the first image, while showImg uses the last; with single picking they are the
     * same.
     */
    @Override
    public void takeSuccess(TResult taker) {
        Log.i("sam", "takeSuccess：" + taker.getImage().getCompressPath());
        ArrayList<TImage> images = taker.getImages();
        showImg(images);
    }


    private void showImg(ArrayList<TImage> images) {
        //取最后一张图片
        mCompressPath = images.get(images.size() - 1).getCompressPath();
        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            Glide.with(this).load(new File(mCompressPath)).into(mIv_resume_honor_post);
        }
    }

    /**
     * A cancel or a failure keeps the earlier picture and path.
     */
    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    /**
     * The helper's state is saved first, so that onCreate in initContentView can restore a capture
     * in progress.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * On WAIT the call's parameters are stored for replay once the user answers the permission
     * request.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }

        return type;
    }

    /**
     * The name comes from the current time in milliseconds under external storage's temp folder.
     * Only the folder is created here, not the file.
     */
    private void initFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 1024 * 1024 * 3 = 3,145,728 bytes is the size cap, and maxPixel, the larger of width and
     * height, caps the longer side.
     */
    private void configCompress(TakePhoto takePhoto) {
        //设置压缩参数，最大像素取长宽中较大的一边
        int maxSize = 1024 * 1024 * 3;
        // With width and height both 480, maxPixel is 480.
        int maxPixel = width >= height ? width : height;
        CompressConfig config;
        config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .enableReserveRaw(false)
                .create();

        takePhoto.onEnableCompress(config, false);
    }

    /**
     * Fixes the crop output at width x height, so the result is always 480 x 480.
     */
    private CropOptions getCropOptions(int width, int height) {
        CropOptions cropOptions;
        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setOutputX(width).setOutputY(height);

        builder.setWithOwnCrop(false);
        cropOptions = builder.create();
        return cropOptions;
    }

}
