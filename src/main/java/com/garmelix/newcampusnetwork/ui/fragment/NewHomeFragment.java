/*
 * Home screen of the campus app. It fills a banner carousel, a menu grid, a headline marquee, four
 * item lists and a network-status icon from one index request keyed by the saved user id. That
 * request is sent on first load, on every resume and on pull-to-refresh. Each success callback
 * clears the shared backing lists in place and refills them, so the adapters built in initView and
 * setGw show the new rows. Tapping the status icon passes a real-name check in onClick, then goes
 * through toInternet and checkOnline, which open a portal, login, logout or Wi-Fi settings screen.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.NewHomeConsultAdapter;
import com.garmelix.newcampusnetwork.adapter.NewHomeDownCourseAdapter;
import com.garmelix.newcampusnetwork.adapter.NewHomePartJobAdapter;
import com.garmelix.newcampusnetwork.adapter.NewHomeUpAdapter;
import com.garmelix.newcampusnetwork.adapter.NewHomeWorkAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.NewHomeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.EasyStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.HomeMoreActivity;
import com.garmelix.newcampusnetwork.ui.activity.LoginCityActivity;
import com.garmelix.newcampusnetwork.ui.activity.LogoutCityActivity;
import com.garmelix.newcampusnetwork.ui.activity.LostAndFoundActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.NewDynamicStateActivity;
import com.garmelix.newcampusnetwork.ui.activity.NewsActivity;
import com.garmelix.newcampusnetwork.ui.activity.SchoolCampusActivity;
import com.garmelix.newcampusnetwork.ui.activity.SecondMarketActivity;
import com.garmelix.newcampusnetwork.ui.activity.SkillExamActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyInfoActivity;
import com.garmelix.newcampusnetwork.ui.view.MarqueeView;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.NetWorkType;
import com.garmelix.newcampusnetwork.utils.NetWorkUtils;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//this is a 新版首页
public class NewHomeFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {
    /**
     * Root view made in initContentView. initView calls findViewById on it, so initContentView
     * must run before initView.
     */
    private View mInflate;
    /**
     * Keeps only the most recently created holder; the banner may ask the creator for several, one
     * per page.
     */
    private LocalImageHolderView mLocalImageHolderView;
    /**
     * Banner data. This same instance is passed to setPages, so clearing and refilling it in place
     * changes what the banner shows, and click positions index into it.
     */
    ArrayList<NewHomeBean.CarouselEntity> mBannerImags = new ArrayList<>();
    private CBViewHolderCreator<LocalImageHolderView> mCbViewHolderCreator;
    /**
     * Shared by every navigation. A new Bundle is made before each use, so extras from an earlier
     * tap never carry over.
     */
    private Bundle mBundle;
    private ConvenientBanner mCb_fragment_home_top;
    private NewHomeUpAdapter mHomeUpAdapter;
    private MyGradView mGw_fragment_home_menu;
    private MarqueeView mMarqueeView_home_fragment;
    private SmartRefreshLayout mRefreshLayout_home_fragment;
    private MyListview mMlv_fragment_newhome_kc;
    private String mCity_online1;
    private String mCity_online2;
    private String mCity_login;
    private String mCity_name;
    private String mIFONLINE;
    /**
     * Menu entries backing mHomeUpAdapter. The grid click listener reads them by position, so the
     * grid's order must match this list.
     */
    private ArrayList<NewHomeBean.MyModularEntity> mList = new ArrayList<>();
    /**
     * Marquee titles. They are replaced only when a response has at least one headline; otherwise
     * the previous titles keep scrolling.
     */
    private ArrayList<String> mString = new ArrayList<>();
    private int pageindex = 1;
    private int Loadpageindex = 1;
    private int pageSize = 10;
    private ArrayList<NewHomeBean.HotcourseEntity> mCourseList = new ArrayList<>();
    private MyListview mMlv_fragment_newhome_gw;
    private MyListview mMlv_fragment_newhome_jz;
    private NewHomeDownCourseAdapter mNewHomeDownCourseAdapter;
    private NewHomeWorkAdapter mNewHomeWorkAdapter;
    private NewHomePartJobAdapter mNewHomePartJobAdapter;
    private NewHomeConsultAdapter mNewHomeConsultAdapter;
    /**
     * The course, job, part-time and news lists are refilled in place by getUpData and refresh,
     * and item clicks read them by the clicked position.
     */
    private ArrayList<NewHomeBean.JobEntity> mWorkList = new ArrayList<>();
    private ArrayList<NewHomeBean.PjobEntity> mPartjobList = new ArrayList<>();
    private ArrayList<NewHomeBean.ZeroNewEntity> mConsultList = new ArrayList<>();
    private MyListview mMlv_fragment_newhome_zx;
    private RelativeLayout mRl_fragment_newhome_course;
    private ImageView mIv_fragment_newhome_photo;
    private ImageView mIv_fragment_newhome_new;
    private RelativeLayout mRl_fragment_newhome_zx;
    /**
     * Static so setState can change the icon without an instance. It holds whichever view initView
     * assigned last.
     */
    private static ImageView mIv_main_tel;
    private String mSchoolid;
    private String mUserid;
    /**
     * "portal" or "hotspot" picks the branch in toInternet; onResume runs its online check only
     * for "hotspot". Any other value makes the status icon do nothing.
     */
    private String mWifiway;
    /**
     * Result of the latest checkOnline. It is false until a check passes and is written only on
     * the UI thread or in the synchronous early return.
     */
    private boolean isonlin = false;
    private String mIsauthen;
    private String mSchoolname;
    private TextView mTv_fragment_newhome_title;
    private ImageView mIv_fragment_home_qckx;
    private RelativeLayout mRl_fragment_newhome_partjob;

    @Override
    protected View initContentView(LayoutInflater inflater) {
        // User id, Wi-Fi mode and the online-check URL parts are read only here. toInternet and
        // onResume keep using these copies until the view is created again; ISAUTHEN and PHOTO are
        // re-read elsewhere.
        mInflate = View.inflate(getContext(), R.layout.fragment_newhome, null);
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        mUserid = Utils.getString(getContext(), "USERID");
        mWifiway = Utils.getString(getContext(), "WIFI_WAY");
        mCity_online1 = Utils.getString(getContext(), "CITYHOT_ONLINE1");
        mCity_online2 = Utils.getString(getContext(), "CITYHOT_ONLINE2");
        mCity_login = Utils.getString(getContext(), "CITYHOT_LOGIN");
        mCity_name = Utils.getString(getContext(), "CITYHOT_NAME");
        mIFONLINE = Utils.getString(getContext(), "IFONLINE");
        mSchoolname = Utils.getString(getContext(), "SCHOOL_NAME");
        return mInflate;
    }

    @Override
    protected void initData() {
        // setBanner first sets up the carousel on the still-empty list. setGw creates
        // mHomeUpAdapter after the request is sent, and the success callback depends on it. That
        // works only if the callback arrives after initData returns.
        setBanner();
        getUpData();
        setGw();
    }

    private void getUpData() {
        pageindex = 1;
        // The user id is appended to the query as is. Both refresh and onRefresh use this same
        // address.
        OkHttpManager.getInstance().getRequest("http://www.campus-portal.example/WebAPP/newapp/appindex.aspx?userid=" + mUserid, new FileCallBack<NewHomeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewHomeBean entity) {
                super.onSuccess(call, response, entity);
                // A null entity or any code other than "200" leaves every view as it was.
                if (entity != null && entity.getCode().equals("200")) {
                    //获取是不是已实名state
                    String state = entity.getIsauthen();
                    // Saved for onClick, which lets the Wi-Fi login go ahead only when this stored
                    // value is "2".
                    Utils.saveString(NewHomeFragment.this.getContext(), "ISAUTHEN", state);
                    //判断未读消息
                    if (entity.getNread().equals("0")) {
                        // Reached only when the unread count is the exact string "0". Any other
                        // value, such as "3", shows the have-message icon.
                        mIv_fragment_newhome_new.setImageResource(R.mipmap.icon_main_no_message);
                    } else {
                        mIv_fragment_newhome_new.setImageResource(R.mipmap.icon_main_have_message);
                    }
                    List<NewHomeBean.CarouselEntity> carousel = entity.getCarousel();
                    //初始化数据
                    mBannerImags.clear();
                    mBannerImags.addAll(carousel);
                    // Rebuilds the pages after the refill, so the carousel restarts with the new
                    // images and its 3000 ms turning is set again.
                    setBanner();
                    List<NewHomeBean.MyModularEntity> myModular = entity.getMyModular();
                    mList.clear();
                    mList.addAll(myModular);
                    mHomeUpAdapter.setMlist(mList);
                    List<NewHomeBean.NewEntity> aNew = entity.getNew();
                    // A null or empty headline list skips the marquee update.
                    if (aNew != null && aNew.size() != 0) {
                        mString.clear();
                        for (NewHomeBean.NewEntity newEntity : aNew) {
                            mString.add(newEntity.getTitle());
                        }
                        mMarqueeView_home_fragment.startWithList(mString);
                    }
                    // These four lists are updated here and in refresh, but not in onRefresh.
                    List<NewHomeBean.HotcourseEntity> hotcourse = entity.getHotcourse();
                    mCourseList.clear();
                    mCourseList.addAll(hotcourse);
                    mNewHomeDownCourseAdapter.setMlist(mCourseList);
                    List<NewHomeBean.JobEntity> job = entity.getJob();
                    mWorkList.clear();
                    mWorkList.addAll(job);
                    mNewHomeWorkAdapter.setMlist(mWorkList);
                    List<NewHomeBean.PjobEntity> pjob = entity.getPjob();
                    mPartjobList.clear();
                    mPartjobList.addAll(pjob);
                    mNewHomePartJobAdapter.setMlist(mPartjobList);
                    List<NewHomeBean.ZeroNewEntity> zeroNew = entity.getZeroNew();
                    mConsultList.clear();
                    mConsultList.addAll(zeroNew);
                    mNewHomeConsultAdapter.setMlist(mConsultList);

                }
            }
        });

    }

    private void setGw() {
        // The adapter wraps mList itself, so later refills of mList reach it through setMlist.
        mHomeUpAdapter = new NewHomeUpAdapter(mList, getContext());
        mGw_fragment_home_menu.setAdapter(mHomeUpAdapter);

    }

    private void setBanner() {
        // A new creator is made on each call. The banner uses it to build one LocalImageHolderView
        // per page.
        mCbViewHolderCreator = new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                mLocalImageHolderView = new LocalImageHolderView();
                return mLocalImageHolderView;
            }
        };
        // Two indicator images, centred horizontally. setPages takes mBannerImags directly, so it
        // can be empty on the first call from initData.
        mCb_fragment_home_top.setPages(mCbViewHolderCreator, mBannerImags).
                setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position indexes mBannerImags; the link opens in WebviewActivity
                        // under the key "URL".
                        String lnk = mBannerImags.get(position).getLnk();
                        String title = mBannerImags.get(position).getTitle();
                        mBundle = new Bundle();
                        mBundle.putString("URL", lnk);
                        readyGo(WebviewActivity.class, mBundle);
                    }
                });
        // Advances one page every 3000 milliseconds.
        mCb_fragment_home_top.startTurning(3000);
    }

    @Override
    protected void initView() {
        // Network-status icon; taps on it go to onClick and then to toInternet.
        mIv_main_tel = (ImageView) mInflate.findViewById(R.id.iv_main_tel);//上网状态图标以及点击跳转
        mTv_fragment_newhome_title = (TextView) mInflate.findViewById(R.id.tv_fragment_newhome_title);
        mCb_fragment_home_top = (ConvenientBanner) mInflate.findViewById(R.id.cb_fragment_home_top);//滚动条
        mGw_fragment_home_menu = (MyGradView) mInflate.findViewById(R.id.gw_fragment_home_menu);//小菜单
        mMarqueeView_home_fragment = (MarqueeView) mInflate.findViewById(R.id.marqueeView_home_fragment);
        mRefreshLayout_home_fragment = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_home_fragment);//刷新
        mIv_fragment_home_qckx = (ImageView) mInflate.findViewById(R.id.iv_fragment_home_qckx);
        mMlv_fragment_newhome_kc = (MyListview) mInflate.findViewById(R.id.mlv_fragment_newhome_kc);//下载热门课程
        mMlv_fragment_newhome_gw = (MyListview) mInflate.findViewById(R.id.mlv_fragment_newhome_gw);//热门工作
        mMlv_fragment_newhome_jz = (MyListview) mInflate.findViewById(R.id.mlv_fragment_newhome_jz);//学生兼职
        mMlv_fragment_newhome_zx = (MyListview) mInflate.findViewById(R.id.mlv_fragment_newhome_zx);//零距离
        mRl_fragment_newhome_course = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_newhome_course);//跳转 易学
        mRl_fragment_newhome_partjob = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_newhome_partjob);//跳转 勤工
        mIv_fragment_newhome_photo = (ImageView) mInflate.findViewById(R.id.iv_fragment_newhome_photo);//头像
        mIv_fragment_newhome_new = (ImageView) mInflate.findViewById(R.id.iv_fragment_newhome_new);//消息
        mRl_fragment_newhome_zx = (RelativeLayout) mInflate.findViewById(R.id.rl_fragment_newhome_zx);//零距离跳转
        // Each adapter is built on its empty backing list; the index callbacks later fill these
        // same lists.
        mNewHomeDownCourseAdapter = new NewHomeDownCourseAdapter(mCourseList, getContext());
        mMlv_fragment_newhome_kc.setAdapter(mNewHomeDownCourseAdapter);
        mNewHomeWorkAdapter = new NewHomeWorkAdapter(mWorkList, getContext());

        mMlv_fragment_newhome_gw.setAdapter(mNewHomeWorkAdapter);
        mNewHomePartJobAdapter = new NewHomePartJobAdapter(mPartjobList, getContext());
        mMlv_fragment_newhome_jz.setAdapter(mNewHomePartJobAdapter);
        mNewHomeConsultAdapter = new NewHomeConsultAdapter(mConsultList, getContext());
        mMlv_fragment_newhome_zx.setAdapter(mNewHomeConsultAdapter);
        // Every headline opens the same information page for this user; the tapped position is not
        // used.
        mMarqueeView_home_fragment.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                mBundle = new Bundle();
                mBundle.putString("URL", "http://www.campus-portal.example/greenSchool/webApp/information.aspx?userid=" + mUserid);
                readyGo(WebviewActivity.class, mBundle);
            }
        });
        // Glide is given the application context, so these loads are tied to the application's
        // lifecycle rather than the fragment's.
        Glide.with(SysApplication.context).load(R.mipmap.news).into(mIv_fragment_home_qckx);
        String photo = Utils.getString(getContext(), "PHOTO");
        mTv_fragment_newhome_title.setText(mSchoolname);
        // A null or empty saved photo URL falls back to the default head image. Both paths crop to
        // a circle, and onResume repeats this so a changed photo shows on return.
        if (photo != null && !photo.isEmpty()) {
            Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_fragment_newhome_photo);
        } else {
            Glide.with(SysApplication.context).load(R.mipmap.icon_default_head).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_fragment_newhome_photo);
        }

    }

    //设置上网状态图标
    public static void setState(int state) {
        // state is a drawable resource id. initView must have run, because it sets the static
        // icon.
        mIv_main_tel.setImageResource(state);
    }

    @Override
    protected void setListener() {
        // These five views, plus the status icon below, go through onClick, which picks the action
        // by view id.
        mIv_fragment_newhome_photo.setOnClickListener(this);
        mRl_fragment_newhome_course.setOnClickListener(this);
        mRl_fragment_newhome_partjob.setOnClickListener(this);//勤工俭学
        mRl_fragment_newhome_zx.setOnClickListener(this);//零距离资讯
        mIv_fragment_newhome_new.setOnClickListener(this);
        mMlv_fragment_newhome_jz.setOnItemClickListener(new AdapterView.OnItemClickListener() {//勤工俭学帖子跳转
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen with the post's ptjid under "ID".
                String ptjid = mPartjobList.get(position).getPtjid();
                Bundle bundle = new Bundle();
                bundle.putString("ID", ptjid);
                readyGo(WorkAndStudyInfoActivity.class, bundle);
            }
        });
        mMlv_fragment_newhome_kc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Course rows open their URL in the web view; news rows below do the same with
                // their own lists.
                String url = mCourseList.get(position).getUrl();
                mBundle = new Bundle();
                mBundle.putString("URL", url);
                readyGo(WebviewActivity.class, mBundle);
            }
        });
        mMlv_fragment_newhome_zx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mConsultList.get(position).getUrl();
                mBundle = new Bundle();
                mBundle.putString("URL", url);
                readyGo(WebviewActivity.class, mBundle);
            }
        });
        mIv_main_tel.setOnClickListener(this);
        mGw_fragment_home_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击事件根据keyword判断跳转
                String keyword = mList.get(position).getKeyword();
                String lnk = mList.get(position).getLnk();
                // The server-sent keyword picks the screen. Any keyword not listed here shows a
                // toast saying the feature is in internal testing.
                switch (keyword) {
                    case "qingongjianxue":
                        readyGo(WorkAndStudyActivity.class);
                        break;
                    case "yixue":
                        readyGo(EasyStudyActivity.class);

                        break;
                    case "jinengkaoshi":
                        readyGo(SkillExamActivity.class);
                        break;
                    case "tiaosaoshichang"://跳蚤市场
                        readyGo(SecondMarketActivity.class);
                        break;
                    case "shiwuzhaoling":
                        readyGo(LostAndFoundActivity.class);
                        break;
                    case "yingyeting":
                        mBundle = new Bundle();
                        // The user id is appended straight after the server-sent link, with
                        // nothing placed between them.
                        mBundle.putString("URL", lnk + mUserid);
                        readyGo(WebviewActivity.class, mBundle);
                        break;
                    case "hongbaozhuanqu":
                        mBundle = new Bundle();
                        mBundle.putString("URL", lnk + mUserid);
                        readyGo(WebviewActivity.class, mBundle);
                        break;
                    case "xiaoyuanquanzi":
                        readyGo(NewDynamicStateActivity.class);
                        break;
                    case "more":
                        // Started for a result with request code 100.
                        readyGoForResult(HomeMoreActivity.class, 100);
                        break;
                    default:
                        ToastUtils.showShort(getContext(), "此功能正在内测中,尽请期待...");
                        break;

                }
            }

        });
        // Pull-to-refresh gestures call onRefresh on this fragment.
        mRefreshLayout_home_fragment.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Loadpageindex = 1;
        OkHttpManager.getInstance().getRequest("http://www.campus-portal.example/WebAPP/newapp/appindex.aspx?userid=" + mUserid, new CampusCallBack<NewHomeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewHomeBean entity) {
                super.onSuccess(call, response, entity);
                // The spinner is stopped before the result is checked, so an error code still ends
                // the refresh; onFailure stops it too.
                mRefreshLayout_home_fragment.finishRefresh();
                if (entity != null && entity.getCode().equals("200")) {
                    //获取是不是已实名state
                    String state = entity.getIsauthen();
                    Utils.saveString(NewHomeFragment.this.getContext(), "ISAUTHEN", state);
                    //判断未读消息
                    if (entity.getNread().equals("0")) {
                        mIv_fragment_newhome_new.setImageResource(R.mipmap.icon_main_no_message);
                    } else {
                        mIv_fragment_newhome_new.setImageResource(R.mipmap.icon_main_have_message);
                    }
                    List<NewHomeBean.CarouselEntity> carousel = entity.getCarousel();
                    //初始化数据
                    mBannerImags.clear();
                    mBannerImags.addAll(carousel);
                    // The banner is notified instead of rebuilt, so its pages and turning timer
                    // are kept.
                    mCb_fragment_home_top.notifyDataSetChanged();
                    List<NewHomeBean.MyModularEntity> myModular = entity.getMyModular();
                    mList.clear();
                    mList.addAll(myModular);
                    // Only the banner, menu and marquee are refreshed here; the four lists below
                    // keep their earlier rows.
                    mHomeUpAdapter.setMlist(mList);
                    List<NewHomeBean.NewEntity> aNew = entity.getNew();
                    if (aNew != null && aNew.size() != 0) {
                        mString.clear();
                        for (NewHomeBean.NewEntity newEntity : aNew) {
                            mString.add(newEntity.getTitle());
                        }
                        mMarqueeView_home_fragment.startWithList(mString);
                    }
                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                mRefreshLayout_home_fragment.finishRefresh();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_newhome_photo:
                // The avatar opens the screen through MainActivity's static open call.
                MainActivity.open();
                break;
            case R.id.rl_fragment_newhome_course:
                readyGo(EasyStudyActivity.class);
                break;
            case R.id.rl_fragment_newhome_partjob:
                readyGo(WorkAndStudyActivity.class);
                break;
            case R.id.iv_fragment_newhome_new:
                readyGo(NewsActivity.class);
                break;
            case R.id.rl_fragment_newhome_zx:
                mBundle = new Bundle();
                mBundle.putString("URL", "http://www.campus-portal.example/greenSchool/webApp/information.aspx?userid=" + mUserid);
                readyGo(WebviewActivity.class, mBundle);
                break;
            case R.id.iv_main_tel://上网认证
                // The value comes from ISAUTHEN, saved by the index callbacks. Only "2" proceeds;
                // anything else shows a toast asking the user to pass real-name verification
                // first. Either way it then reaches default, which only breaks.
                if (Utils.getString(getContext(), "ISAUTHEN").equals("2")) {
                    toInternet();
                } else {
                    ToastUtils.showShort(getContext(), "请先实名认证通过后,方可继续操作");
                }
            default:
                break;
        }
    }

    private void toInternet() {
        // Portal mode needs the saved LOGIN flag, which is read as false when unset, before it
        // opens the campus screen.
        if (mWifiway.equals("portal")) {
            boolean aBoolean = Utils.getBoolean_False(getContext(), "LOGIN");
            if (aBoolean) {
                readyGo(SchoolCampusActivity.class);
            } else {
                ToastUtils.showShort(getContext(), "请先注册登录");
            }
        } else if (mWifiway.equals("hotspot")) {
            // The online check runs only when the status is 1 and the current SSID contains the
            // saved city name. Otherwise the user is sent to pick a network.
            int network = NetWorkType.getNetWorkStatus(getContext());
            String ssid = getConnectWifiSsid();
            String url = mCity_online1 + "account=" + mIFONLINE + mCity_online2;
            if (network == 1 && ssid.contains(mCity_name)) {
                //检查结果返回后跳转: 在线则注销，退出, 否则登录
                checkOnline(url, true);
            } else {
                try {
                    // API 20 and above open the system Wi-Fi settings; API 19 and below send the
                    // network-picker action.
                    if (Build.VERSION.SDK_INT > 19) {
                        Intent intent = new Intent(
                                Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    } else {
                        Intent wifiIntent = new Intent();
                        wifiIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        startActivity(wifiIntent);
                    }
                } catch (Exception e1) {
                    // Catches any exception from startActivity, such as no activity handling the
                    // intent, and asks the user to join the campus Wi-Fi by hand.
                    ToastUtils.showShort(getContext(), "由于系统原因,请手动连接校园WIFI");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only between onStart and onStop, so it stops animating while the
        // screen is not visible.
        mMarqueeView_home_fragment.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        mMarqueeView_home_fragment.stopFlipping();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every section on each resume, so returning from another screen shows fresh data.
        refresh();
        // Re-read on each resume, because the index callbacks may have saved a new value.
        mIsauthen = Utils.getString(getContext(), "ISAUTHEN");
        String photo = Utils.getString(getContext(), "PHOTO");
        if (mWifiway.equals("hotspot")) {
            int network = NetWorkType.getNetWorkStatus(getContext());
            if (network == 1) {
                // This needs an exact SSID match, while toInternet needs only a substring. For
                // example, a saved "Campus" with SSID "Campus-5G" shows the offline icon here but
                // still allows the check when the icon is tapped.
                if (getConnectWifiSsid().equals(mCity_name)) {
                    String url = mCity_online1 + "account=" + mIFONLINE + mCity_online2;
                    // false means only the status icon is updated; no screen is opened.
                    checkOnline(url, false);
                } else {
                    // On another network the offline icon is set without sending any request.
                    mIv_main_tel.setImageResource(R.mipmap.wifino);
                }
            } else {
                mIv_main_tel.setImageResource(R.mipmap.wifino);
            }
        }
        if (photo != null && !photo.isEmpty()) {
            Glide.with(SysApplication.context).load(photo).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_fragment_newhome_photo);
        } else {
            Glide.with(SysApplication.context).load(R.mipmap.icon_default_head).transform(new GlideCircleTransform(SysApplication.context)).into(mIv_fragment_newhome_photo);
        }

    }

    public String getConnectWifiSsid() {
        // Needs the fragment to be attached, since the system service comes from the activity. It
        // is called only from onResume and toInternet.
        Activity context = getActivity();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());
        // Android returns the SSID in double quotes when it is valid UTF-8, so "\"Campus\""
        // becomes "Campus" and can be compared with the saved name.
        return wifiInfo.getSSID().replace("\"", "");//删除双引号
    }

    private void refresh() {
        // Same steps as getUpData, but through CampusCallBack, and run on every resume.
        pageindex = 1;
        OkHttpManager.getInstance().getRequest("http://www.campus-portal.example/WebAPP/newapp/appindex.aspx?userid=" + mUserid, new CampusCallBack<NewHomeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, NewHomeBean entity) {
                super.onSuccess(call, response, entity);
                if (entity != null && entity.getCode().equals("200")) {
                    //获取是不是已实名state
                    String state = entity.getIsauthen();
                    Utils.saveString(NewHomeFragment.this.getContext(), "ISAUTHEN", state);
                    //判断未读消息
                    if (entity.getNread().equals("0")) {
                        mIv_fragment_newhome_new.setImageResource(R.mipmap.icon_main_no_message);
                    } else {
                        mIv_fragment_newhome_new.setImageResource(R.mipmap.icon_main_have_message);
                    }
                    List<NewHomeBean.CarouselEntity> carousel = entity.getCarousel();
                    //初始化数据
                    mBannerImags.clear();
                    mBannerImags.addAll(carousel);
                    // Rebuilds the banner pages and restarts its timer on every successful resume
                    // load.
                    setBanner();
                    List<NewHomeBean.MyModularEntity> myModular = entity.getMyModular();
                    mList.clear();
                    mList.addAll(myModular);
                    mHomeUpAdapter.setMlist(mList);
                    List<NewHomeBean.NewEntity> aNew = entity.getNew();
                    if (aNew != null && aNew.size() != 0) {
                        mString.clear();
                        for (NewHomeBean.NewEntity newEntity : aNew) {
                            mString.add(newEntity.getTitle());
                        }
                        mMarqueeView_home_fragment.startWithList(mString);
                    }
                    List<NewHomeBean.HotcourseEntity> hotcourse = entity.getHotcourse();
                    mCourseList.clear();
                    mCourseList.addAll(hotcourse);
                    mNewHomeDownCourseAdapter.setMlist(mCourseList);
                    List<NewHomeBean.JobEntity> job = entity.getJob();
                    mWorkList.clear();
                    mWorkList.addAll(job);
                    mNewHomeWorkAdapter.setMlist(mWorkList);
                    List<NewHomeBean.PjobEntity> pjob = entity.getPjob();
                    mPartjobList.clear();
                    mPartjobList.addAll(pjob);
                    mNewHomePartJobAdapter.setMlist(mPartjobList);
                    List<NewHomeBean.ZeroNewEntity> zeroNew = entity.getZeroNew();
                    mConsultList.clear();
                    mConsultList.addAll(zeroNew);
                    mNewHomeConsultAdapter.setMlist(mConsultList);

                }
            }
        });
    }

    /**
     * Banner page view: one full-size ImageView per page, filled from a carousel entry.
     */
    public class LocalImageHolderView implements Holder<NewHomeBean.CarouselEntity> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // FIT_XY stretches the image to fill the page and ignores its aspect ratio.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, NewHomeBean.CarouselEntity data) {
            // Loads the entry's image URL with Glide into this page's view each time the banner
            // binds that position.
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }

    /**
     * Asks the saved online-check address whether this device is already online and updates the
     * status icon. With openAfterCheck it then opens the logout or login screen. The request is
     * asynchronous, so the returned value is whatever isonlin held when it returned; the shown
     * callers ignore it.
     */
    private boolean checkOnline(String url, final boolean openAfterCheck) {
        // Without a saved online-check address (the school's wifi data has none) the state can't be checked:
        // taken as offline, as when the check fails.
        if (HttpUrl.parse(url) == null) {
            isonlin = false;
            // With no usable address and openAfterCheck set, it goes straight to the login screen,
            // just as after a failed request.
            if (openAfterCheck) {
                startActivity(new Intent(getContext(), LoginCityActivity.class));
            }
            return isonlin;
        }
        // A new client is built for each check, with 15-second connect and read timeouts and retry
        // on connection failure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().
                connectTimeout(15, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(15, TimeUnit.SECONDS)//设置读取超时时间
                .retryOnConnectionFailure(true)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread, so view and state changes are posted
        // through Utils.runOnUIThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout or unreachable host counts as offline. The login screen opens only
                // when requested and the fragment is still attached.
                Utils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        isonlin = false;
                        if (openAfterCheck && getContext() != null) {
                            //登录
                            startActivity(new Intent(getContext(), LoginCityActivity.class));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The whole body is read here, off the UI thread, so the posted runnable works on
                // the captured string after the body is closed.
                final String string = response.body().string();
                System.out.println(string);
                Utils.runOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The fragment may have been detached while the request was running; then
                        // nothing is changed.
                        if (getContext() == null) {
                            return;
                        }
                        String localIpAddress = NetWorkUtils.getLocalIpAddress(getContext());
                        if (string.contains("OK") && string.contains(localIpAddress)) {
                            mIv_main_tel.setImageResource(R.mipmap.wifiyes);
                            isonlin = true;
                        } else {
                            mIv_main_tel.setImageResource(R.mipmap.wifino);
                            isonlin = false;
                        }
                        if (openAfterCheck) {
                            //注销，退出, 或 登录
                            Intent intent = new Intent(getContext(), isonlin ? LogoutCityActivity.class : LoginCityActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                response.body().close();
            }
        });
        return isonlin;

    }


}
