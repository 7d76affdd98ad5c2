// Stand-in API, the buyer's side and the shared services: SMS log-in (the SMS gateway is this
// server's log), account, addresses, goods, shops, cart pricing, orders, pay (answers unpaid until a
// test pays through ApiServer.markPaid), refunds, live rooms, videos, community, news, uploads,
// the object-storage credential, and OCR (no reader here: nothing is ever recognised).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

import static standin.api.State.*;

final class BuyerApi {
    private final State s;

    BuyerApi(State s) {
        this.s = s;
    }

    void add(Map<String, ApiServer.H> m) {
        // ---- log-in, account ----
        m.put("compApi?GetMessageCode", r -> {
            String mobile = r.q("mobile");
            need(mobile.matches("1\\d{10}"), "手机号格式错误");
            String code = String.format("%06d", RND.nextInt(1_000_000)), enc = hex(16), ts = String.valueOf(now());
            s.sms.put(enc, new String[]{mobile, code, ts});
            s.lastSms.put(mobile, code);
            System.out.println("[stand-in SMS] " + r.q("sendType") + " code for " + mobile + ": " + code);
            return m("timeStamp", Integer.parseInt(ts), "encrypt", enc, "mobile", mobile);
        });
        m.put("clientLogin?MobileLogin", r -> {
            JsonObject f = r.json();
            String[] sent = s.sms.get(s(f, "encrypt"));
            need(sent != null && sent[0].equals(s(f, "loginMobile")) && sent[2].equals(s(f, "timeStamp")), "请先获取验证码");
            if (now() - Long.parseLong(sent[2]) > 300) {
                s.sms.remove(s(f, "encrypt"));
                throw new Err(400, "验证码已过期");
            }
            need(sent[1].equals(s(f, "code")), "验证码错误");
            s.sms.remove(s(f, "encrypt"));
            User u = s.users.values().stream().filter(x -> x.mobile.equals(sent[0])).findFirst().orElse(null);
            if (u == null) {
                u = new User();
                u.id = s.next();
                u.mobile = sent[0];
                u.name = "用户" + sent[0].substring(7);
                u.time = now();
                s.users.put(u.id, u);
            }
            String token = hex(16);
            s.tokens.put(token, u.id);
            standin.im.ImServer.token(token, u.id); // the IM stand-in accepts the tokens this server issues
            return m("data", m("token", token, "userId", u.id, "userName", u.name, "userThumb", u.thumb));
        });
        m.put("clientUserComp?UserEdit", r -> {
            User u = s.users.get(r.uid());
            JsonObject f = r.json();
            need(!s(f, "userName").isEmpty(), "昵称不能为空");
            u.name = s(f, "userName");
            u.thumb = s(f, "userThumb");
            return m();
        });
        m.put("clientUserSet?userCancel", r -> {
            long id = r.uid();
            s.users.remove(id);
            s.tokens.values().removeIf(v -> v == id);
            Shop x = s.shopOf(id);
            if (x != null) s.shopTokens.values().removeIf(v -> v == x.sysKey);
            s.addresses.values().removeIf(a -> l(a, "userId") == id);
            return m();
        });
        m.put("clientCom?getUserInfo", r -> peer(found(s.users.get(r.ql("userId")), "用户不存在")));
        m.put("clientCom?getUserInfoFromSysKey", r -> peer(found(s.users.get(found(s.shops.get(r.qi("sysKey")), "店铺不存在").userId), "用户不存在")));
        m.put("clientSet?GetBanner", r -> m("list", a(o(s.seed, "banners"), r.q("key"))));
        m.put("clientSet?GetAppConfig", r -> {
            String host = "http://" + r.host;
            return m("data", m("licenceURL", "", "licenceKey", "", "upTxUrl", host + "/tx/", "upMyUrl", host + "/my/", "wsUrl", "ws://" + r.host + "/ws"));
        });

        // ---- addresses ----
        m.put("clientUserAddress?GetList", r -> {
            long id = r.uid();
            List<Object> list = new ArrayList<>();
            for (JsonObject a : s.addresses.values())
                if (l(a, "userId") == id)
                    list.add(m("itemKey", "a" + i(a, "addressId"), "addressId", i(a, "addressId"), "mobile", s(a, "userMobile"),
                            "address", s(a, "addressInfo"), "addressFull", s(a, "provinceName") + s(a, "cityName") + s(a, "countyName") + s(a, "streetName") + s(a, "addressInfo"),
                            "userName", s(a, "userName"), "defaultState", list.isEmpty(), "provinceName", s(a, "provinceName"), "cityName", s(a, "cityName"),
                            "countryName", s(a, "countyName"), "streetName", s(a, "streetName")));
            return m("list", list);
        });
        m.put("clientUserAddress?AddAddress", r -> {
            long id = r.uid();
            JsonObject f = r.json();
            need(!s(f, "userName").isEmpty() && !s(f, "userMobile").isEmpty() && !s(f, "addressInfo").isEmpty(), "请填写收货人、电话和详细地址");
            int aid = i(f, "addressId");
            if (aid > 0) need(address(id, aid) != null, "地址不存在");
            else aid = s.next();
            f.addProperty("addressId", aid);
            f.addProperty("userId", id);
            s.addresses.put(aid, f);
            return m();
        });
        m.put("clientUserAddress?DelAddress", r -> {
            found(address(r.uid(), r.qi("addressId")), "地址不存在");
            s.addresses.remove(r.qi("addressId"));
            return m();
        });

        // ---- goods and shops ----
        m.put("clientGoodsCate?GetGoodsCate", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonObject c : objs(a(s.seed, "appCates"))) {
                Map<String, Object> x = m("itemKey", "c" + i(c, "cateId"));
                for (String k : c.keySet()) x.put(k, c.get(k));
                list.add(x);
            }
            return m("list", list);
        });
        m.put("clientGoods?GetGoodsList", r -> {
            String cate = String.valueOf(r.qi("appCate")), kw = r.q("keywords");
            List<Goods> list = new ArrayList<>();
            for (Goods g : s.goods.values())
                if (s.onSale(g) && (cate.equals("0") || Arrays.asList(s(o(g.form, "cate"), "cateId").split("-")).contains(cate))
                        && (s(base(g), "goodsName").contains(kw) || s(o(g.form, "cate"), "cateName").contains(kw))) list.add(g);
            return goodsList(sorted(list, r.q("sort")), r.qi("pageCurrent"));
        });
        m.put("clientGoods?GoodsInfo", r -> {
            Goods g = goods(r.qi("goodsId"));
            JsonObject b = base(g);
            List<Object> skus = new ArrayList<>();
            for (JsonObject k : objs(a(g.form, "skuList"))) {
                Map<String, Object> x = new LinkedHashMap<>();
                for (String key : k.keySet()) x.put(key, k.get(key));
                x.put("skuPrice", sell(g, l(k, "skuPrice")));
                skus.add(x);
            }
            return m("data", m("base", m("goodsId", g.id, "sysKey", g.sysKey, "goodsName", s(b, "goodsName"), "goodsPrice", sell(g, price(g)),
                            "goodsWeight", i(b, "goodsWeight"), "goodsStock", stock(g), "goodsScore", 10000, "goodsSale", g.sale, "skuState", hasSku(g),
                            "goodsLowest", lowest(g), "goodsThumb", thumb(g), "goodsUnit", s(b, "goodsUnit")),
                    "attr", a(g.form, "attr"), "media", a(g.form, "media"), "skuHead", a(g.form, "skuHead"), "skuList", skus, "goodsDesc", o(g.form, "goodsDesc")));
        });
        m.put("clientShop?InfoBase", r -> {
            Shop x = shop(r.qi("sysKey"));
            return m("data", m("sysKey", x.sysKey, "userId", x.userId, "sysName", x.name, "sysThumb", x.thumb, "sysState", true,
                    "loveState", s.shopFans.getOrDefault(r.uidOpt(), Set.of()).contains(x.sysKey)));
        });
        m.put("clientShop?GoodsCate", r -> {
            int k = shop(r.qi("sysKey")).sysKey;
            List<Object> list = new ArrayList<>();
            s.shopCates.forEach((id, c) -> {
                if (i(c, "sysKey") == k) list.add(m("cateId", id, "cateName", s(c, "cateName")));
            });
            return m("list", list);
        });
        m.put("clientShop?OnGoodsList", r -> shopGoods(r, r.qi("cateId")));
        m.put("clientShop?LiveGoods", r -> shopGoods(r, 0));
        m.put("clientUserShop?Collect", r -> {
            int k = shop(r.qi("sysKey")).sysKey;
            Set<Integer> fans = s.shopFans.computeIfAbsent(r.uid(), x -> new LinkedHashSet<>());
            if (!fans.remove(k)) fans.add(k);
            return m();
        });
        m.put("clientUserShop?ShopList", r -> {
            List<Object> list = new ArrayList<>();
            for (int k : s.shopFans.getOrDefault(r.uid(), Set.of())) {
                Shop x = s.shops.get(k);
                if (x != null) list.add(m("itemKey", "s" + k, "sysKey", k, "sysName", x.name, "sysThumb", x.thumb));
            }
            return m("itemKey", "shops", "list", page(list, r.qi("pageCurrent")));
        });

        // ---- cart, orders, pay ----
        m.put("clientCart?BuyCart", r -> {
            Map<Integer, List<Buy>> byShop = new LinkedHashMap<>();
            for (JsonObject it : objs(a(r.json(), "list"))) {
                Buy x = s.line(it);
                if (x != null) byShop.computeIfAbsent(s.goods.get(x.goodsId).sysKey, k -> new ArrayList<>()).add(x);
            }
            List<Object> shops = new ArrayList<>();
            long fee = 0;
            int weight = 0, skus = 0, nub = 0;
            for (Map.Entry<Integer, List<Buy>> e : byShop.entrySet()) {
                List<Object> goods = new ArrayList<>();
                long sf = 0;
                int sw = 0, sn = 0, ss = 0;
                for (Buy x : e.getValue()) {
                    Goods g = s.goods.get(x.goodsId);
                    int stock = s.stockOf(x);
                    boolean ok = x.nub >= lowest(g) && x.nub <= stock;
                    goods.add(m("itemKey", x.buyId, "buyId", x.buyId, "goodsId", x.goodsId, "skuId", x.skuId, "goodsName", x.name, "skuName", x.skuName,
                            "goodsPrice", x.price, "goodsStock", stock, "goodsLowest", lowest(g), "goodsThumb", x.thumb, "goodsUnit", x.unit,
                            "goodsWeight", x.weight, "skuState", hasSku(g), "buyNub", x.nub, "totalFee", x.price * x.nub, "totalWeight", x.weight * x.nub, "check", ok));
                    if (!ok) continue;
                    sf += x.price * x.nub;
                    sw += x.weight * x.nub;
                    sn += x.nub;
                    ss++;
                }
                shops.add(m("itemKey", "s" + e.getKey(), "sysKey", e.getKey(), "sysName", s.shops.get(e.getKey()).name, "buyNub", sn, "skuNub", ss,
                        "totalFee", sf, "totalWeight", sw, "check", ss > 0, "goods", goods));
                fee += sf;
                weight += sw;
                nub += sn;
                skus += ss;
            }
            return m("shop", shops, "totalFee", fee, "totalWeight", weight, "skuNub", skus, "buyNub", nub);
        });
        m.put("clientBuy?onBuyAdd", r -> {
            long uid = r.uid();
            JsonObject f = r.json(), addr = found(address(uid, i(f, "addressId")), "收货地址不能为空");
            Map<Integer, Order> byShop = new LinkedHashMap<>();
            List<Buy> all = new ArrayList<>();
            for (JsonObject it : objs(a(f, "list"))) {
                Buy x = s.line(it);
                need(x != null, "商品已下架");
                Goods g = s.goods.get(x.goodsId);
                need(x.nub >= lowest(g), x.name + " 最少购买" + lowest(g) + "件");
                for (Buy y : all) need(!y.buyId.equals(x.buyId), "商品重复");
                need(x.nub <= s.stockOf(x), x.name + " 库存不足");
                all.add(x);
                Order o = byShop.computeIfAbsent(g.sysKey, k -> new Order());
                o.sysKey = g.sysKey;
                o.buys.add(x);
                o.fee += x.price * x.nub;
                o.weight += x.weight * x.nub;
            }
            need(!all.isEmpty(), "没有结算商品");
            String com = "C" + s.stamp();
            for (Order o : byShop.values()) {
                o.id = "O" + s.stamp();
                o.comId = com;
                o.userId = uid;
                o.time = now();
                o.addr = s(addr, "userName") + " " + s(addr, "userMobile") + " " + s(addr, "provinceName") + s(addr, "cityName") + s(addr, "countyName")
                        + s(addr, "streetName") + s(addr, "addressInfo");
                for (Buy x : o.buys) s.addStock(x, -x.nub);
                s.orders.put(o.id, o);
            }
            return m("orderId", com);
        });
        for (String mod : List.of("clientPay", "clientPayShop")) {
            m.put(mod + "?OnPay", r -> {
                List<Order> list = s.payOrders(r.q("orderId"));
                need(!list.isEmpty(), "订单不存在");
                long fee = 0;
                for (Order o : list) {
                    need(!"CANCEL".equals(o.status), "订单已取消");
                    if (o.payTime == 0) fee += o.fee;
                }
                if (fee == 0) return m("status", "COMPLETEPAY");
                String pay = r.q("payName"), nonce = hex(8), ts = String.valueOf(now()), prepay = "wx" + hex(12);
                need(pay.equals("A") || pay.equals("B"), "请选择支付方式");
                for (Order o : list) o.payName = pay;
                // The sign is random hex rather than a signature computed over the other fields,
                // so a real payment service would refuse these parameters.
                String sign = hex(16);
                return m("status", "NOTPAY", "data", pay.equals("A")
                        ? m("appId", "standin-wechat", "partnerId", "standin", "prepayId", prepay, "packageName", "Sign=WXPay", "nonceStr", nonce, "timeStamp", ts, "sign", sign)
                        : m("orderString", "app_id=standin-alipay&out_trade_no=" + r.q("orderId") + "&total_amount=" + String.format("%.2f", fee / 100.0) + "&timestamp=" + ts + "&sign=" + sign));
            });
            m.put(mod + "?OnPayQuery", r -> {
                List<Order> list = s.payOrders(r.q("orderId"));
                need(!list.isEmpty(), "订单不存在");
                return m("status", list.stream().allMatch(o -> o.payTime > 0) ? "COMPLETEPAY" : "NOTPAY");
            });
        }
        m.put("clientUserOrder?OrderList", r -> {
            long uid = r.uid();
            List<Order> list = new ArrayList<>();
            for (Order o : rev(s.orders.values())) if (o.userId == uid && !o.userDel && tab(o, r.q("orderStatus"))) list.add(o);
            return m("itemKey", "orders", "list", page(list, r.qi("pageCurrent")).stream().map(o -> s.orderItem(o, false)).toList());
        });
        m.put("clientUserOrder?OrderInfo", r -> m("data", s.orderInfo(order(r, r.q("orderId")))));
        m.put("clientUserOrder?OnCanCel", r -> {
            Order o = order(r, r.q("orderId"));
            need(canCancel(o), "当前订单不能取消");
            if (o.payTime == 0) {
                o.status = "CANCEL";
                for (Buy x : o.buys) s.addStock(x, x.nub);
                return m("refundId", "");
            }
            Refund f = s.refund(o, null, "取消订单", new JsonArray(), false);
            o.status = "CANCEL";
            return m("refundId", f.id);
        });
        m.put("clientRefund?onRefund", r -> {
            long uid = r.uid();
            Refund f = found(s.refunds.get(r.q("refundId")), "退款不存在");
            need(f.order.userId == uid, "退款不存在");
            need("CANCEL".equals(f.order.status) && f.order.sendTime == 0, "等待商家处理");
            s.agree(f);
            return m();
        });
        m.put("clientUserOrder?OnDel", r -> {
            Order o = order(r, r.q("orderId"));
            need(canDel(o), "当前订单不能删除");
            o.userDel = true;
            return m();
        });
        m.put("clientUserOrder?OnOrderRefund", r -> {
            Order o = order(r, r.q("orderId"));
            need(canRefund(o), "当前订单不能退款");
            s.refund(o, null, "申请整单退款", new JsonArray(), false);
            return m();
        });
        m.put("clientUserOrder?OnGoodsRefund", r -> {
            JsonObject f = r.json();
            Order o = order(r, s(f, "orderId"));
            need(canRefund(o), "当前订单不能退款");
            s.refund(o, want(f), s(f, "desc"), a(f, "media"), false);
            return m();
        });
        m.put("clientUserOrder?refundOrderInfo", r -> m("data", s.refundInfo(order(r, r.q("orderId")))));
        m.put("clientUserOrder?RefundCancel", r -> {
            Refund f = myRefund(r, r.q("refundId"));
            need("WAIT".equals(f.status) || "REJECT".equals(f.status), "当前状态不能取消");
            need(!"CANCEL".equals(f.order.status), "已取消订单的退款不能撤回");
            f.status = "CANCEL";
            return m();
        });
        m.put("clientUserOrder?RefundDesc", r -> {
            JsonObject f = r.json();
            Refund x = myRefund(r, s(f, "refundId"));
            need("WAIT".equals(x.status) || "REJECT".equals(x.status), "售后已结束");
            need(!s(f, "desc").isEmpty(), "请填写说明");
            x.user.add(said(s(f, "desc"), a(f, "media")));
            x.status = "WAIT"; // an appeal puts a rejected refund before the seller again
            return m();
        });

        // ---- live rooms ----
        m.put("clientLive?LiveList", r -> {
            String kw = r.q("keyword");
            List<Live> list = new ArrayList<>();
            for (Live v : s.lives.values()) if ((s.shops.get(v.sysKey).name + v.desc).contains(kw)) list.add(v);
            list.sort(Comparator.comparing((Live v) -> !v.on).thenComparing(v -> -v.users));
            return m("list", page(list, r.qi("pageCurrent")).stream().map(this::liveItem).toList());
        });
        m.put("clientLive?LiveAppoint", r -> {
            List<Live> list = new ArrayList<>(s.lives.values());
            list.sort(Comparator.comparing((Live v) -> !v.on).thenComparing(v -> -v.users));
            return m("list", list.subList(0, Math.min(3, list.size())).stream().map(this::liveItem).toList());
        });
        m.put("clientLive?LiveInfo", r -> {
            Live v = live(r.qi("liveId"));
            Shop x = s.shops.get(v.sysKey);
            return m("data", m("sysKey", v.sysKey, "liveId", v.id, "userId", x.userId, "liveThumb", v.thumb, "sysThumb", x.thumb, "sysName", x.name,
                    "liveDesc", v.desc, "lmState", v.lm, "horState", v.hor, "liveState", v.on, "loveState", v.fans.contains(r.uidOpt()),
                    "playUrl", "rtmp://" + r.host + "/live/" + v.id, "pusherLevel", 1));
        });
        m.put("clientUserLove?OnLoveLive", r -> {
            long uid = r.uid();
            Live v = live(r.qi("liveId"));
            if (!v.fans.remove(uid)) v.fans.add(uid);
            return m();
        });
        m.put("clientUserLove?LoveUserList", r -> {
            long uid = r.uid();
            List<Live> list = s.lives.values().stream().filter(v -> v.fans.contains(uid)).toList();
            return m("itemKey", "loves", "list", page(list, r.qi("pageCurrent")).stream().map(v -> {
                Shop x = s.shops.get(v.sysKey);
                return m("itemKey", "l" + v.id, "sysKey", v.sysKey, "sysName", x.name, "liveState", v.on, "liveId", v.id, "sysThumb", x.thumb, "liveDesc", v.desc);
            }).toList());
        });

        // ---- short videos ----
        m.put("clientVideo?VideoList", r -> m("itemKey", "videos", "list", page(new ArrayList<>(s.videos.values()), r.qi("pageCurrent")).stream().map(this::videoItem).toList()));
        m.put("clientVideo?VideoLikeList", r -> {
            video(r.qi("videoId"));
            List<JsonObject> list = s.videos.values().stream().filter(v -> i(v, "videoId") != r.qi("videoId")).toList();
            return m("itemKey", "like" + r.qi("videoId"), "list", page(list, r.qi("pageCurrent")).stream().map(this::videoItem).toList());
        });
        m.put("clientVideo?VideoInfo", r -> {
            JsonObject v = video(r.qi("videoId"));
            v.addProperty("videoReadNub", i(v, "videoReadNub") + 1);
            Map<String, Object> x = videoItem(v);
            x.remove("itemKey");
            x.put("userId", 0);
            x.put("videoWidth", i(v, "videoWidth"));
            x.put("videoHeight", i(v, "videoHeight"));
            return m("data", x);
        });
        m.put("clientVideo?VideoComment", r -> {
            int id = i(video(r.qi("videoId")), "videoId");
            List<Note> list = s.videoComments.getOrDefault(id, List.of()).stream().filter(c -> c.parent == 0).toList();
            return m("itemKey", "vc" + id, "list", page(rev(list), r.qi("pageCurrent")).stream().map(c -> m("itemKey", "vc" + c.id, "userId", c.userId,
                    "videoId", id, "content", c.desc, "media", c.media, "userName", s.userName(c.userId), "userThumb", s.userThumb(c.userId),
                    "timeStamp", c.time, "timeDate", date(c.time), "commentNub", c.comments.size())).toList());
        });
        m.put("clientUserVideo?AddComment", r -> {
            long uid = r.uid();
            JsonObject f = r.json();
            int id = i(video(i(f, "videoId")), "videoId");
            List<Note> list = s.videoComments.computeIfAbsent(id, k -> new ArrayList<>());
            Note to = list.stream().filter(c -> c.id == i(f, "commentId")).findFirst().orElse(null);
            need(i(f, "commentId") == 0 || to != null, "评论不存在");
            Note c = note(uid, f);
            c.parent = i(f, "commentId");
            list.add(c);
            if (to != null) to.comments.add(c);
            return m();
        });

        // ---- community posts ----
        m.put("clientDynamic?GetLabelList", r -> m("list", page(objs(a(s.seed, "labels")), r.qi("pageCurrent")).stream().map(l -> {
            Map<String, Object> x = label(l);
            x.put("itemKey", "lb" + i(l, "labelId"));
            return x;
        }).toList()));
        m.put("clientDynamic?GetLabelInfo", r -> m("data", label(found(objs(a(s.seed, "labels")).stream().filter(l -> i(l, "labelId") == r.qi("labelId")).findFirst().orElse(null), "分组不存在"))));
        m.put("clientDynamic?GetList", r -> {
            long uid = r.uidOpt();
            List<Note> list = new ArrayList<>();
            for (Note p : rev(s.posts.values()))
                if ((r.qi("labelId") == 0 || p.labelId == r.qi("labelId")) && p.desc.contains(r.q("keyword"))) list.add(p);
            if (r.q("sort").equals("hot")) list.sort(Comparator.comparing(p -> -p.likes.size()));
            return m("itemKey", "posts", "list", page(list, r.qi("pageCurrent")).stream().map(p -> {
                Map<String, Object> x = post(p);
                x.putAll(m("userId", p.userId, "userName", s.userName(p.userId), "userThumb", s.userThumb(p.userId), "timeStamp", p.time,
                        "loveState", p.likes.contains(uid), "cityName", ""));
                return x;
            }).toList());
        });
        m.put("clientDynamic?GetCommentList", r -> {
            Note p = post(r.qi("groupId"));
            return m("itemKey", "pc" + p.id, "list", page(rev(p.comments), r.qi("pageCurrent")).stream().map(c -> m("itemKey", "pc" + c.id, "commentId", c.id,
                    "userId", c.userId, "groupId", p.id, "title", c.desc, "media", c.media, "userName", s.userName(c.userId), "userThumb", s.userThumb(c.userId),
                    "timeStamp", c.time, "timeDate", date(c.time))).toList());
        });
        m.put("clientUserDynamic?onDynamicLike", r -> {
            long uid = r.uid();
            Note p = post(r.qi("groupId"));
            if (!p.likes.remove(uid)) p.likes.add(uid);
            return m();
        });
        m.put("clientUserDynamic?AddDynamic", r -> {
            long uid = r.uid();
            JsonObject f = r.json();
            need(objs(a(s.seed, "labels")).stream().anyMatch(l -> i(l, "labelId") == i(f, "labelId")), "请选择分组");
            Note p = note(uid, f);
            p.labelId = i(f, "labelId");
            s.posts.put(p.id, p);
            return m();
        });
        m.put("clientUserDynamic?AddComment", r -> {
            long uid = r.uid();
            JsonObject f = r.json();
            post(i(f, "groupId")).comments.add(note(uid, f));
            return m();
        });
        m.put("clientUserDynamic?OnDynamicReport", r -> {
            long uid = r.uid();
            JsonObject f = r.json();
            post(i(f, "groupId"));
            need(!s(f, "desc").isEmpty(), "请填写举报原因");
            s.reports.add(m("userId", uid, "groupId", i(f, "groupId"), "adminUid", i(f, "adminUid"), "desc", s(f, "desc"), "time", now()));
            return m();
        });
        m.put("clientUserDynamic?GetList", r -> {
            long uid = r.uid();
            return m("itemKey", "mine", "list", page(rev(s.posts.values()).stream().filter(p -> p.userId == uid).toList(), r.qi("pageCurrent")).stream().map(this::post).toList());
        });
        m.put("clientUserDynamic?DelDynamic", r -> {
            Note p = post(r.qi("dynamicId"));
            need(p.userId == r.uid(), "只能删除自己的动态");
            s.posts.remove(p.id);
            return m();
        });

        // ---- news, documents, messages ----
        m.put("clientNews?GetXy", r -> {
            JsonObject d = o(o(s.seed, "xy"), r.q("key"));
            need(d.size() > 0, "文档不存在");
            return m("newsId", d.get("newsId"), "title", d.get("title"), "date", d.get("date"), "list", a(d, "list"));
        });
        m.put("clientNews?phoneList", r -> newsList(r));
        m.put("clientNews?GetNewsList", r -> newsList(r));
        m.put("clientNews?GetInfo", r -> {
            JsonObject n = news(r);
            return m("newsId", i(n, "newsId"), "title", s(n, "title"), "date", s(n, "date"), "list", a(n, "list"));
        });
        m.put("clientNews.php?GetInfoId", r -> newsHtml(news(r)));
        m.put("clientNews?GetInfoMode", r -> newsHtml(news(r)));
        m.put("clientNews?OnSetId", r -> m("setId", found(o(s.seed, "sets").get(r.q("key")), "栏目不存在").getAsInt()));
        m.put("clientNews?OnSetIdList", r -> {
            int set = found(o(s.seed, "sets").get(r.q("key")), "栏目不存在").getAsInt();
            return m("list", objs(a(s.seed, "news")).stream().filter(n -> i(n, "cateId") == set).map(n -> m("itemKey", "n" + i(n, "newsId"),
                    "newsId", i(n, "newsId"), "title", s(n, "title"), "date", s(n, "date"), "list", a(n, "list"))).toList());
        });
        m.put("clientUserNews?GetMessList", r -> {
            long uid = r.uid();
            return m("list", page(s.messes.stream().filter(x -> x.userId == uid).toList(), r.qi("pageCurrent")).stream().map(x -> m("itemKey", "m" + x.id,
                    "newsId", x.id, "title", x.title, "brief", x.body, "updateTime", date(x.time))).toList());
        });
        m.put("clientUserNews?GetInfo", r -> {
            long uid = r.uid();
            Mess x = found(s.messes.stream().filter(y -> y.userId == uid && y.id == r.qi("newsId")).findFirst().orElse(null), "消息不存在");
            return m("newsId", x.id, "title", x.title, "date", date(x.time), "list", List.of(m("name", "text", "value", x.body)));
        });

        // ---- uploads, object-storage credential, OCR ----
        for (String act : List.of("goods", "videoCom", "widthFix", "aspectFill"))
            m.put("compUp?" + act, r -> {
                Map<String, ApiServer.Part> parts = r.parts();
                ApiServer.Part file = parts.get("file");
                need(file != null && file.data().length > 0, "没有上传文件");
                String type = file.type().isEmpty() ? String.valueOf(java.net.URLConnection.guessContentTypeFromName(file.filename())) : file.type();
                if (act.equals("videoCom")) need(type.startsWith("video/"), "只能上传视频");
                if (act.equals("widthFix") || act.equals("aspectFill")) need(type.startsWith("image/"), "只能上传图片");
                ApiServer.Part dir = parts.get("dir");
                String d = dir == null ? "" : new String(dir.data(), java.nio.charset.StandardCharsets.UTF_8).replaceAll("[^A-Za-z0-9_-]", "");
                String ext = file.filename().replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
                String key = (d.isEmpty() ? "file" : d) + "/" + s.stamp().substring(0, 4) + "/" + s.stamp() + RND.nextInt(10000, 100000) + ext;
                s.myFiles.put(key, file.data());
                return m("mediaId", key);
            });
        m.put("compApi?GetFederationToke", r -> {
            String token = hex(24);
            long t = now();
            // The secret id and key are random, unlike the temporary keys a cloud object-storage
            // service issues, so they open no real bucket.
            s.creds.put(token, t + 1800);
            return m("data", m("token", token, "tmpSecretId", "AKID" + hex(12), "currentTime", t, "bucketName", "standin-media", "tmpSecretKey", hex(16),
                    "expiredTime", t + 1800, "region", "standin"));
        });
        for (String act : List.of("OcrBizLicense", "IdCardFront", "IdCardBack"))
            m.put("compApi?" + act, r -> {
                need(s.myFiles.containsKey(r.q("imgUrl").replaceFirst("_[0-9x]+q[0-9]+\\.webp$", "")), "图片不存在");
                throw new Err(400, "未识别到内容，请手动填写");
            });
    }

    // ---- helpers ----
    private static <T> List<T> rev(Collection<T> c) {
        List<T> r = new ArrayList<>(c);
        Collections.reverse(r);
        return r;
    }

    private Map<String, Object> peer(User u) {
        return m("user", m("id", u.id, "name", u.name, "thumb", u.thumb, "time", u.time));
    }

    private JsonObject address(long uid, int id) {
        JsonObject a = s.addresses.get(id);
        return a != null && l(a, "userId") == uid ? a : null;
    }

    private Goods goods(int id) {
        Goods g = s.goods.get(id);
        need(s.onSale(g), "商品不存在或已下架");
        return g;
    }

    private Shop shop(int sysKey) {
        return found(s.shops.get(sysKey), "店铺不存在");
    }

    private Map<String, Object> goodsList(List<Goods> list, int page) {
        return m("itemKey", "goods", "list", page(list, page).stream().map(s::buyerItem).toList());
    }

    private Map<String, Object> shopGoods(ApiServer.Req r, int cate) {
        int k = shop(r.qi("sysKey")).sysKey;
        List<Goods> list = new ArrayList<>();
        for (Goods g : s.goods.values()) if (g.sysKey == k && s.onSale(g) && (cate == 0 || i(o(g.form, "shopCate"), "cateId") == cate)) list.add(g);
        return goodsList(sorted(list, ""), r.qi("pageCurrent"));
    }

    private Order order(ApiServer.Req r, String id) {
        long uid = r.uid();
        Order o = s.orders.get(id);
        need(o != null && o.userId == uid && !o.userDel, "订单不存在");
        return o;
    }

    private Refund myRefund(ApiServer.Req r, String id) {
        long uid = r.uid();
        Refund f = s.refunds.get(id);
        need(f != null && f.order.userId == uid, "退款不存在");
        return f;
    }

    static Map<String, Integer> want(JsonObject form) {
        Map<String, Integer> w = new LinkedHashMap<>();
        for (JsonObject x : objs(a(form, "list"))) w.merge(s(x, "buyId"), i(x, "refundNub"), Integer::sum);
        return w;
    }

    private Map<String, Object> liveItem(Live v) {
        Shop x = s.shops.get(v.sysKey);
        return m("itemKey", "l" + v.id, "liveState", v.on, "liveId", v.id, "liveStateName", v.on ? "直播中" : "未开播", "sysKey", v.sysKey, "sysName", x.name,
                "sysThumb", x.thumb, "liveDesc", v.desc, "liveThumb", v.thumb, "liveUsersCount", v.users);
    }

    private Live live(int id) {
        return found(s.lives.get(id), "直播间不存在");
    }

    private JsonObject video(int id) {
        return found(s.videos.get(id), "视频不存在");
    }

    private Map<String, Object> videoItem(JsonObject v) {
        int id = i(v, "videoId");
        return m("itemKey", "v" + id, "videoId", id, "videoUrl", s(v, "videoUrl"), "videoTitle", s(v, "videoTitle"), "videoThumb", s(v, "videoThumb"),
                "videoReadNub", i(v, "videoReadNub"), "videoCommentNub", s.videoComments.getOrDefault(id, List.of()).size(), "timeDate", s(v, "timeDate"));
    }

    private Note note(long uid, JsonObject f) {
        need(!s(f, "desc").isEmpty() || !a(f, "media").isEmpty(), "内容不能为空");
        Note c = new Note();
        c.id = s.next();
        c.userId = uid;
        c.time = now();
        c.desc = s(f, "desc");
        c.media = a(f, "media");
        return c;
    }

    private Note post(int id) {
        return found(s.posts.get(id), "动态不存在");
    }

    private Map<String, Object> label(JsonObject l) {
        int id = i(l, "labelId");
        return m("labelId", id, "labelNub", s.posts.values().stream().filter(p -> p.labelId == id).count(), "labelThumb", s(l, "labelThumb"), "labelName", s(l, "labelName"));
    }

    /** DataUser.GroupItem; the public list adds the poster's fields. */
    private Map<String, Object> post(Note p) {
        String name = objs(a(s.seed, "labels")).stream().filter(l -> i(l, "labelId") == p.labelId).map(l -> s(l, "labelName")).findFirst().orElse("");
        return m("itemKey", "p" + p.id, "groupId", p.id, "title", p.desc, "media", p.media, "timeDate", date(p.time), "loveNub", p.likes.size(),
                "commentNub", p.comments.size(), "labelId", p.labelId, "labelName", name);
    }

    private Map<String, Object> newsList(ApiServer.Req r) {
        List<JsonObject> list = objs(a(s.seed, "news")).stream().filter(n -> i(n, "cateId") == r.qi("cateId")).toList();
        return m("list", page(list, r.qi("pageCurrent")).stream().map(n -> m("itemKey", "n" + i(n, "newsId"), "newsId", i(n, "newsId"), "title", s(n, "title"),
                "date", s(n, "date"), "desc", s(n, "desc"), "thumb", s(n, "thumb"))).toList());
    }

    private JsonObject news(ApiServer.Req r) {
        return found(objs(a(s.seed, "news")).stream().filter(n -> r.qi("newsId") > 0 ? i(n, "newsId") == r.qi("newsId") : !r.q("key").isEmpty() && s(n, "key").equals(r.q("key")))
                .findFirst().orElse(null), "文章不存在");
    }

    private Map<String, Object> newsHtml(JsonObject n) {
        StringBuilder h = new StringBuilder();
        for (JsonObject c : objs(a(n, "list")))
            h.append("image".equals(s(c, "name")) ? "<p><img src=\"" + s(c, "value") + "\"/></p>" : "<p>" + s(c, "value").replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        return m("newsId", i(n, "newsId"), "title", s(n, "title"), "createTime", s(n, "date"), "content", h.toString());
    }
}
