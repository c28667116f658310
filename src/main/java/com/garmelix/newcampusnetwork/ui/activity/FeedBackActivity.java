/*
 * Collects feedback text and up to nine photos, then posts them all in one form request. Photos
 * come in two ways. A camera capture with crop goes through the TakePhoto library and comes back
 * through takeSuccess. A multi-select through PhotoPicker comes back through onActivityResult.
 * Both routes pass each path to photoPath, which adds it to the grid's datas list, and then add it
 * to the matching all list. Tapping a photo cell opens a preview of all, while tapping the cell at
 * index datas.size() opens a bottom dialog for adding more. On send, each path in all is turned
 * into a string by ImageUtils.bitmapToString and the results are joined with commas.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.garmelix.newcampusnetwork.adapter.PhotoNineAdapter;
import com.garmelix.newcampusnetwork.bean.MsgBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Acts as the TakePhoto result listener and as the InvokeListener that performs the permission
 * check before each TakePhoto call.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener,TakePhoto.TakeResultListener, InvokeListener {
    private TextView mTv_feedback_send;
    private Toolbar mTb_feedback;
    private MyGradView mGw_feedback_photo;
    private EditText mEt_feedback_content;
    /**
     * One map per photo, each with the single key "path". The adapter is given this same list, so
     * after adding to it the code calls notifyDataSetChanged to redraw the grid. Its size is also
     * the index of the add cell.
     */
    private List<Map<String,Object>> datas = new ArrayList<>();
    private TakePhoto takePhoto;
    /**
     * Set only when a permission check returns WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;
    private Dialog dialog;
    private View inflate;
    private Uri imageUri;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;

    /**
     * The picker limit is selectNum minus the photos already shown; for example, with 4 photos in
     * datas the picker allows 5 more.
     */
    private int selectNum = 9; //最多选择9张
    /**
     * Used as the crop output size of 800x480 and, through Math.max, as the compression max pixel
     * of 800.
     */
    private int width = 800;
    private int height = 480;
    private PhotoNineAdapter mPhotoAdapter;
    private String mUrl;
    private String mPath;
    private ArrayList<String> mPhotos;
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        // Builds the TakePhoto instance early and restores its saved state, so takePhoto is
        // non-null before the grid click configures it.
        getTakePhoto().onCreate(savedInstanceState);

        // Stored user id, sent as the "userid" form field on submit.
        mUserid= Utils.getString(this,"USERID");
    }

    @Override
    protected void initView() {
        mTb_feedback = findViewById(R.id.tb_feedback);
        mGw_feedback_photo = findViewById(R.id.gw_feedback_photo);
        mEt_feedback_content = findViewById(R.id.et_feedback_content);
        mTv_feedback_send = findViewById(R.id.tv_feedback_send);
    }
    /**
     * Photo paths in the same order as datas; shared with the adapter and used as the preview
     * list.
     */
    ArrayList<String> all = new ArrayList<>();
    @Override
    protected void initData() {
        mPhotoAdapter = new PhotoNineAdapter(datas,all,this);
        mGw_feedback_photo.setAdapter(mPhotoAdapter);
        mGw_feedback_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh dialog and fresh views are built on every tap, so the listeners below
                // are bound to this tap's views only.
                dialog = new Dialog(FeedBackActivity.this, R.style.custom_dialog);
                inflate = LayoutInflater.from(FeedBackActivity.this).inflate(R.layout.tx_dialog, null);

                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                // Sets the minimum width to the full screen width so the bottom sheet spans the
                // screen.
                inflate.setMinimumWidth((int)(defaultDisplay.getWidth()*1));
                mTakephoto = inflate.findViewById(R.id.takePhoto);
                mChoosephoto = inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = inflate.findViewById(R.id.canclePhoto);
                // Picks a new timestamped file on every tap, so each capture writes to its own
                // file.
                initFile();
                // 设置拍照和多图选择的压缩
                configCompress(takePhoto);
                // 配置自带相册是否使用
                configTakePhotoOption(takePhoto);

                mTakephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width,height));
                        dialog.dismiss();
                    }
                });
                System.out.println("当前点："+position);
                // Positions below datas.size() are photos and open a preview. The position equal
                // to datas.size() is the add slot: with 3 photos, positions 0 to 2 preview and
                // position 3 shows the dialog.
                if (datas != null && position != datas.size()){
                    PhotoPreview.builder()
                            .setPhotos(all)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(FeedBackActivity.this);
                }else {
                    dialog.setContentView(inflate);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // With bottom gravity, y shifts the dialog 10 pixels up from the bottom edge.
                    attributes.y=10;
                    window.setAttributes(attributes);
                    dialog.show();
                }
                // Set after show(), but still before the user can tap, because both run on the
                // main thread.
                mChoosephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoPicker.builder()
                                .setPhotoCount((selectNum - datas.size()))
                                .setShowCamera(false)
                                .setShowGif(true)
                                .setPreviewEnabled(true)
                                .start(FeedBackActivity.this,PhotoPicker.REQUEST_CODE);
                        dialog.dismiss();
                    }
                });
                mCanclePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void setListener() {
        mTb_feedback.setNavigationIcon(R.mipmap.icon_back);
        mTb_feedback.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_feedback_send.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant result into a TakePhoto permission type and lets the library
        // resume or cancel the call stored in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            // The proxy sends each TakePhoto call through invoke() first, so permissions are
            // checked before a capture starts.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 图片获取成功的回调
     * 包含拍照和压缩在内都在通过这个方法回调
     */
    @Override
    public void takeSuccess(TResult result) {
        Log.i("joe","takeSuccess："+result.getImage().getCompressPath());
        showImg(result.getImages());
    }

    /**
     * 取最后一张图片的压缩路径并加入列表
     */
    private void showImg(ArrayList<TImage> images) {
        // Only the last image of the result is used; a single capture with crop yields one image.
        TImage timage = images.get(images.size()-1);
        String path = timage.getCompressPath();
        photoPath(path);
        all.add(path);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state into the bundle before the superclass saves its own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /***
     * 权限申请
     * 需要重写
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is in flight; the parameter is kept so the call can run
        // once the request is granted.
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /***
     * 获取存储图片的地址Uri
     */
    private void initFile() {

        // Timestamped file name in a campus folder at the external storage root; imageUri becomes
        // the capture target.
        File file = new File(Environment.getExternalStorageDirectory(), "/campus/" +System.currentTimeMillis() + ".jpg");
        // Creates the folder on first use so the camera has somewhere to write.
        if (!file.getParentFile().exists())  file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    /**
     * 设置 TakePhoto 配置
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //不开启系统相册
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 设置压缩
     */
    private void configCompress(TakePhoto takePhoto) {

        CompressConfig.Builder builder = new CompressConfig.Builder();
        // 3*1024*1024 = 3,145,728 bytes.
        builder.setMaxSize(3*1024*1024);
        //配置压缩宽和高
        int hh = height;
        int ww = width;
        int max = Math.max(ww, hh);
        builder.setMaxPixel(max);
        //自带压缩配置
        CompressConfig config = builder.enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 创建剪切配置
     */
    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(width).setOutputY(height);
        //系统自带图片剪切开启
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A failure inside TakePhoto only shows a toast, so a PhotoPicker result is still
            // handled below.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Toast.makeText(this, "图片异常", Toast.LENGTH_SHORT).show();
        }
        // Only PhotoPicker results are read here; capture results come back through takeSuccess
        // instead.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case PhotoPicker.REQUEST_CODE:
                    if (data != null){
                        mPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);

                        for (String path : mPhotos) {
                            photoPath(path);
                        }
                        // Added after the loop so all keeps the same order as the datas entries
                        // just added.
                        all.addAll(mPhotos);
                    }
                    break;
            }
        }
    }

    /**
     * 在这里处理gv图片本地路径
     */
    public void photoPath(String path){
        Map<String,Object> map = new HashMap<>();
        map.put("path",path);
        datas.add(map);
        // Called once for each added path.
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_feedback_send:
                // Content that is blank after trimming blocks the send; photos are optional.
                if (!mEt_feedback_content.getText().toString().trim().isEmpty()){
                    sendPost();
                }else {
                    ToastUtils.showShort(this,"请输入反馈意见");
                }
                break;
        }
    }
    private void sendPost(){
        String info = mEt_feedback_content.getText().toString().trim();
        HashMap<String, String> map = new HashMap<>();
        String str = "";
        String str1 = "";
        // Both strings end with a comma after each photo. For two photos A and B, str becomes
        // "A,B," and str1 becomes "jpg,jpg,". With no photos, both stay empty.
        if (all != null){
            if (!all.isEmpty()){
                for (int i = 0; i < all.size(); i++) {
                    String path = all.get(i);
                    str1 = str1 + "jpg,";
                    String s = ImageUtils.bitmapToString(path);
                    str = str + s +",";
                }
            }
        }
        map.put("userid" , mUserid);
        map.put("info"  , info);
        map.put("imgz_str" , str);
        map.put("imgz_ext" , str1);
        // Sent as form fields. A code of "200" shows the server message and closes the screen. Any
        // other code shows the message and stays. A null bean does nothing.
        OkHttpManager.getInstance().postRequest("http://campus.example/WebAPP/userinfo/fk.aspx", new FileCallBack<MsgBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, MsgBean msgBean) {
                super.onSuccess(call, response, msgBean);
                if (msgBean != null){
                    if (msgBean.getCode().equals("200")){
                        ToastUtils.showShort(FeedBackActivity.this,msgBean.getMsg());
                        finish();
                    }else {
                        ToastUtils.showShort(FeedBackActivity.this,msgBean.getMsg());
                    }
                }
            }
        },map);
    }
}
