/*
 * Collects a lost-and-found post (title, description, date, place, contact name and contact
 * details, plus photos) and sends it to the server as one JSON string. A photo enters through one
 * of two paths: the camera path runs through TakePhoto and arrives in takeSuccess, and the gallery
 * path runs through PhotoPicker and arrives in onActivityResult with request code 233. Both paths
 * append each path to datas, which feeds the grid, and to all, which feeds preview and upload, so
 * the two lists stay in the same order. The grid click handler uses the takePhoto field directly,
 * so it relies on initContentView having already created it through getTakePhoto. sendPost reads
 * and checks the fields, then posts with method LostPropertyAdd and closes the screen when the
 * reply code is "200".
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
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
import com.garmelix.newcampusnetwork.adapter.PhotoAdapter;
import com.garmelix.newcampusnetwork.bean.SaveJobBean;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.ui.view.ScrollEditText;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起失物招领。
 */
public class StartLostAndFoundActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Read in initContentView through Utils.getString under the key USERID and sent as UserId.
     */
    private String mUserid;
    private Toolbar mTb_startlf;

    private MyGradView mGw_start_lf_photo;
    /**
     * One map per shown photo, holding its path under the key "path". A grid position equal to its
     * size is the extra add cell.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private PhotoAdapter mPhotoAdapter;
    /**
     * Holds the path list from the most recent gallery result.
     */
    private ArrayList<String> mPhotos;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    /**
     * A new dialog and layout are built on every grid click, so these fields always refer to the
     * latest sheet.
     */
    private Dialog dialog;
    private View inflate;

    private EditText mEt_startlf_title;
    private ScrollEditText mEt_startlf_xqms;
    private TextView mEt_startlf_losttime;
    private EditText mEt_startlf_address;
    private EditText mEt_startlf_lxr;
    private EditText mEt_startlf_lxfs;
    private TextView mTv_startlf_xwqs;
    private TextView mTv_startlf_swzl;

    private String mTitle;
    private String mXqms;
    private String mLosttime;
    private String mAddress;
    private String mLxr;
    private String mLxfs;

    /**
     * These JSON fields are rebuilt on every sendPost call, so an earlier attempt leaves nothing
     * behind.
     */
    private JSONObject mJson;
    private JSONArray mJsonarray;

    private JSONObject mObj;
    /**
     * Photo paths in the same order as datas. PhotoPreview indexes into this list by grid
     * position, and sendPost uploads every entry.
     */
    ArrayList<String> all = new ArrayList<>();

    private TakePhoto takePhoto;
    /**
     * Kept only when the permission check returns WAIT, so handlePermissionsResult can resume that
     * call once the user answers.
     */
    private InvokeParam invokeParam;

    //输出比例
    private int width = 800;
    /**
     * The crop output is 800 by 480, and the larger of the two values, 800, becomes the
     * compression pixel limit.
     */
    private int height = 480;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_lost_and_found);
        mUserid = Utils.getString(StartLostAndFoundActivity.this,"USERID");
        // TakePhoto receives the saved state so it can restore a capture that was in progress when
        // the activity was recreated.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //TakePhoto自己控制权限,所以需要下面的代码
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the stored invokeParam back so a capture that waited on permission can go on.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }


    /**
     * 获取TakePhoto实例
     * @return
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The bound proxy routes TakePhoto calls through invoke() below, which checks
            // permission first. The instance is created once and reused afterwards.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * 获取照片成功
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        Log.i("joe", "takeSuccess：" + result.getImage().getCompressPath());
        showImg(result.getImages());
    }

    /**
     * 将图片展示在gridView
     * @param images
     */
    private void showImg(ArrayList<TImage> images) {
        // Only the last image in the result is used. For example, if images holds [a, b], only the
        // compressed path of b is added to the grid and to all.
        String string = images.get(images.size() - 1).getCompressPath();
        photoPath(string);
        all.add(string);
    }

    /**
     * 取回拍摄的照片是否失败
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * 取消获取照片
     */
    @Override
    public void takeCancel() {

    }

    /**
     * 保存实例状态
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its own state into the bundle before the superclass saves the rest.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission request is still open, so the call is remembered in order to
        // replay it later.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 初始化保存图片的路劲
     */
    private Uri imageUri;
    private void initFile() {
        // Each call picks a new file named by the current milliseconds under campus/ in external
        // storage, so every capture gets its own target.
        File file = new File(Environment.getExternalStorageDirectory(), "/campus/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();// 创建文件夹
        }
        // The camera writes its capture to this Uri.
        imageUri = Uri.fromFile(file);
    }
    /**
     * 拍摄照片是否调用自带相册
     * @param takePhoto
     */
    private void configTakePhotoOption(TakePhoto takePhoto){
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Sets the TakePhoto option to use its own gallery.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 配置图片压缩参数
     */
    private void configCompress(TakePhoto takePhoto) {
        // 3145728 bytes is 3 × 1024 × 1024, which is 3 MB.
        int maxSize = 3145728;
        // The larger side is used as the pixel limit. With 800 and 480 that gives 800.
        int width = this.width >= this.height ? this.width : this.height;

        CompressConfig config;
        // enableReserveRaw(false) tells TakePhoto not to keep the uncompressed original.
        config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 获取剪切参数
     *
     * @param height
     * @param width
     * @return
     */
    private CropOptions getCropOptions(int height, int width) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The parameter order is (height, width). The call site passes (height, width), so the
        // output is 800 wide and 480 high.
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    protected void initView() {
        mTb_startlf = (Toolbar) findViewById(R.id.tb_startlf);
        mGw_start_lf_photo = (MyGradView) findViewById(R.id.gw_start_lf_photo);

        mEt_startlf_title = (EditText) findViewById(R.id.et_startlf_title);
        mEt_startlf_xqms = (ScrollEditText) findViewById(R.id.et_startlf_xqms);
        mEt_startlf_losttime = (TextView) findViewById(R.id.et_startlf_losttime);
        mEt_startlf_address = (EditText) findViewById(R.id.et_startlf_address);
        mEt_startlf_lxr = (EditText) findViewById(R.id.et_startlf_lxr);
        mEt_startlf_lxfs = (EditText) findViewById(R.id.et_startlf_lxfs);
        mTv_startlf_swzl = (TextView) findViewById(R.id.tv_startlf_swzl);
        mTv_startlf_xwqs = (TextView) findViewById(R.id.tv_startlf_xwqs);
        // Both submit buttons and the date field are handled by this activity's onClick.
        mTv_startlf_swzl.setOnClickListener(this);
        mTv_startlf_xwqs.setOnClickListener(this);
        mEt_startlf_losttime.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        setSupportActionBar(mTb_startlf);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_startlf.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StartLostAndFoundActivity.this.finish();
            }
        });

        // The adapter is given the same datas and all lists, so appends made here followed by
        // notifyDataSetChanged are reflected in the grid.
        mPhotoAdapter = new PhotoAdapter(datas,all,this);
        mGw_start_lf_photo.setAdapter(mPhotoAdapter);
        mGw_start_lf_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                dialog = new Dialog(StartLostAndFoundActivity.this, R.style.ActionSheetDialogStyle);
                inflate = LayoutInflater.from(StartLostAndFoundActivity.this).inflate(R.layout.tx_dialog, null);
                mTakephoto = ((TextView) inflate.findViewById(R.id.takePhoto));
                mChoosephoto = ((TextView) inflate.findViewById(R.id.choosePhoto));
                mCanclePhoto = ((TextView) inflate.findViewById(R.id.canclePhoto));

                // These steps run on every click, so each capture gets a fresh file Uri and the
                // current compression and gallery settings.
                initFile();
                configCompress(takePhoto);
                configTakePhotoOption(takePhoto);

                //从相机获取
                mTakephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a camera capture followed by a crop. The result reaches
                        // takeSuccess through TakePhoto's onActivityResult handling.
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(height,width));
                        dialog.dismiss();
                    }
                });
                System.out.println("当前点："+position);
                // Positions before datas.size() are existing photos and open a preview. The
                // position equal to the size opens the sheet. For example, with two photos,
                // positions 0 and 1 preview and position 2 opens the sheet.
                if (datas == null || position == datas.size()){

                    dialog.setContentView(inflate);
                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.y = 10;
                    dialogWindow.setAttributes(lp);
                    dialog.show();
                }else {
                    // The preview opens all at the clicked position, which relies on all and datas
                    // being in the same order.
                    PhotoPreview.builder()
                            .setPhotos(all)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(StartLostAndFoundActivity.this);
                }
                //从相册选择
                mChoosephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Caps the selection at 8 minus the photos already shown. With 3 photos
                        // shown, at most 5 more can be chosen. Request code 233 is matched in
                        // onActivityResult.
                        PhotoPicker.builder()
                                .setPhotoCount(8-datas.size())
                                .setShowCamera(false)
                                .setShowGif(true)
                                .setPreviewEnabled(true)
                                .start(StartLostAndFoundActivity.this, 233);
                        dialog.dismiss();
                    }
                });


                //取消
                mCanclePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            //交给TakePhoto处理返回结果
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Toast.makeText(this, "图片异常", Toast.LENGTH_SHORT).show();
        }
        // 233 is the code passed to PhotoPicker above.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                mPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Each selected path is added to the grid first and then appended to all in the
                // same order.
                for (String path : mPhotos
                        ) {
                    photoPath(path);
                }
                all.addAll(mPhotos);
            }
        }
    }

    public void photoPath(String photoPath) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", photoPath);
        datas.add(map);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tv_startlf_swzl:
                // tv_startlf_swzl sends LostType 1 and tv_startlf_xwqs sends LostType 0. Otherwise
                // both run the same submission.
                sendPost(1);
                break;
            case R.id.tv_startlf_xwqs:
                sendPost(0);
                break;
            case R.id.et_startlf_losttime:
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        String format = formatter.format(date);
                        mEt_startlf_losttime.setText(format);
                    }
                })  .setType(new boolean[]{true, true, true, false, false, false})
                        .setDecorView(((ViewGroup) getWindow().getDecorView()))
                        .build();
                pvTime.show();
                break;

        }
    }

    /**
     * 请求网络失物招领
     * @param i
     */
    private void sendPost(int i) {

        // The trimmed text is stored, so a field holding only spaces counts as empty in the checks
        // below.
        mTitle = mEt_startlf_title.getText().toString().trim();
        mXqms = mEt_startlf_xqms.getText().toString().trim();
        mLosttime = mEt_startlf_losttime.getText().toString().trim();
        mAddress = mEt_startlf_address.getText().toString().trim();
        mLxr = mEt_startlf_lxr.getText().toString().trim();
        mLxfs = mEt_startlf_lxfs.getText().toString().trim();

        mJson = new JSONObject();
        mJsonarray = new JSONArray();

        // Every path in all becomes one Attachment entry named by its index, so the first is
        // "0.jpg" and the second "1.jpg". FileString comes from ImageUtils.bitmapToString.
        for (int j = 0; j < all.size(); j++) {
            String path = all.get(j);

            try {
                mObj = new JSONObject();
                mObj.put("FileName",""+j+".jpg");
                mObj.put("FileString",ImageUtils. bitmapToString(path));
                mJsonarray.put(mObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        try {
            mJson.put("UserId",mUserid);
            mJson.put("LostTime",mLosttime);
            mJson.put("Tittle",mTitle);
            mJson.put("Content",mXqms);
            mJson.put("ContactPhone",mLxfs);
            mJson.put("Address",mAddress);
            // The type number is sent as a string, for example "1".
            mJson.put("LostType",i+"");
            mJson.put("Remark", "");
            mJson.put("ContactName", mLxr);
            mJson.put("Attachment",mJsonarray);
            Log.d("jee", mJsonarray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server receives two form fields: the method name, and the whole payload as jsonStr.
        HashMap<String, String> map = new HashMap<>();
        map.put("method","LostPropertyAdd");
        map.put("jsonStr",mJson.toString());
        // The checks run in field order. The first empty field shows a toast and returns, so
        // nothing is sent.
        if (mTitle.isEmpty()){
            ToastUtils.showShort(StartLostAndFoundActivity.this,"请输入标题");
            return;
        }
        if (mXqms.isEmpty()){
            ToastUtils.showShort(StartLostAndFoundActivity.this,"请输入详情描述");
            return;
        }
        if (mLosttime.isEmpty()){
            ToastUtils.showShort(StartLostAndFoundActivity.this,"请输入具体时间");
            return;
        }
        if (mAddress.isEmpty()){
            ToastUtils.showShort(StartLostAndFoundActivity.this,"请输入具体地点");
            return;
        }
        if (mLxr.isEmpty()){
            ToastUtils.showShort(StartLostAndFoundActivity.this,"请输入联系人");
            return;
        }
        if (mLxfs.isEmpty()){
            ToastUtils.showShort(StartLostAndFoundActivity.this,"请输入联系方式");
            return;
        }
        // On reply code "200" the server message is shown and the screen closes. Any other code
        // shows the message and keeps the form. A null bean does nothing.
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/InteractManage.ashx", new FileCallBack<SaveJobBean>(StartLostAndFoundActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, SaveJobBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null){
                    if (bean.getCode().equals("200")){
                        ToastUtils.showShort(StartLostAndFoundActivity.this,bean.getMessage());
                        StartLostAndFoundActivity.this.finish();
                    }else {
                        ToastUtils.showShort(StartLostAndFoundActivity.this,bean.getMessage());
                    }
                }
            }
        },map);


    }

    @Override
    protected void setListener() {

    }
}
