/*
 * Renders a product's top-level comments in a RecyclerView, optionally preceded by a header view
 * at adapter position 0, and shows each comment's nested replies through a SecondCommentAdapter
 * inside the row's list. getItemViewType, getItemCount and getRealPosition all shift by one when
 * mHeaderView is set, so onBindViewHolder maps layout positions back to mlist indices. Row taps
 * reach the registered OnRecyclerViewItemClickListener through the view tag. Reply taps start
 * ReplySecondCommentActivity for a result, which requires the context to be a
 * ProductDetailActivity. The delete link posts a delete request and, on success, removes the
 * comment, rebinds every row and reports the new count through onShowCount.
 */
package com.garmelix.newcampusnetwork.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.ProductDetailBean;
import com.garmelix.newcampusnetwork.bean.SaveUpBean;
import com.garmelix.newcampusnetwork.emoji.utils.SpanStringUtils;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.ProductDetailActivity;
import com.garmelix.newcampusnetwork.ui.activity.ReplySecondCommentActivity;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.DialogHelp;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SecondListRcAdapter extends RecyclerView.Adapter<SecondListRcAdapter.MyViewHolder> {
    private ArrayList<ProductDetailBean.DataEntity.CommentListEntity> mlist;
    private Context mContext;
    private Dialog dialog;
    private View inflate;
    /**
     * Holds the decoded text of the most recently bound comment and is overwritten on every bind,
     * so it only means something inside a single onBindViewHolder call.
     */
    private  String mDecode;
    private int mSecondid;
    private final String mUserid;
    private int mSecondmarketid ;
    private int mFreeuserId;
    private final String mSchoolid;
    private int mFreespaceid;
    private int mSenduserid;
    /**
     * The header type is returned only when a header view has been set; otherwise every position
     * is TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    /**
     * When this is non-null it occupies adapter position 0 and pushes every comment one position
     * down.
     */
    private View mHeaderView;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private  TextView tv_lv_space_name;
        private  TextView tv_lv_space_creattime;
        private  TextView tv_lv_space_delete;
        private  TextView tv_lv_space_content;
        private  MyListview lv_lv_space_conment;
        private  ImageView iv_lv_space_comment_head;
        private  ImageView iv_lv_space_comment;

        public MyViewHolder(View view) {
            super(view);
            // The header view is used as it is, so its holder's fields stay null; onBindViewHolder
            // returns early for the header so those fields are never read.
            if (view == mHeaderView) return;
            tv_lv_space_name = (TextView) view.findViewById(R.id.tv_lv_second_name);
            tv_lv_space_creattime = (TextView) view.findViewById(R.id.tv_lv_second_creattime);
            tv_lv_space_delete = (TextView) view.findViewById(R.id.tv_lv_second_delete);
            tv_lv_space_content = (TextView) view.findViewById(R.id.tv_lv_second_content);
            lv_lv_space_conment = (MyListview) view.findViewById(R.id.lv_lv_second_conment);
            iv_lv_space_comment_head = (ImageView) view.findViewById(R.id.iv_lv_second_comment_head);
            iv_lv_space_comment = (ImageView) view.findViewById(R.id.iv_lv_second_comment);
        }
    }
    public SecondListRcAdapter(Context mContext, ArrayList<ProductDetailBean.DataEntity.CommentListEntity> mlist, int secondmarketid,
                               int senduserid) {
        this.mContext = mContext;
        this.mlist = mlist;
        this.mSecondmarketid = secondmarketid;
        this.mSenduserid =senduserid;
        // Both ids are read once at construction into final fields, so a later change in stored
        // values is not seen by this instance.
        mUserid = Utils.getString(mContext, "USERID");
        mSchoolid = Utils.getString(mContext, "SCHOOLID");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new MyViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycle_second_comment, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The listener reads the tag that onBindViewHolder sets to the bound comment, so a click
        // reports whichever comment the row currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    //注意这里使用getTag方法获取数据
                    mOnItemClickListener.onItemClick(v, (ProductDetailBean.DataEntity.CommentListEntity) v.getTag());
                }
            }
        });
        return myViewHolder;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The layout position is shifted past the header, e.g. with a header present, layout
        // position 3 maps to mlist index 2.
        final int pos = getRealPosition(holder);
        holder.itemView.setTag(mlist.get(pos));

        final ProductDetailBean.DataEntity.CommentListEntity commentListEntity = mlist.get(pos);
        // Stops RecyclerView from reusing this holder for another position, so the listeners and
        // nested adapter attached below stay with this comment's row.
        holder.setIsRecyclable(false);

            if (commentListEntity != null) {
                String createTime = commentListEntity.getCreateTime();
                String content = commentListEntity.getContent();
                // Content is treated as Base64; if decoding throws, the raw text is shown instead.
                try {
                    mDecode = Base64Utils.decode(content);
                }catch (Exception e){
                    mDecode = content;
                }
                SpannableString spannableString1 = SpanStringUtils.getEmotionContent(1, mContext, holder.tv_lv_space_content,
                        mDecode.toString());
                // createTime must have at least 16 characters, e.g. "yyyy-MM-ddTHH:mm:ss" is cut
                // to "yyyy-MM-ddTHH:mm" and then shown as "yyyy-MM-dd  HH:mm"; a shorter string
                // throws StringIndexOutOfBoundsException.
                String substring1 = createTime.substring(0, 16);
                String replace1 = substring1.replace("T", "  ");

                // The owner marker is appended when the commenter's id equals the id passed in as
                // senduserid.
                if (commentListEntity.getUserId() == mSenduserid) {
                    holder.tv_lv_space_name.setText(commentListEntity.getUserName()+"(主人)");
                }else {
                    holder.tv_lv_space_name.setText(commentListEntity.getUserName());
                }
                holder.tv_lv_space_content.setText(spannableString1);
                holder.tv_lv_space_creattime.setText(replace1);
                String photo = commentListEntity.getPhoto();
                // A null or empty photo URL shows the default avatar directly; a URL that fails to
                // load falls back to the same image through error().
                if (photo != null && !photo.isEmpty()) {
                    Glide.with(SysApplication.context).load(photo)
                            .transform(new GlideCircleTransform(SysApplication.context))
                            .error(R.mipmap.icon_tx).into(holder.iv_lv_space_comment_head);
                }else {
                    Glide.with(SysApplication.context).load(R.mipmap.icon_tx)
                            .transform(new GlideCircleTransform(SysApplication.context))
                            .into(holder.iv_lv_space_comment_head);
                }
            }
        // A new nested adapter is built on every bind; the cast requires getFreeSpaceCommentList
        // to return an ArrayList.
        final ArrayList<ProductDetailBean.DataEntity.CommentListEntity.FreeSpaceCommentListEntity> freeSpaceCommentList = (ArrayList<ProductDetailBean.DataEntity.CommentListEntity.FreeSpaceCommentListEntity>) commentListEntity.getFreeSpaceCommentList();
        SecondCommentAdapter adapter = new SecondCommentAdapter(mContext, freeSpaceCommentList, mSenduserid);
        holder.lv_lv_space_conment.setAdapter(adapter);

        //设置点击事件
        holder.lv_lv_space_conment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a nested reply sends that reply's id as FLAG, while the reply icon below
                // sends the top-level comment's id; both pass the market item id as FREESPACEID
                // and use request code 200.
                int id1 = freeSpaceCommentList.get(position).getId();
                Intent intent = new Intent(mContext, ReplySecondCommentActivity.class);
                intent.putExtra("FLAG", id1);
                intent.putExtra("FREESPACEID", mSecondmarketid);
                intent.putExtra("FREESPACENAME","");
                ((ProductDetailActivity) mContext).startActivityForResult(intent,200);
            }
        });

        //点击回复评论
        holder.iv_lv_space_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSecondid = commentListEntity.getId();
                Intent intent = new Intent(mContext, ReplySecondCommentActivity.class);
                intent.putExtra("FLAG", mSecondid);
                intent.putExtra("FREESPACEID", mSecondmarketid);
                intent.putExtra("FREESPACENAME", "");
                ((ProductDetailActivity) mContext).startActivityForResult(intent, 200);
            }
        });


        //判断前面的用户如果与当前的用户一致则显示删除，否则隐藏
        int userId = commentListEntity.getUserId();
        // The stored id string is compared with the commenter's id turned into text, e.g. stored
        // "42" matches userId 42 because 42 + "" is "42".
        if (mUserid.equals(userId + "")) {
            holder.tv_lv_space_delete.setVisibility(View.VISIBLE);
        } else {
            holder.tv_lv_space_delete.setVisibility(View.GONE);
        }

        //删除留言
        holder.tv_lv_space_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only after the confirm button; the negative button's handler does
                // nothing.
                DialogHelp.getConfirmDialog(mContext, "确定删除吗", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (commentListEntity != null) {
                            int id = commentListEntity.getId();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("method", "SecondaryMarketCommentDelete");
                            map.put("Id", id + "");
                            OkHttpManager.getInstance().postRequest("http://www.campus-api.example/WebAPP/FreeSpace/FreeSpaceManage.ashx", new BaseCallBack< SaveUpBean>() {
                                @Override
                                protected void OnRequestBefore(Request request) {

                                }

                                @Override
                                protected void onFailure(Request request, Exception e) {
                                    ToastUtils.showShort(mContext, "网络异常");
                                }

                                @Override
                                protected void onSuccess(Call call, Response response, SaveUpBean responseObj) {
                                    if (responseObj != null) {
                                        if (responseObj.getFlag() == 1) {
                                            // Only flag 1 changes the list; a null body or any
                                            // other flag leaves the rows as they are without a
                                            // message.
                                            ToastUtils.showShort(mContext, responseObj.getMessage());
                                            // The entry is removed by identity rather than by the
                                            // index captured at bind time, then every row is rebound.
                                            mlist.remove(commentListEntity);
                                            notifyDataSetChanged();
                                            if (mOnShowCount != null) {
                                                // Reports the count after removal, not counting the
                                                // header.
                                                mOnShowCount.show(mlist.size());
                                            }
                                        }
                                    }
                                }

                                @Override
                                protected void inProgress(int progress, long total, int id) {

                                }

                                @Override
                                protected void onEror(Response response, int errorCode, Exception e) {

                                }
                            }, map);
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        });

    }

    public ArrayList<ProductDetailBean.DataEntity.CommentListEntity> getMlist() {
        return mlist;
    }

    /**
     * Replaces both the list and the owner id used for the owner marker, then rebinds all rows.
     */
    public void setMlist(ArrayList<ProductDetailBean.DataEntity.CommentListEntity> mlist, int senduserid) {
        this.mlist = mlist;
        mSenduserid = senduserid;
        notifyDataSetChanged();
    }

    //定义的一个接口，用来通信
    public interface OnRecyclerViewItemClickListener {
        public void onItemClick(View view, ProductDetailBean.DataEntity.CommentListEntity commentListEntity);
    }

    //定义一个成员变量
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //点击事件的处理
    public void setOnItemClickListener(OnRecyclerViewItemClickListener mlistener) {
        this.mOnItemClickListener = mlistener;
    }

    //下面设置有关头部
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Tells RecyclerView that a new item appeared at position 0, which matches getItemCount
        // growing by one once mHeaderView is non-null.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header present, every layout position is one ahead of its mlist index.
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // With a header, 5 comments give a count of 6.
        return  mHeaderView == null ? mlist.size() : mlist.size() + 1;
    }

    private onShowCount mOnShowCount;

    /**
     * Receives the number of comments left after a successful delete.
     */
    public interface onShowCount {
        public void show(int size);
    }

    public void setOnShowCount(onShowCount onShowCount) {
        mOnShowCount = onShowCount;
    }
}
