/*
 * Lets the user publish a second-hand item. At creation it asks the server for the three-level
 * category tree and turns it into parallel name and id lists for a linked three-column picker.
 * Photos come from the camera through the TakePhoto library or from the gallery through
 * PhotoPicker. Each chosen path is added to datas, which the grid adapter shows, and to all, the
 * list that is previewed and uploaded. The send button runs sendpost, which checks the required
 * fields in a fixed order, encodes every photo in all, and posts one JSON object with the item,
 * the category (mType, mTypeid) and the contact details.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

import com.bigkoo.pickerview.OptionsPickerView;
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
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.bean.SecondProductTypeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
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
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闲置市场发布产品
 */
public class RelaseProductActivity extends BaseActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private Toolbar mTb_release_product;
    private EditText mEt_release_product_title;
    private TextView mTv_release_product_fl;
    private EditText mEt_release_product_ms;
    private EditText mEt_release_product_cprice;
    private EditText mEt_release_product_pprice;
    private EditText mEt_release_product_lxfs;
    private EditText mEt_release_product_fbdd;
    private EditText mEt_release_product_fbr;
    private MyGradView mGw_release_product_photo;
    private TextView mTv_release_product_fbsj;
    private TextView mTv_release_product_send;
    private PhotoAdapter mPhotoAdapter;
    private Dialog dialog;
    private View inflate;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    /**
     * One map per chosen photo, keyed "path". Its size tells a grid tap on a photo apart from a
     * tap one past the last photo, and it limits how many more gallery photos may be picked.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Last batch of paths returned by the gallery picker under "SELECTED_PHOTOS".
     */
    private ArrayList<String> mPhotos;
    /**
     * Photo paths in the same order as datas. They are shown by PhotoPreview and each one becomes
     * an attachment in sendpost, named by its index.
     */
    ArrayList<String> all = new ArrayList<>();
    private TakePhoto takePhoto;
    /**
     * Crop output size for camera shots; the larger of the two (800) is also the compression pixel
     * limit.
     */
    private int width = 800;
    private int height = 480;
    //拍照输出的文件Uri
    private Uri imageUri;
    private  int RESULTCODE=101;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can resume the
     * pending TakePhoto call.
     */
    private InvokeParam invokeParam;//相机权限
    private String mUserid;
    /**
     * The three JSON holders are rebuilt on every send.
     */
    private JSONObject mJson;
    private JSONObject mObj;
    private JSONArray mJsonarray;
    /**
     * Top-level category names, in server order.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the second-level names under top-level entry i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(i).get(j) holds the third-level names under second-level entry j of
     * top-level i.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Category name and id are set only by the category picker. sendpost refuses to post while
     * mType is null or empty.
     */
    private String mType;
    private int mTypeid;
    /**
     * Mirrors options3Items index for index, holding ids instead of names, so the picker's three
     * indices select both the name and the id.
     */
    private ArrayList<ArrayList<ArrayList<Integer>>> typeidList = new ArrayList<>();

    @SuppressLint("NewApi")
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relase_product);
        // User id read once at creation and sent as "UserId".
        mUserid = Utils.getString(this, "USERID");
        //获取TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);
        // Starts the asynchronous category load. The picker lists stay empty until its response
        // arrives.
        getType();
    }

    @SuppressLint("LogNotTimber")
    private void getType() {
        // GET request whose response the callback parses into SecondProductTypeBean before
        // onSuccess builds the picker lists.
        OkHttpManager.getInstance().getRequest("http://api.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=SecondaryMarketTypeList", new CampusCallBack<SecondProductTypeBean>(RelaseProductActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, SecondProductTypeBean productTypeBean) {
                super.onSuccess(call, response, productTypeBean);
                if (productTypeBean != null) {

                    List<SecondProductTypeBean.DataEntity> data = productTypeBean.getData();
                    options1Items.clear();
                    // For each top-level entry, builds its list of second-level names and, for
                    // each second-level entry, a third-level name list with a matching id list.
                    for (SecondProductTypeBean.DataEntity datalist : data) {
                        ArrayList<String> options2 = new ArrayList<>();
                        ArrayList<ArrayList<String>> options3 = new ArrayList<>();
                        ArrayList<ArrayList<Integer>> typeid = new ArrayList<>();
                        final String name = datalist.getName();
                        options1Items.add(name);

                        //二级结构
                        List<SecondProductTypeBean.DataEntity.ClildrenEntity> clildren = datalist.getClildren();
                        for (SecondProductTypeBean.DataEntity.ClildrenEntity clildrenlist : clildren) {
                            ArrayList<String> optitem3 = new ArrayList<>();
                            ArrayList<Integer> optitemid = new ArrayList<>();
                            final String name1 = clildrenlist.getName();
                            options2.add(name1);

                            //三级结构
                            List<SecondProductTypeBean.DataEntity.ClildrenEntity> clildrenentities = clildrenlist.getClildren();
                            // A second-level entry without children gets one placeholder with an
                            // empty name and id 0. The third column then still has index 0, so the
                            // picker's index path stays valid. Choosing it sets mType to "", which
                            // sendpost rejects with the choose-category toast.
                            if(clildrenentities==null||clildrenentities.size()==0){
                                optitem3.add("");
                                optitemid.add(0);
                            }
                            // Kept separate from the check above because an empty list passes the
                            // first test but has nothing to iterate.
                            if (clildrenentities != null) {
                                for (SecondProductTypeBean.DataEntity.ClildrenEntity clildrenentity : clildrenentities) {
                                    final String name2 = clildrenentity.getName();
                                    final int id = clildrenentity.getId();
                                    optitem3.add(name2);
                                    optitemid.add((Integer) id);
                                }
                            }
                            // Added at the same position so that options3.get(j) and typeid.get(j)
                            // describe the same second-level entry.
                            options3.add(optitem3);
                            typeid.add(optitemid);
                        }
                        options2Items.add(options2);
                        options3Items.add(options3);
                        typeidList.add(typeid);
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {

        mTb_release_product = (Toolbar) findViewById(R.id.tb_release_product);
        mEt_release_product_title = (EditText) findViewById(R.id.et_release_product_title);
        mTv_release_product_fl = (TextView) findViewById(R.id.tv_release_product_fl);
        mEt_release_product_ms = (EditText) findViewById(R.id.et_release_product_ms);
        mEt_release_product_cprice = (EditText) findViewById(R.id.et_release_product_cprice);
        mEt_release_product_pprice = (EditText) findViewById(R.id.et_release_product_pprice);
        mEt_release_product_lxfs = (EditText) findViewById(R.id.et_release_product_lxfs);
        mEt_release_product_fbdd = (EditText) findViewById(R.id.et_release_product_fbdd);
        mEt_release_product_fbr = (EditText) findViewById(R.id.et_release_product_fbr);
        mGw_release_product_photo = (MyGradView) findViewById(R.id.gw_release_product_photo);
        mTv_release_product_fbsj = (TextView) findViewById(R.id.tv_release_product_fbsj);
        mTv_release_product_send = (TextView) findViewById(R.id.tv_release_product_send);

        // Time and send taps go to onClick here; the category tap is wired in setListener.
        mTv_release_product_fbsj.setOnClickListener(this);
        mTv_release_product_send.setOnClickListener(this);
    }

    /**
     * 重写onRequestPermissionsResult，使在Photo中请求权限回调在Activity中也能进行回调 {@link Activity#onRequestPermissionsResult(int, String[], int[])}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to PermissionManager, which uses the saved invokeParam to
        // continue or report the TakePhoto action that was waiting.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily once and wrapped by TakePhotoInvocationHandler with this activity as the
     * InvokeListener, so its calls pass through invoke for permission checks. initContentView
     * calls this first, so the takePhoto field that initData's click handler reads directly is
     * already set.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("joe", "takeSuccess：" + result.getImage().getCompressPath());
        // Camera results arrive here via onActivityResult; the list of images is handed to
        // showImg.
        ArrayList<TImage> images = result.getImages();
        showImg(images);

    }

    @SuppressLint("Assert")
    private void showImg(final ArrayList<TImage> images) {

        /*不要用照片原始路径，有些照片很大，不压缩占用内存太高*/
        String originalPath = images.get(images.size() - 1).getCompressPath();
        // Uses only the last image of the result; with three images, images.get(2) is taken.
        photoPath(originalPath);
        // Added to all right after datas, so the two lists stay in step.
        all.add(originalPath);
    }

    /**保存TakePhoto的状态*/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets TakePhoto keep its own state across recreation before the activity saves its own.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Failures and cancels leave the photo lists unchanged.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {

        // Checks whether the permissions for the invoked TakePhoto method are granted.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());

        // WAIT means a permission request is in progress, so the parameter is kept for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 初始化文件路径
     */
    private void initFile() {
        // The name comes from the current time in milliseconds inside a "campus" folder on
        // external storage, so each capture gets a new file name. Only the folder is created here,
        // not the file.
        File file = new File(Environment.getExternalStorageDirectory(), "/campus/" + System.currentTimeMillis() + ".jpg");
        // In both branches imageUri ends up pointing at the new file; mkdirs only runs when the
        // folder is missing.
        if (file.getParentFile().exists()) {//如果父文件夹存在就把要存储的路径赋值给imageUri
            imageUri = Uri.fromFile(file);
        } else {//父文件夹不存在就先创建文件夹在执行
            file.getParentFile().mkdirs();
            imageUri = Uri.fromFile(file);
        }

    }
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //自带相册
        builder.setWithOwnGallery(true);
        // Turns on TakePhoto's own gallery option.
        takePhoto.setTakePhotoOptions(builder.create());
    }
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // Compression limits: 3 * 1024 * 1024 = 3145728 bytes and a pixel limit of max(800, 480) =
        // 800, without keeping the raw file.
        config = new CompressConfig.Builder()
                .setMaxSize(3 * 1024 * 1024)
                .setMaxPixel(width >= height ? width : height)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);
    }
    /**
     * Crop options with the requested output size in pixels.
     */
    private CropOptions getCropOptions(int cropWidth, int cropHeight) {
        CropOptions.Builder builder = new CropOptions.Builder();
        //裁切照片宽高
        builder.setOutputX(cropWidth).setOutputY(cropHeight);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
    @Override
    protected void initData() {

        // Toolbar serves as the action bar with an up arrow and no title; its navigation tap
        // closes the page.
        setSupportActionBar(mTb_release_product);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_release_product.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter gets the same datas and all instances, so photoPath can add to datas and
        // refresh the grid with notifyDataSetChanged.
        mPhotoAdapter = new PhotoAdapter(datas,all, RelaseProductActivity.this);
        mGw_release_product_photo.setAdapter(mPhotoAdapter);
        mGw_release_product_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog is built on each tap.
                dialog=new Dialog(RelaseProductActivity.this, R.style.ActionSheetDialogStyle);
                inflate = LayoutInflater.from(RelaseProductActivity.this).inflate(R.layout.tx_dialog, null);
                mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);
                        /*准备好路径相机拍照后返回*/
                //初始化路径
                initFile();
                //拍照后的压缩
                configCompress(takePhoto);
                //自带相册
                configTakePhotoOption(takePhoto);
                mTakephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captures to imageUri and crops to 800x480. The result comes back through
                        // onActivityResult and takeSuccess.
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width,height));
                        dialog.dismiss();
                    }
                });
                System.out.println("当前点：" +position);
                // A position equal to the photo count is the cell after the last photo and opens
                // the source dialog. With 3 photos, tapping index 3 opens the dialog, while
                // indexes 0 to 2 open the preview at that photo.
                if (datas==null||position == datas.size()) {
                    dialog.setContentView(inflate);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    //获得窗口属性
                    WindowManager.LayoutParams lp = window.getAttributes();
                    //将属性设置给窗口
                    lp.y = 10;
                    // Writes back the window attributes so the sheet sits at the bottom, raised by
                    // lp.y.
                    window.setAttributes(lp);
                    //显示对话框
                    dialog.show();
                }else{
                    // Preview starts at the tapped photo, with no delete button.
                    PhotoPreview.builder().setPhotos(all).setCurrentItem(position).setShowDeleteButton(false).start(RelaseProductActivity.this);

                }


                //自定义从本地图库读取
                mChoosephoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Allows up to 8 minus the current count; with 3 photos up to 5 more can
                        // be picked. Request code 233 is the one onActivityResult checks for.
                        PhotoPicker.builder()
                                .setPhotoCount(8-datas.size())
                                .setShowCamera(false)
                                .setShowGif(true)
                                .setPreviewEnabled(true)
                                .start(RelaseProductActivity.this, 233);
                        dialog.dismiss();
                    }
                });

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
    protected void setListener() {
        // Category taps go through onClick to the picker.
        mTv_release_product_fl.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Every result goes to TakePhoto first, inside a try, so an exception only shows a
            // toast and the gallery check below still runs.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Toast.makeText(RelaseProductActivity.this,"图片异常",Toast.LENGTH_SHORT).show();
        }
        // Only a successful PhotoPicker return (request 233) adds photos here.
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (data != null) {
                    mPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    for (String mPhoto : mPhotos) {
                        photoPath(mPhoto);
                        Log.d("jjj", mPhoto);
                    }
                    // Added after the loop with the same paths, so all keeps the order of datas.
                    all.addAll(mPhotos);
            }
        }

    }

    /**
     * Adds one photo to the grid model as a "path" map and redraws the grid.
     */
    public void photoPath(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        datas.add(map);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the date, category and send taps.
        switch (v.getId()) {
            case R.id.tv_release_product_fbsj://时间
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Keeps only the picked date as year-month-day; the picker shows just
                        // those three columns.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String format = sdf.format(date);
                        mTv_release_product_fbsj.setText(format);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();
                pvTime.show();
                break;
            case R.id.tv_release_product_fl://分类
                ShowPickerView();
                break;
            case R.id.tv_release_product_send://发送信息
                sendpost();
                break;
        }
    }


    private void ShowPickerView() {// 弹出条件选择器

        OptionsPickerView pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // The three selected indices read the name and the id from the parallel lists; a
                // placeholder entry yields "" and 0.
                mType = options3Items.get(options1).get(option2).get(options3);
                mTypeid = typeidList.get(options1).get(option2).get(options3);
                mTv_release_product_fl.setText(mType);
            }

        }).setTitleText("商品类型")
                .setTitleColor(Color.parseColor("#555555"))
                .setDividerColor(Color.parseColor("#999999"))
                .setTextColorCenter(Color.parseColor("#555555"))
                .setContentTextSize(18)
                .setDecorView((ViewGroup) getWindow().getDecorView())
                .build();

        // Linked lists: the second column follows the first and the third follows the second.
        // Before getType has answered, the lists are empty.
        pvNoLinkOptions.setPicker(options1Items, options2Items, options3Items);
        pvNoLinkOptions.show();
    }

    @SuppressLint({"NewApi", "LogNotTimber"})
    private void sendpost() {

        // Every field is trimmed, so input of only spaces counts as empty.
        final String title = mEt_release_product_title.getText().toString().trim();
        String ms = mEt_release_product_ms.getText().toString().trim();
        String cprice = mEt_release_product_cprice.getText().toString().trim();
        String pprice = mEt_release_product_pprice.getText().toString().trim();
        String lxfs = mEt_release_product_lxfs.getText().toString().trim();
        String fbsj = mTv_release_product_fbsj.getText().toString().trim();
        String fbdd = mEt_release_product_fbdd.getText().toString().trim();
        String fbr = mEt_release_product_fbr.getText().toString().trim();

        // Checks run in this order: title, category, description, current price, contact, date,
        // place, publisher. The first empty one shows its toast and nothing is sent. The original
        // price is not required.
        if (!title.isEmpty()) {
            if(mType!=null&&!mType.isEmpty()){
                if(!ms.isEmpty()){
                    if(!cprice.isEmpty()){
                        if(!lxfs.isEmpty()){
                            if(!fbsj.isEmpty()){
                                if(!fbdd.isEmpty()){
                                    if(!fbr.isEmpty()){
                                        mJson = new JSONObject();

                                        mJsonarray = new JSONArray();
                                        // Each photo becomes an attachment named by its index, so
                                        // the third photo is "2.jpg". Its content is the string
                                        // from ImageUtils.bitmapToString.
                                        for (int i = 0; i < all.size(); i++) {
                                            String jpgpath = all.get(i);

                                            try {

                                                mObj = new JSONObject();
                                                mObj.put("FileName", i + ".jpg");
                                                mObj.put("FileString", ImageUtils.bitmapToString(jpgpath));

                                                mJsonarray.put(mObj);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        try {
                                            // Type and TypeId come from the last category picked.
                                            mJson.put("UserId", mUserid);
                                            mJson.put("Name", title);
                                            mJson.put("CurrentPrice", cprice);
                                            mJson.put("PrimaryPrice", pprice);
                                            mJson.put("ContactName", fbr);
                                            mJson.put("ContactPhone", lxfs);
                                            mJson.put("Description", ms);
                                            mJson.put("Address", fbdd);
                                            mJson.put("Type", mType);
                                            mJson.put("TypeId", mTypeid);
                                            mJson.put("Attachment", mJsonarray);
                                            System.out.println(mJsonarray.toString());
                                            Log.d("jee",mJsonarray.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Form body: the server method name plus the whole item as
                                        // a JSON string.
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("method","SecondaryMarketAdd");
                                        params.put("jsonStr",mJson.toString());
                                        // POST whose response FileCallBack parses into SaveUpBean.
                                        OkHttpManager.getInstance().postRequest("http://api.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SaveUpBean>(RelaseProductActivity.this) {

                                            @Override
                                            protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                                                super.onSuccess(call, response, saveUpBean);
                                                if(saveUpBean!=null){
                                                    // Flag 1 shows the server message and closes the
                                                    // page. Any other flag shows the message and keeps
                                                    // the form for another try. A null bean does
                                                    // nothing.
                                                    if(saveUpBean.getFlag()==1){
                                                        ToastUtils.showShort(RelaseProductActivity.this,saveUpBean.getMessage());
                                                        finish();
                                                    }else{
                                                        ToastUtils.showShort(RelaseProductActivity.this,saveUpBean.getMessage());
                                                    }
                                                }
                                            }

                                            // Failure and error cases are left to the base
                                            // callback's handling.
                                            @Override
                                            protected void onFailure(Request request, Exception e) {
                                                super.onFailure(request, e);
                                            }

                                            @Override
                                            protected void onEror(Response response, int code, Exception e) {
                                                super.onEror(response, code, e);
                                            }
                                        },params);

                                    }else{
                                        ToastUtils.showShort(RelaseProductActivity.this,"请输入发布人");
                                    }
                                }else{
                                    ToastUtils.showShort(RelaseProductActivity.this,"请输入地址");
                                }
                            }else{
                                ToastUtils.showShort(RelaseProductActivity.this,"请输入发布时间");
                            }
                        }else{
                            ToastUtils.showShort(RelaseProductActivity.this,"请输入联系方式");
                        }
                    }else{
                        ToastUtils.showShort(RelaseProductActivity.this,"请输入价格");
                    }
                }else{
                    ToastUtils.showShort(RelaseProductActivity.this,"请输入产品详情描述");
                }
            }else{
                ToastUtils.showShort(RelaseProductActivity.this,"请选择分类");
            }
        } else {
            ToastUtils.showShort(RelaseProductActivity.this,"请输入标题");

        }

    }
}
