/*
 * Tests the wallet screen: the balance it shows and saves, the top-up and record screens it opens,
 * and a bank-card withdrawal with its SMS code and form checks. Balances and cash-out requests are
 * read from and written to the test server's balances and cashouts tables. The withdrawal test
 * seeds a fresh user with its own balance row.
 */
package com.garmelix.newcampusnetwork.settings;

import android.widget.ListView;
import android.widget.TextView;

import com.garmelix.newcampusnetwork.R;
import com.garmelix.newcampusnetwork.ui.activity.*;
import com.garmelix.newcampusnetwork.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WalletTest extends SettingsBase {

    /**
     * Every wallet user here logs in with password 123456.
     */
    MoneyBoxActivity moneyBox(String phone) {
        MainActivity main = login(phone, "123456");
        click(main, R.id.tv_main_menu_money_box);
        return go(main, MoneyBoxActivity.class);
    }

    @Test
    public void walletShowsTheBalanceAndOpensTopUp() {
        MoneyBoxActivity box = moneyBox("13800000001");
        // The balance arrives from the server asynchronously and is also saved as MONEY, which the
        // withdrawal form is given directly in the last test.
        await(() -> text(box, R.id.tv_money_box_count).equals("358.50"));
        assertEquals("358.50", Utils.getString(box, "MONEY"));
        click(box, R.id.tv_money_box_cz);
        go(box, RechargeActivity.class);
    }

    @Test
    public void recordsListMyFirstPage() {
        MoneyBoxActivity box = moneyBox("13800000001");
        click(box, R.id.tv_money_box_record);
        TradingRecordActivity rec = go(box, TradingRecordActivity.class);
        ListView lv = rec.findViewById(R.id.lv_fragment_expenditure);
        // The first page of records holds 10 entries. getView is then called with no recycled view
        // to bind row 0 for reading.
        await(() -> lv.getAdapter().getCount() == 10);
        TextView first = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_lv_bill_title);
        assertEquals("购买课程《线性代数》", first.getText().toString());
        // The record request must go over HTTPS.
        assertTrue(server.last("/WebAPP/userinfo/balance/getdata.aspx").https);
    }

    @Test
    public void withdrawalToABankCardIsRecordedWithTheCode() {
        String id = newUser("13700000031").get("userid").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("userid", id);
        b.addProperty("balance", "500.00");
        // The balance row is added to the table as it is, giving the new user 500.00 to draw on.
        server.table("balances").add(b);
        MoneyBoxActivity box = moneyBox("13700000031");
        await(() -> text(box, R.id.tv_money_box_count).equals("500.00"));
        click(box, R.id.tv_money_box_tx);
        GetMoneyActivity gm = go(box, GetMoneyActivity.class);
        click(gm, R.id.rb_get_money_bank);
        type(gm, R.id.et_get_money_name, "钱七");
        type(gm, R.id.et_get_money_cardnum, "6222020200112345679");
        // The bank name is filled in from the card number as soon as the number is typed.
        assertEquals("中国工商银行", text(gm, R.id.tv_get_money_cardname));
        type(gm, R.id.et_get_money_moneynum, "150");
        click(gm, R.id.tv_get_money_getcode);
        String code = code("13700000031");
        type(gm, R.id.et_get_money_code, wrong(code));
        prompt(gm, R.id.tv_get_money_send, "验证码错误");
        type(gm, R.id.et_get_money_code, code);
        prompt(gm, R.id.tv_get_money_send, "提现申请已提交，请等待审核");
        JsonObject c = server.first("cashouts", "userid", id);
        assertEquals("150", c.get("cashprice").getAsString());
        assertEquals("中国工商银行", c.get("openbank").getAsString());
        // Submitting stores a cash-out request of 150 but leaves the stored balance at 500.00. The
        // form finishes afterwards.
        assertEquals("500.00", b.get("balance").getAsString());
        assertTrue(gm.isFinishing());
    }

    @Test
    public void withdrawalFormPromptsInOrder() {
        // MONEY is set directly because no wallet screen runs before this form.
        Utils.saveString(org.robolectric.RuntimeEnvironment.getApplication(), "MONEY", "200");
        GetMoneyActivity gm = start(GetMoneyActivity.class);
        // The code button checks the form in order before sending: payment method, name, account,
        // amount and card number.
        prompt(gm, R.id.tv_get_money_getcode, "请选择收款方式");
        click(gm, R.id.rb_get_money_bank);
        prompts(gm, R.id.tv_get_money_getcode, "请输入收款人姓名",
                R.id.et_get_money_name, "钱七", "请输入提现账号",
                R.id.et_get_money_cardnum, "6222020200112345678", "请输入提现金额",
                R.id.et_get_money_moneynum, "100", "请输入正确的银行卡号");
        // The send button first asks for the code. Then it checks the amount: 100 gives the
        // minimum-amount toast, 200 the balance toast, and 150 reaches the card-number check.
        prompts(gm, R.id.tv_get_money_send, "请输入短信验证码",
                R.id.et_get_money_code, "123456", "提现金额需大于100元",
                R.id.et_get_money_moneynum, "200", "余额不足",
                R.id.et_get_money_moneynum, "150", "请输入正确的银行卡号");
    }
}
