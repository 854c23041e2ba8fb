package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.abs;
import static backend.BackendServer.arr;
import static backend.BackendServer.lng;
import static backend.BackendServer.num;
import static backend.BackendServer.o;
import static backend.BackendServer.page;
import static backend.BackendServer.str;
import static backend.BackendServer.time;

/**
 * Stand-in for the app's backend, which can't be had: accounts. SMS codes, register, log in by
 * code or password, the pay-host sync (ctoken), login passwords, profile, company verification,
 * app settings and notices.
 */
class AccountApi {

    static void register(BackendServer s) {
        s.on("wl/login/code", true, r -> {
            String mobile = mobile(r);
            user(s, mobile);
            s.sendCode(mobile, "LOGIN");
            return null;
        });
        s.on("wl/register/code", true, r -> {
            String mobile = mobile(r);
            if (s.find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册，请直接登录");
            s.sendCode(mobile, "REGISTER");
            return null;
        });
        s.on("wl/register", true, r -> {
            String mobile = mobile(r);
            if (s.find("users", "mobile", mobile) != null) throw new Fail("该手机号已注册，请直接登录");
            String password = r.s("password") == null ? "" : r.s("password").trim();
            if (!password.isEmpty()) password(password);
            String regionKey = r.has("region") ? "region" : r.has("cityId") ? "cityId" : null;
            int region = regionKey == null ? 0 : num(r.body, regionKey);
            if (regionKey != null && s.cityName(region).isEmpty()) throw new Fail("请选择所在城市");
            s.checkCode(mobile, r.s("code"), "REGISTER");
            JsonObject u = s.insert("users", "userId", o("mobile", mobile, "password", password, "payPassword", "",
                    "name", r.s("name") != null && !r.s("name").trim().isEmpty() ? r.s("name").trim() : "用户" + mobile.substring(7),
                    "headImg", "", "region", String.valueOf(region), "authType", "UNCERTIFIED", "accountMark", 2,
                    "idCardNo", "", "idCardName", "", "pushSwitch", "OPEN", "balance", 0, "deposit", 0, "depositFrozen", 0));
            s.insert("drivers", "id", o("userId", num(u, "userId"), "name", str(u, "name"), "phone", mobile, "card", "", "self", true));
            return null;
        });
        s.on("wl/withSmsCode", true, r -> {
            String mobile = mobile(r);
            JsonObject u = user(s, mobile);
            s.checkCode(mobile, r.s("code"), "LOGIN");
            return login(s, u);
        });
        BackendServer.Handler withPwd = r -> {
            JsonObject u = user(s, mobile(r));
            if (str(u, "password").isEmpty()) throw new Fail("您尚未设置登录密码，请使用验证码登录");
            if (!str(u, "password").equals(r.s("password") == null ? "" : r.s("password").trim())) throw new Fail("密码错误");
            return login(s, u);
        };
        s.on("wl/withPwd", true, withPwd);
        s.on("u/login", true, withPwd);
        s.on("xhttp/common/lmsSync", true, r -> {
            JsonObject u = s.find("users", "userId", num(r.body, "lmsUserId"));
            if (u == null) throw new Fail("用户不存在");
            if (r.user != null ? r.uid() != num(u, "userId") : !s.tokens.containsValue(num(u, "userId")))
                throw new Fail(BackendServer.SIGN_OUT, "用户未登录，同步失败");
            u.addProperty("deviceId", r.s("deviceId"));
            return o("token", s.newToken(s.ctokens, num(u, "userId")));
        });
        s.on("wl/logout", false, r -> {
            s.tokens.remove(r.token);
            s.ctokens.values().removeIf(id -> id == r.uid() && !s.tokens.containsValue(id));
            return null;
        });

        // ------------------------------------------------------------ login password
        s.on("wl/password/login/getCode", true, r -> {
            String mobile = mobile(r);
            user(s, mobile);
            s.sendCode(mobile, "PASSWORD");
            return null;
        });
        s.on("wl/password/login/setByCode", true, r -> {
            String mobile = mobile(r);
            JsonObject u = user(s, mobile);
            String password = twice(r, "password", "rePassword");
            password(password);
            s.checkCode(mobile, r.s("code"), "PASSWORD");
            u.addProperty("password", password);
            s.tokens.values().removeIf(id -> id == num(u, "userId"));
            return null;
        });
        s.on("wl/password/login/set", false, r -> {
            String password = r.need("password", "请输入密码");
            password(password);
            r.user.addProperty("password", password);
            return null;
        });

        // ------------------------------------------------------------ profile and verification
        s.on("wl/user/info", false, r -> {
            JsonObject u = r.user;
            boolean unread = false;
            for (JsonObject n : s.all("notices"))
                if (num(n, "userId") == r.uid() && !"READ".equals(str(n, "notifyStatus"))) unread = true;
            return o("name", str(u, "name"), "headImg", abs(r, str(u, "headImg")), "mobile", str(u, "mobile"),
                    "authType", str(u, "authType"), "accountMark", num(u, "accountMark"),
                    "balance", BackendServer.dbl(u, "balance"), "guarantee", BackendServer.dbl(u, "deposit"),
                    "region", str(u, "region"), "idCardNo", str(u, "idCardNo"), "idCardName", str(u, "idCardName"),
                    "noticeMark", unread ? 1 : 0);
        });
        s.on("wl/user/info/update", false, r -> {
            if (r.has("name")) {
                String name = r.need("name", "请输入名称");
                if (name.length() > 15) throw new Fail("名称不能超过15个字");
                r.user.addProperty("name", name);
            }
            if (r.has("headImg")) r.user.addProperty("headImg", r.need("headImg", "请上传头像"));
            if (r.has("region")) {
                if (s.cityName(num(r.body, "region")).isEmpty()) throw new Fail("请选择所在城市");
                r.user.addProperty("region", String.valueOf(num(r.body, "region")));
            }
            return null;
        });
        s.on("wl/verify/company/info", false, r -> {
            JsonObject c = r.user.has("company") ? r.user.getAsJsonObject("company") : new JsonObject();
            JsonObject out = o("verifyStatus", c.has("verifyStatus") ? str(c, "verifyStatus") : "UNCERTIFIED");
            for (String k : COMPANY) out.addProperty(k, k.endsWith("Img") ? abs(r, str(c, k)) : str(c, k));
            return out;
        });
        s.on("wl/verify/company", false, r -> verify(r, false));
        s.on("wl/verify/reVerifyCompany", false, r -> verify(r, true));

        // ------------------------------------------------------------ app settings
        BackendServer.Handler appInfo = r -> {
            JsonObject app = s.data().getAsJsonObject("app");
            return o("version", str(app, "version"), "updateUrl", r.base + "files/" + str(app, "apkName"),
                    "helpUrl", r.base + "files/help.html", "pushSwish", r.user == null ? null : str(r.user, "pushSwitch"));
        };
        s.on("wl/app/info2", true, appInfo);
        s.on("wl/app/info", false, appInfo);
        s.on("wl/app/pushSwitch/status", false, r -> o("pushSwish", str(r.user, "pushSwitch")));
        s.on("wl/app/pushSwitch/update", false, r -> {
            String v = r.s("pushSwitch");
            if (!"OPEN".equals(v) && !"CLOSE".equals(v)) throw new Fail("推送开关只能为 OPEN 或 CLOSE");
            r.user.addProperty("pushSwitch", v);
            return null;
        });

        // ------------------------------------------------------------ notices
        s.on("wl/notify/notifyInfo2", false, r -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : s.all("notices")) if (num(n, "userId") == r.uid()) mine.add(n);
            return notices(r, mine, true);
        });
        s.on("wl/notify/noticeInfo", false, r -> notices(r, s.all("announcements"), false));
        s.on("wl/notify/read", false, r -> {
            JsonObject n = s.find("notices", "id", num(r.body, "id"));
            if (n == null || num(n, "userId") != r.uid()) throw new Fail("消息不存在");
            n.addProperty("notifyStatus", "READ");
            return null;
        });
    }

    static final String[] COMPANY = {"companyName", "unifiedSocialCreditCode", "address", "leader", "idCard", "phone",
            "businessLicenceImg", "driveLicenceImg"};

    /** Submits the company verification: it waits for review until someone changes it in the data. */
    private static Object verify(Req r, boolean again) {
        JsonObject c = r.user.has("company") ? r.user.getAsJsonObject("company") : null;
        String status = c == null ? "UNCERTIFIED" : str(c, "verifyStatus");
        if ("PASS".equals(status)) throw new Fail("企业已认证，无需重复提交");
        if ("UNDERREVIEW".equals(status)) throw new Fail("认证审核中，请耐心等待");
        if (again && !"REJECT".equals(status)) throw new Fail("当前状态无需重新认证");
        JsonObject n = new JsonObject();
        for (String k : COMPANY) n.addProperty(k, r.need(k, "请完善认证信息"));
        if (!str(n, "phone").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        n.addProperty("verifyStatus", "UNDERREVIEW");
        r.user.add("company", n);
        r.user.addProperty("authType", "WAIT_CERTIFIED");
        return null;
    }

    private static Object notices(Req r, List<JsonObject> list, boolean own) {
        list.sort((a, b) -> Long.compare(lng(b, "time"), lng(a, "time")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : page(list, r, "id"))
            out.add(o("id", num(n, "id"), "title", str(n, "title"), "msg", str(n, "msg"),
                    "msgTime", time(lng(n, "time"), "yyyy-MM-dd HH:mm:ss"), "notifyStatus", own ? str(n, "notifyStatus") : "READ"));
        return arr(out);
    }

    private static JsonObject login(BackendServer s, JsonObject u) {
        String auth = str(u, "authType");
        String desc = "CERTIFIED".equals(auth) ? "认证成功" : "WAIT_CERTIFIED".equals(auth) ? "认证审核中"
                : "FAILED_CERTIFIED".equals(auth) ? "认证失败" : "FREEZE".equals(auth) ? "账户已冻结" : "未认证";
        return o("token", s.newToken(s.tokens, num(u, "userId")), "isSetPwd", !str(u, "password").isEmpty(),
                "userId", num(u, "userId"), "verifyStatusDesc", desc);
    }

    private static String mobile(Req r) {
        String m = r.s("mobile") == null ? "" : r.s("mobile").trim();
        if (!m.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
        return m;
    }

    /** The account of a mobile; an unknown one is "用户未注册" (the login screen compares that text). */
    private static JsonObject user(BackendServer s, String mobile) {
        JsonObject u = s.find("users", "mobile", mobile);
        if (u == null) throw new Fail("用户未注册");
        return u;
    }

    static String twice(Req r, String k1, String k2) {
        String a = r.need(k1, "请输入新密码");
        if (!a.equals(r.s(k2) == null ? "" : r.s(k2).trim())) throw new Fail("两次输入的密码不一致");
        return a;
    }

    private static void password(String p) {
        if (p.length() < 6 || p.length() > 16) throw new Fail("密码长度为6-16位");
    }
}
