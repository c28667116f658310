/*
 * Shows and edits one school record's grade (year of study) and transcript image, then posts the
 * changes to a web endpoint. On creation it reads the record id from the launching intent, sets up
 * TakePhoto and a temporary capture file, and then fetches the current grade text and image URL to
 * display. The grade row opens a four-choice dialog that writes the chosen year into the grade
 * label. The upload row opens a bottom sheet whose buttons come back through the same click
 * handler to capture, or to pick and crop, an image with TakePhoto. A successful pick stores the
 * compressed file path, which saveData prefers over the fetched image URL when it builds the edit
 * request. Lifecycle, permission and activity-result callbacks are all forwarded to the single
 * TakePhoto instance.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.garmelix.newcampusnetwork.bean.GetSchoolGradeBean;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @desc： 成绩单编辑
 */
public class ResumeGradeEditActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private Toolbar mTb_resume_grade_post;
    private RelativeLayout mRl_resume_grade_post_class;
    private TextView mTv_resume_grade_post_class, mTv_dialog_resume_grade_class1, mTv_dialog_resume_grade_class2,
            mTv_dialog_resume_grade_class3, mTv_dialog_resume_grade_class4;
    private LinearLayout mLl_resume_grade_post_upload;
    private ImageView mIv_resume_grade_post;
    private TextView mTv_resume_grade_post_save;

    /**
     * mSchid comes from the intent extra "ID" and is sent as schid in every request; mImgpath is
     * the remote image URL from getData, and saveData uses it only to tell whether a transcript
     * already exists.
     */
    private String mSchid, mImgpath;
    private String mUserid;
    /**
     * Bottom-sheet dialog built in the upload case; the capture, gallery and cancel cases dismiss
     * whichever instance was built last.
     */
    private Dialog dialog;
    private TextView mTakephoto, mChoosephoto, mCanclePhoto;
    /**
     * 裁剪尺寸
     */
    private int height=480;
    /**
     * Stored only when the permission check in invoke returns WAIT, so onRequestPermissionsResult
     * can resume the pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    /**
     * Created lazily by getTakePhoto; onClick reads this field directly, so it depends on
     * initContentView having called getTakePhoto first.
     */
    private TakePhoto takePhoto;
    /**
     * 多选数量大于1有效
     */
    private int selectNum = 1;
    /**
     * Output target built by initFile and passed to both capture and gallery crop.
     */
    private Uri imageUri;
    /**
     * Compressed path of the most recently picked image; a non-empty value sends saveData down the
     * upload branch.
     */
    private String mCompressPath;
    /**
     * Set equal to height in initContentView, so crops come out 480 by 480 and the compression
     * limit in configCompress is 480.
     */
    private int width;
    private View inflate;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_resume_grade_post);

        mSchid = getIntent().getStringExtra("ID");
        width = height;
        // This call creates the TakePhoto instance and restores any state saved by
        // onSaveInstanceState; it has to run before any click reaches onClick.
        getTakePhoto().onCreate(savedInstanceState);
        // The capture path is chosen once per activity creation, so repeated captures on this
        // screen reuse the same URI.
        initFile();
    }

    @Override
    protected void initView() {
        mTb_resume_grade_post = findViewById(R.id.tb_resume_grade_post);
        mRl_resume_grade_post_class = findViewById(R.id.rl_resume_grade_post_class);
        mTv_resume_grade_post_class = findViewById(R.id.tv_resume_grade_post_class);
        mLl_resume_grade_post_upload = findViewById(R.id.ll_resume_grade_post_upload);
        mIv_resume_grade_post = findViewById(R.id.iv_resume_grade_post);
        mTv_resume_grade_post_save = findViewById(R.id.tv_resume_grade_post_save);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        // GET request keyed only by schid; its response fills the grade label and image.
        String url = "http://www.campus.example/WebAPP/school/information/getinfo.aspx?schid=" + mSchid;
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<GetSchoolGradeBean>(this){
            @Override
            protected void onSuccess(Call call, Response response, GetSchoolGradeBean getSchoolGradeBean) {
                super.onSuccess(call, response, getSchoolGradeBean);
                if (getSchoolGradeBean != null) {
                    // Only a "200" code is applied; any other code or a null bean leaves the label
                    // and image empty, so saving then needs a grade choice and a picked image.
                    if (getSchoolGradeBean.getCode().equals("200")) {
                        String zxcj = getSchoolGradeBean.getZxcj();
                        // Kept in a field as well as shown, because saveData checks it when no new
                        // image was picked.
                        mImgpath = getSchoolGradeBean.getImgpath();

                        mTv_resume_grade_post_class.setText(zxcj);
                        Glide.with(SysApplication.context)
                                .load(mImgpath)
                                .into(mIv_resume_grade_post);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_resume_grade_post.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_grade_post.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResumeGradeEditActivity.this.finish();
            }
        });

        // All three rows share onClick; the bottom-sheet buttons are added to the same listener
        // later, in the upload case.
        mRl_resume_grade_post_class.setOnClickListener(this);
        mLl_resume_grade_post_upload.setOnClickListener(this);
        mTv_resume_grade_post_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compression and gallery options are applied again on every click, before the switch, so
        // any capture or pick uses the current width and height.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (v.getId()) {
            case R.id.rl_resume_grade_post_class://修改年级
                // The dialog is shown before its window is fetched and its content replaced;
                // findViewById only works after setContentView has supplied the custom layout.
                AlertDialog builder =  new AlertDialog.Builder(ResumeGradeEditActivity.this).create();
                builder.show();
                Window window =builder.getWindow();
                // Without a window no choices are wired, and the empty dialog stays as it is.
                if (window == null) {
                    return;
                }
                builder.getWindow().setContentView(R.layout.dialog_resume_grade_class);

                mTv_dialog_resume_grade_class1 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class1);
                mTv_dialog_resume_grade_class2 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class2);
                mTv_dialog_resume_grade_class3 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class3);
                mTv_dialog_resume_grade_class4 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class4);
                // Each choice writes a fixed label into the grade text and closes the dialog;
                // saveData later sends that label text as zxcj.
                mTv_dialog_resume_grade_class1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_resume_grade_post_class.setText("大一");
                        builder.dismiss();
                    }
                });
                mTv_dialog_resume_grade_class2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_resume_grade_post_class.setText("大二");
                        builder.dismiss();
                    }
                });
                mTv_dialog_resume_grade_class3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_resume_grade_post_class.setText("大三");
                        builder.dismiss();
                    }
                });
                mTv_dialog_resume_grade_class4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTv_resume_grade_post_class.setText("大四");
                        builder.dismiss();
                    }
                });
                break;
            case R.id.ll_resume_grade_post_upload://修改成绩单图片
                // A new dialog is built each time the row is tapped, replacing the field.
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
                //初始化控件
                mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
                //为拍照、相册和取消按钮设置监听器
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
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // With bottom gravity, y is the gap above the screen bottom, and the width is set
                // to the full display width.
                lp.y = 10;//设置Dialog距离底部的距离
                //将属性设置给窗体
                lp.width = d.getWidth(); //设置dialog宽度为屏幕的宽度
                dialogWindow.setAttributes(lp);
                dialog.show();//显示对话框
                break;
            case R.id.takePhoto:
                // Captures into imageUri, then crops to width by height; the result arrives
                // through onActivityResult and then takeSuccess.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto:
                // selectNum is 1, so the single-pick branch runs; the multi-pick branch would pick
                // up to selectNum images and leaves the sheet open.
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
            case R.id.tv_resume_grade_post_save:
                saveData();
                break;
        }
    }

    private void saveData() {
        // Trimmed label text; it is empty when the fetch filled nothing and no choice was made.
        String grade = mTv_resume_grade_post_class.getText().toString().trim();
        if (!grade.isEmpty()) {
            // Precedence: a newly picked local image is uploaded first, else an existing remote
            // image lets the grade be saved alone, else the user is asked to upload.
            if (mCompressPath != null && !mCompressPath.isEmpty()) {//用户是否已经修改了照片
                // The compressed file is turned into a string by ImageUtils and sent as imgstr,
                // with imgext fixed to jpg.
                String imageString = ImageUtils.bitmapToString(mCompressPath);
                HashMap<String, String> map = new HashMap<>();
                map.put("schid", mSchid);
                map.put("stype", "zxcj");
                map.put("zxcj", grade);
                map.put("imgstr", imageString);
                map.put("imgext", "jpg");
                String url = "http://www.campus.example/WebAPP/school/information/edit.aspx";
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(this){
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean );
                        if (msgBean != null) {
                            // A "200" code shows the server message and closes the screen; any
                            // other code shows the message and keeps the screen open, and a null
                            // bean does nothing.
                            if (msgBean.getCode().equals("200")) {
                                ToastUtils.showShort(ResumeGradeEditActivity.this, msgBean.getMsg());
                                ResumeGradeEditActivity.this.finish();
                            } else {
                                ToastUtils.showShort(ResumeGradeEditActivity.this, msgBean.getMsg());
                            }
                        }
                    }
                }, map);
            } else if (mImgpath != null && !mImgpath.isEmpty()) {//如果没修改过照片
                // Same request as the upload branch but without imgstr and imgext.
                HashMap<String, String> map = new HashMap<>();
                map.put("schid", mSchid);
                map.put("stype", "zxcj");
                map.put("zxcj", grade);
                String url = "http://www.campus.example/WebAPP/school/information/edit.aspx";
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(this){
                    @Override
                    protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                        super.onSuccess(call, response, msgBean );
                        if (msgBean != null) {
                            if (msgBean.getCode().equals("200")) {
                                ToastUtils.showShort(ResumeGradeEditActivity.this, msgBean.getMsg());
                                ResumeGradeEditActivity.this.finish();
                            } else {
                                ToastUtils.showShort(ResumeGradeEditActivity.this, msgBean.getMsg());
                            }
                        }
                    }
                }, map);
            } else {
                ToastUtils.showShort(this, "请上传成绩单");
            }
        } else {
            ToastUtils.showShort(this, "请选择年级");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw permission result becomes a TPermissionType, and handlePermissionsResult uses
        // the invokeParam saved in invoke to carry on or give up.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The implementation is bound through TakePhotoInvocationHandler with this activity as
            // InvokeListener, so TakePhoto calls pass through invoke for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Cancelling leaves the current label and image unchanged.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * A failure is ignored, so mCompressPath keeps any earlier pick.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeSuccess(TResult result) {
        // Logs the single-image accessor, while showImg works from the full list.
        Log.i("takephoto", "takeSuccess：" + result.getImage().getCompressPath());
        showImg(result.getImages());
    }

    //图片展示调用
    private void showImg(ArrayList<TImage> images) {
        int len = images.size();
        // Takes the last image, e.g. for a list of three, index 2; with selectNum at 1 the list
        // holds one image.
        mCompressPath = images.get(len - 1).getCompressPath();
        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            Glide.with(this)
                    .load(new File(mCompressPath))
                    .into(mIv_resume_grade_post);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // TakePhoto writes its pending state into the bundle so the onCreate call in
        // initContentView can restore it if the activity is recreated.
        getTakePhoto().onSaveInstanceState(savedInstanceState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the method being invoked; WAIT means a request is
        // pending, so the parameter is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 创建图片位置
     */
    private void initFile() {
        // Path is external storage root plus /temp/<current millis>.jpg, so each activity instance
        // gets its own file name.
        File file = new File(Environment.getExternalStorageDirectory(),
                "/temp/" + System.currentTimeMillis() + ".jpg");
        // Creates the temp directory when it is missing, so capture has somewhere to write.
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }


    /**
     * 配置TakePhoto属性
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);//使用自带的相册
        takePhoto.setTakePhotoOptions(builder.create());

    }
    /**
     * 配置TakePhoto压缩属性
     */
    private void configCompress(TakePhoto takePhoto) {

        int maxSize=3145728;
        // Larger of width and height; with both at 480 the compression pixel limit is 480.
        int maxPixel = width >= height ? width : height;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .enableReserveRaw(false)
                .create();

        // Compression is enabled with this config for every later capture or pick, and false is
        // passed as the second flag.
        takePhoto.onEnableCompress(config, false);

    }

    /**
     * 裁剪配置，这里选择调用系统裁剪
     *
     */
    private CropOptions getCropOptions(int width, int height) {

        CropOptions.Builder builder = new CropOptions.Builder();
        // Crop output size in pixels; with the values used here it is 480 by 480.
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(false);
        return builder.create();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Forwarding lets TakePhoto finish crop and compression and then call takeSuccess or
            // takeFail; any exception is logged and shown as a toast, and the screen stays open.
            getTakePhoto().onActivityResult(requestCode,resultCode,data);
        }catch (Exception e){
            Log.e("takephoto", "onActivityResult failed", e);
            ToastUtils.showShort(this, "图片处理失败");
        }

    }
}
