/*
 * Shows the stored resume image and lets the user replace it by camera capture or gallery pick
 * through the TakePhoto library. The image comes from the "RESUME_IMG" entry and appears in a
 * zoomable view under a fixed title label. Choices from the bottom sheet feed a 480×480 square
 * crop with compression, and takeSuccess shows the result and uploads it with the user id. On a
 * "200" reply, the image value returned by the server is stored under "RESUME_IMG". invoke and
 * onRequestPermissionsResult share invokeParam to resume calls that wait for runtime permissions.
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
import com.garmelix.newcampusnetwork.bean.SendPhotoBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;

/**
 * 预览简历图片
 */
public class PreviewResumeImgActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private PhotoView mPhv_preview_photo;
    private Uri imageUri;
    private Toolbar mTb_previewphoto;
    private ImageView mIv_previewphoto_select;
    private TextView mTakephoto, mChoosephoto, mCanclePhoto, mTv_previewphoto_name;
    private View inflate;
    private Dialog dialog;
    /**
     * The value 1 routes the choose-photo case to the single gallery pick rather than
     * multi-select.
     */
    private int selectNum = 1;
    private int height = 480;
    /**
     * Initializers run top to bottom, so width takes height's 480 and both crop sides match.
     */
    private int width = height;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Set in showImg to the newest compressed file and read when the upload body is built.
     */
    private String mCompressPath;
    private String mUserid;
    private String mPhoto;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_photo);
        mPhoto = Utils.getString(this, "RESUME_IMG");
        mUserid = Utils.getString(this, "USERID");
        // This call creates the TakePhoto proxy, so the takePhoto field is ready before any click.
        // It also restores library state from savedInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
        // One temp URI per activity instance; every capture or crop writes to the same file.
        initFile();
    }

    @Override
    protected void initView() {
        mPhv_preview_photo = (PhotoView) findViewById(R.id.phv_preview_photo);
        mTb_previewphoto = (Toolbar) findViewById(R.id.tb_previewphoto);
        mIv_previewphoto_select = (ImageView) findViewById(R.id.iv_previewphoto_select);
        mTv_previewphoto_name = (TextView) findViewById(R.id.tv_previewphoto_name);
    }

    @Override
    protected void initData() {
        mTv_previewphoto_name.setText("青历头像");
        // The stored value is loaded as given, with no default image when it is empty.
        Glide.with(SysApplication.context).load(mPhoto).into(mPhv_preview_photo);
    }

    @Override
    protected void setListener() {
        mTb_previewphoto.setNavigationIcon(R.mipmap.icon_back);
        mTb_previewphoto.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewResumeImgActivity.this.finish();
            }
        });
        mIv_previewphoto_select.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Compression and options are set again on every click, including the cancel item.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (view.getId()) {
            case R.id.iv_previewphoto_select:
                // The sheet's three items reuse this listener, so their ids are handled in the
                // cases below; a fresh dialog replaces the stored reference on each tap.
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
                mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
                mTakephoto.setOnClickListener(this);
                mChoosephoto.setOnClickListener(this);
                mCanclePhoto.setOnClickListener(this);
                dialog.setContentView(inflate);
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                // 获取屏幕宽、高用
                WindowManager wm = this.getWindowManager();
                Display d = wm.getDefaultDisplay();
                // 获取对话框当前的参数值
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                // The sheet sits at the bottom, lifted 10 pixels, and spans the display width.
                lp.y = 10; // 新位置Y坐标
                lp.width = (int) d.getWidth(); // 宽度
                dialogWindow.setAttributes(lp);
                dialog.show();
                break;
            case R.id.takePhoto:
                // The camera writes into imageUri, then a 1:1 crop sized 480×480 runs. The outcome
                // is delivered later to takeSuccess.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto:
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

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        /**以下代码为处理动态权限所需 */
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The handler-bound proxy routes each library call through invoke for its permission
            // check; it is built once and then reused.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("dev", "takeSuccess：" + result.getImage().getCompressPath());
        // Passes every returned image along; only the last one is shown and sent.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // Indexing the last element needs at least one image. Nothing is uploaded when the
        // compressed path is null or empty.
        mCompressPath = images.get(images.size() - 1).getCompressPath();
        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            Glide.with(this).load(new File(mCompressPath)).into(mPhv_preview_photo);
            sendpost();
        }
    }

    private void sendpost() {

        //发送真实图片以及文件名末尾.jpg;
        String str = ImageUtils.bitmapToString(mCompressPath);
        String url = "http://www.campus.example/WebAPP/userinfo/u_resumeimg.aspx";
        // Sends the user id, the image string built by ImageUtils from the compressed file, and
        // the extension "jpg".
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUserid);
        map.put("imgstr", str);
        map.put("imgext","jpg");

        OkHttpManager.getInstance().postRequest(url, new FileCallBack<SendPhotoBean>(PreviewResumeImgActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, SendPhotoBean s) {
                super.onSuccess(call, response, s);
                // On code "200", the toast shows the server message and the server's getHeadimg
                // value, not the local path, is saved under "RESUME_IMG" for later loads.
                if (s.getCode().equals("200")) {
                    ToastUtils.showShort(PreviewResumeImgActivity.this, s.getMsg());
                    Utils.saveString(PreviewResumeImgActivity.this, "RESUME_IMG", s.getHeadimg());
                }
            }
        }, map);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the library state first lets onCreate(savedInstanceState) pick up an unfinished
        // capture after the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions of the library method about to run. A WAIT result keeps the
        // parameters so the permission callback can replay the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void initFile() {
        // Named by the current millisecond time in a temp folder on external storage; parent
        // folders are created if absent.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Gallery picks open the library's own gallery.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // Caps the size at 3 * 1024 * 1024 = 3,145,728 and the pixel limit at the larger side,
        // 480.
        int maxSize = 1024 * 3 * 1024;
        int maxPixel = width >= height ? width : height;
        CompressConfig config;
        // Raw originals are not kept after compression, because of enableReserveRaw(false).
        config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(maxPixel)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    private CropOptions getCropOptions(int width, int height) {

        CropOptions.Builder builder = new CropOptions.Builder();

        // Output follows the given size, 480×480 from every caller, with a fixed 1:1 aspect.
        builder.setOutputX(width).setOutputY(height);
        builder.setAspectX(1).setAspectY(1);

        builder.setWithOwnCrop(false);
        return builder.create();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Lets the library finish its capture, pick or crop flow and report through the result
            // callbacks. Exceptions from it are caught and ignored.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }

    }
}
