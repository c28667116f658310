/*
 * Tests the language-corner screens: the zone list, the "more" page with its category filter, and
 * the chain of apply and create steps. Each test logs in through LostAndFoundTest.enter, so
 * next(zone, ...) sees only the zone's own starts. Rows are read by building views straight from
 * the list adapters, so no layout pass is needed.
 */
package com.garmelix.newcampusnetwork.lost;

import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.CornorInfoActivity;
import com.garmelix.newcampusnetwork.ui.activity.CreateCornorFinishActivity;
import com.garmelix.newcampusnetwork.ui.activity.CreateLanguageCornorActivity;
import com.garmelix.newcampusnetwork.ui.activity.LanguageCornorActivity;
import com.garmelix.newcampusnetwork.ui.activity.MoreLanguageCornorActivity;
import com.garmelix.newcampusnetwork.ui.activity.PayToCornorActivity;
import com.garmelix.newcampusnetwork.ui.activity.PersonShopApplyActivity;
import com.garmelix.newcampusnetwork.ui.activity.ShopApplyFinishActivity;
import com.garmelix.newcampusnetwork.ui.activity.ShopPayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** LanguageCornorActivity is started as HomeFragment (hosted nowhere) starts it: no extras. */
public class LanguageCornerTest extends AppTest {

    private static String text(android.app.Activity a, int id) {
        // Reads a TextView's text. Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String title(ListView lv, int i) {
        // Builds the row for position i afresh from the adapter and reads its title.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_lv_language_cornor_title)).getText().toString();
    }

    @Test
    public void zoneListsCornersAndACornerLeadsToPayAndChat() {
        LostAndFoundTest.enter("13800000001", "123456");
        LanguageCornorActivity zone = start(LanguageCornorActivity.class);
        ListView lv = zone.findViewById(R.id.lv_fragment_language_cornor);
        // The zone list waits for its first ten corners.
        await(() -> lv.getAdapter().getCount() == 10);
        assertEquals("英语口语角", title(lv, 0));
        // The first corner's detail shows its price, owner title and time once loaded.
        lv.performItemClick(null, 0, 0);
        CornorInfoActivity info = next(zone, CornorInfoActivity.class);
        await(() -> text(info, R.id.tv_cornor_info_money).equals("20元/次"));
        assertEquals("Tom的语言角", text(info, R.id.tv_tb_cornor_info_title));
        assertEquals("周三 19:00-21:00", text(info, R.id.tv_cornor_info_time));
        click(info, R.id.tv_cornorinfo_applyin);
        PayToCornorActivity pay = next(info, PayToCornorActivity.class);
        // Moving on to payment finishes the detail screen.
        assertTrue(info.isFinishing());
        click(pay, R.id.tv_pay_to_cornor_pay);
        // Paying opens the chat module's MainActivity, not the app's main screen.
        next(pay, com.garmelix.newcampusnetwork.chat.ui.activity.MainActivity.class);
    }

    @Test
    public void moreShowsOnlyTheSchoolsCategoriesAndCorners() {
        // U2's school has fewer corners and categories than user 1's.
        LostAndFoundTest.enter("13800000002", "654321");
        LanguageCornorActivity zone = start(LanguageCornorActivity.class);
        click(zone, R.id.rb_language_cornor_more);
        MoreLanguageCornorActivity more = next(zone, MoreLanguageCornorActivity.class);
        ListView lv = more.findViewById(R.id.lv_more_language_cornor);
        // The category list sits inside the drop-down menu. It is the ListView in there that is
        // not the corner list.
        ListView types = (ListView) LostAndFoundTest.find(more.findViewById(R.id.dropDownMenu_more_language_cornor),
                v -> v instanceof ListView && v.getId() != R.id.lv_more_language_cornor);
        // Both lists are filled from school 2's data, three items each.
        await(() -> lv.getAdapter().getCount() == 3 && types.getAdapter().getCount() == 3);
        assertEquals("英语晨读", title(lv, 0));
        // Opens the drop-down by clicking its tab label. Picking position 1 puts that category's
        // name on the tab.
        LostAndFoundTest.withText(more, "分类").performClick();
        types.performItemClick(null, 1, 1);
        assertTrue(LostAndFoundTest.withText(more, "日语").isShown());
        // Row 2 opens that corner's detail.
        lv.performItemClick(null, 2, 2);
        CornorInfoActivity info = next(more, CornorInfoActivity.class);
        await(() -> text(info, R.id.tv_tb_cornor_info_title).equals("Claire的语言角"));
    }

    @Test
    public void applyingStepsLeadOneToTheNext() {
        LostAndFoundTest.enter("13800000001", "123456");
        LanguageCornorActivity zone = start(LanguageCornorActivity.class);
        // Each step opens the next screen and finishes itself.
        click(zone, R.id.tv_fragment_language_cornor_start);
        PersonShopApplyActivity apply = next(zone, PersonShopApplyActivity.class);
        click(apply, R.id.tv_cornor_information_next);
        ShopPayActivity pay = next(apply, ShopPayActivity.class);
        click(pay, R.id.tv_shop_pay_sure);
        ShopApplyFinishActivity done = next(pay, ShopApplyFinishActivity.class);
        click(done, R.id.tv_shop_apply_finish_create);
        CreateLanguageCornorActivity create = next(done, CreateLanguageCornorActivity.class);
        click(create, R.id.tv_create_cornor_next);
        CreateCornorFinishActivity finish = next(create, CreateCornorFinishActivity.class);
        assertTrue(apply.isFinishing() && pay.isFinishing() && done.isFinishing() && create.isFinishing());
        // The last step's button only finishes its own screen.
        click(finish, R.id.tv_create_cornor_start);
        assertTrue(finish.isFinishing());
    }
}
