/*
 * Composes and publishes a post with text, a type, an optional address and a visibility switch,
 * plus either photos or a single video with its cover image. onCreate reads the user id and the
 * extras "path", "url" and "FLAG", wires the views and grid, and starts loading the type list;
 * FLAG 1 switches the grid adapter, the grid click and the send routine to video mode. Photos
 * arrive through the TakePhoto camera callback or the PhotoPicker result in onActivityResult, and
 * both go through photoPath, which keeps the shared lists datas and all growing in the same order.
 * Sending Base64-encodes the text, packs each file as a Base64 string into a JSON attachment array
 * and posts it as jsonStr; a success flag of 1 finishes the activity.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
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
import com.kyleduo.switchbutton.SwitchButton;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.PhotoNineAdapter;
import com.garmelix.newcampusnetwork.adapter.VideoAdapter;
import com.garmelix.newcampusnetwork.bean.CampusSpaceType;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.emoji.fragment.EmotionMainFragment;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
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
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, TakePhoto result listener and permission InvokeListener, so
 * camera results and permission checks all return to this instance.
 */
public class AddTalkActivity extends AppCompatActivity implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private static final String TAG = TakePhotoActivity.class.getName();
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    private MyGradView mGw_addtalk_photo;
    private PhotoNineAdapter mPhotoAdapter;
    /**
     * One map per added photo with the single key "path"; it backs PhotoNineAdapter, and its size
     * marks the grid position that opens the add dialog and limits how many more photos the picker
     * offers.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Paths of the added photos, in the same order as datas, used for preview and upload; in video
     * mode it is reset to hold only the cover image path.
     */
    ArrayList<String> all = new ArrayList<>();
    private ArrayList<String> mPhotos;
    private TextView mTv_addtalk_finish;
    private TextView mTv_addtalk_send;
    private TextView mTv_addtalk_type;
    private SwitchButton mSwitchButton_addtalk_school_see;
    private Dialog dialog;
    private RelativeLayout mRl_campusspace_address;
    private TextView mTv_campusspace_add_address;
    private EmotionMainFragment emotionMainFragment;
    private OptionsPickerView mPvCustomOptions;
    /**
     * Type names and their ids are parallel lists, so the picker's selected index reads both at
     * the same position.
     */
    private ArrayList<String> mTypeStringList = new ArrayList<>();
    private ArrayList<Integer> mId = new ArrayList<>();
    /**
     * Stays null until a type is picked, and both send routines refuse to post while it is null.
     */
    private Integer mTypeid;
    private EditText mEt_addtalk_content;
    private Uri imageUri;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    private View inflate;
    /**
     * Photo cap used by the picker, and the width and height used for the crop output and the
     * compression pixel limit.
     */
    private int selectNum = 9;
    private int width = 800;
    private int height = 480;
    private boolean isSee = false;
    private String mUserid;
    private JSONObject mJson;
    private JSONArray mJsonarray;
    private JSONObject mObj;
    /**
     * 1 selects video mode; any other value, including the default 0 when the extra is absent,
     * selects photo mode.
     */
    private int mFlag;
    private String mPath;
    private String mUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iv_campusspace_add);
        // Creating TakePhoto here also sets the takePhoto field that the grid click later uses
        // directly, and lets it restore its state from the bundle.
        getTakePhoto().onCreate(savedInstanceState);
        mUserid = Utils.getString(this, "USERID");
        Intent intent = getIntent();
        mPath = intent.getStringExtra("path");
        mUrl = intent.getStringExtra("url");
        mFlag = intent.getIntExtra("FLAG", 0);
        initView();
        initData();
        // The type list loads asynchronously, so opening the type picker before the reply arrives
        // shows an empty list.
        getType();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The stored invokeParam is handed back so that a TakePhoto call paused with WAIT in
        // invoke can be resumed once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding the implementation through TakePhotoInvocationHandler makes TakePhoto calls
            // pass through invoke() for a permission check before they run; results come back to
            // this activity's take callbacks.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i("devlog", "takeSuccess：" + result.getImage().getCompressPath());
        // Hands all returned images to showImg, which adds only the last one.
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // Only the compressed path of the last image is used; with one captured photo that is
        // index 0.
        Log.e(TAG, "showImg: " + images.get(images.size() - 1).getCompressPath());
        String compressPath = images.get(images.size() - 1).getCompressPath();
        //调用图片的添加填充
        photoPath(compressPath);
        all.add(compressPath);

    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, getResources().getString(R.string.msg_operation_canceled));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result is remembered, because onRequestPermissionsResult needs it to resume
        // the call after the permission dialog.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private void initFile() {
        // A timestamp file name gives each capture its own target file under a campus folder on
        // external storage; the folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/campus/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // 3 * 1024 * 1024 = 3145728 bytes is the compressed size limit.
        int maxSize = 3 * 1024 * 1024;
        // The longer side is the pixel limit: with 800 and 480 the limit is 800.
        int width = this.width >= this.height ? this.width : this.height;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize)//压缩大小
                .setMaxPixel(width)//长或短
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, false);
    }

    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // With the default fields this asks for an 800 by 480 crop output.
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    protected void initView() {
        mTv_campusspace_add_address = (TextView) findViewById(R.id.tv_campusspace_add_address);
        mRl_campusspace_address = (RelativeLayout) findViewById(R.id.rl_campusspace_address);
        mGw_addtalk_photo = (MyGradView) findViewById(R.id.gw_addtalk_photo);
        mTv_addtalk_finish = (TextView) findViewById(R.id.tv_addtalk_finish);
        mTv_addtalk_send = (TextView) findViewById(R.id.tv_addtalk_send);
        mTv_addtalk_type = (TextView) findViewById(R.id.tv_addtalk_type);
        mSwitchButton_addtalk_school_see = (SwitchButton) findViewById(R.id.switchButton_addtalk_school_see);
        mEt_addtalk_content = (EditText) findViewById(R.id.et_addtalk_content);
        // The content box takes focus and the soft keyboard is requested at once, so typing can
        // start as soon as the screen opens.
        mEt_addtalk_content.setFocusable(true);
        mEt_addtalk_content.setFocusableInTouchMode(true);
        mEt_addtalk_content.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mEt_addtalk_content, 0);
        //设置监听事件
        mTv_addtalk_finish.setOnClickListener(this);
        mTv_addtalk_send.setOnClickListener(this);
        mTv_addtalk_type.setOnClickListener(this);
        mRl_campusspace_address.setOnClickListener(this);
        // The emotion fragment is created last because it binds to mEt_addtalk_content, which must
        // already be found.
        initEmotionMainFragment();
    }

    public void initEmotionMainFragment() {
        //构建传递参数
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", false);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", true);
        //替换fragment
        //创建修改实例
        emotionMainFragment = (EmotionMainFragment) EmotionMainFragment.newInstance(EmotionMainFragment.class, bundle);
        // Binding gives the emotion panel the content box, and the bundle flags ask the fragment
        // to hide its own input bar.
        emotionMainFragment.bindToContentView(mEt_addtalk_content);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_emotionview_add, emotionMainFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        //如果没有隐藏emotionMainFragment，则执行关闭
        if (!emotionMainFragment.isInterceptBackPress()) {
            super.onBackPressed();
        }
    }

    protected void initData() {
        //点击补充图片
        mGw_addtalk_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In video mode any grid cell opens the player with the video url and the cover
                // image path instead of the photo dialog.
                if (mFlag == 1) {
                    Intent intent = new Intent(AddTalkActivity.this, PlayCampusVideoActivity.class);
                    intent.putExtra("VIDEOURL", mUrl);
                    intent.putExtra("TITLE", "");
                    intent.putExtra("IMAGEURL", mPath);
                    startActivity(intent);

                } else {
                    // The bottom dialog and its three buttons are rebuilt on every photo-mode
                    // click.
                    dialog = new Dialog(AddTalkActivity.this, R.style.custom_dialog);
                    LayoutInflater inflater = LayoutInflater.from(AddTalkActivity.this);
                    inflate = inflater.inflate(R.layout.tx_dialog, null);
                    //设置Dialog最小宽度为屏幕宽度的90%
                    inflate.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.9));
                    mTakephoto = (TextView) inflate.findViewById(R.id.takePhoto);
                    mChoosephoto = (TextView) inflate.findViewById(R.id.choosePhoto);
                    mCanclePhoto = (TextView) inflate.findViewById(R.id.canclePhoto);

                    //相机参数
                    initFile();
                    configCompress(takePhoto);
                    configTakePhotoOption(takePhoto);

                    //点击拍照按钮
                    mTakephoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Captures to imageUri and crops to the configured size; the result
                            // arrives in takeSuccess.
                            takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                            dialog.dismiss();
                        }
                    });

                    System.out.println("当前点：" + position);
                    // A position equal to datas.size() is the cell after the last photo and opens
                    // the add dialog; any other position previews the photos in all starting at
                    // that index, which relies on all and datas sharing one order.
                    if (datas != null && position != datas.size()) {
                        PhotoPreview.builder()
                                .setPhotos(all)
                                .setCurrentItem(position)
                                .setShowDeleteButton(false)
                                .start(AddTalkActivity.this);

                    } else {
                        //将布局设置给Dialog
                        dialog.setContentView(inflate);
                        //获取Dialog所在的窗体
                        Window dialogWindow = dialog.getWindow();
                        //设置Dialog从窗体底部弹出
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        //获得窗体的属性
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        //将属性设置给窗体
                        lp.y = 10;//设置Dialog距离底部的距离
                        dialogWindow.setAttributes(lp);
                        //显示对话框
                        dialog.show();
                    }

                    //选择photo
                    mChoosephoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotoPicker.builder()
                                    .setPhotoCount(selectNum - datas.size())
                                    .setShowCamera(false)
                                    .setShowGif(true)
                                    .setPreviewEnabled(true)
                                    .start(AddTalkActivity.this, 233);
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
            }
        });

        // Video mode shows only the cover image through VideoAdapter, and clearing all first
        // leaves it with that single path.
        if (mFlag == 1) {
            all.clear();
            all.add(mPath);
            VideoAdapter videoAdapter = new VideoAdapter(all, this);
            mGw_addtalk_photo.setAdapter(videoAdapter);
        } else {
            //添加adapter
            mPhotoAdapter = new PhotoNineAdapter(datas, all, this);
            mGw_addtalk_photo.setAdapter(mPhotoAdapter);
        }
    }

    private static final int REQUEST_CODE = 291;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // TakePhoto gets every result first so it can handle its own camera requests; an
            // exception only shows a toast, and the checks below still run.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            Toast.makeText(this, "图片异常", Toast.LENGTH_SHORT).show();
        }

        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                mPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                //调用图片的添加方法
                for (String s : mPhotos) {
                    photoPath(s);
                }
                all.addAll(mPhotos);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                // LocationActivity returns the chosen place as the string extra "position", which
                // becomes the address sent with the post.
                String position = data.getStringExtra("position");
                mTv_campusspace_add_address.setText(position);
            }
        }
    }

    //添加图片路径并刷新列表
    public void photoPath(String path) {
        // Adds a grid entry under the key "path" and refreshes the grid; mPhotoAdapter exists only
        // when photo mode created it in initData.
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        datas.add(map);
        mPhotoAdapter.notifyDataSetChanged();
    }

    //发布类型
    private void getType() {
        String url = "http://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx?method=FreeSpaceTypeList";
        OkHttpManager.getInstance().getRequest(url, new FileCallBack<CampusSpaceType>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceType campusSpaceType) {
                super.onSuccess(call, response, campusSpaceType);
                // A flag of 1 is treated as success; a null or empty list keeps whatever types
                // were loaded before.
                if (campusSpaceType.getFlag() == 1) {
                    List<CampusSpaceType.DataListEntity> dataList = campusSpaceType.getDataList();
                    if (dataList != null && !dataList.isEmpty()) {
                        // Both lists are cleared together so names and ids stay aligned by index
                        // after the refill.
                        mTypeStringList.clear();
                        mId.clear();
                        for (CampusSpaceType.DataListEntity s : dataList) {
                            int id = s.getId();
                            String s1 = s.getName();
                            mId.add(id);
                            mTypeStringList.add(s1);
                        }

                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addtalk_finish:
                finish();
                break;
            case R.id.tv_addtalk_send:
                // The visibility switch is read at send time, so its state at the moment of the
                // tap is what gets posted.
                if (mSwitchButton_addtalk_school_see.isChecked()) {
                    isSee = true;
                } else {
                    isSee = false;
                }
                if (mFlag == 1) {
                    sendVideo();
                } else {
                    sendpost();
                }
                break;
            case R.id.tv_addtalk_type:
                // The picker is rebuilt on every tap and reads mTypeStringList as it stands then.
                mPvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        if (options1 < 0 || options1 >= mTypeStringList.size()) {
                            return;
                        }
                        String tx = mTypeStringList.get(options1);
                        // The id comes from mId at the same index as the chosen name.
                        mTypeid = mId.get(options1);
                        mTv_addtalk_type.setText("发布类型(点击选择): " + tx);
                    }
                })

                        .setTitleText("类型")
                        .setTitleColor(Color.parseColor("#555555"))
                        .setDividerColor(Color.parseColor("#999999"))
                        .setTextColorCenter(Color.parseColor("#555555"))
                        .setContentTextSize(18)
                        .setDecorView((ViewGroup) getWindow().getDecorView())
                        .build();


                mPvCustomOptions.setPicker(mTypeStringList);
                mPvCustomOptions.show();

                break;
            case R.id.rl_campusspace_address:
                Intent intent = new Intent(this, LocationActivity.class);
                // Request code 291 is matched in onActivityResult to read back the chosen address.
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    private void sendVideo() {
        String talkContent = mEt_addtalk_content.getText().toString();
        // The raw text is checked for emptiness below, while the Base64-encoded form is what gets
        // sent as Content.
        String encode = Base64Utils.encode(talkContent);
        String address = mTv_campusspace_add_address.getText().toString();
        if (!talkContent.isEmpty()) {
            if (mTypeid != null) {
                mJson = new JSONObject();
                mJsonarray = new JSONArray();
                try {
                    mObj = new JSONObject();
                    // The attachment array always has two entries: "0.jpg" with the cover image
                    // from mPath and "1.mp4" with the video file from mUrl.
                    mObj.put("FileName", 0 + ".jpg");
                    mObj.put("FileString", ImageUtils.bitmapToString(mPath));
                    mJsonarray.put(mObj);

                    mObj = new JSONObject();
                    mObj.put("FileName", 1 + ".mp4");
                    try {
                        // A failure while encoding the video stops the whole send with a toast, so
                        // no request goes out.
                        mObj.put("FileString", ImageUtils.encodeBase64File(mUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(this, "视频异常");
                        return;
                    }
                    mJsonarray.put(mObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    mJson.put("UserId", mUserid);
                    mJson.put("Content", encode);
                    mJson.put("SpaceType", mTypeid);
                    mJson.put("IsPublic", isSee);
                    mJson.put("Address", address);
                    mJson.put("Attachment", mJsonarray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                System.out.println(mJson.toString());

                String url = "https://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx";
                HashMap<String, String> param = new HashMap<>();
                param.put("method", "FreeSpaceAdd");
                param.put("jsonStr", mJson.toString());
                // The FreeSpaceAdd method name and the JSON string travel together as form
                // parameters in one POST.
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<SaveUpBean>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                        super.onSuccess(call, response, saveUpBean);
                        // Flag 1 shows the server message and closes the screen; any other flag
                        // shows the message and keeps the draft open; a null body shows nothing.
                        if (saveUpBean != null && saveUpBean.getFlag() == 1) {
                            ToastUtils.showShort(AddTalkActivity.this, saveUpBean.getMessage());
                            AddTalkActivity.this.finish();
                        } else if (saveUpBean != null) {
                            ToastUtils.showShort(AddTalkActivity.this, saveUpBean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        // Network failures and error responses each show a short toast and leave
                        // the screen open, so the user can retry.
                        ToastUtils.showShort(AddTalkActivity.this, "网络异常");
                    }

                    @Override
                    protected void onEror(Response response, int statusCode, Exception e) {
                        super.onEror(response, statusCode, e);
                        ToastUtils.showShort(AddTalkActivity.this, "未知错误");
                    }
                }, param);
            } else {
                ToastUtils.showShort(this, "请选择发布类型");
            }
        } else {
            ToastUtils.showShort(this, "内容不可为空");
        }
    }

    //点击发布
    private void sendpost() {
        String talkContent = mEt_addtalk_content.getText().toString();
        String encode = Base64Utils.encode(talkContent);
        String address = mTv_campusspace_add_address.getText().toString();
        if (!talkContent.isEmpty()) {
            if (mTypeid != null) {
                mJson = new JSONObject();
                mJsonarray = new JSONArray();
                // Attachments are named by their index in all, e.g. three photos become "0.jpg",
                // "1.jpg" and "2.jpg"; with no photos the Attachment array is empty and the post
                // is still sent.
                for (int i = 0; i < all.size(); i++) {
                    String path = all.get(i);
                    int counter = i;

                    try {
                        mObj = new JSONObject();
                        mObj.put("FileName", counter + ".jpg");
                        // Each image is read from its path and turned into a string by ImageUtils
                        // for the FileString field.
                        mObj.put("FileString", ImageUtils.bitmapToString(path));
                        mJsonarray.put(mObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    mJson.put("UserId", mUserid);
                    mJson.put("Content", encode);
                    mJson.put("SpaceType", mTypeid);
                    mJson.put("IsPublic", isSee);
                    mJson.put("Address", address);
                    mJson.put("Attachment", mJsonarray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                String url = "https://www.campusnet.example/WebAPP/FreeSpace/FreeSpaceManage.ashx";
                HashMap<String, String> param = new HashMap<>();
                param.put("method", "FreeSpaceAdd");
                param.put("jsonStr", mJson.toString());
                // Same handling as the video send: flag 1 finishes, other flags show the server
                // message, and failures show a toast.
                OkHttpManager.getInstance().postRequest(url, new FileCallBack<SaveUpBean>(this) {
                    @Override
                    protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                        super.onSuccess(call, response, saveUpBean);
                        if (saveUpBean != null && saveUpBean.getFlag() == 1) {
                            ToastUtils.showShort(AddTalkActivity.this, saveUpBean.getMessage());
                            AddTalkActivity.this.finish();
                        } else if (saveUpBean != null) {
                            ToastUtils.showShort(AddTalkActivity.this, saveUpBean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Request request, Exception e) {
                        super.onFailure(request, e);
                        ToastUtils.showShort(AddTalkActivity.this, "网络异常");
                    }

                    @Override
                    protected void onEror(Response response, int statusCode, Exception e) {
                        super.onEror(response, statusCode, e);
                        ToastUtils.showShort(AddTalkActivity.this, "未知错误");
                    }
                }, param);

            } else {
                ToastUtils.showShort(this, "请选择发布类型");
            }
        } else {
            ToastUtils.showShort(this, "内容不可为空");
        }
    }

    //点击键盘以外的区域，隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and super still receives every event, so the tap
        // also reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                // v is non-null here because isShouldHideKeyboard returns true only for a focused
                // EditText.
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判断ev是否落在 评论框 以外
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds come from the view's position in the window plus its size, e.g. top 200 and
            // height 100 give a vertical range of 200 to 300.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside: with
            // the range above, Y 250 keeps the keyboard and Y 300 or 350 hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击区域为 评论框 ，不应该隐藏键盘，因此返回 false
                return false;
            } else {
                return true;
            }
        }
        // When no EditText has focus the keyboard is left alone.
        return false;
    }

    // 隐藏键盘
    private void hideKeyboard(IBinder token) {
        // A null window token is skipped because there is no window to hide the keyboard from.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
