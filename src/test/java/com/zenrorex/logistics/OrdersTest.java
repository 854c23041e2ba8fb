/*
 * Tests the orders tab of PSBCTableLayout and the mission screens reached from its rows, against
 * the test server's JSON data. `openOrders` must run first in each test, because it sets `main`
 * and `orders`, on which `list`, `row` and `prices` depend. Rows are read by scrolling each one
 * into place, and tests wait until a tab's prices match an exact ordered list. The helpers stand
 * in for the gallery, the camera, the city list, the date picker, the people picker and finger
 * drags built from MotionEvents. Assertions on task state and photo URLs read `server.data()`
 * while holding the server's monitor.
 */
package com.zenrorex.logistics;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorex.logistics.api.ErroDialog;
import com.zenrorex.logistics.fragment.OrderFragment;
import com.zenrorex.logistics.fragment.order.OrderFirstFragment;
import com.zenrorex.logistics.fragment.order.OrderFourthFragment;
import com.zenrorex.logistics.fragment.order.OrderSecondFragment;
import com.zenrorex.logistics.fragment.order.OrderThirdFragment;
import com.zenrorex.logistics.order.MissionInfo;
import com.zenrorex.logistics.order.OrderBatImageList;
import com.zenrorex.logistics.order.OrderCarPerson;
import com.zenrorex.logistics.order.OrderCarPerson2;
import com.zenrorex.logistics.order.OrderGetCar;
import com.zenrorex.logistics.order.OrderGetCar2;
import com.zenrorex.logistics.order.OrderSetCarActivity;
import com.zenrorex.logistics.order.RoadFeedbackActivity;
import com.zenrorex.logistics.personal.MyPersonalCarInfoActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders tab (missions): J18–J26. */
public class OrdersTest extends AppTest {

    /**
     * The tab index maps to the class of the child fragment showing that tab, in the order of the
     * four tabs.
     */
    private static final Class<?>[] PAGES = {OrderFirstFragment.class, OrderSecondFragment.class,
            OrderThirdFragment.class, OrderFourthFragment.class};

    /**
     * The photos written here are this wide, so a drawable with this intrinsic width is an
     * uploaded photo and not the app's default picture.
     */
    private static final int PHOTO_WIDTH = 40;

    /**
     * Both fields are null until `openOrders` runs.
     */
    private PSBCTableLayout main;
    private OrderFragment orders;

    /** Logs in with the seeded carrier and taps 订单管理. */
    private void openOrders() throws Exception {
        main = logIn("13800000001", "abc123");
        // `item2` is the main screen's orders tab.
        main.findViewById(R.id.item2).performClick();
        // If several OrderFragments were attached, the last one would win; if there were none,
        // `orders` would stay null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment) {
                orders = (OrderFragment) f;
            }
        }
    }

    private RecyclerView list(int tab) {
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            if (PAGES[tab].isInstance(f)) {
                // All four pages use the id `missionFirstList` for their list, so the page is
                // chosen by its fragment class.
                return f.getView().findViewById(R.id.missionFirstList);
            }
        }
        // A page that has not been created yet ends up here.
        throw new AssertionError("no page " + tab);
    }

    /** The price shown on each row of a tab, in order. */
    private List<String> prices(int tab) {
        RecyclerView rv = list(tab);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolling and letting time pass lays out row i; a row still missing is recorded as a
            // marker, so the comparison fails and the caller's wait tries again.
            rv.scrollToPosition(i);
            passTime(0);
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            out.add(row == null ? "(not laid out yet)" : ((TextView) row.itemView.findViewById(R.id.missionMoney)).getText().toString());
        }
        return out;
    }

    private void waitForPrices(int tab, String... expected) {
        // The comparison is exact and ordered, and an empty `expected` waits until the tab has no
        // rows.
        waitUntil("tab " + tab + " rows " + Arrays.toString(expected), () -> Arrays.asList(expected).equals(prices(tab)));
    }

    // J18
    @Test
    public void theFourTabsListTheTasksOfTheirStates() throws Exception {
        openOrders();
        // The tabs hold tasks by state: tab 0 has three, tab 1 one, tab 2 two and tab 3 one.
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        waitForPrices(1, "￥2100.00");
        waitForPrices(2, "￥2600.00", "￥1800.00");
        waitForPrices(3, "￥700.00");
    }

    // J18
    @Test
    public void pullingUpLoadsTheNextPageBelowTheFirst() throws Exception {
        synchronized (server) {
            JsonArray tasks = server.data().getAsJsonArray("tasks");
            // Ten copies of the first task, with ids 511–520, are added; each copy's price equals
            // its id, and every other field is kept, so all of them land in tab 0.
            for (int id = 511; id <= 520; id++) {
                JsonObject t = tasks.get(0).getAsJsonObject().deepCopy();
                t.addProperty("taskId", id);
                t.addProperty("orderPrice", id);
                tasks.add(t);
            }
        }
        openOrders();
        // Tab 0 now has 3 + 10 = 13 tasks, in descending taskId order: the first page of 10 runs
        // from ￥520.00 down to ￥511.00.
        waitUntil("the first page", () -> list(0).getAdapter().getItemCount() == 10);
        assertEquals("￥520.00", prices(0).get(0));

        pullUp(0);
        waitUntil("the second page", () -> list(0).getAdapter().getItemCount() == 13);
        // The pull appends the three seeded rows at indices 10–12 after ￥511.00 at index 9, for 13
        // rows in all.
        assertEquals(Arrays.asList("￥511.00", "￥600.00", "￥1300.00", "￥850.00"), prices(0).subList(9, 13));
    }

    // J18
    @Test
    public void theFilterSendsItsCitiesAndDatesToEveryTabAndSwapsTheCities() throws Exception {
        openOrders();
        waitForPrices(2, "￥2600.00", "￥1800.00");
        View panel = orders.getView();
        panel.findViewById(R.id.tvFilter).performClick();
        panel.findViewById(R.id.tvEndLocation).performClick();
        // The end city comes back as "name_id"; the dates then span today to three days ahead.
        chooseCity("南京_2072");
        Calendar today = Calendar.getInstance();
        panel.findViewById(R.id.tvStartTime).performClick();
        chooseDate(today);
        today.add(Calendar.DAY_OF_MONTH, 3);
        panel.findViewById(R.id.tvEndTime).performClick();
        chooseDate(today);
        panel.findViewById(R.id.tvOk).performClick();

        // 502 goes to 南京 within three days; 505 went there days ago
        waitForPrices(0, "￥1300.00");
        waitForPrices(2);
        // An empty tab shows its error view, found two levels above the list.
        assertEquals(View.VISIBLE, ((View) list(2).getParent().getParent()).findViewById(R.id.missionError1).getVisibility());

        panel.findViewById(R.id.tvFilter).performClick();
        // Swapping makes the chosen end city the start city, and the dates stay as they were.
        panel.findViewById(R.id.ivSwitchLocation).performClick();
        panel.findViewById(R.id.tvOk).performClick();
        // now from 南京: 503 and 501
        waitForPrices(0, "￥600.00", "￥850.00");
    }

    // J18
    @Test
    public void pullingDownWhileOfflineOffersARetryThatReloads() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        ConnectivityManager network = main.getSystemService(ConnectivityManager.class);
        // The current network is saved so that it can be restored before the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        pullDown(0);
        passTime(0);
        ErroDialog offline = (ErroDialog) main.getFragmentManager().findFragmentByTag("PSBCDialog");
        assertEquals("网络好像出问题了，点击重试", ((TextView) offline.getView().findViewById(R.id.errorContent)).getText().toString());
        // The failed refresh empties tab 0 and shows ErroDialog under the tag PSBCDialog.
        assertEquals(0, list(0).getAdapter().getItemCount());

        shadowOf(network).setActiveNetworkInfo(online);
        offline.getView().findViewById(R.id.errorButton).performClick();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
    }

    // J19
    @Test
    public void aRowOpensTheTaskDetailAndCustomerServiceAnswers() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        // Row 2 of tab 0 is task 501; its detail is auction 201.
        row(0, 2).performClick();
        MissionInfo info = waitForActivity(MissionInfo.class);
        waitUntil("the detail", () -> "￥850.00".equals(text(info, R.id.MainPageBatTopMoney)));
        assertEquals("WL2025063001", text(info, R.id.MainPageBatInfoBianHao));
        // The expected date comes from auction 201's `expectTime`, formatted in the default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(auctionExpectTime(201))), text(info, R.id.MainPageBatInfoHopeTo));
        assertEquals("南京市秦淮区应天大街388号 大众4S店", text(info, R.id.MainPageBatInfoGetAddress));

        info.findViewById(R.id.lianxikefu).performClick();
        waitUntil("the customer service toast", () -> "订单WL2025063001客服电话：400-820-8820".equals(ShadowToast.getTextOfLatestToast()));
    }

    // J19: a detail that failed to load leaves the contact, customer service and address tabs idle
    @Test
    public void aFailedDetailLeavesItsControlsIdle() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        synchronized (server) {
            // With auction 201 gone, opening the row's detail fails with the "order does not
            // exist" toast.
            server.data().getAsJsonArray("auctions").remove(find("auctions", "auctionId", 201));
        }
        row(0, 2).performClick();
        MissionInfo info = waitForActivity(MissionInfo.class);
        waitUntil("the error", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Each control is clicked once; a click that threw would fail the test, and the screen
        // must still be open afterwards.
        for (int id : new int[]{R.id.MainPageBatInfoNeed, R.id.lianxikefu, R.id.missionInfoTo, R.id.missionInfoFrom}) {
            info.findViewById(id).performClick();
        }
        assertFalse(info.isFinishing());
    }

    // J20
    @Test
    public void peoplePickedForATaskAreSavedOnIt() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        // In tab 0, the location button opens OrderCarPerson for the task.
        row(0, 2).findViewById(R.id.missionLocationButton).performClick();
        OrderCarPerson people = waitForActivity(OrderCarPerson.class);
        // nobody yet: 提交 is off until someone is picked
        waitUntil("提交 turned off", () -> !people.findViewById(R.id.carPersonCommit).isClickable());

        // The first add button picks the pick-up person, the second the delivery person; each pick
        // answers the request that its tap started.
        people.findViewById(R.id.carPersonGetCarAdd).performClick();
        pickPerson(people, "王海");
        people.findViewById(R.id.carPersonBanCheAdd).performClick();
        pickPerson(people, "刘强");
        assertTrue(texts(people.findViewById(R.id.carPersonGetCarList)).contains("王海"));
        people.findViewById(R.id.carPersonCommit).performClick();

        waitUntil("the screen to close", people::isFinishing);
        synchronized (server) {
            JsonObject task = task(501);
            // The task now holds the ids of the two people picked, and its transport mode is DRAY.
            assertEquals(3002, task.get("mentionUserId").getAsInt());
            assertEquals(3003, task.get("settleUserId").getAsInt());
            assertEquals("DRAY", task.get("transportMode").getAsString());
        }
    }

    // J21
    @Test
    public void theDetailShowsTheAssignedPeople() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        // Row 1 is task 502, which already has people assigned, so the detail opens
        // OrderCarPerson2, which only displays them.
        row(0, 1).performClick();
        MissionInfo info = waitForActivity(MissionInfo.class);
        info.findViewById(R.id.missionBatCarPerson).performClick();
        OrderCarPerson2 people = waitForActivity(OrderCarPerson2.class);
        waitUntil("the people", () -> texts(people.findViewById(android.R.id.content)).contains("王海"));
        List<String> shown = texts(people.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("刘强"));
        assertTrue(shown.toString(), shown.contains("苏A12345"));
        // OrderCarPerson2 hides the commit button, so the people cannot be changed there.
        assertEquals(View.INVISIBLE, people.findViewById(R.id.carPersonCommit).getVisibility());
    }

    // J22
    @Test
    public void pickingUpACarUploadsItsPhotosAndMovesTheTaskToInTransit() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        // Row 0 of tab 0 is task 503.
        row(0, 0).findViewById(R.id.missonGetCarButton).performClick();
        OrderGetCar pickUp = waitForActivity(OrderGetCar.class);
        addPhoto(pickUp, 1);   // 上传提车单
        addPhoto(pickUp, 13);  // 车辆划痕: 添加图片
        pickUp.findViewById(R.id.orderGetCarCommit).performClick();
        waitUntil("the screen to close", pickUp::isFinishing);

        synchronized (server) {
            JsonObject task = task(503);
            // The pick-up moves the task to state 2, with both photo URLs saved under the key
            // 20301.
            assertEquals(2, task.get("state").getAsInt());
            JsonObject photos = task.getAsJsonObject("photos").getAsJsonObject("20301").getAsJsonObject("mentionImg");
            assertTrue(photos.toString(), photos.get("extractUrl").getAsString().contains("/files/upload-"));
            assertTrue(photos.toString(), photos.get("scratchImg1").getAsString().contains("/files/upload-"));
        }
        returnTo(main);
        waitForPrices(0, "￥1300.00", "￥850.00");
        // Task 503 leaves tab 0 and joins tab 1 after task 504, in descending id order.
        waitForPrices(1, "￥2100.00", "￥600.00");
    }

    // J22
    @Test
    public void aBatchIsPickedUpCarByCarFromItsCarList() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        // Row 1 is batch task 502, so the pick-up button opens its car list instead of a single
        // pick-up screen.
        row(0, 1).findViewById(R.id.missonGetCarButton).performClick();
        OrderBatImageList cars = waitForActivity(OrderBatImageList.class);
        RecyclerView carList = cars.findViewById(R.id.orderBatCarImageRecycle);
        waitUntil("two cars to upload", () -> texts(carList).stream().filter("上传图片"::equals).count() == 2);

        for (int done = 1; done <= 2; done++) {
            // Each pass taps the first "上传图片" label still present; its clickable parent opens
            // OrderGetCar for that car.
            tap(viewWithText(carList, "上传图片"));
            OrderGetCar pickUp = waitForActivity(OrderGetCar.class);
            addPhoto(pickUp, 1);
            pickUp.findViewById(R.id.orderGetCarCommit).performClick();
            waitUntil("the screen to close", pickUp::isFinishing);
            returnTo(cars);
            // `done` changes with each pass, so the lambda below gets this effectively final copy.
            int uploaded = done;
            waitUntil(done + " cars done", () -> texts(carList).stream().filter("上传成功"::equals).count() == uploaded);
            synchronized (server) {
                // The task stays in state 1 until the last car is uploaded, then it moves to 2: 1
                // after the first car, 2 after the second.
                assertEquals(done == 2 ? 2 : 1, task(502).get("state").getAsInt());
            }
        }
    }

    // J22
    @Test
    public void aTaskWithNobodyAssignedCannotBePickedUp() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        // Row 2 is task 501, which has nobody assigned, so a toast is shown and no screen is
        // started.
        row(0, 2).findViewById(R.id.missonGetCarButton).performClick();
        assertEquals("未添加维护车人，无法提车", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // J23
    @Test
    public void deliveringACarFinishesTheTask() throws Exception {
        openOrders();
        waitForPrices(1, "￥2100.00");
        // In tab 1 the same button opens delivery (OrderSetCarActivity) for task 504.
        row(1, 0).findViewById(R.id.missonGetCarButton).performClick();
        OrderSetCarActivity delivery = waitForActivity(OrderSetCarActivity.class);
        takePhoto(delivery, 1);
        delivery.findViewById(R.id.orderGetCarCommit).performClick();
        waitUntil("the screen to close", delivery::isFinishing);

        synchronized (server) {
            JsonObject task = task(504);
            // Delivery moves the task to state 3 and stores the `settelImg` URL under the key
            // 20401.
            assertEquals(3, task.get("state").getAsInt());
            assertTrue(task.getAsJsonObject("photos").getAsJsonObject("20401").getAsJsonObject("settelImg")
                    .get("extractUrl").getAsString().contains("/files/upload-"));
        }
        returnTo(main);
        waitForPrices(1);
        // Task 504 leaves tab 1 and is listed after tasks 506 and 505 in tab 2.
        waitForPrices(2, "￥2600.00", "￥1800.00", "￥2100.00");
    }

    // J23
    @Test
    public void aCarPickedUpLessThanADayAgoCannotBeDeliveredYet() throws Exception {
        synchronized (server) {
            // A pick-up one hour ago is under the 24 hours the toast asks for.
            task(504).addProperty("mentionTime", System.currentTimeMillis() - 3600_000L);
        }
        openOrders();
        waitForPrices(1, "￥2100.00");
        row(1, 0).findViewById(R.id.missonGetCarButton).performClick();
        assertEquals("抱歉，您的运输时间过短，涉嫌不合理操作，请在提车完成24小时后再进行交车操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // J24
    @Test
    public void theDetailShowsThePickUpPhotos() throws Exception {
        openOrders();
        waitForPrices(0, "￥600.00", "￥1300.00", "￥850.00");
        row(0, 0).findViewById(R.id.missonGetCarButton).performClick();
        OrderGetCar pickUp = waitForActivity(OrderGetCar.class);
        addPhoto(pickUp, 1);
        pickUp.findViewById(R.id.orderGetCarCommit).performClick();
        waitUntil("the screen to close", pickUp::isFinishing);
        returnTo(main);
        waitForPrices(1, "￥2100.00", "￥600.00");

        // Task 503 is in tab 1 after its pick-up, at position 1, after task 504.
        OrderGetCar2 photos = pickUpPhotos(1, "￥600.00");
        // the uploaded 提车单 (40 × 30) in its slot; the 门头照 slot, with no photo, shows the stand-in picture
        waitUntil("the 提车单 photo", () -> photoIn(photos, 1) != null && photoIn(photos, 1).getIntrinsicWidth() == PHOTO_WIDTH);
        // Slot 2 got no photo, so its drawable must not have the width of the uploaded ones.
        assertNotEquals(PHOTO_WIDTH, photoIn(photos, 2).getIntrinsicWidth());

        // the seeded photos of the order in transit are served by the stand-in, not the fallback picture
        returnTo(main);
        waitForPrices(1, "￥2100.00", "￥600.00");
        OrderGetCar2 seededPhotos = pickUpPhotos(0, "￥2100.00");
        // The intrinsic width of R.mipmap.login_back is what the check below treats as the
        // fallback; the seeded photos must show something else.
        int fallback = seededPhotos.getResources().getDrawable(R.mipmap.login_back).getIntrinsicWidth();
        waitUntil("the seeded photos", () -> photoIn(seededPhotos, 1) != null && photoIn(seededPhotos, 1).getIntrinsicWidth() != fallback
                && photoIn(seededPhotos, 2) != null && photoIn(seededPhotos, 2).getIntrinsicWidth() != fallback);
    }

    // J25
    @Test
    public void roadFeedbackSendsTheRegionAndDetailAndListsIt() throws Exception {
        openOrders();
        waitForPrices(1, "￥2100.00");
        // In tab 1 the location button opens RoadFeedbackActivity for task 504, which has three
        // earlier entries.
        row(1, 0).findViewById(R.id.missionLocationButton).performClick();
        RoadFeedbackActivity feedback = waitForActivity(RoadFeedbackActivity.class);
        RecyclerView entries = feedback.findViewById(R.id.rvContent);
        waitUntil("the earlier feedback", () -> entries.getAdapter().getItemCount() == 3);
        assertTrue(texts(entries).contains("山东省济南市历城区G2京沪高速济南东服务区"));

        feedback.findViewById(R.id.rl_address).performClick();
        View regions = ShadowDialog.getLatestDialog().findViewById(R.id.address);
        waitUntil("the provinces", () -> viewWithText(regions, "江苏省") != null);
        tap(viewWithText(regions, "江苏省"));
        // After the province tap, time passes so that its cities are listed before one is chosen.
        passTime(0);
        tap(viewWithText(regions, "南京"));
        // The region shows the province and the city joined with no separator.
        assertEquals("江苏省南京", text(feedback, R.id.tv_address));
        ((EditText) feedback.findViewById(R.id.etDetailAddress)).setText("栖霞区仙林大道1号");
        feedback.findViewById(R.id.tvFeedBack).performClick();

        waitUntil("the toast", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil("the new entry", () -> entries.getAdapter().getItemCount() == 4);
        entries.scrollToPosition(0);
        passTime(0);
        // The new entry is listed first and shows the region joined with the detail address.
        assertTrue(texts(entries.findViewHolderForAdapterPosition(0).itemView).contains("江苏省南京栖霞区仙林大道1号"));
    }

    // J25
    @Test
    public void roadFeedbackNeedsARegionAndADetail() throws Exception {
        openOrders();
        waitForPrices(1, "￥2100.00");
        row(1, 0).findViewById(R.id.missionLocationButton).performClick();
        RoadFeedbackActivity feedback = waitForActivity(RoadFeedbackActivity.class);
        waitUntil("the earlier feedback", () -> ((RecyclerView) feedback.findViewById(R.id.rvContent)).getAdapter().getItemCount() == 3);

        ((EditText) feedback.findViewById(R.id.etDetailAddress)).setText("栖霞区仙林大道1号");
        // Without a region, the submit is refused with a toast before anything is sent.
        feedback.findViewById(R.id.tvFeedBack).performClick();
        assertEquals("请选择所在区域", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.rl_address).performClick();
        View regions = ShadowDialog.getLatestDialog().findViewById(R.id.address);
        waitUntil("the provinces", () -> viewWithText(regions, "江苏省") != null);
        tap(viewWithText(regions, "江苏省"));
        passTime(0);
        tap(viewWithText(regions, "南京"));
        ((EditText) feedback.findViewById(R.id.etDetailAddress)).setText("");
        feedback.findViewById(R.id.tvFeedBack).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // Neither refused submit reached the server, so task 504 still has three feedback
            // entries.
            assertEquals(3, task(504).getAsJsonArray("feedback").size());
        }
    }

    // J26
    @Test
    public void finishedAndCancelledOrdersCanBeDeleted() throws Exception {
        openOrders();
        waitForPrices(2, "￥2600.00", "￥1800.00");
        // In tabs 2 and 3 the location button asks to delete the task; `confirm` accepts.
        row(2, 0).findViewById(R.id.missionLocationButton).performClick();
        confirm();
        waitForPrices(2, "￥1800.00");

        waitForPrices(3, "￥700.00");
        row(3, 0).findViewById(R.id.missionLocationButton).performClick();
        confirm();
        waitForPrices(3);
        synchronized (server) {
            // Deletion sets a `deleted` flag on the task, and the task stays in the server data.
            assertTrue(task(506).get("deleted").getAsBoolean());
            assertTrue(task(507).get("deleted").getAsBoolean());
        }
    }

    /** Opens the mission at the position of the 运输中 tab, with its price, and its pick-up photos. */
    private OrderGetCar2 pickUpPhotos(int position, String price) throws Exception {
        row(1, position).performClick();
        MissionInfo info = waitForActivity(MissionInfo.class);
        // The price is waited on so that the detail shown belongs to the intended task before its
        // pick-up photos are opened.
        waitUntil("the detail", () -> price.equals(text(info, R.id.MainPageBatTopMoney)));
        info.findViewById(R.id.missionBatTiChe).performClick();
        return waitForActivity(OrderGetCar2.class);
    }

    /** Taps 确定 on the app's confirmation dialog. */
    private void confirm() {
        // Time passes first so that the dialog fragment has been added before it is looked up.
        passTime(0);
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("PSBCDialog");
        dialog.getView().findViewById(R.id.dialogOk).performClick();
    }

    /** The picture shown in a photo slot; null while the slot shows none or is not laid out yet. */
    private static Drawable photoIn(Activity screen, int position) {
        View add = slot(screen, position);
        // The image view is a sibling of the add button; this returns null if the slot is not laid
        // out or the view has no drawable.
        return add == null ? null : ((ImageView) ((View) add.getParent()).findViewById(R.id.getCarItemImage)).getDrawable();
    }

    /** Brings a screen back to the front as Android does when the screen above it closes. */
    private static void returnTo(Activity screen) {
        // A pause followed by a resume runs the screen's resume code, which is what makes it
        // reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        passTime(0);
    }

    /** The add button of a photo slot, by its position in the photo screen's grid. */
    private static View slot(Activity screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.orderGetCarRecycle);
        // The grid scrolls to the slot and lets time pass; if the slot is still not laid out, this
        // gives null.
        grid.scrollToPosition(position);
        passTime(0);
        RecyclerView.ViewHolder item = grid.findViewHolderForAdapterPosition(position);
        return item == null ? null : item.itemView.findViewById(R.id.getCarItemAdd);
    }

    /** Taps a slot, chooses 从相册选择 and hands back a photo as the gallery does; waits until it shows. */
    private static void addPhoto(Activity screen, int position) throws Exception {
        Intent asked = openMenuAndChoose(screen, position, R.id.bottomMenuAlbum);
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        // The photo is written to the screen's external cache folder and handed back as a file URI
        // in the result's data.
        File photo = new File(screen.getExternalCacheDir(), "gallery-" + position + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            writePhoto(out);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil("the photo in its slot", () -> photoIn(screen, position) != null);
    }

    /** Taps a slot, chooses 拍照 and, as the camera does, writes the photo where the app asked; waits until it shows. */
    private static void takePhoto(Activity screen, int position) throws Exception {
        Intent asked = openMenuAndChoose(screen, position, R.id.bottomMenuCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // the app's file provider shares its external cache folder as "camera"
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must be a content URI of the app's file provider, and its last segment is
        // the file's name.
        assertEquals("content://com.zenrorex.logistics.fileprovider/camera/" + output.getLastPathSegment(), output.toString());
        // The photo is written to the external cache file that the URI's last segment names, which
        // is where the app will read it.
        try (OutputStream out = new FileOutputStream(new File(screen.getExternalCacheDir(), output.getLastPathSegment()))) {
            writePhoto(out);
        }
        // As with a real camera, the result carries no data, and the photo is found only in the
        // file.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        waitUntil("the photo in its slot", () -> photoIn(screen, position) != null);
    }

    private static Intent openMenuAndChoose(Activity screen, int position, int choice) {
        // Tapping the slot opens the BottomMenuInfoFragment sheet; the chosen item starts the
        // gallery or camera for a result, and that intent is returned.
        slot(screen, position).performClick();
        passTime(0);
        DialogFragment menu = (DialogFragment) screen.getFragmentManager().findFragmentByTag("BottomMenuInfoFragment");
        menu.getView().findViewById(choice).performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static void writePhoto(OutputStream out) {
        // The photo is 40 × 30, saved as JPEG at quality 90.
        Bitmap.createBitmap(PHOTO_WIDTH, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    private View row(int tab, int position) {
        RecyclerView rv = list(tab);
        // There is no wait here: callers first wait for the tab's prices, so the row can be laid
        // out in one pass.
        rv.scrollToPosition(position);
        passTime(0);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a text as a finger does: the click goes to the nearest view that takes clicks. */
    private static void tap(View view) {
        // The walk goes up the parents until it reaches a view with a click listener, and that
        // view is clicked; nothing is checked for being enabled.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject task(int taskId) {
        return find("tasks", "taskId", taskId);
    }

    /**
     * Returns 0 when no auction has the id.
     */
    private static long auctionExpectTime(int auctionId) {
        synchronized (server) {
            for (JsonElement a : server.data().getAsJsonArray("auctions")) {
                if (a.getAsJsonObject().get("auctionId").getAsInt() == auctionId) {
                    return a.getAsJsonObject().get("expectTime").getAsLong();
                }
            }
        }
        return 0;
    }

    /** Opens the people list the app asked for, taps the named person and hands the pick back. */
    private static void pickPerson(Activity from, String name) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // The picker is launched with the very intent the app started, so it knows which list to
        // show; tapping a name sets its result.
        Activity picker = launch(MyPersonalCarInfoActivity.class, asked.intent);
        waitUntil(name + " in the list", () -> viewWithText(picker.findViewById(R.id.driverList), name) != null);
        tap(viewWithText(picker.findViewById(R.id.driverList), name));
        // The picker's result is read directly and handed to the screen that asked; the picker is
        // not waited on to finish.
        shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Hands back a city as the city list does when the user taps it ("name_id"). */
    private void chooseCity(String nameAndId) {
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        // The result code is 9001 and the choice goes in the `getCity` extra.
        shadowOf(main).receiveResult(asked, 9001, new Intent().putExtra("getCity", nameAndId));
    }

    /** Sets the date on the date picker the app opened and taps its OK button. */
    private static void chooseDate(Calendar day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        passTime(0);
    }

    /** Drags a tab's list up past its end, as a finger does to load more. */
    private void pullUp(int tab) {
        // The list is first scrolled to its end so that the upward drag loads more instead of
        // scrolling.
        list(tab).scrollBy(0, 100000);
        drag(tab, 600, 550, 400, 200);
    }

    /** Drags a tab's list down from its top, as a finger does to refresh it. */
    private void pullDown(int tab) {
        // The list is first scrolled to its top so that the downward drag triggers a refresh.
        list(tab).scrollBy(0, -100000);
        drag(tab, 100, 150, 300, 500);
    }

    private void drag(int tab, float... ys) {
        // The events go to the list's parent, the layout that handles the pull gestures.
        View swipe = (View) list(tab).getParent();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first y gives ACTION_DOWN, the last ACTION_UP and those in between ACTION_MOVE,
            // all at x = 100.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time and are spaced 20 ms apart, as a steady finger
            // movement would be.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            swipe.dispatchTouchEvent(e);
            // Each event is recycled as soon as it has been dispatched.
            e.recycle();
        }
    }
}
