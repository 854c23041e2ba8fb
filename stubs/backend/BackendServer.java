package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend, which can't be had. One server answers the three base URLs of
 * the app (Whole.BASEURL1 = http://host:port/app-api/, BASEURL2/3 = http://host:port/): a path is
 * matched after a leading "app-api/" is dropped. Every API call is a POST with a JSON body; the
 * reply is the envelope the app reads: {retState, retCode, retMsg, apiResult} (success "000000"),
 * or {resultCode, resultMessage, resultData} for the xhttp/ calls. Uploaded files, the seed's
 * placeholder images, the help page and the update APK are served under files/.
 * <p>
 * Its data is kept in memory, loaded at start from stubs/backend/seed.json (relative to the
 * working directory, else from the class path). An SMS code is printed to System.out in place of a
 * text message. Endpoint families: AccountApi, OrderApi, WalletApi.
 * <p>
 * Tests: {@code BackendServer s = BackendServer.start(0)}, then point the app at {@code s.url()};
 * {@code s.lastSmsCode(mobile)}; {@code s.data()} is the live data (change it inside
 * {@code synchronized (s)}); {@code s.stop()}. Alone: {@code java backend.BackendServer [port]}.
 */
public class BackendServer {

    static final String OK = "000000", FAIL = "000001", SIGN_OUT = "101";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A call that is refused: the code and message go into the envelope. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail(String msg) {
            this(FAIL, msg);
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    /** One API call: its path, JSON body, the caller's user (null on open calls) and its base URL. */
    static class Req {
        String base, token;
        JsonObject body = new JsonObject(), user;
        byte[] raw;
        String contentType;

        String s(String k) {
            return str(body, k);
        }

        int i(String k, int def) {
            return body.has(k) && !body.get(k).isJsonNull() && !str(body, k).isEmpty() ? num(body, k) : def;
        }

        double d(String k) {
            return dbl(body, k);
        }

        boolean has(String k) {
            return body.has(k) && !body.get(k).isJsonNull();
        }

        /** A value the call cannot do without. */
        String need(String k, String msg) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw new Fail(msg);
            return v.trim();
        }

        int uid() {
            return num(user, "userId");
        }
    }

    private final HttpServer http;
    private final JsonObject db;
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> open = new ArrayList<>();
    /** token (login token or ctoken) -> userId. */
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Integer> ctokens = new HashMap<>();
    /** mobile -> {code, purpose, expiry millis}. */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random random = new Random();

    private BackendServer(int port, JsonObject seed) throws IOException {
        db = seed;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        AccountApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        on("xhttp/common/provinceCity", true, this::provinceCity);
        on("xhttp/transaction/getAllCityList", true, this::allCityList);
    }

    // ---------------------------------------------------------------- Java API for tests

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the seed data. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port, loadSeed());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ — BASEURL2/3; BASEURL1 is url() + "app-api/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to this mobile, or null. */
    public synchronized String lastSmsCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    /** Back to the seed data, with no sessions, codes or uploads (tests start each case here). */
    public synchronized void reset() throws IOException {
        JsonObject seed = loadSeed();
        db.entrySet().clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            db.add(e.getKey(), e.getValue());
        }
        tokens.clear();
        ctokens.clear();
        codes.clear();
        files.clear();
    }

    /** The live data (the seed as changed by the calls); change it inside synchronized (server). */
    public JsonObject data() {
        return db;
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on " + s.url() + " (BASEURL1 " + s.url() + "app-api/)");
    }

    // ---------------------------------------------------------------- seed

    static JsonObject loadSeed() throws IOException {
        File f = new File("stubs/backend/seed.json");
        InputStream in = f.exists() ? Files.newInputStream(f.toPath()) : BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found (run from the project root)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(r).getAsJsonObject();
            dates(seed, System.currentTimeMillis());
            return seed;
        }
    }

    /** Turns the seed's relative times into epoch millis, counted from now. */
    private static void dates(JsonElement e, long now) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) dates(x, now);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            long h = 3600_000L;
            if (o.has("hoursAgo")) o.addProperty("time", now - (long) (dbl(o, "hoursAgo") * h));
            if (o.has("expectInHours")) o.addProperty("expectTime", now + (long) (dbl(o, "expectInHours") * h));
            if (o.has("pickedUpHoursAgo")) o.addProperty("mentionTime", now - (long) (dbl(o, "pickedUpHoursAgo") * h));
            if (o.has("finishedHoursAgo")) o.addProperty("finishTime", now - (long) (dbl(o, "finishedHoursAgo") * h));
            if (o.has("startOffsetMinutes")) o.addProperty("startTime", now + num(o, "startOffsetMinutes") * 60_000L);
            if (o.has("endOffsetMinutes")) o.addProperty("endTime", now + num(o, "endOffsetMinutes") * 60_000L);
            if (o.has("allDay")) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(now);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                o.addProperty("startTime", c.getTimeInMillis());
                o.addProperty("endTime", c.getTimeInMillis() + 24 * h - 1000);
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) dates(x.getValue(), now);
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** Adds an endpoint; an open one needs no token. */
    void on(String path, boolean isOpen, Handler h) {
        routes.put(path, h);
        if (isOpen) open.add(path);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        path = path.replaceAll("^[/\\s]+", "");
        if (path.startsWith("app-api/")) path = path.substring(8).replaceAll("^[/\\s]+", "");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        byte[] raw = readAll(ex.getRequestBody());
        synchronized (this) {
            if (path.startsWith("files/")) {
                String name = path.substring(6);
                byte[] bytes = file(name, base);
                String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : name.endsWith(".png") ? "image/png" : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
                send(ex, bytes == null ? 404 : 200, bytes == null ? "not found".getBytes(StandardCharsets.UTF_8) : bytes, type);
                System.out.println(ex.getRequestMethod() + " /" + path + " -> " + (bytes == null ? 404 : 200));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
                System.out.println(ex.getRequestMethod() + " /" + path + " -> 404");
                return;
            }
            boolean x = path.startsWith("xhttp/");
            JsonObject reply;
            String code;
            try {
                Req r = new Req();
                r.base = base;
                r.raw = raw;
                r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
                r.token = ex.getRequestHeaders().getFirst("token");
                if (r.contentType == null || !r.contentType.startsWith("multipart/")) {
                    String text = new String(raw, StandardCharsets.UTF_8).trim();
                    if (!text.isEmpty()) {
                        JsonElement b = new JsonParser().parse(text);
                        if (b.isJsonObject()) r.body = b.getAsJsonObject();
                    }
                }
                Integer uid = r.token == null ? null : tokens.containsKey(r.token) ? tokens.get(r.token) : ctokens.get(r.token);
                if (uid != null) r.user = find("users", "userId", uid);
                if (r.user == null && !open.contains(path)) throw new Fail(SIGN_OUT, "登录已失效，请重新登录");
                Object result = h.handle(r);
                code = OK;
                reply = x ? o("resultCode", OK, "resultMessage", "成功", "resultData", result)
                        : o("retState", "SUCCESS", "retCode", OK, "retMsg", "成功", "apiResult", result);
            } catch (Fail f) {
                code = f.code;
                reply = x ? o("resultCode", f.code, "resultMessage", f.getMessage(), "resultData", null)
                        : o("retState", "FAIL", "retCode", f.code, "retMsg", f.getMessage(), "apiResult", null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = "999999";
                reply = x ? o("resultCode", code, "resultMessage", "服务器内部错误", "resultData", null)
                        : o("retState", "FAIL", "retCode", code, "retMsg", "服务器内部错误", "apiResult", null);
            }
            send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            System.out.println(ex.getRequestMethod() + " /" + path + " -> " + code);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- files

    /**
     * An uploaded file, a placeholder image that the seed names (stubs/backend/files, one solid
     * colour each), the help page, or the update APK of the current version.
     */
    private byte[] file(String name, String base) throws IOException {
        JsonObject app = db.getAsJsonObject("app");
        if (name.equals("help.html")) {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(str(app, "helpTitle")).append("</title></head><body><h2>").append(str(app, "helpTitle")).append("</h2>");
            for (JsonElement p : app.getAsJsonArray("helpText")) html.append("<p>").append(p.getAsString()).append("</p>");
            return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        }
        if (name.equals(str(app, "apkName"))) {
            return ("APK stand-in of the app, version " + str(app, "version") + ", from " + base).getBytes(StandardCharsets.UTF_8);
        }
        File seeded = new File("stubs/backend/files", new File(name).getName());
        return seeded.isFile() ? Files.readAllBytes(seeded.toPath()) : files.get(name);
    }

    /** Stores the file part of a multipart upload and gives its URL. */
    String storeUpload(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        int b = ct.indexOf("boundary=");
        if (b < 0) throw new Fail("请选择要上传的文件");
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String headers = part.substring(0, head);
            String ext = headers.replaceAll("(?s).*filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\".*", "$1");
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (content.isEmpty()) throw new Fail("上传的文件为空");
            String name = "upload-" + (files.size() + 1) + "-" + Integer.toHexString(random.nextInt(0xfffff)) + (ext.isEmpty() ? ".jpg" : ext.toLowerCase());
            files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            return r.base + "files/" + name;
        }
        throw new Fail("请选择要上传的文件");
    }

    /** A stored image path ("/files/x.jpg") as a full URL; full URLs and "" stay as they are. */
    static String abs(Req r, String path) {
        return path != null && path.startsWith("/files/") ? r.base + path.substring(1) : path;
    }

    // ---------------------------------------------------------------- SMS codes and sessions

    /** "Sends" a fresh code: it is kept for the check and printed in place of a text message. */
    void sendCode(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        long ttl = num(db.getAsJsonObject("app"), "smsCodeMinutes") * 60_000L;
        codes.put(mobile, new String[]{code, purpose, String.valueOf(System.currentTimeMillis() + ttl)});
        System.out.println("SMS to " + mobile + ": " + code);
    }

    /** Checks (and uses up) a code sent for this purpose. */
    void checkCode(String mobile, String code, String purpose) {
        String[] c = codes.get(mobile);
        if (code == null || code.trim().isEmpty()) throw new Fail("请输入验证码");
        if (c == null || !c[1].equals(purpose)) throw new Fail("请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(c[2])) throw new Fail("验证码已过期，请重新获取");
        if (!c[0].equals(code.trim())) throw new Fail("验证码错误");
        codes.remove(mobile);
    }

    String newToken(Map<String, Integer> into, int userId) {
        String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        into.put(t, userId);
        return t;
    }

    // ---------------------------------------------------------------- cities (open calls)

    /** xhttp/common/provinceCity: every city with its index letter, sorted by letter. */
    private Object provinceCity(Req r) {
        List<JsonObject> cities = new ArrayList<>();
        for (JsonObject p : all("provinces"))
            for (JsonElement c : p.getAsJsonArray("cities"))
                cities.add(o("id", num(c.getAsJsonObject(), "id"), "city", str(c.getAsJsonObject(), "name"), "letter", str(c.getAsJsonObject(), "letter")));
        cities.sort((a, b) -> str(a, "letter").compareTo(str(b, "letter")));
        return arr(cities);
    }

    /** xhttp/transaction/getAllCityList: provinces with their cities. */
    private Object allCityList(Req r) {
        List<JsonObject> provinces = new ArrayList<>();
        for (JsonObject p : all("provinces")) {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonElement c : p.getAsJsonArray("cities"))
                cities.add(o("id", num(c.getAsJsonObject(), "id"), "name", str(c.getAsJsonObject(), "name"), "pid", num(p, "id")));
            provinces.add(o("id", num(p, "id"), "name", str(p, "name"), "cityList", arr(cities)));
        }
        return o("provinceList", arr(provinces));
    }

    /** A city's name by id, or "" (id 0 means the whole country). */
    String cityName(int id) {
        for (JsonObject p : all("provinces"))
            for (JsonElement c : p.getAsJsonArray("cities"))
                if (num(c.getAsJsonObject(), "id") == id) return str(c.getAsJsonObject(), "name");
        return "";
    }

    // ---------------------------------------------------------------- data helpers

    /** The objects of one table of the data. */
    List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<>();
        if (db.has(table)) for (JsonElement e : db.getAsJsonArray(table)) list.add(e.getAsJsonObject());
        return list;
    }

    JsonObject find(String table, String key, Object value) {
        for (JsonObject x : all(table)) if (str(x, key) != null && sameNum(str(x, key), String.valueOf(value))) return x;
        return null;
    }

    /** Adds a row to a table, giving it the next id under idKey. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        if (!db.has(table)) db.add(table, new JsonArray());
        int max = 0;
        for (JsonObject x : all(table)) max = Math.max(max, num(x, idKey));
        if (table.equals("drivers") || table.equals("trucks")) // one id space: unbind takes either
            for (JsonObject x : all(table.equals("drivers") ? "trucks" : "drivers")) max = Math.max(max, num(x, idKey));
        row.addProperty(idKey, max + 1);
        db.getAsJsonArray(table).add(row);
        return row;
    }

    void remove(String table, JsonObject row) {
        db.getAsJsonArray(table).remove(row);
    }

    /** Applies the paging the app sends: page/pageSize (or limit), or preId/rollFlag/limit. */
    static List<JsonObject> page(List<JsonObject> items, Req r, String idKey) {
        int from = 0, size = items.size();
        if (r.has("page")) {
            size = r.i("pageSize", r.i("limit", 10));
            from = (Math.max(1, r.i("page", 1)) - 1) * size;
        } else if (r.has("preId") || r.has("limit")) {
            size = r.i("limit", 10);
            int preId = r.i("preId", 0);
            if (preId != 0 && r.i("rollFlag", 0) != 1)
                for (int k = 0; k < items.size(); k++) if (num(items.get(k), idKey) == preId) from = k + 1;
        }
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static boolean sameNum(String a, String b) {
        if (a.equals(b)) return true;
        try {
            return Double.parseDouble(a) == Double.parseDouble(b);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A whole number, read leniently ("12", 12, 12.0); 0 when missing or not a number. */
    static int num(JsonObject o, String k) {
        return (int) dbl(o, k);
    }

    static double dbl(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        String s = str(o, k);
        return s == null ? 0 : (long) Double.parseDouble(s);
    }

    static boolean bool(JsonObject o, String k) {
        return "true".equals(str(o, k));
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(json(x));
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        return new JsonPrimitive(v.toString());
    }
}
