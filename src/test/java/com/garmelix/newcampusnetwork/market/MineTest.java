/*
 * Robolectric tests for the drawer's entries for my market items, orders and favourites. Each test
 * signs in, opens a screen from the main menu and compares its RecyclerView with the server rows
 * for user 1. rows() sorts those rows by a per-table key, newest first. After paging 10 then 20, a
 * test deletes rows and checks both the server table and the adapter count. row() keeps running
 * the main looper until a position has a view holder, and tap() and swipeDelete() act on the
 * swipe-menu layout of a row.
 */
package com.garmelix.newcampusnetwork.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.IreleaseActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.MyCollectActivity;
import com.garmelix.newcampusnetwork.ui.activity.OrderManagerActivity;
import com.garmelix.newcampusnetwork.ui.activity.ProductDetailActivity;
import com.garmelix.newcampusnetwork.ui.activity.WebviewActivity;
import com.garmelix.newcampusnetwork.ui.fragment.CollectCourseFragment;
import com.garmelix.newcampusnetwork.ui.fragment.CollectWorkFragment;
import com.garmelix.newcampusnetwork.ui.fragment.WaitOrderFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import static com.garmelix.newcampusnetwork.market.MarketTest.loadMore;
import static com.garmelix.newcampusnetwork.market.MarketTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's second-hand market (my items), orders and favourites. */
public class MineTest extends AppTest {

    /** The row at this position once the list has laid it out. */
    static View row(RecyclerView rv, int pos) {
        // Up to 100 idles of 20 ms, two seconds of simulated time. If the holder never appears,
        // the next line throws a NullPointerException.
        for (int i = 0; i < 100 && rv.findViewHolderForAdapterPosition(pos) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a row of a swipe-menu list (its own view sits inside the swipe layout). */
    private static void tap(RecyclerView rv, int pos) {
        ((ViewGroup) row(rv, pos).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
    }

    /** Swipes a row open and taps its 删除. */
    private static void swipeDelete(RecyclerView rv, int pos) {
        ViewGroup item = (ViewGroup) row(rv, pos);
        ViewGroup right = item.findViewById(R.id.swipe_right);
        // Scrolls the row by the menu's width to reveal it, then clicks the menu's first child.
        item.scrollTo(right.getWidth(), 0);
        right.getChildAt(0).performClick();
    }

    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
        // Fragments are attached after the activity starts, so this waits until one of the class
        // is present and returns the first.
        await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        return cls.cast(a.getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get());
    }

    private List<JsonObject> rows(String table, String id, Predicate<JsonObject> where) {
        List<JsonObject> l = server.rows(table, where);
        // The sort key differs per table (Id, orderid, ucid), so the caller names it.
        l.sort((x, y) -> y.get(id).getAsInt() - x.get(id).getAsInt());
        return l;
    }

    /** The page that the screen opened: a web page, handed its URL. */
    private static String opened(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Asserts that the next started activity is WebviewActivity, and returns the URL it was
        // handed.
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("URL");
    }

    @Test
    public void myItemsPageAndSwipeDeleteRemovesOnTheServer() throws Exception {
        MainActivity main = signIn("13800000001", "123456");
        click(main, R.id.tv_main_menu_second_market);
        IreleaseActivity a = next(main, IreleaseActivity.class);
        RecyclerView rv = a.findViewById(R.id.recycler_i_release);
        List<JsonObject> mine = rows("market_items", "Id", o -> o.get("UserId").getAsString().equals("1"));
        await(() -> rv.getAdapter().getItemCount() == Math.min(10, mine.size()));
        loadMore(a.findViewById(R.id.refresh_irelease));
        await(() -> rv.getAdapter().getItemCount() == Math.min(20, mine.size()));
        // The newest item is deleted. Afterwards row 0 holds what was second, so the tap must open
        // mine.get(1).
        String gone = mine.get(0).get("Id").getAsString();
        swipeDelete(rv, 0);
        awaitToast("删除成功");
        assertNull(server.first("market_items", "Id", gone));
        // Only the deleted row leaves the adapter; nothing is reloaded.
        assertEquals(Math.min(20, mine.size()) - 1, rv.getAdapter().getItemCount());
        tap(rv, 0);
        assertEquals(mine.get(1).get("Id").getAsInt(), next(a, ProductDetailActivity.class).getIntent().getIntExtra("DETAILID", 0));
    }

    @Test
    public void ordersTabPagesOpensAndDeletes() throws Exception {
        MainActivity main = signIn("13800000001", "123456");
        click(main, R.id.tv_main_menu_order_manager);
        OrderManagerActivity o = next(main, OrderManagerActivity.class);
        WaitOrderFragment f = fragment(o, WaitOrderFragment.class);
        RecyclerView rv = f.getView().findViewById(R.id.rcv_fragment_complete_order);
        List<JsonObject> unpaid = rows("user_orders", "orderid",
                r -> r.get("userid").getAsString().equals("1") && r.get("sta").getAsString().equals("dzf"));
        await(() -> rv.getAdapter().getItemCount() == Math.min(10, unpaid.size()));
        loadMore(f.getView().findViewById(R.id.refreshLayout_fragment_complete_order));
        await(() -> rv.getAdapter().getItemCount() == Math.min(20, unpaid.size()));
        tap(rv, 0);
        // Tapping an order opens its url column in the web view.
        assertEquals(unpaid.get(0).get("url").getAsString(), opened(o));
        swipeDelete(rv, 0);
        String gone = unpaid.get(0).get("orderid").getAsString();
        // No toast is awaited here; the wait is on the row leaving the server table.
        await(() -> server.first("user_orders", "orderid", gone) == null);
        assertEquals(Math.min(20, unpaid.size()) - 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void favouriteCoursesOpenSelectAndDelete() throws Exception {
        MainActivity main = signIn("13800000001", "123456");
        click(main, R.id.tv_main_menu_my_collect);
        MyCollectActivity c = next(main, MyCollectActivity.class);
        CollectCourseFragment f = fragment(c, CollectCourseFragment.class);
        View v = f.getView();
        RecyclerView rv = v.findViewById(R.id.rcv_skillexam_default);
        List<JsonObject> courses = rows("user_collections", "ucid",
                r -> r.get("userid").getAsString().equals("1") && r.get("kind").getAsString().equals("kc"));
        await(() -> rv.getAdapter().getItemCount() == Math.min(10, courses.size()));
        loadMore(v.findViewById(R.id.refreshLayout_skillexam_default));
        await(() -> rv.getAdapter().getItemCount() == Math.min(20, courses.size()));
        row(rv, 0).performClick();
        assertEquals(courses.get(0).get("url").getAsString(), opened(c));

        click(c, R.id.btn_editor);
        // The editor button switches the tab into selection mode and reads 取消 while it lasts.
        assertEquals("取消", ((TextView) c.findViewById(R.id.btn_editor)).getText().toString());
        TextView num = v.findViewById(R.id.tv_select_num);
        TextView all = v.findViewById(R.id.select_all);
        all.performClick();
        // Select all counts every loaded row and turns the label into 取消全选; a second tap clears
        // the count to 0.
        assertEquals(String.valueOf(rv.getAdapter().getItemCount()), num.getText().toString());
        assertEquals("取消全选", all.getText().toString());
        all.performClick();
        assertEquals("0", num.getText().toString());
        // In selection mode a row click toggles its selection instead of opening the page, so two
        // clicks give 2.
        row(rv, 0).performClick();
        row(rv, 1).performClick();
        assertEquals("2", num.getText().toString());
        v.findViewById(R.id.btn_delete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The confirmation message includes the number selected.
        assertEquals("删除后不可恢复，是否删除这2个条目？", ((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
        d.findViewById(R.id.btn_sure).performClick();
        awaitToast("删除成功");
        assertNull(server.first("user_collections", "ucid", courses.get(0).get("ucid").getAsString()));
        assertNull(server.first("user_collections", "ucid", courses.get(1).get("ucid").getAsString()));
        // Both selected rows leave the server and the list, which shrinks by 2.
        assertEquals(Math.min(20, courses.size()) - 2, rv.getAdapter().getItemCount());
    }

    @Test
    public void favouriteJobsDeleteOnTheServer() {
        MainActivity main = signIn("13800000001", "123456");
        click(main, R.id.tv_main_menu_my_collect);
        MyCollectActivity c = next(main, MyCollectActivity.class);
        View v = fragment(c, CollectWorkFragment.class).getView();
        RecyclerView rv = v.findViewById(R.id.rcv_skillexam_default);
        List<JsonObject> jobs = rows("user_collections", "ucid",
                r -> r.get("userid").getAsString().equals("1") && r.get("kind").getAsString().equals("zw"));
        // Compared with the full row count, with no cap of 10.
        await(() -> rv.getAdapter().getItemCount() == jobs.size());
        ((ViewPager) c.findViewById(R.id.vp_mycollect)).setCurrentItem(2); // 职位
        click(c, R.id.btn_editor);
        row(rv, 0).performClick();
        // In selection mode the click on row 0 selects it, so delete removes exactly jobs.get(0).
        v.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        awaitToast("删除成功");
        assertNull(server.first("user_collections", "ucid", jobs.get(0).get("ucid").getAsString()));
        // The list shrinks by exactly the one deleted row.
        assertEquals(jobs.size() - 1, rv.getAdapter().getItemCount());
    }
}
