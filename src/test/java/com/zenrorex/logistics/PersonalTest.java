/*
 * Runs the profile tab's flows end to end under Robolectric. Each test logs in a seeded account,
 * reaches one screen by clicking views, drives it, then checks the screen and the test server's
 * JSON data. The helpers in the first section reach a screen and wait until its list has filled.
 * The device section plays the touch screen, activity results, the camera and the gallery, and the
 * last section reads server data. Server data is changed or read inside blocks synchronized on the
 * server; str takes the same lock again, which Java monitors allow. The camera and gallery helpers
 * must follow the tap that opens the picker, since each consumes the next started activity.
 */
package com.zenrorex.logistics;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrorex.logistics.fragment.PersonalFragment;
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.notice.AnnouncementDetailActivity;
import com.zenrorex.logistics.notice.NoticeActivity;
import com.zenrorex.logistics.personal.AddPersonalCarInfoActivity;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.personal.ModifyDriverInfoActivity;
import com.zenrorex.logistics.personal.ModifyPersonalPswActivity;
import com.zenrorex.logistics.personal.MyPersonalCarInfoActivity;
import com.zenrorex.logistics.personal.PersonMyInfoActivity;
import com.zenrorex.logistics.personal.PersonalSetActivity;
import com.zenrorex.logistics.personal.PersonalWLModifyActivity;
import com.zenrorex.logistics.personal.info.BottomMenuInfoFragment;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.service.DownloadApkService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal tab jobs: J27 tab, J28 profile, J29 verification, J30/J31 drivers, J32 settings, J33 password, J34 notices. */
public class PersonalTest extends AppTest {

    // J27
    @Test
    public void personalTabShowsTheProfileBalancesStateAndUnreadDot() throws Exception {
        // This account's profile starts certified and has an unread notice, so the dot next to the
        // notice icon must be visible.
        View tab = personalTab("13800000001");
        // Only the first two texts are checked in order: the company name and then the
        // certification state. The balances below may appear anywhere in the tab.
        assertEquals(Arrays.asList("南京顺达物流", "已认证"), texts(tab).subList(0, 2));
        assertTrue(texts(tab).containsAll(Arrays.asList("4400.00元", "5000.00元")));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.personInfoNoticeImage).getVisibility());
    }

    // J27: an account marked 1 is refused the gated rows; settings and help stay open to it
    @Test
    public void anAccountWithoutRightsIsRefusedTheGatedRows() throws Exception {
        // The mark is written before logging in, so the profile the tab fetches already carries
        // it.
        synchronized (server) {
            user("13800000001").addProperty("accountMark", 1);
        }
        View tab = personalTab("13800000001");
        // constraintLayout1 is the verification row, the same one openVerification clicks; with
        // the mark set it must only toast.
        tab.findViewById(R.id.constraintLayout1).performClick();
        assertEquals("你的账号无权操作", ShadowToast.getTextOfLatestToast());
        // No screen may follow the refusal.
        assertNull(followNext());
        // constraintLayout4 (settings) and constraintLayout5 (help) are not gated, so each still
        // opens its screen for this account.
        tab.findViewById(R.id.constraintLayout4).performClick();
        waitForActivity(PersonalSetActivity.class);
        tab.findViewById(R.id.constraintLayout5).performClick();
        assertEquals(server.url() + "files/help.html", waitForActivity(WebActivity.class).getIntent().getStringExtra("URL"));
    }

    // J27: an uncertified account is sent to verification from 车人管理
    @Test
    public void anUncertifiedAccountIsAskedToVerifyBeforeManagingDrivers() throws Exception {
        // This seeded account is uncertified, so the drivers row must answer with a dialog instead
        // of a screen.
        View tab = personalTab("13800000003");
        assertTrue(texts(tab).contains("未认证"));
        tab.findViewById(R.id.constraintLayout2).performClick();
        // The dialog is found by its fragment tag and only once its view exists.
        View dialog = dialogView(activity(tab), "PSBCDialog");
        assertTrue(texts(dialog).contains("完成认证后才可管理车人信息"));
        // The dialog's button is found by its text, so a change to the wording breaks this lookup.
        tap(viewWithText(dialog, "去认证"));
        waitForActivity(PersonalAuthActivity.class);
    }

    // J28, a real-size photo decoded as the device does
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarFromTheGalleryIsUploadedAndSaved() throws Exception {
        // Native graphics mode makes the bitmap from photo() encode to a JPEG of full size, so the
        // app's compression and upload see realistic input.
        View tab = personalTab("13800000001");
        tab.findViewById(R.id.personInfoTouXiang).performClick();
        PersonMyInfoActivity info = waitForActivity(PersonMyInfoActivity.class);
        // Row 0 of the info list holds the avatar; its own view of the same ID is tapped, not the
        // row.
        tap(row(info.findViewById(R.id.personInfoRecycle), 0).findViewById(R.id.personInfoTouXiang));
        tap(dialogView(info, "BottomMenuInfoFragment").findViewById(R.id.bottomMenuAlbum));
        // The album button's tap started a pick intent, which pickFromGallery consumes and
        // answers.
        pickFromGallery(info);
        // The test passes only when the server has stored an uploaded file path as the account's
        // headImg. Until then str returns an empty string or the old value, and the wait
        // continues.
        waitUntil("the saved avatar", () -> str(user("13800000001"), "headImg").contains("/files/upload-"));
        waitUntil("the toast", () -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J28
    @Test
    public void aNewNameAndRegionAreSavedAndShown() throws Exception {
        // The name text view is kept before it is tapped, so after returnResult the test reads the
        // same view that the result must update.
        View tab = personalTab("13800000003");
        tab.findViewById(R.id.personInfoName).performClick();
        PersonMyInfoActivity info = waitForActivity(PersonMyInfoActivity.class);
        RecyclerView rows = info.findViewById(R.id.personInfoRecycle);
        // Row 1 of the info list is the name and row 3 is the region; the region row is used
        // further down.
        TextView name = row(rows, 1).findViewById(R.id.personInfoRightText);
        tap(name);
        PersonalWLModifyActivity modify = waitForActivity(PersonalWLModifyActivity.class);
        ((EditText) modify.findViewById(R.id.personWLModfyName)).setText("李记车队");
        tap(modify.findViewById(R.id.personWLModifyChange));
        // Nothing refreshes the info screen unless the modify screen's result is delivered to it
        // and it is resumed, which returnResult does in that order.
        returnResult(modify, info);
        assertEquals("李记车队", name.getText().toString());

        TextView region = row(rows, 3).findViewById(R.id.personInfoRightText);
        tap(region);
        CityListActivity cities = waitForActivity(CityListActivity.class);
        RecyclerView list = cities.findViewById(R.id.rv);
        // The city list fills asynchronously, so the search text is typed only after at least one
        // row exists.
        waitUntil("the cities", () -> list.getChildCount() > 0);
        ((EditText) cities.findViewById(R.id.sousuo)).setText("苏州");
        // Typing into the search box filters the list; exactly one row must remain before it is
        // tapped.
        waitUntil("苏州", () -> list.getChildCount() == 1);
        tap(list.getChildAt(0));
        returnResult(cities, info);
        assertEquals("苏州", region.getText().toString());
        // Both checks take the server lock. The server keeps the region as the code the city list
        // sent, not the city's name shown on screen.
        synchronized (server) {
            assertEquals("李记车队", str(user("13800000003"), "name"));
            assertEquals("2073", str(user("13800000003"), "region"));
        }
    }

    // J29, with real-size photos decoded as the device does
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void companyVerificationIsSubmittedWithTwoLicencePhotos() throws Exception {
        // fillCompanyForm's six values follow the rows top to bottom. Index 2 is the address (the
        // empty-field test leaves it null) and index 4 is the ID card number.
        PersonalAuthActivity auth = openVerification("13800000003");
        fillCompanyForm(auth, "苏州李记运输有限公司", "91320500MA1X2Y3Z4W", "苏州市吴中区物流大道1号", "李师傅", "320502198001011234", "13800000003");
        // Both photos must be attached before the commit button is tapped; the helper waits until
        // each one is shown.
        addLicencePhotos(auth);
        tap(auth.findViewById(R.id.personAuthCommit));
        // The screen finishing is the sign that the submit reply came back; the server data is
        // checked only after that.
        waitUntil("the screen to close", auth::isFinishing);
        synchronized (server) {
            JsonObject company = user("13800000003").getAsJsonObject("company");
            assertEquals("苏州李记运输有限公司", str(company, "companyName"));
            assertEquals("320502198001011234", str(company, "idCard"));
            assertEquals("13800000003", str(company, "phone"));
            assertTrue(str(company, "businessLicenceImg").contains("/files/upload-"));
            assertTrue(str(company, "driveLicenceImg").contains("/files/upload-"));
            // After submission the account's authType moves to the waiting state.
            assertEquals("WAIT_CERTIFIED", str(user("13800000003"), "authType"));
        }
    }

    // J29: a form with an empty field can't be sent
    @Test
    public void aVerificationWithAnEmptyFieldIsNotSent() throws Exception {
        PersonalAuthActivity auth = openVerification("13800000003");
        // Index 2 (the address) is left null, so that row stays empty while every other row is
        // filled.
        fillCompanyForm(auth, "苏州李记运输有限公司", "91320500MA1X2Y3Z4W", null, "李师傅", "320502198001011234", "13800000003");
        addLicencePhotos(auth);
        // tap returns false without clicking when the button is not clickable or not enabled. So
        // this asserts that the commit button is blocked while a row is empty.
        assertFalse(tap(auth.findViewById(R.id.personAuthCommit)));
        synchronized (server) {
            // The server must hold no company record at all for the account, which proves nothing
            // was sent.
            assertFalse(user("13800000003").has("company"));
        }
    }

    // J29: a rejected verification comes back filled in and is sent again
    @Test
    public void aRejectedVerificationIsResubmitted() throws Exception {
        // The rejected state is written before the screen opens, so the form loads the stored
        // company data instead of blank rows.
        synchronized (server) {
            user("13800000001").getAsJsonObject("company").addProperty("verifyStatus", "REJECT");
            user("13800000001").addProperty("authType", "FAILED_CERTIFIED");
        }
        PersonalAuthActivity auth = openVerification("13800000001");
        RecyclerView rows = auth.findViewById(R.id.personAuthRycle);
        // Waiting only for six rows is not enough: row 0 must also show the saved company name,
        // which proves the stored data has been loaded.
        waitUntil("the saved form", () -> rows.getChildCount() == 6
                && "南京顺达物流有限公司".equals(field(auth, 0).getText().toString()));
        assertEquals("320102198501012413", field(auth, 4).getText().toString());
        // Only the address is changed. The name and ID rows keep their loaded values, which the
        // server checks below confirm.
        field(auth, 2).setText("南京市江宁区物流园路9号");
        tap(auth.findViewById(R.id.personAuthCommit));
        waitUntil("the screen to close", auth::isFinishing);
        synchronized (server) {
            JsonObject company = user("13800000001").getAsJsonObject("company");
            // Resubmitting moves the company record from rejected to under review.
            assertEquals("UNDERREVIEW", str(company, "verifyStatus"));
            assertEquals("南京市江宁区物流园路9号", str(company, "address"));
            assertEquals("南京顺达物流有限公司", str(company, "companyName"));
        }
    }

    // J30
    @Test
    public void driversAreListedAndFoundBySearch() throws Exception {
        // openDrivers always uses the same seeded account and returns once the list has at least
        // one row.
        MyPersonalCarInfoActivity drivers = openDrivers();
        RecyclerView list = drivers.findViewById(R.id.driverList);
        assertTrue(texts(list).containsAll(Arrays.asList("张建国", "王海", "13912340002", "320106199207084539")));
        ((EditText) drivers.findViewById(R.id.sousuo)).setText("王");
        waitUntil("the search", () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("王海", "13912340001", "320104199003152314"), texts(list));
    }

    // J30
    @Test
    public void aSwipedDriverIsDeleted() throws Exception {
        synchronized (server) {
            // An extra driver is added to the server data before the list opens, so it shows five
            // rows here and four after the delete below.
            server.data().getAsJsonArray("drivers").add(new JsonParser().parse(
                    "{\"id\": 3099, \"userId\": 1001, \"name\": \"赵六\", \"phone\": \"13912340009\", \"card\": \"320104199105052318\"}"));
        }
        MyPersonalCarInfoActivity drivers = openDrivers();
        RecyclerView list = drivers.findViewById(R.id.driverList);
        // The delete button sits hidden in the row's swipe layout; swipeAndTap opens the row first
        // so the tap reaches the button.
        swipeAndTap(list, "赵六", R.id.tvDelete);
        // The delete asks for confirmation in a plain Dialog, so the latest dialog is taken from
        // Robolectric rather than looked up by fragment tag.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        // Four rows is the seeded list again once the added driver is removed.
        waitUntil("the shorter list", () -> list.getChildCount() == 4);
        assertFalse(texts(list).contains("赵六"));
        synchronized (server) {
            // find looks the id up as the string "3099" and must get nothing back.
            assertNull(find("drivers", 3099));
        }
    }

    // J30: a driver on an order in progress is not deleted
    @Test
    public void aDriverOnAnOrderInProgressIsNotDeleted() throws Exception {
        MyPersonalCarInfoActivity drivers = openDrivers();
        RecyclerView list = drivers.findViewById(R.id.driverList);
        // This seeded driver is tied to an order in progress, so the server refuses the delete.
        swipeAndTap(list, "刘强", R.id.tvDelete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        waitUntil("the refusal", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the row in the list.
        assertTrue(texts(list).contains("刘强"));
    }

    // J30
    @Test
    public void aSwipedDriverIsModified() throws Exception {
        MyPersonalCarInfoActivity drivers = openDrivers();
        RecyclerView list = drivers.findViewById(R.id.driverList);
        swipeAndTap(list, "陈明", R.id.tvModify);
        ModifyDriverInfoActivity modify = waitForActivity(ModifyDriverInfoActivity.class);
        // The modify screen opens already filled with the swiped driver's name.
        assertEquals("陈明", ((EditText) modify.findViewById(R.id.etName)).getText().toString());
        ((EditText) modify.findViewById(R.id.etPhone)).setText("13912340099");
        tap(modify.findViewById(R.id.tvOkModify));
        waitUntil("the screen to close", modify::isFinishing);
        // The list screen is resumed by hand after the modify screen closes; the new phone is
        // looked for only after that.
        backTo(drivers);
        waitUntil("the new phone", () -> texts(list).contains("13912340099"));
        synchronized (server) {
            // The seeded driver with id 3004 is the row swiped above, so its stored phone must be
            // the new one.
            assertEquals("13912340099", str(find("drivers", 3004), "phone"));
        }
    }

    // J31
    @Test
    public void aNewDriverIsAddedAndListed() throws Exception {
        MyPersonalCarInfoActivity drivers = openDrivers();
        RecyclerView list = drivers.findViewById(R.id.driverList);
        // addDriver types name, ID card and phone into the form rows in that order, then taps
        // save.
        AddPersonalCarInfoActivity add = addDriver(drivers, "赵六", "320104199105052318", "13912340009");
        waitUntil("the screen to close", add::isFinishing);
        backTo(drivers);
        // Five rows means the four seeded drivers plus the new one.
        waitUntil("the longer list", () -> list.getChildCount() == 5);
        assertTrue(texts(list).containsAll(Arrays.asList("赵六", "13912340009", "320104199105052318")));
    }

    // J31: a driver whose phone is already listed is refused with the server's word
    @Test
    public void aDriverWithAListedPhoneIsRefused() throws Exception {
        MyPersonalCarInfoActivity drivers = openDrivers();
        // The phone belongs to a driver already listed for this account, so the server refuses the
        // add.
        AddPersonalCarInfoActivity add = addDriver(drivers, "王海二", "320104199105052318", "13912340001");
        waitUntil("the refusal", () -> "该司机已存在".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the form stays open, so its entries are not lost.
        assertFalse(add.isFinishing());
    }

    // J32
    @Test
    public void settingsShowTheVersionAndSwitchPushOff() throws Exception {
        // openSettings waits for exactly four rows; row 0 holds the push switch, row 1 the
        // password change and row 3 the update check.
        PersonalSetActivity settings = openSettings("13800000001");
        RecyclerView rows = settings.findViewById(R.id.personSetRecycle);
        assertTrue(texts(rows).containsAll(Arrays.asList("接收推送消息", "修改密码", "当前版本", "v1.0.0", "检查更新")));
        tap(row(rows, 0).findViewById(R.id.personSetSwitch));
        // The switch's state lives on the server, so the test waits for pushSwitch to become CLOSE
        // there.
        waitUntil("push off", () -> "CLOSE".equals(str(user("13800000001"), "pushSwitch")));
    }

    // J32: 检查更新 — the same version is told so; a newer one offers the download
    @Test
    public void theUpdateCheckOffersANewerVersionForDownload() throws Exception {
        PersonalSetActivity settings = openSettings("13800000001");
        RecyclerView rows = settings.findViewById(R.id.personSetRecycle);
        tap(row(rows, 3));
        // The server's app version first equals the installed one, so the check only toasts.
        waitUntil("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        synchronized (server) {
            // Raising the server's version under the lock makes the second check find a newer
            // build.
            server.data().getAsJsonObject("app").addProperty("version", "1.0.1");
        }
        tap(row(rows, 3));
        // The newer-version answer comes as a tagged dialog instead of a toast.
        View dialog = dialogView(settings, "PSBCDialog");
        assertTrue(texts(dialog).contains("检测到新版本"));
        tap(viewWithText(dialog, "马上更新"));
        // Tapping the update button starts the download service with the APK URL as an extra, not
        // a screen.
        Intent download = shadowOf(settings).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.url() + "files/zhiche-logistics.apk", download.getStringExtra("APKURL"));
    }

    // J32
    @Test
    public void loggingOutEndsTheSessionAndOpensTheLoginScreen() throws Exception {
        PersonalSetActivity settings = openSettings("13800000001");
        // The token is read before logging out because logging out empties this preferences file.
        String token = settings.getSharedPreferences("WLUSERINFO", 0).getString("token", "");
        tap(settings.findViewById(R.id.personSetButton));
        View dialog = dialogView(settings, "PSBCDialog");
        assertTrue(texts(dialog).contains("是否退出"));
        tap(dialog.findViewById(R.id.dialogOk));
        waitForActivity(LoginActivity.class);
        // Every entry of the preferences file must be gone, not only the token.
        assertTrue(settings.getSharedPreferences("WLUSERINFO", 0).getAll().isEmpty());
        // Logging out must also end the session on the server; signedIn posts with the old token
        // until the server stops accepting it.
        waitUntil("the server to forget the session", () -> !signedIn(token));
    }

    // J33
    @Test
    public void theLoginPasswordIsChangedWithAnSmsCode() throws Exception {
        ModifyPersonalPswActivity psw = openPasswordChange();
        // openPasswordChange has already asked the server for the SMS code, which fillPasswordForm
        // reads back from the server and types in.
        fillPasswordForm(psw, "xyz789", "xyz789");
        tap(psw.findViewById(R.id.passModifyCommit));
        LoginActivity login = waitForActivity(LoginActivity.class);
        // A password change clears the stored login, just as logging out does.
        assertTrue(psw.getSharedPreferences("WLUSERINFO", 0).getAll().isEmpty());
        // Logging in with the new password and reaching the main screen proves the server stored
        // it.
        submitPasswordLogin(login, "13800000001", "xyz789");
        waitForActivity(PSBCTableLayout.class);
    }

    // J33: two different passwords are refused before anything is sent
    @Test
    public void twoDifferentPasswordsAreRefused() throws Exception {
        ModifyPersonalPswActivity psw = openPasswordChange();
        // The second entry differs by one character, so the screen must refuse before sending
        // anything.
        fillPasswordForm(psw, "xyz789", "xyz788");
        tap(psw.findViewById(R.id.passModifyCommit));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(psw.isFinishing());
        synchronized (server) {
            // The stored password must still be the seeded one.
            assertEquals("abc123", str(user("13800000001"), "password"));
        }
    }

    // J34
    @Test
    public void tappingAnUnreadNoticeMarksItRead() throws Exception {
        View tab = personalTab("13800000001");
        tab.findViewById(R.id.personInfoNotice).performClick();
        NoticeActivity notices = waitForActivity(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.noticeRecycle);
        // The seeded account has three notices.
        waitUntil("the notices", () -> list.getChildCount() == 3);
        // The notice text sits two levels below the clickable row, so the row is reached through
        // two getParent calls.
        View unread = (View) viewWithText(list, "订单WL2025062801（上海-北京）已提车，请按时送达。").getParent().getParent();
        tap(unread);
        // The tapped notice has id 2, and the server must now hold it as read.
        waitUntil("read", () -> "READ".equals(str(find("notices", 2), "notifyStatus")));
    }

    // J34
    @Test
    public void anAnnouncementOpensInItsDetailScreen() throws Exception {
        View tab = personalTab("13800000001");
        tab.findViewById(R.id.personInfoNotice).performClick();
        NoticeActivity notices = waitForActivity(NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.noticeRecycle);
        waitUntil("the notices", () -> list.getChildCount() == 3);
        // The tab layout is named with its full class name in the code.
        android.support.design.widget.TabLayout tabs = notices.findViewById(R.id.tlTabs);
        // Tab 1 switches the same list from notices to announcements.
        tabs.getTabAt(1).select();
        String first = "自即日起，承运价格不得低于150元；每个订单每个账号限出价一次。";
        // The announcement text appears only once the list has reloaded for the new tab.
        waitUntil("the announcements", () -> viewWithText(list, first) != null);
        tap((View) viewWithText(list, first).getParent().getParent());
        AnnouncementDetailActivity detail = waitForActivity(AnnouncementDetailActivity.class);
        // The detail screen must show both the announcement's title and its full text.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("平台抢单规则调整公告", first)));
    }

    // ------------------------------------------------------------------ the way there

    /** Logs in with a seeded account (password abc123) and opens 个人中心; returns the tab once its profile is shown. */
    private static View personalTab(String mobile) throws ClassNotFoundException {
        // Every account in these tests is logged in with the same seeded password.
        PSBCTableLayout main = logIn(mobile, "abc123");
        // item3 is the bottom-bar button for the profile tab.
        main.findViewById(R.id.item3).performClick();
        View tab = null;
        // If more than one PersonalFragment were attached, the view of the last one found would be
        // used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                tab = f.getView();
            }
        }
        // The phone text stays empty until the profile reply has arrived, so a non-empty value
        // shows the tab is filled.
        TextView state = tab.findViewById(R.id.personInfoPhone);
        waitUntil("the profile", () -> state.length() > 0);
        return tab;
    }

    private static Activity activity(View view) {
        // This assumes the view's context is the Activity itself; the cast fails if it is not.
        return (Activity) view.getContext();
    }

    private static PersonalAuthActivity openVerification(String mobile) throws ClassNotFoundException {
        // constraintLayout1 is the row gated in the first tests; for a permitted account it opens
        // the verification screen.
        personalTab(mobile).findViewById(R.id.constraintLayout1).performClick();
        return waitForActivity(PersonalAuthActivity.class);
    }

    private static MyPersonalCarInfoActivity openDrivers() throws ClassNotFoundException {
        // Every driver test uses this one account, whose seeded drivers are the ones the tests
        // expect.
        personalTab("13800000001").findViewById(R.id.constraintLayout2).performClick();
        MyPersonalCarInfoActivity drivers = waitForActivity(MyPersonalCarInfoActivity.class);
        RecyclerView list = drivers.findViewById(R.id.driverList);
        // The list fills after a server reply, so an empty list at first is normal and the test
        // waits for it.
        waitUntil("the drivers", () -> list.getChildCount() > 0);
        return drivers;
    }

    private static PersonalSetActivity openSettings(String mobile) throws ClassNotFoundException {
        personalTab(mobile).findViewById(R.id.constraintLayout4).performClick();
        PersonalSetActivity settings = waitForActivity(PersonalSetActivity.class);
        RecyclerView rows = settings.findViewById(R.id.personSetRecycle);
        // Exactly four rows are expected; tests then address rows by position, such as row 3 for
        // the update check.
        waitUntil("the settings", () -> rows.getChildCount() == 4);
        return settings;
    }

    /** Settings → 修改密码, then 获取验证码. */
    private static ModifyPersonalPswActivity openPasswordChange() throws ClassNotFoundException {
        PersonalSetActivity settings = openSettings("13800000001");
        // Row 1 of the settings list opens the password change screen.
        tap(row(settings.findViewById(R.id.personSetRecycle), 1));
        ModifyPersonalPswActivity psw = waitForActivity(ModifyPersonalPswActivity.class);
        tap(psw.findViewById(R.id.passModifyYZM));
        // The form cannot be filled until the server has recorded the SMS code sent to this
        // account, so this wait must come first.
        waitUntil("the SMS code", () -> server.lastSmsCode("13800000001") != null);
        return psw;
    }

    /**
     * The SMS code goes into the field with ID passModifyPhone and the second password into
     * passModifyOldPass, as the IDs stand. The code is read from the server, so openPasswordChange
     * must have run first.
     */
    private static void fillPasswordForm(ModifyPersonalPswActivity psw, String password, String again) {
        ((EditText) psw.findViewById(R.id.passModifyPhone)).setText(server.lastSmsCode("13800000001"));
        ((EditText) psw.findViewById(R.id.passModifyNewPass)).setText(password);
        ((EditText) psw.findViewById(R.id.passModifyOldPass)).setText(again);
    }

    /** 车人管理 → 添加, the three rows typed in, 保存 tapped. */
    private static AddPersonalCarInfoActivity addDriver(MyPersonalCarInfoActivity drivers, String name, String card, String phone)
            throws ClassNotFoundException {
        // Tapping the add button opens the form screen; its three rows come from a list, so the
        // test waits for them.
        tap(drivers.findViewById(R.id.driverAdd));
        AddPersonalCarInfoActivity add = waitForActivity(AddPersonalCarInfoActivity.class);
        RecyclerView rows = add.findViewById(R.id.personCarInfoAddRecycle);
        waitUntil("the form", () -> rows.getChildCount() == 3);
        // Values match the rows by position: 0 name, 1 ID card, 2 phone.
        String[] values = {name, card, phone};
        for (int i = 0; i < 3; i++) {
            ((EditText) row(rows, i).findViewById(R.id.personCarInfoAddRight)).setText(values[i]);
        }
        // The form is returned without waiting for a reply, so each test can choose to wait for
        // the screen to close or for a refusal toast.
        tap(add.findViewById(R.id.personCarInfoAddSave));
        return add;
    }

    /** Types the company form's rows (null leaves a row untouched). */
    private static void fillCompanyForm(PersonalAuthActivity auth, String... values) {
        // The six rows must exist before field can look one up by position.
        RecyclerView rows = auth.findViewById(R.id.personAuthRycle);
        waitUntil("the form", () -> rows.getChildCount() == 6);
        // Extra values would each wait for a row position that is never laid out.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                field(auth, i).setText(values[i]);
            }
        }
    }

    private static EditText field(PersonalAuthActivity auth, int position) {
        // Each form row's input has the same ID, so the row is found first and the input inside it
        // after that.
        return row(auth.findViewById(R.id.personAuthRycle), position).findViewById(R.id.personAuthRight);
    }

    /** The business licence by the camera, the road-transport licence from the gallery. */
    private static void addLicencePhotos(PersonalAuthActivity auth) throws IOException {
        // The business licence goes first through the camera, and the road-transport licence after
        // it through the gallery. Each helper consumes the intent started by the button tapped
        // just before it.
        tap(auth.findViewById(R.id.qiyezhizhaozheng));
        tap(dialogView(auth, "BottomMenuInfoFragment").findViewById(R.id.bottomMenuCamera));
        takePhoto(auth);
        // The thumbnail view gets a tag only after the picture has been handled, so a non-null tag
        // shows that this step is complete.
        waitUntil("the business licence", () -> auth.findViewById(R.id.qiyezhizhaozhengB).getTag() != null);
        tap(auth.findViewById(R.id.daoluxingshizheng));
        tap(dialogView(auth, "BottomMenuInfoFragment").findViewById(R.id.bottomMenuAlbum));
        pickFromGallery(auth);
        waitUntil("the road-transport licence", () -> auth.findViewById(R.id.daoluxingshizhengB).getTag() != null);
    }

    /** Swipes the list's row with the given text open and taps one of its hidden buttons. */
    private static void swipeAndTap(RecyclerView list, String text, int button) {
        // The text view's parent is the row content, and its parent is the SwipeLayout holding the
        // hidden buttons.
        SwipeLayout row = (SwipeLayout) ((View) viewWithText(list, text).getParent()).getParent();
        // Opening without the smooth animation lays out the hidden buttons at once, so the
        // following tap can reach them.
        row.open(false);
        tap(row.findViewById(button));
    }

    // ------------------------------------------------------------------ the device's part

    /** A tap as the touch screen gives it: a view that is not clickable or not enabled ignores it. */
    private static boolean tap(View view) {
        // This matches the device: a blocked view still receives performClick when it is called
        // directly, but not a real touch.
        if (!view.isClickable() || !view.isEnabled()) {
            return false;
        }
        view.performClick();
        // Running the main looper until it is idle lets work posted by the click run before the
        // caller checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return true;
    }

    /** The row at a list position, once the list has laid it out. */
    private static View row(View list, int position) {
        // The list must be a RecyclerView or the cast throws.
        RecyclerView rows = (RecyclerView) list;
        // Positions not yet bound have no view holder, so the lookup is repeated until the list
        // has laid the row out.
        waitUntil("row " + position, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view of a DialogFragment the activity shows under the tag. */
    private static View dialogView(Activity activity, String tag) {
        // The fragment is added asynchronously and gets its view later, so both must be present
        // before the view is returned.
        waitUntil(tag, () -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Android hands the result of a finished screen back to the one that started it, and resumes that one. */
    private static void returnResult(Activity finished, Activity caller) {
        waitUntil(finished.getLocalClassName() + " to close", finished::isFinishing);
        // The finished screen's own intent serves as the request, and its result code and data are
        // passed on unchanged.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // The result is delivered before the resume, which is the order Android uses.
        backTo(caller);
    }

    /** The screen below comes back to the front. */
    private static void backTo(Activity activity) {
        // Robolectric does not resume the screen below on its own, so onResume is called directly.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    /** The camera app writes a photo of ours into the file behind the URI the app gave it, and answers OK. */
    private static void takePhoto(Activity activity) throws IOException {
        // The intent comes from the application's list of started activities, so a tap that starts
        // a camera intent must come just before this.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = BottomMenuInfoFragment.cameraFile;
        // The app must have handed the camera a URI naming the file kept in
        // BottomMenuInfoFragment.cameraFile; the photo is written straight into that file.
        assertEquals(file.getName(), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // The bitmap is written as a JPEG at quality 90.
            photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera given an output URI returns no data, so the result intent is null and the app
        // reads the file.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The gallery answers the app's pick with a photo of ours, as a MediaStore item. */
    private static void pickFromGallery(Activity activity) throws IOException {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture is written into the public DCIM folder, which is created first if it is
        // missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // The static path is set before the provider is built, because query reads it and would
        // fail while it is null.
        Gallery.picture = new File(dir, "IMG_0001.jpg");
        try (OutputStream out = new FileOutputStream(Gallery.picture)) {
            photo().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // The item URI's trailing 1 matches the _ID of the one row Gallery returns.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** A camera's real-size photo (1600 × 1200, with grain, well over Luban's 100 KB). */
    private static Bitmap photo() {
        // 1600 × 1200 gives 1,920,000 pixels, filled one int each below.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[1600 * 1200];
        // The fixed seed makes the grain, and so the JPEG bytes, the same on every run.
        java.util.Random grain = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            // Shift binds tighter than OR, so this is base | (n << 8) with n from 0 to 63,
            // touching only the green byte. For example, n = 0x19 gives green 0x66 | 0x19 = 0x7F,
            // so the pixel is 0xFF337FCC.
            pixels[i] = 0xFF3366CC | grain.nextInt(0x40) << 8;
        }
        bitmap.setPixels(pixels, 0, 1600, 0, 0, 1600, 1200);
        return bitmap;
    }

    /** The device's media store, holding the one picture in the gallery. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pickFromGallery before the provider is created; query reads this file's path.
         */
        static File picture;

        /**
         * Returning true lets the provider start.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query, whatever the URI, projection or selection, gets the same single row: _ID 1
         * and the picture's file path in DATA.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1, picture.getPath()});
            return cursor;
        }

        /**
         * Every URI is reported as a JPEG.
         */
        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: an insert returns null, and a delete or update changes zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ the server's side

    private static JsonObject user(String mobile) {
        // The lookup key is the account's mobile number.
        return find("users", "mobile", mobile);
    }

    private static JsonObject find(String table, int id) {
        // The numeric id is passed as its decimal string, so find("drivers", 3099) looks up id
        // "3099".
        return find(table, "id", String.valueOf(id));
    }

    private static String str(JsonObject o, String key) {
        // The server lock is taken here too, so a caller's waitUntil lambda can read data safely;
        // callers already holding it just reenter.
        synchronized (server) {
            // A missing key or a JSON null both read as an empty string, so a check like
            // contains("/files/upload-") stays false until the value exists.
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
        }
    }

    /** Whether the server still takes the login token. */
    private static boolean signedIn(String token) {
        // A plain OkHttp client posts an empty JSON body with the token in a header, as the app's
        // own requests are sent here.
        try {
            String reply = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "app-api/wl/user/info").header("token", token)
                    .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().body().string();
            // The token counts as live only while the reply contains that quoted result code.
            return reply.contains("\"000000\"");
        } catch (IOException e) {
            // A network failure is rethrown unchecked, which fails the test instead of reading as
            // signed out.
            throw new RuntimeException(e);
        }
    }
}
