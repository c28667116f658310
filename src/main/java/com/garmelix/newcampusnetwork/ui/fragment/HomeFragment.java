/*
 * Builds the app's home screen: a server-fed image banner, a grid of feature menu entries, a
 * scrolling row of headline titles and a paged list of enterprise entries, all inside a
 * pull-to-refresh layout. Three loaders post to the same index endpoint with the stored school and
 * user ids: getUpData, onRefresh and onLoadmore. The first two replace every section from one
 * response, while load-more asks only for enterprise rows and appends them. The banner and both
 * adapters already reference a list field, so each response refills that list in place and then
 * notifies. Both adapters must exist before any response arrives, since every success path calls
 * setMlist on them.
 */
package com.garmelix.newcampusnetwork.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.HomeDownAdapter;
import com.garmelix.newcampusnetwork.adapter.HomeUpAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.HomeBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.FileCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.activity.EasyStudyActivity;
import com.garmelix.newcampusnetwork.ui.activity.HomeMoreActivity;
import com.garmelix.newcampusnetwork.ui.activity.LanguageCornorActivity;
import com.garmelix.newcampusnetwork.ui.activity.QingCollegeActivity;
import com.garmelix.newcampusnetwork.ui.activity.SchoolCampusActivity;
import com.garmelix.newcampusnetwork.ui.activity.SkillExamActivity;
import com.garmelix.newcampusnetwork.ui.activity.TeacherRecommendActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.activity.WorkAndStudyActivity;
import com.garmelix.newcampusnetwork.ui.view.MarqueeView;
import com.garmelix.newcampusnetwork.ui.view.MyGradView;
import com.garmelix.newcampusnetwork.ui.view.MyListview;
import com.garmelix.newcampusnetwork.utils.ToastUtils;
import com.garmelix.newcampusnetwork.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class HomeFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener {

    //控件
    private View mInflate;
    private ImageView mIv_main_tel;
    /**
     * The banner is bound to bannerImags by reference in setBanner, which is why responses clear
     * and refill that list instead of assigning a new one.
     */
    private ConvenientBanner mCb_fragment_home_top;
    private MyGradView mGw_fragment_home_menu;
    // 上
    ArrayList<HomeBean.CarouselEntity> bannerImags = new ArrayList<>();
    /**
     * Menu entries shown by the grid; the grid click handler looks up this list by tapped
     * position, so it must stay in the same order as the adapter's data.
     */
    private ArrayList<HomeBean.MyModularEntity> mList = new ArrayList<>();
    private HomeUpAdapter mHomeUpAdapter;
    //下
    private HomeDownAdapter mHomeDownAdapter;
    /**
     * Enterprise rows for the lower list; replaced on each full load and grown by each successful
     * load-more page.
     */
    private ArrayList<HomeBean.EnterpriseEntity> homeDownList = new ArrayList<>();
    //头条滚动
    private MarqueeView mMarqueeView_home_fragment;
    //下拉刷新
    private SmartRefreshLayout mRefreshLayout_home_fragment;
    //头条图标
    private ImageView mIv_fragment_home_qckx;
    //用户id
    private String mUserid;
    //跳转
    private Bundle mBundle;
    //头条标题
    private ArrayList<String> mString = new ArrayList<>();

    //用户的学校id
    private String mSchoolid;
    //下面分页加载
    private int pageindex = 1;
    /**
     * pageindex is only ever set to 1, so full loads always ask for the first page. Loadpageindex
     * tracks the last enterprise page fetched by load-more and is reset to 1 by both full loads.
     */
    private int Loadpageindex=1;
    /**
     * Rows per page, sent with every request.
     */
    private int pageSize = 10;//默认10条

    /**
     * The school and user ids are read only here, so every later request sends these values for
     * the fragment's lifetime, even if the stored ones change.
     */
    @Override
    protected View initContentView(LayoutInflater inflater) {
        //初始化控件
        mInflate = View.inflate(getContext(), R.layout.fragment_home, null);
        //获取学校id
        mSchoolid = Utils.getString(getContext(), "SCHOOLID");
        //获取userid
        mUserid= Utils.getString(getContext(), "USERID");

        return mInflate;
    }

    /**
     * setBanner runs first, with an empty bannerImags, so the banner is configured before any data
     * arrives. getUpData's callback calls mHomeUpAdapter, which setGw creates, so that adapter
     * must exist by the time the response is delivered.
     */
    @Override
    protected void initData() {
        //banner
        setBanner();
        //数据
        getUpData();
        //gw
        setGw();
    }
    //上
    private void getUpData() {
        // Resetting both page counters makes a later load-more start again from page 2 after a
        // full reload, for example one triggered from onActivityResult.
        pageindex=1;
        Loadpageindex=1;
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("obtain", "1");//1为全部  0为企业
        // No failure handler is overridden here, so a failed initial load leaves every section
        // with whatever it held before.
        OkHttpManager.getInstance().postRequest("http://www.school-portal.example/WebAPP/newapp/index.aspx", new FileCallBack<HomeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, HomeBean bean) {
                super.onSuccess(call, response, bean);
                // Only a response with code "200" touches the UI; any other code, or a null bean,
                // leaves all sections unchanged.
                if (bean != null && bean.getCode().equals("200")) {
                    //是否认证
                    String isauthen = bean.getIsauthen();
                    Utils.saveString(HomeFragment.this.getContext(), "ISAUTHEN", isauthen);
                    //banner
                    List<HomeBean.CarouselEntity> carouse = bean.getCarousel();
                    // Unlike onRefresh, this path calls setBanner again after refilling, which
                    // sets the pages again and restarts the 3-second turning.
                    bannerImags.clear();
                    bannerImags.addAll(carouse);
                    setBanner();
                    //menu
                    List<HomeBean.MyModularEntity> myModular = bean.getMyModular();
                    mList.clear();
                    mList.addAll(myModular);
                    mHomeUpAdapter.setMlist(mList);

                    //头条
                    List<HomeBean.NewEntity> newEntity = bean.getNew();
                    // An empty or missing headline list keeps the previous titles scrolling rather
                    // than clearing the marquee.
                    if (newEntity != null && newEntity.size() != 0) {
                        mString.clear();
                        for (HomeBean.NewEntity mNewEntity : newEntity) {
                            mString.add(mNewEntity.getTitle());
                        }
                        //MarqueeView
                        mMarqueeView_home_fragment.startWithList(mString);
                    }
                    //list
                    List<HomeBean.EnterpriseEntity> enterprise = bean.getEnterprise();
                    // Replacing rather than appending discards any pages gathered by load-more.
                    homeDownList.clear();
                    homeDownList.addAll(enterprise);
                    mHomeDownAdapter.setMlist(homeDownList);

                }
            }
        }, map);
    }


    //Gw
    private void setGw() {
        // The adapter is given mList itself, the same list that getUpData and onRefresh later
        // refill.
        mHomeUpAdapter = new HomeUpAdapter(mList, getContext());
        mGw_fragment_home_menu.setAdapter(mHomeUpAdapter);
    }

    //上 ... banner轮播图的数据源
    private void setBanner() {
        // The banner calls the holder creator for each page view, and each holder then receives
        // one CarouselEntity from bannerImags.
        mCb_fragment_home_top.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, bannerImags).setPageIndicator(new int[]{R.mipmap.banner_qh, R.mipmap.banner_qh1})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)  //设置小球居中
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                    }
                });
        // Advances one page every 3000 ms.
        mCb_fragment_home_top.startTurning(3000);
    }

    //banner的ImageView
    public class LocalImageHolderView implements Holder<HomeBean.CarouselEntity> {
        //声明
        private ImageView imageView;

        /**
         * Each holder owns a single ImageView; FIT_XY stretches the image to fill the banner page
         * regardless of aspect ratio.
         */
        @Override
        public View createView(Context context) {
            // 你最重写 createView 方法返回轮播图 item 布局中的控件对象。
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        /**
         * Glide loads the entity's image URL into this holder's view; the position argument is
         * unused.
         */
        @Override
        public void UpdateUI(Context context, final int position, HomeBean.CarouselEntity data) {
            // 你可以通过 UpdateUI 方法对 item 中的控件进行赋值操作
            Glide.with(context).load(data.getImgurl()).into(imageView);
        }
    }

    /**
     * Looks up all views from the layout kept in mInflate. It also creates the lower list's
     * adapter over homeDownList, so later responses only need to refill that list.
     */
    @Override
    protected void initView() {
        //控件
        mIv_main_tel = (ImageView) mInflate.findViewById(R.id.iv_main_tel);
        mCb_fragment_home_top = (ConvenientBanner) mInflate.findViewById(R.id.cb_fragment_home_top);
        mGw_fragment_home_menu = (MyGradView) mInflate.findViewById(R.id.gw_fragment_home_menu);
        mMarqueeView_home_fragment = (MarqueeView) mInflate.findViewById(R.id.marqueeView_home_fragment);
        mRefreshLayout_home_fragment = (SmartRefreshLayout) mInflate.findViewById(R.id.refreshLayout_home_fragment);
        mIv_fragment_home_qckx = (ImageView) mInflate.findViewById(R.id.iv_fragment_home_qckx);
        MyListview lv = (MyListview) mInflate.findViewById(R.id.lv);
        mHomeDownAdapter = new HomeDownAdapter(homeDownList, getContext());
        lv.setAdapter(mHomeDownAdapter);
        // A divider height of 0 removes the separator lines between enterprise rows.
        lv.setDividerHeight(0);
        //下面点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //头条点击
        mMarqueeView_home_fragment.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            // Every headline opens the same information page with the user id appended; which
            // title was tapped does not change the target.
            @Override
            public void onItemClick(int position, TextView textView) {
                //跳转
                mBundle = new Bundle();
                mBundle.putString("URL", "http://www.school-portal.example/greenSchool/webApp/information.aspx?userid=" + mUserid);
                readyGo(WebviewActivity.class,mBundle);
            }
        });
        //头条
        Glide.with(SysApplication.context).load(R.mipmap.news).into(mIv_fragment_home_qckx);

    }

    /**
     * Wires the phone icon, the menu grid and both refresh gestures; the fragment itself handles
     * pull-to-refresh and load-more.
     */
    @Override
    protected void setListener() {
        //点击跳转
        mIv_main_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored LOGIN flag is read with a false default, so users with no saved login
                // only see the register-and-login prompt.
                if (Utils.getBoolean_False(getContext(), "LOGIN")) {
                    readyGo(SchoolCampusActivity.class);
                } else {
                    ToastUtils.showShort(getContext(), "请先注册登录");
                }
            }
        });
        //gw
        mGw_fragment_home_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword and link come from the server's menu entry at the tapped position;
                // the keyword picks the destination below.
                String mKeyword = mList.get(position).getKeyword();
                String mLnk = mList.get(position).getLnk();
                switch (mKeyword) {
                    //勤讲堂
                    case "00xiaoyuan":
                        readyGo(QingCollegeActivity.class);
                        break;
                    //名师推荐
                    case "mingshituijian":
                        readyGo(TeacherRecommendActivity.class);
                        break;
                    //社会招聘
                    case "shehuizhaopin":
                        // For this entry and the business-hall entry, the target URL is the
                        // server-supplied link followed directly by the user id, with no separator
                        // added.
                        mBundle = new Bundle();
                        mBundle.putString("URL", mLnk + mUserid);
                        readyGo(WebviewActivity.class, mBundle);
                        break;
                    //企业校招
                    case "qiyexiaozhao":
                        mBundle = new Bundle();
                        mBundle.putString("URL", "http://www.school-portal.example/greenSchool/webApp/recruitment/schoolSearch.html");
                        readyGo(WebviewActivity.class, mBundle);
                        break;
                    //技能考试
                    case "jinengkaoshi":
                        readyGo(SkillExamActivity.class);
                        break;
                    //勤工兼学
                    case "qingongjianxue":
                        readyGo(WorkAndStudyActivity.class);
                        break;
                    //易学班
                    case "yixue":
                        readyGo(EasyStudyActivity.class);
                        break;
                    //语言角
                    case "yuyanzhijiao":
                        readyGo(LanguageCornorActivity.class);
                        break;
                    //营业厅
                    case "yingyeting":
                        mBundle = new Bundle();
                        mBundle.putString("URL", mLnk + mUserid);
                        readyGo(WebviewActivity.class, mBundle);
                        break;
                    //更多
                    case "more":
                        // Request code 100 is the one onActivityResult checks for before
                        // reloading.
                        readyGoForResult(HomeMoreActivity.class, 100);
                        break;
                    // Any keyword not listed here, including new ones the server adds, only shows
                    // a notice that the feature is in internal testing.
                    default:
                        ToastUtils.showShort(getContext(), "此功能正在内测中...");
                        break;
                }
            }
        });
        //下拉刷新
        mRefreshLayout_home_fragment.setOnRefreshListener(this);
        mRefreshLayout_home_fragment.setOnLoadmoreListener(this);
    }

    /**
     * Sends the same request as getUpData, but through CampusCallBack with a failure handler, and
     * it resets only Loadpageindex.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        Loadpageindex = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("obtain", "1");//1为全部  0为企业
        OkHttpManager.getInstance().postRequest("http://www.school-portal.example/WebAPP/newapp/index.aspx", new CampusCallBack<HomeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, HomeBean bean) {
                // The refresh animation is stopped before the code check, so it ends even when the
                // response is rejected.
                super.onSuccess(call, response, bean);
                //下拉刷新收到叉
                mRefreshLayout_home_fragment.finishRefresh();

                if (bean != null && bean.getCode().equals("200")) {
                    //是否认证
                    String isauthen = bean.getIsauthen();
                    Utils.saveString(HomeFragment.this.getContext(), "ISAUTHEN", isauthen);

                    //banner图片(必须通知刷新)
                    List<HomeBean.CarouselEntity> carouse = bean.getCarousel();
                    bannerImags.clear();
                    bannerImags.addAll(carouse);
                    // The banner already holds bannerImags, so notifying it is enough to show the
                    // new images without setting the pages again or restarting the turning.
                    mCb_fragment_home_top.notifyDataSetChanged();

                    //menu
                    List<HomeBean.MyModularEntity> myModular = bean.getMyModular();
                    mList.clear();
                    mList.addAll(myModular);
                    mHomeUpAdapter.setMlist(mList);

                    //头条
                    List<HomeBean.NewEntity> newEntity = bean.getNew();
                    if (newEntity != null && newEntity.size() != 0) {
                        mString.clear();
                        for (HomeBean.NewEntity mNewEntity : newEntity) {
                            mString.add(mNewEntity.getTitle());
                        }
                        //MarqueeView
                        mMarqueeView_home_fragment.startWithList(mString);
                    }
                    //list
                    List<HomeBean.EnterpriseEntity> enterprise = bean.getEnterprise();

                    homeDownList.clear();
                    homeDownList.addAll(enterprise);
                    mHomeDownAdapter.setMlist(homeDownList);

                }
            }

            // Also ends the refresh animation on failure; otherwise the header would stay in its
            // loading state.
            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                //下拉刷新收到叉
                mRefreshLayout_home_fragment.finishRefresh();
            }
        }, map);
    }

    /**
     * Requests the next enterprise page with obtain set to 0, and uses only the response's
     * enterprise list.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The counter is increased before the request: right after a full load it is 1, so the
        // first load-more asks for page 2.
        Loadpageindex++;
        HashMap<String,String> map =new HashMap<>();
        map.put("schoolid", mSchoolid);
        map.put("userid", mUserid);
        map.put("pageIndex", Loadpageindex + "");
        map.put("pageSize", pageSize + "");
        map.put("obtain", "0");//1为全部  0为企业
        OkHttpManager.getInstance().postRequest("http://www.school-portal.example/WebAPP/newapp/index.aspx", new CampusCallBack<HomeBean>(getContext()) {
            @Override
            protected void onSuccess(Call call, Response response, HomeBean bean) {
                super.onSuccess(call, response, bean);
                //刷新
                mRefreshLayout_home_fragment.finishLoadmore();
                if (bean != null && bean.getCode().equals("200")) {
                    //list
                    List<HomeBean.EnterpriseEntity> enterprise = bean.getEnterprise();
                    // Appends without clearing, so pages accumulate until the next full load.
                    homeDownList.addAll(enterprise);
                    mHomeDownAdapter.setMlist(homeDownList);

                }
            }

            @Override
            protected void onFailure(Request request, Exception e) {
                super.onFailure(request, e);
                // Rolling back keeps the page number in step: if page 3 fails, the counter returns
                // to 2 and the next attempt asks for page 3 again.
                Loadpageindex--;
                //刷新
                mRefreshLayout_home_fragment.finishLoadmore();
            }
        },map);
    }

    /**
     * The marquee flips only while the fragment is started; onStop halts it so it does not run
     * when hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        //执行轮播
        mMarqueeView_home_fragment.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        mMarqueeView_home_fragment.stopFlipping();
    }

    //接收更多的跳转
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 returned to request 100 triggers a full reload of every section
        // through getUpData.
        if (requestCode == 100 && resultCode == 101) {
            //重新加载数据
            getUpData();
        }
    }

}
