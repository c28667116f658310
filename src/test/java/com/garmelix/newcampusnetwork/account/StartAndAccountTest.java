package com.garmelix.newcampusnetwork.account;

import com.garmelix.newcampusnetwork.AppTest;
import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.GuidePageActivity;
import com.garmelix.newcampusnetwork.ui.activity.MainActivity;
import com.garmelix.newcampusnetwork.ui.activity.SelectorActivity;
import com.garmelix.newcampusnetwork.utils.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartAndAccountTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenSelector() {
        GuidePageActivity guide = start(GuidePageActivity.class);
        click(guide, R.id.tv_guide_page_indocator1_jump);
        assertTrue(Utils.getBoolean_False(guide, "GUIDE"));
        next(guide, SelectorActivity.class);
    }

    @Test
    public void loginSavesTheAccountAndOpensMain() {
        MainActivity main = login("13800000001", "123456");
        assertEquals("1", Utils.getString(main, "USERID"));
        assertEquals("小明", Utils.getString(main, "NICKNAME"));
    }
}
