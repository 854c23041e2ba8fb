/*
 * Robolectric tests that drive the app's wallet screens as a logged-in user, tapping real views
 * and then checking both what the screens show and the records held in `server.data()`. Most tests
 * begin with `personalTab`, which logs in with a seeded mobile and opens the 个人中心 tab, then move
 * from screen to screen with `waitForActivity`, because every screen change happens only after the
 * app has handled a click. Screens whose content depends on a server reply are read only after a
 * `waitUntil` on that content. Every read or change of the server's data is done inside
 * `synchronized (server)`, which also keeps seeded changes, such as a user's balance, consistent
 * before the app logs in.
 */
package com.zenrorex.logistics;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrorex.logistics.personal.MyWalletActivity;
import com.zenrorex.logistics.personal.money.ForgetPaymentCodeActivity;
import com.zenrorex.logistics.personal.money.ModifyPaymentCodeActivity;
import com.zenrorex.logistics.personal.money.MyBagSetActivity;
import com.zenrorex.logistics.personal.money.PayPersonalCashDepositActivity;
import com.zenrorex.logistics.personal.money.PersonCardManagerActivity;
import com.zenrorex.logistics.personal.money.PersonMoneyWithdrawActivity;
import com.zenrorex.logistics.personal.money.PersonalBankBindActivity;
import com.zenrorex.logistics.personal.money.PersonalCashDepositActivity;
import com.zenrorex.logistics.personal.money.widget.BagSetPass;
import com.zenrorex.logistics.personal.money.widget.BagSetPassJieBang;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet jobs: J35 wallet, J36 income records, J37 deposit and recharge, J38 withdraw, J39 unbind, J40 bind, J41 pay password. */
public class WalletTest extends AppTest {

    // J35
    @Test
    public void walletLeadsToTheBoundCardAndThePayPasswordSettings() throws Exception {
        // Row 0 of the wallet's settings list leads to the card manager for account 13800000001,
        // which has a bound card. "储蓄卡(3334)" is the card type followed by the card number's last
        // four digits.
        MyWalletActivity wallet = openWallet(personalTab("13800000001"));
        tapRow(wallet, R.id.personSetRecycle, 0);
        PersonCardManagerActivity cards = waitForActivity(PersonCardManagerActivity.class);
        TextView card = cards.findViewById(R.id.cardManagerText);
        // The card text becomes visible only once the card has loaded, so the test waits for
        // visibility before it reads the text.
        waitUntil("the card", () -> card.getVisibility() == View.VISIBLE);
        assertEquals("储蓄卡(3334)", card.getText().toString());

        // The wallet activity is still live under the card manager, so a click on its
        // `personBagSet` view still starts the pay-password settings screen.
        wallet.findViewById(R.id.personBagSet).performClick();
        waitForActivity(MyBagSetActivity.class);
    }

    // J36
    @Test
    public void incomeSummaryShowsTheBalanceAndItsRecords() throws Exception {
        PSBCTableLayout main = personalTab("13800000001");
        main.findViewById(R.id.personInfoShouYiCount).performClick();
        // Two activities named PersonalEarningsActivity exist in different packages. The fully
        // qualified names tell the summary screen here apart from the records list in `money` that
        // follows.
        com.zenrorex.logistics.personal.PersonalEarningsActivity income = waitForActivity(com.zenrorex.logistics.personal.PersonalEarningsActivity.class);
        // The text is parsed as a double and compared with zero tolerance, so "4400", "4400.0" and
        // "4400.00" all pass, while any other amount fails.
        assertEquals(4400, Double.parseDouble(((TextView) income.findViewById(R.id.baoCount)).getText().toString()), 0);

        income.findViewById(R.id.moneyInfo).performClick();
        com.zenrorex.logistics.personal.money.PersonalEarningsActivity records =
                waitForActivity(com.zenrorex.logistics.personal.money.PersonalEarningsActivity.class);
        RecyclerView list = records.findViewById(R.id.moneyInfoRecycle);
        // Waits for exactly four records in the adapter and at least one laid-out row, so that
        // `getChildAt(0)` below is not null.
        waitForRows(list, 4);
        // Child 0 is the top row, which the test expects to be the newest record: a 2600.00 income
        // for order WL2025062002 with status SUCCESS.
        List<String> newest = texts(list.getChildAt(0));
        assertTrue(newest.contains("收益(SUCCESS)"));
        assertTrue(newest.contains("+2600.00元"));
        assertTrue(newest.contains("订单WL2025062002运费"));
    }

    // J37
    @Test
    public void rechargeEndsUnpaidAndLeavesTheDepositAsItWas() throws Exception {
        PSBCTableLayout main = personalTab("13800000001");
        main.findViewById(R.id.personInfoBaoZhengJinCount).performClick();
        PersonalCashDepositActivity deposit = waitForActivity(PersonalCashDepositActivity.class);
        TextView amount = deposit.findViewById(R.id.baoCount);
        // The deposit starts at the seeded 5000.00. Waiting for that exact text also makes sure
        // the screen has finished loading before the recharge starts.
        waitUntil("the deposit", () -> "5000.00".equals(amount.getText().toString()));

        deposit.findViewById(R.id.moneyCommit).performClick();
        PayPersonalCashDepositActivity pay = waitForActivity(PayPersonalCashDepositActivity.class);
        ((EditText) pay.findViewById(R.id.payMoneyCount)).setText("300");
        // Committing the amount opens the bottom pay dialog under the tag BottomChongZhiFragment.
        // `dialogView` waits until the dialog's view exists.
        pay.findViewById(R.id.payMoneyCommit).performClick();
        View picker = dialogView(pay, "BottomChongZhiFragment");
        // The dialog repeats the typed "300" with the ￥ sign and two decimals.
        assertEquals("￥300.00", ((TextView) picker.findViewById(R.id.zhifuMoney)).getText().toString());
        picker.findViewById(R.id.zhifuCommit).performClick();

        TextView result = pay.findViewById(R.id.payMoneyResult);
        // The result text starts empty, so any text at all means an answer has arrived. "支付未完成"
        // means the payment was left unfinished.
        waitUntil("the payment's answer", () -> result.getText().length() > 0);
        assertEquals("支付未完成", result.getText().toString());
        // Order 0 is the recharge just made: 300 with status WAIT_PAY. The deposit stays at 5000
        // because an unpaid recharge credits nothing.
        synchronized (server) {
            JsonObject order = server.data().getAsJsonArray("payOrders").get(0).getAsJsonObject();
            assertEquals(300, order.get("amount").getAsDouble(), 0);
            assertEquals("WAIT_PAY", order.get("status").getAsString());
            assertEquals(5000, user(1001).get("deposit").getAsDouble(), 0);
        }

        // 连连支付 asks the server for the pay parameters with the amount and the bound card
        ((EditText) pay.findViewById(R.id.payMoneyCount)).setText("200");
        // A second recharge of 200 is made on the same screen, this time with the 连连支付 option
        // tapped in the dialog before committing.
        pay.findViewById(R.id.payMoneyCommit).performClick();
        View lianlian = dialogView(pay, "BottomChongZhiFragment");
        lianlian.findViewById(R.id.zhifuLianLian).performClick();
        lianlian.findViewById(R.id.zhifuCommit).performClick();
        waitUntil("the payment's answer", () -> result.getText().length() > 0);
        synchronized (server) {
            // The second pay order sits at index 1 after the first. Its bankCardId of 1 is the
            // card bound to user 1001, and the deposit is still 5000.
            JsonObject order = server.data().getAsJsonArray("payOrders").get(1).getAsJsonObject();
            assertEquals("LIANLIAN", order.get("channel").getAsString());
            assertEquals(200, order.get("amount").getAsDouble(), 0);
            assertEquals(1, order.get("bankCardId").getAsInt());
            assertEquals(5000, user(1001).get("deposit").getAsDouble(), 0);
        }

        // the deposit records show the recharge as waiting for payment
        deposit.findViewById(R.id.moneyInfo).performClick();
        com.zenrorex.logistics.personal.money.PersonalEarningsActivity records =
                waitForActivity(com.zenrorex.logistics.personal.money.PersonalEarningsActivity.class);
        RecyclerView list = records.findViewById(R.id.moneyInfoRecycle);
        // The deposit records list three entries here, and its top row is the latest recharge,
        // still shown as WAIT_PAY.
        waitForRows(list, 3);
        assertTrue(texts(list.getChildAt(0)).contains("充值(WAIT_PAY)"));
    }

    // J38
    @Test
    public void withdrawalOfAnOrderLowersTheBalance() throws Exception {
        PersonMoneyWithdrawActivity withdraw = openWithdraw();
        // Before any order is chosen, the commit button does not accept clicks.
        assertFalse(withdraw.findViewById(R.id.personMoneyOutCommit).isClickable());
        // Tapping the first order row fills the amount field with that order's amount, 1800.00.
        tapRow(withdraw, R.id.rvContent, 0);
        assertEquals("1800.00", ((EditText) withdraw.findViewById(R.id.personMoneyOutCount)).getText().toString());
        withdraw.findViewById(R.id.personMoneyOutCommit).performClick();
        View payDialog = dialogView(withdraw, "BottomChongZhiFragment");
        // 123456 is the pay password that the server accepts for user 1001, as the balance check
        // below shows.
        type(payDialog, "123456");

        // The withdrawal screen finishing is taken as the sign that the withdrawal succeeded.
        waitUntil("the screen to close", withdraw::isFinishing);
        synchronized (server) {
            // The seeded balance of 4400 minus the 1800 order gives the expected 2600.
            assertEquals(2600, user(1001).get("balance").getAsDouble(), 0);
        }
    }

    // J38: a wrong pay password
    @Test
    public void wrongPayPasswordWithdrawsNothing() throws Exception {
        PersonMoneyWithdrawActivity withdraw = openWithdraw();
        // No order row is tapped here. The `personMoneyOutBackAllCommit` view is clicked before
        // committing instead.
        withdraw.findViewById(R.id.personMoneyOutBackAllCommit).performClick();
        withdraw.findViewById(R.id.personMoneyOutCommit).performClick();
        // 654321 is not the accepted 123456, so the server refuses the withdrawal.
        type(dialogView(withdraw, "BottomChongZhiFragment"), "654321");

        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // On a wrong password the screen stays open, and the balance remains at its seeded 4400.
        assertTrue(!withdraw.isFinishing());
        synchronized (server) {
            assertEquals(4400, user(1001).get("balance").getAsDouble(), 0);
        }
    }

    // J38: the checks before the withdrawal screen
    @Test
    public void withdrawalNeedsACertifiedAccountAndABoundCard() throws Exception {
        synchronized (server) {
            // The balance is written into the server's data before logging in, so the app reads
            // 500 for user 1003 when the tab loads.
            user(1003).addProperty("balance", 500);
        }
        PSBCTableLayout main = personalTab("13800000003");
        main.findViewById(R.id.personInfoShouYiCount).performClick();
        Activity income = waitForActivity(com.zenrorex.logistics.personal.PersonalEarningsActivity.class);
        income.findViewById(R.id.moneyCommit).performClick();
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        // The first check on 提现 is certification: an uncertified account gets this toast and no
        // new screen.
        assertEquals("您的账户未认证认证，无法提现", ShadowToast.getTextOfLatestToast());

        synchronized (server) {
            // The account is certified on the server and the same button is tapped again without
            // reloading the screen, so the next check, for a bound card, is reached.
            user(1003).addProperty("authType", "CERTIFIED");
        }
        income.findViewById(R.id.moneyCommit).performClick();
        View dialog = dialogView(income, "PSBCDialog");
        assertEquals("您尚未绑定银行卡，无法进行提现操作", ((TextView) dialog.findViewById(R.id.dialogContent)).getText().toString());
        assertEquals("去绑定", ((TextView) dialog.findViewById(R.id.dialogOk)).getText().toString());
        // The missing-card dialog starts no activity until the user answers it, so `followNext`
        // finds nothing.
        assertNull(followNext());
    }

    // J39
    @Test
    public void cardIsUnboundWithThePayPasswordAndStaysGone() throws Exception {
        MyWalletActivity wallet = openWallet(personalTab("13800000001"));
        tapRow(wallet, R.id.personSetRecycle, 0);
        PersonCardManagerActivity cards = waitForActivity(PersonCardManagerActivity.class);
        TextView card = cards.findViewById(R.id.cardManagerText);
        waitUntil("the card", () -> card.getVisibility() == View.VISIBLE);

        cards.findViewById(R.id.cardManagerJieBang).performClick();
        // Unbinding goes through a bottom menu and then the pay-password screen BagSetPassJieBang.
        dialogView(cards, "BottomMenuFragment").findViewById(R.id.bottomMenuJieBang).performClick();
        BagSetPassJieBang password = waitForActivity(BagSetPassJieBang.class);
        type(password.getWindow().getDecorView(), "123456");
        waitUntil("the password check", password::isFinishing);
        // The password screen's result is not passed back to the card manager on its own in
        // Robolectric. `receiveResult` hands over its result code and intent, as a return from
        // `startActivityForResult` would.
        shadowOf(cards).receiveResult(password.getIntent(), shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());

        View add = cards.findViewById(R.id.cardManagerAddText);
        // Once the result arrives, the card manager switches to its no-card view, and the server
        // keeps no bank cards.
        waitUntil("the no-card view", () -> add.getVisibility() == View.VISIBLE);
        synchronized (server) {
            assertEquals(0, server.data().getAsJsonArray("bankCards").size());
        }

        // a new card bound from here replaces the old one when the screen comes back
        add.performClick();
        bindCard(waitForActivity(PersonalBankBindActivity.class), "6228480012345678901");
        // Resuming the card manager by hand makes it load the card again. The new card shows as
        // 8901, the last four digits of 6228480012345678901.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cards);
        waitUntil("the new card", () -> card.getVisibility() == View.VISIBLE);
        assertEquals("储蓄卡(8901)", card.getText().toString());
    }

    // J39: a wrong pay password
    @Test
    public void wrongPayPasswordKeepsTheCard() throws Exception {
        MyWalletActivity wallet = openWallet(personalTab("13800000001"));
        tapRow(wallet, R.id.personSetRecycle, 0);
        PersonCardManagerActivity cards = waitForActivity(PersonCardManagerActivity.class);
        View unbind = cards.findViewById(R.id.cardManagerJieBang);
        // This test waits on the unbind button, not the card text, before tapping it.
        waitUntil("the card", () -> unbind.getVisibility() == View.VISIBLE);
        unbind.performClick();
        dialogView(cards, "BottomMenuFragment").findViewById(R.id.bottomMenuJieBang).performClick();
        BagSetPassJieBang password = waitForActivity(BagSetPassJieBang.class);
        // 111111 is a wrong pay password, so the password screen must stay open and the server
        // must keep its one card.
        type(password.getWindow().getDecorView(), "111111");

        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!password.isFinishing());
        synchronized (server) {
            assertEquals(1, server.data().getAsJsonArray("bankCards").size());
        }
    }

    // J40
    @Test
    public void cardIsBoundFromTheWalletOfAnAccountWithoutOne() throws Exception {
        // Account 13800000003 has no card, so row 0 shows a PSBCDialog offering 去绑定 instead of
        // opening the card manager.
        MyWalletActivity wallet = openWallet(personalTab("13800000003"));
        tapRow(wallet, R.id.personSetRecycle, 0);
        View dialog = dialogView(wallet, "PSBCDialog");
        assertEquals("去绑定", ((TextView) dialog.findViewById(R.id.dialogOk)).getText().toString());
        dialog.findViewById(R.id.dialogOk).performClick();

        bindCard(waitForActivity(PersonalBankBindActivity.class), "6222020012345678");
        synchronized (server) {
            // The new card is the second entry, index 1, after user 1001's seeded card. The bank
            // fields hold what the form filled in after the number was entered.
            JsonObject card = server.data().getAsJsonArray("bankCards").get(1).getAsJsonObject();
            assertEquals(1003, card.get("userId").getAsInt());
            assertEquals("6222020012345678", card.get("cardNo").getAsString());
            assertEquals("中国工商银行 储蓄卡", card.get("bankOfDeposit").getAsString());
            assertEquals("储蓄卡", card.get("bankType").getAsString());
        }
    }

    // J40 on a screen too short for the whole form, which then scrolls
    @Test
    @Config(qualifiers = "w360dp-h240dp")
    public void cardIsBoundOnAShortScreen() throws Exception {
        // On a 240dp-high screen the same bind flow must still reach all five form rows and the
        // commit button.
        MyWalletActivity wallet = openWallet(personalTab("13800000003"));
        tapRow(wallet, R.id.personSetRecycle, 0);
        dialogView(wallet, "PSBCDialog").findViewById(R.id.dialogOk).performClick();
        bindCard(waitForActivity(PersonalBankBindActivity.class), "6222020012345678");
        synchronized (server) {
            JsonObject card = server.data().getAsJsonArray("bankCards").get(1).getAsJsonObject();
            assertEquals("6222020012345678", card.get("cardNo").getAsString());
            // 13800000003 is the mobile that `bindCard` types into row 4.
            assertEquals("13800000003", card.get("mobile").getAsString());
        }
    }

    // J40: a card number of no known bank
    @Test
    public void unknownCardNumberIsReportedAndNoBankFilledIn() throws Exception {
        MyWalletActivity wallet = openWallet(personalTab("13800000003"));
        tapRow(wallet, R.id.personSetRecycle, 0);
        dialogView(wallet, "PSBCDialog").findViewById(R.id.dialogOk).performClick();
        PersonalBankBindActivity bind = waitForActivity(PersonalBankBindActivity.class);
        RecyclerView rows = bind.findViewById(R.id.personBankAddRecycle);
        // The form has five rows: card number, bank, holder name, ID number and mobile, in the
        // order `bindCard` fills them.
        waitUntil("the form", () -> rows.getChildCount() == 5);
        field(rows, 0).requestFocus();
        field(rows, 0).setText("9999990012345678");
        // Moving focus away from the number row starts the bank lookup, the same way `bindCard`
        // does.
        field(rows, 2).requestFocus();

        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("未查询到该卡的发卡银行，请核对卡号", ShadowToast.getTextOfLatestToast());
        // For a number with no known bank, the bank row (row 1) is left empty.
        assertEquals("", field(rows, 1).getText().toString());
    }

    // J41: setting the first pay password, asked for on the way to a withdrawal
    @Test
    public void payPasswordIsSetWhenTheWithdrawalAsksForIt() throws Exception {
        synchronized (server) {
            // An empty payPassword makes the withdrawal path ask for a password to be set: its
            // dialog offers 去设置 instead of opening the withdrawal screen.
            user(1001).addProperty("payPassword", "");
        }
        PSBCTableLayout main = personalTab("13800000001");
        main.findViewById(R.id.personInfoShouYiCount).performClick();
        Activity income = waitForActivity(com.zenrorex.logistics.personal.PersonalEarningsActivity.class);
        income.findViewById(R.id.moneyCommit).performClick();
        View dialog = dialogView(income, "PSBCDialog");
        assertEquals("去设置", ((TextView) dialog.findViewById(R.id.dialogOk)).getText().toString());
        dialog.findViewById(R.id.dialogOk).performClick();

        BagSetPass set = waitForActivity(BagSetPass.class);
        // Typing all six digits on the BagSetPass keyboard is enough to save the password. No
        // confirmation step is tapped before the screen closes.
        type(set.getWindow().getDecorView(), "246810");
        waitUntil("the screen to close", set::isFinishing);
        synchronized (server) {
            assertEquals("246810", user(1001).get("payPassword").getAsString());
        }
    }

    // J41: changing the pay password with an SMS code
    @Test
    public void payPasswordIsChangedWithAnSmsCode() throws Exception {
        MyWalletActivity wallet = openWallet(personalTab("13800000001"));
        wallet.findViewById(R.id.personBagSet).performClick();
        waitForActivity(MyBagSetActivity.class).findViewById(R.id.payPassModify).performClick();
        ModifyPaymentCodeActivity modify = waitForActivity(ModifyPaymentCodeActivity.class);
        modify.findViewById(R.id.passModifyYZM).performClick();
        // The SMS code is taken from the server once it has sent one for this mobile.
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000001") != null);

        ((EditText) modify.findViewById(R.id.passModifyPhone)).setText(server.lastSmsCode("13800000001"));
        ((EditText) modify.findViewById(R.id.passModifyNewPass)).setText("135790");
        ((EditText) modify.findViewById(R.id.passModifyOldPass)).setText("135790");
        // Going by the setText calls above, the field `passModifyPhone` receives the SMS code, and
        // `passModifyOldPass` receives the new password again.
        modify.findViewById(R.id.passModifyCommit).performClick();
        waitUntil("the screen to close", modify::isFinishing);
        // The toast is read after the screen closes, so it is the success message of this commit.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertEquals("135790", user(1001).get("payPassword").getAsString());
        }
    }

    // J41: a forgotten pay password is reset only for the logged-in mobile
    @Test
    public void forgottenPayPasswordIsResetOnlyForTheOwnMobile() throws Exception {
        MyWalletActivity wallet = openWallet(personalTab("13800000001"));
        wallet.findViewById(R.id.personBagSet).performClick();
        waitForActivity(MyBagSetActivity.class).findViewById(R.id.payPassForget).performClick();
        ForgetPaymentCodeActivity forget = waitForActivity(ForgetPaymentCodeActivity.class);
        EditText mobile = forget.findViewById(R.id.loginForgetMobile);

        mobile.setText("13900000009");
        forget.findViewById(R.id.loginForgetGetYZM).performClick();
        // The toast is asserted right after the click, with no wait, so a mobile other than the
        // logged-in one is refused on the click itself.
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());

        mobile.setText("13800000001");
        forget.findViewById(R.id.loginForgetGetYZM).performClick();
        // With the logged-in mobile, an SMS code is sent and then used to reset the password to
        // 975310.
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.loginForgetYXM)).setText(server.lastSmsCode("13800000001"));
        ((EditText) forget.findViewById(R.id.loginForgetNewPass)).setText("975310");
        ((EditText) forget.findViewById(R.id.loginForgetAgainPass)).setText("975310");
        forget.findViewById(R.id.loginForgetCommit).performClick();
        waitUntil("the screen to close", forget::isFinishing);
        synchronized (server) {
            assertEquals("975310", user(1001).get("payPassword").getAsString());
        }
    }

    /** Logs in and opens the 个人中心 tab once its figures are shown. */
    private static PSBCTableLayout personalTab(String mobile) throws ClassNotFoundException {
        // All seeded accounts log in with the password abc123. `item3` is the tab button for 个人中心.
        PSBCTableLayout main = logIn(mobile, "abc123");
        main.findViewById(R.id.item3).performClick();
        TextView balance = main.findViewById(R.id.personInfoShouYiCount);
        // The income figure ends in 元 only once the tab's data has been shown, so callers can rely
        // on it being loaded.
        waitUntil("the tab's figures", () -> balance.getText().toString().endsWith("元"));
        return main;
    }

    private static MyWalletActivity openWallet(PSBCTableLayout main) throws ClassNotFoundException {
        // The view `constraintLayout3` on the tab is what opens MyWalletActivity.
        main.findViewById(R.id.constraintLayout3).performClick();
        return waitForActivity(MyWalletActivity.class);
    }

    /** 个人中心 → 收益 → 提现 (certified, card, pay password set) → the withdrawal screen with its orders. */
    private static PersonMoneyWithdrawActivity openWithdraw() throws ClassNotFoundException {
        PSBCTableLayout main = personalTab("13800000001");
        main.findViewById(R.id.personInfoShouYiCount).performClick();
        // User 1001 passes the certification, card and pay-password checks, so 提现 goes straight to
        // the withdrawal screen.
        waitForActivity(com.zenrorex.logistics.personal.PersonalEarningsActivity.class).findViewById(R.id.moneyCommit).performClick();
        PersonMoneyWithdrawActivity withdraw = waitForActivity(PersonMoneyWithdrawActivity.class);
        RecyclerView orders = withdraw.findViewById(R.id.rvContent);
        // Waits for the two withdrawable orders, so that row 0 can be tapped by the caller.
        waitForRows(orders, 2);
        return withdraw;
    }

    /** Fills the bind form (seeded holder data) and commits it; waits for the screen to close. */
    private static void bindCard(PersonalBankBindActivity bind, String cardNo) {
        RecyclerView rows = bind.findViewById(R.id.personBankAddRecycle);
        // Every `field` call below needs its row to be laid out, so the form's five children must
        // exist first.
        waitUntil("the form", () -> rows.getChildCount() == 5);
        EditText number = field(rows, 0);
        number.requestFocus();
        number.setText(cardNo);
        // Focus leaving the number row triggers the bank lookup. The holder fields are filled only
        // after the bank row has text, so a slow lookup cannot overwrite them.
        field(rows, 2).requestFocus();
        waitUntil("the bank", () -> field(rows, 1).getText().length() > 0);
        field(rows, 2).setText("李明");
        field(rows, 3).setText("110101199003071233");
        field(rows, 4).setText("13800000003");
        bind.findViewById(R.id.personBankAddCommit).performClick();
        waitUntil("the screen to close", bind::isFinishing);
    }

    private static EditText field(RecyclerView rows, int row) {
        // Looks up the row's input by laid-out child index, not adapter position, so it only works
        // for rows that currently have a view.
        return rows.getChildAt(row).findViewById(R.id.bank_add_item_right);
    }

    /** Waits until the list holds the given number of rows and shows the first. */
    private static void waitForRows(RecyclerView list, int rows) {
        // The item count alone can match before the rows are bound. Also requiring a child means
        // callers can read `getChildAt(0)` at once.
        waitUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
    }

    private static void tapRow(Activity activity, int listId, int row) {
        RecyclerView list = activity.findViewById(listId);
        // Waits for more than `row` children, so that index `row` exists when it is clicked.
        waitUntil("row " + row, () -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
    }

    /** The view of a dialog fragment the activity shows under the given tag. */
    private static View dialogView(Activity activity, String tag) {
        // A one-element array lets the lambda keep the fragment it finds, because a captured local
        // must be effectively final.
        DialogFragment[] found = new DialogFragment[1];
        // A fragment can be found by its tag before its view exists, so the wait also requires a
        // non-null view.
        waitUntil(tag, () -> (found[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)) != null
                && found[0].getView() != null);
        return found[0].getView();
    }

    /** Taps the digits on the six-digit pay-password keyboard inside the given view. */
    private static void type(View root, String digits) {
        View keyboard = root.findViewById(R.id.KeyboardView_pay);
        for (char c : digits.toCharArray()) {
            // Each key is found by its one-character label inside the keyboard view, so digits are
            // tapped one at a time in order.
            viewWithText(keyboard, String.valueOf(c)).performClick();
        }
    }

    private static JsonObject user(int userId) {
        // Returns the user record whose userId matches, from the server's users. Callers change it
        // with `addProperty` or read it, always inside `synchronized (server)`.
        return find("users", "userId", userId);
    }
}
