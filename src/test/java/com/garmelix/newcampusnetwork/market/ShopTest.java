/*
 * A Robolectric test that drives Shopctivity: a category list on the left and a dish list on the
 * right. Its counters must stay in step across the left badge, the dish row, the cart total and
 * the cart dialog. at() idles the main looper until a position has a child view, because rows are
 * rebuilt after each click. The test then switches tabs, submits and opens the top area.
 */
package com.garmelix.newcampusnetwork.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.shop.GoodsDetailActivity;
import com.garmelix.newcampusnetwork.shop.Shopctivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop, started as LanguageCornerFragment would start it (that fragment is hosted nowhere). */
public class ShopTest extends AppTest {

    /** The list's view for a position once it is laid out again. */
    private static View at(ListView lv, int position) {
        // One 50 ms idle first, so a relayout queued by the previous click runs before any child
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // ListView children cover only the visible rows, so the position is offset by the first
        // visible one. Up to 50 more idles of 20 ms are allowed.
        for (int i = 0; i < 50 && lv.getChildAt(position - lv.getFirstVisiblePosition()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsCartDialogReviewsAndSubmit() {
        Shopctivity s = start(Shopctivity.class);
        ListView left = s.findViewById(R.id.lv_good_left);
        ListView right = s.findViewById(R.id.lv_good_right);
        // 4 categories on the left; the right holds 4 + 11 rows, and position 1 is the first dish.
        await(() -> left.getCount() == 4 && right.getCount() == 4 + 11);
        assertEquals("热销", text(at(left, 0), R.id.left_list_item));
        View dish = at(right, 1);
        assertEquals("招牌炒饭", text(dish, R.id.right_dish_name));
        dish.findViewById(R.id.right_dish_add).performClick();
        // The row is fetched again after each click because the list may rebuild it. Add, add,
        // remove leaves 1.
        at(right, 1).findViewById(R.id.right_dish_add).performClick();
        at(right, 1).findViewById(R.id.right_dish_remove).performClick();
        TextView count = s.findViewById(R.id.shopping_cart_total_num);
        assertEquals("1", count.getText().toString());
        assertEquals("1", text(at(left, 0), R.id.left_list_item_num));
        assertEquals("1", text(at(right, 1), R.id.right_dish_account));

        click(s, R.id.shopping_cart_layout);
        Dialog cart = ShadowDialog.getLatestDialog();
        // One dish gives a total of 12.0; adding one in the dialog gives 2 and 24.0.
        assertEquals("共1件  合计: ￥12.0", ((TextView) cart.findViewById(R.id.tv_shop_cart_total)).getText().toString());
        ListView lines = cart.findViewById(R.id.lv_shop_cart);
        at(lines, 0).findViewById(R.id.tv_shop_cart_add).performClick();
        assertEquals("共2件  合计: ￥24.0", ((TextView) cart.findViewById(R.id.tv_shop_cart_total)).getText().toString());
        cart.dismiss();
        // Closing the dialog brings the main counters up to 2, waited on because they update after
        // the dismiss.
        await(() -> "2".equals(count.getText().toString()));
        assertEquals("2", text(at(left, 0), R.id.left_list_item_num));
        assertEquals("2", text(at(right, 1), R.id.right_dish_account));

        ((TabLayout) s.findViewById(R.id.tabLayout_act_supermarketDetail)).getTabAt(1).select();
        // Tab 1 hides the cart bar; tab 0 is selected again before submitting.
        await(() -> s.findViewById(R.id.shopping_cart_bottom).getVisibility() == View.INVISIBLE);
        ((TabLayout) s.findViewById(R.id.tabLayout_act_supermarketDetail)).getTabAt(0).select();
        click(s, R.id.btn_goSubmit);
        Intent submit = shadowOf(s).getNextStartedActivity();
        // Submitting opens WebviewActivity with the order page's address as its URL extra.
        assertEquals(WebviewActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("http://wx.campus-shop.example/greenSchool/webApp/yixue/orderInfo.html", submit.getStringExtra("URL"));
        click(s, R.id.rl_activity_supermarketDetail_top);
        next(s, GoodsDetailActivity.class);
    }
}
