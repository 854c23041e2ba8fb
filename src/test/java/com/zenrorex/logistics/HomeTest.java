/*
 * Robolectric tests of the home order market and the order detail screen, driving the app's real
 * views with clicks, synthetic touch events and typed text while the server object inherited from
 * AppTest supplies scenes, auctions, users and bids. Each test first logs in through openHome,
 * directly or via openOrder, which fills the main and home fields that every tab, page, list and
 * row helper reads, so those helpers work only after it. Results that depend on loaded data are
 * polled with waitUntil, and timers are advanced with passTime. The server's data is read and
 * changed inside synchronized (server) blocks, and returnResult hands a closed city list's result
 * back to the main screen.
 */
package com.zenrorex.logistics;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrorex.logistics.fragment.MainPageFrament;
import com.zenrorex.logistics.order.OrderDetailActivity;
import com.zenrorex.logistics.personal.CityListActivity;
import com.zenrorex.logistics.personal.renzhen.PersonalAuthActivity;
import com.zenrorex.logistics.utils.AppSharedPresenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (order market): J11–J17. */
public class HomeTest extends AppTest {

    /** Scene 1 (早场, open now) lists these orders, newest first. */
    private static final String[] EARLY = {"南京→武汉", "杭州→南京", "苏州→北京", "南京→上海"};

    /**
     * The screen returned by logIn; set by openHome and used by returnResult as the activity that
     * receives a city list's result.
     */
    private PSBCTableLayout main;
    /**
     * Root view of the MainPageFrament found in openHome; every tab, page and filter lookup starts
     * here, so it is null until openHome has run.
     */
    private View home;

    // J11, on a 360dp screen that measures the text as drawn
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theSceneTabsShowTheirTimesAndTheOpenSceneCountsDown() throws Exception {
        // The account ending in 0001 is used in the certified-carrier tests; the 0003 account is
        // the uncertified one.
        openHome("13800000001");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            names.add(text(tab(i), R.id.tvName));
        }
        assertEquals(Arrays.asList("早场", "午场", "晚场", "代驾场"), names);
        // The first tab's time is scene 1's startTime from the server data, formatted as HH:mm:ss
        // in the default time zone, so the test holds in any zone.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(scene(1).get("startTime").getAsLong())), text(tab(0), R.id.tvTime));
        assertEquals("全天", text(tab(3), R.id.tvTime));
        TextView start = tab(0).findViewById(R.id.tvTime);
        // If the line ended before the text's length, the time would have wrapped or been cut at
        // this width.
        assertEquals("the whole start time shows", start.length(), start.getLayout().getLineEnd(0));
        assertTrue(tab(0).findViewById(R.id.tvName).isSelected());
        assertFalse(tab(1).findViewById(R.id.tvName).isSelected());

        // Pages 1 and 2 give the not-yet-open and finished texts, and only the open page 0 shows
        // the countdown row llTime.
        assertEquals("抢拍未开始", text(page(1), R.id.tvTip));
        assertEquals("抢拍已结束", text(page(2), R.id.tvTip));
        assertEquals("抢拍倒计时:", text(page(0), R.id.tvTip));
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.llTime).getVisibility());
        passTime(1000);
        // One second after the page shows, the countdown to the scene's end still reads two whole
        // hours.
        assertEquals("02", text(page(0), R.id.tvHour));
        // the seconds count down to 00, then start again at 59 with a minute less
        int second = Integer.parseInt(text(page(0), R.id.tvSecond));
        int minute = Integer.parseInt(text(page(0), R.id.tvMinute));
        // The loop runs second + 1 times: with the seconds at 37, 38 ticks take them 37 to 00 and
        // one more lands on 59 with the minute one lower.
        for (int i = 0; i <= second; i++) {
            passTime(1000);
        }
        assertEquals("59", text(page(0), R.id.tvSecond));
        assertEquals(String.format("%02d", minute - 1), text(page(0), R.id.tvMinute));
    }

    // J11: an uncertified carrier is told so above the tabs and sent to verification
    @Test
    public void anUncertifiedCarrierSeesTheBannerThatLeadsToVerification() throws Exception {
        openHome("13800000003");
        View banner = home.findViewById(R.id.llNoAuth);
        waitUntil("the banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("您尚未完成认证，暂时无法参与抢单", text(banner, R.id.tvTip));
        banner.findViewById(R.id.tvAuth).performClick();
        waitForActivity(PersonalAuthActivity.class);
    }

    // J12
    @Test
    public void aScenesOrdersListWithTheirCountAndRefreshAndLoadMore() throws Exception {
        // With the eight copies, scene 1 has 12 orders, more than the first page of 10.
        addEightSingleOrders();
        openHome("13800000001");
        waitUntil("the first page", () -> list(0).getAdapter().getItemCount() == 10);
        assertEquals("12单", text(page(0), R.id.tvOrderCount));
        // Positions 0 to 7 hold the eight copies, so the first page ends with the copy at 7 and
        // the first two EARLY routes.
        assertEquals(Arrays.asList("南京→广州", "南京→武汉", "杭州→南京"), routes(0).subList(7, 10));

        // Loading more fetches the second page, which holds the remaining 2 orders, 苏州→北京 and
        // 南京→上海.
        pullUp(0);
        waitUntil("the second page", () -> list(0).getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("杭州→南京", "苏州→北京", "南京→上海"), routes(0).subList(9, 12));
        // Lets the list finish sliding back so the next pull starts from rest.
        passTime(1000); // the list slides back

        // Changes the shared data under the server's lock, as the other changes and reads of it in
        // these tests do.
        synchronized (server) {
            // Order 118 is the last of the copies; once dealt it drops out, so the count goes from
            // 12 to 11.
            auction(118).addProperty("status", "DEALT");
        }
        // A refresh reloads from the first page, so the list shrinks from 12 rows to 10 even
        // though 11 orders remain.
        pullDown(0);
        waitUntil("the new count", () -> "11单".equals(text(page(0), R.id.tvOrderCount)));
        assertEquals(10, list(0).getAdapter().getItemCount());

        // another scene loads when its tab is first shown
        assertEquals(0, list(3).getAdapter().getItemCount());
        tapTab(3);
        waitForRoutes(3, "上海→杭州", "南京→苏州");
        assertEquals("2单", text(page(3), R.id.tvOrderCount));
    }

    // J13
    @Test
    public void theFilterNarrowsThePageAndItsChipsCanBeRemovedOrReset() throws Exception {
        openHome("13800000001");
        // Waits for the four EARLY rows in order; the filter tests compare against that list.
        waitForRoutes(0, EARLY);
        home.findViewById(R.id.tvFilter).performClick();
        home.findViewById(R.id.rbSingle).performClick();
        home.findViewById(R.id.tvStartLocation).performClick();
        pickCity("南京");
        // Swapping moves 南京 to the end and puts the start placeholder back, so the filter becomes
        // single orders arriving at 南京.
        home.findViewById(R.id.ivSwitchLocation).performClick();
        assertEquals("选择出发地", text(home, R.id.tvStartLocation));
        assertEquals("南京", text(home, R.id.tvEndLocation));
        home.findViewById(R.id.tvOk).performClick();
        // single orders going to 南京
        waitForRoutes(0, "杭州→南京");
        // The chip row holds one chip per filter: the car type and the route, written with 全国 for
        // the open start.
        assertEquals(Arrays.asList("单辆车", "全国-南京"), texts(page(0).findViewById(R.id.llTabs)));

        viewWithText(page(0), "全国-南京").performClick();
        // With only the single-car chip left, 苏州→北京 stays out, since that order carries three cars
        // (see the detail test).
        waitForRoutes(0, "南京→武汉", "杭州→南京", "南京→上海");
        assertEquals(Arrays.asList("单辆车"), texts(page(0).findViewById(R.id.llTabs)));

        page(0).findViewById(R.id.tvReset).performClick();
        // Reset clears both chips and hides the whole filter bar.
        waitForRoutes(0, EARLY);
        assertEquals(View.GONE, page(0).findViewById(R.id.llFilters).getVisibility());
    }

    // J13: after a load-more, a removed chip or 重置 starts again from page 1; the removed type can be ticked again
    @Test
    public void afterALoadMoreTheFilterStartsAgainFromTheFirstPage() throws Exception {
        addEightSingleOrders();
        openHome("13800000001");
        waitUntil("the first page", () -> list(0).getAdapter().getItemCount() == 10);
        home.findViewById(R.id.tvFilter).performClick();
        home.findViewById(R.id.rbSingle).performClick();
        home.findViewById(R.id.tvOk).performClick();
        // Eleven of the 12 orders are single, so the first page has 10 and the second page the
        // last 1.
        waitUntil("the single orders", () -> "11单".equals(text(page(0), R.id.tvOrderCount)));
        pullUp(0);
        waitUntil("the second page", () -> list(0).getAdapter().getItemCount() == 11);
        passTime(1000);

        viewWithText(page(0), "单辆车").performClick();
        // Removing the type chip shows all 12 again, starting from a first page of 10 rows, not
        // 11.
        waitUntil("every order", () -> "12单".equals(text(page(0), R.id.tvOrderCount)));
        assertEquals(10, list(0).getAdapter().getItemCount());

        home.findViewById(R.id.tvFilter).performClick();
        home.findViewById(R.id.rbSingle).performClick();
        // The removed chip also cleared the radio button, so this click checks it again.
        assertTrue(((android.widget.RadioButton) home.findViewById(R.id.rbSingle)).isChecked());
        home.findViewById(R.id.tvOk).performClick();
        waitUntil("the single orders again", () -> "11单".equals(text(page(0), R.id.tvOrderCount)));
        assertEquals(Arrays.asList("单辆车"), texts(page(0).findViewById(R.id.llTabs)));
        pullUp(0);
        waitUntil("the second page", () -> list(0).getAdapter().getItemCount() == 11);
        passTime(1000);

        // After another load-more, reset goes back to all 12 orders with only the first page of 10
        // rows.
        page(0).findViewById(R.id.tvReset).performClick();
        waitUntil("every order", () -> "12单".equals(text(page(0), R.id.tvOrderCount)));
        assertEquals(10, list(0).getAdapter().getItemCount());
    }

    // J13: after the route chip is removed, a new route with one city leaves the other end open
    @Test
    public void aRouteWithOneCityAfterARemovedRouteFiltersByThatCityAlone() throws Exception {
        openHome("13800000001");
        waitForRoutes(0, EARLY);
        home.findViewById(R.id.tvFilter).performClick();
        home.findViewById(R.id.tvStartLocation).performClick();
        pickCity("南京");
        home.findViewById(R.id.tvEndLocation).performClick();
        pickCity("上海");
        home.findViewById(R.id.tvOk).performClick();
        waitForRoutes(0, "南京→上海");
        // Route chips join the cities with '-', unlike the '→' the routes helper builds.
        viewWithText(page(0), "南京-上海").performClick();
        waitForRoutes(0, EARLY);

        home.findViewById(R.id.tvFilter).performClick();
        // Removing the route chip also put the arrival field back to its placeholder, so only a
        // start city is picked next.
        assertEquals("选择到达地", text(home, R.id.tvEndLocation));
        home.findViewById(R.id.tvStartLocation).performClick();
        pickCity("杭州");
        home.findViewById(R.id.tvOk).performClick();
        waitForRoutes(0, "杭州→南京");
        // The open end is written as 全国.
        assertEquals(Arrays.asList("杭州-全国"), texts(page(0).findViewById(R.id.llTabs)));
    }

    // J14
    @Test
    public void theCityListSearchesRemembersPicksAndGivesTheWholeCountryOnBack() throws Exception {
        openHome("13800000001");
        home.findViewById(R.id.tvFilter).performClick();
        home.findViewById(R.id.tvStartLocation).performClick();
        CityListActivity cities = waitForActivity(CityListActivity.class);
        RecyclerView list = cities.findViewById(R.id.rv);
        // The list holds 21 entries once the cities have loaded.
        waitUntil("every city", () -> list.getAdapter().getItemCount() == 21);
        // the index bar holds the letters B C D G H J N Q S T W X: touching N brings 南京 to the top
        View letters = cities.findViewById(R.id.indexBar);
        // The touch is repeated inside the wait so the list gets later chances to scroll before
        // its first child is read.
        waitUntil("南京 at the top", () -> {
            touch(letters, MotionEvent.ACTION_DOWN, letters.getHeight() * 6.5f / 12);
            return "南京".equals(((TextView) list.getChildAt(0)).getText().toString());
        });
        assertEquals("N", text(cities, R.id.tvSideBarHint));
        // Lifting the finger ends the index touch before the search box is used.
        touch(letters, MotionEvent.ACTION_UP, letters.getHeight() * 6.5f / 12);
        ((EditText) cities.findViewById(R.id.sousuo)).setText("s");
        // Typing "s" keeps exactly the three cities whose entries match S, in this order.
        waitUntil("the cities under S", () -> texts(list).equals(Arrays.asList("上海", "苏州", "深圳")));
        viewWithText(list, "苏州").performClick();
        returnResult(cities);
        assertEquals("苏州", text(home, R.id.tvStartLocation));
        // The pick is saved under the preference key CicyListHis, which is where the recent picks
        // come from the next time.
        assertEquals("苏州", AppSharedPresenter.getInstance().getStringValue("CicyListHis", ""));

        // the next time 苏州 is among the recent picks
        home.findViewById(R.id.tvEndLocation).performClick();
        CityListActivity again = waitForActivity(CityListActivity.class);
        RecyclerView recent = again.findViewById(R.id.rvHistory);
        waitUntil("every city", () -> ((RecyclerView) again.findViewById(R.id.rv)).getAdapter().getItemCount() == 21);
        assertEquals(Arrays.asList("苏州"), texts(recent));
        // tap is used because the tap has to reach the nearest ancestor of the recent-pick text
        // that takes clicks.
        tap(viewWithText(recent, "苏州"));
        returnResult(again);
        assertEquals("苏州", text(home, R.id.tvEndLocation));

        // back gives the whole country
        home.findViewById(R.id.tvEndLocation).performClick();
        CityListActivity back = waitForActivity(CityListActivity.class);
        back.findViewById(R.id.cityBack).performClick();
        // Closing the list with its back button still hands back a result, which fills the field
        // with 全国.
        returnResult(back);
        assertEquals("全国", text(home, R.id.tvEndLocation));
        home.findViewById(R.id.tvOk).performClick();
        // 苏州 to anywhere leaves only 苏州→北京 among the EARLY orders.
        waitForRoutes(0, "苏州→北京");
    }

    // J15
    @Test
    public void aRowOpensTheOrderWithItsCarsRouteAndDates() throws Exception {
        OrderDetailActivity detail = openOrder("13800000001", "苏州→北京");
        RecyclerView cars = detail.findViewById(R.id.rvContent);
        // The order has three cars: one dot and one pager page per car.
        waitUntil("the cars", () -> cars.getAdapter().getItemCount() == 3);
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.llDots)).getChildCount());
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.vpImgs)).getAdapter().getCount());
        assertEquals("北京", text(detail, R.id.tvEndCityName));
        // The arrival date is order 102's expectTime formatted as yyyy-MM-dd in the default time
        // zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(auction(102).get("expectTime").getAsLong())), text(detail, R.id.tvArriveTime));
        assertEquals("苏州市吴中区东吴北路299号 二手车交易市场", text(detail, R.id.tvGetCarLocation));
        assertEquals(Arrays.asList("丰田 凯美瑞 2020款 2.5G 豪华版", "车架号: LVGBE40K8LG234567",
                "16.80万", "二手车", "能开", "点到点", "板车提车", "板车送车"), texts(cars.findViewHolderForAdapterPosition(0).itemView));
        assertEquals("我要承运", text(detail, R.id.tvBuy));
    }

    // J16
    @Test
    public void aCertifiedCarrierBidsAndTheOrderShowsTheBid() throws Exception {
        OrderDetailActivity detail = openOrder("13800000001", "南京→上海");
        bid(detail, "300");
        // A successful bid replaces the button text with the amount and hides the price panel.
        waitUntil("the bid shown", () -> "已出价 300 元".equals(text(detail, R.id.tvBuy)));
        assertEquals("出价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.llPrice).getVisibility());
        synchronized (server) {
            // The bid is looked up by auction id in the server's bids; order 101 is the 南京→上海 row.
            JsonObject bid = bidOn(101);
            assertEquals(1001, bid.get("userId").getAsInt());
            assertEquals(300, bid.get("price").getAsInt());
        }
    }

    // J16: an empty price or one under 150 is refused on the screen
    @Test
    public void aPriceUnder150IsRefusedBeforeAnythingIsSent() throws Exception {
        OrderDetailActivity detail = openOrder("13800000001", "南京→上海");
        bid(detail, "");
        assertEquals("请输入承运价格", ShadowToast.getTextOfLatestToast());
        // A lone "." counts as no price at all, like the empty field.
        bid(detail, ".");
        assertEquals("请输入承运价格", ShadowToast.getTextOfLatestToast());
        // 149 is one under the lowest accepted price of 150.
        bid(detail, "149");
        assertEquals("您的承运价格过低，请调整价格", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // None of the refused prices reached the server.
            assertNull(bidOn(101));
        }
    }

    // J16: a bid the server refuses shows its reason
    @Test
    public void aBidTheServerRefusesShowsItsReason() throws Exception {
        synchronized (server) {
            // Lowering this user's deposit to 100 leads the server to refuse the 300 bid.
            user("13800000001").addProperty("deposit", 100);
        }
        OrderDetailActivity detail = openOrder("13800000001", "南京→上海");
        bid(detail, "300");
        View dialog = dialogOf(detail);
        assertEquals("保证金不足，参与该订单需保证金500元，请先充值", text(dialog, R.id.dialogContent));
        assertEquals("知道了", text(dialog, R.id.dialogOk));
        // A refused bid leaves the button text as it was.
        assertEquals("我要承运", text(detail, R.id.tvBuy));
    }

    // J16: an uncertified account is sent to verification; an account marked 1 may not bid
    @Test
    public void anAccountThatMayNotBidIsStoppedBeforeTheBid() throws Exception {
        OrderDetailActivity detail = openOrder("13800000003", "南京→上海");
        bid(detail, "300");
        View dialog = dialogOf(detail);
        // The 0003 account is uncertified, so the check happens before any price is sent.
        assertEquals("您尚未完成认证，暂时无法参与抢单", text(dialog, R.id.dialogContent));
        dialog.findViewById(R.id.dialogOk).performClick();
        waitForActivity(PersonalAuthActivity.class);

        synchronized (server) {
            // With accountMark set to 1, the same account gets a toast instead of the verification
            // dialog.
            user("13800000003").addProperty("accountMark", 1);
        }
        bid(detail, "300");
        waitUntil("the refusal", () -> "您的账号无权操作".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server) {
            assertNull(bidOn(101));
        }
    }

    // J17
    @Test
    public void theHelpIconOpensTheHelpPage() throws Exception {
        OrderDetailActivity detail = openOrder("13800000001", "南京→上海");
        // The help page lives under the server's own address.
        String helpUrl = server.url() + "files/help.html";
        // Waits until the app has saved this address under HELPURL; the icon is tapped only after
        // that.
        waitUntil("the help address", () -> helpUrl.equals(AppSharedPresenter.getInstance().getStringValue("HELPURL")));
        detail.findViewById(R.id.ivHelp).performClick();
        WebActivity web = waitForActivity(WebActivity.class);
        // The web screen's view loads exactly the saved address.
        assertEquals(helpUrl, shadowOf((WebView) web.findViewById(R.id.wbContent)).getLastLoadedUrl());
    }

    // ------------------------------------------------------------ helpers

    /** Eight more single orders of scene 1 (copies of order 101 to 广州): 12 in all, 11 single. */
    private static void addEightSingleOrders() {
        // Adds to the server's auctions list under its lock before the app loads the home page, so
        // the copies are there on the first request.
        synchronized (server) {
            JsonArray auctions = server.data().getAsJsonArray("auctions");
            for (int id = 111; id <= 118; id++) {
                // Each copy is a deep copy of order 101, so changing it leaves the original
                // untouched; only its id and end city change.
                JsonObject a = auction(101).deepCopy();
                a.addProperty("auctionId", id);
                a.addProperty("endCityId", 2161);
                auctions.add(a);
            }
        }
    }

    /** Logs in; the home tab is the first page, and its scene tabs arrive. */
    private void openHome(String mobile) throws Exception {
        // Logs in with the shared test password; the returned screen is kept for returnResult.
        main = logIn(mobile, "abc123");
        // The home fragment is found by type among the main screen's fragments; its view is kept
        // in home.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainPageFrament) {
                home = f.getView();
            }
        }
        // Waits for the custom view of the fourth and last scene tab, by which point all four tabs
        // have been built.
        waitUntil("the scene tabs", () -> tabs().getTabAt(3).getCustomView() != null);
    }

    /**
     * The scene tab bar inside the home view; needs openHome first.
     */
    private TabLayout tabs() {
        return home.findViewById(R.id.tbTabs);
    }

    /**
     * Custom view of scene tab i, which holds its tvName and tvTime.
     */
    private View tab(int i) {
        return tabs().getTabAt(i).getCustomView();
    }

    /**
     * The tab bar's first child holds one view per tab, so clicking child i selects tab i as a
     * finger would.
     */
    private void tapTab(int i) {
        ((ViewGroup) tabs().getChildAt(0)).getChildAt(i).performClick();
    }

    /** The view of the home tab's page i. */
    private View page(int i) {
        // Takes the fragment the pager's adapter gives for position i and returns its view.
        ViewPager pager = home.findViewById(R.id.vpContent);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * The order list of page i.
     */
    private RecyclerView list(int i) {
        return page(i).findViewById(R.id.rvContent);
    }

    /**
     * Scrolls the row into place and runs pending work with passTime(0), since a RecyclerView only
     * has holders for laid-out rows; null when the row still has no holder.
     */
    private View row(int page, int position) {
        RecyclerView rv = list(page);
        rv.scrollToPosition(position);
        passTime(0);
        RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(position);
        return row == null ? null : row.itemView;
    }

    /** The route of each row of a page, "start→end". */
    private List<String> routes(int page) {
        // Builds one entry per adapter item, so the list always has the adapter's size.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(page).getAdapter().getItemCount(); i++) {
            View row = row(page, i);
            // A row without a holder gets a marker text instead of failing, so a wait keeps
            // polling rather than throwing.
            out.add(row == null ? "(not laid out yet)" : text(row, R.id.tvStartCityName) + "→" + text(row, R.id.tvEndCityName));
        }
        return out;
    }

    private void waitForRoutes(int page, String... expected) {
        // Passes only when the rows match the expected routes exactly, in order and count.
        waitUntil("rows " + Arrays.toString(expected), () -> Arrays.asList(expected).equals(routes(page)));
    }

    /** Searches the city list the app opened for the name, taps it and hands the pick back. */
    private void pickCity(String name) throws Exception {
        // Waits for the list the app just opened, lets its cities load, then filters until the
        // named city is the only entry.
        CityListActivity cities = waitForActivity(CityListActivity.class);
        RecyclerView list = cities.findViewById(R.id.rv);
        waitUntil("the cities", () -> list.getAdapter().getItemCount() > 0);
        ((EditText) cities.findViewById(R.id.sousuo)).setText(name);
        waitUntil(name, () -> texts(list).equals(Arrays.asList(name)));
        viewWithText(list, name).performClick();
        returnResult(cities);
    }

    private void returnResult(Activity finished) {
        // Waits until the city list has called finish.
        waitUntil(finished.getLocalClassName() + " to close", finished::isFinishing);
        // Passes the finished screen's intent, result code and result data to main's shadow, which
        // delivers them as an activity result.
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Taps the row with this route on the first page and opens the order. */
    private OrderDetailActivity openOrder(String mobile, String route) throws Exception {
        // Needs the four EARLY rows shown so the route's index in the list points at its row.
        openHome(mobile);
        waitForRoutes(0, EARLY);
        row(0, routes(0).indexOf(route)).performClick();
        OrderDetailActivity detail = waitForActivity(OrderDetailActivity.class);
        // The detail is taken as loaded once its start city matches the start of the route.
        waitUntil("the order", () -> route.startsWith(text(detail, R.id.tvStartCityName) + "→"));
        return detail;
    }

    /** 我要承运, the price, 提交. */
    private static void bid(OrderDetailActivity detail, String price) {
        // Opens the price panel, enters the price and submits; the result is left to the caller to
        // check.
        detail.findViewById(R.id.tvBuy).performClick();
        ((EditText) detail.findViewById(R.id.etPrice)).setText(price);
        detail.findViewById(R.id.btnOk).performClick();
    }

    private static View dialogOf(Activity screen) {
        // Waits until the dialog with tag PSBCDialog is added and its view has been created, since
        // the view comes after the fragment.
        waitUntil("the dialog", () -> screen.getFragmentManager().findFragmentByTag("PSBCDialog") != null
                && ((DialogFragment) screen.getFragmentManager().findFragmentByTag("PSBCDialog")).getView() != null);
        return ((DialogFragment) screen.getFragmentManager().findFragmentByTag("PSBCDialog")).getView();
    }

    private void pullUp(int page) {
        // Scrolls far past the end first, so the drag starts at the bottom of the list.
        list(page).scrollBy(0, 100000);
        // The finger moves up from 600 to 200, the gesture that asks for the next page.
        drag(page, 600, 550, 400, 200);
    }

    private void pullDown(int page) {
        // Scrolls to the top first, so the downward drag from 100 to 500 pulls to refresh.
        list(page).scrollBy(0, -100000);
        drag(page, 100, 150, 300, 500);
    }

    private static void touch(View view, int action, float y) {
        // Uses the current uptime for both down and event time, at x = 5 on the view.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 5, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's drag over the page's refresh layout. */
    private void drag(int page, float... ys) {
        // Sends the drag to the page's srRefresh view, not to the list, so the refresh view sees
        // the whole gesture.
        View refresh = page(page).findViewById(R.id.srRefresh);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first value is the finger going down, the last the finger lifting, any others
            // moves: four values give DOWN, MOVE, MOVE, UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event comes 20 ms after the previous one, all at x = 100.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            refresh.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Taps a text as a finger does: the click goes to the nearest view that takes clicks. */
    private static void tap(View view) {
        // Climbs from the view through its parents until one has a click listener, then clicks it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Reads the text of the TextView with this id under the given view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Same as above, searching the whole screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static JsonObject scene(int id) {
        // The numeric id is turned into a string before the lookup, as for auction and bidOn.
        return find("scenes", "sceneId", "" + id);
    }

    private static JsonObject auction(int id) {
        return find("auctions", "auctionId", "" + id);
    }

    private static JsonObject user(String mobile) {
        return find("users", "mobile", mobile);
    }

    private static JsonObject bidOn(int auctionId) {
        // The first bid with this auction id, or null when none is stored, which the refused-bid
        // tests rely on.
        return find("bids", "auctionId", "" + auctionId);
    }
}
