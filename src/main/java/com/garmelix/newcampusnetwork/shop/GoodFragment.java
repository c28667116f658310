/*
 * Shows a shop's goods as two linked lists: categories on the left and, on the right, a sectioned
 * list where each category is a header followed by its dishes. The menu is parsed from a bundled
 * JSON asset into DishMenu objects that both adapters share, and flagArray marks which category is
 * highlighted. Tapping a category scrolls the dishes, and scrolling the dishes moves the
 * highlight. The + and - taps come back through the ShopCartImp callbacks to refresh the cart
 * count, and an add also animates a dot to the cart. Cart changes made elsewhere arrive as
 * EventBus events, which recount every category from the shared cart.
 */
package com.garmelix.newcampusnetwork.shop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.utils.GetJsonDataUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The goods tab of the shop: categories on the left, the dishes of every category on the right
 * with + and -. The dishes come from assets/goods.json; the cart is the activity's, handed over as
 * the "shopCart" argument.
 */
public class GoodFragment extends HeaderViewPagerFragment implements ShopCartImp {
    private View view;
    private ListView mLv_good_left;
    private ListView mLv_good_right;
    private List<DishMenu> mDishMenuList;
    /**
     * One flag per category; selectLeft keeps exactly one entry true, the highlighted category's.
     */
    private boolean[] flagArray;
    private LeftListAdapter mLeftListAdapter;
    private MainSectionedAdapter mMainSectionedAdapter;
    private ShopCart shopCart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fragment_good, null);
        mLv_good_left = (ListView) view.findViewById(R.id.lv_good_left);
        mLv_good_right = (ListView) view.findViewById(R.id.lv_good_right);
        // The cart comes only from the fragment arguments, so the fragment must be created with a
        // "shopCart" entry in its arguments.
        shopCart = (ShopCart) getArguments().getSerializable("shopCart");

        String json = new GetJsonDataUtil().getJson(getActivity(), "goods.json");
        // The anonymous TypeToken subclass carries the generic type List<DishMenu> to Gson, which
        // a plain class literal cannot express.
        mDishMenuList = new Gson().fromJson(json, new TypeToken<List<DishMenu>>() {
        }.getType());
        flagArray = new boolean[mDishMenuList.size()];
        // The first category starts highlighted; the guard keeps an empty menu from indexing an
        // empty array.
        if (flagArray.length > 0) {
            flagArray[0] = true;
        }
        mLeftListAdapter = new LeftListAdapter(getActivity(), mDishMenuList, flagArray);
        mLv_good_left.setAdapter(mLeftListAdapter);
        mMainSectionedAdapter = new MainSectionedAdapter(getActivity(), mDishMenuList, shopCart);
        // The adapter reports + and - taps back through add and remove below.
        mMainSectionedAdapter.setShopCartImp(this);
        mLv_good_right.setAdapter(mMainSectionedAdapter);
        setListener();
        // Registered here and unregistered in onDestroyView, so each created view registers the
        // fragment once for the two onEvent subscribers.
        EventBus.getDefault().register(this);
        return view;
    }

    private void setListener() {
        // A category tap scrolls the dishes to that category's header.
        mLv_good_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectLeft(position);
                // getPositionForSection gives the flat row of the header: with categories of 3 and
                // 2 dishes, tapping the second one selects row 4 (the first header plus 3 dish
                // rows).
                mLv_good_right.setSelection(mMainSectionedAdapter.getPositionForSection(position));
            }
        });
        // Scrolling the dishes highlights the category of the first visible row.
        mLv_good_right.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows there is no section to look up.
                if (totalItemCount > 0) {
                    int section = mMainSectionedAdapter.getSectionForPosition(firstVisibleItem);
                    // The left list is redrawn only when the first visible row has entered a
                    // different category; onScroll fires on every scroll frame, so this skips
                    // needless refreshes.
                    if (!flagArray[section]) {
                        selectLeft(section);
                    }
                }
            }
        });
    }

    private void selectLeft(int position) {
        // Rewrites every flag, so only the given position stays highlighted.
        for (int i = 0; i < flagArray.length; i++) {
            flagArray[i] = i == position;
        }
        mLeftListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public View getScrollableView() {
        return mLv_good_right;
    }

    /** The cart changed elsewhere (the cart dialog): recount every category and redraw. */
    @Subscribe
    public void onEvent(NotifyAdapter event) {
        for (DishMenu dishMenu : mDishMenuList) {
            int sum = 0;
            for (Dish dish : dishMenu.getDishList()) {
                // Dish equality uses only name and price, so the menu's own Dish objects find
                // their counts in the cart map even if the cart holds other instances; a missing
                // key means zero.
                Integer num = shopCart.getShoppingSingleMap().get(dish);
                dish.setDishAmount(num == null ? 0 : num);
                sum += dish.getDishAmount();
            }
            // The category badge becomes the sum of its dishes' counts; for example, dishes at 2
            // and 1 give 3.
            dishMenu.setNum(sum);
        }
        mLeftListAdapter.notifyDataSetChanged();
        mMainSectionedAdapter.notifyDataSetChanged();
        updateCartNum();
    }

    @Subscribe
    public void onEvent(NotifyLeftAdapter event) {
        mLeftListAdapter.notifyDataSetChanged();
        updateCartNum();
    }

    private void updateCartNum() {
        // The total badge lives in the activity's layout, not the fragment's, so it is found
        // through getActivity.
        TextView num = (TextView) getActivity().findViewById(R.id.shopping_cart_total_num);
        // getShoppingAccount sums every dish count in the cart.
        num.setText(shopCart.getShoppingAccount() + "");
    }

    @Override
    public void add(View v, int section, int position) {
        updateCartNum();
        flyToCart(v);
    }

    @Override
    public void remove(View v, int section, int position) {
        updateCartNum();
    }

    // A red dot flies from the + button to the cart along a curve.
    private void flyToCart(View from) {
        // The dot is added to the window's decor view so it can be drawn anywhere in the window,
        // outside the fragment's own layout.
        final ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
        View cart = getActivity().findViewById(R.id.shopping_cart_layout);
        int[] start = new int[2];
        int[] end = new int[2];
        // getLocationInWindow gives both points in window coordinates, the same frame as the decor
        // view the dot is placed in.
        from.getLocationInWindow(start);
        cart.getLocationInWindow(end);
        final View ball = new View(getActivity());
        ball.setBackgroundColor(Color.RED);
        root.addView(ball, new ViewGroup.LayoutParams(24, 24));
        // The animated value runs from the + button's position to the cart's, and the evaluator is
        // also given the point at the cart's x and the button's y.
        ValueAnimator animator = ValueAnimator.ofObject(new PointFTypeEvaluator(new PointF(end[0], start[1])),
                new PointF(start[0], start[1]), new PointF(end[0], end[1]));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // Each frame moves the 24-pixel dot to the newly computed point.
                ball.setX(point.x);
                ball.setY(point.y);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the dot when the flight ends keeps each + tap from leaving a view
                // behind in the window.
                root.removeView(ball);
            }
        });
        // Each flight lasts 500 ms.
        animator.setDuration(500);
        animator.start();
    }
}
