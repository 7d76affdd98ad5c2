// Stand-in API, the seller's side: shop status and the shop application (reviewed by the stand-in's
// own rule on the next status check), the shop's goods and categories, its orders and refunds,
// money (balances from paid orders, refunds and withdrawals), the live room and today's figures.
package standin.api;

import com.google.gson.JsonObject;

import java.util.*;

import static standin.api.State.*;

final class SellerApi {
    private final State s;

    SellerApi(State s) {
        this.s = s;
    }

    void add(Map<String, ApiServer.H> m) {
        // ---- shop status and application (user token) ----
        m.put("shopComp?onStatus", r -> {
            long uid = r.uid();
            Apply ap = s.applies.get(uid);
            if (s.shopOf(uid) == null && ap != null && "WAIT".equals(ap.status)) review(uid, ap);
            Shop x = s.shopOf(uid);
            if (x != null) {
                String token = hex(16);
                s.shopTokens.put(token, x.sysKey);
                return m("title", x.name, "desc", "店铺已开通", "status", "SUCCESS", "token", token);
            }
            String st = ap == null ? "NOTAPPLY" : ap.status;
            return m("title", st.equals("FAIL") ? "审核未通过: " + ap.reason : st.equals("WAIT") ? "店铺审核中" : "未开通店铺,点击申请", "desc", "", "status", st, "token", "");
        });
        m.put("shopApply?ApplyInfo", r -> {
            long uid = r.uid();
            Apply ap = s.applies.getOrDefault(uid, new Apply());
            if (s.shopOf(uid) != null) ap.status = "SUCCESS";
            Map<String, Object> auth = switch (ap.status) {
                case "WAIT" -> m("title", "审核中", "status", "RESET", "desc", "1-3个工作日完成审核,可撤回修改");
                case "FAIL" -> m("title", "审核未通过", "status", "RESET", "desc", ap.reason);
                case "SUCCESS" -> m("title", "审核通过", "status", "SUCCESS", "desc", "店铺已开通");
                default -> m("title", "商家认证", "status", "NOT", "desc", "填写资料完成商家认证");
            };
            return m("auth", auth, "info", ap.form);
        });
        m.put("shopApply?applySave", r -> {
            long uid = r.uid();
            Apply ap = s.applies.computeIfAbsent(uid, k -> new Apply());
            need(s.shopOf(uid) == null, "店铺已开通");
            need("NOTAPPLY".equals(ap.status), "申请审核中");
            JsonObject f = r.json();
            need(i(f, "type") >= 1 && i(f, "type") <= 3, "主体类型错误");
            ap.form = f;
            ap.status = "WAIT";
            return m();
        });
        m.put("shopApply?applyCancel", r -> {
            Apply ap = s.applies.get(r.uid());
            need(ap != null && ("WAIT".equals(ap.status) || "FAIL".equals(ap.status)), "当前状态不能撤回");
            ap.status = "NOTAPPLY";
            ap.reason = "";
            return m();
        });

        // ---- goods and the shop's categories ----
        m.put("shopGoods?goodsList", r -> {
            Shop x = r.shop();
            String st = r.q("status");
            List<Goods> list = new ArrayList<>();
            for (Goods g : s.goods.values())
                if (g.sysKey == x.sysKey && !g.del && (st.isEmpty() || st.equals("ALL") || st.equals(g.status)) && s(base(g), "goodsName").contains(r.q("keywords"))
                        && (r.qi("cateId") == 0 || i(o(g.form, "shopCate"), "cateId") == r.qi("cateId"))) list.add(g);
            return m("itemKey", "goods", "list", page(sorted(list, r.q("sort")), r.qi("pageCurrent")).stream().map(State::sellerItem).toList());
        });
        m.put("shopGoods?Goodsinfo", r -> m("data", own(r, r.qi("goodsId")).form.deepCopy()));
        m.put("shopGoods?GoodsAdd", r -> {
            Shop x = r.shop();
            JsonObject f = r.json(), b = o(f, "base"), cate = o(f, "cate"), sc = o(f, "shopCate");
            int id = i(b, "goodsId");
            if (id > 0) own(r, id);
            need(!s(b, "goodsName").isEmpty(), "商品名称为空");
            need(!a(f, "media").isEmpty(), "商品图片不能为空");
            String[] path = s(cate, "cateId").split("-");
            need(objs(a(s.seed, "appCates")).stream().anyMatch(c -> s(c, "cateId").equals(path[path.length - 1])), "请选择分组");
            if (a(f, "skuList").isEmpty()) need(l(b, "goodsPrice") >= 1, "请填写价格");
            for (JsonObject k : objs(a(f, "skuList"))) need(!s(k, "skuName").isEmpty() && l(k, "skuPrice") >= 1 && i(k, "skuStock") >= 0, "规格价格或库存错误");
            if (i(sc, "cateId") != 0) sc.addProperty("cateName", s(ownCate(x, i(sc, "cateId")), "cateName"));
            s.putGoods(x.sysKey, id, f);
            return m();
        });
        m.put("shopGoods?GoodsState", r -> {
            own(r, r.qi("goodsId")).status = "F".equals(r.q("goodsStatus")) ? "F" : "T";
            return m();
        });
        m.put("shopGoods?GoodsDel", r -> {
            own(r, r.qi("goodsId")).del = true;
            return m();
        });
        m.put("shopGoods?GetShopCate", r -> {
            Shop x = r.shop();
            List<Object> list = new ArrayList<>();
            s.shopCates.forEach((id, c) -> {
                if (i(c, "sysKey") == x.sysKey) list.add(m("cateId", id, "cateName", s(c, "cateName")));
            });
            return m("itemKey", "cates", "list", list);
        });
        m.put("shopGoods?ShopCateEdit", r -> {
            Shop x = r.shop();
            JsonObject f = r.json();
            String name = s(f, "cateName");
            int given = i(f, "cateId"), id = given == 0 ? s.next() : given;
            need(!name.isEmpty(), "分类名称不能为空");
            s.shopCates.forEach((k, c) -> need(k == id || i(c, "sysKey") != x.sysKey || !s(c, "cateName").equals(name), "分类名称已存在"));
            if (given == 0) s.shopCates.put(id, State.cate(x.sysKey, name));
            else ownCate(x, id).addProperty("cateName", name);
            for (Goods g : s.goods.values()) if (g.sysKey == x.sysKey && i(o(g.form, "shopCate"), "cateId") == id) o(g.form, "shopCate").addProperty("cateName", name);
            return m("data", m("cateId", id, "cateName", name));
        });
        m.put("shopGoods?ShopCateDel", r -> {
            Shop x = r.shop();
            ownCate(x, r.qi("cateId"));
            s.shopCates.remove(r.qi("cateId"));
            for (Goods g : s.goods.values())
                if (g.sysKey == x.sysKey && i(o(g.form, "shopCate"), "cateId") == r.qi("cateId")) {
                    o(g.form, "shopCate").addProperty("cateId", 0);
                    o(g.form, "shopCate").addProperty("cateName", "");
                }
            return m();
        });
        m.put("shopGoods?goodsLiveList", r -> {
            Shop x = r.shop();
            List<Goods> list = s.goods.values().stream().filter(g -> g.sysKey == x.sysKey && s.onSale(g)).toList();
            return m("itemKey", "live", "list", page(sorted(new ArrayList<>(list), ""), r.qi("pageCurrent")).stream().map(g -> {
                List<Object> skus = new ArrayList<>();
                for (JsonObject k : objs(a(g.form, "skuList")))
                    skus.add(m("skuId", i(k, "skuId"), "skuName", s(k, "skuName"), "skuPrice", sell(g, l(k, "skuPrice")), "skuStock", i(k, "skuStock"), "marketPrice", l(k, "skuPrice")));
                Map<String, Object> item = sellerItem(g);
                item.putAll(m("skuState", hasSku(g), "skuList", skus));
                return item;
            }).toList());
        });

        // ---- orders and refunds ----
        m.put("shopOrder?OnOrderList", r -> {
            Shop x = r.shop();
            List<Order> list = new ArrayList<>();
            for (Order o : s.orders.values()) if (o.sysKey == x.sysKey && !o.shopDel && tab(o, r.q("orderStatus"))) list.add(0, o);
            return m("list", page(list, r.qi("pageCurrent")).stream().map(o -> s.orderItem(o, true)).toList());
        });
        m.put("shopOrder?orderInfo", r -> m("data", s.orderInfo(order(r, r.q("orderId")))));
        m.put("shopOrder?OnSend", r -> {
            JsonObject f = r.json();
            Order o = order(r, s(f, "orderId"));
            need(canSend(o), "当前订单不能发货");
            need(!s(f, "name").isEmpty() && !s(f, "bill").isEmpty(), "请填写快递公司和单号");
            o.status = "SENDCOMPLETE";
            o.sendTime = now();
            o.shipName = s(f, "name");
            o.shipBill = s(f, "bill");
            s.mess(o.userId, "订单已发货", "订单" + o.id + "已由" + o.shipName + "发出，单号" + o.shipBill);
            return m();
        });
        m.put("shopOrder?OnGoodsRefund", r -> {
            JsonObject f = r.json();
            Order o = order(r, s(f, "orderId"));
            need(canRefund(o), "当前订单不能退款");
            s.agree(s.refund(o, BuyerApi.want(f), s(f, "desc"), a(f, "media"), true));
            return m();
        });
        m.put("shopOrder?OnDel", r -> {
            Order o = order(r, r.q("orderId"));
            need(canDel(o), "当前订单不能删除");
            o.shopDel = true;
            return m();
        });
        m.put("shopOrder?refundOrderInfo", r -> m("data", s.refundInfo(order(r, r.q("orderId")))));
        m.put("shopOrder?RefundAgree", r -> {
            s.agree(refund(r, r.q("refundId")));
            return m();
        });
        m.put("shopOrder?RefundReject", r -> {
            JsonObject f = r.json();
            Refund x = refund(r, s(f, "refundId"));
            need("WAIT".equals(x.status), "当前状态不能拒绝");
            need(!s(f, "desc").isEmpty(), "请填写拒绝理由");
            x.status = "REJECT";
            x.shop.add(said(s(f, "desc"), a(f, "media")));
            s.mess(x.order.userId, "退款被拒绝", "订单" + x.order.id + "的退款申请被商家拒绝：" + s(f, "desc"));
            return m();
        });
        m.put("shopOrder?RefundDesc", r -> {
            JsonObject f = r.json();
            Refund x = refund(r, s(f, "refundId"));
            need("WAIT".equals(x.status) || "REJECT".equals(x.status), "售后已结束");
            need(!s(f, "desc").isEmpty(), "请填写说明");
            x.shop.add(said(s(f, "desc"), a(f, "media")));
            return m();
        });

        // ---- money and today's figures ----
        m.put("shopFee?ShopFeeInfo", r -> m("fee", s.balance(r.shop().sysKey, false)));
        m.put("shopFee?WalletFeeInfo", r -> m("fee", s.balance(r.shop().sysKey, true)));
        m.put("shopFee?OnBalanceOut", r -> {
            int k = r.shop().sysKey;
            long fee = s.balance(k, false);
            need(fee > 0, "没有可提现金额");
            s.fin(k, false, -fee, "余额提现到钱包", "");
            s.fin(k, true, fee, "余额转入钱包", "");
            return m();
        });
        m.put("shopFee?OnWalletOut", r -> {
            Shop x = r.shop();
            long fee = s.balance(x.sysKey, true);
            need(fee > 0, "没有可提现金额");
            Apply ap = s.applies.get(x.userId);
            s.fin(x.sysKey, true, -fee, "钱包提现到银行卡", ap == null ? "" : s(o(ap.form, "bank"), "accountNumber"));
            return m();
        });
        m.put("shopFee?FinanceList", r -> {
            int k = r.shop().sysKey;
            return m("itemKey", "fins", "list", page(s.fins.stream().filter(f -> f.sysKey == k).toList(), r.qi("pageCurrent")).stream()
                    .map(f -> m("itemKey", "f" + f.id, "financeId", f.id, "date", date(f.time), "fee", f.fee, "desc", f.desc)).toList());
        });
        m.put("shopFee?OnGetInfo", r -> {
            int k = r.shop().sysKey;
            Fin f = found(s.fins.stream().filter(x -> x.sysKey == k && x.id == r.qi("financeId")).findFirst().orElse(null), "记录不存在");
            return m("fee", f.fee, "list", List.of(m("label", "类型", "value", f.desc), m("label", "账户", "value", f.wallet ? "钱包" : "平台余额"),
                    m("label", "时间", "value", date(f.time)), m("label", "关联单号", "value", f.ref)));
        });
        m.put("shopManage?manageCount", r -> {
            int k = r.shop().sysKey, nub = 0;
            long fee = 0;
            for (Order o : s.orders.values())
                if (o.sysKey == k && o.payTime > 0 && today(o.payTime) && !Set.of("CANCEL", "REFUNDED").contains(o.status)) {
                    nub++;
                    fee += o.fee;
                    for (Buy b : o.buys) fee -= b.price * b.refunded;
                }
            return m("dateNowFee", fee, "dateNowNub", nub);
        });

        // ---- the live room ----
        m.put("shopLive?OnLiveInfo", r -> {
            Shop x = r.shop();
            Live v = s.lives.get(s.liveOf(x.sysKey));
            return m("data", m("liveId", v.id, "sysName", x.name, "sysThumb", x.thumb, "liveThumb", v.thumb, "lmState", v.lm, "liveDesc", v.desc,
                    "pushBaseUrl", push(r, v), "pusherLevel", 1));
        });
        m.put("shopLive?onLiveSet", r -> {
            JsonObject f = r.json();
            Live v = live(r, i(f, "liveId"));
            need(!s(f, "thumb").isEmpty(), "请上传封面");
            v.thumb = s(f, "thumb");
            v.desc = s(f, "desc");
            return m();
        });
        m.put("shopLive?liveUrlCom", r -> {
            Live v = live(r, r.qi("liveId"));
            return switch (r.q("mode")) {
                case "pushBase" -> m("url", push(r, v));
                case "pushLm" -> m("url", "artc://" + r.host + "/lm/" + v.id + "_" + r.shop().userId + "?auth=" + v.key);
                default -> throw new Err(400, "未知推流模式");
            };
        });
        m.put("shopLive?onStart", r -> {
            Live v = live(r, r.qi("liveId"));
            v.on = true;
            v.lm = Boolean.parseBoolean(r.q("lmState"));
            v.hor = !Boolean.parseBoolean(r.q("screenVer"));
            v.love = r.ql("loverNub");
            v.users = r.ql("userNub");
            return m("pushUrl", push(r, v));
        });
        m.put("shopLive?onCountSet", r -> {
            Live v = live(r, r.qi("liveId"));
            v.love = r.ql("loverNub");
            v.users = r.ql("userNub");
            return m();
        });
        m.put("shopLive?liveUrlLmAll", r -> {
            Live v = live(r, r.qi("liveId"));
            need(v.on, "直播未开始");
            found(s.users.get(r.ql("userId")), "用户不存在");
            String lm = "artc://" + r.host + "/lm/" + v.id + "_";
            return m("userPush", lm + r.ql("userId") + "?auth=" + v.key, "userPlay", lm + r.ql("userId"), "anchorPlay", lm + r.ql("anchorId"));
        });
        m.put("shopLive?onEnd", r -> {
            Live v = live(r, r.qi("liveId"));
            v.on = false;
            v.lm = false;
            v.users = 0;
            return m();
        });
    }

    /** The stand-in's review rule: a complete application with a shop name not yet taken opens the shop. */
    private void review(long uid, Apply ap) {
        JsonObject f = ap.form, lic = o(f, "license"), id = o(f, "idCard"), bank = o(f, "bank"), store = o(f, "store");
        String name = s(store, "shopName"), why = "";
        if (i(f, "type") != 3 && (s(lic, "imgUrl").isEmpty() || s(lic, "name").isEmpty() || s(lic, "number").isEmpty())) why = "营业执照信息不完整";
        else if (s(id, "imgFrontUrl").isEmpty() || s(id, "imgBackUrl").isEmpty() || s(id, "name").isEmpty() || s(id, "number").isEmpty()) why = "法人身份证信息不完整";
        else if (s(bank, "accountName").isEmpty() || s(bank, "accountNumber").isEmpty()) why = "结算账户信息不完整";
        else if (name.isEmpty() || s.shops.values().stream().anyMatch(x -> x.name.equals(name))) why = "店铺名称为空或已被使用";
        if (why.isEmpty()) {
            s.addShop(uid, name, s(store, "logo"));
            ap.status = "SUCCESS";
            s.mess(uid, "店铺审核通过", "店铺「" + name + "」已开通");
        } else {
            ap.status = "FAIL";
            ap.reason = why;
            s.mess(uid, "店铺审核未通过", why);
        }
    }

    private Goods own(ApiServer.Req r, int id) {
        Shop x = r.shop();
        Goods g = s.goods.get(id);
        need(g != null && g.sysKey == x.sysKey && !g.del, "商品不存在");
        return g;
    }

    private JsonObject ownCate(Shop x, int id) {
        JsonObject c = s.shopCates.get(id);
        need(c != null && i(c, "sysKey") == x.sysKey, "分类不存在");
        return c;
    }

    private Order order(ApiServer.Req r, String id) {
        Shop x = r.shop();
        Order o = s.orders.get(id);
        need(o != null && o.sysKey == x.sysKey && !o.shopDel, "订单不存在");
        return o;
    }

    private Refund refund(ApiServer.Req r, String id) {
        Shop x = r.shop();
        Refund f = s.refunds.get(id);
        need(f != null && f.order.sysKey == x.sysKey, "退款不存在");
        return f;
    }

    private Live live(ApiServer.Req r, int id) {
        Live v = s.lives.get(id);
        need(v != null && v.sysKey == r.shop().sysKey, "直播间不存在");
        return v;
    }

    private static String push(ApiServer.Req r, Live v) {
        return "rtmp://" + r.host + "/live/" + v.id + "?auth=" + v.key;
    }
}
