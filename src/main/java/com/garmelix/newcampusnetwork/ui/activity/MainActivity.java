/*
 * Runs the app's main screen: a four-page pager of fragments switched by bottom radio buttons, a
 * left drawer menu whose entries open other activities, and one-time highlight tips. When the
 * screen is built it reads the stored user id, school id and account name and registers them with
 * push as alias and tag. On each resume it refreshes the drawer's nickname and avatar and asks for
 * storage and phone-state permissions. When storage is granted, it fetches the server's version
 * number and hands it to UpdateManager. The back key closes an open drawer, and otherwise needs a
 * second press within one second to exit.
 */
package com.garmelix.newcampusnetwork.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.MainAdapter;
import com.garmelix.newcampusnetwork.applacation.SysApplication;
import com.garmelix.newcampusnetwork.bean.UpdateBean;
import com.garmelix.newcampusnetwork.http.CampusCallBack;
import com.garmelix.newcampusnetwork.http.OkHttpManager;
import com.garmelix.newcampusnetwork.ui.fragment.EasyStudyFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewHomeFragment;
import com.garmelix.newcampusnetwork.ui.fragment.NewsFragment;
import com.garmelix.newcampusnetwork.ui.fragment.PartTimeJobFragment;
import com.garmelix.newcampusnetwork.ui.fragment.TestDynamicStateFragment;
import com.garmelix.newcampusnetwork.ui.view.CustomViewPager;
import com.garmelix.newcampusnetwork.updata.UpdateManager;
import com.garmelix.newcampusnetwork.utils.GlideCircleTransform;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnLeftPosCallback;
import zhy.com.highlight.position.OnRightPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.OvalLightShape;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NewsFragment.CallBackValue {
    //使用bundle传递数据
    private Bundle mBundle;

    //toolbar
    private Toolbar mTb_main;
    private EditText mEt_tb_main_search;
    //ViewPager
    private CustomViewPager mVp_main;
    //装载Fragment
    ArrayList<Fragment> fragment = new ArrayList<>();
    //底部导航栏
    private RadioButton mRb_main_home;
    private RadioButton mRb_main_partjob;
    private RadioButton mRb_main_state;
    private RadioButton mRb_main_car;
    private RadioButton mRb_main_easystudy;
    //左侧侧滑菜单

    private static DrawerLayout mDw_main;
    private TextView mTv_main_menu_money_box;
    private TextView mTv_main_menu_setting;
    private TextView mTv_main_menu_real_name;
    private TextView mTv_main_menu_order_manager;
    private TextView mTv_main_menu_my_collect;
    private TextView mTv_main_menu_nickname;
    private ImageView mIv_main_menu_photo;
    private TextView mTv_main_menu_resume;
    private ImageView mIv_main_news;
    private TextView mTv_main_menu_study_center;
    private TextView mTv_main_menu_account;
    private TextView mTv_main_menu_lost_and_found;
    private TextView mTv_main_menu_second_market;
    private TextView mTv_main_menu_partjob;
    private TextView mTv_main_menu_feedback;

    /**
     * Both are read from stored preferences in initContentView; a non-empty school id becomes the
     * only push tag, and the account name is shown in the drawer by initView.
     */
    private String mSchoolid,mAccount;
    //easyStudy popwindow
    private PopupWindow mPopupWindow;
    /**
     * Used as the push alias and appended as the userid query value of the study-center page
     * address.
     */
    private String mUserid;
    /**
     * Shared by all three tip flows, and each flow replaces it with a new builder; the layout and
     * click callbacks read this field, so they act on whichever instance was assigned last.
     */
    private HighLight mHightLight;
    /**
     * Each flag comes from preferences through Utils.getBoolean_False; false means that tip
     * sequence has not been shown yet.
     */
    private boolean mTips_main;
    private boolean mTips_state;
    private Boolean mTips_certification;

    /**
     * Must run before initView, because it sets the layout that findViewById searches and reads
     * mAccount, which initView displays.
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // On API 21 and up, the window lays out behind the status and navigation bars and paints
        // both transparent, so content draws under them.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_main);
        // These are read before setTagAndAlias, which uses mUserid and mSchoolid.
        mUserid= Utils.getString(this, "USERID");
        mSchoolid= Utils.getString(this, "SCHOOLID");
        mAccount= Utils.getString(this, "ACCOUNT");
        setTagAndAlias();
        // Only prepares the highlight; the tips appear once its layout callback fires, and only if
        // TIPS_MAIN is still false.
        showNextTipView();
    }

    /**
     * The tag set holds at most one entry, the school id; an empty school id gives an empty set,
     * so only the alias is registered.
     */
    private void setTagAndAlias() {
        Set<String> tags = new HashSet<>();
        if (!TextUtils.isEmpty(mSchoolid)){
            tags.add(mSchoolid);
        }
        JPushInterface.setAliasAndTags(this, mUserid, tags, mAliasCallback);
    }

    /**
     * Result code 0 and code 6002 both fall through with no action; any other code composes a
     * failure message that includes the code.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    //极光推送设置成功
                    break;
                case 6002:
                    break;
                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    break;
            }
        }
    };

    /**
     * 打开侧滑窗
     */
    public static void open() {
        // Works only while a MainActivity has run initView and not yet been destroyed, because the
        // drawer is held in a static field that onDestroy clears to null.
        mDw_main.openDrawer(Gravity.START);
    }

    @Override
    protected void initView() {
        mTb_main = (Toolbar) findViewById(R.id.tb_main);
        mEt_tb_main_search = (EditText) findViewById(R.id.et_tb_main_search);
        mVp_main = (CustomViewPager) findViewById(R.id.vp_main);
        // A limit of 4 pages on each side keeps all four fragments alive, so their state survives
        // switching tabs.
        mVp_main.setOffscreenPageLimit(4);
        mRb_main_home = (RadioButton) findViewById(R.id.rb_main_home);
        mRb_main_partjob = (RadioButton) findViewById(R.id.rb_main_partjob);
        mRb_main_state = (RadioButton) findViewById(R.id.rb_main_state);
        mRb_main_car = (RadioButton) findViewById(R.id.rb_main_car);
        mRb_main_easystudy = (RadioButton) findViewById(R.id.rb_main_easystudy);
        mDw_main = (DrawerLayout) findViewById(R.id.dw_main);

        mTv_main_menu_money_box = (TextView) findViewById(R.id.tv_main_menu_money_box);
        mTv_main_menu_setting = (TextView) findViewById(R.id.tv_main_menu_setting);
        mTv_main_menu_real_name = (TextView) findViewById(R.id.tv_main_menu_real_name);
        mTv_main_menu_order_manager = (TextView) findViewById(R.id.tv_main_menu_order_manager);
        mTv_main_menu_my_collect = (TextView) findViewById(R.id.tv_main_menu_my_collect);
        mTv_main_menu_nickname = (TextView) findViewById(R.id.tv_main_menu_nickname);
        mIv_main_menu_photo = (ImageView) findViewById(R.id.iv_main_menu_photo);
        mTv_main_menu_resume = (TextView) findViewById(R.id.tv_main_menu_resume);
        mIv_main_news = (ImageView) findViewById(R.id.iv_main_news);
        mTv_main_menu_study_center = (TextView) findViewById(R.id.tv_main_menu_study_center);
        mTv_main_menu_account = (TextView) findViewById(R.id.tv_main_menu_account);
        mTv_main_menu_lost_and_found = (TextView) findViewById(R.id.tv_main_menu_lost_and_found);
        mTv_main_menu_second_market = (TextView) findViewById(R.id.tv_main_menu_second_market);
        mTv_main_menu_partjob = (TextView) findViewById(R.id.tv_main_menu_partjob);
        mTv_main_menu_feedback = (TextView) findViewById(R.id.tv_main_menu_feedback);

        // Depends on initContentView having already read mAccount.
        mTv_main_menu_account.setText("账户名:"+mAccount);
        // Called on the custom pager with false; the page changes this class makes go through
        // setCurrentItem in onClick.
        mVp_main.setPagingEnabled(false);
    }


    /**
     * Uses autoRemove(false) with enableNext so the targets are shown one at a time, and each
     * click on the overlay advances to the next through the click callback.
     */
    public void showNextTipView() {
        mTips_main = Utils.getBoolean_False(this,"TIPS_MAIN");
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if(!mTips_main){
                            // There are three targets in order: the avatar inside the home
                            // fragment, the iv_main_tel icon, then the state tab. Each target view
                            // must be laid out when the callback runs.
                            mHightLight.addHighLight(R.id.iv_fragment_newhome_photo, R.layout.iv_tips_photo, new OnRightPosCallback(), new CircleLightShape())
                                    .addHighLight(R.id.iv_main_tel, R.layout.iv_tips_wifi, new OnBottomPosCallback(20),new CircleLightShape()).addHighLight(R.id.rb_main_state, R.layout.rb_tips_state,  new OnTopPosCallback(20),new CircleLightShape());
                            mHightLight.show();
                            // The flag is saved as soon as the sequence is shown, not when it
                            // finishes, so a user who leaves midway will not see it again.
                            Utils.saveBoolean(MainActivity.this, "TIPS_MAIN", true);
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                });

    }
    /**
     * Called on every click of the state tab, which builds a new highlight each time, but it shows
     * only while TIPS_STATE is false; its targets are views in the dynamic-state fragment.
     */
    public void showStateTipView() {
        mTips_state = Utils.getBoolean_False(this,"TIPS_STATE");
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        if (!mTips_state) {
                            mHightLight.addHighLight(R.id.rb_fragment_head_space_all, R.layout.iv_tips_state_all, new OnBottomPosCallback(), new OvalLightShape())
                                    .addHighLight(R.id.rb_fragment_head_space_this_school, R.layout.iv_tips_state_school, new OnBottomPosCallback(20), new OvalLightShape())
                                    .addHighLight(R.id.tv_campus_space_send, R.layout.iv_tips_state_send, new OnLeftPosCallback(), new CircleLightShape());
                            mHightLight.show();
                            Utils.saveBoolean(MainActivity.this,"TIPS_STATE",true);
                        }
                    }
                })
                .setClickCallback(new HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        mHightLight.next();
                    }
                });

    }

    /**
     * List order is the pager order that onPageSelected and onClick rely on: 0 home, 1 state, 2
     * part-time jobs, 3 easy study. This differs from the declaration order of the bottom buttons.
     */
    @Override
    protected void initData() {
        //向fragment中添加各个视图，添加顺序应该与页面顺序一致
        NewHomeFragment newHomeFragment = new NewHomeFragment();
        TestDynamicStateFragment dynamicStateFragment = new TestDynamicStateFragment();
        PartTimeJobFragment partTimeJobFragment = new PartTimeJobFragment();
        EasyStudyFragment easyStudyFragment = new EasyStudyFragment();
        // The easy-study fragment hands its popup back here, and dispatchTouchEvent uses it to
        // block touches while it is showing.
        easyStudyFragment.setOnPop(new EasyStudyFragment.onShowPop() {
            @Override
            public void show(PopupWindow popupWindow) {
                mPopupWindow = popupWindow;
            }
        });
        fragment.add(newHomeFragment);
        fragment.add(dynamicStateFragment);
        fragment.add(partTimeJobFragment);
        fragment.add(easyStudyFragment);
        //绑定适配器
        MainAdapter mainAdapter = new MainAdapter(getSupportFragmentManager(), fragment);
        mVp_main.setAdapter(mainAdapter);
        //默认为true,第一个点点亮
        mRb_main_home.setChecked(true);
        String photo = Utils.getString(this, "PHOTO");
        String nickname = Utils.getString(this, "NICKNAME");
        mTv_main_menu_nickname.setText("昵称:" + nickname);
        // A stored non-empty photo address is loaded, otherwise the default head icon; both are
        // cropped to a circle. Loading with the application context ties the request to the
        // application's lifecycle rather than this activity's.
        if (photo!=null&&!photo.isEmpty()) {
            Glide.with(SysApplication.context).load(photo).transform(new BitmapTransformation[]{new GlideCircleTransform(SysApplication.context)}).into(mIv_main_menu_photo);
        }else {
            Glide.with(SysApplication.context).load(R.mipmap.icon_default_head).transform(new BitmapTransformation[]{new GlideCircleTransform(SysApplication.context)}).into(mIv_main_menu_photo);

        }
    }

    /**
     * Runs after initView, since every view used here must already be looked up.
     */
    @Override
    protected void setListener() {
        //将drawerlayout设置为透明状态下侧滑的状态可以为透明的
        setTranslucentForDrawerLayout(this, mDw_main);
        //监听左上角菜单设置开启关闭
        android.support.v7.app.ActionBarDrawerToggle actionBarDrawerToggle = new android.support.v7.app.ActionBarDrawerToggle(this, mDw_main, mTb_main, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // setDrawerListener holds a single listener, so the listener set a few lines below takes
        // the place of this toggle as the drawer's listener.
        mDw_main.setDrawerListener(actionBarDrawerToggle);
        //设置Toolbar左上角的按钮样式
        mTb_main.setNavigationIcon(R.mipmap.icon_main_menu);
        mDw_main.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Every time the drawer opens, a new highlight is built; the certification tip
                // shows only while TIPS_CERTIFICATION is false, and the flag is then saved as
                // true.
                mTips_certification = Utils.getBoolean_False(MainActivity.this, "TIPS_CERTIFICATION");
                mHightLight = new HighLight(MainActivity.this)
                        .autoRemove(false)
                        .enableNext()
                        .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                            @Override
                            public void onLayouted() {
                                if(!mTips_certification){
                                    mHightLight.addHighLight(R.id.tv_main_menu_real_name, R.layout.tv_tips_to_certification, new OnBottomPosCallback(), new OvalLightShape());
                                    mHightLight.show();
                                    Utils.saveBoolean(MainActivity.this, "TIPS_CERTIFICATION", true);
                                }
                            }
                        })
                        .setClickCallback(new HighLightInterface.OnClickCallback() {
                            @Override
                            public void onClick() {
                                mHightLight.next();
                            }
                        });


            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });
        //当viewpager页面改变时，radiobutton的状态也会改变
        mVp_main.setOnPageChangeListener(this);
        mRb_main_home.setOnClickListener(this);
        mRb_main_partjob.setOnClickListener(this);
        mRb_main_state.setOnClickListener(this);
        mRb_main_car.setOnClickListener(this);
        mRb_main_easystudy.setOnClickListener(this);
        mTv_main_menu_money_box.setOnClickListener(this);
        mTv_main_menu_setting.setOnClickListener(this);
        mTv_main_menu_real_name.setOnClickListener(this);
        mTv_main_menu_order_manager.setOnClickListener(this);
        mTv_main_menu_my_collect.setOnClickListener(this);
        mTv_main_menu_resume.setOnClickListener(this);
        mIv_main_news.setOnClickListener(this);
        mTv_main_menu_study_center.setOnClickListener(this);
        mTv_main_menu_lost_and_found.setOnClickListener(this);
        mTv_main_menu_second_market.setOnClickListener(this);
        mTv_main_menu_partjob.setOnClickListener(this);
        mTv_main_menu_feedback.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps a pager position back to its button, the inverse of the mapping in onClick;
        // positions outside 0 to 3 change nothing.
        switch (position) {
            case 0:
                mRb_main_home.setChecked(true);
                break;
            case 1:
                mRb_main_state.setChecked(true);
                break;
            case 2:
                mRb_main_partjob.setChecked(true);
                break;
            case 3:
                mRb_main_easystudy.setChecked(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Tab ids move the pager, and drawer ids launch activities through readyGo. Both web
        // entries pass their page address in the bundle under the key URL.
        switch (view.getId()) {
            case R.id.rb_main_home:
                mVp_main.setCurrentItem(0);
                break;
            case R.id.rb_main_state:
                // The tip is prepared before switching to page 1, so its targets in the state
                // fragment are there when the layout callback fires.
                showStateTipView();
                mVp_main.setCurrentItem(1);
                break;
            case R.id.rb_main_partjob:
                mVp_main.setCurrentItem(2);
                break;
            case R.id.rb_main_easystudy:
                mVp_main.setCurrentItem(3);
                break;
            case R.id.iv_main_news:
                // A new bundle is made for each click, so extras from an earlier launch are not
                // carried over.
                mBundle = new Bundle();
                mBundle.putString("URL", "http://www.campusapp.example/greenSchool/webApp/messageNew.html");
                readyGo(WebviewActivity.class, mBundle);
                break;
            case R.id.tv_main_menu_my_collect:
                readyGo(MyCollectActivity.class);
                break;
            case R.id.tv_main_menu_money_box:
                readyGo(MoneyBoxActivity.class);
                break;
            case R.id.tv_main_menu_setting:
                readyGo(SettingActivity.class);
                break;
            case R.id.tv_main_menu_real_name:
                readyGo(CertificationActivity.class);
                break;
            case R.id.tv_main_menu_resume:
                readyGo(PersonResumeActivity.class);
                break;
            case R.id.tv_main_menu_order_manager:
                readyGo(OrderManagerActivity.class);
                break;
            case R.id.tv_main_menu_study_center:
                mBundle = new Bundle();
                // The current user id is concatenated into the address as read from preferences.
                mBundle.putString("URL", "http://www.campusapp.example/greenSchool/webApp/yixue/classList.aspx?userid=" + mUserid);
                readyGo(WebviewActivity.class, mBundle);
                break;
            case R.id.tv_main_menu_lost_and_found:
                readyGo(PersonLSActivity.class);
                break;
            case R.id.tv_main_menu_second_market:
                readyGo(IreleaseActivity.class);
                break;
            case R.id.tv_main_menu_partjob:
                readyGo(PartJobManagerActivity.class);
                break;
            case R.id.tv_main_menu_feedback:
                readyGo(FeedBackActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 设置DrawerLayout的状态栏透明，只在4.4以上有效
     */
    public void  setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout) {
        // On API 19 and up this sets the window's translucent-status flag, then fills the gap with
        // a placeholder view sized to the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //activity全屏显示，但状态栏不会被隐藏覆盖，状态栏依然可见，activity顶端布局部分会被状态遮住
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //显示与状态栏等高的占位布局
            LinearLayout statusBarLayout = (LinearLayout) findViewById(R.id.ll_bar);
            // ll_bar is shown at exactly the status bar height. If getStatusBarHeight fails and
            // returns 0, the placeholder collapses to nothing.
            statusBarLayout.setVisibility(View.VISIBLE);
            int statusBarHeight = getStatusBarHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarLayout.setLayoutParams(layoutParams);
            // Child 0 of the drawer is taken as the content area and child 1 as the menu, so the
            // layout must keep that order and both must be ViewGroups for the casts to hold.
            ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
            //设置内容区域不为系统窗口保留空间，防止Activity重新Layout，DrawerLayout的第一个子View就是内容区域，其他子View当做左右两边的菜单
            contentLayout.setFitsSystemWindows(false);
            contentLayout.setClipToPadding(true);
            ViewGroup vg = (ViewGroup) drawerLayout.getChildAt(1);
            vg.setFitsSystemWindows(false);
            //DrawerLayout去掉顶部padding，侧边菜单顶部紧靠着状态栏
            drawerLayout.setFitsSystemWindows(false);
        }
    }

    /**
     * 通过反射获取状态栏高度
     * @return 状态栏高度像素值，获取失败时为0
     */
    private int getStatusBarHeight() {
        // Looks up the platform's internal dimen class by name, reads the integer resource id in
        // its status_bar_height field, and converts it to pixels. Any exception, such as a missing
        // class or field, is printed and 0 is returned.
        Class<?> c;
        Object obj;
        java.lang.reflect.Field field;
        int x, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Handles two request codes: 123 leads to the update check, and 111 opens the QR scanner with
     * request code 1100. In both callbacks the needed permissions are checked again, because a
     * partial grant reaches either path.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if(requestCode==123){
                // Only the two storage permissions are required here, so the update check runs
                // even if READ_PHONE_STATE from the same request was denied.
                if (AndPermission.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getversion();
                }
            }else if(requestCode==111){
                if (AndPermission.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1100);
                }

            }

        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if(requestCode==123){
                // A denial can still arrive with both storage permissions held, for example when
                // only phone state was refused; then the update check still runs.
                if (AndPermission.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    getversion();
                }else {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                        // 用默认的提示语。
                        AndPermission.defaultSettingDialog(MainActivity.this, 2001).show();
                    }
                }
            }else if(requestCode==111){
                if (AndPermission.hasPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 1100);
                }else {
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                        // 用默认的提示语。
                        AndPermission.defaultSettingDialog(MainActivity.this, 2001).show();
                    }
                }
            }

        }
    };

    /**
     * Request 100 with result 10 marks real-name verification as under review. Request 2001 is the
     * return from the permission settings dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100){
            if (resultCode==10){
                mTv_main_menu_real_name.setText("实名认证(审核中)");
            }
        }else if(requestCode==2001){
            Toast.makeText(this, "从设置中返回", Toast.LENGTH_LONG).show();
            // The version check is called here directly, without testing whether storage
            // permission was granted in settings.
            getversion();
        }
    }


    /**
     * Looks the drawer up again instead of using the static field; an open start-side drawer is
     * closed instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout=(DrawerLayout)findViewById(R.id.dw_main);
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else {
            super.onBackPressed();
        }
    }

    /**
     * The drawer profile is refreshed on each resume, so nickname or photo changes made in other
     * screens appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String photo = Utils.getString(this, "PHOTO");
        String nickname = Utils.getString(this, "NICKNAME");
        mTv_main_menu_nickname.setText("昵称:" + nickname);
        if (photo!=null&&!photo.isEmpty()) {
            Glide.with(SysApplication.context).load(photo).transform(new BitmapTransformation[]{new GlideCircleTransform(SysApplication.context)}).into(mIv_main_menu_photo);
        }else {
            Glide.with(SysApplication.context).load(R.mipmap.icon_default_head).transform(new BitmapTransformation[]{new GlideCircleTransform(SysApplication.context)}).into(mIv_main_menu_photo);

        }
        // Requests read and write storage plus phone state under code 123 with permissionListener
        // as the callback. After one refusal, the rationale dialog asks the user before the system
        // prompt appears again.
        upData();
    }

    /**
     * Parses the received string as an int, so a null or non-numeric value throws
     * NumberFormatException here.
     */
    @Override
    public void SendMessageValue(String strValue) {
        int count=Integer.parseInt(strValue);
    }

    /**
     * 申请权限
     */
    private void upData() {

        // 申请权限。
        AndPermission.with(this)
                .requestCode(123)
                // 申请多个权限。
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后無法申请权限。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(MainActivity.this, rationale).show();

                    }
                })
                .start();
    }

    /**
     * Sends a GET to the version endpoint. On success it requires a non-null bean whose code is
     * "200", trims and parses num as the server version code, and passes it to checkUpdate with
     * false as the first argument.
     */
    private void getversion() {
        //获取到App的版本号
        String url="http://www.campusapp.example/WebAPP/getapk.aspx";
        OkHttpManager.getInstance().getRequest(url, new CampusCallBack<UpdateBean>(MainActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, UpdateBean updateBean) {
                super.onSuccess(call, response, updateBean);
                if(updateBean!=null&&updateBean.getCode().equals("200")){
                    int versionCode = Integer.parseInt(updateBean.getNum().trim());
                    UpdateManager updateManager=new UpdateManager(MainActivity.this);
                    // Only checkUpdate is inside the try; exceptions from it are printed and the
                    // screen carries on.
                    try {
                        updateManager.checkUpdate(false,versionCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    /**
     * On Activity, super.onKeyUp for the back key triggers onBackPressed. Returning true on the
     * first press stops that, and with the drawer open super.onKeyUp reaches onBackPressed, which
     * closes it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !mDw_main.isDrawerOpen(GravityCompat.START)) {
            long secondTime = System.currentTimeMillis();
            // For example, a press at 5000 ms with firstTime 0 gives a gap of 5000 > 1000, so the
            // toast shows and firstTime becomes 5000. A press at 5600 gives 600, so the app exits.
            if (secondTime - firstTime > 1000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序...", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            }else {
                SysApplication.getInstance().exit();
            }

        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * While the easy-study popup is showing, every touch on the activity is dropped without being
     * dispatched; the popup has its own window, so its own touches are unaffected.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onDestroy() {
        // The static drawer is cleared only if it still points to this instance's drawer, so a
        // newer MainActivity that already replaced it keeps its reference.
        if (mDw_main == findViewById(R.id.dw_main)) {
            mDw_main = null;
        }
        super.onDestroy();
    }
}
