// Stand-in for the shop's server: the http/https front door of www.shop.example/bm-shop/ (and www.mall.example),
// its routing, the response envelope the app's converter reads, and the state its back office reads and changes.
package com.android.jcwww.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    public static final String FILES = "http://www.shop.example/bm-shop/files/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RANDOM = new Random();
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static ShopServer instance;

    /** An endpoint: returns the data of a success envelope, a Reply, or a Raw body; throws Fail for a refusal. */
    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A refusal: HTTP 200 with status/code 400 and the reason as msg/retmsg. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** A success envelope with its own msg. */
    public static class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A body sent as it is: a bare JSON array, or bytes such as an image. */
    public static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** One call: its form fields (query string and urlencoded body), and its member when the token is known. */
    public static class Request {
        /** What follows a prefix route's path, e.g. "15" for anon/getVcode/15. */
        public final String rest;
        public final Map<String, String> form;
        public final String contentType;
        public final byte[] body;
        /** The token's member; never null on a member route. */
        public Member member;

        Request(String rest, Map<String, String> form, String contentType, byte[] body) {
            this.rest = rest;
            this.form = form;
            this.contentType = contentType;
            this.body = body;
        }

        /** A form field; a missing one reads as "". */
        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name) {
            String v = get(name).trim();
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    private static class Route {
        final Handler handler;
        final boolean needsMember;

        Route(Handler handler, boolean needsMember) {
            this.handler = handler;
            this.needsMember = needsMember;
        }
    }

    public final Seed seed;
    final Map<Long, Member> members = new LinkedHashMap<>();
    final Map<String, Member> tokens = new HashMap<>();
    /** Latest captcha code per type. */
    final Map<String, String> captchas = new HashMap<>();
    /** Latest SMS code per phone. */
    final Map<String, Sms> smsCodes = new HashMap<>();
    /** Stored files (uploads, drawn posters) by name, served at FILES + name. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final String dir = System.getProperty("user.dir") + "/stubs/server";
    private long memberSeq;
    private final AtomicInteger active = new AtomicInteger();
    private volatile long lastAnswered;

    /** The one server of this JVM, started on first use. */
    public static synchronized ShopServer get() {
        if (instance == null) {
            ShopServer s = new ShopServer();
            s.start();
            instance = s;
        }
        return instance;
    }

    /** A text message code: what it is for, the code, and when it went. */
    static class Sms {
        final String purpose, code;
        final long sent = System.currentTimeMillis();

        Sms(String purpose, String code) {
            this.purpose = purpose;
            this.code = code;
        }
    }

    private ShopServer() {
        String text;
        try {
            text = new String(Files.readAllBytes(Paths.get(dir, "seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        seed = GSON.fromJson(text, Seed.class);
        // the seed's pictures are plain placeholders, kept like stored files
        for (Matcher m = Pattern.compile(Pattern.quote(FILES) + "([^\"]+)").matcher(text); m.find(); )
            files.put(m.group(1), Images.solid(m.group(1)));
        anon("anon/getVcode/", r -> {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++)
                code.append(CAPTCHA_CHARS.charAt(RANDOM.nextInt(CAPTCHA_CHARS.length())));
            captchas.put(r.rest, code.toString());
            return raw("image/png", Images.captcha(code.toString()));
        });
        anon("files/", r -> {
            byte[] b = files.get(r.rest);
            if (b == null)
                throw new Fail("文件不存在");
            String type = URLConnection.guessContentTypeFromName(r.rest);
            return raw(type == null ? "application/octet-stream" : type, b);
        });
        Auth.install(this);
        Catalog.install(this);
        Shopping.install(this);
        Offers.install(this);
        Distribution.install(this);
        Supplier.install(this);
        Addresses.install(this);
    }

    // ---- routing ----

    /** A route any caller may use; a path ending in "/" takes one more path segment (Request.rest). */
    public void anon(String path, Handler h) {
        routes.put(path, new Route(h, false));
    }

    /** A route that needs a known token, else "请先登陆". */
    public void member(String path, Handler h) {
        routes.put(path, new Route(h, true));
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }

    public static Raw raw(String type, byte[] bytes) {
        return new Raw(type, bytes);
    }

    /** A bare JSON body with no envelope (anon/getInfoGoods). */
    public static Raw bare(Object json) {
        return new Raw("application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** One page of rows, as the request's pageNo and pageSize (10 when none) ask. */
    static Map<String, Object> paged(List<Object> all, Request r) {
        int size = Math.max(1, r.getInt("pageSize") == 0 ? 10 : r.getInt("pageSize"));
        int no = Math.max(1, r.getInt("pageNo"));
        List<Object> rows = all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size));
        int pages = (all.size() + size - 1) / size;
        return map("pageNo", no, "pageSize", size, "size", rows.size(), "total", all.size(), "pages", pages,
                "isFirstPage", no == 1, "isLastPage", no >= pages, "hasPreviousPage", no > 1,
                "hasNextPage", no < pages, "rows", rows);
    }

    /** The link a share poster's QR code carries: what is shared, and the member who shares it. */
    static String shareUrl(String typeAndQuery, Member m) {
        return "https://www.shop.example/bm-shop/share?type=" + typeAndQuery + "&inviter=" + m.memberId;
    }

    /** A JSON object from key, value pairs, in that order. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2)
            m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- back office: members, tokens, codes ----

    public synchronized Member addMember(String mobile, String password) {
        Member m = new Member();
        m.memberId = ++memberSeq;
        m.uname = mobile;
        m.mobile = mobile;
        m.password = password;
        m.nickname = mobile;
        m.siteId = seed.defaultSiteId;
        members.put(m.memberId, m);
        return m;
    }

    /** The open account whose mobile or uname this is, or null. */
    public synchronized Member memberByMobile(String mobile) {
        for (Member m : members.values())
            if (!m.closed && !mobile.isEmpty() && (mobile.equals(m.mobile) || mobile.equals(m.uname)))
                return m;
        return null;
    }

    /** Logs the member in as onLogin does and returns the fresh token. */
    public synchronized String loginToken(String mobile) {
        return newToken(memberByMobile(mobile));
    }

    synchronized String newToken(Member m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    /** The open account behind a token, or null. */
    public synchronized Member memberOfToken(String token) {
        Member m = tokens.get(token);
        return m == null || m.closed ? null : m;
    }

    /** The code of the last captcha image drawn for this type. */
    public synchronized String captcha(String type) {
        return captchas.get(type);
    }

    public synchronized boolean checkCaptcha(String type, String code) {
        String c = captchas.get(type);
        return c != null && c.equalsIgnoreCase(code);
    }

    /** Makes and keeps a 6-digit code for the phone and purpose, logging the text message it stands for. */
    synchronized void sendSms(String purpose, String phone) {
        Sms sms = new Sms(purpose, String.format("%06d", RANDOM.nextInt(1000000)));
        smsCodes.put(phone, sms);
        System.out.println("SMS to " + phone + ": " + sms.code);
    }

    /** The code last sent to the phone and not yet used, or null. */
    public synchronized String smsCode(String phone) {
        Sms sms = smsCodes.get(phone);
        return sms == null ? null : sms.code;
    }

    /** Keeps a file under a fresh name and returns its fileId (the name); it is served at FILES + fileId. */
    synchronized String storeFile(String extension, byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "." + extension;
        files.put(name, bytes);
        return name;
    }

    // ---- payments ----

    /** An order that is not a goods order (member upgrade, supplier fee), as the cashier and WeChat see it. */
    public static class SpecialOrder {
        public String orderSn;
        public long memberId;
        public double amount;
        public boolean paid;
    }

    /** Special orders by orderSn. */
    final Map<String, SpecialOrder> specialOrders = new LinkedHashMap<>();
    /** What the WeChat payment notice does, by orderSn: each WeChat pay endpoint leaves one here. */
    final Map<String, Runnable> wxPending = new HashMap<>();

    /** WeChat's pay parameters for an order (PayReq fields), computed per request; onPaid runs when WeChat confirms. */
    Map<String, Object> wxPay(String orderSn, Runnable onPaid) {
        wxPending.put(orderSn, onPaid);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String timestamp = "" + System.currentTimeMillis() / 1000;
        String prepayid = "wx" + Integer.toHexString((orderSn + nonce).hashCode());
        return map("appid", "wx_jcwww_app", "partnerid", "1900000001", "noncestr", nonce, "prepayid", prepayid,
                "timestamp", timestamp, "sign", Integer.toHexString((prepayid + timestamp).hashCode()).toUpperCase());
    }

    /** Back office: WeChat's payment notice for this order arrived. */
    public synchronized void confirmWxPay(String orderSn) {
        Runnable paid = wxPending.remove(orderSn);
        if (paid == null)
            throw new IllegalStateException("no WeChat payment waits for " + orderSn);
        paid.run();
    }

    // ---- transport ----

    private void start() {
        // Bound from a daemon thread, so the servers' own threads are daemons and never keep the JVM alive.
        Thread t = new Thread(() -> {
            try {
                KeyStore ks = KeyStore.getInstance("PKCS12");
                char[] pass = "changeit".toCharArray();
                try (InputStream in = new FileInputStream(dir + "/server.p12")) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                ExecutorService pool = Executors.newFixedThreadPool(8, run -> {
                    Thread worker = new Thread(run, "shop-server");
                    worker.setDaemon(true);
                    return worker;
                });
                for (HttpServer s : new HttpServer[]{http, https}) {
                    s.createContext("/bm-shop/", this::serve);
                    s.setExecutor(pool);
                    s.start();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Throwable[] failure = new Throwable[1];
        t.setUncaughtExceptionHandler((th, e) -> failure[0] = e);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (failure[0] != null)
            throw new RuntimeException("shop server did not start", failure[0]);
    }

    /** True once no request is being answered and none was for this long: the app's replies have all left. */
    public boolean quietFor(long millis) {
        return active.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private void serve(HttpExchange ex) throws IOException {
        active.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().substring("/bm-shop/".length());
            String rest = "";
            Route route = routes.get(path);
            if (route == null) {
                int slash = path.lastIndexOf('/') + 1;
                route = routes.get(path.substring(0, slash));
                rest = path.substring(slash);
            }
            if (route == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = new LinkedHashMap<>();
            decodeInto(form, ex.getRequestURI().getRawQuery());
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                decodeInto(form, new String(body, StandardCharsets.UTF_8));
            Request r = new Request(rest, form, type, body);
            Object out;
            try {
                synchronized (this) {
                    r.member = memberOfToken(r.get("token"));
                    if (route.needsMember && r.member == null)
                        throw new Fail("请先登陆");
                    out = route.handler.handle(r);
                    // the reply is written out while the state it shows cannot change
                    if (!(out instanceof Raw))
                        out = envelope(out instanceof Reply ? (Reply) out : ok("操作成功", out));
                }
            } catch (Fail f) {
                JsonObject fail = new JsonObject();
                fail.addProperty("status", 400);
                fail.addProperty("code", 400);
                fail.addProperty("msg", f.getMessage());
                fail.addProperty("retmsg", f.getMessage());
                out = raw("application/json;charset=UTF-8", GSON.toJson(fail).getBytes(StandardCharsets.UTF_8));
            }
            Raw raw = (Raw) out;
            ex.getResponseHeaders().set("Content-Type", raw.type);
            ex.sendResponseHeaders(200, raw.bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
            lastAnswered = System.currentTimeMillis();
            active.decrementAndGet();
        }
    }

    private static Raw envelope(Reply reply) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("code", 200);
        o.addProperty("msg", reply.msg);
        o.addProperty("retmsg", reply.msg);
        if (reply.data != null)
            o.add("data", GSON.toJsonTree(reply.data));
        return raw("application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void decodeInto(Map<String, String> form, String text) throws IOException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }
}
