/*
 * Shows one free-space post, identified by the id in the starting intent, and lets the current
 * user comment on it, reply to comments and delete their own post or comments. The post is fetched
 * again on every resume. The response fills a header view (author, avatar, decoded content with
 * emoji spans, time, photo grid) and the shared mCommentList, which is the list the comment
 * adapter draws from. The header sits at list position 0, so a comment at list position p is
 * mCommentList index p - 1 in every click handler. Deletions go to the same endpoint, with a
 * different method parameter.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.LostPhotoAdapter;
import com.garmelix.newcampusnetwork.adapter.SpaceDetailCommentAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.bean.SpaceDetailBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.ExpandableTextView;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.DialogHelp;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is the listener for both comment-row taps (onItemClick) and header button taps
 * (onClick, dispatched by view id).
 */
public class CampusSpaceDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private MyGradView mGw_spacedetail;
    private ListView mLv_spacedetail_conment;
    private int mFreespaceid;
    private ExpandableTextView mTv_spacedetail_content;
    private TextView mTv_spacedetail_creattime;
    private ImageView mIv_spacedetail_photo;
    private TextView mTv_spacedetail_name;
    private SpaceDetailBean.DataEntity mData;
    /**
     * This same list instance is handed to the comment adapter, so it is refilled in place rather
     * than replaced. Index i here is list row i + 1 because of the header.
     */
    private ArrayList<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity> mCommentList = new ArrayList<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity>();
    private SpaceDetailCommentAdapter mSpaceDetailCommentAdapter;
    /**
     * Holds the post text after Base64 decoding, or the raw text when decoding throws.
     */
    private String mDecode;
    private TextView mTv_spacedetail_delete;
    private String mUserid;
    private Dialog dialog;
    private View inflate;
    /**
     * Id of the comment picked by the last qualifying long press; sendDeleteComment reads it when
     * delete is tapped.
     */
    private int mCommentid;
    private ImageView mIv_spacedetail_commentsend;
    private Toolbar mTb_campucspacedetail;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_campus_space_detail);
        //接收
        Intent intent = getIntent();
        // Falls back to 0 when the extra is missing, and that 0 is then sent as the post id.
        mFreespaceid = intent.getIntExtra("FREESPACEID", 0);

        //获取当前登录用户的Userid
        mUserid = Utils.getString(this, "USERID");
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent, so its child views must be looked up through
        // headerview, not through the activity.
        View headerview = getLayoutInflater().inflate(R.layout.headview_spacedetail, null);
        mIv_spacedetail_photo = (ImageView) headerview.findViewById(R.id.iv_spacedetail_photo);
        mIv_spacedetail_commentsend = (ImageView) headerview.findViewById(R.id.iv_spacedetail_commentsend);
        mGw_spacedetail = (MyGradView) headerview.findViewById(R.id.gw_spacedetail);
        // Only the comment list and the toolbar live in the activity layout itself.
        mLv_spacedetail_conment = (ListView) findViewById(R.id.lv_spacedetail_conment);
        mTv_spacedetail_content = (ExpandableTextView) headerview.findViewById(R.id.tv_spacedetail_content);
        mTv_spacedetail_creattime = (TextView) headerview.findViewById(R.id.tv_spacedetail_creattime);
        mTv_spacedetail_delete = (TextView) headerview.findViewById(R.id.tv_spacedetail_delete);

        mTv_spacedetail_name = (TextView) headerview.findViewById(R.id.tv_spacedetail_name);

        mTb_campucspacedetail = (Toolbar) findViewById(R.id.tb_campucspacedetail);


        setSupportActionBar(mTb_campucspacedetail);
        // 显示返回箭头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 不显示toolbar的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTb_campucspacedetail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //适配器
        mSpaceDetailCommentAdapter = new SpaceDetailCommentAdapter(this, mCommentList);
        // The header is added before setAdapter and occupies position 0, which shifts every
        // comment row down by one.
        mLv_spacedetail_conment.addHeaderView(headerview);
        mLv_spacedetail_conment.setAdapter(mSpaceDetailCommentAdapter);
        mLv_spacedetail_conment.setOnItemClickListener(this);
        mIv_spacedetail_commentsend.setOnClickListener(this);
        mTv_spacedetail_delete.setOnClickListener(this);
        // Only registers the long-press listener; nothing is deleted here.
        deleteComment();

    }

    /**
     * 删除帖子评论
     */
    private void deleteComment() {
        mLv_spacedetail_conment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // 第0项是头布局，不是评论
                if (position > 0 && mUserid.equals("" + mCommentList.get(position - 1).getSendId())) {
                    // Stored in a field because the delete button's listener runs later and
                    // sendDeleteComment reads the id from there.
                    mCommentid = mCommentList.get(position - 1).getId();
                    //创建dialog
                    dialog = new Dialog(CampusSpaceDetailActivity.this, R.style.ActionSheetDialogStyle);
                    //填充对话框的布局
                    inflate = LayoutInflater.from(CampusSpaceDetailActivity.this).inflate(R.layout.delete_dialog, null);
                    //初始化控件
                    TextView dialog_delete = (TextView) inflate.findViewById(R.id.dialog_delete);
                    TextView dialog_cancle = (TextView) inflate.findViewById(R.id.dialog_cancle);
                    dialog_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //将dialog消失
                            dialog.cancel();
                        }
                    });
                    dialog_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured row position is passed along so the same row can be
                            // removed locally once the server confirms.
                            sendDeleteComment(position);
                            //将dialog消失
                            dialog.cancel();
                        }
                    });
                    //将布局设置给Dialog
                    dialog.setContentView(inflate);
                    //获取Dialog所在的窗体
                    Window dialogWindow = dialog.getWindow();
                    //设置Dialog从窗体底部弹出
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    //获得窗体的属性
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // With BOTTOM gravity, y is the offset from the bottom edge, here 10 pixels.
                    lp.y = 10;//设置Dialog距离底部的距离
                    //将属性设置给窗体
                    dialogWindow.setAttributes(lp);
                    //显示对话框
                    dialog.show();

                }

                // Returns true even for other users' comments, which consumes the long press, so
                // no item click follows it.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        final HashMap<String, String> mParams = new HashMap<>();
        mParams.put("method", "FreeSpaceDetails");
        mParams.put("Id", mFreespaceid + "");
        // Posts the method name and the post id; the parsed SpaceDetailBean arrives in onSuccess.
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new FileCallBack<SpaceDetailBean>(this) {
            @Override
            protected void onSuccess(Call call, Response response, SpaceDetailBean spaceDetailBean) {
                super.onSuccess(call, response, spaceDetailBean);
                if (spaceDetailBean != null) {
                    int flag = spaceDetailBean.getFlag();

                    // Only flag 1 is handled. Any other flag, or a null bean, leaves the screen as
                    // it was with no message.
                    if (flag == 1) {
                        mData = spaceDetailBean.getData();

                        int userId = mData.getUserId();
                        // The delete button shows only when the post's author id, as a string,
                        // matches the current user.
                        if (mUserid.equals(userId + "")) {
                            mTv_spacedetail_delete.setVisibility(View.VISIBLE);
                        } else {
                            mTv_spacedetail_delete.setVisibility(View.GONE);
                        }
                        // This one raw list feeds both the photo grid adapter and the full-screen
                        // preview, so grid index and preview index match.
                        final ArrayList spaceDetailBeanList = (ArrayList) mData.getAttachmentsList();
                        //获取评论列表
                        List<SpaceDetailBean.DataEntity.FreeSpaceCommentListEntity> spaceCommentListEntityList = mData.getFreeSpaceCommentList();

                        // Clearing first keeps repeated fetches from onResume from appending
                        // duplicate comments.
                        mCommentList.clear();
                        mCommentList.addAll(spaceCommentListEntityList);

                        //获取姓名
                        String userName = mData.getUserName();
                        //获取内容
                        String content = mData.getContent();


                        // Content may be Base64; if decoding throws, the raw text is shown
                        // instead.
                        try {
                            //解码
                            mDecode = Base64Utils.decode(content);
                        } catch (Exception e) {
                            mDecode = content;
                        }
                        //表情解析
                        SpannableString spannableString = SpanStringUtils.getEmotionContent(1,
                                CampusSpaceDetailActivity.this, mTv_spacedetail_content.getTv(), mDecode.toString());
                        String createTime = mData.getCreateTime();
                        String photo = mData.getPhoto();
                        mTv_spacedetail_name.setText(userName + "");
                        mTv_spacedetail_content.setText(spannableString);
                        // A timestamp that separates date and time with 'T' is shown with a space
                        // there instead.
                        mTv_spacedetail_creattime.setText(createTime.replace("T", " "));
                        // A null or empty photo shows the default icon. A URL that fails to load
                        // also falls back to it through error().
                        if (photo == null || (photo.isEmpty())) {
                            // Loads through the application context, so the request is not bound
                            // to this activity's lifecycle.
                            Glide.with(SysApplication.context)
                                    .load(R.mipmap.icon_tx)
                                    .into(mIv_spacedetail_photo);

                        } else {
                            Glide.with(SysApplication.context)
                                    .load(photo)
                                    .error(R.mipmap.icon_tx)
                                    .into(mIv_spacedetail_photo);
                        }

                        mGw_spacedetail.setAdapter(new LostPhotoAdapter(CampusSpaceDetailActivity.this, spaceDetailBeanList));
                        mGw_spacedetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Opens the preview at the tapped index, with deletion disabled.
                                PhotoPreview.builder()
                                        .setPhotos(spaceDetailBeanList)
                                        .setCurrentItem(position)
                                        .setShowDeleteButton(false)
                                        .start(CampusSpaceDetailActivity.this);
                            }
                        });
                        // Passes the already-refilled shared list, so the adapter redraws the new
                        // comments.
                        mSpaceDetailCommentAdapter.setComment(mCommentList);


                    }

                }
            }


        }, mParams);

    }

    @Override
    protected void setListener() {

    }

    /**
     * Position 0 is the header and is ignored. Taps before the first successful fetch are also
     * ignored, since mData is still null.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //评论列表中的某一条评论的回复，第0项是头布局
        if (mData != null && position > 0) {
            int commentId = mCommentList.get(position - 1).getId();
            String sendName = mCommentList.get(position - 1).getSendName();
            int freeSpaceId = mData.getId();
            //评论
            Intent intent = new Intent(CampusSpaceDetailActivity.this, ReplyCommentActivity.class);
            // Unlike the post-level comment, which sends 0, FLAG here carries the tapped comment's
            // id so the reply screen answers that comment.
            intent.putExtra("FLAG", commentId);
            intent.putExtra("FREESPACENAME", sendName);
            intent.putExtra("FREESPACEID", freeSpaceId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //发表评论
            case R.id.iv_spacedetail_commentsend:
                // mData is null until the first successful response, so taps before then do
                // nothing.
                if (mData != null) {
                    int freeSpaceId = mData.getId();
                    String userName = mData.getUserName();

                    // FREESPACENAME carries the post author's name here, but the commenter's name
                    // in onItemClick.
                    Intent intent = new Intent(CampusSpaceDetailActivity.this, ReplyCommentActivity.class);
                    //根据FLAG是否为0判断是 评论还是回复某一条评论
                    intent.putExtra("FLAG", 0);
                    //帖子发布者的名字
                    intent.putExtra("FREESPACENAME", userName);
                    intent.putExtra("FREESPACEID", freeSpaceId);
                    startActivity(intent);
                }

                break;
            case R.id.tv_spacedetail_delete:
                // The negative button does nothing but close; only the positive button sends the
                // delete.
                DialogHelp.getConfirmDialog(CampusSpaceDetailActivity.this, "确定删除吗", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//删除后的操作
                        if (mData != null) {
                            int freeSpaceId = mData.getId();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("method", "FreeSpaceDelete");
                            params.put("Id", freeSpaceId + "");
                            // Deletes the whole post by its id. On flag 1 the server message is
                            // shown and the screen closes; other flags give no feedback.
                            OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SaveUpBean>() {
                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {
                                    // Failures and error responses both show the same
                                    // network-error toast.
                                    ToastUtils.showShort(CampusSpaceDetailActivity.this, "网络异常");
                                }

                                @Override
                                protected void onSuccess(Call call, Response response, SaveUpBean bean) {
                                    if (bean != null) {
                                        int flag = bean.getFlag();
                                        if (flag == 1) {
                                            ToastUtils.showShort(CampusSpaceDetailActivity.this, bean.getMessage());
                                            // The post no longer exists, so the detail screen is
                                            // closed.
                                            finish();
                                        }
                                    }
                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }

                                @Override
                                protected void onEror(Response response, int code, Exception e) {
                                    ToastUtils.showShort(CampusSpaceDetailActivity.this, "网络异常");
                                }
                            }, params);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//取消的操作

                    }
                }).show();
                break;
        }
    }

    /**
     * 删除评论
     *
     * @param position 评论在列表中的位置（含头布局）
     */
    private void sendDeleteComment(final int position) {
        // The server request uses the comment id stored in mCommentid; position is only used to
        // drop the local row.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "FreeSpaceCommentDelete");
        params.put("Id", mCommentid + "");
        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SaveUpBean>() {
            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                // A failed request only shows a toast; the comment stays in the list.
                ToastUtils.showShort(CampusSpaceDetailActivity.this, "网络异常");
            }

            @Override
            protected void onSuccess(Call call, Response response, SaveUpBean bean) {
                if (bean != null) {
                    String message = bean.getMessage();
                    int flag = bean.getFlag();
                    if (flag == 1) {
                        ToastUtils.showShort(CampusSpaceDetailActivity.this, message);
                        // Example: deleting at list position 2 removes index 1, keeping the list
                        // aligned with the rows on screen.
                        mCommentList.remove(position - 1);
                        mSpaceDetailCommentAdapter.notifyDataSetChanged();
                    } else {
                        // A flag other than 1 shows the server's message and leaves the list
                        // untouched.
                        ToastUtils.showShort(CampusSpaceDetailActivity.this, message);
                    }
                }

            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }

            // Error responses leave the list unchanged and show no message.
            @Override
            protected void onEror(Response response, int code, Exception e) {

            }
        }, params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume brings back comments added in ReplyCommentActivity. The clear
        // before addAll keeps each fetch from duplicating them.
        initData();
    }
}
