/*
 * Robolectric tests that drive the second-hand market screens and check each list against rows
 * read back from the test server's tables. market() signs a user in, copies that user's isauthen
 * column into the ISAUTHEN preference and starts the market list. loadMore() and pullDown() call
 * the SmartRefreshLayout listeners directly, and tap() finds a visible text view by its text.
 * items() sorts rows by Id, newest first, so index 0 is what the lists show on top. The expected
 * counts follow pages of 10 rows for the market lists and 8 for the message list, each capped at
 * the table's size.
 */
package com.garmelix.newcampusnetwork.market;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SecondMarketAdapter;
import com.garmelix.newcampusnetwork.adapter.SecondMarketMessageListAdapter;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.ProductDetailActivity;
import com.garmelix.newcampusnetwork.ui.activity.RelaseProductActivity;
import com.garmelix.newcampusnetwork.ui.activity.ReplySecondCommentActivity;
import com.garmelix.newcampusnetwork.ui.activity.SecondMarketActivity;
import com.garmelix.newcampusnetwork.ui.activity.SecondMarketMeaaageListActivity;
import com.garmelix.newcampusnetwork.ui.activity.SecondMarketSearchActivity;
import com.garmelix.newcampusnetwork.ui.activity.SecondMarketSearchFinishActivity;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Second-hand market: list, detail and comments, publish, search, messages. */
public class MarketTest extends AppTest {

    /**
     * The market as the home module 'tiaosaoshichang' opens it, for a user who logged in; the home tab has saved
     * ISAUTHEN from appindex.aspx (the home part's server call), as it does here.
     */
    private SecondMarketActivity market(String account, String pwd) {
        // Permissions are granted inside signIn before login, so the main screen starts with them
        // already held.
        MainActivity main = signIn(account, pwd);
        // The two accounts used here differ in this value: 13800000001 may publish, while
        // 13800000002 meets the refusal toast in publishingNeedsVerification.
        Utils.saveString(main, "ISAUTHEN", server.first("users", "account", account).get("isauthen").getAsString());
        return start(SecondMarketActivity.class);
    }

    /** Logs in as a user who has already granted the permissions that the main screen asks for. */
    static MainActivity signIn(String account, String pwd) {
        // Granted on the application's shadow, so every activity started afterwards sees them as
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return login(account, pwd);
    }

    /** Pulls the list up past its end, as a user asks for the next page. */
    static void loadMore(View refresh) throws Exception {
        // settle() runs before the listener is called, unlike pullDown, so the first page's queued
        // work can finish before the next page is requested.
        settle();
        ((OnLoadmoreListener) listener(refresh, "mLoadmoreListener")).onLoadmore((RefreshLayout) refresh);
    }

    /** Pulls the list down, as a user asks for it anew. */
    static void pullDown(View refresh) throws Exception {
        ((OnRefreshListener) listener(refresh, "mRefreshListener")).onRefresh((RefreshLayout) refresh);
    }

    private static Object listener(View refresh, String name) throws Exception {
        // Reads the private listener field by reflection and calls it directly instead of
        // simulating a drag; if the library renames the field, getDeclaredField throws
        // NoSuchFieldException and the test fails.
        Field f = SmartRefreshLayout.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(refresh);
    }

    /** Taps the visible text view with this text (the pickers' 确定) in the activity's window. */
    static void tap(Activity a, String text) {
        // Searches the whole decor view, so buttons in a picker attached to the window are found
        // as well. If nothing matches, find returns null and performClick throws a
        // NullPointerException.
        TextView found = find(a.getWindow().getDecorView(), text);
        found.performClick();
    }

    private static TextView find(View v, String text) {
        // isShown() skips views that are hidden or sit under a hidden parent. contentEquals
        // compares the characters of any CharSequence, styled text included.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        // Depth-first and in child order, so the first matching view in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private List<JsonObject> items(java.util.function.Predicate<JsonObject> where) {
        List<JsonObject> l = server.rows("market_items", where);
        // Descending by Id: for Ids 3, 7 and 5 the order becomes 7, 5, 3, the newest first.
        l.sort((x, y) -> y.get("Id").getAsInt() - x.get("Id").getAsInt());
        return l;
    }

    @Test
    public void listPagesAndOpensTheItem() throws Exception {
        SecondMarketActivity m = market("13800000001", "123456");
        ListView lv = m.findViewById(R.id.lv_secondmarket);
        List<JsonObject> all = items(o -> true);
        // The first page holds at most 10 rows; with 14 rows in the table the three waits expect
        // 10, then 14, then 10 again after the refresh.
        await(() -> lv.getAdapter().getCount() == Math.min(10, all.size()));
        loadMore(m.findViewById(R.id.refresh_second_market));
        await(() -> lv.getAdapter().getCount() == Math.min(20, all.size()));
        pullDown(m.findViewById(R.id.refresh_second_market));
        await(() -> lv.getAdapter().getCount() == Math.min(10, all.size()));
        // Position 0 is the newest item, so the detail screen must show all.get(0).
        lv.performItemClick(null, 0, 0);
        ProductDetailActivity d = next(m, ProductDetailActivity.class);
        TextView name = d.findViewById(R.id.tv_product_detail_name);
        // Waited on because the detail screen fills its name only once its request answers.
        await(() -> all.get(0).get("Name").getAsString().equals(name.getText().toString()));
        // The detail list shows one row per entry of the item's Attachment array.
        assertEquals(all.get(0).getAsJsonArray("Attachment").size(),
                ((ListView) d.findViewById(R.id.lv_product_detail)).getAdapter().getCount());
    }

    @Test
    public void publishingNeedsVerification() {
        SecondMarketActivity m = market("13800000002", "654321");
        click(m, R.id.bt_second_send);
        awaitToast("请先实名认证后,方可继续操作");
        // The toast alone must appear: no activity may have been started.
        assertNull(shadowOf(m).getNextStartedActivity());
    }

    @Test
    public void publishAnItemWithAPhoto() throws Exception {
        SecondMarketActivity m = market("13800000001", "123456");
        click(m, R.id.bt_second_send);
        RelaseProductActivity p = next(m, RelaseProductActivity.class);
        // Each step fills the field the previous send complained about, sends again and expects
        // the toast for the next missing field. The first step fills nothing, so the toast asks
        // for the title; the second fills the title and the toast asks for the category.
        String[][] steps = {{"", "请输入标题"}, {"et_release_product_title", "请选择分类"}, {"fl", "请输入产品详情描述"},
                {"et_release_product_ms", "请输入价格"}, {"et_release_product_cprice", "请输入联系方式"},
                {"et_release_product_lxfs", "请输入发布时间"}, {"fbsj", "请输入地址"}, {"et_release_product_fbdd", "请输入发布人"}};
        for (String[] step : steps) {
            // Opening the picker and tapping 确定 is retried inside await, because the category
            // picker only has entries once they have loaded. Its default choice, 安卓手机, is later
            // stored as TypeId 111.
            if (step[0].equals("fl")) {
                TextView fl = p.findViewById(R.id.tv_release_product_fl);
                await(() -> {
                    click(p, R.id.tv_release_product_fl);
                    tap(p, "确定");
                    return fl.getText().length() > 0;
                });
                assertEquals("安卓手机", fl.getText().toString());
            } else if (step[0].equals("fbsj")) {
                click(p, R.id.tv_release_product_fbsj);
                tap(p, "确定");
            } else if (!step[0].isEmpty()) {
                // The view id is resolved from the step's name. Names ending in "price" get 99,
                // the lxfs field gets a phone number, and every other field gets the title text.
                type(p, p.getResources().getIdentifier(step[0], "id", p.getPackageName()),
                        step[0].endsWith("price") ? "99" : step[0].endsWith("lxfs") ? "13800000001" : "九成新台灯");
            }
            click(p, R.id.tv_release_product_send);
            awaitToast(step[1]);
        }
        // The last required field is filled here, so the next send after the photo is expected to
        // succeed.
        type(p, R.id.et_release_product_fbr, "王小明");
        // a photo from the gallery: the add cell, then 从相册选择, answered by the picker
        ((GridView) p.findViewById(R.id.gw_release_product_photo)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        // Captures the picker request, so the result below is delivered to the same request code.
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG is written, so the app can read the picked path as an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The picker's answer carries the chosen paths under SELECTED_PHOTOS.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        click(p, R.id.tv_release_product_send);
        awaitToast("发布成功");
        assertTrue(p.isFinishing());
        // The highest Id is the item just published; it must carry one attachment and one
        // market_files row.
        JsonObject added = items(o -> true).get(0);
        assertEquals("九成新台灯", added.get("Name").getAsString());
        assertEquals("111", added.get("TypeId").getAsString());
        assertEquals(1, added.getAsJsonArray("Attachment").size());
        assertEquals(1, server.rows("market_files", "ItemId", added.get("Id").getAsString()).size());
        // A freshly started list must show the new item on top.
        ListView lv = start(SecondMarketActivity.class).findViewById(R.id.lv_secondmarket);
        await(() -> lv.getAdapter().getCount() > 0
                && "九成新台灯".equals(((SecondMarketAdapter) lv.getAdapter()).getList().get(0).getName()));
    }

    @Test
    public void commentOnAnItemReachesTheSeller() throws Exception {
        SecondMarketActivity m = market("13800000002", "654321");
        ListView lv = m.findViewById(R.id.lv_secondmarket);
        // The newest item owned by user 1, the seller whose number is dialled below.
        JsonObject item = items(o -> o.get("UserId").getAsString().equals("1")).get(0);
        int id = item.get("Id").getAsInt();
        await(() -> lv.getAdapter().getCount() > 0);
        // Walks the adapter's loaded rows to find the item's position; if the item is not on the
        // first page, get() throws IndexOutOfBoundsException.
        int pos = 0;
        while (((SecondMarketAdapter) lv.getAdapter()).getList().get(pos).getId() != id) {
            pos++;
        }
        lv.performItemClick(null, pos, 0);
        ProductDetailActivity d = next(m, ProductDetailActivity.class);
        // Only top-level comments (ParentId "0") are counted, matching the "留言 • n" label.
        int before = server.rows("market_comments", c -> c.get("SecondaryMarketId").getAsInt() == id
                && c.get("ParentId").getAsString().equals("0")).size();
        TextView count = d.findViewById(R.id.tv_product_detail_count);
        await(() -> ("留言 • " + before).equals(count.getText().toString()));
        click(d, R.id.tv_product_detail_phone);
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        click(d, R.id.tv_product_detail_comment);
        ShadowActivity.IntentForResult write = shadowOf(d).getNextStartedActivityForResult();
        shadowOf(d).getNextStartedActivity(); // the same start, also listed as started: not the next login's
        // The reply screen is started by hand with the captured intent, so it sees the same
        // extras.
        ReplySecondCommentActivity r = start(ReplySecondCommentActivity.class, write.intent);
        type(r, R.id.et_emotion, "我想要，周末可以吗");
        click(r, R.id.tv_reply_send);
        awaitToast("评论成功");
        // The reply screen sets result code 2000; feeding that back to the detail screen makes it
        // show the count plus one.
        assertEquals(2000, shadowOf(r).getResultCode());
        shadowOf(d).receiveResult(write.intent, 2000, new Intent());
        await(() -> ("留言 • " + (before + 1)).equals(count.getText().toString()));

        // the seller sees the badge and the comment first in his messages; a row opens the item
        SecondMarketActivity mine = market("13800000001", "123456");
        // The seller's market screen shows its news badge once it learns of the unread comment.
        await(() -> mine.findViewById(R.id.tv_secondmarket_news).getVisibility() == View.VISIBLE);
        click(mine, R.id.tv_secondmarket_me);
        SecondMarketMeaaageListActivity msgs = next(mine, SecondMarketMeaaageListActivity.class);
        ListView ml = msgs.findViewById(R.id.lv_secondmarketmessagelist);
        // Comments by users other than 1 on items owned by user 1, which is what the seller's
        // message list holds.
        int total = server.rows("market_comments", c -> !c.get("UserId").getAsString().equals("1")
                && "1".equals(server.first("market_items", "Id", c.get("SecondaryMarketId").getAsString()).get("UserId").getAsString())).size();
        // This list pages by 8: 8 at first, 16 after loading more, capped at the total.
        await(() -> ml.getAdapter().getCount() == Math.min(8, total));
        assertEquals("我想要，周末可以吗",
                Base64Utils.decode(((SecondMarketMessageListAdapter) ml.getAdapter()).getList().get(0).getContent()));
        loadMore(msgs.findViewById(R.id.smart_secondmarketmessagelist));
        await(() -> ml.getAdapter().getCount() == Math.min(16, total));
        ml.performItemClick(null, 0, 0);
        // A message row opens the item it belongs to, passed as DETAILID.
        assertEquals(id, next(msgs, ProductDetailActivity.class).getIntent().getIntExtra("DETAILID", 0));
    }

    @Test
    public void searchListsTheItemsOfACategory() {
        SecondMarketActivity m = market("13800000001", "123456");
        click(m, R.id.tv_secondmarket_search);
        SecondMarketSearchActivity s = next(m, SecondMarketSearchActivity.class);
        click(s, R.id.tv_second_market_search_send);
        // Sending with no category chosen is refused with this toast.
        awaitToast("请选择商品分类");
        TextView type = s.findViewById(R.id.tv_second_market_search_type);
        settle(); // the picker opens once the categories are loaded
        // Retried until the picker has written a category into the field.
        await(() -> {
            click(s, R.id.rl_second_market_search_type);
            tap(s, "确定");
            return type.getText().length() > 0;
        });
        click(s, R.id.tv_second_market_search_send);
        SecondMarketSearchFinishActivity f = next(s, SecondMarketSearchFinishActivity.class);
        ListView lv = f.findViewById(R.id.lv_secondmarket_search_finish);
        // The default pick gives TypeId 111, as in the publishing test; results come newest first.
        List<JsonObject> phones = items(o -> o.get("TypeId").getAsString().equals("111"));
        await(() -> lv.getAdapter().getCount() == Math.min(10, phones.size()));
        lv.performItemClick(null, 0, 0);
        assertEquals(phones.get(0).get("Id").getAsInt(),
                next(f, ProductDetailActivity.class).getIntent().getIntExtra("DETAILID", 0));
    }
}
