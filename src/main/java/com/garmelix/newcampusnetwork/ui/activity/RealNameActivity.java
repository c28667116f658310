/*
 * Collects a name, an ID number and up to four cropped photos, then posts them for identity
 * verification. Tapping an image view records its slot in flag and opens a bottom sheet whose
 * take, choose and cancel buttons call back into the same onClick. TakePhoto captures or picks the
 * picture, crops it to 3:2 and compresses it. takeSuccess then passes the result to showImg, which
 * stores a string form of the image in the matching field and shows a preview. The submit button
 * checks the text and both ID-card images before sendPost uploads everything and, on a "200"
 * reply, returns result code 10 and closes.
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
import android.widget.EditText;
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
import com.garmelix.newcampusnetwork.bean.MsgBean;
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

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener{
    private Toolbar mTb_real_name;
    private EditText mEt_real_name_name_title;
    private EditText mEt_real_name_idcard_title;
    private ImageView mIv_real_name_idcard1;
    private ImageView mIv_real_name_idcard2;
    private ImageView mIv_real_name_stunumber1;
    private ImageView mIv_real_name_stunumber2;
    private TextView mTv_real_name_post;
    /**
     * Read from preferences under "USERID" when the screen is created and sent as the userid
     * parameter.
     */
    private String mUserid;
    /**
     * The four *_str fields hold the string form of each chosen image, made by
     * ImageUtils.bitmapToString. Only the two ID-card fields are checked before submitting, so the
     * student-card fields can still be null when posted.
     */
    private String cardimgz_str;
    private String cardimgf_str;
    private String stuimgz_str;
    private String stuimgf_str;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    private Dialog dialog;
    private View inflate;
    /**
     * Target file for the camera or gallery crop. initFile replaces it with a new timestamped file
     * before each single pick.
     */
    private Uri imageUri;
    private TakePhoto takePhoto;
    /**
     * Kept only while a permission prompt is pending (type WAIT), so onRequestPermissionsResult
     * can hand it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    private String mCompressPath;
    /**
     * Derived in initContentView as height * 3 / 2, so 480 gives 720, which matches the 3:2 crop
     * aspect.
     */
    private int width;
    private int height = 480;
    /**
     * Number of images per gallery pick. While it is 1, the choose button takes the single-image
     * crop path and closes the dialog.
     */
    private int selectNum = 1;
    /**
     * Slot that the next image result fills: 1 is the ID front, 2 the ID back, 3 and 4 the
     * student-card views. It stays 0 until an image view is tapped, and with 0 showImg stores
     * nothing.
     */
    private int flag = 0;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_real_name);
        // Creates the TakePhoto instance early and passes it the saved state, paired with
        // onSaveInstanceState below, so a capture in progress can carry over if the activity is
        // recreated.
        getTakePhoto().onCreate(savedInstanceState);
        mUserid = Utils.getString(this, "USERID");
        // Must run before any click, because the crop and compress settings read width (480 * 3 /
        // 2 = 720).
        width = height * 3 / 2;
        initFile();
    }

    @Override
    protected void initView() {
        mTb_real_name = findViewById(R.id.tb_real_name);
        mEt_real_name_name_title = findViewById(R.id.et_real_name_name_title);
        mEt_real_name_idcard_title = findViewById(R.id.et_real_name_idcard_title);
        mIv_real_name_idcard1 = findViewById(R.id.iv_real_name_idcard1);
        mIv_real_name_idcard2 = findViewById(R.id.iv_real_name_idcard2);
        mIv_real_name_stunumber1 = findViewById(R.id.iv_real_name_stunumber1);
        mIv_real_name_stunumber2 = findViewById(R.id.iv_real_name_stunumber2);
        mTv_real_name_post = findViewById(R.id.tv_real_name_post);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mIv_real_name_idcard1.setOnClickListener(this);
        mIv_real_name_idcard2.setOnClickListener(this);
        mIv_real_name_stunumber1.setOnClickListener(this);
        mIv_real_name_stunumber2.setOnClickListener(this);
        mTv_real_name_post.setOnClickListener(this);

        mTb_real_name.setNavigationIcon(R.mipmap.icon_back);
        mTb_real_name.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every click, including the dialog buttons, first re-applies the compress and gallery options
     * to takePhoto. takePhoto is non-null here because initContentView already called
     * getTakePhoto. The dialog branches rely on dialog having been built by getDialog during the
     * image-view click that came before.
     */
    @Override
    public void onClick(View v) {
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (v.getId()) {
            case R.id.iv_real_name_idcard1:
                flag = 1;
                getDialog();
                break;
            case R.id.iv_real_name_idcard2:
                flag = 2;
                getDialog();
                break;
            case R.id.iv_real_name_stunumber1:
                flag = 3;
                getDialog();
                break;
            case R.id.iv_real_name_stunumber2:
                flag = 4;
                getDialog();
                break;
            case R.id.tv_real_name_post:
                // Checks run in order: name, ID number present, ID number format via
                // Utils.isLegalId, front ID image, back ID image. The first failure shows its
                // toast, and nothing is sent.
                String idcard = mEt_real_name_idcard_title.getText().toString();
                String name = mEt_real_name_name_title.getText().toString();
                if (name == null || name.isEmpty()) {
                    ToastUtils.showShort(this, "请输入姓名");
                } else if (idcard == null || idcard.isEmpty()) {
                    ToastUtils.showShort(this, "请输入身份证号");
                } else if (!Utils.isLegalId(idcard)) {
                    ToastUtils.showShort(this, "身份证号格式错误");
                } else if (cardimgz_str == null || cardimgz_str.isEmpty()) {
                    ToastUtils.showShort(this, "请上传身份证正面照");
                } else if (cardimgf_str == null || cardimgf_str.isEmpty()) {
                    ToastUtils.showShort(this, "请上传身份证反面照");
                } else {
                    sendPost(name, idcard);
                }
                break;
            case R.id.takePhoto:
                // A new file for each capture, so the cropped result is written to a path of its
                // own.
                initFile();
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto:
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
        }
    }

    /**
     * Sends every field as a form map; the extension is fixed to "jpg" for all four images.
     * FileCallBack's own onSuccess runs first. Only a code of "200" sets the result and closes the
     * screen; any other code just shows the server message and keeps the form filled in.
     */
    private void sendPost(String name, String idcard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUserid);
        params.put("username", name);
        params.put("idcard", idcard);
        params.put("cardimgz_str",cardimgz_str);
        params.put("cardimgz_ext", "jpg");
        params.put("cardimgf_str", cardimgf_str);
        params.put("cardimgf_ext", "jpg");
        params.put("stuimgz_str", stuimgz_str);
        params.put("stuimgz_ext", "jpg");
        params.put("stuimgf_str", stuimgf_str);
        params.put("stuimgf_ext", "jpg");
        OkHttpManager.getInstance().postRequest("https://www.campus-network.example/WebAPP/userinfo/authen.aspx", new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean data) {
                super.onSuccess(call, response, data);
                if (data != null) {
                    if (data.getCode().equals("200")) {
                        ToastUtils.showShort(RealNameActivity.this, data.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("ISAUTHEN","1");
                        // Returns result code 10 with extra ISAUTHEN set to "1" to the activity
                        // that started this one.
                        setResult(10, intent);
                        finish();
                    } else {
                        ToastUtils.showShort(RealNameActivity.this, data.getMsg());
                    }
                }
            }
        }, params);
    }

    /**
     * Builds a new dialog each time an image view is tapped, pinned to the bottom as wide as the
     * display and offset 10 px from the bottom edge. Its buttons reuse onClick, which reads the
     * flag set just before this call.
     */
    private void getDialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
        mTakephoto = inflate.findViewById(R.id.takePhoto);
        mChoosephoto = inflate.findViewById(R.id.choosePhoto);
        mCanclePhoto = inflate.findViewById(R.id.canclePhoto);
        mTakephoto.setOnClickListener(this);
        mChoosephoto.setOnClickListener(this);
        mCanclePhoto.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽度用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        lp.y = 10; // 新位置Y坐标
        lp.width = (int) d.getWidth(); // 宽度
        window.setAttributes(lp);
        dialog.show();
    }


    /**
     * 保存文件地址
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its own state into the bundle before the base class saves.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Called by the TakePhoto proxy before a method that needs a permission. When the check
     * returns WAIT, the call's parameters are kept so they can be resumed once the user answers
     * the prompt; the type is returned in every case.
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
     * 初始化拍照图片的存放地址
     */
    private void initFile() {
        // File under a temp folder on external storage, named by the current time in milliseconds.
        // Its parent folder is created the first time it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    /**
     * 配置 TakePhoto 参数
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses TakePhoto's own gallery screen for picking.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        // Caps the compressed image at 3 * 1024 * 1024 = 3145728 bytes and its longer side at
        // max(width, height), which is 720 px with the values set in initContentView.
        int maxSize = 3 * 1024 * 1024;
        int maxSzie = width >= height ? width : height;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(maxSzie).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 裁剪配置参数
     */
    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Output is width by height, 720 x 480, with a 3:2 aspect that matches these sizes.
        builder.setOutputX(width).setOutputY(height);
        builder.setAspectX(3).setAspectY(2);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Hands activity results to TakePhoto, which reports back through takeSuccess,
            // takeFail or takeCancel.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {}

    }

    /**
     * request code 权限请求
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type, then lets PermissionManager continue or
        // drop the saved invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Lazily wraps a TakePhotoImpl in an invocation-handler proxy bound to this activity, so
        // the calls go through invoke. Later calls return the same instance.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("joe", "takeSuccess：" + result.getImage().getCompressPath());
        showImg(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    private void showImg(ArrayList<TImage> images) {
        // Uses the last image in the list (index size - 1); with a single pick this is the only
        // one. If the compressed path is empty, or flag is outside 1 to 4, no field or preview
        // changes; otherwise the string goes into the slot's field and Glide loads the file into
        // the matching view.
        int len = images.size() - 1;
        mCompressPath = images.get(len).getCompressPath();
        String str = ImageUtils.bitmapToString(mCompressPath);
        if (!(mCompressPath == null || mCompressPath.isEmpty())) {
            if (flag == 1) {
                cardimgz_str = str;
                Glide.with(this).load(new File(mCompressPath)).into(mIv_real_name_idcard1);
            } else if (flag == 2) {
                cardimgf_str = str;
                Glide.with(this).load(new File(mCompressPath)).into(mIv_real_name_idcard2);
            } else if (flag == 3) {
                stuimgz_str = str;
                Glide.with(this).load(new File(mCompressPath)).into(mIv_real_name_stunumber1);
            } else if (flag == 4) {
                stuimgf_str = str;
                Glide.with(this).load(new File(mCompressPath)).into(mIv_real_name_stunumber2);
            }
        }
    }
}
