/*
 * Builds the business hall screen: a fixed six-entry grid of services, an image banner fetched
 * from the server, and two dialogs for self-service options and customer contact. A school id and
 * a user id come from stored preferences in initContentView, and the QQ number and service phone
 * arrive as extras of the starting intent. These values are later spliced into request and page
 * URLs. Most grid and dialog choices set lnk, build mUrl from it and the user id, and open
 * WebviewActivity with that URL under the URL extra, reusing the shared lnk, mUrl and mIntent
 * fields each time. The banner is filled asynchronously by getPic, which initData calls after
 * setting up the grid.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.BusinessHallAdapter;
import com.garmelix.newcampusnetwork.bean.HallListInfo;
import com.garmelix.newcampusnetwork.bean.PictureBean;
import com.garmelix.newcampusnetwork.http.BaseCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功    能：营业厅的界面
 */
public class BusinessHallNativeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Toolbar mTb_native_hall;
    private GridView mGw_fragment_native_hall;
    private ConvenientBanner mCb_fragment_native_hall;
    /**
     * Grid entries; their order fixes the positions tested in onItemClick, from 0 for top-up and
     * payment to 5 for my orders.
     */
    private ArrayList<HallListInfo> mList = new ArrayList<>();
    private RelativeLayout mRl_hall_service;
    /**
     * Read from preferences under SCHOOLID and sent as schoolid in the banner request.
     */
    private String mSchid;
    /**
     * Read under O_USERID; it is appended to every hall page URL and banner link, and sent as
     * userid in the banner request.
     */
    private String mO_userid;
    /**
     * Scratch fields rewritten by each navigation handler: lnk names the page, mUrl is the full
     * address built from it, and mIntent is the launch that carries it.
     */
    private String lnk;
    private String mUrl;
    private Intent mIntent;
    /**
     * Service phone and QQ number, taken from the KFPHONE and QQ intent extras and used by the
     * contact dialog.
     */
    private String mPhone;
    private String mQq;

    /**
     * Banner image URLs, in the same order as the server's imgArr, so one banner position indexes
     * both.
     */
    ArrayList<String> imags = new ArrayList<>();


    @Override
    protected void initData() {
        // Both lists are emptied first, so calling initData again rebuilds them rather than
        // appending.
        imags.clear();
        mList.clear();
        mList.add(new HallListInfo("充值缴费", R.mipmap.icon_hall_pay));
        mList.add(new HallListInfo("自助服务", R.mipmap.icon_hall_self_service));
        mList.add(new HallListInfo("业务办理", R.mipmap.icon_hall_bussiness));
        mList.add(new HallListInfo("我的优惠", R.mipmap.icon_hall_myfavorable));
        mList.add(new HallListInfo("套餐升级", R.mipmap.icon_hall_upgrade));
        mList.add(new HallListInfo("我的订单", R.mipmap.icon_hall_myorder));
        // A fresh adapter is attached on each call, over the list just rebuilt.
        BusinessHallAdapter businessHallAdapter = new BusinessHallAdapter(this, mList);
        mGw_fragment_native_hall.setAdapter(businessHallAdapter);

        //获取图片
        getPic();
    }


    @Override
    protected void setListener() {
        mTb_native_hall.setNavigationIcon(R.mipmap.icon_back);
        mTb_native_hall.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mGw_fragment_native_hall.setOnItemClickListener(this);
        mRl_hall_service.setOnClickListener(this);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_native_hall);
        mSchid = Utils.getString(this, "SCHOOLID");
        mO_userid = Utils.getString(this, "O_USERID");

        Intent intent = getIntent();
        mQq = intent.getStringExtra("QQ");
        mPhone = intent.getStringExtra("KFPHONE");
    }

    @Override
    protected void initView() {
        mTb_native_hall = (Toolbar) findViewById(R.id.tb_native_hall);
        mGw_fragment_native_hall = (GridView) findViewById(R.id.gw_fragment_native_hall);
        mCb_fragment_native_hall = (ConvenientBanner) findViewById(R.id.cb_fragment_native_hall);
        mRl_hall_service = (RelativeLayout) findViewById(R.id.rl_hall_service);
    }


    private void getPic() {
        // Banner request: schoolid, userid and the fixed type=sy all go in the query string.
        String url = "http://www.hall-portal.example/WebAPP/adv.aspx?schoolid=" + mSchid + "&userid=" + mO_userid + "&type=sy";
        OkHttpManager.getInstance().getRequest(url, new BaseCallBack<PictureBean>() {

            @Override
            protected void onSuccess(Call call, Response response, PictureBean pictureBean) {
                // A null body ends the callback and leaves the banner unchanged.
                if (pictureBean==null){
                    return;
                }
                // Clearing again here keeps a repeated response from adding its URLs after an
                // earlier set.
                imags.clear();
                // Kept final so the click listener below can read each entry's lnk by banner
                // position.
                final List<PictureBean.ImgArrEntity> imgArr = pictureBean.getImgArr();
                for (PictureBean.ImgArrEntity imgArrEntity : imgArr) {
                    String imgUrl = imgArrEntity.getImgurl();
                    imags.add(imgUrl);
                }

                // setPages takes a factory that makes one LocalImageHolderView per page, plus the
                // URL list the holders load from; after the indicator setup, startTurning advances
                // pages every 3000 ms.
                mCb_fragment_native_hall.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, imags)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Banner position p maps to imgArr entry p because imags was
                                // filled in the same loop order.
                                String url = imgArr.get(position).getLnk();
                                //跳转
                                Intent intent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                                // The user id is concatenated directly onto the link from the
                                // response, with no separator added here.
                                intent.putExtra("URL", url + mO_userid);
                                startActivity(intent);
                            }
                        })
                        .setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                //设置轮播时间
                mCb_fragment_native_hall.startTurning(3000);
            }

            // The failure, error, pre-request and progress hooks are left empty, so a failed fetch
            // leaves the banner as it was.
            @Override
            protected void onFailure(Request request, Exception e) {

            }

            @Override
            protected void OnRequestBefore(Request request) {

            }

            @Override
            protected void inProgress(int progress, long total, int id) {

            }

            @Override
            protected void onEror(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the grid position set by the order of mList. Each web-backed case builds the same
        // home page URL with a different lnk; for example, user id 42 and lnk recharge give
        // home.aspx?userid=42&lnk=recharge.aspx.
        switch (i) {
            case 0:
                //充值缴费
                lnk = "recharge";
                mUrl = "http://www.hall-portal.example/wap/home.aspx?userid=" + mO_userid + "&lnk=" + lnk + ".aspx";
                mIntent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                mIntent.putExtra("URL", mUrl);
                startActivity(mIntent);

                break;
            case 1:
                //自助服务
                showdialog();

                break;
            case 2:
                //业务办理
                lnk = "business";
                mUrl = "http://www.hall-portal.example/wap/home.aspx?userid=" + mO_userid + "&lnk=" + lnk + ".aspx";
                mIntent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                mIntent.putExtra("URL", mUrl);
                startActivity(mIntent);
                break;

            case 4:
                //套餐升级
                lnk = "upage";
                mUrl = "http://www.hall-portal.example/wap/home.aspx?userid=" + mO_userid + "&lnk=" + lnk + ".aspx";
                mIntent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                mIntent.putExtra("URL", mUrl);
                startActivity(mIntent);
                break;
            case 5:
                //我的订单
                lnk = "myorder";
                mUrl = "http://www.hall-portal.example/wap/home.aspx?userid=" + mO_userid + "&lnk=" + lnk + ".aspx";
                mIntent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                mIntent.putExtra("URL", mUrl);
                startActivity(mIntent);
                break;

        }
    }

    /**
     * Self-service dialog, inflated from dialog_hall in the custom_dialog style and centred. Its
     * feedback and bill options open hall pages through WebviewActivity, and the third option
     * opens SettingActivity; each dismisses the dialog after starting the next screen.
     */
    private void showdialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hall, null);
        TextView tvQuestionFk = (TextView) view.findViewById(R.id.tv_question_fk);
        TextView tvBillQuery = (TextView) view.findViewById(R.id.tv_bill_query);
        TextView tvHallWriteZl = (TextView) view.findViewById(R.id.tv_hall_write_zl);
        final Dialog dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        tvQuestionFk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //问题反馈
                lnk = "feedbacklist";
                // feedbacklist and selorder reuse the same home page URL pattern as the grid
                // entries.
                mUrl = "http://www.hall-portal.example/wap/home.aspx?userid=" + mO_userid + "&lnk=" + lnk + ".aspx";
                mIntent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                mIntent.putExtra("URL", mUrl);
                startActivity(mIntent);
                dialog.dismiss();
            }
        });

        tvBillQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //账单查询
                lnk = "selorder";
                mUrl = "http://www.hall-portal.example/wap/home.aspx?userid=" + mO_userid + "&lnk=" + lnk + ".aspx";
                mIntent = new Intent(BusinessHallNativeActivity.this, WebviewActivity.class);
                mIntent.putExtra("URL", mUrl);
                startActivity(mIntent);
                dialog.dismiss();
            }
        });

        tvHallWriteZl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //手动修改资料
                Intent intent = new Intent(BusinessHallNativeActivity.this, SettingActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_hall_service:
                //在线客服
                showServiceDialog();

                break;
        }
    }


    /**
     * Contact dialog with a phone icon and a QQ icon; each starts an outside app and closes the
     * dialog only if startActivity returns without throwing.
     */
    private void showServiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hall_service, null);
        ImageView tvServiceTell = (ImageView) view.findViewById(R.id.tv_service_tell);
        ImageView tvServiceQq = (ImageView) view.findViewById(R.id.tv_service_qq);
        final Dialog dialog = new Dialog(this, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        tvServiceTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拨号
                //android.content.ActivityNotFoundException
                //如果没有拨号的手机，会出现这个错误
                try {
                    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in
                    // rather than placing the call. If no dialer exists, startActivity throws, and
                    // the empty catch leaves the dialog open.
                    Uri uri = Uri.parse("tel:" + mPhone);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        tvServiceQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //qq
                try {
                    // A VIEW intent on this URI scheme goes to an installed app that handles it;
                    // when none does, startActivity throws and the catch shows a prompt to install
                    // QQ.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + mQq;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    dialog.dismiss();
                } catch (Exception e) {
                    ToastUtils.showShort(BusinessHallNativeActivity.this, "请先安装QQ");
                }
            }
        });
    }


    /**
     * 图片加载
     */
    public class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<String> {
        /**
         * Set in createView and reused by UpdateUI, so each holder serves a single page view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override

        public void UpdateUI(Context context, final int position, String data) {

            // data is one URL from imags. Glide loads it asynchronously into the view made in
            // createView, which must already have run for this holder.
            Glide.with(context).load(data).into(imageView);
        }
    }
}
