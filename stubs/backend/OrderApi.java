package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.abs;
import static backend.BackendServer.arr;
import static backend.BackendServer.bool;
import static backend.BackendServer.dbl;
import static backend.BackendServer.lng;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.BackendServer.time;

/**
 * Stand-in for the app's backend, which can't be had: orders. The market (scenes, auctions,
 * bids, route setting), the carrier's tasks in four states (1 待提车, 2 运输中, 3 已完成, 4 已取消):
 * people on a task, pick-up and delivery photos, road feedback, deleting; drivers and trucks;
 * file upload.
 */
class OrderApi {

    static final String[] MENTION_PHOTOS = {"extractUrl", "storeFacadeUrl", "vinUrl", "left45Img", "right45Img",
            "leftChasisImg", "rightChasisImg", "headChasisImg", "backChasisImg", "backImg",
            "scratchImg1", "scratchImg2", "scratchImg3", "scratchImg4", "scratchImg5"};
    static final String[] SETTLE_PHOTOS = {"extractUrl", "storeFacadeUrl", "vinUrl"};

    static void register(BackendServer s) {
        // ------------------------------------------------------------ market
        s.on("logistics/auction/getIndexSceneInfo", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sc : s.all("scenes"))
                out.add(o("sceneId", num(sc, "sceneId"), "desc", str(sc, "desc"),
                        "startTime", time(lng(sc, "startTime"), "yyyy-MM-dd HH:mm:ss"), "endTime", time(lng(sc, "endTime"), "yyyy-MM-dd HH:mm:ss")));
            out.sort((a, b) -> num(a, "sceneId") - num(b, "sceneId"));
            return arr(out);
        });
        s.on("logistics/auction/listNew", false, r -> {
            List<JsonObject> found = market(s, r);
            found.removeIf(a -> r.has("sceneId") && num(a, "sceneId") != r.i("sceneId", 0)
                    || r.i("startCityId", 0) != 0 && num(a, "startCityId") != r.i("startCityId", 0)
                    || r.i("endCityId", 0) != 0 && num(a, "endCityId") != r.i("endCityId", 0));
            List<JsonObject> data = new ArrayList<>();
            for (JsonObject a : page(found, r, "auctionId")) data.add(carInfo(s, r, a, false));
            return o("data", arr(data), "count", found.size());
        });
        s.on("logistics/auction/detailNew", false, r -> carInfo(s, r, auction(s, r), true));
        s.on("logistics/auction/list", false, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : page(market(s, r), r, "auctionId")) {
                JsonObject sc = s.find("scenes", "sceneId", num(a, "sceneId"));
                List<JsonObject> cars = new ArrayList<>();
                for (JsonObject c : cars(a))
                    cars.add(o("defaultImg", abs(r, str(c, "defaultImg")), "carBrand", str(c, "carBrand"),
                            "carModel", str(c, "carModel"), "carType", str(c, "carType"), "colour", str(c, "colour")));
                JsonObject bid = bid(s, num(a, "auctionId"), r.uid());
                out.add(o("auctionId", num(a, "auctionId"), "carCount", cars.size(), "carInfoList", arr(cars),
                        "startCityName", s.cityName(num(a, "startCityId")), "endCityName", s.cityName(num(a, "endCityId")),
                        "startTime", lng(sc, "startTime"), "endTime", lng(sc, "endTime"), "expectTime", lng(a, "expectTime"),
                        "currentTime", System.currentTimeMillis(), "logisticsOrderId", num(a, "logisticsOrderId"),
                        "price", dbl(a, "price"), "status", phase(sc), "statusDesc", new String[]{"未开始", "抢单中", "已结束"}[phase(sc)],
                        "isJoin", bid != null ? "YES" : "NO", "joinResult", bid != null ? joinResult(s, a, r.uid()) : ""));
            }
            return arr(out);
        });
        s.on("logistics/auction/detail", false, r -> {
            JsonObject a = auction(s, r);
            JsonObject task = taskOf(s, num(a, "auctionId"), r.uid());
            JsonObject bid = bid(s, num(a, "auctionId"), r.uid());
            List<JsonObject> cars = new ArrayList<>();
            for (JsonObject c : cars(a)) cars.add(car(r, a, c, task, "mentionImg"));
            JsonObject sc = s.find("scenes", "sceneId", num(a, "sceneId"));
            return o("auctionId", num(a, "auctionId"), "carCount", cars.size(), "carInfoList", arr(cars), "isBatch", cars.size() > 1 ? 1 : 0,
                    "startCityId", num(a, "startCityId"), "startCityName", s.cityName(num(a, "startCityId")),
                    "endCityId", num(a, "endCityId"), "endCityName", s.cityName(num(a, "endCityId")),
                    "expectTime", String.valueOf(lng(a, "expectTime")), "logisticsOrderId", num(a, "logisticsOrderId"),
                    "logisticsOrderNo", str(a, "logisticsOrderNo"), "mentionStoreAddress", str(a, "mentionStoreAddress"),
                    "mentionContactMobile", str(a, "mentionContactMobile"), "settleStoreAddress", str(a, "settleStoreAddress"),
                    "settleContactMobile", str(a, "settleContactMobile"), "bak", str(a, "bak"),
                    "status", phase(sc), "statusDesc", task != null ? STATES[num(task, "state")] : new String[]{"未开始", "抢单中", "已结束"}[phase(sc)],
                    "userBiddprice", bid == null ? "" : money(bid), "isJoin", bid != null ? "YES" : "NO",
                    "price", task != null ? dbl(task, "orderPrice") : dbl(a, "price"),
                    "currentTime", String.valueOf(System.currentTimeMillis()));
        });
        s.on("logistics/auction/grab", false, r -> grab(s, r));
        s.on("logistics/auction/getSetting", false, r -> setting(r.user));
        s.on("logistics/auction/setting", false, r -> {
            int from = r.i("startCityId", 0), to = r.i("endCityId", 0);
            if (from != 0 && s.cityName(from).isEmpty() || to != 0 && s.cityName(to).isEmpty()) throw new Fail("请选择正确的城市");
            r.user.add("routeSetting", o("startCityId", from, "startCityName", s.cityName(from), "endCityId", to, "endCityName", s.cityName(to)));
            List<JsonObject> one = new ArrayList<>();
            one.add(setting(r.user));
            return arr(one);
        });
        s.on("logistics/driver/contact/customerService", false, r -> {
            JsonObject a = auction(s, r);
            return "订单" + str(a, "logisticsOrderNo") + "客服电话：" + str(s.data().getAsJsonObject("app"), "servicePhone");
        });

        // ------------------------------------------------------------ tasks
        s.on("logistics/task/list", false, r -> {
            long from = day(r.s("startTime"), 0), to = day(r.s("endTime"), 24 * 3600_000L - 1);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject t : s.all("tasks")) {
                JsonObject a = s.find("auctions", "auctionId", num(t, "auctionId"));
                if (num(t, "userId") != r.uid() || bool(t, "deleted") || r.has("taskState") && num(t, "state") != r.i("taskState", 0)
                        || r.i("startCityId", 0) != 0 && num(a, "startCityId") != r.i("startCityId", 0)
                        || r.i("endCityId", 0) != 0 && num(a, "endCityId") != r.i("endCityId", 0)
                        || from > 0 && lng(a, "expectTime") < from || to > 0 && lng(a, "expectTime") > to) continue;
                found.add(t);
            }
            found.sort((x, y) -> num(y, "taskId") - num(x, "taskId"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : page(found, r, "taskId")) list.add(mission(s, r, t));
            return o("orderList", arr(list), "userLevel", 1);
        });
        s.on("logistics/task/order/delete", false, r -> {
            JsonObject t = task(s, r);
            if (num(t, "state") < 3) throw new Fail("只能删除已完成或已取消的订单");
            t.addProperty("deleted", true);
            return null;
        });
        s.on("logistics/driver/plate/info", false, r -> {
            JsonObject t = task(s, r);
            JsonObject dray = s.find("trucks", "id", num(t, "drayId"));
            List<JsonObject> scooters = new ArrayList<>();
            if (dray != null) {
                JsonObject p = person(s, num(t, "settleUserId") != 0 ? num(t, "settleUserId") : num(t, "mentionUserId"));
                if (p == null) p = new JsonObject();
                p.addProperty("license", str(dray, "plate"));
                p.addProperty("drayId", num(dray, "id"));
                scooters.add(p);
            }
            return o("mentionCar", person(s, num(t, "mentionUserId")), "settleCar", person(s, num(t, "settleUserId")),
                    "driverCar", person(s, num(t, "driveUserId")), "scooterList", arr(scooters), "transportMode", str(t, "transportMode"));
        });
        s.on("logistics/driver/plate/maintain", false, r -> {
            JsonObject t = task(s, r);
            if (num(t, "state") > 2) throw new Fail("该订单已结束，不能维护车人");
            String mode = r.i("type", 1) == 2 ? "DRIVER" : "DRAY";
            if (!str(t, "transportMode").isEmpty() && !str(t, "transportMode").equals(mode))
                throw new Fail("该订单的运输方式为" + ("DRAY".equals(str(t, "transportMode")) ? "板车" : "代驾") + "，不能更改");
            if (mode.equals("DRIVER")) {
                t.addProperty("driveUserId", myDriver(s, r, "driveUserId", "请选择代驾司机"));
            } else {
                if (!r.has("mentionUserId") && !r.has("settleUserId")) throw new Fail("请选择提车人或交车人");
                if (r.has("mentionUserId")) {
                    if (num(t, "state") > 1) throw new Fail("车辆已提，不能更换提车人");
                    t.addProperty("mentionUserId", myDriver(s, r, "mentionUserId", "请选择提车人"));
                }
                if (r.has("settleUserId")) t.addProperty("settleUserId", myDriver(s, r, "settleUserId", "请选择交车人"));
            }
            t.addProperty("transportMode", mode);
            return o("taskId", num(t, "taskId"), "maintainDate", time(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        });
        s.on("logistics/driver/plate/rotat", false, r -> {
            JsonObject t = task(s, r);
            if (num(t, "state") != 2 || !"DRAY".equals(str(t, "transportMode"))) throw new Fail("只有运输中的板车订单可以转板");
            feedback(t, "转板", "车辆转板运输");
            return o("nextTaskId", num(t, "taskId"));
        });
        s.on("logistics/settle/mention/operate", false, r -> operate(s, r));
        s.on("logistics/settle/batch/mention/operate", false, r -> {
            JsonObject t = task(s, r);
            JsonObject a = s.find("auctions", "auctionId", num(t, "auctionId"));
            String which = r.i("opType", 1) == 3 ? "settelImg" : "mentionImg";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : cars(a)) out.add(car(r, a, c, t, which));
            return arr(page(out, r, "carId"));
        });
        s.on("logistics/mention/settle/img", false, r -> {
            JsonObject t = taskOf(s, num(r.body, "auctionId"), r.uid());
            if (t == null) throw new Fail("订单不存在");
            int carId = r.i("carId", 0);
            JsonObject a = s.find("auctions", "auctionId", num(t, "auctionId"));
            if (!hasCar(a, carId)) throw new Fail("车辆不存在");
            return o("auctionId", num(t, "auctionId"), "carID", carId,
                    "mentionImg", photos(r, t, carId, "mentionImg"), "settelImg", photos(r, t, carId, "settelImg"));
        });
        s.on("logistics/driver/location/detail", false, r -> {
            JsonObject t = task(s, r);
            List<JsonObject> out = new ArrayList<>();
            if (t.has("feedback"))
                for (JsonElement e : t.getAsJsonArray("feedback")) {
                    JsonObject f = e.getAsJsonObject();
                    out.add(0, o("statusDesc", str(f, "statusDesc") + " " + time(lng(f, "time"), "MM-dd HH:mm"), "content", str(f, "content")));
                }
            return arr(out);
        });
        s.on("logistics/upload/location", false, r -> {
            JsonObject t = task(s, r);
            String address = r.need("address", "请输入详细地址");
            if (num(t, "state") != 2) throw new Fail("只有运输中的订单可以反馈位置");
            feedback(t, "在途", address);
            return t.getAsJsonArray("feedback").size();
        });
        s.on("wl/upload/uploadFile", false, s::storeUpload);

        // ------------------------------------------------------------ drivers and trucks
        s.on("logistics/driver/plate/query", false, r -> {
            String name = r.s("name") == null ? "" : r.s("name").trim();
            List<JsonObject> out = new ArrayList<>();
            if (r.i("opType", 1) == 2) {
                for (JsonObject k : s.all("trucks"))
                    if (num(k, "userId") == r.uid() && str(k, "plate").contains(name))
                        out.add(o("id", num(k, "id"), "carId", num(k, "id"), "plate", str(k, "plate")));
            } else {
                for (JsonObject d : s.all("drivers"))
                    if (num(d, "userId") == r.uid() && (str(d, "name").contains(name) || str(d, "phone").contains(name))) {
                        JsonObject row = o("id", num(d, "id"), "name", str(d, "name"), "phone", str(d, "phone"), "card", str(d, "card"));
                        if (bool(d, "self")) out.add(0, row);
                        else out.add(row);
                    }
            }
            return arr(out);
        });
        s.on("logistics/driver/plate/add", false, r -> {
            if (r.i("opType", 1) == 2) {
                String plate = r.need("plateNo", "请输入车牌号").toUpperCase();
                if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,6}[\\u4e00-\\u9fa5]?")) throw new Fail("请输入正确的车牌号");
                for (JsonObject k : s.all("trucks")) if (num(k, "userId") == r.uid() && str(k, "plate").equals(plate)) throw new Fail("该车牌已存在");
                s.insert("trucks", "id", o("userId", r.uid(), "plate", plate));
            } else {
                JsonObject d = driverFields(s, r, null);
                d.addProperty("userId", r.uid());
                s.insert("drivers", "id", d);
            }
            return o("isContinue", r.i("isContinue", 1));
        });
        s.on("logistics/driver/plate/update", false, r -> {
            JsonObject d = s.find("drivers", "id", num(r.body, "driverId"));
            if (d == null || num(d, "userId") != r.uid()) throw new Fail("司机不存在");
            for (java.util.Map.Entry<String, JsonElement> e : driverFields(s, r, d).entrySet()) d.add(e.getKey(), e.getValue());
            return null;
        });
        s.on("logistics/driver/plate/unbind", false, r -> {
            int id = num(r.body, "driverId");
            JsonObject d = s.find("drivers", "id", id);
            String table = "drivers";
            if (d == null) {
                d = s.find("trucks", "id", id);
                table = "trucks";
            }
            if (d == null || num(d, "userId") != r.uid()) throw new Fail("司机不存在");
            if (bool(d, "self")) throw new Fail("不能删除账号本人");
            for (JsonObject t : s.all("tasks"))
                if (num(t, "state") <= 2 && (table.equals("trucks") ? num(t, "drayId") == id
                        : num(t, "mentionUserId") == id || num(t, "settleUserId") == id || num(t, "driveUserId") == id))
                    throw new Fail("该" + (table.equals("trucks") ? "车辆" : "司机") + "有进行中的订单，不能删除");
            s.remove(table, d);
            return null;
        });
    }

    static final String[] STATES = {"", "待提车", "运输中", "已完成", "已取消"};

    // ------------------------------------------------------------ bids

    private static Object grab(BackendServer s, Req r) {
        JsonObject a = auction(s, r);
        JsonObject app = s.data().getAsJsonObject("app");
        if (!"OPEN".equals(str(a, "status"))) throw new Fail("该订单已成交");
        if (num(r.user, "accountMark") == 1) throw new Fail("您的账号无权操作");
        if (!"CERTIFIED".equals(str(r.user, "authType"))) throw new Fail("您的账户未通过认证，暂时无法参与抢单");
        int phase = phase(s.find("scenes", "sceneId", num(a, "sceneId")));
        if (phase != 1) throw new Fail(phase == 0 ? "抢单尚未开始" : "抢单已结束");
        if (bid(s, num(a, "auctionId"), r.uid()) != null) throw new Fail("000133", "您已对该订单出价，每个订单只能出价一次");
        double price = r.has("biddiPrice") ? r.d("biddiPrice") : dbl(a, "price");
        if (price < dbl(app, "minBidPrice")) throw new Fail("承运价格不能低于" + num(app, "minBidPrice") + "元");
        if (price > dbl(a, "price")) throw new Fail("承运价格不能高于订单运费" + num(a, "price") + "元");
        double deposit = dbl(a, "deposit");
        if (dbl(r.user, "deposit") < deposit) throw new Fail("000132", "保证金不足，参与该订单需保证金" + num(a, "deposit") + "元，请先充值");
        s.insert("bids", "bidId", o("auctionId", num(a, "auctionId"), "userId", r.uid(), "price", price,
                "time", System.currentTimeMillis(), "frozen", deposit));
        r.user.addProperty("deposit", dbl(r.user, "deposit") - deposit);
        r.user.addProperty("depositFrozen", dbl(r.user, "depositFrozen") + deposit);
        WalletApi.flow(s, r.uid(), "DEPOSIT", "FREZEE", "SUCCESS", deposit, "订单" + str(a, "logisticsOrderNo") + "出价冻结保证金");
        return o("checkMsg", "出价成功，已冻结保证金" + num(a, "deposit") + "元");
    }

    /** PROCESS until the auction is dealt; then SUCCESS for the winner, FAILED for the others. */
    private static String joinResult(BackendServer s, JsonObject a, int uid) {
        for (JsonObject t : s.all("tasks"))
            if (num(t, "auctionId") == num(a, "auctionId")) return num(t, "userId") == uid ? "SUCCESS" : "FAILED";
        return "PROCESS";
    }

    /** A bid's price as text: 700, 700.5. */
    private static String money(JsonObject bid) {
        return java.math.BigDecimal.valueOf(dbl(bid, "price")).stripTrailingZeros().toPlainString();
    }

    static JsonObject bid(BackendServer s, int auctionId, int uid) {
        for (JsonObject b : s.all("bids")) if (num(b, "auctionId") == auctionId && num(b, "userId") == uid) return b;
        return null;
    }

    /** 0 not started, 1 open now, 2 ended. */
    private static int phase(JsonObject scene) {
        long now = System.currentTimeMillis();
        return scene == null || now < lng(scene, "startTime") ? 0 : now <= lng(scene, "endTime") ? 1 : 2;
    }

    /** Open auctions, newest first, of one kind when isBatch is 0 (single) or 1 (batch). */
    private static List<JsonObject> market(BackendServer s, Req r) {
        List<JsonObject> found = new ArrayList<>();
        int batch = r.i("isBatch", 2);
        for (JsonObject a : s.all("auctions"))
            if ("OPEN".equals(str(a, "status")) && (batch == 2 || batch == (cars(a).size() > 1 ? 1 : 0))) found.add(a);
        found.sort((x, y) -> num(y, "auctionId") - num(x, "auctionId"));
        return found;
    }

    private static JsonObject carInfo(BackendServer s, Req r, JsonObject a, boolean detail) {
        List<JsonObject> cars = cars(a);
        JsonObject first = cars.get(0);
        JsonObject bid = bid(s, num(a, "auctionId"), r.uid());
        JsonObject c = o("auctionId", num(a, "auctionId"), "startCityName", s.cityName(num(a, "startCityId")),
                "endCityName", s.cityName(num(a, "endCityId")), "expectTime", time(lng(a, "expectTime"), "yyyy-MM-dd"),
                "carCount", cars.size(), "defaultImg", abs(r, str(first, "defaultImg")),
                "carTitle", title(first) + (cars.size() > 1 ? " 等" + cars.size() + "辆" : ""),
                "isBatch", cars.size() > 1 ? 1 : 0, "isJoin", bid != null ? 1 : 0, "isNew", num(first, "isNew"), "state", num(first, "state"),
                "distribut", num(a, "distribut"), "pickFromStore", num(a, "pickFromStore"), "sendToStore", num(a, "sendToStore"));
        if (detail) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject x : cars)
                list.add(o("vin", str(x, "vin"), "carTitle", title(x), "defaultImg", abs(r, str(x, "defaultImg")),
                        "valuation", dbl(x, "valuation"), "isNew", num(x, "isNew"), "state", num(x, "state"), "distribut", num(a, "distribut"),
                        "pickFromStore", num(a, "pickFromStore"), "sendToStore", num(a, "sendToStore")));
            c.add("carInfoList", arr(list));
            c.addProperty("mentionStoreAddress", str(a, "mentionStoreAddress"));
            c.addProperty("userBiddprice", bid == null ? "" : money(bid));
            c.addProperty("isStart", phase(s.find("scenes", "sceneId", num(a, "sceneId"))) == 1 ? 1 : 0);
        }
        return c;
    }

    private static JsonObject setting(JsonObject user) {
        JsonObject rs = user.has("routeSetting") ? user.getAsJsonObject("routeSetting") : new JsonObject();
        return o("startCityId", num(rs, "startCityId"), "startCityName", str(rs, "startCityName") == null ? "" : str(rs, "startCityName"),
                "endCityId", num(rs, "endCityId"), "endCityName", str(rs, "endCityName") == null ? "" : str(rs, "endCityName"));
    }

    // ------------------------------------------------------------ tasks

    /** Pick-up (opType 1) or delivery (opType 3) of one car, with its photos; moves the task on. */
    private static Object operate(BackendServer s, Req r) {
        JsonObject t = task(s, r);
        JsonObject a = s.find("auctions", "auctionId", num(t, "auctionId"));
        int carId = r.i("carId", 0), op = r.i("opType", 0);
        if (!hasCar(a, carId)) throw new Fail("车辆不存在");
        JsonObject app = s.data().getAsJsonObject("app");
        String which;
        if (op == 1) {
            if (num(t, "state") != 1) throw new Fail("该订单不在待提车状态");
            if (num(t, "mentionUserId") == 0 && num(t, "driveUserId") == 0) throw new Fail("未添加维护车人，无法提车");
            which = "mentionImg";
        } else if (op == 3) {
            if (num(t, "state") != 2) throw new Fail("该订单不在运输中，不能交车");
            if (System.currentTimeMillis() - lng(t, "mentionTime") < num(app, "deliveryIntervalHours") * 3600_000L)
                throw new Fail("提车完成" + num(app, "deliveryIntervalHours") + "小时后才能交车");
            which = "settelImg";
        } else {
            throw new Fail("操作类型错误");
        }
        if (!t.has("photos")) t.add("photos", new JsonObject());
        JsonObject car = t.getAsJsonObject("photos").has("" + carId) ? t.getAsJsonObject("photos").getAsJsonObject("" + carId) : new JsonObject();
        t.getAsJsonObject("photos").add("" + carId, car);
        if (car.has(which)) throw new Fail(op == 1 ? "该车辆已提车" : "该车辆已交车");
        JsonObject photos = new JsonObject();
        for (String k : op == 1 ? MENTION_PHOTOS : SETTLE_PHOTOS) if (r.has(k) && !r.s(k).isEmpty()) photos.addProperty(k, r.s(k));
        car.add(which, photos);
        for (JsonObject c : cars(a)) {
            JsonObject p = t.getAsJsonObject("photos").getAsJsonObject(str(c, "carId"));
            if (p == null || !p.has(which)) return null;
        }
        long now = System.currentTimeMillis();
        if (op == 1) {
            t.addProperty("state", 2);
            t.addProperty("mentionTime", now);
            feedback(t, "已提车", str(a, "mentionStoreAddress"));
        } else {
            t.addProperty("state", 3);
            t.addProperty("finishTime", now);
            feedback(t, "已交车", str(a, "settleStoreAddress"));
            JsonObject u = s.find("users", "userId", num(t, "userId"));
            u.addProperty("balance", dbl(u, "balance") + dbl(t, "orderPrice"));
            WalletApi.flow(s, num(u, "userId"), "INCOME", "INCOME", "SUCCESS", dbl(t, "orderPrice"), "订单" + str(a, "logisticsOrderNo") + "运费");
            JsonObject bid = bid(s, num(a, "auctionId"), num(u, "userId"));
            if (bid != null && dbl(bid, "frozen") > 0) {
                u.addProperty("deposit", dbl(u, "deposit") + dbl(bid, "frozen"));
                u.addProperty("depositFrozen", dbl(u, "depositFrozen") - dbl(bid, "frozen"));
                WalletApi.flow(s, num(u, "userId"), "DEPOSIT", "RELEASE", "SUCCESS", dbl(bid, "frozen"), "订单" + str(a, "logisticsOrderNo") + "完成释放保证金");
                bid.addProperty("frozen", 0);
            }
        }
        return null;
    }

    /** A task as the order lists read it (MissionFirstSonModle). */
    private static JsonObject mission(BackendServer s, Req r, JsonObject t) {
        JsonObject a = s.find("auctions", "auctionId", num(t, "auctionId"));
        JsonObject app = s.data().getAsJsonObject("app");
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject c : cars(a)) cars.add(car(r, a, c, t, num(t, "state") == 2 ? "settelImg" : "mentionImg"));
        int count = t.has("feedback") ? t.getAsJsonArray("feedback").size() : 0;
        long last = count == 0 ? 0 : lng(t.getAsJsonArray("feedback").get(count - 1).getAsJsonObject(), "time");
        return o("taskId", num(t, "taskId"), "auctionId", num(a, "auctionId"), "carCount", cars.size(), "isBatch", cars.size() > 1 ? 1 : 0,
                "startCityName", s.cityName(num(a, "startCityId")), "endCityName", s.cityName(num(a, "endCityId")),
                "expectTime", lng(a, "expectTime"), "orderPrice", dbl(t, "orderPrice"),
                "mentionStoreAddress", str(a, "mentionStoreAddress"), "mentionContactName", str(a, "mentionContactName"),
                "mentionContactMobile", str(a, "mentionContactMobile"), "settleStoreAddress", str(a, "settleStoreAddress"),
                "settleContactName", str(a, "settleContactName"), "settleContactMobile", str(a, "settleContactMobile"),
                "systemStatus", num(t, "state"), "systemStatusDesc", STATES[num(t, "state")],
                "logisticsOrderNo", str(a, "logisticsOrderNo"), "logisticsOrderId", str(a, "logisticsOrderId"), "carInfo", arr(cars),
                "locationInfo", o("taskId", num(t, "taskId"), "count", count, "locationTime", last == 0 ? "" : time(last, "yyyy-MM-dd HH:mm:ss")),
                "hasDriver", num(t, "mentionUserId") != 0 || num(t, "driveUserId") != 0 ? "YES" : "NO",
                "taskType", "DRIVER".equals(str(t, "transportMode")) ? "DRIVE" : "DRAY", "lastDriver", "NO",
                "settleAndMentionIntervalTimeFlag", num(t, "state") == 2
                        && System.currentTimeMillis() - lng(t, "mentionTime") >= num(app, "deliveryIntervalHours") * 3600_000L);
    }

    /** One car as the detail and task lists read it (MainPageDetailSonModle); hasImg 1 = photos of that kind, 2 = none. */
    private static JsonObject car(Req r, JsonObject a, JsonObject c, JsonObject task, String which) {
        JsonObject p = task == null || !task.has("photos") ? null : task.getAsJsonObject("photos").getAsJsonObject(str(c, "carId"));
        return o("carId", num(c, "carId"), "carBrand", str(c, "carBrand"), "carModel", str(c, "carModel"), "carType", str(c, "carType"),
                "colour", str(c, "colour"), "vin", str(c, "vin"), "defaultImg", abs(r, str(c, "defaultImg")),
                "valuation", str(c, "valuation"), "isNew", num(c, "isNew"), "state", num(c, "state"), "distribut", num(a, "distribut"),
                "pickFromStore", num(a, "pickFromStore"), "sendToStore", num(a, "sendToStore"),
                "hasImg", p != null && p.has(which) ? 1 : 2);
    }

    private static JsonObject photos(Req r, JsonObject t, int carId, String which) {
        JsonObject out = new JsonObject();
        JsonObject p = t.has("photos") ? t.getAsJsonObject("photos").getAsJsonObject("" + carId) : null;
        if (p != null && p.has(which))
            for (java.util.Map.Entry<String, JsonElement> e : p.getAsJsonObject(which).entrySet())
                out.addProperty(e.getKey(), abs(r, e.getValue().getAsString()));
        return out;
    }

    private static void feedback(JsonObject t, String desc, String content) {
        if (!t.has("feedback")) t.add("feedback", new com.google.gson.JsonArray());
        t.getAsJsonArray("feedback").add(o("statusDesc", desc, "content", content, "time", System.currentTimeMillis()));
    }

    /** A person of the carrier on a task, as OrderCarPerson reads it; null when none. */
    private static JsonObject person(BackendServer s, int driverId) {
        JsonObject d = driverId == 0 ? null : s.find("drivers", "id", driverId);
        if (d == null) return null;
        JsonObject p = o("logisticsUserId", num(d, "id"), "logisticsUserName", str(d, "name"), "mobile", str(d, "phone"));
        if (!str(d, "card").isEmpty()) p.addProperty("identification", str(d, "card"));
        return p;
    }

    private static int myDriver(BackendServer s, Req r, String key, String msg) {
        JsonObject d = s.find("drivers", "id", r.i(key, 0));
        if (d == null || num(d, "userId") != r.uid()) throw new Fail(msg);
        return num(d, "id");
    }

    /** Checked name, phone and ID card of a driver being added or changed. */
    private static JsonObject driverFields(BackendServer s, Req r, JsonObject self) {
        String name = r.need("leader", "请输入司机姓名"), phone = r.need("leaderPhone", "请输入司机手机号");
        String card = r.s("identification") == null ? "" : r.s("identification").trim().toUpperCase();
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        if (!card.isEmpty() && !card.matches("\\d{17}[\\dX]")) throw new Fail("请输入正确的身份证号");
        for (JsonObject d : s.all("drivers"))
            if (num(d, "userId") == r.uid() && d != self && str(d, "phone").equals(phone)) throw new Fail("该司机已存在");
        return o("name", name, "phone", phone, "card", card);
    }

    static JsonObject auction(BackendServer s, Req r) {
        JsonObject a = s.find("auctions", "auctionId", num(r.body, "auctionId"));
        if (a == null) throw new Fail("订单不存在");
        return a;
    }

    /** The caller's task named by taskId. */
    static JsonObject task(BackendServer s, Req r) {
        JsonObject t = s.find("tasks", "taskId", num(r.body, "taskId"));
        if (t == null || num(t, "userId") != r.uid() || bool(t, "deleted")) throw new Fail("订单不存在");
        return t;
    }

    static JsonObject taskOf(BackendServer s, int auctionId, int uid) {
        for (JsonObject t : s.all("tasks")) if (num(t, "auctionId") == auctionId && num(t, "userId") == uid && !bool(t, "deleted")) return t;
        return null;
    }

    static List<JsonObject> cars(JsonObject a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("cars")) list.add(e.getAsJsonObject());
        return list;
    }

    private static boolean hasCar(JsonObject a, int carId) {
        for (JsonObject c : cars(a)) if (num(c, "carId") == carId) return true;
        return false;
    }

    static String title(JsonObject car) {
        return str(car, "carBrand") + " " + str(car, "carModel") + " " + str(car, "carType");
    }

    /** A filter date as the app sends it ("2025-7-1"), plus an offset into that day; 0 when empty. */
    private static long day(String date, long plus) {
        if (date == null || date.trim().isEmpty()) return 0;
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(date.trim()).getTime() + plus;
        } catch (ParseException e) {
            throw new Fail("日期格式错误");
        }
    }
}
