/*
 * Shows one second-hand market listing, whose id arrives as the DETAILID intent extra. A POST to
 * the FreeSpace handler fetches the item's details, images and comments. initData runs the first
 * load, and onRefresh repeats the same request on pull-down. Each fills the shared lists imags and
 * mList, the text views and the seller avatar from the same response fields. The phone text opens
 * the dialer with the stored contact number, and the comment text opens
 * ReplySecondCommentActivity, whose result code 2000 triggers a full reload. Tapping an image
 * opens a full-screen preview, and the comment adapter reports count changes back through show.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.ProductDetailAdapter;
import com.garmelix.newcampusnetwork.adapter.SecondListRcAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.ProductDetailBean;
import com.garmelix.newcampusnetwork.bean.ProductDetailBean.DataEntity;
import com.garmelix.newcampusnetwork.bean.ProductDetailBean.DataEntity.CommentListEntity;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.view.DividerItemDecoration;
import com.garmelix.newcampusnetwork.ui.view.FullyLinearLayoutManager;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SecondListRcAdapter.onShowCount, OnRefreshListener {

    private Toolbar mTb_productdetail;
    private RefreshLayout mRefresh_product_detail;
    private TextView mTv_product_detail_current_price;
    private TextView mTv_product_detail_primeprice;
    private TextView mTv_product_detail_detail;
    private TextView mTv_product_detail_time;
    private TextView mTv_product_detail_people;
    private TextView mTv_product_detail_address;
    private MyListview mLv_product_detail;
    private RecyclerView mLv_product_comment;
    private ProductDetailAdapter mProductDetailAdapter;
    /**
     * Image URLs of the listing. The same list object is handed to ProductDetailAdapter and to
     * PhotoPreview, so loads clear and refill it in place instead of assigning a new list.
     */
    ArrayList<String> imags = new ArrayList<>();
    private TextView mTv_product_detail_phone;
    /**
     * Stays null until a response with flag 1 arrives; onClick checks it before building the dial
     * intent.
     */
    private String mContactPhone;
    private SecondListRcAdapter mSecondListRcAdapter;
    /**
     * Comment entries shared with SecondListRcAdapter, cleared and refilled in place on every
     * successful load.
     */
    private ArrayList<CommentListEntity> mList = new ArrayList<>();
    private ImageView mIv_peoduct_detail_head;
    private TextView mTv_product_detail_comment;
    /**
     * Listing id from the DETAILID extra, or 0 when the extra is missing; it is sent as the Id
     * parameter and given to the comment adapter and the reply screen.
     */
    private int mId;
    /**
     * Current user's id read from stored values under USERID and sent as the userId request
     * parameter.
     */
    private String mUserid;
    /**
     * Listing owner's user id taken from the response; it is 0 until the first successful load and
     * is passed to the comment adapter together with each new comment list.
     */
    private int mUserId;
    private TextView mTv_product_detail_count;
    private ImageView mIv_productdetail_bg;
    private TextView mTv_producttail_bg;
    private TextView mTv_product_detail_name;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_detail);
        mId = getIntent().getIntExtra("DETAILID", 0);
        // The values read here are used by initView and initData, which build the adapters and the
        // request from them.
        mUserid = Utils.getString(ProductDetailActivity.this, "USERID");

    }

    @Override
    protected void initView() {
        mTb_productdetail = (Toolbar) findViewById(R.id.tb_productdetail);
        setSupportActionBar(mTb_productdetail);
        //显示返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar keeps only the back arrow; the listing name is shown in its own text view
        // instead of the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
//设置图标响应事件
        mTb_productdetail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRefresh_product_detail = (RefreshLayout) findViewById(R.id.refresh_product_detail);
        mTv_product_detail_phone = (TextView) findViewById(R.id.tv_product_detail_phone);
        mTv_product_detail_current_price = (TextView) findViewById(R.id.tv_product_detail_current_price);
        mTv_product_detail_primeprice = (TextView) findViewById(R.id.tv_product_detail_primeprice);
        mTv_product_detail_detail = (TextView) findViewById(R.id.tv_product_detail_detail);
        mTv_product_detail_time = (TextView) findViewById(R.id.tv_product_detail_time);
        mTv_product_detail_people = (TextView) findViewById(R.id.tv_product_detail_people);
        mTv_product_detail_address = (TextView) findViewById(R.id.tv_product_detail_address);

        mTv_product_detail_name = (TextView) findViewById(R.id.tv_product_detail_name);

        mLv_product_detail = (MyListview) findViewById(R.id.lv_product_detail);
        mLv_product_comment = (RecyclerView) findViewById(R.id.lv_product_comment);
        mIv_peoduct_detail_head = (ImageView) findViewById(R.id.iv_peoduct_detail_head);
        mTv_product_detail_comment = (TextView) findViewById(R.id.tv_product_detail_comment);
        mTv_product_detail_count = (TextView) findViewById(R.id.tv_product_detail_count);

        mIv_productdetail_bg = (ImageView) findViewById(R.id.iv_productdetail_bg);
        mTv_producttail_bg = (TextView) findViewById(R.id.tv_producttail_bg);
        // ProductDetailAdapter is given the imags list itself, so notifyDataSetChanged after
        // refilling imags is enough to redraw the images.
        mProductDetailAdapter = new ProductDetailAdapter(ProductDetailActivity.this, imags);
        mLv_product_detail.setAdapter(mProductDetailAdapter);
        mLv_product_detail.setOnItemClickListener(this);
        mTv_product_detail_phone.setOnClickListener(this);
        mTv_product_detail_comment.setOnClickListener(this);

        mLv_product_comment.setHasFixedSize(true);
        FullyLinearLayoutManager mFullyLinearLayoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Repeats the vertical orientation already passed to the constructor.
        mFullyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
//	设置布局管理器
        mLv_product_comment.setLayoutManager(mFullyLinearLayoutManager);

//	设置分隔线
        mLv_product_comment.addItemDecoration(new DividerItemDecoration(this, 1));

        // The comment list does not take part in nested scrolling, leaving scrolling to its parent
        // layout.
        mLv_product_comment.setNestedScrollingEnabled(false);
        // mUserId is still 0 at this point; the owner id reaches the adapter later through
        // setMlist in the load callbacks.
        mSecondListRcAdapter = new SecondListRcAdapter(this, mList, mId, mUserId);
        mLv_product_comment.setAdapter(mSecondListRcAdapter);
        mSecondListRcAdapter.setOnShowCount(this);
        // Pull-down on the refresh layout calls onRefresh below.
        mRefresh_product_detail.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // Request body: method selects SecondaryMarketDetails on the server, with the listing id
        // converted to text and the current user's id.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("method", "SecondaryMarketDetails");
        parms.put("Id", mId + "");
        parms.put("userId", mUserid);
        String url = "http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx";
        // FileCallBack is bound to this activity and its base onSuccess and onFailure are called
        // first in the overrides.
        OkHttpManager.getInstance().postRequest(url, new FileCallBack<ProductDetailBean>(ProductDetailActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, ProductDetailBean bean) {
                super.onSuccess(call, response, bean);
                if (bean != null) {
                    int flag = bean.getFlag();
                    // Only flag 1 updates the screen; a null bean or any other flag leaves the
                    // previous contents as they are.
                    if (flag == 1) {
                        DataEntity data = bean.getData();
                        List<String> attachment = data.getAttachment();

                        mUserId = data.getUserId();
                        List<CommentListEntity> commentList = data.getCommentList();
                        // The comment list is replaced, not appended to, so a reload after a new
                        // reply shows each comment once.
                        mList.clear();
                        mList.addAll(commentList);
                        mSecondListRcAdapter.setMlist(mList, mUserId);
                        mContactPhone = data.getContactPhone();

                        imags.clear();
                        imags.addAll(attachment);
                        mProductDetailAdapter.notifyDataSetChanged();


                        // Example: 3 comments hide the empty-state image and text and set the
                        // counter to 留言 • 3, while 0 comments show them and set 留言 • 0.
                        int size1 = commentList.size();
                        if (size1 == 0) {
                            mIv_productdetail_bg.setVisibility(View.VISIBLE);
                            mTv_producttail_bg.setVisibility(View.VISIBLE);
                        } else {
                            mIv_productdetail_bg.setVisibility(View.GONE);
                            mTv_producttail_bg.setVisibility(View.GONE);

                        }
                        mTv_product_detail_count.setText("留言 • " + size1);

                        mTv_product_detail_name.setText(data.getName());
                        mTv_product_detail_current_price.setText("¥" + data.getCurrentPrice());


                        // setFlags replaces all paint flags, so anti-aliasing is set again
                        // together with strike-through to cross out the original price.
                        mTv_product_detail_primeprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        mTv_product_detail_primeprice.setText("¥" + data.getPrimaryPrice());
                        mTv_product_detail_detail.setText(data.getDescription());

                        mTv_product_detail_address.setText("地点:" + data.getAddress());
                        mTv_product_detail_time.setText("时间:" + data.getCreateTime());
                        mTv_product_detail_people.setText("联系人:" + data.getContactName());
                        String photo = data.getPhoto();
                        // On this first load a missing or empty photo leaves the avatar view as
                        // the layout defines it.
                        if (photo != null && !photo.isEmpty()) {
                            Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(ProductDetailActivity.this)).into(mIv_peoduct_detail_head);

                        }


                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
            }
        }, parms);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_detail_phone:
                try {
                    // Only a non-empty number opens the dialer; ACTION_DIAL shows the number in
                    // the dialer without placing the call.
                    if (mContactPhone != null && !mContactPhone.isEmpty()) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContactPhone));
                        startActivity(intent);
                    }

                } catch (Exception e) {

                }
                break;
            case R.id.tv_product_detail_comment:
                // Opens the reply screen with FLAG 0 and this listing's id; request code 200 is
                // matched in onActivityResult.
                Intent intent = new Intent(this, ReplySecondCommentActivity.class);
                intent.putExtra("FLAG", 0);
                intent.putExtra("FREESPACEID", mId);
                intent.putExtra("FREESPACENAME", "");
                startActivityForResult(intent, 200);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes imags directly, so the preview opens on the tapped image, with the
        // delete button hidden.
        PhotoPreview.builder()
                .setPhotos(imags)
                .setCurrentItem(position)
                .setShowDeleteButton(false)
                .start(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the reply screen's request 200 returning result 2000 reloads the listing, so a new
        // comment appears with an updated count.
        if (requestCode == 200 && resultCode == 2000) {
            initData();

        }
    }


    @Override
    public void show(int count) {

        if (count == 0) {
            mIv_productdetail_bg.setVisibility(View.VISIBLE);
            mTv_producttail_bg.setVisibility(View.VISIBLE);
            mTv_product_detail_count.setText("留言 • " + count);
        } else {
            mIv_productdetail_bg.setVisibility(View.GONE);
            mTv_producttail_bg.setVisibility(View.GONE);
            mTv_product_detail_count.setText("留言 • " + count);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("method", "SecondaryMarketDetails");
        parms.put("Id", mId + "");
        parms.put("userId", mUserid);
        String url = "http://www.campus.example/WebAPP/FreeSpace/FreeSpaceManage.ashx";
        OkHttpManager.getInstance().postRequest(url, new BaseCallBack<ProductDetailBean>() {

            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void onFailure(Request request, Exception e) {
                // Without this the pull-to-refresh indicator would keep spinning after a failed
                // request.
                mRefresh_product_detail.finishRefresh();
            }

            @Override
            protected void onSuccess(Call call, Response response, ProductDetailBean bean) {
                if (bean != null) {
                    int flag = bean.getFlag();
                    // As in initData, only flag 1 replaces the shown data; otherwise the screen
                    // keeps its last contents.
                    if (flag == 1) {
                        DataEntity data = bean.getData();
                        List<String> attachment = data.getAttachment();
                        mUserId = data.getUserId();
                        List<CommentListEntity> commentList = data.getCommentList();
                        mList.clear();
                        mList.addAll(commentList);
                        mSecondListRcAdapter.setMlist(mList, mUserId);


                        mContactPhone = data.getContactPhone();

                        imags.clear();
                        imags.addAll(attachment);
                        mProductDetailAdapter.notifyDataSetChanged();


                        int size1 = commentList.size();
                        if (size1 == 0) {
                            mIv_productdetail_bg.setVisibility(View.VISIBLE);
                            mTv_producttail_bg.setVisibility(View.VISIBLE);
                        } else {
                            mIv_productdetail_bg.setVisibility(View.GONE);
                            mTv_producttail_bg.setVisibility(View.GONE);
                        }
                        mTv_product_detail_count.setText("留言 • " + size1);
                        mTv_product_detail_name.setText(data.getName());

                        mTv_product_detail_current_price.setText("¥" + data.getCurrentPrice());
                        mTv_product_detail_primeprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        mTv_product_detail_primeprice.setText("¥" + data.getPrimaryPrice());
                        mTv_product_detail_detail.setText(data.getDescription());
                        mTv_product_detail_address.setText("地点:" + data.getAddress());
                        mTv_product_detail_time.setText("时间:" + data.getCreateTime());
                        mTv_product_detail_people.setText("联系人:" + data.getContactName());


                        String photo = data.getPhoto();
                        if (photo != null && !photo.isEmpty()) {
                            // A failed avatar load falls back to icon_tx; with no photo URL the
                            // default icon is loaded directly, replacing any avatar shown before.
                            Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(ProductDetailActivity.this)).error(R.mipmap.icon_tx).into(mIv_peoduct_detail_head);

                        } else {
                            Glide.with(SysApplication.context).load(R.mipmap.icon_tx).into(mIv_peoduct_detail_head);

                        }

                    }
                }
                // Runs whether or not the flag was 1, so the refresh indicator stops after every
                // successful response.
                mRefresh_product_detail.finishRefresh();
            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }

            @Override
            protected void onEror(Response response, int code, Exception e) {

            }
        }, parms);

    }
}
