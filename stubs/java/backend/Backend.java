/*
 * Stand-in for the parcel-station app's servers, which cannot be had here:
 * user.cloudservice.example:8484 (login, registration, nickname), api.cloudservice.example:8485
 * (token, password change, version record, and the SMS gateway), shop.courier.example:8102
 * (waybill lookup) and api.courier.example:8103 (couriers, stock-in, pickup codes, sending,
 * signing). The SMS gateway is a service these machines lack; its stand-in prints one line
 * "SMS <mobile> <num>" on System.out, where a person or a test reads the code (see lastSms).
 *
 * One JDK-only HttpServer per port on 127.0.0.1; stubs/hosts maps the app's host names here.
 * Seed data comes from the tab-separated files in stubs/data (or the folder named by the system
 * property backend.data); all state after that lives in memory and is changed by the requests.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {
    private static final int[] PORTS = {8484, 8485, 8102, 8103};
    private static final String DEFAULT_HEAD = "http://upload.cloudservice.example:8486/upload/head/default.png";

    private static final class User {
        String userid, password, userids, nickname, headimgurl, access, xin, token, unitid = "";
    }

    private static final class Parcel {
        final String no;
        String userid, com, phone, goodsNumber, state; // state: zaiku (in stock), zaijia (sending), qianshou (signed)
        Parcel(String no) { this.no = no; }
    }

    private static boolean started;
    private static final Object LOCK = new Object();
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, String> COURIERS = new LinkedHashMap<>();   // code -> Chinese name
    private static final Map<String, String[]> WAYBILLS = new LinkedHashMap<>(); // no -> {code, sender mobile}
    private static final Map<String, String[]> VERSIONS = new LinkedHashMap<>(); // unitid -> {version, url, context}
    private static final Map<String, Parcel> PARCELS = new LinkedHashMap<>();
    private static final Set<String> HANDED_OUT = new HashSet<>();                // pickup codes given out
    private static final Map<String, String> SMS = new ConcurrentHashMap<>();
    private static final Map<String, Function<Map<String, String>, String>> ROUTES = new LinkedHashMap<>();
    private static int nextCode = 1001;

    private Backend() {}

    /** Last SMS code sent to this mobile through /a/sendm/sendCode, or null. */
    public static String lastSms(String mobile) {
        return mobile == null ? null : SMS.get(mobile);
    }

    /** Loads the seed data and starts listening on 127.0.0.1 at all PORTS; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        load(Paths.get(System.getProperty("backend.data", "stubs/data")));
        routes();
        List<HttpServer> servers = new ArrayList<>();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-worker");
            t.setDaemon(true);
            return t;
        });
        // HttpServer's dispatcher thread inherits daemon status from the thread calling start().
        RuntimeException[] failure = new RuntimeException[1];
        Thread starter = new Thread(() -> {
            try {
                for (int port : PORTS) {
                    HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
                    s.createContext("/", Backend::handle);
                    s.setExecutor(pool);
                    s.start();
                    servers.add(s);
                }
            } catch (IOException e) {
                failure[0] = new UncheckedIOException("backend: cannot listen: " + e.getMessage(), e);
            }
        }, "backend-starter");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            failure[0] = new IllegalStateException("backend: interrupted while starting", e);
        }
        if (failure[0] != null) {
            for (HttpServer s : servers) s.stop(0);
            pool.shutdown();
            throw failure[0];
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("backend listening on 127.0.0.1 ports 8484 8485 8102 8103 (Ctrl-C stops)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- seed data

    private static List<String[]> rows(Path dir, String file, int columns) {
        Path f = dir.resolve(file);
        if (!Files.isRegularFile(f)) throw new IllegalStateException("backend: missing data file " + f.toAbsolutePath());
        List<String[]> out = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] cols = line.split("\t", -1);
                if (cols.length < columns) throw new IllegalStateException("backend: " + f + ": too few columns: " + line);
                for (int i = 0; i < cols.length; i++) cols[i] = cols[i].trim();
                out.add(cols);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    private static void load(Path dir) {
        synchronized (LOCK) {
            for (String[] r : rows(dir, "users.tsv", 8)) {
                User u = new User();
                u.userid = r[0]; u.password = r[1]; u.userids = r[2]; u.nickname = r[3];
                u.headimgurl = r[4]; u.access = r[5]; u.xin = r[6]; u.token = r[7];
                USERS.put(u.userid, u);
            }
            for (String[] r : rows(dir, "couriers.tsv", 2)) COURIERS.put(r[0], r[1]);
            for (String[] r : rows(dir, "waybills.tsv", 3)) WAYBILLS.put(r[0], new String[]{r[1], r[2]});
            for (String[] r : rows(dir, "versions.tsv", 4)) VERSIONS.put(r[0], new String[]{r[1], r[2], r[3]});
        }
    }

    // ---------------------------------------------------------------- endpoints

    private static void routes() {
        ROUTES.put("8484 /a/usera/login", Backend::login);
        ROUTES.put("8484 /a/usera/newReg", Backend::register);
        ROUTES.put("8484 /a/usera/check", p -> USERS.containsKey(p.get("userid")) ? "1" : "0");
        ROUTES.put("8484 /a/common/data", Backend::nickname);
        ROUTES.put("8485 /a/sendm/sendCode", Backend::sendCode);
        ROUTES.put("8485 /a/tab/add", Backend::tableAdd);
        ROUTES.put("8485 /api/myApp.jsp", p -> {
            User u = USERS.get(p.get("userid"));
            return u == null ? obj("resultCode", "01") : obj("userToken", u.token);
        });
        ROUTES.put("8485 /a/common/getUpdate", p -> {
            String[] v = VERSIONS.get(p.get("unitid"));
            return v == null ? obj("resultCode", "01")
                    : obj("resultCode", "88", "unitid", p.get("unitid"), "version", v[0], "url", v[1], "context", v[2]);
        });
        ROUTES.put("8103 /api/express.jsp", p -> {
            StringBuilder b = new StringBuilder("[");
            for (Map.Entry<String, String> c : COURIERS.entrySet()) {
                if (b.length() > 1) b.append(',');
                b.append(obj("com", c.getKey(), "name", c.getValue()));
            }
            return b.append(']').toString();
        });
        ROUTES.put("8103 /api/zaiku.jsp", Backend::zaiku);
        ROUTES.put("8103 /api/goods_number.jsp", p -> obj("goods_number", newPickupCode()));
        ROUTES.put("8103 /api/zaijia.jsp", Backend::zaijia);
        ROUTES.put("8103 /api/qianshou.jsp", Backend::qianshou);
        ROUTES.put("8102 /panda/yundan.jsp", Backend::yundan);
    }

    private static String login(Map<String, String> p) {
        User u = USERS.get(p.get("userid"));
        if (u == null) return obj("resultScode", "01");
        if (!u.password.equals(p.get("password"))) return obj("resultScode", "02");
        return obj("resultScode", "88", "userid", u.userid, "userids", u.userids, "nickname", u.nickname,
                "headimgurl", u.headimgurl, "password", u.password, "access", u.access, "xin", u.xin);
    }

    /** Register.java counts "01" and "88" as success, so failures use "03" (taken) and "04" (missing field). */
    private static String register(Map<String, String> p) {
        String id = p.getOrDefault("userid", ""), pw = p.getOrDefault("password", "");
        if (id.isEmpty() || pw.isEmpty()) return obj("resultScode", "04");
        if (USERS.containsKey(id)) return obj("resultScode", "03");
        int max = 10000;
        for (User o : USERS.values()) {
            try { max = Math.max(max, Integer.parseInt(o.userids)); } catch (NumberFormatException ignored) { }
        }
        User u = new User();
        u.userid = id; u.password = pw; u.userids = String.valueOf(max + 1);
        u.nickname = "驿站" + id.substring(Math.max(0, id.length() - 4));
        u.headimgurl = DEFAULT_HEAD; u.access = "1"; u.xin = "0";
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.unitid = p.getOrDefault("unitid", "");
        USERS.put(id, u);
        return obj("resultScode", "88");
    }

    private static String nickname(Map<String, String> p) {
        User u = USERS.get(p.get("userid"));
        if (u == null) return obj("resultCode", "01");
        String name = p.getOrDefault("nickname", "").trim();
        if (name.isEmpty()) return obj("resultCode", "02");
        u.nickname = name;
        return obj("resultCode", "88");
    }

    private static String sendCode(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim(), num = p.getOrDefault("num", "").trim();
        if (mobile.isEmpty() || num.isEmpty()) return obj("resultCode", "02");
        SMS.put(mobile, num);
        System.out.println("SMS " + mobile + " " + num);
        System.out.flush();
        return obj("resultCode", "88");
    }

    private static String tableAdd(Map<String, String> p) {
        if (!"t_user".equals(p.get("t"))) return obj("resultCode", "03");
        User u = USERS.get(p.get("t.c_userid"));
        if (u == null) return obj("resultCode", "01");
        String pw = p.getOrDefault("t.c_password", "");
        if (pw.isEmpty()) return obj("resultCode", "02");
        u.password = pw;
        return obj("resultCode", "88");
    }

    /** Maps a company given as code or Chinese name to its code; anything else is kept as given. */
    private static String courierCode(String com) {
        if (com == null || com.trim().isEmpty()) return "";
        com = com.trim();
        if (COURIERS.containsKey(com)) return com;
        for (Map.Entry<String, String> c : COURIERS.entrySet()) if (c.getValue().equals(com)) return c.getKey();
        return com;
    }

    /**
     * Two callers: the add-order dialog sends no, com and c=zaiku; the confirm button sends c as
     * comma-joined order numbers with company. Each order is stored in stock with the pickup code.
     */
    private static String zaiku(Map<String, String> p) {
        boolean dialog = p.containsKey("no") || "zaiku".equals(p.get("c"));
        List<String> nos = new ArrayList<>();
        String list = dialog ? p.getOrDefault("no", "") : p.getOrDefault("c", "");
        for (String n : list.split(",")) if (!n.trim().isEmpty() && !nos.contains(n.trim())) nos.add(n.trim());
        if (nos.isEmpty()) return result("0", "单号不能为空");
        String com = courierCode(p.get(dialog ? "com" : "company"));
        for (String no : nos) {
            Parcel x = new Parcel(no);
            x.userid = p.getOrDefault("userid", "");
            x.com = com;
            x.phone = p.getOrDefault("phone", "").trim();
            x.goodsNumber = p.getOrDefault("goods_number", "").trim();
            x.state = "zaiku";
            PARCELS.put(no, x);
        }
        return result("1", nos.size() + "件快递入库成功");
    }

    private static String newPickupCode() {
        Set<String> inUse = new HashSet<>(HANDED_OUT);
        for (Parcel x : PARCELS.values()) inUse.add(x.goodsNumber);
        while (inUse.contains(String.valueOf(nextCode))) nextCode++;
        String code = String.valueOf(nextCode++);
        HANDED_OUT.add(code);
        return code;
    }

    private static String zaijia(Map<String, String> p) {
        String no = p.getOrDefault("no", "").trim();
        if (no.isEmpty()) return result("0", "单号不能为空");
        Parcel x = PARCELS.get(no);
        if (x == null) {
            x = new Parcel(no);
            x.com = ""; x.phone = ""; x.goodsNumber = "";
            PARCELS.put(no, x);
        }
        x.userid = p.getOrDefault("userid", "");
        x.state = "zaijia";
        return result("1", "寄件登记成功");
    }

    private static String qianshou(Map<String, String> p) {
        String no = p.getOrDefault("no", "").trim();
        if (no.isEmpty()) return result("0", "单号不能为空");
        Parcel x = PARCELS.get(no);
        if (x == null) return result("0", "未找到该快递：" + no);
        if ("qianshou".equals(x.state)) return result("0", "该快递已签收");
        x.state = "qianshou";
        return result("1", "签收成功");
    }

    private static String yundan(Map<String, String> p) {
        String id = p.getOrDefault("id", "").trim();
        Parcel x = PARCELS.get(id);
        if (x != null && !x.com.isEmpty()) return obj("send_type", x.com, "sender_mobile", x.phone);
        String[] w = WAYBILLS.get(id);
        return w == null ? "{}" : obj("send_type", w[0], "sender_mobile", w[1]);
    }

    // ---------------------------------------------------------------- HTTP and JSON plumbing

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Function<Map<String, String>, String> route =
                    ROUTES.get(ex.getLocalAddress().getPort() + " " + ex.getRequestURI().getPath());
            if (route == null) {
                status = 404;
                body = "Not Found";
            } else {
                Map<String, String> p = params(ex);
                synchronized (LOCK) {
                    body = route.apply(p);
                }
            }
        } catch (IllegalArgumentException e) { // malformed %-escape
            status = 400;
            body = "Bad Request";
        } catch (RuntimeException e) {
            status = 500;
            body = "Internal Server Error";
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** GET query string and form-encoded body, both UTF-8; body values win. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void decode(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String result(String success, String msg) {
        return obj("success", success, "msg", msg);
    }

    /** A JSON object of string members, given as alternating names and values (null as ""). */
    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            if (i > 0) b.append(',');
            quote(b, kv[i]).append(':');
            quote(b, kv[i + 1]);
        }
        return b.append('}').toString();
    }

    private static StringBuilder quote(StringBuilder b, String s) {
        b.append('"');
        if (s != null) {
            for (char c : s.toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
        }
        return b.append('"');
    }
}
