/*
 * Stand-in for the client side of the native IM libraries libmutim and libmy_cs, which the project
 * lacks. The C layer in stubs/native (mutim.c, my_cs.c) hands every external fun of
 * top.talrania.ndklib.mutim to a static method here. Each client connects over TCP to the host and
 * port the app gives (the host is replaced by the setting mallshr.im.host when set), speaks Line's
 * JSON lines with standin.im.ImServer, keeps the observer and calls it from its own event thread.
 * Failures are thrown as MutImException: -2 the connection was closed, -3 it could not be reached,
 * written or answered in time; other codes come from the server.
 */
package standin.im;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicLong;
import top.talrania.ndklib.mutim.*;

import static standin.im.Line.num;
import static standin.im.Line.obj;
import static standin.im.Line.str;

public final class MutImBridge {
    public static final int USER = 0, ANCHOR = 1, CUSTOMER = 2;
    private static final AtomicLong NEXT = new AtomicLong();
    private static final Map<Long, Client> CLIENTS = new ConcurrentHashMap<>();

    private MutImBridge() { }

    /** MutImSet.initHosted: the hosted check stands for something no stand-in can vouch for. */
    public static boolean initHosted(Object context, int level) { return false; }

    /** MutImSet.omClient (a test call): the number of open clients. */
    public static long setClient() { return CLIENTS.size(); }

    /** omClient of MutImUser (USER), MutImAnchor (ANCHOR) and MutImCustomer (CUSTOMER, with token). */
    public static long client(int kind, String host, int port, String token, Object observer) {
        String set = System.getProperty("mallshr.im.host");
        if (set != null && !set.isEmpty()) host = set;
        Client c = new Client(kind, observer);
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            c.line = new Line(s, "mutim-" + port, c::receive, c::closed);
            c.line.start();
        } catch (Exception e) {
            throw fail(-3, "连接失败:" + e.getMessage());
        }
        if (kind == CUSTOMER) {
            try {
                c.ask(obj("op", "hello", "token", token));
            } catch (RuntimeException e) {
                c.drop();
                throw e;
            }
        }
        long h = NEXT.incrementAndGet();
        CLIENTS.put(h, c);
        return h;
    }

    /** omLogin: the viewer gives token, name and thumb; the anchor also its room, like count and line count. */
    public static long login(long h, String token, String name, String thumb, long rid, long vn, long en) {
        Client c = get(h);
        return c.ask(c.kind == ANCHOR
                ? obj("op", "alogin", "token", token, "name", name, "thumb", thumb, "rid", rid, "vn", vn, "en", en)
                : obj("op", "login", "token", token, "name", name, "thumb", thumb));
    }

    /** Calls without arguments: love, collect, uncollect, lmApply, lmStart, lmCancel, lmEnd, lmOpen, lmClose, liveStart, liveEnd. */
    public static long op(long h, String op) { return get(h).ask(obj("op", op)); }

    /** Calls with one id: room (viewer), lmCancel / lmEnd (anchor, user id), init (customer, message id). */
    public static long opId(long h, String op, long id) {
        Client c = get(h);
        if (!op.equals("init")) return c.ask(obj("op", op, "id", id));
        JsonObject r = c.request(obj("op", op, "id", id));
        String list = r.get("list").toString();
        MutImCustomerObserver o = (MutImCustomerObserver) c.observer;
        c.post(() -> o.onMessInit(list));
        return 0;
    }

    public static long mess(long h, String desc) { return get(h).ask(obj("op", "mess", "desc", desc)); }

    public static long lmAgree(long h, long uid, String push, String play) {
        return get(h).ask(obj("op", "lmAgree", "id", uid, "push", push, "play", play));
    }

    public static List<MutImUserInfo> lmList(long h) {
        List<MutImUserInfo> list = new ArrayList<>();
        for (JsonElement e : get(h).request(obj("op", "lmList")).getAsJsonArray("list")) {
            JsonObject u = e.getAsJsonObject();
            list.add(new MutImUserInfo(num(u, "uid"), str(u, "name"), str(u, "thumb")));
        }
        return list;
    }

    /** MutImAnchor.omSendGoods: pins a goods card in the room. */
    public static long goods(long h, long id, String name, String thumb, long price) {
        return get(h).ask(obj("op", "goods", "gid", id, "gname", name, "gthumb", thumb, "gprice", price));
    }

    /** MutImCustomer.omSendText (type 1) and omSendImage (type 2). */
    public static MutImCustomerSendRes send(long h, long to, int type, String value) {
        return sendMess(h, to, type, type == 1 ? obj("data", value) : obj("url", value));
    }

    public static MutImCustomerSendRes sendGoods(long h, long to, long gid, String name, String thumb, long price) {
        return sendMess(h, to, 3, obj("goods_id", gid, "goods_name", name, "goods_thumb", thumb, "goods_price", price));
    }

    private static MutImCustomerSendRes sendMess(long h, long to, int type, JsonObject content) {
        JsonObject r = get(h).request(obj("op", "send", "to", to, "type", type, "content", content.toString()));
        return new MutImCustomerSendRes(num(r, "id"), num(r, "time"));
    }

    /** omDropClient: closes the connection; the observer hears nothing more. */
    public static void drop(long h) {
        Client c = CLIENTS.remove(h);
        if (c != null) c.drop();
    }

    private static final AtomicLong CS = new AtomicLong();

    /** MutImCs.omLong: the next number of a counter. */
    public static long csLong() { return CS.incrementAndGet(); }

    /** MutImCs.omFuture: the same counter, advanced on another thread and awaited. */
    public static long csFuture() { return CompletableFuture.supplyAsync(CS::incrementAndGet).join(); }

    private static Client get(long h) {
        Client c = CLIENTS.get(h);
        if (c == null) throw fail(-3, "未链接");
        return c;
    }

    /** Throws MutImException (a checked exception to Java) from methods that don't declare it. */
    static RuntimeException fail(int code, String msg) { return MutImBridge.<RuntimeException>sneaky(new MutImException(code, msg)); }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T { throw (T) t; }

    private static final class Client {
        final int kind;
        final Object observer;
        Line line;
        volatile boolean dropped;
        final AtomicLong seq = new AtomicLong();
        final Map<Long, CompletableFuture<JsonObject>> waiting = new ConcurrentHashMap<>();
        final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "mutim-events");
            t.setDaemon(true);
            return t;
        });

        Client(int kind, Object observer) {
            this.kind = kind;
            this.observer = observer;
        }

        long ask(JsonObject req) { return num(request(req), "n"); }

        JsonObject request(JsonObject req) {
            if (line.isClosed()) throw fail(-2, "连接已关闭");
            long q = seq.incrementAndGet();
            req.addProperty("q", q);
            CompletableFuture<JsonObject> f = new CompletableFuture<>();
            waiting.put(q, f);
            JsonObject r;
            try {
                if (!line.send(req)) throw fail(-3, "发送失败");
                r = f.get(10, TimeUnit.SECONDS);
            } catch (TimeoutException | InterruptedException | ExecutionException e) {
                throw fail(-3, "请求超时");
            } finally {
                waiting.remove(q);
            }
            int code = (int) num(r, "code");
            if (code != 0) throw fail(code, str(r, "msg"));
            return r;
        }

        void post(Runnable r) {
            try {
                events.execute(() -> {
                    try { r.run(); } catch (Throwable t) { t.printStackTrace(); }
                });
            } catch (RejectedExecutionException ignored) {
            }
        }

        /** Reader thread: answers go to the waiting call, events to the observer on the event thread. */
        void receive(JsonObject m) {
            if (m.has("r")) {
                CompletableFuture<JsonObject> f = waiting.get(num(m, "r"));
                if (f != null) f.complete(m);
            } else if (!dropped) {
                post(() -> dispatch(m));
            }
        }

        void closed() {
            JsonObject r = obj("code", -2, "msg", "连接已关闭");
            waiting.values().forEach(f -> f.complete(r));
            if (dropped) return;
            if (observer instanceof MutImUserObserver) post(() -> ((MutImUserObserver) observer).onClientClosed(-2, "连接已关闭"));
            else if (observer instanceof MutImAnchorObserver) post(() -> ((MutImAnchorObserver) observer).onClientClosed(-2, "连接已关闭"));
            else post(() -> ((MutImCustomerObserver) observer).onClosed(-2, "连接已关闭"));
            events.shutdown();
        }

        void drop() {
            dropped = true;
            if (line != null) line.close();
            events.shutdown();
        }

        void dispatch(JsonObject m) {
            String ev = str(m, "ev"), name = str(m, "name"), thumb = str(m, "thumb"), msg = str(m, "msg");
            long uid = num(m, "uid"), n = num(m, "n");
            int code = (int) num(m, "code");
            if (kind == CUSTOMER) {
                MutImCustomerObserver o = (MutImCustomerObserver) observer;
                if (ev.equals("warn")) { o.onWarn(code, msg); return; }
                if (!ev.equals("mess")) return;
                JsonObject c = Line.GSON.fromJson(str(m, "content"), JsonObject.class);
                long id = num(m, "id"), from = num(m, "from"), time = num(m, "time");
                switch ((int) num(m, "type")) {
                    case 1: o.onMessText(id, from, str(c, "data"), time); break;
                    case 2: o.onMessImage(id, from, str(c, "url"), time); break;
                    case 3: o.onMessGoods(id, from, num(c, "goods_id"), str(c, "goods_name"), str(c, "goods_thumb"), num(c, "goods_price"), time); break;
                    default: o.onWarn(1, "未知消息类型");
                }
            } else if (kind == USER) {
                MutImUserObserver o = (MutImUserObserver) observer;
                switch (ev) {
                    case "text": o.onMessText(uid, name, thumb, str(m, "desc")); break;
                    case "love": o.onUserLove(n); break;
                    case "collect": o.onUserCollect(uid, name, thumb); break;
                    case "uncollect": o.onUserCollectCancel(uid, name, thumb); break;
                    case "goods": o.onMessGoods(num(m, "gid"), str(m, "gname"), str(m, "gthumb"), num(m, "gprice")); break;
                    case "liveStart": o.onLiveStart(); break;
                    case "liveEnd": o.onLiveEnd(); break;
                    case "lmOpen": o.onLmOpen(); break;
                    case "lmClosed": o.onAnchorLmClosed(); break;
                    case "lmRefused": o.onLmClosed(code, msg); break;
                    case "lmAgree": o.onLmAnchorAgree(str(m, "push"), str(m, "play")); break;
                    case "lmCancel": o.onAnchorLmCancel(); break;
                    case "lmEnd": o.onAnchorLmEnd(); break;
                    case "error": o.onError(code, msg); break;
                    case "warn": o.onWarn(code, msg); break;
                    default:
                }
            } else {
                MutImAnchorObserver o = (MutImAnchorObserver) observer;
                switch (ev) {
                    case "text": o.onMessText(uid, name, thumb, str(m, "desc")); break;
                    case "love": o.onUserLove(n); break;
                    case "collect": o.onUserCollect(uid, name, thumb); break;
                    case "uncollect": o.onUserCollectCancel(uid, name, thumb); break;
                    case "goods": o.onMessGoods(num(m, "gid"), str(m, "gname"), str(m, "gthumb"), num(m, "gprice")); break;
                    case "liveStart": o.onLiveStart(); break;
                    case "liveEnd": o.onLiveEnd(); break;
                    case "lmOpen": o.onLmOpen(); break;
                    case "lmClosed": o.onAnchorLmClosed(); break;
                    case "lmApply": o.onUserLmApply(uid, name, thumb); break;
                    case "lmCancel": o.onUserLmCancel(uid); break;
                    case "lmStart": o.onUserLmStart(uid); break;
                    case "lmEnd": o.onUserLmEnd(uid); break;
                    case "error": o.onError(code, msg); break;
                    case "warn": o.onWarn(code, msg); break;
                    default:
                }
            }
        }
    }
}
