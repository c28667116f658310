/*
 * Lets the signed-in user pick a school year and a transcript photo, then posts both to a web
 * endpoint. The layout's clickable areas and the bottom-sheet buttons all go through one onClick
 * switch. The photo actions hand off to the TakePhoto library. Its permission checks pass through
 * invoke and onRequestPermissionsResult, and its results return through onActivityResult into
 * takeSuccess. takeSuccess stores the compressed image path in mCompressPath and shows the image;
 * saveData later reads that path together with the chosen year label. initContentView must call
 * getTakePhoto before any click, because onClick uses the takePhoto field directly.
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
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeGradePostActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private Toolbar mTb_resume_grade_post;
    private RelativeLayout mRl_resume_grade_post_class;
    private TextView mTv_resume_grade_post_class;
    private LinearLayout mLl_resume_grade_post_upload;
    private ImageView mIv_resume_grade_post;
    private TextView mTv_resume_grade_post_save;
    private Dialog dialog;
    private View inflate;
    /**
     * Built once by initFile, so every capture or gallery crop in this activity instance writes to
     * the same file.
     */
    private Uri imageUri;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    /**
     * Created lazily by getTakePhoto; onClick reads the field directly, so it is non-null only
     * after initContentView has run.
     */
    private TakePhoto takePhoto;
    /**
     * Holds a library call only while its permission request is pending (type WAIT), so
     * onRequestPermissionsResult can resume that deferred call.
     */
    private InvokeParam invokeParam;
    /**
     * Set by showImg after a successful pick and checked by saveData; it stays null until then,
     * which blocks saving.
     */
    private String mCompressPath;
    private String mUserid;
    /**
     * Kept at 1, so the choosePhoto case always takes the single-image gallery call.
     */
    private int selectNum = 1;
    private int width;
    private int height = 480;
    private TextView mTv_dialog_resume_grade_class1;
    private TextView mTv_dialog_resume_grade_class2;
    private TextView mTv_dialog_resume_grade_class3;
    private TextView mTv_dialog_resume_grade_class4;

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_resume_grade_post);
        // Stored value under the "USERID" key; saveData sends it as the userid parameter.
        mUserid = Utils.getString(this, "USERID");
        // Width copies height, which gives a 480 by 480 crop and a 480-pixel compression limit in
        // configCompress.
        width = height;
        /**
         * 拍照关联
         */
        getTakePhoto().onCreate(bundle);
        initFile();
    }

    @Override
    protected void initView() {
        mTb_resume_grade_post = (Toolbar) findViewById(R.id.tb_resume_grade_post);
        mRl_resume_grade_post_class = (RelativeLayout) findViewById(R.id.rl_resume_grade_post_class);
        mTv_resume_grade_post_class = (TextView) findViewById(R.id.tv_resume_grade_post_class);
        mLl_resume_grade_post_upload = (LinearLayout) findViewById(R.id.ll_resume_grade_post_upload);
        mIv_resume_grade_post = (ImageView) findViewById(R.id.iv_resume_grade_post);
        mTv_resume_grade_post_save = (TextView) findViewById(R.id.tv_resume_grade_post_save);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTb_resume_grade_post.setNavigationIcon(R.mipmap.icon_back);
        mTb_resume_grade_post.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRl_resume_grade_post_class.setOnClickListener(this);
        mLl_resume_grade_post_upload.setOnClickListener(this);
        mTv_resume_grade_post_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compression and picker options are reapplied on every click, before the switch, so they
        // are in place before any takePhoto call below; the grade and save clicks run them too but
        // make no use of them.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (v.getId()) {
            case R.id.rl_resume_grade_post_class://成绩选择
                AlertDialog builder = new AlertDialog.Builder(this).create();
                // show() comes before setContentView and findViewById because the dialog's window
                // content is set up on show; if there is no window, the method returns early.
                builder.show();
                if (builder.getWindow() == null) return;

                builder.getWindow().setContentView(R.layout.dialog_resume_grade_class);
                mTv_dialog_resume_grade_class1 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class1);
                mTv_dialog_resume_grade_class2 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class2);
                mTv_dialog_resume_grade_class3 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class3);
                mTv_dialog_resume_grade_class4 = (TextView) builder.findViewById(R.id.tv_dialog_resume_grade_class4);
                // Each of the four options writes its fixed year label into the form and closes
                // the dialog; saveData later sends that label as the zxcj value.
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
            case R.id.ll_resume_grade_post_upload://成绩单图片选择
                // A new bottom sheet is built on every tap; its three buttons use this same
                // listener, so their clicks come back into this switch.
                dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
                //初始化控件
                mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
                mTakephoto.setOnClickListener(this);
                mChoosephoto.setOnClickListener(this);
                mCanclePhoto.setOnClickListener(this);
                //将布局设置给Dialog
                dialog.setContentView(inflate);
                //获取当前Activity所在的窗体
                Window dialogWindow = dialog.getWindow();
                //设置Dialog从窗体底部弹出
                dialogWindow.setGravity(Gravity.BOTTOM);
                //获得窗体的宽高
                Display d = this.getWindowManager().getDefaultDisplay();
                //设置Dialog距离底部的偏移量
                WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
                // With bottom gravity, y moves the sheet 10 pixels up from the bottom edge.
                attributes.y = 10;
                //设置Dialog的宽度为当前手机屏幕的宽度
                attributes.width = d.getWidth();
                dialogWindow.setAttributes(attributes);
                //显示Dialog
                dialog.show();
                break;
            case R.id.tv_resume_grade_post_save://保存
                saveData();
                break;
        /*
            拍摄对话框中的键入事件处理
         */
            case R.id.takePhoto://拍照
                /*  图片来源  */
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto://从相册选择
                // Taken only when selectNum exceeds 1, which the shown code never sets, so picks
                // go to the single-gallery call below.
                if (selectNum > 1) {  //选择多张图片
                    takePhoto.onPickMultipleWithCrop(selectNum, getCropOptions(width, height));//进行多图剪裁
                    return;
                }
                /*  从文件中读取  */
                takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.canclePhoto://取消拍摄
                dialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in order that a year is chosen and then that an image path is present, showing a
     * toast and returning on the first failure. It then turns the image file into a string with
     * ImageUtils.bitmapToString and posts it with the user id and year. A response code of "200"
     * shows the server message and closes the activity; any other code shows the message and keeps
     * the form open; a null bean does nothing.
     */
    private void saveData() {

        final String zxcj = mTv_resume_grade_post_class.getText().toString().trim();
        if (zxcj.isEmpty())
        {
            ToastUtils.showShort(this,"请选择年级");
            return;
        }

        if (mCompressPath == null || mCompressPath.isEmpty())
        {
            ToastUtils.showShort(this,"请上传成绩单");
            return;

        }
        String filepath = mCompressPath;

        String body = ImageUtils.bitmapToString(filepath);

        String url = "http://www.school-portal.example/WebAPP/school/information/add.aspx";
        Map<String,String> params = new HashMap<String, String>();
        params.put("userid",mUserid);
        // The stype value and the year key share the literal "zxcj"; imgext is fixed to jpg
        // whatever format the picked file has.
        params.put("stype","zxcj");
        params.put("zxcj",zxcj);
        params.put("imgstr",body);
        params.put("imgext","jpg");
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<MsgBean>(this){
           @Override
           protected void onSuccess(Call call, Response response, MsgBean msgBean) {
               super.onSuccess(call, response, msgBean);
               if (msgBean !=null)
               {
                   if (msgBean.getCode().equals("200"))
                   {
                       ToastUtils.showShort(ResumeGradePostActivity.this,msgBean.getMsg());
                       finish();
                   }else
                   {
                       ToastUtils.showShort(ResumeGradePostActivity.this,msgBean.getMsg());
                   }
               }

           }
       }, params);
    }

    /**
     * 权限管理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant result into the library's type; handlePermissionsResult then uses
        // the invokeParam saved in invoke to continue or drop the deferred call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 拍照管理
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy from TakePhotoInvocationHandler sends each TakePhoto call through invoke
            // for a permission check before the real TakePhotoImpl runs.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // getImage serves only the log line; the displayed image comes from the full list.
        Log.i("joe", "takeSuccess：" + result.getImage().getCompressPath());
        showImg(result.getImages());
    }

    /**
     * Failure and cancellation leave the previous preview and mCompressPath unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 拍照完成并且裁剪后，在imageView上显示所得图片
     *
     * @param list
     */
    private void showImg(ArrayList<TImage> list) {
        // Uses the last image's compressed path, so with several images only the final one is
        // kept, and the list must hold at least one entry. Glide loads only a non-empty path, but
        // mCompressPath is assigned either way, so an empty path still makes saveData refuse.
        mCompressPath = list.get(list.size() - 1).getCompressPath();
        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            Glide.with(this)
                    .load(new File(mCompressPath))
                    .into(mIv_resume_grade_post);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its pending state into the bundle before super runs; the library
        // restores it from the bundle passed to onCreate in initContentView.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The proxy calls this before each TakePhoto method; WAIT means permission was requested
        // and the call is deferred until onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /*
         存放拍摄出来的图片的位置
      */
    private void initFile() {
        // The name comes from the current time in milliseconds, for example temp/<millis>.jpg
        // under external storage; missing parent folders are created so the camera or cropper can
        // write there.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        //压缩图片的大小（3MB）
        CompressConfig config = new CompressConfig.Builder().setMaxSize(3 * 1024 * 1024).setMaxPixel(width >= height ? width : height).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }

    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Both dimensions are 480 here, so every crop is square.
        builder.setOutputX(width).setOutputY(height);//设置裁剪图片的width和height
        builder.setWithOwnCrop(false);//设置是否使用自带剪裁工具
        return builder.create();
    }

    /**
     * activity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // TakePhoto matches its own request codes and then calls takeSuccess, takeFail or
            // takeCancel; any exception is logged and shown as a toast, so the activity does not
            // crash.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Log.e("joe", "onActivityResult", e);
            ToastUtils.showShort(this, "图片处理失败");
        }
    }

}
