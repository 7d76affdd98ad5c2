// Stand-in for the shop's HTTP API server (the real one can't be had): answers the app's Retrofit
// calls under /shr/v1/<module>?act=<Act> on 127.0.0.1 from the in-memory State, stores uploads
// (compUp, served back at /my/<key>) and the object-storage (COS) stand-in's PUTs at /tx/<key>.
// Start: standin.api.ApiServer.start(port), or run main() (port from -Dmallshr.api, default 18480).
package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import static standin.api.State.*;

public final class ApiServer {
    /** A route: answers the payload fields of a successful reply, or throws State.Err. */
    interface H {
        Map<String, Object> run(Req r);
    }

    record Part(String filename, String type, byte[] data) {
    }

    /** One call: its query, token header, host and body. */
    static final class Req {
        final State s;
        final Map<String, String> q = new HashMap<>();
        String token = "", host = "", type = "";
        byte[] body = new byte[0];

        Req(State s) {
            this.s = s;
        }

        String q(String k) {
            return q.getOrDefault(k, "").trim();
        }

        int qi(String k) {
            return (int) ql(k);
        }

        long ql(String k) {
            return q(k).isEmpty() ? 0 : Long.parseLong(q(k));
        }

        JsonObject json() {
            return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The logged-in user (9000 when the token is missing or unknown). */
        long uid() {
            Long id = s.tokens.get(token);
            if (id == null) throw new Err(9000, "请先登录");
            return id;
        }

        /** The user when a known token is sent, else 0 (calls that also serve visitors). */
        long uidOpt() {
            return s.tokens.getOrDefault(token, 0L);
        }

        /** The seller's shop, from the shop token issued by shopComp?act=onStatus. */
        Shop shop() {
            Integer k = s.shopTokens.get(token);
            Shop x = k == null ? null : s.shops.get(k);
            if (x == null || !s.users.containsKey(x.userId)) throw new Err(9000, "请先登录店铺");
            return x;
        }

        Map<String, Part> parts() {
            Map<String, Part> r = new HashMap<>();
            int at = type.indexOf("boundary=");
            need(at >= 0, "需要 multipart 上传");
            byte[] sep = ("\r\n--" + type.substring(at + 9).replace("\"", "").split(";")[0]).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int pos = find(data, sep, 0);
            while (pos >= 0 && pos + sep.length + 2 <= data.length && data[pos + sep.length] != '-') {
                int head = pos + sep.length + 2, end = find(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
                int next = find(data, sep, end + 4);
                if (end < 0 || next < 0) break;
                String h = new String(data, head, end - head, StandardCharsets.UTF_8), name = attr(h, "name"), ctype = "";
                for (String line : h.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) ctype = line.substring(13).trim();
                r.put(name, new Part(attr(h, "filename"), ctype, Arrays.copyOfRange(data, end + 4, next)));
                pos = next;
            }
            return r;
        }

        private static String attr(String head, String k) {
            int at = head.indexOf("; " + k + "=\"");
            return at < 0 ? "" : head.substring(at + k.length() + 4, head.indexOf('"', at + k.length() + 4));
        }

        private static int find(byte[] a, byte[] b, int from) {
            outer:
            for (int k = Math.max(from, 0); k <= a.length - b.length; k++) {
                for (int j = 0; j < b.length; j++) if (a[k + j] != b[j]) continue outer;
                return k;
            }
            return -1;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer server;
    private static volatile State state;
    private static volatile Map<String, H> routes;

    /** Starts the server on 127.0.0.1:port; later calls do nothing. */
    public static synchronized void start(int port) {
        if (server != null) return;
        state();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ApiServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-api");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws InterruptedException {
        String api = System.getProperty("mallshr.api", "");
        java.util.regex.Matcher p = java.util.regex.Pattern.compile("^[a-z]+://[^/:]+:(\\d+)").matcher(api);
        start(p.find() ? Integer.parseInt(p.group(1)) : 18480);
        System.out.println("stand-in API listening on 127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    /** Test hook: back to the seed data alone. */
    public static synchronized void reset() {
        State s = State.load();
        Map<String, H> m = new HashMap<>();
        new BuyerApi(s).add(m);
        new SellerApi(s).add(m);
        routes = m;
        state = s;
    }

    /** Test hook standing in for the payment provider's notice: pays the order (or combined order). */
    public static boolean markPaid(String orderId) {
        State s = state();
        synchronized (s) {
            return s.markPaid(orderId);
        }
    }

    /** Test hook standing in for the phone that receives the SMS: the last code sent to mobile. */
    public static String lastSmsCode(String mobile) {
        State s = state();
        synchronized (s) {
            return s.lastSms.get(mobile);
        }
    }

    private static synchronized State state() {
        if (state == null) reset();
        return state;
    }

    private static void serve(HttpExchange ex) throws IOException {
        State s = state;
        Req r = new Req(s);
        URI uri = ex.getRequestURI();
        String path = uri.getPath(), method = ex.getRequestMethod();
        r.body = ex.getRequestBody().readAllBytes();
        r.host = ex.getRequestHeaders().getFirst("Host");
        if (r.host == null) r.host = "127.0.0.1:" + server.getAddress().getPort();
        String t = ex.getRequestHeaders().getFirst("Token");
        r.token = t == null ? "" : t.trim();
        t = ex.getRequestHeaders().getFirst("Content-Type");
        r.type = t == null ? "" : t;
        if (path.startsWith("/my/") || path.startsWith("/tx/")) {
            files(ex, s, r, path, method);
            return;
        }
        if (uri.getRawQuery() != null)
            for (String kv : uri.getRawQuery().split("&")) {
                int eq = kv.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
                r.q.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        Map<String, Object> out = new LinkedHashMap<>();
        H h = path.startsWith("/shr/v1/") ? routes.get(path.substring(8) + "?" + r.q("act")) : null;
        try {
            if (h == null) throw new Err(404, "未知接口");
            Map<String, Object> payload;
            synchronized (s) {
                payload = h.run(r);
            }
            out.put("errorCode", 200);
            out.put("errorMsg", "成功");
            out.putAll(payload);
        } catch (Err e) {
            refused(out, e.code, e.getMessage());
        } catch (RuntimeException e) {
            refused(out, 400, "参数错误: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    /** A refusal also carries "data" and "itemKey": some reply classes have them without a default. */
    private static void refused(Map<String, Object> out, int code, String msg) {
        out.put("errorCode", code);
        out.put("errorMsg", msg);
        out.put("data", Map.of());
        out.put("itemKey", "");
    }

    private static void files(HttpExchange ex, State s, Req r, String path, String method) throws IOException {
        boolean tx = path.startsWith("/tx/");
        String key = path.substring(4);
        if (!tx) key = key.replaceFirst("_[0-9x]+q[0-9]+\\.webp$", ""); // size variants of /my/ keys: the original
        byte[] data;
        synchronized (s) {
            if (tx && "PUT".equals(method)) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                Long until = auth == null ? null : s.creds.get(auth);
                if (until == null || until < now() || key.isEmpty()) {
                    send(ex, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                s.txFiles.put(key, r.body);
                send(ex, 200, "text/plain", new byte[0]);
                return;
            }
            // Only GET reads an object here. A HEAD, which COS answers with the object's headers,
            // any other method, and a PUT under /my/ all come to 404.
            data = "GET".equals(method) ? (tx ? s.txFiles : s.myFiles).get(key) : null;
        }
        if (data == null) send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        else {
            String type = URLConnection.guessContentTypeFromName(key);
            send(ex, 200, type == null ? "application/octet-stream" : type, data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) ex.getResponseBody().write(data);
        ex.close();
    }
}
