/*
 * Collects photos of the front and back of an ID card. It shows the paths saved in preferences,
 * lets the user take or pick a new image through the TakePhoto library, and saves both paths again
 * when confirmed. Tapping a card side sets flag and opens a bottom-sheet dialog, unless ISAUTHEN
 * is "2" or "1". The library result then comes back through takeSuccess to showImg, which uses
 * flag to decide which side to update. Lifecycle and permission callbacks are forwarded to the
 * same TakePhoto instance so that it can restore state and resume an action that was waiting for
 * permission.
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

public class IdCardActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private Toolbar mTb_id_card;
    private TextView mTv_id_card_sure;
    private ImageView mIv_idcard_zm;
    private ImageView mIv_idcard_fm;
    /**
     * At 1, the gallery button takes the single-image branch, which also closes the dialog.
     */
    private int selectNum = 1;
    private Uri imageUri;
    private InvokeParam invokeParam;
    private Dialog dialog;
    private View inflate;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    private TakePhoto takePhoto;
    private int width;
    /**
     * width keeps its default 0 here, so configCompress ends up with a max pixel size of 480.
     */
    private int height = 480;
    private String mCompressPath;
    /**
     * 0 means no side chosen, 1 the front image, 2 the back image; showImg ignores results while
     * it is 0.
     */
    private int flag = 0;
    private String mIsauthen;
    private String cardimgz_str = null;
    private String cardimgf_str = null;
    private String mUserid;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_id_card);
        // getTakePhoto creates the instance lazily, so it exists before any click uses the
        // takePhoto field.
        getTakePhoto().onCreate(savedInstanceState);
        mUserid = Utils.getString(IdCardActivity.this, "USERID");
        cardimgz_str=Utils.getString(this,"IDCARDZ");
        cardimgf_str=Utils.getString(this,"IDCARDF");
        mIsauthen=Utils.getString(IdCardActivity.this,"ISAUTHEN");
        // Prepares imageUri up front; the camera and gallery branches call initFile again before
        // each pick.
        initFile();
    }

    @Override
    protected void initView() {
        mTb_id_card = (Toolbar) findViewById(R.id.tb_id_card);
        mTv_id_card_sure = (TextView) findViewById(R.id.tv_id_card_sure);
        mIv_idcard_zm = (ImageView) findViewById(R.id.iv_idcard_zm);
        mIv_idcard_fm = (ImageView) findViewById(R.id.iv_idcard_fm);
        mIv_idcard_zm.setOnClickListener(this);
        mIv_idcard_fm.setOnClickListener(this);
        mTv_id_card_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shows whatever paths were saved earlier, which may be null or empty when nothing has
        // been uploaded.
        Glide.with(SysApplication.context).load(cardimgz_str).into(mIv_idcard_zm);
        Glide.with(SysApplication.context).load(cardimgf_str).into(mIv_idcard_fm);
    }

    @Override
    protected void setListener() {
        mTb_id_card.setNavigationIcon(R.mipmap.icon_back);
        mTb_id_card.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Compression and options are applied on every click, before the switch, so any pick
        // started from the dialog uses them.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (view.getId()) {
            case R.id.iv_idcard_zm:
                flag = 1;
                // "2" and "1" only show a status toast and block a new pick; any other value opens
                // the picker dialog.
                if(mIsauthen.equals("2")){
                    ToastUtils.showShort(IdCardActivity.this,"当前账号已通过实名认证");
                }else if(mIsauthen.equals("1")){
                    ToastUtils.showShort(IdCardActivity.this,"当前账号正在审核中");
                }else{
                    getDialog();
                }
                break;
            case R.id.iv_idcard_fm:
                flag = 2;
                if(mIsauthen.equals("2")){
                    ToastUtils.showShort(IdCardActivity.this,"当前账号已通过实名认证");
                }else if(mIsauthen.equals("1")){
                    ToastUtils.showShort(IdCardActivity.this,"当前账号正在审核中");
                }else{
                    getDialog();
                }
                break;
            case R.id.tv_id_card_sure:

                // Both sides must be present before the paths are written back to preferences;
                // either one missing shows a toast and keeps the screen open.
                if (cardimgz_str == null || cardimgz_str.isEmpty()) {
                    ToastUtils.showShort(IdCardActivity.this,"请上传身份证正面");
                } else if (cardimgf_str == null || cardimgf_str.isEmpty()) {
                    ToastUtils.showShort(IdCardActivity.this,"请上传身份证反面");
                } else {
                    Utils.saveString(IdCardActivity.this,"IDCARDZ",cardimgz_str);
                    Utils.saveString(IdCardActivity.this,"IDCARDF",cardimgf_str);
                    finish();
                }
                break;
            case R.id.takePhoto:
                // Each capture gets a new timestamped file, so an earlier photo is not
                // overwritten.
                initFile();
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();
                break;
            case R.id.choosePhoto:
                // With selectNum at 1, the else branch runs; the multiple-pick branch would leave
                // the dialog open.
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

    private void getDialog() {
        // A new dialog and view are built on each tap, and the picker buttons route back to this
        // class's onClick.
        dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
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
        WindowManager. LayoutParams lp = dialogWindow.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager .LayoutParams p = dialogWindow.getAttributes();
        // Sets the sheet's offset from the bottom and stretches it to the full display width.
        lp.y = 10;
        lp.width= d.getWidth();
        dialogWindow.setAttributes(p);

        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * When the library must wait for a permission grant, the pending call is stored so that
     * onRequestPermissionsResult can resume it.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }

    private void initFile() {
        // Creates the folder on external storage if it is missing, then uses a path made from the
        // current millisecond time as the capture and crop target.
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
        // 1024 * 1024 * 3 = 3,145,728 bytes is the size cap, and the pixel cap is the larger of
        // width and height (480 here).
        int maxSize = 1024 * 1024 * 3;
        int maxPixel = width >= height ? width : height;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(maxPixel).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }

    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The crop options only turn off the library's own crop tool.
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception thrown while TakePhoto handles the result is caught and dropped, so a
        // failed pick leaves the screen unchanged.
        try {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant result into a permission type and replays the stored invokeParam through
        // the library.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through the invocation handler sends TakePhoto calls through invoke(), which
            // runs the permission check first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("IdCard", "takeSuccess：" + result.getImage().getCompressPath());
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // Takes the last image in the result; with three images it reads index 2.
        int i = images.size() - 1;
        mCompressPath = images.get(i).getCompressPath();

        ImageUtils.bitmapToString(mCompressPath);

        // An empty or null compressed path leaves both sides unchanged. Otherwise flag picks which
        // stored path and which view get the new file.
        if(mCompressPath!=null&&!mCompressPath.isEmpty()) {
            if (flag == 1) {
                cardimgz_str=mCompressPath;
                Glide.with(this).load(new File(cardimgz_str)).into(mIv_idcard_zm);
            } else if (flag == 2) {
                cardimgf_str=mCompressPath;
                Glide.with(this).load(new File(cardimgf_str)).into(mIv_idcard_fm);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

}
