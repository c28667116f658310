/*
 * Tests the lost-and-found board, posting a notice, and the user's own notices. Tests start from
 * enter, which logs in and clears MainActivity's own starts. The board's two tabs are fragments
 * with lists of the same id, so rows are reached through tab() and list(). find and withText
 * search view trees depth-first and are shared with LanguageCornerTest. Server rows are counted
 * with server.rows so the assertions follow the seed data.
 */
package com.garmelix.newcampusnetwork.lost;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.LostAndFoundActivity;
import com.garmelix.newcampusnetwork.ui.activity.LostInfoActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.MylsListActivity;
import com.garmelix.newcampusnetwork.ui.activity.PersonLSActivity;
import com.garmelix.newcampusnetwork.ui.activity.StartLostAndFoundActivity;
import com.garmelix.newcampusnetwork.ui.fragment.FoundFragment;
import com.garmelix.newcampusnetwork.ui.fragment.LostFragment;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** LostAndFoundActivity is started as the home grid's 'shiwuzhaoling' module starts it (no extras). */
public class LostAndFoundTest extends AppTest {

    private static <F extends Fragment> F tab(LostAndFoundActivity a, Class<F> cls) {
        // Compares exact classes, so a subclass of cls does not match. The AssertionError names
        // the missing tab.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    private static ListView list(LostAndFoundActivity a, Class<? extends Fragment> cls) {
        // Both fragments use lv_activity, so the lookup has to start from the fragment's own view.
        return tab(a, cls).getView().findViewById(R.id.lv_activity);
    }

    private static String row(ListView lv, int i, int id) {
        // Builds row i's view from the adapter and reads the TextView with the given id.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    static View find(View v, Predicate<View> p) {
        // Depth-first search. The loop stops at once if v itself matches, and otherwise returns
        // the first match among the children in order.
        for (int i = 0; !p.test(v) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) {
                return found;
            }
        }
        // v is returned only if it matches. Otherwise null, meaning nothing matched in this
        // subtree.
        return p.test(v) ? v : null;
    }

    static View withText(Activity a, String text) {
        // contentEquals compares the text as a CharSequence. Only exact whole-text matches count.
        return find(a.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** Logs in and lets pass what MainActivity starts on its own (the permission request). */
    static MainActivity enter(String account, String pwd) {
        MainActivity main = login(account, pwd);
        // Idling runs what MainActivity posts at start-up, so its permission screen is started
        // before the record is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void boardShowsBothTabsPagesAndOpensANotice() {
        enter("13800000001", "123456");
        LostAndFoundActivity board = start(LostAndFoundActivity.class);
        ListView lost = list(board, LostFragment.class);
        ListView found = list(board, FoundFragment.class);
        // Both tabs load a first page of ten.
        await(() -> lost.getAdapter().getCount() == 10 && found.getAdapter().getCount() == 10);
        assertEquals("失物招领:捡到运动手环", row(lost, 0, R.id.tv_lv_lost_title));
        // All "found" notices, LostType "1", on the server. One load-more call fills the list to
        // that total, so the seed data fits in two pages.
        int all = server.rows("lost", "LostType", "1").size();
        tab(board, LostFragment.class).onLoadmore(null);
        await(() -> lost.getAdapter().getCount() == all);

        lost.performItemClick(null, 0, 0);
        LostInfoActivity info = next(board, LostInfoActivity.class);
        TextView place = info.findViewById(R.id.tv_lostinfo_address);
        // Detail fields are empty until the request returns, so the test waits for the place text.
        await(() -> place.getText().length() > 0);
        assertEquals("捡到地点:篮球场", place.getText().toString());
        assertEquals("失物招领:捡到运动手环", ((TextView) info.findViewById(R.id.tv_lostinfo_title)).getText().toString());
        click(info, R.id.tv_lostinfo_personcall);
        // The call button starts ACTION_DIAL with the poster's number, not a direct call.
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void postingChecksAuthenAndFieldsInOrderThenListsTheNotice() throws Exception {
        enter("13800000001", "123456");
        ActivityController<LostAndFoundActivity> board = Robolectric.buildActivity(LostAndFoundActivity.class).setup();
        // Status "0" blocks posting with a toast.
        Utils.saveString(board.get(), "ISAUTHEN", "0");
        click(board.get(), R.id.tv_lostandf_start);
        awaitToast("请先实名认证后,方可继续操作");
        Utils.saveString(board.get(), "ISAUTHEN", "2"); // as the home tab saves it from appindex.aspx
        click(board.get(), R.id.tv_lostandf_start);
        StartLostAndFoundActivity post = next(board.get(), StartLostAndFoundActivity.class);

        // prompts and fills are parallel arrays. Each submit shows the prompt for the first empty
        // field in this order. Filling that field before the next submit proves that fields 0 to i
        // are accepted.
        String[] prompts = {"请输入标题", "请输入详情描述", "请输入具体时间", "请输入具体地点", "请输入联系人", "请输入联系方式"};
        Runnable[] fills = {() -> type(post, R.id.et_startlf_title, "寻找蓝色水杯"),
                () -> type(post, R.id.et_startlf_xqms, "蓝色保温水杯"),
                () -> {
                    // The time field is filled by opening its picker and confirming the preset
                    // time.
                    click(post, R.id.et_startlf_losttime);
                    withText(post, "确定").performClick();
                },
                () -> type(post, R.id.et_startlf_address, "二食堂"),
                () -> type(post, R.id.et_startlf_lxr, "小明"),
                () -> type(post, R.id.et_startlf_lxfs, "13800000001")};
        for (int i = 0; i < prompts.length; i++) {
            click(post, R.id.tv_startlf_xwqs);
            awaitToast(prompts[i]);
            fills[i].run();
        }

        // A real 40 by 30 JPEG file, so the upload has an image to read.
        File jpg = File.createTempFile("cup", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        ((android.widget.GridView) post.findViewById(R.id.gw_start_lf_photo)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(jpg.getPath());
        // The picker result hands back the chosen paths under SELECTED_PHOTOS.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));

        click(post, R.id.tv_startlf_xwqs);
        awaitToast("发布成功");
        await(post::isFinishing);
        // The post is saved as LostType "0" for user 1 with one attachment.
        JsonObject row = server.first("lost", "Title", "寻找蓝色水杯");
        assertEquals("0", row.get("LostType").getAsString());
        assertEquals("1", row.get("UserId").getAsString());
        assertEquals(1, row.getAsJsonArray("Attachments").size());

        // Pausing and resuming the board reloads it. The new notice heads the FoundFragment tab
        // with its type prefix.
        board.pause().resume();
        settle();
        ListView found = list(board.get(), FoundFragment.class);
        await(() -> row(found, 0, R.id.tv_lv_lost_title).equals("寻物启事:寻找蓝色水杯"));
    }

    @Test
    public void myNoticesFromTheDrawerOfEachTypeAndSwipeDelete() {
        MainActivity main = enter("13800000001", "123456");
        click(main, R.id.tv_main_menu_lost_and_found);
        PersonLSActivity menu = next(main, PersonLSActivity.class);
        click(menu, R.id.rl_personls_xwqs);
        MylsListActivity myLost = next(menu, MylsListActivity.class);
        // Counts user 1's own "lost" notices (type "0") on the server.
        int mineLost = server.rows("lost", o -> o.get("UserId").getAsString().equals("1")
                && o.get("LostType").getAsString().equals("0")).size();
        RecyclerView myLostList = myLost.findViewById(R.id.recycler_myls_list);
        await(() -> myLostList.getAdapter().getItemCount() == mineLost);

        click(menu, R.id.rl_personls_swzl);
        MylsListActivity myFound = next(menu, MylsListActivity.class);
        SwipeMenuRecyclerView myFoundList = myFound.findViewById(R.id.recycler_myls_list);
        // User 1 has three "found" notices in the seed data.
        await(() -> myFoundList.getAdapter().getItemCount() == 3);
        // Nothing is drawn here, so measuring and laying out at 1080 by 1920 makes the
        // RecyclerView create its child rows.
        myFoundList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        myFoundList.layout(0, 0, 1080, 1920);
        TextView first = myFoundList.getChildAt(0).findViewById(R.id.tv_lv_lost_title);
        assertEquals("失物招领:捡到自行车钥匙", first.getText().toString());
        // Opens row 0's right swipe menu. computeScroll moves the swipe forward.
        myFoundList.smoothOpenRightMenu(0, 0);
        myFoundList.getChildAt(0).computeScroll();
        ((ViewGroup) find(myFoundList.getChildAt(0), v -> v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0))
                .getChildAt(0).performClick();
        awaitToast("删除成功");
        // One row fewer, and the server row is gone as well.
        assertEquals(2, myFoundList.getAdapter().getItemCount());
        assertNull(server.first("lost", "Title", "捡到自行车钥匙"));
    }
}
