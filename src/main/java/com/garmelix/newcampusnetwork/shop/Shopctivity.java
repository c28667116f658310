/*
 * Shows a shop screen with two tabs, goods and reviews, inside a scrolling header layout, plus a
 * bottom cart bar that is visible only on the goods tab. onCreate runs initState, initView and
 * initData in that order. initData uses the views that initView looks up, so initView must run
 * first. One ShopCart is created in initData; it is placed in the goods fragment's arguments and
 * passed to each cart dialog that showCart opens. When a dialog is dismissed, an event is posted
 * on the default EventBus. Tapping submit or the top area starts other activities.
 */
package com.garmelix.newcampusnetwork.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.widget.HeaderViewPager;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Shopctivity extends AppCompatActivity implements ShopCartDialog.ShopCartDialogImp, View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    private HeaderViewPager scrollableLayout;
    private List<HeaderViewPagerFragment> fragments;
    private FrameLayout shopingCartLayout;
    LinearLayout ll_shopCart_bottom;
    TextView tv_menuNum;

    /**
     * Created once in initData; showCart does nothing while it is still null.
     */
    private ShopCart shopCart;
    Button btn_submit;
    private RelativeLayout rl_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // initState is empty; initView must precede initData, which dereferences every view field
        // that initView fills.
        initState();
        initView();
        initData();
    }

    private void initData() {
        shopCart = new ShopCart();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragments = new ArrayList<>();
        GoodFragment fragment = new GoodFragment();
        Bundle bundle = new Bundle();
        // The goods fragment receives the cart under the key "shopCart", so it must read that
        // exact key.
        bundle.putSerializable("shopCart", shopCart);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        fragments.add(new PingJiaFragment());
        // Titles are matched to fragments by index: "商品" to the goods fragment at 0 and "评价" to
        // the reviews fragment at 1, so the add order above must match this array.
        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"商品", "评价"});
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The header layout must be told which fragment's content scrolls; it starts with page 0
        // and is updated on every page change below.
        scrollableLayout.setCurrentScrollableContainer(fragments.get(0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollableLayout.setCurrentScrollableContainer(fragments.get(position));
                // the cart bar is only shown on the goods tab
                if (position == 0) {
                    ll_shopCart_bottom.setVisibility(View.VISIBLE);
                    shopingCartLayout.setVisibility(View.VISIBLE);
                    tv_menuNum.setVisibility(View.VISIBLE);
                    btn_submit.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    ll_shopCart_bottom.setVisibility(View.INVISIBLE);
                    shopingCartLayout.setVisibility(View.INVISIBLE);
                    tv_menuNum.setVisibility(View.INVISIBLE);
                    btn_submit.setVisibility(View.INVISIBLE);

                }
            }
        });
        scrollableLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int y, int oldY) {
            }
        });
        viewPager.setCurrentItem(0);
        shopingCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCart(v);
            }
        });
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_act_supermarketDetail);
        viewPager = (ViewPager) findViewById(R.id.vp_act_supermarketDetail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        scrollableLayout = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        shopingCartLayout = (FrameLayout) findViewById(R.id.shopping_cart_layout);
        ll_shopCart_bottom = (LinearLayout) findViewById(R.id.shopping_cart_bottom);
        tv_menuNum = (TextView) findViewById(R.id.shopping_cart_total_num);
        btn_submit = (Button) findViewById(R.id.btn_goSubmit);
        rl_top = (RelativeLayout) findViewById(R.id.rl_activity_supermarketDetail_top);
        btn_submit.setOnClickListener(this);
        rl_top.setOnClickListener(this);
    }

    // reads the system status bar height through the internal dimen resource
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id, read through its string form and parsed to an
            // int; any failure in the lookup falls through to return 0.
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void initState() {

    }

    private void showCart(View v) {
        if (shopCart != null) {
            // The dialog works on the same cart reference held here, and this activity is
            // registered as its dismiss callback.
            ShopCartDialog dialog = new ShopCartDialog(this, shopCart, R.style.cartdialog);
            Window window = dialog.getWindow();
            dialog.setShopCartDialogImp(this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            // Window attributes are adjusted after show(): full width, wrapped height, anchored to
            // the bottom, with the background dimmed by half.
            WindowManager.LayoutParams wl = window.getAttributes();
            // These constants come from ViewGroup.LayoutParams, so they match the window's
            // MATCH_PARENT and WRAP_CONTENT values.
            wl.width = ViewPager.LayoutParams.MATCH_PARENT;
            wl.height = ViewPager.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            wl.dimAmount = 0.5f;
            window.setAttributes(wl);
        }
    }

    @Override
    public void dialogDismiss() {
        // Any subscriber registered on the default bus for NotifyAdapter receives this event once
        // the cart dialog closes.
        EventBus.getDefault().post(new NotifyAdapter());
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the top layout register this listener in initView; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.btn_goSubmit:
                //商家订单详情
                Intent intent = new Intent(this, WebviewActivity.class);
                // The web view activity reads the page address from the "URL" extra.
                intent.putExtra("URL", "http://wx.campus-shop.example/greenSchool/webApp/yixue/orderInfo.html");
                startActivity(intent);
                break;
            case R.id.rl_activity_supermarketDetail_top:
                // Opens the goods detail screen with no extras.
                Intent intent1=new Intent(this, GoodsDetailActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
