/*
 * Binds a RecyclerView of campus space posts, each showing an avatar, name, school, optional
 * address, trimmed timestamp, emoji-rendered content, a photo or video grid, a thumbs count and an
 * inline comment list, with an optional header view at adapter position 0. onBindViewHolder turns
 * the holder's layout position into a list index through getRealPosition, then wires handlers that
 * open other activities or post requests through OkHttpManager. A deleted post or comment leaves
 * the shared list only after the server answers with flag 1. A thumb tap flips the entity's state
 * first, and addThums restores it if the request errors or fails. Callers can swap the list with
 * setMlist and read it back with getMlist.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.AddThumsBean;
import com.garmelix.newcampusnetwork.bean.CampusSpaceListBean;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.MySpaceActivity;
import com.garmelix.newcampusnetwork.ui.activity.PlayCampusVideoActivity;
import com.garmelix.newcampusnetwork.ui.activity.ReplyCommentActivity;
import com.garmelix.newcampusnetwork.ui.view.ExpandableTextView;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.DialogHelp;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One holder class serves both the header row and the post rows; in the header holder every child
 * view field stays null.
 */
public class SpaceListRcAdapter extends RecyclerView.Adapter<SpaceListRcAdapter.MyViewHolder> {

    private Context mContext;

    /**
     * Backing list of posts. When a header is set, a list index is the adapter position minus one.
     * The delete callbacks remove entries from this same list, so a caller holding it through
     * getMlist sees those removals.
     */
    private ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> mlist;
    /**
     * Read once at construction. mUserid decides whether the delete controls appear and is sent
     * with thumbs requests, while mSchoolid is only sent with thumbs requests.
     */
    private final String mUserid;
    private final String mSchoolid;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Shared by all rows: each comment long press replaces the dialog and its view, and the cancel
     * and delete handlers close whichever dialog was stored here last.
     */
    private Dialog dialog;
    private View inflate;
    /**
     * Holds the decoded content of the row bound most recently; it is used only within that one
     * bind.
     */
    private String mDecode;
    private Boolean mFlag;
    /**
     * Post id read by addThums instead of an id taken from the entity, so the thumb click handler
     * must set it before each addThums call.
     */
    private int mFreespaceid;
    private int mFreeuserId;
    /**
     * Comment adapter of the latest bound row that had a comment list; each bind copies it into a
     * final local so that row's delete callback refreshes its own list.
     */
    private SpaceCommentAdapter mSpaceCommentAdapter;
    private onShowEdittext mOnShowEdittext;

    /**
     * Receives the row's view and the post entity stored as that view's tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CampusSpaceListBean.DataListEntity.FreeSpaceListEntity data);
    }

    public interface onShowEdittext{
        void show(int position);
    }

    /**
     * Keeps the caller's list reference, not a copy, and reads the user and school ids only here,
     * so later changes to the stored ids do not reach this adapter.
     */
    public SpaceListRcAdapter(Context context, ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> list) {
        mContext = context;
        mlist = list;
        mUserid = Utils.getString(mContext, "USERID");
        mSchoolid = Utils.getString(mContext, "SCHOOLID");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header row reuses the supplied header view itself; MyViewHolder skips its view
        // lookups when it is given that view.
        if (mHeaderView != null && viewType == TYPE_HEADER) return new MyViewHolder(mHeaderView);
        View view = LayoutInflater.from(mContext).inflate(R.layout.listview_spacemain, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // The handler reads the post from the view tag, which onBindViewHolder sets on every bind,
        // so a click reports the post shown at that moment, not the one present when the holder
        // was created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, (CampusSpaceListBean.DataListEntity.FreeSpaceListEntity) view.getTag());
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int pos) {
        // A header row has no post to bind. For post rows the list index comes from the layout
        // position minus the header offset, e.g. layout position 3 with a header gives index 2.
        if (getItemViewType(pos) == TYPE_HEADER) return;
        final int position = getRealPosition(holder);


        holder.itemView.setTag(mlist.get(position));
        final CampusSpaceListBean.DataListEntity.FreeSpaceListEntity freeSpaceListEntity = mlist.get(position);
        // The holder is not recycled, so each bound row keeps its own nested adapters and
        // listeners.
        holder.setIsRecyclable(false);
        final ArrayList<String> attachmentsList = (ArrayList<String>) freeSpaceListEntity.getAttachmentsList();
        final List<String> videosList = freeSpaceListEntity.getVideoList();
        // The grid only gets a new adapter when both lists are present; otherwise it keeps any
        // adapter it already had.
        if (attachmentsList != null && videosList != null)
            holder.gw.setAdapter(new CampusPhotoAdapter(mContext, attachmentsList, videosList));
        holder.gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no videos, a tap opens the photo previewer at the tapped index. Otherwise
                // any tap plays the first video with the first attachment as its cover, so the
                // tapped index is ignored.
                if (videosList == null || videosList.isEmpty()) {
                    PhotoPreview.builder() // 图片查看器
                            .setPhotos(attachmentsList) // 图片ArrayList<String>
                            .setCurrentItem(i) // 当前显示的图片
                            .setShowDeleteButton(false) // 不需要删除图片的按钮
                            .start((Activity) mContext);
                } else {
                    Intent intent = new Intent(mContext, PlayCampusVideoActivity.class);
                    intent.putExtra("VIDEOURL", videosList.get(0));
                    intent.putExtra("TITLE", "");
                    intent.putExtra("IMAGEURL", attachmentsList.get(0));
                    mContext.startActivity(intent);
                }
            }
        });

        if (freeSpaceListEntity != null) {
            String createTime = freeSpaceListEntity.getCreateTime();
            String content = freeSpaceListEntity.getContent();
            // Content is Base64 text; if decoding throws, the raw text is shown as it is, and in
            // both cases emoji codes are then turned into spans.
            try {
                mDecode = Base64Utils.decode(content);
            } catch (Exception e) {
                mDecode = content;
            }
            SpannableString emotionContent = SpanStringUtils.getEmotionContent(1, mContext, holder.tv_lv_space_content.getTv(), mDecode.toString());

            String address1 = freeSpaceListEntity.getAddress();
            // The address row is set to GONE when the address is null or empty, so it takes no
            // space.
            if (address1 != null && !address1.isEmpty()) {
                holder.tv_lv_spacemain_address.setVisibility(View.VISIBLE);
                holder.tv_lv_spacemain_address.setText(address1);
            } else {
                holder.tv_lv_spacemain_address.setVisibility(View.GONE);
            }
            // Keeps the first 16 characters of the timestamp and replaces the T with two spaces,
            // so a yyyy-MM-ddTHH:mm:ss value is shown as yyyy-MM-dd  HH:mm without seconds.
            createTime = createTime.substring(0, 16).replace("T", "  ");
            holder.tv_lv_space_name.setText(freeSpaceListEntity.getUserName());
            holder.tv_lv_space_school.setText(freeSpaceListEntity.getSchoolName());
            holder.tv_lv_space_content.setText(emotionContent);
            holder.tv_lv_space_creattime.setText(createTime);
            holder.tv_lv_space_follow.setText(freeSpaceListEntity.getThumsCount() + "");
            String photo = freeSpaceListEntity.getPhoto();
            // Glide loads the avatar with a circle transform and shows the default icon if the
            // load fails. With no photo URL, the default icon is loaded directly and is not made
            // round.
            if (photo != null && !photo.isEmpty()) {
                Glide.with(SysApplication.context).load(photo) // 加载图片
                        .transform(new GlideCircleTransform(SysApplication.context)
                        ).error(R.mipmap.icon_tx)
                        .into(holder.iv_lv_space_comment_head);
            } else {
                Glide.with(SysApplication.context).
                        load(R.mipmap.icon_tx)
                        .fitCenter()
                        .into(holder.iv_lv_space_comment_head);
            }
            // A thums value of 1 marks a post the current user has thumbed; any other value shows
            // the plain icon.
            if (freeSpaceListEntity.getThums() == 1) {
                holder.iv_lv_space_follow.setImageResource(R.mipmap.icon_follow_sel);
            } else {
                holder.iv_lv_space_follow.setImageResource(R.mipmap.icon_follow_nor);
            }
        }
        // Returning true consumes the long press on the content, so nothing else acts on it.
        holder.tv_lv_space_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        // The cast requires the entity's comment list to be an ArrayList. The comment delete
        // callback removes items from this same instance.
        final ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity.FreeSpaceCommentListEntity> freeSpaceCommentList = (ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity.FreeSpaceCommentListEntity>) freeSpaceListEntity.getFreeSpaceCommentList();
        if (freeSpaceCommentList != null) {

            // A fresh comment adapter is built for each bind over the post's own comment list.
            mSpaceCommentAdapter = new SpaceCommentAdapter(mContext, freeSpaceCommentList);
            holder.lv_lv_space_conment.setAdapter(mSpaceCommentAdapter);


        }
        // 本条动态的评论适配器
        final SpaceCommentAdapter commentAdapter = mSpaceCommentAdapter;


        // A comment tap opens the reply screen with that comment's id as FLAG, addressed to the
        // comment's sender. The post's comment button sends FLAG 0 instead.
        holder.lv_lv_space_conment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String sendName = freeSpaceCommentList.get(i).getSendName();
                int flag = freeSpaceCommentList.get(i).getId();
                int freespaceid = freeSpaceListEntity.getId();
                Intent intent = new Intent(mContext, ReplyCommentActivity.class);
                intent.putExtra("FLAG", flag);
                intent.putExtra("FREESPACENAME", sendName);
                intent.putExtra("FREESPACEID", freespaceid);
                mContext.startActivity(intent);
            }
        });
        holder.lv_lv_space_conment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Only the sender may delete a comment: sendId is compared as a string with the
                // stored user id. For any other user the long press is still consumed, and no
                // dialog appears.
                String sendId = freeSpaceCommentList.get(i).getSendId() + "";

                if (mUserid.equals(sendId)) {
                    final int commentid = freeSpaceCommentList.get(i).getId();
                    final CampusSpaceListBean.DataListEntity.FreeSpaceListEntity.FreeSpaceCommentListEntity comment = freeSpaceCommentList.get(i);
                    // Builds a bottom sheet from the delete_dialog layout. It replaces the shared
                    // dialog field, which both buttons then close.
                    dialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
                    //填充对话框的布局
                    inflate = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
                    //初始化控件
                    TextView dialog_delete = (TextView) inflate.findViewById(R.id.dialog_delete);
                    TextView dialog_cancle = (TextView) inflate.findViewById(R.id.dialog_cancle);
                    dialog_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    dialog_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Posts FreeSpaceCommentDelete with the comment id. The dialog closes
                            // right after the request is sent, without waiting for the reply.
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("method", "FreeSpaceCommentDelete");
                            params.put("Id", commentid + "");
                            OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SaveUpBean>() {

                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                                    // On flag 1 the comment object is removed from the post's
                                    // shared comment list and that row's comment adapter is
                                    // refreshed; any other flag only shows the server message.
                                    if (saveUpBean != null) {
                                        if (saveUpBean.getFlag() == 1) {
                                            ToastUtils.showShort(mContext, saveUpBean.getMessage());
                                            freeSpaceCommentList.remove(comment);
                                            commentAdapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.showShort(mContext, saveUpBean.getMessage());
                                        }
                                    }
                                }

                                // The error, progress and failure callbacks are empty, so a failed
                                // delete leaves the list unchanged and shows no message.
                                @Override
                                protected void onEror(Response response, int code, Exception e) {

                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {

                                }
                            }, params);
                            dialog.cancel();
                        }
                    });
                    dialog.setContentView(inflate);
                    //获取对话框的窗体
                    Window dialogWindow = dialog.getWindow();
                    //设置dialog由底部弹出-
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    //获得窗体的属性
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Because gravity is BOTTOM, y raises the window 10 pixels above the bottom
                    // edge.
                    lp.y = 10;
                    dialogWindow.setAttributes(lp);
                    dialog.show();
                }

                return true;
            }
        });
        // Opens the author's space, passing the user id as a string together with the user name.
        holder.iv_lv_space_comment_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId = freeSpaceListEntity.getUserId();
                String userName = freeSpaceListEntity.getUserName();
                Intent intent = new Intent(mContext, MySpaceActivity.class);
                intent.putExtra("USERID", userId + "");
                intent.putExtra("NICKNAME", userName);
                mContext.startActivity(intent);
            }
        });
        // Flips the entity's thumb state before the request is sent. addThums receives the new
        // state, reads the post id from mFreespaceid and puts the old state back if the request
        // errors or fails.
        holder.iv_lv_space_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFreespaceid = freeSpaceListEntity.getId();
                if (freeSpaceListEntity.getThums() == 1) {
                    freeSpaceListEntity.setThums(0);
                    addThums(false, freeSpaceListEntity);
                } else {
                    freeSpaceListEntity.setThums(1);
                    addThums(true, freeSpaceListEntity);
                }
            }
        });
        // Opens the reply screen with FLAG 0, addressed to the post's author rather than to one
        // comment.
        holder.iv_lv_space_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int spaceid = freeSpaceListEntity.getId();
                int flag = 0;
                String userName = freeSpaceListEntity.getUserName();
                Intent intent = new Intent(mContext, ReplyCommentActivity.class);
                intent.putExtra("FLAG", flag);
                intent.putExtra("FREESPACENAME", userName);
                intent.putExtra("FREESPACEID", spaceid);

                mContext.startActivity(intent);
            }
        });
        // The delete link appears only on the current user's own posts; the two ids are compared
        // as strings.
        int userId = freeSpaceListEntity.getUserId();
        if (mUserid.equals(userId + "")) {
            holder.tv_lv_space_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_lv_space_delete.setVisibility(View.GONE);
        }
        holder.tv_lv_space_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; the negative button does nothing more. On
                // confirmation a FreeSpaceDelete request is posted with the post id.
                DialogHelp.getConfirmDialog(mContext, "确定删除吗", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (freeSpaceListEntity != null) {
                            int id = freeSpaceListEntity.getId();
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("method", "FreeSpaceDelete");
                            params.put("Id", id + "");
                            OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<SaveUpBean>() {

                                @Override
                                protected void onSuccess(Call call, Response response, SaveUpBean saveUpBean) {
                                    if (saveUpBean != null) {
                                        if (saveUpBean.getFlag() == 1) {
                                            ToastUtils.showShort(mContext, saveUpBean.getMessage());
                                            // Removal is by object, not by index, so the right
                                            // entry goes even if rows shifted while the request
                                            // was in flight. A flag other than 1 changes nothing
                                            // and shows no message.
                                            mlist.remove(freeSpaceListEntity);
                                            notifyDataSetChanged();
                                        }
                                    }
                                }

                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onEror(Response response, int code, Exception e) {

                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {

                                }

                            }, params);
                        }
                    }


                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
            }
        });


    }


    /**
     * Sends the new thumb state for the post whose id is in mFreespaceid, together with the stored
     * user and school ids, as one JSON string inside the form params. previousThums is the
     * opposite of thumbsUp: for thumbsUp true the entity was 0 before the tap, so an error or
     * failure sets it back to 0.
     */
    private void addThums(Boolean thumbsUp, final CampusSpaceListBean.DataListEntity.FreeSpaceListEntity freeSpaceListEntity) {

        final int previousThums = thumbsUp ? 0 : 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FreeSpaceId", mFreespaceid + "");
            jsonObject.put("UserId", mUserid + "");
            jsonObject.put("SchoolId", mSchoolid);
            // Istrue is sent as the text true or false, not as a JSON boolean.
            jsonObject.put("Istrue", thumbsUp + "");

        } catch (JSONException e) {
            // A JSONException only prints its stack trace; the request is still sent with whatever
            // keys had been put.
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "FreeSpaceThumsAdd");
        params.put("jsonStr", jsonObject.toString());


        OkHttpManager.getInstance().postRequest("http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack<AddThumsBean>() {

            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onSuccess(Call call, Response response, AddThumsBean applyRePairBean) {
                // On flag 1 the server's count replaces the local thumbs count, and the already
                // flipped state stays. notifyDataSetChanged then rebinds every row. Any other flag
                // keeps the flipped state and the old count.
                if (applyRePairBean.getFlag() == 1) {
                    AddThumsBean.DataListEntity mDataList = applyRePairBean.getDataList();
                    int count = mDataList.getCount();
                    freeSpaceListEntity.setThumsCount(count);
                    notifyDataSetChanged();
                }


            }

            @Override
            protected void onEror(Response response, int code, Exception e) {
                // Puts the thumb state back and rebinds so the icon matches it again; the thumbs
                // count is left as it was.
                freeSpaceListEntity.setThums(previousThums);
                notifyDataSetChanged();
            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                freeSpaceListEntity.setThums(previousThums);
                notifyDataSetChanged();
            }
        }, params);
    }


    /**
     * Replaces the list reference and rebinds every row; a header that is set stays at position 0.
     */
    public void setMlist(ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> mlist) {
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    public ArrayList<CampusSpaceListBean.DataListEntity.FreeSpaceListEntity> getMlist() {

        return mlist;
    }

    //设置点击监听
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * View type codes; position 0 has the header type only while a header view is set.
     */
    public static final int TYPE_HEADER = 0;    //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;


    /**
     * Once a header is set, every post moves down one position, which getRealPosition and
     * getItemCount take into account; notifyItemInserted(0) announces only the new header row.
     */
    public void setHeaderView(View HeaderView) {
        mHeaderView = HeaderView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {

        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        //如果有HeaderView 并且 它的position是0的话
        //则返回TYPE_HEADER 表示它是HeaderView
        if (mHeaderView == null) return TYPE_NORMAL;
        // Without a header every position is a post row, including position 0.
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {

        int position = holder.getLayoutPosition();
        // Maps a layout position to an mlist index, e.g. layout position 1 with a header gives
        // index 0, and without a header the two are equal.
        return mHeaderView == null ? position : position - 1;
    }


    @Override
    public int getItemCount() {
        // Counts one extra row for the header, e.g. 5 posts plus a header gives 6.
        return mHeaderView == null ? mlist.size() : mlist.size() + 1;
    }

    public void setOnShowEdittext(onShowEdittext l) {
        this.mOnShowEdittext=l;

    }


    /**
     * Holds one post row's child views. For the header view all of them stay null, so binding must
     * return before it touches them, as onBindViewHolder does for TYPE_HEADER.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private MyGradView gw;
        private TextView tv_lv_space_name;
        private TextView tv_lv_space_school;
        private TextView tv_lv_spacemain_address;
        private TextView tv_lv_space_creattime;
        private TextView tv_lv_space_delete;
        private TextView tv_lv_space_follow;
        private ExpandableTextView tv_lv_space_content;
        private MyListview lv_lv_space_conment;
        private ImageView iv_lv_space_comment_head;
        private ImageView iv_lv_space_comment;
        private ImageView iv_lv_space_follow;

        public MyViewHolder(View itemView) {
            super(itemView);

            //如果 是headerView  不做处理
            if (itemView == mHeaderView) return;
            gw = (MyGradView) itemView.findViewById(R.id.gw_lv_space);
            tv_lv_space_name = (TextView) itemView.findViewById(R.id.tv_lv_space_name);
            tv_lv_space_school = (TextView) itemView.findViewById(R.id.tv_lv_space_school);
            tv_lv_spacemain_address = (TextView) itemView.findViewById(R.id.tv_lv_spacemain_address);
            tv_lv_space_creattime = (TextView) itemView.findViewById(R.id.tv_lv_space_creattime);
            tv_lv_space_delete = (TextView) itemView.findViewById(R.id.tv_lv_space_delete);
            tv_lv_space_follow = (TextView) itemView.findViewById(R.id.tv_lv_space_follow);
            tv_lv_space_content = (ExpandableTextView) itemView.findViewById(R.id.tv_lv_space_content);
            lv_lv_space_conment = (MyListview) itemView.findViewById(R.id.lv_lv_space_conment);
            iv_lv_space_comment_head = (ImageView) itemView.findViewById(R.id.iv_lv_space_comment_head);
            iv_lv_space_comment = (ImageView) itemView.findViewById(R.id.iv_lv_space_comment);
            iv_lv_space_follow = (ImageView) itemView.findViewById(R.id.iv_lv_space_follow);

        }
    }

}
