/*
 * The stand-in server: a stand-in for the app's own backend server, which can't be had here.
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + fastjson, nothing else) that the
 * Robolectric tests and the start program run in-process. It answers every FamilyApi path
 * (POST /qqjfapi/<name>, form-urlencoded; uploadHeadImg multipart) from state kept in memory, and
 * serves by GET the files whose URLs it hands out (pictures, detail pages, PDFs, the update APK,
 * uploaded avatars). The contract is /work/shared/notes/api-contract.md; the state and the answers
 * live in Backend, the generated files in Media, and the seed in /standin/seed.json.
 *
 * Use: new StandInServer(); int port = start(); ... baseUrl() ... stop().
 * Manual tries: java standin.server.StandInServer [port]
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    private final Backend backend;
    private HttpServer http;
    private ExecutorService pool;
    private volatile int port = -1;
    private volatile boolean verbose;

    /** Loads the seed from the classpath resource /standin/seed.json. */
    public StandInServer() {
        // All state lives in memory and starts from the seed. Unlike a real backend, each new
        // instance begins again from the seed, and nothing is kept once the process ends.
        this.backend = new Backend(loadSeed(), this::baseUrl);
    }

    private static JSONObject loadSeed() {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) throw new IllegalStateException("classpath resource /standin/seed.json is missing");
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read /standin/seed.json", e);
        }
    }

    /** Binds 127.0.0.1 on a free port and starts serving; returns the port. */
    public int start() {
        return start(0);
    }

    /** Binds 127.0.0.1 on the given port (0: a free one) and starts serving; returns the port. */
    public synchronized int start(int wantedPort) {
        if (http != null) return port;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + wantedPort, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();
        return port;
    }

    /** Stops serving at once. The state stays; start() may be called again (on a new port). */
    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
        pool = null;
    }

    /** "http://127.0.0.1:<port>/" (port -1 before start()). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    public int port() {
        return port;
    }

    /** The last SMS code made for phone (register or reset-password), or null. Also printed to System.out. */
    public String lastSmsCode(String phone) {
        return backend.lastSmsCode(phone);
    }

    /** Marks a paid order used (已取餐, statu 3), as the canteen's scanner would. False if it is not paid/unused. */
    public boolean markOrderUsed(String orderId) {
        return backend.markOrderUsed(orderId);
    }

    /** How long after payment a refund is allowed (the order's "second"). Default 1800 s. */
    public void setRefundWindowSeconds(long seconds) {
        backend.setTimes(seconds * 1000, null, null);
    }

    /** How long a refund stays 退款中 (11) before it is 已退款 (12) and the money is back. Default 30 s. */
    public void setRefundDelaySeconds(long seconds) {
        backend.setTimes(null, seconds * 1000, null);
    }

    /** How long an invoice stays 开票中 (statu 0) before it is issued. Default 30 s. */
    public void setInvoiceIssueDelaySeconds(long seconds) {
        backend.setTimes(null, null, seconds * 1000);
    }

    /** The version getAndroidClient reports (seed: "1.0.1"; "1.0.0" means no update for the app). */
    public void setClientVersion(String versionCode) {
        backend.setClientVersion(versionCode);
    }

    /** Logs every request and answer to System.out when true (main() turns it on). */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/qqjfapi/")) {
                if (!method.equals("POST")) {
                    send(ex, 405, "application/json; charset=utf-8", error(405, "请使用 POST"));
                    return;
                }
                api(ex, path.substring("/qqjfapi/".length()), body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                get(ex, decode(path.substring(1)), method.equals("HEAD"));
            } else {
                send(ex, 405, "text/plain; charset=utf-8", "method not allowed\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("[standin] failed: " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            try {
                send(ex, 500, "application/json; charset=utf-8", error(500, "服务器内部错误: " + e));
            } catch (IOException | RuntimeException ignore) {
                // the answer may already have started
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, byte[] body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        int status = 200;
        JSONObject answer;
        try {
            answer = backend.call(name, params, files);
        } catch (Backend.ApiError e) {
            if (e.code == 404) status = 404;
            answer = errorObject(e.code, e.getMessage());
        }
        String json = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
        if (verbose) {
            System.out.println("[standin] POST /qqjfapi/" + name + " " + withoutSignature(params)
                    + (files.isEmpty() ? "" : " files=" + files.keySet()) + " -> " + shorten(json));
        }
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void get(HttpExchange ex, String path, boolean head) throws IOException {
        Backend.Reply reply;
        Map<String, String> q = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        if (path.equals("standin/sms")) {
            String code = backend.lastSmsCode(q.getOrDefault("phone", ""));
            reply = new Backend.Reply("text/plain; charset=utf-8", (code == null ? "" : code).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("standin/use")) {
            boolean done = backend.markOrderUsed(q.getOrDefault("orderId", ""));
            reply = new Backend.Reply("text/plain; charset=utf-8", (done ? "used\n" : "not a paid order\n").getBytes(StandardCharsets.UTF_8));
        } else {
            reply = backend.file(path);
        }
        if (verbose) System.out.println("[standin] GET /" + path + " -> " + (reply == null ? 404 : reply.type));
        if (reply == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: /" + path + "\n").getBytes(StandardCharsets.UTF_8));
        } else if (head) {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, reply.type, reply.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The error answer. §8.1: the app reads errMsg (payment) and message (avatar upload); msg too. */
    private static JSONObject errorObject(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("msgCode", code);
        o.put("errMsg", msg);
        o.put("message", msg);
        o.put("msg", msg);
        return o;
    }

    private static byte[] error(int code, String msg) {
        return JSON.toJSONString(errorObject(code, msg)).getBytes(StandardCharsets.UTF_8);
    }

    private static String withoutSignature(Map<String, String> params) {
        Map<String, String> shown = new LinkedHashMap<>(params);
        shown.remove("Signature");
        return shown.toString();
    }

    private static String shorten(String s) {
        return s.length() > 600 ? s.substring(0, 600) + "…" : s;
    }

    /**
     * Adds the fields of an x-www-form-urlencoded string. A field with an empty name ("=7") is
     * kept under the key "" (the app's others-pay calls send the relation id so). Values that are
     * not valid percent-encoding (the avatar upload puts raw values in its query) are kept as is.
     */
    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Splits a multipart body. A part whose content is form-urlencoded (uploadHeadImg's "body")
     * adds its fields; file parts (with a filename) go to files by part name; others add name=text. Bytes are read as ISO-8859-1, which maps each byte to one char and back.
     */
    static void parseMultipart(byte[] body, String contentType, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = attribute(contentType, "boundary");
        if (boundary == null) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String[] parts = all.split("(\r?\n)?--" + java.util.regex.Pattern.quote(boundary));
        for (int i = 1; i < parts.length; i++) { // parts[0] is the preamble
            String part = parts[i];
            if (part.startsWith("--")) break; // the closing delimiter
            int gap = part.indexOf("\r\n\r\n");
            if (gap < 0) continue;
            String headers = new String(part.substring(0, gap).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = part.substring(gap + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = null, filename = null, type = "";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = lower.substring("content-type:".length()).trim();
                }
            }
            if (name == null) continue;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> inner = new LinkedHashMap<>();
                parseForm(new String(data, StandardCharsets.UTF_8), inner);
                inner.forEach(params::putIfAbsent);
            } else if (filename != null) {
                files.put(name, data);
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /** attr="value" (or attr=value) out of a header value such as Content-Disposition or Content-Type. */
    private static String attribute(String header, String attr) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith(attr + "=")) {
                String v = piece.substring(attr.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts the server on the port given as the first argument (or a free one) and prints its URL. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = new StandInServer();
        server.setVerbose(true);
        int p = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server (for the app's own server) at " + server.baseUrl()
                + "  port " + p + "  — seed customers 13800138000 / 13900139000, password 123456. Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
