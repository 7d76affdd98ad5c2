/*
 * Stand-in for the IM servers the app reaches through libmutim: the barrage server for live rooms
 * (port 4999) and the customer-service chat server (port 5000), on 127.0.0.1, speaking Line's JSON
 * lines with the stand-in client standin.im.MutImBridge. State lives in memory. Tokens are the API
 * stand-in's user tokens: it (or a test) makes each one known with token(token, userId).
 */
package standin.im;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import static standin.im.Line.num;
import static standin.im.Line.obj;
import static standin.im.Line.str;

public final class ImServer {
    public static final int BARRAGE_PORT = 4999, CUSTOMER_PORT = 5000;
    private static boolean started;
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<>();
    private static final Map<Long, Room> ROOMS = new HashMap<>();
    private static final List<JsonObject> MESSES = new ArrayList<>();
    private static final Map<Long, Set<Conn>> ONLINE = new HashMap<>();

    private ImServer() { }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** Starts both servers once; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        try {
            listen(BARRAGE_PORT, false);
            listen(CUSTOMER_PORT, true);
        } catch (IOException e) {
            throw new IllegalStateException("IM stand-in can't listen", e);
        }
        started = true;
    }

    /** Makes a user token known (the API stand-in calls this when it issues one). */
    public static void token(String token, long userId) { TOKENS.put(token, userId); }

    private static void listen(int port, boolean customer) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket s = ss.accept();
                    Conn c = new Conn(customer);
                    c.line = new Line(s, "im-server-" + port, c::receive, c::closed);
                    c.line.start();
                } catch (IOException e) {
                    if (ss.isClosed()) return;
                }
            }
        }, "im-server-" + port);
        t.setDaemon(true);
        t.start();
    }

    /** Refusal of a request, answered with its code and message. */
    private static final class No extends RuntimeException {
        final int code;
        No(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    private static final class Room {
        final long id;
        Conn anchor;
        long loves, lineMax;
        boolean live, lmOpen;
        JsonObject goods;
        Conn lmUser;
        final Set<Conn> members = new LinkedHashSet<>();
        final Set<Long> followers = new HashSet<>();
        final Map<Long, Conn> applies = new LinkedHashMap<>();

        Room(long id) { this.id = id; }

        void all(JsonObject ev) { members.forEach(c -> c.line.send(ev)); }

        void toAnchor(JsonObject ev) { if (anchor != null) anchor.line.send(ev); }
    }

    private static final class Conn {
        final boolean customer;
        Line line;
        long uid;
        String name = "", thumb = "";
        Room room;

        Conn(boolean customer) { this.customer = customer; }

        void receive(JsonObject m) {
            JsonObject r;
            synchronized (ImServer.class) {
                try {
                    r = customer ? customer(m) : barrage(m);
                    if (r == null) r = new JsonObject();
                    r.addProperty("code", 0);
                } catch (No e) {
                    r = obj("code", e.code, "msg", e.getMessage());
                } catch (RuntimeException e) {
                    r = obj("code", 1, "msg", "请求错误:" + e);
                }
            }
            r.addProperty("r", num(m, "q"));
            line.send(r);
        }

        JsonObject ev(String ev, Object... kv) {
            JsonObject o = obj(kv);
            o.addProperty("ev", ev);
            o.addProperty("uid", uid);
            o.addProperty("name", name);
            o.addProperty("thumb", thumb);
            return o;
        }

        long user(JsonObject m) {
            Long id = TOKENS.get(str(m, "token"));
            if (id == null) throw new No(9000, "token无效");
            return id;
        }

        Room room() {
            if (room == null) throw new No(2, "未进入房间");
            return room;
        }

        Room signed() {
            if (uid == 0) throw new No(9000, "未登录");
            return room();
        }

        Room anchored() {
            if (room == null || room.anchor != this) throw new No(3, "不是主播");
            return room;
        }

        void join(long id) {
            if (room != null) room.members.remove(this);
            room = ROOMS.computeIfAbsent(id, Room::new);
            room.members.add(this);
        }

        JsonObject barrage(JsonObject m) {
            String op = str(m, "op");
            long id = num(m, "id");
            Room r;
            switch (op) {
                case "login":
                    uid = user(m);
                    name = str(m, "name");
                    thumb = str(m, "thumb");
                    return null;
                case "alogin":
                    uid = user(m);
                    name = str(m, "name");
                    thumb = str(m, "thumb");
                    join(num(m, "rid"));
                    room.anchor = this;
                    room.loves = Math.max(room.loves, num(m, "vn"));
                    room.lineMax = num(m, "en");
                    return null;
                case "room":
                    join(id);
                    // a late comer learns the room's likes, pinned goods and co-host state
                    line.send(obj("ev", "love", "n", room.loves));
                    if (room.goods != null) line.send(room.goods);
                    if (room.lmOpen) line.send(obj("ev", "lmOpen"));
                    return null;
                case "love":
                    r = room();
                    r.all(obj("ev", "love", "n", ++r.loves));
                    return obj("n", r.loves);
                case "collect":
                case "uncollect":
                    r = signed();
                    if (op.equals("collect") ? r.followers.add(uid) : r.followers.remove(uid)) r.all(ev(op));
                    return null;
                case "mess":
                    signed().all(ev("text", "desc", str(m, "desc")));
                    return null;
                case "goods":
                    r = anchored();
                    r.goods = obj("ev", "goods", "gid", num(m, "gid"), "gname", str(m, "gname"), "gthumb", str(m, "gthumb"), "gprice", num(m, "gprice"));
                    r.all(r.goods);
                    return null;
                case "liveStart":
                case "liveEnd":
                    r = anchored();
                    r.live = op.equals("liveStart");
                    if (!r.live) {
                        r.lmOpen = false;
                        r.applies.clear();
                        r.lmUser = null;
                        r.goods = null;
                    }
                    r.all(obj("ev", op));
                    return null;
                case "lmOpen":
                    r = anchored();
                    r.lmOpen = true;
                    r.all(obj("ev", "lmOpen"));
                    return null;
                case "lmClose":
                    r = anchored();
                    r.lmOpen = false;
                    r.applies.values().forEach(c -> c.line.send(obj("ev", "lmRefused", "code", 1, "msg", "主播关闭连麦")));
                    r.applies.clear();
                    r.all(obj("ev", "lmClosed"));
                    return null;
                case "lmAgree": {
                    r = anchored();
                    Conn c = r.applies.get(id);
                    if (c == null) throw new No(4, "用户未申请连麦");
                    if (r.lmUser != null) throw new No(5, "有正在连麦，请先结束连麦");
                    r.applies.remove(id);
                    r.lmUser = c;
                    c.line.send(obj("ev", "lmAgree", "push", str(m, "push"), "play", str(m, "play")));
                    return null;
                }
                case "lmList": {
                    JsonArray list = new JsonArray();
                    anchored().applies.values().forEach(c -> list.add(obj("uid", c.uid, "name", c.name, "thumb", c.thumb)));
                    return obj("list", list);
                }
                case "lmApply":
                    r = signed();
                    if (!r.lmOpen || r.anchor == null) throw new No(6, "主播未开启连麦");
                    if (r.lmUser == this) throw new No(5, "正在连麦中");
                    if (!r.applies.containsKey(uid) && r.applies.size() >= r.lineMax) throw new No(7, "连麦申请已满");
                    r.applies.put(uid, this);
                    r.toAnchor(ev("lmApply"));
                    return null;
                case "lmStart":
                    r = signed();
                    if (r.lmUser != this) throw new No(8, "主播未同意连麦");
                    r.toAnchor(ev("lmStart"));
                    return null;
                case "lmCancel":
                case "lmEnd":
                    if (room != null && room.anchor == this) return anchorLm(op, id);
                    r = signed();
                    if (op.equals("lmCancel") ? r.applies.remove(uid) == null : r.lmUser != this) throw new No(4, "没有连麦");
                    if (r.lmUser == this) r.lmUser = null;
                    r.toAnchor(ev(op));
                    return null;
                default:
                    throw new No(1, "未知请求:" + op);
            }
        }

        /** The anchor cancels an application or ends the running co-host of user id. */
        JsonObject anchorLm(String op, long id) {
            Conn c = op.equals("lmCancel") ? room.applies.remove(id) : room.lmUser;
            if (c == null || c.uid != id) throw new No(4, "该用户没有连麦");
            if (c == room.lmUser) room.lmUser = null;
            c.line.send(obj("ev", op));
            return null;
        }

        JsonObject customer(JsonObject m) {
            String op = str(m, "op");
            if (op.equals("hello")) {
                uid = user(m);
                ONLINE.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(this);
                return null;
            }
            if (uid == 0) throw new No(9000, "未登录");
            if (op.equals("init")) {
                JsonArray list = new JsonArray();
                long mid = num(m, "id");
                for (JsonObject o : MESSES) {
                    if (num(o, "to") == uid && num(o, "mess_id") > mid)
                        list.add(obj("mess_id", o.get("mess_id"), "from_id", o.get("from_id"), "mess_type", o.get("mess_type"),
                                "content", o.get("content"), "time_add", o.get("time_add")));
                }
                return obj("list", list);
            }
            if (!op.equals("send")) throw new No(1, "未知请求:" + op);
            long to = num(m, "to"), type = num(m, "type");
            if (to <= 0) throw new No(4, "接收人错误");
            if (type < 1 || type > 3) throw new No(4, "消息类型错误");
            long id = MESSES.size() + 1, time = System.currentTimeMillis() / 1000;
            MESSES.add(obj("mess_id", id, "from_id", uid, "to", to, "mess_type", type, "content", str(m, "content"), "time_add", time));
            JsonObject ev = obj("ev", "mess", "id", id, "from", uid, "type", type, "content", str(m, "content"), "time", time);
            ONLINE.getOrDefault(to, Set.of()).forEach(c -> c.line.send(ev));
            return obj("id", id, "time", time);
        }

        /** A dropped connection leaves its room; the anchor hears of a dropped applicant or co-host. */
        void closed() {
            synchronized (ImServer.class) {
                if (customer) {
                    Set<Conn> s = ONLINE.get(uid);
                    if (s != null) s.remove(this);
                    return;
                }
                if (room == null) return;
                room.members.remove(this);
                if (room.anchor == this) room.anchor = null;
                if (room.applies.get(uid) == this) {
                    room.applies.remove(uid);
                    room.toAnchor(ev("lmCancel"));
                }
                if (room.lmUser == this) {
                    room.lmUser = null;
                    room.toAnchor(ev("lmEnd"));
                }
            }
        }
    }
}
