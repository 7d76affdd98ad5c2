// Stand-in for the shop platform's back-end store (the real API server can't be had): the whole
// state the stand-in API answers from, held in memory and started from seed.json, with the goods,
// order, refund and money rules that the buyer's and the seller's side share, and JSON helpers.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Keeps all records in in-memory maps and lists, which load fills from the bundled seed resource.
 * Seeded users keep their own ids, while shops, live rooms, categories, goods, messages and ledger
 * rows take theirs from the one counter behind next(), as do SKUs that lack a unique id. Goods
 * forms stay as the posted JSON, so price, stock and discount are read from them on each call, and
 * line turns a cart item into a priced Buy only while the goods is on sale. While an order has a
 * refund in WAIT or REJECT, that refund blocks cancelling a paid order, shipping, deleting and any
 * new refund. agree adds the counts to refunded, restocks lines of unshipped orders and books the
 * fee as a negative ledger row, and markPaid books the positive row, so balance is the sum of a
 * shop's rows for one wallet flag.
 */
final class State {
    static final int PAGE = 10;
    static final SecureRandom RND = new SecureRandom();

    /** A refusal: answered as errorCode + errorMsg. */
    static final class Err extends RuntimeException {
        final int code;

        Err(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static void need(boolean ok, String msg) {
        if (!ok) throw new Err(400, msg);
    }

    static <T> T found(T v, String msg) {
        if (v == null) throw new Err(404, msg);
        return v;
    }

    // ---- JSON and value helpers ----
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static boolean b(JsonObject o, String k) {
        return "true".equals(s(o, k));
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray a(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) r.add(e.getAsJsonObject());
        return r;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long sec) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(sec));
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String rmb(long fen) {
        return String.format("¥%.2f", fen / 100.0);
    }

    /** Page p (1-based) of PAGE rows; p below 1 gives the whole list. */
    static <T> List<T> page(List<T> all, int p) {
        if (p < 1) return all;
        int from = (p - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    // ---- the state ----
    static final class User { long id, time; String mobile, name, thumb = ""; }
    static final class Shop { int sysKey; long userId; String name, thumb; }
    static final class Goods { int id, sysKey, sale; String status = "F"; boolean del; JsonObject form; }
    static final class Buy { String buyId, name, skuName, unit, thumb; int goodsId, skuId, nub, weight, refunded; long price; }
    static final class Order {
        String id, comId, status = "PAYWAIT", payName = "", shipName = "", shipBill = "", addr = "";
        long userId, time, payTime, sendTime, fee;
        int sysKey, weight;
        boolean userDel, shopDel;
        final List<Buy> buys = new ArrayList<>();
        final List<Refund> refunds = new ArrayList<>();
    }
    static final class Refund {
        String id, status = "WAIT";
        Order order;
        long fee, time;
        final Map<String, Integer> nub = new LinkedHashMap<>();
        final List<Object> user = new ArrayList<>(), shop = new ArrayList<>();
    }
    static final class Fin { int id, sysKey; boolean wallet; String desc, ref; long fee, time; }
    static final class Live { int id, sysKey; String thumb = "", desc = "", key = hex(8); boolean on, lm, hor; long love, users; final Set<Long> fans = new HashSet<>(); }
    /** A community post, or a comment on a post or a video (parent = the comment it answers). */
    static final class Note { int id, parent, labelId; long userId, time; String desc; JsonArray media; final Set<Long> likes = new HashSet<>(); final List<Note> comments = new ArrayList<>(); }
    static final class Mess { int id; long userId, time; String title, body; }
    static final class Apply { JsonObject form = new JsonObject(); String status = "NOTAPPLY", reason = ""; }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Integer> shopTokens = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>(); // encrypt -> mobile, code, timeStamp
    final Map<String, String> lastSms = new HashMap<>();
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Long, Set<Integer>> shopFans = new HashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shopCates = new LinkedHashMap<>();
    final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Refund> refunds = new HashMap<>();
    final List<Fin> fins = new ArrayList<>();
    final Map<Integer, Live> lives = new LinkedHashMap<>();
    final Map<Integer, Note> posts = new LinkedHashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    final Map<Integer, List<Note>> videoComments = new HashMap<>();
    final List<Mess> messes = new ArrayList<>();
    final Map<Long, Apply> applies = new HashMap<>();
    final Map<String, Long> creds = new HashMap<>(); // COS session token -> expiry (epoch seconds)
    final Map<String, byte[]> myFiles = new HashMap<>(), txFiles = new HashMap<>();
    JsonObject seed;
    private int seq = 100000;

    int next() {
        return ++seq;
    }

    String stamp() {
        return DateTimeFormatter.ofPattern("yyMMddHHmmss").format(java.time.LocalDateTime.now()) + next();
    }

    static State load() {
        State st = new State();
        try (Reader r = new InputStreamReader(Objects.requireNonNull(State.class.getResourceAsStream("/standin/api/seed.json")), StandardCharsets.UTF_8)) {
            st.seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonObject u : objs(a(st.seed, "users"))) {
            User x = new User();
            x.id = l(u, "userId");
            x.mobile = s(u, "mobile");
            x.name = s(u, "userName");
            x.time = now();
            st.users.put(x.id, x);
        }
        for (JsonObject j : objs(a(st.seed, "shops"))) {
            Shop x = st.addShop(l(j, "userId"), s(j, "sysName"), s(j, "sysThumb"));
            Live v = st.lives.get(st.liveOf(x.sysKey));
            v.thumb = s(j, "liveThumb");
            v.desc = s(j, "liveDesc");
            for (JsonElement c : a(j, "cates")) st.shopCates.put(st.next(), cate(x.sysKey, c.getAsString()));
            for (JsonObject g : objs(a(j, "goods"))) {
                JsonObject sc = o(g, "shopCate");
                for (Map.Entry<Integer, JsonObject> c : st.shopCates.entrySet())
                    if (i(c.getValue(), "sysKey") == x.sysKey && s(c.getValue(), "cateName").equals(s(sc, "cateName"))) sc.addProperty("cateId", c.getKey());
                Goods n = st.putGoods(x.sysKey, 0, g);
                n.status = "T";
            }
        }
        for (JsonObject v : objs(a(st.seed, "videos"))) {
            v.addProperty("videoReadNub", 0);
            st.videos.put(i(v, "videoId"), v);
        }
        return st;
    }

    static JsonObject cate(int sysKey, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("sysKey", sysKey);
        c.addProperty("cateName", name);
        return c;
    }

    Shop addShop(long userId, String name, String thumb) {
        Shop x = new Shop();
        x.sysKey = next();
        x.userId = userId;
        x.name = name;
        x.thumb = thumb;
        shops.put(x.sysKey, x);
        Live v = new Live();
        v.id = next();
        v.sysKey = x.sysKey;
        v.thumb = thumb;
        lives.put(v.id, v);
        return x;
    }

    int liveOf(int sysKey) {
        for (Live v : lives.values()) if (v.sysKey == sysKey) return v.id;
        return 0;
    }

    Shop shopOf(long userId) {
        for (Shop x : shops.values()) if (x.userId == userId) return x;
        return null;
    }

    String userName(long id) {
        User u = users.get(id);
        return u == null ? "已注销用户" : u.name;
    }

    String userThumb(long id) {
        User u = users.get(id);
        return u == null ? "" : u.thumb;
    }

    void mess(long userId, String title, String body) {
        Mess x = new Mess();
        x.id = next();
        x.userId = userId;
        x.time = now();
        x.title = title;
        x.body = body;
        messes.add(0, x);
    }

    void fin(int sysKey, boolean wallet, long fee, String desc, String ref) {
        Fin f = new Fin();
        f.id = next();
        f.sysKey = sysKey;
        f.wallet = wallet;
        f.fee = fee;
        f.desc = desc;
        f.ref = ref;
        f.time = now();
        fins.add(0, f);
    }

    long balance(int sysKey, boolean wallet) {
        long t = 0;
        for (Fin f : fins) if (f.sysKey == sysKey && f.wallet == wallet) t += f.fee;
        return t;
    }

    // ---- goods ----
    /** Stores a seller's goods form (DatumGoods.Form) as goods id (0 = new); SKUs without an id get one. */
    Goods putGoods(int sysKey, int id, JsonObject form) {
        Goods g = id == 0 ? new Goods() : goods.get(id);
        if (id == 0) {
            g.id = next();
            g.sysKey = sysKey;
            goods.put(g.id, g);
        }
        Set<Long> ids = new HashSet<>();
        for (JsonObject k : objs(a(form, "skuList"))) if (l(k, "skuId") <= 0 || !ids.add(l(k, "skuId"))) k.addProperty("skuId", next());
        JsonObject base = o(form, "base");
        base.addProperty("goodsId", g.id);
        if (!base.has("goodsDiscount")) base.addProperty("goodsDiscount", 1000);
        form.add("base", base);
        g.form = form;
        return g;
    }

    boolean onSale(Goods g) {
        return g != null && !g.del && "T".equals(g.status) && shops.containsKey(g.sysKey);
    }

    static boolean hasSku(Goods g) {
        return !a(g.form, "skuList").isEmpty();
    }

    static JsonObject base(Goods g) {
        return o(g.form, "base");
    }

    /** The price after the goods' discount (per mille). */
    static long sell(Goods g, long price) {
        int d = i(base(g), "goodsDiscount");
        return price * (d < 1 || d > 1000 ? 1000 : d) / 1000;
    }

    static long price(Goods g) {
        if (!hasSku(g)) return l(base(g), "goodsPrice");
        long p = Long.MAX_VALUE;
        for (JsonObject k : objs(a(g.form, "skuList"))) p = Math.min(p, l(k, "skuPrice"));
        return p;
    }

    static int stock(Goods g) {
        if (!hasSku(g)) return i(base(g), "goodsStock");
        int n = 0;
        for (JsonObject k : objs(a(g.form, "skuList"))) n += i(k, "skuStock");
        return n;
    }

    static String thumb(Goods g) {
        String t = s(base(g), "goodsThumb");
        JsonArray media = a(g.form, "media");
        return t.isEmpty() && !media.isEmpty() ? s(media.get(0).getAsJsonObject(), "imgUrl") : t;
    }

    static boolean video(Goods g) {
        for (JsonObject x : objs(a(g.form, "media"))) if ("video".equals(s(x, "type"))) return true;
        return false;
    }

    static JsonObject sku(Goods g, long skuId) {
        for (JsonObject k : objs(a(g.form, "skuList"))) if (l(k, "skuId") == skuId) return k;
        return null;
    }

    static int lowest(Goods g) {
        return Math.max(1, i(base(g), "goodsLowest"));
    }

    /** A cart or order line priced from the goods: null when the goods or its SKU can't be bought. */
    Buy line(JsonObject item) {
        Goods g = goods.get(i(item, "goodsId"));
        if (!onSale(g)) return null;
        long skuId = l(item, "skuId");
        JsonObject k = sku(g, skuId), b = base(g);
        if (hasSku(g) ? k == null : skuId != 0) return null;
        Buy x = new Buy();
        x.buyId = g.id + "-" + skuId;
        x.goodsId = g.id;
        x.skuId = (int) skuId;
        x.nub = i(item, "buyNub");
        x.name = s(b, "goodsName");
        x.unit = s(b, "goodsUnit");
        x.price = sell(g, k == null ? l(b, "goodsPrice") : l(k, "skuPrice"));
        x.weight = k != null && i(k, "skuWeight") > 0 ? i(k, "skuWeight") : i(b, "goodsWeight");
        x.skuName = k == null ? "" : s(k, "skuName");
        x.thumb = k != null && !s(k, "skuThumb").isEmpty() ? s(k, "skuThumb") : thumb(g);
        return x;
    }

    int stockOf(Buy x) {
        Goods g = goods.get(x.goodsId);
        return x.skuId == 0 ? i(base(g), "goodsStock") : i(sku(g, x.skuId), "skuStock");
    }

    void addStock(Buy x, int d) {
        Goods g = goods.get(x.goodsId);
        JsonObject t = g == null ? null : x.skuId == 0 ? base(g) : sku(g, x.skuId);
        String k = x.skuId == 0 ? "goodsStock" : "skuStock";
        if (t != null) t.addProperty(k, i(t, k) + d);
    }

    /** DataGoods.Item, the buyer's list row. */
    Map<String, Object> buyerItem(Goods g) {
        List<Object> skus = new ArrayList<>();
        for (JsonObject k : objs(a(g.form, "skuList")))
            skus.add(m("skuId", l(k, "skuId"), "skuName", s(k, "skuName"), "skuMarketPrice", l(k, "skuPrice"), "skuPrice", sell(g, l(k, "skuPrice")), "skuStock", i(k, "skuStock")));
        JsonObject b = base(g);
        return m("itemKey", "g" + g.id, "goodsId", g.id, "goodsStock", stock(g), "marketPrice", price(g), "goodsPrice", sell(g, price(g)),
                "goodsUnit", s(b, "goodsUnit"), "skuState", hasSku(g), "skuList", skus, "videoState", video(g), "shopShow", true,
                "sysName", shops.get(g.sysKey).name, "goodsName", s(b, "goodsName"), "goodsThumb", thumb(g), "goodsLowest", lowest(g));
    }

    /** DatumGoods.Item, the seller's list row. */
    static Map<String, Object> sellerItem(Goods g) {
        JsonObject b = base(g);
        return m("itemKey", "g" + g.id, "goodsId", g.id, "goodsName", s(b, "goodsName"), "marketPrice", price(g), "goodsPrice", sell(g, price(g)),
                "goodsStock", stock(g), "goodsWeight", i(b, "goodsWeight"), "goodsThumb", thumb(g), "videoState", video(g), "goodsSale", g.sale,
                "goodsLowest", lowest(g), "goodsUnit", s(b, "goodsUnit"), "goodsStatus", g.status);
    }

    static List<Goods> sorted(List<Goods> list, String sort) {
        Comparator<Goods> c = switch (sort) {
            case "priceAsc" -> Comparator.comparingLong(State::price);
            case "priceDesc" -> Comparator.comparingLong(State::price).reversed();
            case "sale" -> Comparator.comparingInt((Goods g) -> g.sale).reversed();
            default -> Comparator.comparingInt((Goods g) -> g.id).reversed();
        };
        list.sort(c);
        return list;
    }

    // ---- orders and refunds ----
    /** Order status; a shipped order counts as arrived seven days after shipping. */
    static String st(Order o) {
        return "SENDCOMPLETE".equals(o.status) && now() - o.sendTime > 7 * 86400 ? "ARRIVECOMPLETE" : o.status;
    }

    static Refund open(Order o) {
        for (int k = o.refunds.size() - 1; k >= 0; k--) {
            Refund r = o.refunds.get(k);
            if ("WAIT".equals(r.status) || "REJECT".equals(r.status)) return r;
        }
        return null;
    }

    static int left(Buy b, Order o) {
        Refund r = open(o);
        return b.nub - b.refunded - (r == null ? 0 : r.nub.getOrDefault(b.buyId, 0));
    }

    static boolean canCancel(Order o) {
        return "PAYWAIT".equals(o.status) || "SENDWAIT".equals(o.status) && open(o) == null;
    }

    static boolean canRefund(Order o) {
        if (o.payTime == 0 || open(o) != null || !Set.of("SENDWAIT", "SENDCOMPLETE").contains(o.status)) return false;
        for (Buy b : o.buys) if (left(b, o) > 0) return true;
        return false;
    }

    static boolean canDel(Order o) {
        return open(o) == null && Set.of("CANCEL", "REFUNDED", "ARRIVECOMPLETE").contains(st(o));
    }

    static boolean canSend(Order o) {
        return "SENDWAIT".equals(o.status) && open(o) == null;
    }

    static String stateName(Order o) {
        Refund r = open(o);
        if (r != null) return "WAIT".equals(r.status) ? "退款中" : "退款被拒";
        return switch (st(o)) {
            case "PAYWAIT" -> "待付款";
            case "SENDWAIT" -> "待发货";
            case "SENDCOMPLETE" -> "已发货";
            case "ARRIVECOMPLETE" -> "已送达";
            case "REFUNDED" -> "已退款";
            default -> "已取消";
        };
    }

    static String refundStatus(Order o) {
        if (o.refunds.isEmpty()) return "0";
        return switch (o.refunds.get(o.refunds.size() - 1).status) {
            case "WAIT" -> "I";
            case "REJECT" -> "R";
            case "AGREE" -> "A";
            default -> "C";
        };
    }

    /** Whether the order is listed under a status tab (buyer's and seller's tabs). */
    static boolean tab(Order o, String tab) {
        return switch (tab) {
            case "ALL", "" -> true;
            case "AFTER" -> !o.refunds.isEmpty();
            case "COMPLETE" -> "ARRIVECOMPLETE".equals(st(o));
            default -> tab.equals(st(o));
        };
    }

    static List<Object> orderGoods(Order o) {
        List<Object> r = new ArrayList<>();
        for (Buy b : o.buys)
            r.add(m("buyId", b.buyId, "skuId", b.skuId, "buyNub", b.nub, "sysKey", o.sysKey, "goodsId", b.goodsId, "skuName", b.skuName,
                    "totalFee", b.price * b.nub, "goodsName", b.name, "goodsUnit", b.unit, "goodsPrice", b.price, "goodsThumb", b.thumb,
                    "goodsWeight", b.weight, "totalWeight", b.weight * b.nub));
        return r;
    }

    /** DataOrder.Item (buyer) or DatumOrder.Item (seller). */
    Map<String, Object> orderItem(Order o, boolean seller) {
        int nub = 0;
        for (Buy b : o.buys) nub += b.nub;
        return m("itemKey", o.id, "comOrderId", o.comId, "orderId", o.id, "totalFee", o.fee, "skuNub", o.buys.size(), "buyNub", nub,
                "totalWeight", o.weight, "deliveryMode", "A", "createTime", date(o.time), "takeTime", o.sendTime == 0 ? "" : date(o.sendTime),
                "sysKey", o.sysKey, "sysName", shops.containsKey(o.sysKey) ? shops.get(o.sysKey).name : "", "stateName", stateName(o),
                "payState", "PAYWAIT".equals(o.status), "cancelState", canCancel(o), "refundState", canRefund(o), "delState", canDel(o),
                "sendState", canSend(o), "userState", users.containsKey(o.userId), seller ? "goodsList" : "goods", orderGoods(o));
    }

    /** DataOrder.Info / DatumOrder.Info. */
    Map<String, Object> orderInfo(Order o) {
        List<Object> at = new ArrayList<>();
        String[] kv = {"收货信息", o.addr, "下单时间", date(o.time), "支付时间", o.payTime == 0 ? "" : date(o.payTime),
                "支付方式", o.payTime == 0 ? "" : "A".equals(o.payName) ? "微信" : "B".equals(o.payName) ? "支付宝" : "其他",
                "快递公司", o.shipName, "快递单号", o.shipBill};
        for (int k = 0; k < kv.length; k += 2) if (!kv[k + 1].isEmpty()) at.add(m("label", kv[k], "value", kv[k + 1]));
        Map<String, Object> item = orderItem(o, false);
        return m("base", m("comOrderId", o.comId, "orderId", o.id, "orderStatus", st(o), "refundStatus", refundStatus(o), "deliveryMode", "A",
                        "sysKey", o.sysKey, "sysName", item.get("sysName"), "totalFee", o.fee),
                "state", m("stateName", item.get("stateName"), "payState", item.get("payState"), "cancelState", item.get("cancelState"),
                        "refundState", item.get("refundState"), "delState", item.get("delState"), "sendState", item.get("sendState"),
                        "userState", item.get("userState"), "refundStatus", refundStatus(o), "orderStatus", st(o), "deliveryMode", "A",
                        "deliveryStatus", o.sendTime == 0 ? "0" : "1"),
                "goods", item.get("goods"), "attach", at);
    }

    /** DataOrder.RefundInfo / DatumOrder.RefundInfo of the order's latest refund. */
    Map<String, Object> refundInfo(Order o) {
        Refund r = found(o.refunds.isEmpty() ? null : o.refunds.get(o.refunds.size() - 1), "没有售后记录");
        List<Object> goods = new ArrayList<>();
        for (Buy b : o.buys) {
            int n = r.nub.getOrDefault(b.buyId, 0);
            if (n > 0) goods.add(m("buyId", b.buyId, "skuId", b.skuId, "goodsId", b.goodsId, "goodsName", b.name, "skuName", b.skuName,
                    "refundFee", b.price * n, "refundNub", n, "goodsUnit", b.unit, "goodsPrice", b.price, "goodsThumb", b.thumb, "goodsWeight", b.weight));
        }
        String name = switch (r.status) {
            case "WAIT" -> "等待商家处理";
            case "REJECT" -> "商家拒绝退款";
            case "AGREE" -> "退款成功";
            default -> "已取消";
        };
        boolean wait = "WAIT".equals(r.status), reject = "REJECT".equals(r.status);
        return m("base", m("refundId", r.id, "comOrderId", o.comId, "orderId", o.id, "refundFee", r.fee, "orderStatus", st(o)),
                "goods", goods, "userList", r.user, "shopList", r.shop,
                "attach", List.of(m("label", "退款编号", "value", r.id), m("label", "申请时间", "value", date(r.time)), m("label", "退款金额", "value", rmb(r.fee))),
                "state", m("stateName", name, "cancelState", wait || reject, "appealState", reject, "rejectState", wait, "agreeState", wait));
    }

    static Map<String, Object> said(String desc, JsonArray media) {
        return m("date", date(now()), "desc", desc, "media", media);
    }

    /** Opens a refund on a paid order: want = buyId -> count, or null for all that is left. */
    Refund refund(Order o, Map<String, Integer> want, String desc, JsonArray media, boolean seller) {
        need(o.payTime > 0, "订单未支付");
        need(open(o) == null, "已有售后处理中");
        Refund r = new Refund();
        r.id = "R" + stamp();
        r.order = o;
        r.time = now();
        for (Buy b : o.buys) {
            Integer n = want == null ? (Integer) left(b, o) : want.get(b.buyId);
            if (n == null || n == 0) continue;
            need(n > 0 && n <= left(b, o), "退货数量错误");
            r.nub.put(b.buyId, n);
            r.fee += b.price * n;
        }
        need(!r.nub.isEmpty(), "退货商品不能为空");
        if (!desc.isEmpty() || !media.isEmpty()) (seller ? r.shop : r.user).add(said(desc, media));
        o.refunds.add(r);
        refunds.put(r.id, r);
        return r;
    }

    /** Agrees a waiting refund: the money goes back out of the shop's balance. */
    void agree(Refund r) {
        need("WAIT".equals(r.status), "当前状态不能退款");
        Order o = r.order;
        r.status = "AGREE";
        boolean all = true;
        for (Buy b : o.buys) {
            int n = r.nub.getOrDefault(b.buyId, 0);
            b.refunded += n;
            if (o.sendTime == 0) addStock(b, n);
            all &= b.refunded >= b.nub;
        }
        if (all && !"CANCEL".equals(o.status)) o.status = "REFUNDED";
        fin(o.sysKey, false, -r.fee, "订单退款", r.id);
        mess(o.userId, "退款成功", "订单" + o.id + "退款" + rmb(r.fee) + "已原路退回");
    }

    List<Order> payOrders(String id) {
        List<Order> r = new ArrayList<>();
        for (Order o : orders.values()) if (o.id.equals(id) || o.comId.equals(id)) r.add(o);
        return r;
    }

    /** Test-only payment: marks the order (or every order of a combined order) paid. */
    boolean markPaid(String id) {
        boolean any = false;
        for (Order o : payOrders(id)) {
            if (!"PAYWAIT".equals(o.status)) continue;
            o.status = "SENDWAIT";
            o.payTime = now();
            for (Buy b : o.buys) {
                Goods g = goods.get(b.goodsId);
                if (g != null) g.sale += b.nub;
            }
            fin(o.sysKey, false, o.fee, "订单收入", o.id);
            any = true;
        }
        return any;
    }

    static boolean today(long sec) {
        return Instant.ofEpochSecond(sec).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
    }
}
