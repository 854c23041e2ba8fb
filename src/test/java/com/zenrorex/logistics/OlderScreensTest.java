/*
 * Drives older activities of the app, which the tests start with explicit intents, and checks
 * their effects both on screen and in the test server's JSON data. Each test first logs in or
 * opens the login screen, then fills fields and taps views through `tap`, which fails on any view
 * that is not clickable and enabled. It then waits until the screen finishes or the server data
 * changes. The helpers in the user's part stand in for what Android or another app would do:
 * handing back results, the city list and the camera. The server-side helpers read
 * `server.data()`, and `auction`, `hasBid` and `str` hold the server's monitor while they read it.
 */
package com.zenrorex.logistics;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.login.LoginActivity2;
import com.zenrorex.logistics.login.LoginForget;
import com.zenrorex.logistics.login.UserXieYi;
import com.zenrorex.logistics.notice.Notice;
import com.zenrorex.logistics.order.OrderBanChe;
import com.zenrorex.logistics.order.OrderBatInfo;
import com.zenrorex.logistics.order.OrderSet;
import com.zenrorex.logistics.order.OrderSingleInfo;
import com.zenrorex.logistics.order.OrderSingleInfoActivity;
import com.zenrorex.logistics.order.QianDanXuZhi;
import com.zenrorex.logistics.personal.PersonBag;
import com.zenrorex.logistics.personal.PersonCarInfo;
import com.zenrorex.logistics.personal.PersonCarInfoAdd;
import com.zenrorex.logistics.personal.PersonCity;
import com.zenrorex.logistics.personal.PersonMyInfo;
import com.zenrorex.logistics.personal.PersonPassModify;
import com.zenrorex.logistics.personal.PersonWLModfy;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment;
import com.zenrorex.logistics.personal.money.BagForget;
import com.zenrorex.logistics.personal.money.widget.BagSetPassJieBang;
import com.zenrorex.logistics.personal.money.PersonBankBind;
import com.zenrorex.logistics.personal.money.PersonCardManager;
import com.zenrorex.logistics.personal.money.PersonMoneyOut;
import com.zenrorex.logistics.personal.money.PersonShouYiList;
import com.zenrorex.logistics.personal.renzhen.PersonAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44: the older screens (PSBCBase, PSBCHttpClient.post), which nothing in the app starts: each is started by an intent of ours. */
public class OlderScreensTest extends AppTest {

    // J44: LoginActivity2, UserXieYi, LoginForget, MainActivity
    @Test
    public void olderLoginScreensResetThePasswordSignInAndResumeTheSession() throws Exception {
        openLoginScreen();
        // LoginActivity2 is opened on top of the login screen; every later step in this test taps
        // views of this one instance.
        LoginActivity2 login = launch(LoginActivity2.class);
        EditText phone = login.findViewById(R.id.loginPhoneText);
        // The number goes into the same `phone` field that the password login reuses further down.
        phone.setText("13900000009");
        tap(login.findViewById(R.id.loginYZMText));
        // Asking for a code for a number the server does not know ends in the PSBCDialog question
        // rather than an SMS; cancelling it keeps the login screen open for the next steps.
        assertEquals("该手机号码尚未注册，是否前往注册？", dialogText(login));
        tap(dialog(login, "PSBCDialog").findViewById(R.id.dialogCancel));

        tap(login.findViewById(R.id.loginXieYiText));
        // The agreement link opens UserXieYi, whose WebView is expected to load the HTML page
        // bundled in the app's assets.
        WebView agreement = waitForActivity(UserXieYi.class).findViewById(R.id.xieyi);
        assertEquals("file:///android_asset/logistics.html", shadowOf(agreement).getLastLoadedUrl());

        tap(login.findViewById(R.id.loginForgetPass));
        LoginForget forget = waitForActivity(LoginForget.class);
        ((EditText) forget.findViewById(R.id.loginForgetMobile)).setText("13800000001");
        // The code is sent asynchronously, so the test waits until the server has recorded one for
        // this number and then types that exact code back.
        tap(forget.findViewById(R.id.loginForgetGetYZM));
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.loginForgetYXM)).setText(server.lastSmsCode("13800000001"));
        ((EditText) forget.findViewById(R.id.loginForgetNewPass)).setText("xyz789");
        ((EditText) forget.findViewById(R.id.loginForgetAgainPass)).setText("xyz789");
        tap(forget.findViewById(R.id.loginForgetCommit));
        // The forget screen finishes only once the reset is accepted, and the server's user record
        // must then hold the new password.
        waitUntil("the reset", forget::isFinishing);
        assertEquals("xyz789", str(user("13800000001"), "password"));

        tap(login.findViewById(R.id.loginTopRightText));
        // `phone` is the field found at the start, so this replaces the unregistered number typed
        // there.
        phone.setText("13800000001");
        // the server's refusal is shown
        ((EditText) login.findViewById(R.id.loginPassText)).setText("abc123");
        // The old password no longer matches after the reset, so the server's refusal must reach
        // the user as a toast.
        tap(login.findViewById(R.id.loginCommit));
        waitUntil("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.loginPassText)).setText("xyz789");
        tap(login.findViewById(R.id.loginCommit));
        // With the new password the login reaches PSBCTableLayout, the main screen.
        waitForActivity(PSBCTableLayout.class);
        // The session lives in the private SharedPreferences file WLUSERINFO (mode 0 is
        // MODE_PRIVATE).
        SharedPreferences session = login.getSharedPreferences("WLUSERINFO", 0);
        // The pay-host token arrives after the main screen opens, so only `ctoken` is waited on;
        // `token` is then expected to be set as well.
        waitUntil("the pay-host token", () -> !session.getString("ctoken", "").isEmpty());
        assertFalse(session.getString("token", "").isEmpty());

        // The current `ctoken` is captured first, so the wait below can tell a freshly fetched
        // token from the stored one.
        String ctoken = session.getString("ctoken", "");
        // Launching MainActivity with the session still saved must lead straight to
        // PSBCTableLayout without a login, and it must fetch a new pay-host token.
        launch(MainActivity.class);
        waitForActivity(PSBCTableLayout.class);
        waitUntil("a new pay-host token", () -> !session.getString("ctoken", "").equals(ctoken));
    }

    // J44: OrderSingleInfoActivity sends no bid for an order whose detail failed to load
    @Test
    public void aBidWaitsForTheOrderDetail() throws Exception {
        logIn("13800000001", "abc123");
        // Auction 999 is not in the server data, so the detail request fails with the "order does
        // not exist" toast.
        OrderSingleInfoActivity info = launch(OrderSingleInfoActivity.class, new Intent().putExtra("auctionId", 999));
        waitUntil("the error", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        SharedPreferences session = info.getSharedPreferences("WLUSERINFO", 0);
        // The balance is removed with the synchronous `commit()` so that its return is a reliable
        // sign that the tap below was handled.
        session.edit().remove("balance").commit();
        ((EditText) info.findViewById(R.id.et_price)).setText("200");
        tap(info.findViewById(R.id.MainPageBatBottomCommit));
        // The tap runs an account check that writes `balance` again; waiting for it guarantees
        // that the bid attempt has been processed before the assertion.
        waitUntil("the account check", () -> session.contains("balance"));
        // The screen stays open, which shows that no bid went out for an order whose detail is
        // missing.
        assertFalse(info.isFinishing());
    }

    // J44: OrderSingleInfo, QianDanXuZhi, OrderBatInfo, OrderSet with PersonCity, OrderBanChe
    @Test
    public void olderOrderScreensGrabAuctionsAndSaveTheRoute() throws Exception {
        logIn("13800000001", "abc123");
        // `auction` builds the same extras the market list would pass, so the screen loads auction
        // 101 as an open auction.
        OrderSingleInfo single = launch(OrderSingleInfo.class, auction(101));
        // The order number appears only after the detail has loaded, and the grab button is tapped
        // only after that.
        waitUntil("the order", () -> "WL2025070101".contentEquals(((TextView) single.findViewById(R.id.MainPageInfoBianHao)).getText()));
        tap(single.findViewById(R.id.qiangdanxuzhi));
        // The notice link opens QianDanXuZhi; the test then keeps tapping the first detail screen,
        // which is still live.
        waitForActivity(QianDanXuZhi.class);
        tap(single.findViewById(R.id.MainPageBatBottomCommit));
        waitUntil("the grab", single::isFinishing);
        // The server must now hold a bid from user 1001 for this auction.
        assertTrue(hasBid(101));
        OrderSingleInfo again = launch(OrderSingleInfo.class, auction(101));
        waitUntil("the order", () -> "WL2025070101".contentEquals(((TextView) again.findViewById(R.id.MainPageInfoBianHao)).getText()));
        tap(again.findViewById(R.id.MainPageBatBottomCommit));
        // A second grab on the same auction is refused with a dialog, because each order takes one
        // bid only.
        assertEquals("您已对该订单出价，每个订单只能出价一次", dialogText(again));

        OrderBatInfo batch = launch(OrderBatInfo.class, auction(102));
        waitUntil("the cars", () -> "3台".contentEquals(((TextView) batch.findViewById(R.id.MainPageBatInfoCarCount)).getText()));
        // Batch auction 102 has three cars: the count label shows "3台" and the car list has
        // exactly three rows.
        assertEquals(3, ((RecyclerView) batch.findViewById(R.id.MainPageBatRecycle)).getAdapter().getItemCount());
        tap(batch.findViewById(R.id.MainPageBatBottomCommit));
        waitUntil("the grab", batch::isFinishing);
        assertTrue(hasBid(102));

        OrderSet route = launch(OrderSet.class);
        RecyclerView rows = route.findViewById(R.id.orderSetList);
        // Tapping list row 1 asks PersonCity for a city; `pickCity` answers the request that this
        // tap started.
        tap(row(rows, 1));
        pickCity(route, "上海");
        // The back button saves the route and closes the screen, and the chosen city ends up in
        // the user's `routeSetting.endCityName`.
        tap(route.findViewById(R.id.missionSetBackButton));
        waitUntil("the saved route", route::isFinishing);
        assertEquals("上海", str(user("13800000001").getAsJsonObject("routeSetting"), "endCityName"));

        // OrderBanChe is only checked to open and stay open.
        assertFalse(launch(OrderBanChe.class).isFinishing());
    }

    // J44: Notice, PersonCarInfo with PersonCarInfoAdd, PersonPassModify
    @Test
    public void olderProfileScreensReadANoticeAddADriverAndChangeThePassword() throws Exception {
        logIn("13800000001", "abc123");
        Notice notices = launch(Notice.class);
        RecyclerView noticeRows = notices.findViewById(R.id.noticeRecycle);
        // Row 0 is the newest notice, and its `id` in the server data is 2; tapping it marks that
        // notice READ on the server.
        tap(row(noticeRows, 0));
        waitUntil("the newest notice read", () -> "READ".equals(str(find("notices", "id", "2"), "notifyStatus")));
        // Reading a notice changes its status, not the number of notices listed.
        assertEquals(3, noticeRows.getAdapter().getItemCount());

        // The `flag` and `type` extras select the driver list of PersonCarInfo.
        PersonCarInfo drivers = launch(PersonCarInfo.class, new Intent().putExtra("flag", "3").putExtra("type", "driver"));
        waitUntil("the drivers", () -> viewWithText(drivers.findViewById(R.id.driverList), "王海") != null);
        tap(drivers.findViewById(R.id.driverAdd));
        PersonCarInfoAdd add = waitForActivity(PersonCarInfoAdd.class);
        RecyclerView fields = add.findViewById(R.id.personCarInfoAddRecycle);
        ((EditText) row(fields, 0).findViewById(R.id.personCarInfoAddRight)).setText("赵六");
        ((EditText) row(fields, 1).findViewById(R.id.personCarInfoAddRight)).setText("320502198001011248");
        ((EditText) row(fields, 2).findViewById(R.id.personCarInfoAddRight)).setText("13912340009");
        tap(add.findViewById(R.id.personCarInfoAddSave));
        waitUntil("the saved driver", add::isFinishing);
        // Nothing resumes the driver list by itself when the add screen closes here, so the test
        // resumes it so that the list reloads.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(drivers);
        waitUntil("the new driver listed", () -> viewWithText(drivers.findViewById(R.id.driverList), "赵六") != null);
        // The tab's label does not take clicks itself, so the tap goes to its parent, the tab
        // view; it switches the list to plates.
        tap((View) viewWithText(drivers.findViewById(R.id.driverTablayout), "车牌列表").getParent());
        waitUntil("the plates", () -> viewWithText(drivers.findViewById(R.id.driverList), "苏A12345") != null);

        PersonPassModify password = launch(PersonPassModify.class);
        tap(password.findViewById(R.id.passModifyYZM));
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000001") != null);
        ((EditText) password.findViewById(R.id.passModifyPhone)).setText(server.lastSmsCode("13800000001"));
        ((EditText) password.findViewById(R.id.passModifyNewPass)).setText("new456");
        ((EditText) password.findViewById(R.id.passModifyOldPass)).setText("new456");
        tap(password.findViewById(R.id.passModifyCommit));
        // A successful change sends the user back to LoginActivity, stores the new password on the
        // server and removes `token` from the session.
        waitForActivity(LoginActivity.class);
        assertEquals("new456", str(user("13800000001"), "password"));
        assertFalse(password.getSharedPreferences("WLUSERINFO", 0).contains("token"));
    }

    // J44: PersonMyInfo with PersonWLModfy and PersonCity, PersonAuth (a first submission)
    @Test
    public void olderScreensSetUpANewCarriersProfileAndVerification() throws Exception {
        // This account is the carrier with no profile yet, so name, region and verification all
        // start unset.
        logIn("13800000003", "abc123");
        PersonMyInfo info = launch(PersonMyInfo.class);
        RecyclerView infoRows = info.findViewById(R.id.personInfoRecycle);
        TextView name = row(infoRows, 1).findViewById(R.id.personInfoRightText);
        tap(name);
        PersonWLModfy modify = waitForActivity(PersonWLModfy.class);
        // The save button is off while the name field is empty, and the `tap` after typing asserts
        // that it has turned on.
        assertFalse(modify.findViewById(R.id.personWLModifyChange).isClickable());
        ((EditText) modify.findViewById(R.id.personWLModfyName)).setText("李记车队");
        tap(modify.findViewById(R.id.personWLModifyChange));
        // The modify screen's result has to be delivered by hand for the profile row to show the
        // new name.
        returnResult(modify, info);
        assertEquals("李记车队", name.getText().toString());
        // Row 3 is the region row; tapping it asks for a city, which `pickCity` supplies.
        TextView region = row(infoRows, 3).findViewById(R.id.personInfoRightText);
        tap(region);
        pickCity(info, "苏州");
        assertEquals("苏州", region.getText().toString());
        assertEquals("李记车队", str(user("13800000003"), "name"));
        // The row shows the city name, while the user record's `region` holds a numeric string.
        assertEquals("2073", str(user("13800000003"), "region"));

        PersonAuth auth = launch(PersonAuth.class);
        RecyclerView form = auth.findViewById(R.id.personAuthRycle);
        String[] values = {"苏州李记运输有限公司", "91320500MA1X2Y3Z4W", "苏州市吴中区物流大道1号", "李师傅", "320502198001011248", "13800000003"};
        // The six values fill the verification form's rows 0 to 5 in order, one value per row.
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(form, i).findViewById(R.id.personAuthRight)).setText(values[i]);
        }
        // Two licence slots each need a camera photo, and each upload is awaited, before the form
        // is submitted.
        photo(auth, R.id.qiyezhizhaozheng, R.id.qiyezhizhaozhengB);
        photo(auth, R.id.daoluxingshizheng, R.id.daoluxingshizhengB);
        tap(auth.findViewById(R.id.personAuthCommit));
        // A first submission moves `authType` to WAIT_CERTIFIED and stores the company fields
        // under `company`.
        waitUntil("the submission", () -> "WAIT_CERTIFIED".equals(str(user("13800000003"), "authType")));
        assertEquals("苏州李记运输有限公司", str(user("13800000003").getAsJsonObject("company"), "companyName"));
        waitUntil("the status shown", () -> "认证审核中".contentEquals(((TextView) auth.findViewById(R.id.personAuthCommit)).getText()));
        // While the review is pending, the submit button shows the status text and the photo slots
        // no longer take taps.
        assertFalse(auth.findViewById(R.id.qiyezhizhaozheng).isClickable());
    }

    // J44: PersonBag, PersonCardManager (a card, unbinding, adding), PersonBankBind
    @Test
    public void olderCardScreensUnbindTheCardAndBindAnother() throws Exception {
        logIn("13800000001", "abc123");
        PersonBag bag = launch(PersonBag.class);
        // Row 0 of the wallet list opens the card manager.
        tap(row(bag.findViewById(R.id.personSetRecycle), 0));
        PersonCardManager cards = waitForActivity(PersonCardManager.class);
        TextView card = cards.findViewById(R.id.cardManagerText);
        // The bound card is shown by its type and the last four digits of its number.
        waitUntil("the card", () -> "储蓄卡(3334)".contentEquals(card.getText()));
        tap(cards.findViewById(R.id.cardManagerJieBang));
        // Unbinding is chosen from the BottomMenuFragment sheet and then needs the six-digit pay
        // password on BagSetPassJieBang.
        tap(dialog(cards, "BottomMenuFragment").findViewById(R.id.bottomMenuJieBang));
        BagSetPassJieBang password = waitForActivity(BagSetPassJieBang.class);
        typePayPassword(password.getWindow().getDecorView(), "123456");
        returnResult(password, cards);
        waitUntil("no card", () -> cards.findViewById(R.id.cardManagerAddText).getVisibility() == View.VISIBLE);
        // After unbinding, the add entry becomes visible and the server has no card left for user
        // 1001.
        assertNull(find("bankCards", "userId", "1001"));

        tap(cards.findViewById(R.id.cardManagerAddText));
        PersonBankBind bind = waitForActivity(PersonBankBind.class);
        RecyclerView bankRows = bind.findViewById(R.id.personBankAddRecycle);
        EditText number = row(bankRows, 0).findViewById(R.id.bank_add_item_right);
        EditText bank = row(bankRows, 1).findViewById(R.id.bank_add_item_right);
        EditText holder = row(bankRows, 2).findViewById(R.id.bank_add_item_right);
        // The card number is typed while its field has focus, and focus then moves to the holder
        // field; the bank row is expected to fill only after that move.
        number.requestFocus();
        number.setText("6222021234567890123");
        holder.requestFocus();
        waitUntil("the bank", () -> "中国工商银行 储蓄卡".contentEquals(bank.getText()));
        holder.setText("张建国");
        ((EditText) row(bankRows, 3).findViewById(R.id.bank_add_item_right)).setText("320102198501012413");
        ((EditText) row(bankRows, 4).findViewById(R.id.bank_add_item_right)).setText("13800000001");
        tap(bind.findViewById(R.id.personBankAddCommit));
        waitUntil("the bound card", bind::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cards);
        // The list shows the new card by its last four digits: a number ending in 0123 gives
        // "储蓄卡(0123)".
        waitUntil("the new card shown", () -> "储蓄卡(0123)".contentEquals(card.getText()));
    }

    // J44: PersonMoneyOut, PersonShouYiList, BagForget
    @Test
    public void olderWalletScreensWithdrawListTheIncomeAndResetThePayPassword() throws Exception {
        logIn("13800000001", "abc123");
        PersonMoneyOut out = launch(PersonMoneyOut.class);
        TextView available = out.findViewById(R.id.personMoneyOutAll);
        // The available amount is read from the server, 4400.0 for this user, before anything is
        // withdrawn.
        waitUntil("the balance", () -> "可提现额度￥4400.0".contentEquals(available.getText()));
        assertEquals("到账银行卡 储蓄卡（3334）", ((TextView) out.findViewById(R.id.personMoneyOutBank)).getText().toString());
        ((EditText) out.findViewById(R.id.personMoneyOutCount)).setText("400");
        tap(out.findViewById(R.id.personMoneyOutCommit));
        // The pay password is typed on the keyboard inside the BottomChongZhiFragment sheet, which
        // the commit tap opens.
        typePayPassword(dialog(out, "BottomChongZhiFragment"), "123456");
        waitUntil("the withdrawal", out::isFinishing);
        // The withdrawal of 400 leaves 4400 − 400 = 4000 in the user's `balance` on the server.
        assertEquals(4000, Double.parseDouble(str(user("13800000001"), "balance")), 0.001);

        // The `name` extra INCOME selects the income list, titled "我的收益"; it must include the
        // withdrawal just made.
        PersonShouYiList income = launch(PersonShouYiList.class, new Intent().putExtra("name", "INCOME"));
        waitUntil("the withdrawal listed", () -> viewWithText(income.findViewById(R.id.moneyInfoRecycle), "提现至中国工商银行(3334)") != null);
        assertEquals("我的收益", ((TextView) income.findViewById(R.id.personCarInfoTitle)).getText().toString());

        // BagForget uses the same field ids as LoginForget, but it resets `payPassword` instead of
        // the login password.
        BagForget forget = launch(BagForget.class);
        ((EditText) forget.findViewById(R.id.loginForgetMobile)).setText("13800000001");
        tap(forget.findViewById(R.id.loginForgetGetYZM));
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000001") != null);
        ((EditText) forget.findViewById(R.id.loginForgetYXM)).setText(server.lastSmsCode("13800000001"));
        ((EditText) forget.findViewById(R.id.loginForgetNewPass)).setText("654321");
        ((EditText) forget.findViewById(R.id.loginForgetAgainPass)).setText("654321");
        tap(forget.findViewById(R.id.loginForgetCommit));
        waitUntil("the new pay password", forget::isFinishing);
        assertEquals("654321", str(user("13800000001"), "payPassword"));
    }

    // ------------------------------------------------------------------ the user's part

    /** A tap as the touch screen gives it: a view that is not clickable ignores it. */
    private static void tap(View view) {
        // The message names the view, so a failure shows which one was not clickable or not
        // enabled.
        assertTrue("clickable: " + view, view.isClickable() && view.isEnabled());
        view.performClick();
        // Each tap is followed by `passTime(0)`, so the work the click queued gets a chance to run
        // before the next line checks its effect.
        passTime(0);
    }

    /** Taps the digits on the six-digit pay-password keyboard inside the view. */
    private static void typePayPassword(View root, String digits) {
        // Each digit is clicked on the key whose text is that digit inside KeyboardView_pay; these
        // clicks skip `tap`'s checks and its `passTime`.
        for (char c : digits.toCharArray()) {
            viewWithText(root.findViewById(R.id.KeyboardView_pay), String.valueOf(c)).performClick();
        }
    }

    /** The row at a list position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // A row exists only once the RecyclerView has laid it out, so the lookup is repeated until
        // the holder is there.
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of the dialog fragment the activity shows under the tag. */
    private static View dialog(Activity activity, String tag) {
        // Both the fragment and its view are waited for, because a fragment can be added before
        // its view is created; the framework FragmentManager is used, not the support one.
        waitUntil(tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The message of the app's PSBCDialog. */
    private static String dialogText(Activity activity) {
        return ((TextView) dialog(activity, "PSBCDialog").findViewById(R.id.dialogContent)).getText().toString();
    }

    /** Android hands the result of a finished screen back to the one that started it. */
    private static void returnResult(Activity finished, Activity caller) {
        waitUntil(finished.getLocalClassName() + " to close", finished::isFinishing);
        // The finished screen's own intent serves as the request intent, and that is how the
        // caller's shadow finds the request it started; the result code and data are whatever the
        // finished screen set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Opens the city list the screen asked for, taps the city, confirms and hands the choice back. */
    private static void pickCity(Activity from, String city) {
        // This takes the next intent `from` started for a result, so it must be called right after
        // the tap that opens the city list.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        PersonCity picker = launch(PersonCity.class, asked.intent);
        RecyclerView cities = picker.findViewById(R.id.rv);
        waitUntil("the cities", () -> cities.getAdapter().getItemCount() > 0);
        ((EditText) picker.findViewById(R.id.sousuo)).setText(city);
        waitUntil(city + " in the list", () -> viewWithText(cities, city) != null);
        tap(viewWithText(cities, city));
        tap(picker.findViewById(R.id.cityCommit));
        returnResult(picker, from);
    }

    /** Takes a licence photo with the camera for one slot and waits for its upload. */
    private static void photo(Activity activity, int slot, int image) throws Exception {
        tap(activity.findViewById(slot));
        tap(dialog(activity, "BottomMenuInfoFragment").findViewById(R.id.bottomMenuCamera));
        // The camera intent is read from the application's shadow, not the activity's.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The JPEG is written to `BottomMenuInfoFragment.cameraFile`, the place the app reads the
        // picture from, before the result arrives.
        try (OutputStream file = new FileOutputStream(BottomMenuInfoFragment.cameraFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // A camera result carries no data; the app is expected to read the picture from the file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The image view is given a tag under its own id once its upload finishes, and that tag is
        // the sign waited for.
        waitUntil("the upload", () -> activity.findViewById(image).getTag(image) != null);
    }

    // ------------------------------------------------------------------ the server's side

    /** An intent for an open auction's detail screen, with what the market list gives: its id, status 1 (open) and its scene's times. */
    private static Intent auction(int auctionId) {
        // The auction is looked up first, then its scene by `sceneId`, whose start and end times
        // go into the intent.
        synchronized (server) {
            JsonObject a = find("auctions", "auctionId", String.valueOf(auctionId));
            JsonObject scene = find("scenes", "sceneId", a.get("sceneId").getAsString());
            return new Intent().putExtra("auctionId", auctionId).putExtra("status", 1)
                    .putExtra("startTime", scene.get("startTime").getAsString()).putExtra("endTime", scene.get("endTime").getAsString());
        }
    }

    /**
     * This is true only if the server holds a bid on the auction from user 1001.
     */
    private static boolean hasBid(int auctionId) {
        synchronized (server) {
            for (JsonElement b : server.data().getAsJsonArray("bids")) {
                if (b.getAsJsonObject().get("auctionId").getAsInt() == auctionId && b.getAsJsonObject().get("userId").getAsInt() == 1001) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Looks up the server's user record by its `mobile` field.
     */
    private static JsonObject user(String mobile) {
        return find("users", "mobile", mobile);
    }

    private static String str(JsonObject o, String key) {
        synchronized (server) {
            // A missing key or JSON null gives "", so assertions on unset fields compare against
            // an empty string.
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
        }
    }
}
