/*
 * Drives the app's sign-in, registration, password, update and alarm screens under Robolectric,
 * going through AppTest's helpers. Each test opens a screen, types into and clicks real views,
 * then polls with waitUntil for toasts, the WLUSERINFO preferences, the server's data rows or
 * started intents. Server data is reset before each test, and the static registered phone is
 * cleared after it. The private helpers at the end chain the common steps: asking for an SMS code,
 * filling the forgot-password form, following a started activity while keeping its controller, and
 * raising the server's version.
 */
package com.zenrorex.logistics;

import android.app.AlarmManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrorex.logistics.alerm.AlarmForgetReceiver;
import com.zenrorex.logistics.alerm.CommonForgetServer;
import com.zenrorex.logistics.login.LoginActivity;
import com.zenrorex.logistics.login.LoginForgetActivity;
import com.zenrorex.logistics.login.LoginSetActivity;
import com.zenrorex.logistics.login.RegisterActivity;
import com.zenrorex.logistics.login.UserXieYi;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.service.DownloadApkService;
import com.zenrorex.logistics.utils.AppSharedPresenter;
import com.zenrorex.logistics.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs: J3–J10 getting in, J42 the APK download service, J43 the alarm countdowns. */
public class AccountTest extends AppTest {

    @After
    public void forgetRegisteredPhone() {
        // JUnit runs this after every test, passed or failed, so each test starts with the same
        // value.
        RegisterActivity.phone = ""; // static: a new process would start with it empty
    }

    // J5
    @Test
    public void passwordLoginOpensTheMainScreenAndKeepsTheSession() throws Exception {
        // logIn goes through the welcome, splash and password tab and returns only once the main
        // screen has been started.
        PSBCTableLayout main = logIn("13800000001", "abc123");
        assertEquals("13800000001", main.getSharedPreferences("WLUSERINFO", 0).getString("mobile", ""));
    }

    // J5
    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = openLoginScreen();
        submitPasswordLogin(login, "13800000001", "wrong99");
        // The reply arrives off the main thread, so the toast shows only after waitUntil has idled
        // the main looper.
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // followNext returning null means no activity was started, so the login screen stayed.
        assertNull(followNext());
    }

    // J3
    @Test
    public void smsCodeIsSentAndTheLabelCountsDown() throws Exception {
        LoginActivity login = openLoginScreen();
        ((EditText) login.findViewById(R.id.loginPhoneText)).setText("13800000001");
        TextView getCode = login.findViewById(R.id.loginYZMText);
        getCode.performClick();
        // Waiting for the loading dialog to close as well ensures the reply was handled before the
        // clock moves. After 1000 ms the label reads 59 seconds, and 60000 ms more runs the count
        // out.
        waitUntil("the code is sent", () -> server.lastSmsCode("13800000001") != null && !loading());
        passTime(1000);
        assertEquals("剩余59秒", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        passTime(60000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    // J3: an unknown phone is offered registration
    @Test
    public void unregisteredPhoneIsOfferedRegistration() throws Exception {
        LoginActivity login = openLoginScreen();
        ((EditText) login.findViewById(R.id.loginPhoneText)).setText("13900000009");
        login.findViewById(R.id.loginYZMText).performClick();
        // dialogView stays null until the PSBCDialog fragment's dialog is showing.
        waitUntil("the register dialog", () -> dialogView(login) != null);
        TextView ok = dialogView(login).findViewById(R.id.dialogOk);
        assertEquals("去注册", ok.getText().toString());
        ok.performClick();
        // waitForActivity skips any other started activities until a RegisterActivity appears.
        waitForActivity(RegisterActivity.class);
    }

    // J3/J4: a bad phone is refused before any request; a wrong code is refused by the server
    @Test
    public void badPhoneAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = openLoginScreen();
        EditText phone = login.findViewById(R.id.loginPhoneText);
        phone.setText("12800000001");
        login.findViewById(R.id.loginYZMText).performClick();
        // The check is made without waiting: a phone starting 12 is refused on the spot, and the
        // null code confirms no request reached the server.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode("12800000001"));

        phone.setText("13800000001");
        login.findViewById(R.id.loginYZMText).performClick();
        waitUntil("the code is sent", () -> server.lastSmsCode("13800000001") != null && !loading());
        // Picks a code that surely differs from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        String wrong = server.lastSmsCode("13800000001").equals("000000") ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.loginPassText)).setText(wrong);
        login.findViewById(R.id.loginCommit).performClick();
        waitUntil("a toast", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No token in the session means the refused code did not log in.
        assertFalse(login.getSharedPreferences("WLUSERINFO", 0).contains("token"));
        assertNull(followNext());
    }

    // J4/J5: 登录 is enabled only with an 11-digit phone, a 4-8 character code and the agreement ticked
    @Test
    public void loginNeedsTheAgreementTicked() throws Exception {
        LoginActivity login = openLoginScreen();
        View commit = login.findViewById(R.id.loginCommit);
        ((EditText) login.findViewById(R.id.loginPhoneText)).setText("13800000001");
        ((EditText) login.findViewById(R.id.loginPassText)).setText("123");
        // A 3-character code is below the 4-character minimum.
        assertFalse(commit.isClickable());
        ((EditText) login.findViewById(R.id.loginPassText)).setText("1234");
        assertTrue(commit.isClickable());
        // Each tap toggles the agreement tick. It starts ticked, since 1234 already enabled the
        // button.
        login.findViewById(R.id.loginXieYiImage).performClick();
        assertFalse(commit.isClickable());
        login.findViewById(R.id.loginXieYiImage).performClick();
        assertTrue(commit.isClickable());
    }

    // J4
    @Test
    public void smsLoginSavesTheSessionAndOpensTheMainScreen() throws Exception {
        LoginActivity login = openLoginScreen();
        submitSmsLogin(login, "13800000001");
        PSBCTableLayout main = waitForActivity(PSBCTableLayout.class);
        SharedPreferences session = main.getSharedPreferences("WLUSERINFO", 0);
        assertEquals("13800000001", session.getString("mobile", ""));
        assertEquals("1001", session.getString("userId", ""));
        assertEquals("认证成功", session.getString("verifyStatus", ""));
        assertFalse(session.getString("token", "").isEmpty());
        // The ctoken is polled rather than asserted at once, because it may be saved after the
        // main screen is up.
        waitUntil("the pay-host token", () -> session.contains("ctoken"));
    }

    // J6 (and J4's branch for a user without a password)
    @Test
    public void firstSmsLoginSetsTheLoginPassword() throws Exception {
        // The seeded account 13800000002 has an empty password, which sends the SMS login to the
        // set-password screen.
        submitSmsLogin(openLoginScreen(), "13800000002");
        LoginSetActivity set = waitForActivity(LoginSetActivity.class);
        ((EditText) set.findViewById(R.id.loginPhoneText)).setText("newpw88");
        set.findViewById(R.id.loginToMain).performClick();
        waitForActivity(PSBCTableLayout.class);
        // The new password is read from the server's users table, not from the app.
        assertEquals("newpw88", user("13800000002").get("password").getAsString());
    }

    // J6: a short password is refused; leaving without one drops the session
    @Test
    public void leavingTheSetPasswordScreenLogsOut() throws Exception {
        submitSmsLogin(openLoginScreen(), "13800000002");
        // followTo keeps the controller so the test can drive the screen through destroy, which
        // waitForActivity cannot.
        ActivityController<LoginSetActivity> set = followTo(LoginSetActivity.class);
        ((EditText) set.get().findViewById(R.id.loginPhoneText)).setText("abc");
        set.get().findViewById(R.id.loginToMain).performClick();
        // abc is 3 characters, below the 6-character minimum.
        assertEquals("请填写6-16位密码", ShadowToast.getTextOfLatestToast());

        set.get().findViewById(R.id.loginBackButton).performClick();
        assertTrue(set.get().isFinishing());
        set.pause().stop().destroy();
        // The session is checked after destroy, so it is gone by the time the screen is torn down,
        // and the server password is still empty.
        assertFalse(set.get().getSharedPreferences("WLUSERINFO", 0).contains("token"));
        assertEquals("", user("13800000002").get("password").getAsString());
    }

    // J7
    @Test
    public void newPhoneRegistersAndComesBackToTheLoginScreen() throws Exception {
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.loginRegister).performClick();
        RegisterActivity register = waitForActivity(RegisterActivity.class);
        RecyclerView form = register.findViewById(R.id.registerList);
        // The form's four rows are used as city, phone, code and password.
        waitUntil("the form", () -> form.getChildCount() == 4);
        // the city row opens the city list; the picked city is what the form sends
        form.getChildAt(0).performClick();
        // The city list is started for a result, so it is launched straight from that intent
        // rather than through followNext.
        CityListActivity cities = launch(CityListActivity.class, shadowOf(register).getNextStartedActivityForResult().intent);
        RecyclerView list = cities.findViewById(R.id.rv);
        waitUntil("the cities", () -> list.getAdapter().getItemCount() > 0);
        ((EditText) cities.findViewById(R.id.sousuo)).setText("上海");
        // Also waits for the single row to be laid out before clicking it.
        waitUntil("上海 alone", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitUntil("the pick", cities::isFinishing);
        // The city list's result is passed back to the register screen by hand.
        shadowOf(register).receiveResult(cities.getIntent(), shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("上海", ((TextView) form.getChildAt(0).findViewById(R.id.loginItemRightText)).getText().toString());
        rowEdit(form, 1).setText("13900000009");
        form.getChildAt(2).performClick();
        waitUntil("the code is sent", () -> server.lastSmsCode("13900000009") != null && !loading());
        rowEdit(form, 2).setText(server.lastSmsCode("13900000009"));
        rowEdit(form, 3).setText("reg12345");
        register.findViewById(R.id.registerCommit).performClick();
        waitUntil("the screen closes", register::isFinishing);

        JsonObject user = user("13900000009");
        assertEquals("reg12345", user.get("password").getAsString());
        // The server stores the region as 2002, while the form row shows the city's name.
        assertEquals("2002", user.get("region").getAsString());
        // The login screen was paused behind registration, and resuming it shows the registered
        // phone in its field.
        getInstrumentation().callActivityOnResume(login); // back on the login screen
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.loginPhoneText)).getText().toString());
    }

    // J7: a registered phone gets the server's message
    @Test
    public void registeredPhoneCannotRegisterAgain() throws Exception {
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.loginRegister).performClick();
        RegisterActivity register = waitForActivity(RegisterActivity.class);
        RecyclerView form = register.findViewById(R.id.registerList);
        waitUntil("the form", () -> form.getChildCount() == 4);
        rowEdit(form, 1).setText("2380000000112"); // a pasted number must start with 1
        // The 13-digit paste starting with 2 leaves the field empty, so it is refused as a whole.
        assertEquals("", rowEdit(form, 1).getText().toString());
        rowEdit(form, 1).setText("13800000001");
        form.getChildAt(2).performClick();
        waitUntil("a toast", () -> "该手机号已注册，请直接登录".equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored for a phone that is already registered.
        assertNull(server.lastSmsCode("13800000001"));
    }

    // J8
    @Test
    public void forgottenPasswordIsSetAgainWithACode() throws Exception {
        LoginForgetActivity forget = openForgetScreen();
        fillForgetForm(forget, "newpw88", "newpw88");
        forget.findViewById(R.id.loginForgetCommit).performClick();
        waitUntil("the screen closes", forget::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpw88", user("13800000001").get("password").getAsString());
    }

    // J8: the two new passwords must match
    @Test
    public void forgottenPasswordMismatchIsRefused() throws Exception {
        LoginForgetActivity forget = openForgetScreen();
        fillForgetForm(forget, "newpw88", "newpw99");
        forget.findViewById(R.id.loginForgetCommit).performClick();
        waitUntil("a toast", () -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open and the seeded password abc123 is kept.
        assertFalse(forget.isFinishing());
        assertEquals("abc123", user("13800000001").get("password").getAsString());
    }

    // J9
    @Test
    public void agreementShowsTheBundledPage() throws Exception {
        LoginActivity login = openLoginScreen();
        login.findViewById(R.id.loginXieYiText).performClick();
        UserXieYi agreement = waitForActivity(UserXieYi.class);
        WebView page = agreement.findViewById(R.id.xieyi);
        assertEquals("file:///android_asset/logistics.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if logistics.html is not bundled.
        agreement.getAssets().open("logistics.html").close();
        agreement.findViewById(R.id.userXieYiBack).performClick();
        assertTrue(agreement.isFinishing());
    }

    // J10
    @Test
    public void mainScreenTabsSwitchThePages() throws Exception {
        // Clearing HELPURL lets the later wait see it written again by the app-info reply.
        AppSharedPresenter.getInstance().setStringValue("HELPURL", "");
        PSBCTableLayout main = logIn("13800000001", "abc123");
        ViewPager pages = main.findViewById(R.id.mainPageContent);
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigationView);
        main.findViewById(R.id.item2).performClick();
        assertEquals(1, pages.getCurrentItem());
        main.findViewById(R.id.item3).performClick();
        assertEquals(2, pages.getCurrentItem());
        // Swiping the pager back selects the first tab, so pages and tabs follow each other both
        // ways.
        pages.setCurrentItem(0);
        assertEquals(R.id.item1, tabs.getSelectedItemId());
        // the app is up to date: no update dialog
        waitUntil("the app info", () -> !AppSharedPresenter.getInstance().getStringValue("HELPURL", "").isEmpty());
        // No PSBCDialog fragment means no update was offered, since the server's version is not
        // newer.
        assertNull(main.getFragmentManager().findFragmentByTag("PSBCDialog"));
    }

    // J10: a newer version on the server is downloaded and handed to the installer
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        PSBCTableLayout main = updateOffered();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("PSBCDialog");
        // The update is forced: the dialog cannot be cancelled and its cancel button is hidden.
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialogView(main).findViewById(R.id.dialogCancel).getVisibility());
        TextView ok = dialogView(main).findViewById(R.id.dialogOk);
        assertEquals("马上更新", ok.getText().toString());
        ok.performClick();

        Intent[] install = new Intent[1];
        // The array lets the lambda hand the found intent out. nextStarted consumes the started
        // activities it passes.
        waitUntil("the install intent", () -> (install[0] = nextStarted(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is offered through the app's FileProvider with a read grant, not as a file path.
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.zenrorex.logistics.fileprovider", install[0].getData().getAuthority());
        assertTrue(install[0].getData().getPath().endsWith("/zhiche-logistics.apk"));
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        String url = server.url() + "files/zhiche-logistics.apk";
        // apkFile rebuilds the saved path from the URL, and the saved bytes carry the newer
        // version text.
        assertTrue(new String(Files.readAllBytes(apkFile(url).toPath()), "UTF-8").contains("version 1.0.1"));
    }

    // J10: an update whose download fails is reported and not handed to the installer
    @Test
    public void aFailedUpdateDownloadIsNotInstalled() throws Exception {
        PSBCTableLayout main = updateOffered();
        // The same lock that find and updateOffered take, because the server reads this data
        // object as well.
        synchronized (server) { // the offered file is gone from the server by the time it is fetched
            server.data().getAsJsonObject("app").addProperty("apkName", "zhiche-logistics-1.0.2.apk");
        }
        dialogView(main).findViewById(R.id.dialogOk).performClick();

        waitUntil("the failure", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(Intent.ACTION_VIEW));
    }

    // J42
    @Test
    public void downloadServiceSavesTheApkWithProgressNotification() throws Exception {
        String url = server.url() + "files/zhiche-logistics.apk";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadApkService.class).putExtra("APKURL", url);
        // Flags 0 and start id 1, as a first start.
        Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1); // as Android would
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification means progress and completion share one notification that is
        // updated in place.
        waitUntil("the download is done", () -> shadowOf(notifications).getAllNotifications().size() == 1
                && "下载完成".contentEquals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText()));
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("置车物流", shadowOf(shown).getContentTitle());
        // The saved file starts with the bytes the server serves for that URL.
        assertTrue(new String(Files.readAllBytes(apkFile(url).toPath()), "UTF-8").startsWith("APK stand-in"));
    }

    // J43: the alarm countdown family (one service and receiver pair; the others take the same path)
    @Test
    public void alarmCountdownTicksDownToZero() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> shown = new ArrayList<>();
        // Collects every text the receiver reports, in order.
        new AlarmForgetReceiver().setBRInteractionListener(shown::add);
        // Starting at 3, three alarms fire: the texts reported are 2s, 1s and then the label's
        // reset text, and the flag ends at 0.
        CommonForgetServer.flag = 3;
        ServiceController<CommonForgetServer> service = Robolectric.buildService(CommonForgetServer.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm;
        // The loop ends when the service schedules no further alarm.
        while ((alarm = alarms.peekNextScheduledAlarm()) != null) {
            alarms.fireAlarm(alarm);
            // Idling lets the fired broadcast reach the receiver.
            shadowOf(Looper.getMainLooper()).idle();
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the receiver restarts it
            assertEquals(CommonForgetServer.class.getName(), restart.getComponent().getClassName());
            // Reusing the controller delivers the restart to the same running service.
            service.withIntent(restart).startCommand(0, 1); // the running service gets the start
        }
        assertEquals(Arrays.asList("2s", "1s", "获取验证码"), shown);
        assertEquals(0, CommonForgetServer.flag);
    }

    // ------------------------------------------------------------------ helpers

    /** Types the phone on the SMS tab, asks for a code, and logs in with the code the server sent. */
    private static void submitSmsLogin(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.loginPhoneText)).setText(mobile);
        login.findViewById(R.id.loginYZMText).performClick();
        // Also waits for the loading dialog to close, so the reply was handled before the code is
        // typed.
        waitUntil("the code is sent", () -> server.lastSmsCode(mobile) != null && !loading());
        ((EditText) login.findViewById(R.id.loginPassText)).setText(server.lastSmsCode(mobile));
        login.findViewById(R.id.loginCommit).performClick();
    }

    /**
     * Goes through the full launch and then the login screen's forgot-password link.
     */
    private static LoginForgetActivity openForgetScreen() throws Exception {
        openLoginScreen().findViewById(R.id.loginForgetPass).performClick();
        return waitForActivity(LoginForgetActivity.class);
    }

    /**
     * Always uses the seeded phone 13800000001 and types the code the server recorded for it.
     */
    private static void fillForgetForm(LoginForgetActivity forget, String password, String again) {
        ((EditText) forget.findViewById(R.id.loginForgetMobile)).setText("13800000001");
        forget.findViewById(R.id.loginForgetGetYZM).performClick();
        waitUntil("the code is sent", () -> server.lastSmsCode("13800000001") != null && !loading());
        ((EditText) forget.findViewById(R.id.loginForgetYXM)).setText(server.lastSmsCode("13800000001"));
        ((EditText) forget.findViewById(R.id.loginForgetNewPass)).setText(password);
        ((EditText) forget.findViewById(R.id.loginForgetAgainPass)).setText(again);
    }

    /** Waits for the app to start an activity of the class and starts it as Android would, keeping its controller. */
    private static <T extends Activity> ActivityController<T> followTo(Class<T> activityClass) {
        Intent[] next = new Intent[1];
        waitUntil(activityClass.getSimpleName(), () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Started intents of other classes are consumed and dropped while polling.
            if (i != null && activityClass.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(activityClass, next[0]).setup();
    }

    /** Logs in while the server offers version 1.0.1 and waits for the update dialog. */
    private static PSBCTableLayout updateOffered() throws ClassNotFoundException {
        synchronized (server) {
            server.data().getAsJsonObject("app").addProperty("version", "1.0.1");
        }
        // Storage permission and install permission are granted up front so the download and
        // install steps can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        PSBCTableLayout main = logIn("13800000001", "abc123");
        waitUntil("the update dialog", () -> dialogView(main) != null);
        return main;
    }

    private static Intent nextStarted(String action) {
        Intent i;
        // Every started activity up to the first match is consumed, and null comes back when the
        // queue is empty.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    private static View dialogView(Activity activity) {
        DialogFragment d = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PSBCDialog");
        // Null unless the PSBCDialog fragment exists and its dialog is showing.
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getView();
    }

    /** Whether a screen's "loading" dialog (BaseActivity.showDialog) is up. */
    private static boolean loading() {
        // Only the most recent dialog is checked.
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing();
    }

    private static EditText rowEdit(RecyclerView form, int row) {
        // Each form row holds its text field under loginItemLeftEdit.
        return form.getChildAt(row).findViewById(R.id.loginItemLeftEdit);
    }

    private static File apkFile(String url) {
        // The file name is the part after the last slash, so a URL ending in /x.apk gives x.apk in
        // the save folder.
        return new File(Util.getSaveFilePath(url), url.substring(url.lastIndexOf('/') + 1));
    }

    private static JsonObject user(String mobile) {
        // The row of the users table with that mobile, or null if there is none.
        return find("users", "mobile", mobile);
    }
}
