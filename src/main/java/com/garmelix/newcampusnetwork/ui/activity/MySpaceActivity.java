/*
 * Shows a user's personal space: a header with avatar, background and name above a paged list of
 * that user's posts, and lets the owner replace the background image. initData, onrefresh (run
 * from onResume), pull-to-refresh and load-more all post the same FreeSpaceList request with
 * different page values and fill the shared mList and header views from the reply. pageindex,
 * Loadpageindex and pagesize are shared by these paths, so a load-more changes what the next
 * onResume reload asks for. A background change runs through TakePhoto: onClick opens a bottom
 * sheet, TakePhoto captures or picks and crops, takeSuccess hands the compressed file to showImg,
 * and sendpost uploads it.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SpaceListRcAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.CampusSpaceListBean;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.ImageUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list-item listener, click listener, TakePhoto result listener and permission
 * InvokeListener, so every callback of the list, header, photo sheet and TakePhoto arrives at this
 * one instance.
 */
public class MySpaceActivity extends BaseActivity implements SpaceListRcAdapter.OnRecyclerViewItemClickListener, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    private RefreshLayout mRefreshLayout;
    private Toolbar mTb_campucspace;
    private RecyclerView mRcl_campus_space;
    private ImageView mIv_head_space_photo;
    private ImageView mIv_head_space_bg;
    private TextView mTv_head_space_name;
    private ImageView mIv_campusspace_head_message;
    private TextView mTv_campusspace_head_message;
    private SpaceListRcAdapter mSpaceListRcAdapter;
    /**
     * Backing list handed to the adapter in initView; every load path clears or appends this same
     * instance and then tells the adapter, so the list shown and this field stay in step.
     */
    ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> mList = new ArrayList<>();
    private TextView mTv_mycampus_title;
    /**
     * Set to 1 before each first-page request; no shown path sends any other value from it.
     */
    private int pageindex = 1;
    /**
     * Last page fetched by load-more; it is raised before the request and lowered again on
     * failure, so a failed load-more retries the same page.
     */
    private int Loadpageindex = 1;
    /**
     * Row count asked for by initData and onrefresh. It starts at 10, grows to the number of
     * loaded rows after each load-more and drops back to 10 on pull-to-refresh.
     */
    private int pagesize = 10;
    private String mHeadImg;
    private String mName;
    /**
     * Id of the signed-in viewer, sent as visitorId; compared with mSendUseid to decide whether
     * this is the viewer's own space.
     */
    private String mUserid;
    /**
     * Id of the space's owner, taken from the launching intent and sent as UserId.
     */
    private String mSendUseid;
    /**
     * Bottom sheet for the background change; created anew on each background click and cancelled
     * by the photo-sheet buttons.
     */
    private Dialog dialog;
    private View inflate;
    private TextView mTakephoto;
    private TextView mChoosephoto;
    private TextView mCanclePhoto;
    private TakePhoto takePhoto;
    /**
     * Output file for camera capture and gallery crop, set once by initFile, so every pick in one
     * activity instance targets the same file.
     */
    private Uri imageUri;
    /**
     * Held only while a permission request is waiting, so onRequestPermissionsResult can resume
     * the TakePhoto call that asked for it.
     */
    private InvokeParam invokeParam;
    /**
     * With the value 1, choosePhoto always takes the single-image gallery path.
     */
    private int selectNum = 1; //图片选择的数量
    /**
     * width and height give the crop aspect 320:200 (8:5) and, through the larger of the two, the
     * compression pixel limit of 320.
     */
    private int width = 320;
    private int height = 200;
    /**
     * Attachment object for the upload; rebuilt on each sendpost call.
     */
    private JSONObject mMObj;
    /**
     * Compressed image path set by showImg; sendpost reads it to build the upload and again in its
     * callback to show the new background.
     */
    private String mCompressPath;
    private String mTx;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The owner id comes from the intent and the viewer id from stored preferences; initView
        // compares the two, so both must be set here first.
        setContentView(R.layout.activity_my_space);
        mUserid = Utils.getString(this, "USERID");
        Intent intent = getIntent();
        mSendUseid = intent.getStringExtra("USERID");
        mName = intent.getStringExtra("NICKNAME");
        // Hands the saved bundle to TakePhoto so a capture or crop in progress survives activity
        // recreation; pairs with onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);//获取到takephoto对象
        // Prepares imageUri before any click can start a capture that writes to it.
        initFile();

    }

    @Override
    protected void initView() {
        mRefreshLayout = ((RefreshLayout) findViewById(R.id.refreshLayout));
        mTb_campucspace = ((Toolbar) findViewById(R.id.tb_campucspace));
        mTv_mycampus_title = ((TextView) findViewById(R.id.tv_mycampus_title));
        // Own space gets a fixed title; anyone else's gets the nickname from the intent followed
        // by the suffix.
        if (mUserid.equals(mSendUseid)) {
            mTv_mycampus_title.setText("我的空间");

        } else {
            mTv_mycampus_title.setText(mName + "的空间");

        }

        setSupportActionBar(mTb_campucspace);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Back arrow closes the screen with a slide-out animation instead of the default
        // transition.
        mTb_campucspace.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.fragment_slide_right_out);
            }
        });

        // Header is inflated without a parent and handed to the adapter below, so it scrolls as
        // the first row of the list.
        View headerView = getLayoutInflater().inflate(R.layout.headview_campus_space, null);
        mIv_head_space_bg = (ImageView) headerView.findViewById(R.id.iv_head_space_bg);
        mIv_head_space_photo = (ImageView) headerView.findViewById(R.id.iv_head_space_photo);
        mTv_head_space_name = (TextView) headerView.findViewById(R.id.tv_head_space_name);
        mIv_campusspace_head_message = (ImageView) headerView.findViewById(R.id.iv_campusspace_head_message);
        mTv_campusspace_head_message = (TextView) headerView.findViewById(R.id.tv_campusspace_head_message);

        //列表
        mRcl_campus_space = (RecyclerView) findViewById(R.id.rcl_campus_space);

        mRcl_campus_space.setHasFixedSize(true);//使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        // Nested scrolling is turned off and this custom linear manager is used; both are kept
        // together with the list setup.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRcl_campus_space.setLayoutManager(layoutManager);
        mRcl_campus_space.addItemDecoration(new DividerItemDecoration(this, 1));
        mRcl_campus_space.setNestedScrollingEnabled(false);
        mSpaceListRcAdapter = new SpaceListRcAdapter(this, mList);
        mRcl_campus_space.setAdapter(mSpaceListRcAdapter);
        mSpaceListRcAdapter.setOnItemClickListener(this);
        //RecyclerView设置Header
        mSpaceListRcAdapter.setHeaderView(headerView);

        // Only the avatar and background get this activity as click listener; the background case
        // further checks ownership before opening the sheet.
        mIv_head_space_photo.setOnClickListener(this);
        mIv_head_space_bg.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                // A pull-to-refresh always fetches the first 10 items and restarts load-more from
                // page 1. It also sets pagesize back to 10.
                pageindex = 1;
                Loadpageindex = 1;
                pagesize = 10;
                HashMap<String, String> map = new HashMap<>();
                map.put("method", "FreeSpaceList");
                map.put("UserId", mSendUseid);
                map.put("visitorId", mUserid);
                map.put("istrue", "true");
                map.put("pageSize", "10");
                map.put("pageIndex", "" + pageindex);
                // finishRefresh is called on failure and on every success reply, whether or not
                // the flag is 1, so the spinner stops in both cases.
                OkHttpManager.getInstance().postRequest("http://www.campus-net.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<CampusSpaceListBean>() {
                    @Override
                    protected void onFailure(Request request, Exception e) {
                        ToastUtils.showShort(MySpaceActivity.this, "网络异常");
                        refreshlayout.finishRefresh();

                    }

                    @Override
                    protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                        // A flag of 1 marks a usable reply; any other value leaves the list and
                        // header unchanged.
                        if (campusSpaceListBean != null && campusSpaceListBean.getFlag() == 1) {

                            CampusSpaceListBean.DataListEntity dataListBean = campusSpaceListBean.getDataList();

                            List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataListBean.getFreeSpaceList();

                            // The list is replaced, not appended to, because this is page 1 again.
                            mList.clear();
                            mList.addAll(freeSpaceList);
                            mSpaceListRcAdapter.notifyDataSetChanged();
                            mHeadImg = dataListBean.getHeadImg();
                            String background = dataListBean.getBackground();
                            // A null or empty background URL falls back to the bundled default
                            // image; the avatar does the same below and is drawn round when a URL
                            // is present.
                            if (background != null && !background.isEmpty()) {
                                Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);//背景
                            } else {
                                Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);//背景
                            }
                            if (mHeadImg == null || mHeadImg.isEmpty()) {
                                Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_head_space_photo);//头像mIv_head_space_photo

                            } else {
                                Glide.with(SysApplication.context).load(mHeadImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);//头像mIv_head_space_photo
                            }
                            mTv_head_space_name.setText(mName);//名字mTv_head_space_name
                        }
                        refreshlayout.finishRefresh();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }

                    @Override
                    protected void onEror(Response response, int statusCode, Exception e) {

                    }

                    @Override
                    protected void OnRequestBefore(Request request) {

                    }
                }, map);


            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Raised before the request, so the first load-more after page 1 asks for
                // pageIndex 2 with pageSize 10.
                Loadpageindex++;
                HashMap<String, String> map = new HashMap<>();
                map.put("method", "FreeSpaceList");
                map.put("UserId", mSendUseid);
                map.put("visitorId", mUserid);
                map.put("istrue", "true");
                map.put("pageSize", "10");
                map.put("pageIndex", "" + Loadpageindex);
                OkHttpManager.getInstance().postRequest("http://www.campus-net.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<CampusSpaceListBean>() {
                    @Override
                    protected void onFailure(Request request, Exception e) {
                        // Undo the increment, so the next load-more asks for the same page again.
                        Loadpageindex--;
                        ToastUtils.showShort(MySpaceActivity.this, "网络异常");
                        refreshlayout.finishLoadmore();
                    }

                    @Override
                    protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                        if (campusSpaceListBean != null && campusSpaceListBean.getFlag() == 1) {

                            CampusSpaceListBean.DataListEntity dataListBean = campusSpaceListBean.getDataList();

                            List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataListBean.getFreeSpaceList();

                            // New rows are appended after those already shown.
                            mList.addAll(freeSpaceList);
                            //记录已加载的数量，刷新时按此数量重新请求
                            pagesize = mList.size();
                            mSpaceListRcAdapter.setMlist(mList);
                            // The header is redrawn from every page reply, so an avatar or
                            // background change made elsewhere shows up here too.
                            mHeadImg = dataListBean.getHeadImg();
                            if (mHeadImg == null || mHeadImg.isEmpty()) {
                                Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_head_space_photo);//头像mIv_head_space_photo

                            } else {
                                Glide.with(SysApplication.context).load(mHeadImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);//头像mIv_head_space_photo
                            }
                            String background = dataListBean.getBackground();
                            if (background != null && !background.isEmpty()) {
                                Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);//背景
                            } else {

                                Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);//背景
                            }
                            mTv_head_space_name.setText(mName);//名字mTv_head_space_name
                        }
                        refreshlayout.finishLoadmore();
                    }

                    @Override
                    protected void inProgress(int progress, long total, int id) {

                    }

                    @Override
                    protected void onEror(Response response, int statusCode, Exception e) {

                    }

                    @Override
                    protected void OnRequestBefore(Request request) {

                    }
                }, map);

            }
        });
    }

    @Override
    protected void initData() {

        // First load sends pagesize, which is still 10 here unless a load-more already raised it.
        pageindex = 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "FreeSpaceList");
        params.put("UserId", mSendUseid);
        params.put("visitorId", mUserid);
        params.put("istrue", "true");
        params.put("pageSize", "" + pagesize);
        params.put("pageIndex", "" + pageindex);
        // FileCallBack is built with this activity and its super methods are called first in each
        // override, so its own handling runs before the list is filled.
        OkHttpManager.getInstance().postRequest("http://www.campus-net.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<CampusSpaceListBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                super.onSuccess(call, response, campusSpaceListBean);
                if (campusSpaceListBean != null && campusSpaceListBean.getFlag() == 1) {

                    CampusSpaceListBean.DataListEntity dataListBean = campusSpaceListBean.getDataList();

                    List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataListBean.getFreeSpaceList();

                    mList.clear();
                    mList.addAll(freeSpaceList);
                    // The list is cleared and refilled in place, so the adapter can be given the
                    // same list instance again.
                    mSpaceListRcAdapter.setMlist(mList);
                    mHeadImg = dataListBean.getHeadImg();
                    if (mHeadImg == null || mHeadImg.isEmpty()) {
                        Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_head_space_photo);//头像mIv_head_space_photo

                    } else {
                        Glide.with(SysApplication.context).load(mHeadImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);//头像mIv_head_space_photo

                    }
                    String background = dataListBean.getBackground();
                    if (background != null && !background.isEmpty()) {
                        Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);//背景
                    } else {

                        Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);//背景
                    }
                    mTv_head_space_name.setText(mName);//名字mTv_head_space_name
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(MySpaceActivity.this, "网络异常");
            }
        }, params);


    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onItemClick(View view, CampusSpaceListBean.DataListEntity.FreeSpaceListEntity data) {
        // The call's result is not used; only the post id is passed on.
        data.getAttachmentsList();
        // Opens the post's detail screen, which receives only the post id.
        Intent intent = new Intent(this, CampusSpaceDetailActivity.class);
        intent.putExtra("FREESPACEID", data.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Compression and gallery options are set on the TakePhoto instance for every click, so
        // they are in place before any pick below starts.
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        switch (v.getId()) {
            case R.id.iv_campusspace_add:
                Intent intent = new Intent(this, AddTalkActivity.class);
                startActivity(intent);
                break;
            //修改背景
            case R.id.iv_head_space_bg:
                // Only the space owner can change the background; for anyone else the click does
                // nothing.
                if (mUserid.equals(mSendUseid)) {

                    dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                    inflate = LayoutInflater.from(this).inflate(R.layout.tx_dialog, null);
                    mTakephoto = ((TextView) inflate.findViewById(R.id.takePhoto));
                    mChoosephoto = ((TextView) inflate.findViewById(R.id.choosePhoto));
                    mCanclePhoto = ((TextView) inflate.findViewById(R.id.canclePhoto));

                    mTakephoto.setOnClickListener(this);
                    mChoosephoto.setOnClickListener(this);
                    mCanclePhoto.setOnClickListener(this);

                    dialog.setContentView(inflate);
                    Window dialogWindow = dialog.getWindow();
                    // Sheet sits at the bottom of the screen, offset by 10 from its edge through
                    // the y attribute.
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                    layoutParams.y = 10;
                    dialogWindow.setAttributes(layoutParams);
                    dialog.show();

                }
                break;

            case R.id.takePhoto:

                // Captures into imageUri and crops to the 320:200 aspect; the result comes back
                // through onActivityResult to takeSuccess.
                takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions(width, height));
                dialog.cancel();

                break;
            case R.id.choosePhoto:
                // Multi-pick returns before the cancel below, so on that path the sheet is not
                // dismissed here.
                if (selectNum > 1) {
                    takePhoto.onPickMultipleWithCrop(selectNum, getCropOptions(width, height));
                    return;
                } else {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(width, height));
                }
                dialog.cancel();

                break;
            case R.id.canclePhoto:
                dialog.cancel();


                break;
            case R.id.iv_head_space_photo:
                // The avatar's on-screen bounds, URL and scale type go to the viewer screen so it
                // can start its display from where the avatar is shown.
                Rect bounds = new Rect();

                mIv_head_space_photo.getGlobalVisibleRect(bounds);
                Intent intent2 = new Intent(this, PicViewActivity.class);
                intent2.putExtra("rect", bounds);
                // mHeadImg is only set by initData, pull-to-refresh and load-more, so it may be
                // null here if none of them has succeeded yet.
                intent2.putExtra("url", mHeadImg);
                intent2.putExtra("scaleType", mIv_head_space_photo.getScaleType());

                startActivity(intent2);
                break;
            case R.id.rl_campusspace_head_message:
                startActivity(new Intent(this, MessageInfoActivity.class));
                break;
        }

    }


    /**
     * @param requestCode  权限请求码
     * @param permissions  请求的权限
     * @param grantResults 授权结果
     *                     在上面回调方法中执行handlePermissionsResult方法，并传入对应的参数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The permission result is mapped to a TakePhoto permission type, then the call stored in
        // invokeParam is resumed or refused according to it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created once and reused; the invocation handler wraps the implementation so calls that
        // need permissions first pass through invoke below.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }


    @Override
    public void takeSuccess(TResult result) {
        // Logs only the single image the result reports; showImg below uses the last entry of the
        // full list.
        Log.i("MySpaceActivity", "takeSuccess：" + result.getImage().getCompressPath());

        showImg(result.getImages());
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    private void showImg(ArrayList<TImage> images) {
        // Only the last picked image is used; with selectNum at 1 that is the only image.
        mCompressPath = images.get(images.size() - 1).getCompressPath();
        // A null or empty compressed path means nothing to upload, so no request is sent.
        if (mCompressPath != null && !mCompressPath.isEmpty()) {
            sendpost();

        }
    }

    private void sendpost() {
        JSONObject jsonObject = new JSONObject();

        try {
            mMObj = new JSONObject();
            // Sent under a fixed file name; the image content goes as the string built by
            // ImageUtils.bitmapToString from the compressed file.
            mMObj.put("FileName", "1.jpg");
            mMObj.put("FileString", ImageUtils.bitmapToString(mCompressPath));//压缩图片转字符串
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The request body nests the attachment inside an object with the viewer's id, then
            // travels as one jsonStr form field beside the method name.
            jsonObject.put("UserId", mUserid);
            jsonObject.put("Attachment", mMObj);
            jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("method", "PersonnalSpace");
        params.put("jsonStr", jsonObject.toString());
        // A flag of 1 and any other flag both show the server's message; only a flag of 1 changes
        // the background on screen.
        OkHttpManager.getInstance().postRequest("http://www.campus-net.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SaveUpBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                super.onSuccess(call, response, saveUpBean);
                if (saveUpBean != null && saveUpBean.getFlag() == 1) {
                    ToastUtils.showShort(MySpaceActivity.this, saveUpBean.getMessage());
                    //直接刷新背景
                    Glide.with(SysApplication.context).load(new File(mCompressPath)).into(mIv_head_space_bg);//背景
                } else if (saveUpBean != null) {
                    ToastUtils.showShort(MySpaceActivity.this, saveUpBean.getMessage());
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                ToastUtils.showShort(MySpaceActivity.this, "网络异常");
            }

            @Override
            protected void onEror(Response response, int statusCode, Exception e) {
                super.onEror(response, statusCode, e);
                // Non-success HTTP replies get a separate toast from network failures.
                ToastUtils.showShort(MySpaceActivity.this, "未知错误");

            }
        }, params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // TakePhoto writes its state before the superclass saves, so the bundle carries it to
        // onCreate on recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the TakePhoto method being called; when the answer is
        // WAIT a request is pending, so the call is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * 自定义照片路径
     */
    private void initFile() {
        // File name uses the current time in milliseconds under a temp folder in external storage;
        // missing parent folders are created so the capture has somewhere to write.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
    }

    /**
     * 设置TakePhoto选项，使用TakePhoto自带相册
     */
    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Picks come from TakePhoto's built-in gallery instead of the system picker.
        builder.setWithOwnGallery(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 压缩图片设置
     */
    private void configCompress(TakePhoto takePhoto) {
        // Maximum size of 3145728, which is 3 × 1024 × 1024; the pixel limit is the larger of
        // width and height, 320 with the current values.
        int maxSize = 3145728;
        //自带压缩，调用onEnableCompress方法;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width >= height ? width : height).enableReserveRaw(false).create();
        // The second argument turns off the library's compression progress display.
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 获取裁剪参数(宽高根据自己需要改变)
     */
    private CropOptions getCropOptions(int width, int height) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Only the ratio matters to the aspect setting: 320 by 200 crops to 8:5.
        builder.setAspectX(width).setAspectY(height);
        // false turns off TakePhoto's own cropper for these picks.
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // TakePhoto turns camera, gallery and crop results into takeSuccess, takeFail or
            // takeCancel; any exception it throws here is caught and dropped.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list and header reload after returning from
        // the detail, add or viewer screens.
        onrefresh();

    }

    /**
     * Reloads page 1 with the current pagesize, so rows already brought in by load-more are
     * fetched again in one request; Loadpageindex is left as it is.
     */
    private void onrefresh() {
        pageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "FreeSpaceList");
        map.put("UserId", mSendUseid);
        map.put("visitorId", mUserid);
        map.put("istrue", "true");
        map.put("pageSize", "" + pagesize);
        map.put("pageIndex", "" + pageindex);
        OkHttpManager.getInstance().postRequest("http://www.campus-net.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<CampusSpaceListBean>() {
            @Override
            protected void onFailure(Request request, Exception e) {
                ToastUtils.showShort(MySpaceActivity.this, "网络异常");
            }

            @Override
            protected void onSuccess(Call call, Response response, CampusSpaceListBean campusSpaceListBean) {
                if (campusSpaceListBean != null && campusSpaceListBean.getFlag() == 1) {

                    CampusSpaceListBean.DataListEntity dataListBean = campusSpaceListBean.getDataList();

                    List<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> freeSpaceList = dataListBean.getFreeSpaceList();

                    mList.clear();
                    mList.addAll(freeSpaceList);
                    mSpaceListRcAdapter.notifyDataSetChanged();
                    // Keeps the avatar URL in a local, so mHeadImg, which the avatar click passes
                    // on, is not updated by this reload.
                    String headImg = dataListBean.getHeadImg();
                    if (headImg == null || headImg.isEmpty()) {
                        Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_head_space_photo);//头像mIv_head_space_photo

                    } else {
                        Glide.with(SysApplication.context).load(headImg).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_head_space_photo);//头像mIv_head_space_photo

                    }
                    String background = dataListBean.getBackground();
                    if (background != null && !background.isEmpty()) {
                        Glide.with(SysApplication.context).load(background).into(mIv_head_space_bg);//背景
                    } else {

                        Glide.with(SysApplication.context).load(R.mipmap.icon_head_bg_campus).into(mIv_head_space_bg);//背景
                    }
                    // The name always comes from the launching intent, not from the reply.
                    mTv_head_space_name.setText(mName);//名字mTv_head_space_name

                }
            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }

            @Override
            protected void onEror(Response response, int statusCode, Exception e) {

            }

            @Override
            protected void OnRequestBefore(Request request) {

            }
        }, map);
    }
}
