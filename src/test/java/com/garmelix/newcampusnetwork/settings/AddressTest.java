/*
 * Drives the address-manager screens end to end against the test server. Each test logs in through
 * settings(), opens the manager from the settings screen, and checks three things: the rows of its
 * RecyclerView, the toasts of the add and edit forms, and the records the server holds. rows()
 * waits for the adapter to reach an expected count and then lays the list out by hand, so that row
 * views exist before name() or a button lookup reads them. userWithAddress() seeds a fresh user
 * with one default address, so editing or deleting it leaves the shared fixture users as other
 * tests expect.
 */
package com.garmelix.newcampusnetwork.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.AddressManagerActivity;
import com.garmelix.newcampusnetwork.ui.activity.EditAddressActivity;
import com.garmelix.newcampusnetwork.ui.activity.IncreaseAddreseActivity;
import com.garmelix.newcampusnetwork.ui.activity.SettingActivity;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class AddressTest extends SettingsBase {

    /**
     * The login password is fixed to 123456, so callers may only pass phones whose password is
     * that. The controller is returned so a test can pause and resume the manager, which makes it
     * ask for the list again.
     */
    ActivityController<AddressManagerActivity> manager(String phone) {
        SettingActivity set = settings(phone, "123456");
        click(set, R.id.rl_setting_address_manager);
        return open(set, AddressManagerActivity.class);
    }

    /** The list's rows, laid out (waits until it holds n). */
    static RecyclerView rows(AddressManagerActivity m, int n) {
        // The adapter count is awaited first because the list reply arrives asynchronously. Layout
        // comes only after the expected rows are there.
        RecyclerView rv = m.findViewById(R.id.recycler_address_manager);
        await(() -> rv.getAdapter().getItemCount() == n);
        // Without an explicit measure and layout, the RecyclerView has no size in the test and
        // creates no child views, so getChildAt(i) returns null. A 1080 by 1920 frame is enough
        // for the one to three rows used here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * i is a child index, not an adapter position; the two agree because a freshly laid-out list
     * starts at its top.
     */
    static String name(RecyclerView rv, int i) {
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_rcv_address_name)).getText().toString();
    }

    /**
     * The address is put straight into the server's addresses table, with no form involved. ismr
     * "1" is the same value the add test expects when the default switch is turned on.
     */
    JsonObject userWithAddress(String phone) {
        String id = newUser(phone).get("userid").getAsString();
        JsonObject a = new JsonObject();
        a.addProperty("userid", id);
        a.addProperty("name", "赵六");
        a.addProperty("phone", phone);
        a.addProperty("city", "四川省-成都市-武侯区");
        a.addProperty("adress", "一环路南一段24号");
        a.addProperty("ismr", "1");
        return server.insert("addresses", "recid", a);
    }

    @Test
    public void myAddressesAreListed() {
        // The shared user 13800000001 has three addresses. Only the first row shows the default
        // label; the second row's label is GONE, not merely INVISIBLE.
        RecyclerView rv = rows(manager("13800000001").get(), 3);
        assertEquals("王小明", name(rv, 0));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.tv_rcv_address_default).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tv_rcv_address_default).getVisibility());
    }

    @Test
    public void addressIsAddedWithRegionAndDefault() {
        newUser("13700000021");
        ActivityController<AddressManagerActivity> c = manager("13700000021");
        // Waits for the new user's empty list before adding, so the initial list reply is already
        // in when the row count is checked later.
        rows(c.get(), 0);
        click(c.get(), R.id.tv_address_manager_add);
        IncreaseAddreseActivity add = go(c.get(), IncreaseAddreseActivity.class);
        type(add, R.id.et_increase_address_name, "钱七");
        type(add, R.id.et_increase_address_phone, "13700000021");
        type(add, R.id.et_increase_address_detail, "天河路1号");
        click(add, R.id.tv_increase_address_seladdress);
        // Confirming the region picker at once keeps its preselected region, which is the value
        // asserted next.
        tap(add.getWindow().getDecorView(), "确定");
        assertEquals("山东省-济南市-历下区", text(add, R.id.tv_increase_address_seladdress));
        click(add, R.id.switchButton_increase_address_default);
        prompt(add, R.id.tv_increase_address_save, "添加成功");
        // A pause and resume makes the manager request its list again, and that is how the added
        // row appears.
        c.pause().resume();
        RecyclerView rv = rows(c.get(), 1);
        assertEquals("钱七", name(rv, 0));
        // The add request itself must carry ismr "1", which shows that the default switch's state
        // reaches the server.
        assertEquals("1", server.last("/WebAPP/userinfo/rec/add.aspx").get("ismr"));
    }

    @Test
    public void addressFormPromptsInOrder() {
        IncreaseAddreseActivity add = start(IncreaseAddreseActivity.class);
        // Each save click must give the next validation toast once the field before it is filled.
        // A 7-digit phone fails the format check, and the full 11-digit number moves on to the
        // region check.
        prompts(add, R.id.tv_increase_address_save, "请添加收货人",
                R.id.et_increase_address_name, "钱七", "请添加手机号码",
                R.id.et_increase_address_phone, "1370000", "手机号码格式不正确",
                R.id.et_increase_address_phone, "13700000021", "请添加所在区域");
        click(add, R.id.tv_increase_address_seladdress);
        tap(add.getWindow().getDecorView(), "确定");
        // With a region chosen, the detail address is the only empty field left, so its toast
        // comes last.
        prompt(add, R.id.tv_increase_address_save, "请添加详细地址");
    }

    @Test
    public void addressIsEditedFromItsRow() {
        JsonObject a = userWithAddress("13700000022");
        ActivityController<AddressManagerActivity> c = manager("13700000022");
        // The edit button of the only row opens EditAddressActivity, which must arrive pre-filled
        // with the stored region.
        rows(c.get(), 1).getChildAt(0).findViewById(R.id.tv_rcv_address_edit).performClick();
        EditAddressActivity edit = go(c.get(), EditAddressActivity.class);
        assertEquals("四川省-成都市-武侯区", text(edit, R.id.tv_edit_address_seladdress));
        type(edit, R.id.et_edit_address_name, "赵小六");
        prompt(edit, R.id.tv_edit_address_save, "修改成功");
        c.pause().resume();
        // Awaited because the resumed manager's list reply is asynchronous. rows() runs again on
        // each try, so the freshly laid-out child is the one read.
        await(() -> "赵小六".equals(name(rows(c.get(), 1), 0)));
        // Changing the name leaves the default flag on the stored address at "1".
        assertEquals("1", a.get("ismr").getAsString());
    }

    @Test
    public void addressIsSwipeDeleted() {
        JsonObject a = userWithAddress("13700000023");
        AddressManagerActivity m = manager("13700000023").get();
        settle(); // the list is asked for on create and on resume: the later reply would bring the row back
        SwipeMenuLayout row = (SwipeMenuLayout) rows(m, 1).getChildAt(0);
        // Scrolling the SwipeMenuLayout by its own width exposes its menu, as a swipe would,
        // before the delete button is tapped.
        row.scrollTo(row.getWidth(), 0);
        tap(row, "删除");
        // The row has to leave the list first. The server record is then awaited on its own, since
        // its removal is checked apart from the list.
        rows(m, 0);
        await(() -> server.first("addresses", "recid", a.get("recid").getAsString()) == null);
    }
}
