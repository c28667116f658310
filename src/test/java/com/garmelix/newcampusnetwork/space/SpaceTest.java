/*
 * Drives the campus-space feature. It covers the typed feeds of MainActivity's space tab, paging,
 * thumbs-up and media, and posting text, photos, a place and video. It also covers a post's detail
 * with comments and replies, the message list, the user's own space, and deletion. feed() switches
 * to the tab, waits for the first type's list to hold at least ten posts, and clears
 * MainActivity's started screens, so that later next() calls see only screens the test starts.
 * row() binds a post into a fresh view holder, pull() calls SmartRefreshLayout's private listeners
 * by reflection, and results are checked against the server's space tables and its recorded
 * requests.
 */
package com.garmelix.newcampusnetwork.space;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cjt2325.cameralibrary.JCameraView;
import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.adapter.SpaceListRcAdapter;
import com.garmelix.newcampusnetwork.bean.CampusSpaceListBean.DataListEntity.FreeSpaceListEntity;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.ui.fragment.DynamicStateFragment;
import com.garmelix.newcampusnetwork.utils.Base64Utils;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpaceTest extends AppTest {
    /**
     * Every space request shown here goes to this path, and server.last(ASHX) gives the parameters
     * of the latest one.
     */
    private static final String ASHX = "/WebAPP/FreeSpace/FreeSpaceManage.ashx";

    /** The campus-space tab of MainActivity, once its first type's feed has loaded. */
    private static DynamicStateFragment feed(MainActivity main) {
        click(main, R.id.rb_main_state);
        ViewPager vp = main.findViewById(R.id.vp_fragment_test_space);
        // The pager's adapter is awaited because its pages appear only after the post types
        // arrive.
        await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() > 0);
        DynamicStateFragment f = (DynamicStateFragment) ((FragmentPagerAdapter) vp.getAdapter()).getItem(0);
        // At least 10 rows means the first page of the first type has arrived.
        await(() -> rows(f.getView()).size() >= 10);
        settle();
        shadowOf(main).clearNextStartedActivities(); // MainActivity's own permission screen, asked for on resume
        return f;
    }

    /** Verified, as the home page saves it from the home part's reply for user 1. */
    private static void verified(MainActivity main) {
        // Tests call this after feed(), once the home page has saved its own value.
        Utils.saveString(main, "ISAUTHEN", "2");
    }

    private static List<FreeSpaceListEntity> rows(View list) {
        return ((SpaceListRcAdapter) ((RecyclerView) list.findViewById(R.id.rcl_campus_space)).getAdapter()).getMlist();
    }

    /** The row of the post with this id, bound as the list binds it. */
    private static View row(View list, int postId) {
        RecyclerView rv = list.findViewById(R.id.rcl_campus_space);
        SpaceListRcAdapter a = (SpaceListRcAdapter) rv.getAdapter();
        for (int i = 0; i < a.getMlist().size(); i++) {
            if (a.getMlist().get(i).getId() == postId) {
                // List item i is bound at adapter position i + 1. A new holder is made on each
                // call, so it shows the current counts.
                SpaceListRcAdapter.MyViewHolder h = a.createViewHolder(rv, SpaceListRcAdapter.TYPE_NORMAL);
                a.bindViewHolder(h, i + 1);
                return h.itemView;
            }
        }
        // Fails the test if the post is not in the loaded list.
        throw new AssertionError("no post " + postId);
    }

    /** A pull on the refresh layout: up to load more, down to refresh. */
    private static void pull(View layout, boolean more) throws Exception {
        // Lets pending replies come in before the pull, so the load it starts is the latest one.
        settle();
        // The listeners are private fields, so they are read by reflection and called with the
        // layout, as on a pull gesture.
        Field f = SmartRefreshLayout.class.getDeclaredField(more ? "mLoadmoreListener" : "mRefreshListener");
        f.setAccessible(true);
        if (more) {
            ((OnLoadmoreListener) f.get(layout)).onLoadmore((SmartRefreshLayout) layout);
        } else {
            ((OnRefreshListener) f.get(layout)).onRefresh((SmartRefreshLayout) layout);
        }
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void clickInDialog(int id) {
        // Several dialogs may have been shown. The last one holding a view with this id is used,
        // and get() throws if none has it.
        ShadowDialog.getShownDialogs().stream().map(d -> d.<View>findViewById(id)).filter(v -> v != null)
                .reduce((a, b) -> b).get().performClick();
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // The item view is built with getView so the click handler receives a real view; the
        // position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    /** Picks the first post type in AddTalkActivity's picker, once the types have come. */
    private static void pickType(AddTalkActivity add) {
        TextView type = add.findViewById(R.id.tv_addtalk_type);
        // Retried until the types have loaded; before that, confirming the picker does not put the
        // first type's name in the field.
        await(() -> {
            type.performClick();
            find(add.getWindow().getDecorView(), "确定").performClick();
            return type.getText().toString().endsWith("新鲜事");
        });
    }

    private static View find(View v, String text) {
        // Unlike SettingsBase.find(), this compares whole strings. It still returns the first
        // match depth first, checking a view before its children.
        View found = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), text);
        }
        return found;
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes a small JPEG, creating parent folders as needed. It is also used for the v.mp4 file
     * handed to the camera view.
     */
    private static File jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** As next(), with the controller, to drive the started screen's life. */
    private static <T extends Activity> ActivityController<T> nextFor(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        // Takes the very next started screen and fails if it is another class, rather than passing
        // over others as SettingsBase.open() does.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup();
    }

    private JsonObject lastPost() {
        // The last row in table order is taken as the newest post.
        List<JsonObject> posts = server.rows("space_posts", p -> true);
        return posts.get(posts.size() - 1);
    }

    @Test
    public void typesAreTabsAndTheSchoolSwitchReloadsTheFeeds() {
        MainActivity main = login("13800000001", "123456");
        DynamicStateFragment f = feed(main);
        ViewPager vp = main.findViewById(R.id.vp_fragment_test_space);
        // The fixture has three post types, so the pager has three pages, and the first page is
        // titled with the first type.
        assertEquals(3, vp.getAdapter().getCount());
        assertEquals("新鲜事", vp.getAdapter().getPageTitle(0));
        click(main, R.id.rb_fragment_head_space_this_school);
        settle();
        // Choosing this school reloads the feed with schoolId 1, and every post returned comes
        // from that school.
        assertEquals("1", server.last(ASHX).get("schoolId"));
        assertTrue(rows(f.getView()).stream().allMatch(p -> "北京大学".equals(p.getSchoolName())));

        NewDynamicStateActivity home = start(NewDynamicStateActivity.class);
        ViewPager pager = home.findViewById(R.id.vp_fragment_test_space);
        // NewDynamicStateActivity must build the same three-page pager on its own.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
    }

    @Test
    public void feedPagesThumbsUpAndOpensPhotosAndVideo() throws Exception {
        MainActivity main = login("13800000001", "123456");
        View f = feed(main).getView();
        assertEquals(10, rows(f).size());
        // Loading more asks for page 2 and appends rows to the first 10.
        pull(f.findViewById(R.id.refreshLayout_space), true);
        await(() -> rows(f).size() > 10);
        assertEquals("2", server.last(ASHX).get("pageIndex"));
        // post 9 is user 2's for the own school (3) only
        assertTrue(rows(f).stream().noneMatch(p -> p.getId() == 9));

        // Post 19 starts with 2 thumbs. The first click adds one (3 rows, label 3) and the second
        // removes it again (2 rows); row() is bound anew each time to read the current label.
        assertEquals("2", text(row(f, 19), R.id.tv_lv_space_follow));
        row(f, 19).findViewById(R.id.iv_lv_space_follow).performClick();
        await(() -> server.rows("space_thumbs", "FreeSpaceId", "19").size() == 3);
        await(() -> "3".equals(text(row(f, 19), R.id.tv_lv_space_follow)));
        row(f, 19).findViewById(R.id.iv_lv_space_follow).performClick();
        await(() -> server.rows("space_thumbs", "FreeSpaceId", "19").size() == 2);

        // The first grid item of post 15 opens the photo pager. Post 13's first item opens the
        // video player with its video URL.
        clickItem(row(f, 15).findViewById(R.id.gw_lv_space), 0);
        next(main, PhotoPagerActivity.class);
        clickItem(row(f, 13).findViewById(R.id.gw_lv_space), 0);
        assertEquals("http://www.campus.example/FileUpload/FreeSpace/p13_1.mp4",
                next(main, PlayCampusVideoActivity.class).getIntent().getStringExtra("VIDEOURL"));
    }

    @Test
    public void sendOffersATextPostOrOnceVerifiedAVideo() throws Exception {
        MainActivity other = login("13800000002", "654321");
        // User 2 is not verified, so choosing video is refused with a toast before any recording
        // starts.
        feed(other);
        click(other, R.id.tv_campus_space_send);
        clickInDialog(R.id.tv_video);
        awaitToast("请先实名认证后,方可继续操作");

        MainActivity main = login("13800000001", "123456");
        feed(main);
        verified(main);
        click(main, R.id.tv_campus_space_send);
        clickInDialog(R.id.tv_video);
        // The permission request is answered by hand. The permissions are granted on the shadow
        // application, and the callback gets new int[3], whose zeros all equal
        // PackageManager.PERMISSION_GRANTED.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[3]);
        // The camera view is then handed a file and a frame bitmap as a finished recording, which
        // makes it start AddTalkActivity.
        RecordVideoActivity record = next(main, RecordVideoActivity.class);
        ((JCameraView) record.findViewById(R.id.jcameraview_record_video))
                .deliverVideo(jpeg(new File(record.getCacheDir(), "v.mp4")).getPath(), bitmap());
        AddTalkActivity add = next(record, AddTalkActivity.class);
        type(add, R.id.et_addtalk_content, "晨跑");
        pickType(add);
        ((CompoundButton) add.findViewById(R.id.switchButton_addtalk_school_see)).setChecked(true);
        // The school switch turned on just above makes the stored post public.
        click(add, R.id.tv_addtalk_send);
        awaitToast("发布成功");
        JsonObject post = lastPost();
        // Content is stored Base64-encoded. The video post carries one video and one attachment.
        assertEquals(Base64Utils.encode("晨跑"), post.get("Content").getAsString());
        assertEquals(1, post.getAsJsonArray("VideoList").size());
        assertEquals(1, post.getAsJsonArray("AttachmentsList").size());
        assertTrue(post.get("IsPublic").getAsBoolean());
    }

    @Test
    public void addTalkPostsTextPhotosAndPlaceIntoTheFeed() throws Exception {
        MainActivity main = login("13800000001", "123456");
        View f = feed(main).getView();
        verified(main);
        click(main, R.id.tv_campus_space_send);
        clickInDialog(R.id.tv_dynamic);
        AddTalkActivity add = next(main, AddTalkActivity.class);
        // Sending checks content first and the post type second.
        click(add, R.id.tv_addtalk_send);
        awaitToast("内容不可为空");
        type(add, R.id.et_addtalk_content, "图书馆的夜");
        click(add, R.id.tv_addtalk_send);
        awaitToast("请选择发布类型");
        pickType(add);

        AdapterView<?> grid = add.findViewById(R.id.gw_addtalk_photo);
        // Grid position 0 takes a gallery pick, and position 1 then takes a camera shot.
        clickItem(grid, 0);
        clickInDialog(R.id.choosePhoto);
        String photo = jpeg(new File(add.getCacheDir(), "a.jpg")).getPath();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList(photo))));
        // Camera permission is granted up front, so taking a photo goes straight to the capture
        // intent.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickItem(grid, 1);
        clickInDialog(R.id.takePhoto);
        Intent capture = shadowOf(add).getNextStartedActivity();
        // The file named by EXTRA_OUTPUT is written before the result comes back, so a photo
        // exists there when the app reads it.
        jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        // Two photos give a count of 3, one more than the photos.
        assertEquals(2 + 1, grid.getAdapter().getCount());

        click(add, R.id.rl_campusspace_address);
        // LocationActivity is started for a result. Item 1 is picked and the result is handed back
        // by hand; it supplies the place that the row shows after the refresh.
        LocationActivity loc = nextFor(add, LocationActivity.class).get();
        clickItem(loc.findViewById(R.id.lv_location), 1);
        shadowOf(add).receiveResult(loc.getIntent(), shadowOf(loc).getResultCode(), shadowOf(loc).getResultIntent());
        click(add, R.id.tv_addtalk_send);
        awaitToast("发布成功");
        assertTrue(add.isFinishing());
        // Holds the server's lock while streaming requests, which another thread may add to. Every
        // FreeSpaceAdd request must be HTTPS.
        synchronized (server) {
            assertTrue(server.requests.stream().filter(r -> r.get("method").equals("FreeSpaceAdd")).allMatch(r -> r.https));
        }
        JsonObject post = lastPost();
        assertEquals(2, post.getAsJsonArray("AttachmentsList").size());
        // The school switch was left off, so this post is not public.
        assertFalse(post.get("IsPublic").getAsBoolean());

        // A refresh must put the new post first in the list.
        pull(f.findViewById(R.id.refreshLayout_space), false);
        await(() -> rows(f).get(0).getId() == post.get("Id").getAsInt());
        assertEquals("北京大学", text(row(f, rows(f).get(0).getId()), R.id.tv_lv_spacemain_address));
    }

    @Test
    public void detailShowsThePostAndTakesCommentsAndReplies() {
        MainActivity main = login("13800000001", "123456");
        // Post 17 has two comments. The detail list counts one more than its comments: 3 at first,
        // and 4 after one is added.
        row(feed(main).getView(), 17).performClick();
        ActivityController<CampusSpaceDetailActivity> c = nextFor(main, CampusSpaceDetailActivity.class);
        CampusSpaceDetailActivity detail = c.get();
        AdapterView<?> comments = detail.findViewById(R.id.lv_spacedetail_conment);
        await(() -> comments.getAdapter().getCount() == 1 + 2);
        assertEquals("小明", text(detail.getWindow().getDecorView(), R.id.tv_spacedetail_name));

        click(detail, R.id.iv_spacedetail_commentsend);
        ReplyCommentActivity reply = next(detail, ReplyCommentActivity.class);
        // Sending an empty reply must make no request at all, which is checked by the request
        // count staying the same.
        int before = server.requests.size();
        click(reply, R.id.tv_reply_send);
        assertEquals(before, server.requests.size());
        type(reply, R.id.et_emotion, "好吃");
        click(reply, R.id.tv_emotion_button);
        // Picks the first emoticon. It is stored as a bracketed tag before the typed text, as the
        // regex below checks.
        clickItem(reply.findViewById(R.id.gv_emotion), 0);
        click(reply, R.id.tv_reply_send);
        awaitToast("评论成功");
        assertTrue(reply.isFinishing());
        // A pause and resume makes the detail reload its comments.
        c.pause().resume();
        await(() -> comments.getAdapter().getCount() == 1 + 3);

        // Item 1 is the first comment. Replying to it shows its author on the reply screen and
        // stores the reply with that ReciveName.
        clickItem(comments, 1);
        ReplyCommentActivity second = next(detail, ReplyCommentActivity.class);
        assertEquals("张伟", text(second.getWindow().getDecorView(), R.id.reply_name));
        type(second, R.id.et_emotion, "下了");
        click(second, R.id.tv_reply_send);
        await(second::isFinishing);
        List<JsonObject> all = server.rows("space_comments", "FreeSpaceId", "17");
        assertEquals("张伟", all.get(all.size() - 1).get("ReciveName").getAsString());
        // The row before the reply is the emoticon comment; decoded, it is a bracketed tag
        // followed by the typed text.
        assertTrue(Base64Utils.decode(all.get(all.size() - 2).get("Comment").getAsString()).matches("\\[.+]好吃"));

        // Started with no post, this reply screen refuses an empty comment with a toast.
        ReplySecondCommentActivity market = start(ReplySecondCommentActivity.class);
        click(market, R.id.tv_reply_send);
        awaitToast("评论不可为空");
    }

    @Test
    public void messagesListCommentsOnMyPostsAndOpenThePost() {
        MainActivity main = login("13800000001", "123456");
        View f = feed(main).getView();
        // The head shows the count of unread comments on the user's posts.
        await(() -> "2条新消息".equals(text(f, R.id.tv_campusspace_head_message)));
        f.findViewById(R.id.rl_campusspace_head_message).performClick();
        MessageInfoActivity messages = next(main, MessageInfoActivity.class);
        AdapterView<?> list = messages.findViewById(R.id.lv_messageinfo);
        await(() -> list.getAdapter().getCount() >= 4);
        View first = list.getAdapter().getView(0, null, (ViewGroup) list);
        assertEquals("小红", text(first, R.id.tv_lv_messagelist_name));
        assertEquals("好羡慕，上海不下雪", text(first, R.id.tv_lv_messagelist_content));
        // Opening item 0 leads to post 17. By then every comment on that post carries a Read
        // field.
        clickItem(list, 0);
        assertEquals(17, next(messages, CampusSpaceDetailActivity.class).getIntent().getIntExtra("FREESPACEID", 0));
        assertTrue(server.rows("space_comments", "FreeSpaceId", "17").stream().allMatch(c -> c.has("Read")));
    }

    @Test
    public void mySpacePagesOpensAPostChangesTheBackgroundAndShowsTheAvatar() throws Exception {
        MainActivity main = login("13800000001", "123456");
        feed(main).getView().findViewById(R.id.iv_head_space_photo).performClick();
        MySpaceActivity space = next(main, MySpaceActivity.class);
        View root = space.getWindow().getDecorView();
        assertEquals("我的空间", text(root, R.id.tv_mycampus_title));
        // My space pages like the feed: 10 posts, then more after a load-more pull, all posted by
        // user 1.
        await(() -> rows(root).size() == 10);
        pull(space.findViewById(R.id.refreshLayout), true);
        await(() -> rows(root).size() > 10);
        assertTrue(rows(root).stream().allMatch(p -> p.getUserId() == 1));
        row(root, rows(root).get(0).getId()).performClick();
        assertEquals(rows(root).get(0).getId(), next(space, CampusSpaceDetailActivity.class).getIntent().getIntExtra("FREESPACEID", 0));

        // The background is chosen through the photo dialog and uploaded, and the server stores
        // its URL for user 1.
        click(space, R.id.iv_head_space_bg);
        clickInDialog(R.id.choosePhoto);
        shadowOf(space).receiveResult(shadowOf(space).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpeg(new File(space.getCacheDir(), "bg.jpg")))));
        awaitToast("背景修改成功");
        assertEquals("http://www.campus.example/FileUpload/FreeSpace/bg1_1.jpg",
                server.first("space_backgrounds", "UserId", "1").get("Background").getAsString());

        // The avatar opens the picture viewer with the user's head-image URL.
        click(space, R.id.iv_head_space_photo);
        assertEquals("http://www.campus.example/FileUpload/userheadimg/1.png",
                next(space, PicViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void aDeletedPostTakesNoMoreComments() {
        MainActivity main = login("13800000001", "123456");
        feed(main);
        ViewPager vp = main.findViewById(R.id.vp_fragment_test_space);
        // The second type's fragment is taken from the adapter, and the test waits until its list
        // has posts.
        View second = ((FragmentPagerAdapter) vp.getAdapter()).getItem(1).getView();
        await(() -> !rows(second).isEmpty());
        row(second, 20).performClick();
        CampusSpaceDetailActivity detail = next(main, CampusSpaceDetailActivity.class);
        await(() -> detail.findViewById(R.id.tv_spacedetail_delete).getVisibility() == View.VISIBLE);
        click(detail, R.id.iv_spacedetail_commentsend);
        // The reply screen is opened before deleting, so its send later targets a post that no
        // longer exists.
        ReplyCommentActivity reply = next(detail, ReplyCommentActivity.class);
        click(detail, R.id.tv_spacedetail_delete);
        // The confirmation is the last AlertDialog shown, and its positive button is pressed.
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).reduce((a, b) -> b)
                .map(d -> ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)).get().performClick();
        awaitToast("删除成功");
        assertTrue(detail.isFinishing());
        assertNull(server.first("space_posts", "Id", "20"));
        type(reply, R.id.et_emotion, "还有吗");
        click(reply, R.id.tv_reply_send);
        // The server answers that the post is gone, and the reply screen stays open.
        awaitToast("动态不存在");
        assertFalse(reply.isFinishing());
    }
}
