// Stand-in for the shop's server: cart, checkout, goods orders, payment and after-sales.
package com.android.jcwww.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.android.jcwww.server.ShopServer.map;

public class Shopping {
    /** Cart row kinds: the cart itself, a buy-now row, a row of a quote's goods at the quoted price. */
    static final int NORMAL = 0, BUY_NOW = 1, BULK = 2;

    static class CartRow {
        String cartId;
        long memberId;
        int productId;
        int buyCount;
        int siteId;
        int kind;
        String bulkPurchaseId;
        double unitPrice;
    }

    /** A goods order: orderStatus 0 unpaid, 1/2 paid, 3 shipped, 4/5 received, 6 closed. */
    public static class Order {
        public String orderSn;
        public long memberId;
        public int orderType;
        public int orderStatus;
        public int payStatus;
        public int shipStatus;
        public boolean isRemind;
        public List<Item> items = new ArrayList<>();
        public double goodsAmount;
        public double orderAmount;
        public String shipName, shipMobile, shipProvinceName, shipCityName, shipDistrictName, shipAddress;
        public String remarks;
        public int invoiceType, headType;
        public String invoiceHead, taxpayerCode, comAddress, comMobile, bankAccount, openBank;
        public int paymentId;
        public String paymentName = "";
        public long createTime = System.currentTimeMillis();
        public long payTime;
        public String bulkPurchaseId = "";
        public String projectName = "";
        public String cancleReason, cancelRemark;
    }

    public static class Item {
        public String itemId;
        public int goodsId, productId;
        public String goodsName, productSpec;
        public double price;
        public int buyCount;
        public String goodsImage, productImage;
    }

    /** An after-sales case: state "0" under review, "1" completed, "2" approved, "3" rejected. */
    public static class Refund {
        public String refundId, refundSn, orderSn;
        public long memberId;
        public List<Item> items = new ArrayList<>();
        public String applyType;
        public String state = "0";
        public double amount;
        public String applyReason, applyRemark, imgs, fileIds;
        public long applyTime = System.currentTimeMillis();

        /** Applied or approved, not yet completed or rejected. */
        boolean isOpen() {
            return "0".equals(state) || "2".equals(state);
        }
    }

    private static ShopServer server;
    private static final Map<String, CartRow> cart = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new LinkedHashMap<>();
    private static final Map<String, Refund> refunds = new LinkedHashMap<>();
    private static long cartSeq, orderSeq, itemSeq, refundSeq;

    static void install(ShopServer s) {
        server = s;
        s.member("addCartGoods", r -> {
            Member m = r.member;
            Seed.Sku sku = sku(s, r.getInt("productId"));
            int count = r.getInt("buyCount");
            if (sku == null)
                throw new ShopServer.Fail("商品不存在");
            if (count < 1)
                throw new ShopServer.Fail("购买数量有误");
            if (count > sku.stock)
                throw new ShopServer.Fail("数量超过库存");
            boolean buyNow = "1".equals(r.get("type"));
            int siteId = site(s, r.getInt("siteId")).siteId;
            CartRow row = null;
            if (!buyNow)
                for (CartRow c : cart.values())
                    if (c.memberId == m.memberId && c.kind == NORMAL && c.productId == sku.productId
                            && c.siteId == siteId)
                        row = c;
            if (row == null) {
                row = newRow(m, sku.productId, 0, buyNow ? BUY_NOW : NORMAL, siteId);
            }
            row.buyCount += count;
            return ShopServer.ok(buyNow ? "操作成功" : "加入购物车成功", map("cartId", row.cartId,
                    "cartNum", rows(m, r.getInt("siteId")).size(), "buyCount", row.buyCount, "productId", row.productId,
                    "goodsId", goods(s, row.productId).goodsId, "price", sku.price, "siteId", row.siteId));
        });
        // guests see an empty cart: GoodsDetailActivity asks for the badge without a token
        s.anon("pageCart", r -> {
            if (r.member == null && !r.get("token").isEmpty())
                throw new ShopServer.Fail("请先登陆");
            List<Object> page = new ArrayList<>();
            if (r.member != null)
                for (CartRow c : rows(r.member, r.getInt("siteId"))) {
                    Seed.Goods g = goods(s, c.productId);
                    Seed.Sku sku = sku(s, c.productId);
                    page.add(map("cartId", c.cartId, "goodsId", g.goodsId, "productId", c.productId, "name", g.name,
                            "specs", specs(g, sku), "price", sku.price, "product_image", image(g, sku),
                            "goods_image", g.image, "buyCount", c.buyCount, "lowNum", sku.lowNum, "store", sku.stock,
                            "siteId", c.siteId, "siteName", site(s, c.siteId).siteName, "check", false));
                }
            return ShopServer.paged(page, r);
        });
        s.member("delCartGoods", r -> {
            List<String> ids = Arrays.asList(r.get("cartIds").split(","));
            cart.values().removeIf(c -> c.memberId == r.member.memberId && ids.contains(c.cartId));
            return ShopServer.ok("删除成功", null);
        });
        s.member("orderCheckout", r -> {
            Seed.Site site = site(s, r.getInt("siteId"));
            List<Object> goodsList = new ArrayList<>();
            double total = 0;
            for (JsonElement e : JsonParser.parseString(r.get("goodsData")).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                CartRow c = row(r.member, o.get("cartId").getAsString());
                int count = o.get("buyCount").getAsInt();
                Seed.Goods g = goods(s, c.productId);
                Seed.Sku sku = sku(s, c.productId);
                double price = price(c, sku);
                total += price * count;
                goodsList.add(map("cartId", Integer.parseInt(c.cartId), "goodsId", g.goodsId, "productId", c.productId,
                        "name", g.name, "specs", specs(g, sku), "price", price, "proImg", image(g, sku),
                        "unit", g.unit, "buyCount", count, "lowNum", lowNum(c, sku), "store", store(c, sku),
                        "itemTotalPrice", price * count));
            }
            List<Object> addresses = new ArrayList<>();
            for (Addresses.Address a : Addresses.list(s, r.member))
                addresses.add(Addresses.json(a));
            return map("site", map("siteId", site.siteId, "siteName", site.siteName, "province", site.province,
                            "city", site.city, "status", 1),
                    "orderPrice", map("goodsPrice", total, "shippingPrice", 0, "orderPrice", total, "needPayMoney", total,
                            "discountPrice", 0, "siteId", site.siteId),
                    "shipAmount", 0, "memberAddTax", map("id", 0), "goodsList", goodsList,
                    "memberAddressList", addresses, "memberCouponList", Collections.emptyList(), "rule", "");
        });
        s.member("orderCreate", r -> {
            Member m = r.member;
            String[] ids = r.get("cartIds").split(",");
            String[] counts = r.get("buyCounts").split(",");
            if (r.get("cartIds").isEmpty() || ids.length != counts.length)
                throw new ShopServer.Fail("请选择商品");
            Addresses.Address a = Addresses.find(s, m, r.getInt("addrId"));
            if (a == null)
                throw new ShopServer.Fail("请选择收货地址");
            Seed.Site site = site(s, r.getInt("siteId"));
            if (!site.province.equals(a.province) || !site.city.equals(a.city))
                throw new ShopServer.Fail("您挑选的商品仅限" + site.city + "地区下单");
            String bulk = "-1".equals(r.get("bulkPurchaseId")) ? "" : r.get("bulkPurchaseId");
            Offers.Offer quote = bulk.isEmpty() ? null : Offers.quoted(r);
            Order o = new Order();
            for (int i = 0; i < ids.length; i++) {
                CartRow c = row(m, ids[i]);
                // a quote's rows are ordered with that quote, and only they
                if (c.kind == BULK ? !bulk.equals(c.bulkPurchaseId) : !bulk.isEmpty())
                    throw new ShopServer.Fail("请选择商品");
                Seed.Goods g = goods(s, c.productId);
                Seed.Sku sku = sku(s, c.productId);
                int count = Integer.parseInt(counts[i].trim());
                if (count < Math.max(1, lowNum(c, sku)))
                    throw new ShopServer.Fail(g.name + Math.max(1, lowNum(c, sku)) + "件起订");
                if (count > store(c, sku))
                    throw new ShopServer.Fail(g.name + "数量超过库存");
                Item it = new Item();
                it.itemId = "" + ++itemSeq;
                it.goodsId = g.goodsId;
                it.productId = c.productId;
                it.goodsName = g.name;
                it.productSpec = specs(g, sku);
                it.price = price(c, sku);
                it.buyCount = count;
                it.goodsImage = g.image;
                it.productImage = image(g, sku);
                o.items.add(it);
                o.goodsAmount += it.price * count;
            }
            o.orderSn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq % 10000);
            o.memberId = m.memberId;
            o.goodsAmount = Distribution.round2(o.goodsAmount);
            o.orderAmount = o.goodsAmount;
            o.shipName = a.name;
            o.shipMobile = a.mobile;
            o.shipProvinceName = a.province;
            o.shipCityName = a.city;
            o.shipDistrictName = a.region;
            o.shipAddress = a.addr;
            o.remarks = r.get("remark");
            o.invoiceType = r.getInt("invoiceType");
            o.headType = r.getInt("headType");
            o.invoiceHead = r.get("invoiceHead");
            o.taxpayerCode = r.get("taxpayerCode");
            o.comAddress = r.get("comAddress");
            o.comMobile = r.get("comMobile");
            o.bankAccount = r.get("bankAccount");
            o.openBank = r.get("openBank");
            orders.put(o.orderSn, o);
            cart.keySet().removeAll(Arrays.asList(ids));
            if (quote != null) {
                o.orderType = 4;
                o.bulkPurchaseId = bulk;
                Offers.orderCreated(quote, o);
            }
            return ShopServer.ok("订单提交成功", map("orderSn", o.orderSn, "orderAmount", o.orderAmount,
                    "goodsAmount", o.goodsAmount, "createTime", o.createTime, "orderStatus", 0));
        });
        s.member("commomPayOrderInfo", r -> {
            String advance = Distribution.money(r.member.advance);
            if (r.getInt("type") == 1) {
                ShopServer.SpecialOrder so = s.specialOrders.get(r.get("orderSn"));
                if (so == null || so.memberId != r.member.memberId)
                    throw new ShopServer.Fail("订单不存在");
                return map("orderAmount", Distribution.money(so.amount), "advance", advance);
            }
            Order o = order(r.member, r.get("orderSn"));
            return map("order", map("orderAmount", o.orderAmount, "orderType", o.orderType),
                    "orderAmount", Distribution.money(o.orderAmount), "advance", advance);
        });
        s.member("2/orderPay", r -> {
            Member m = r.member;
            Order o = order(m, r.get("orderSn"));
            if (o.orderStatus != 0)
                throw new ShopServer.Fail("订单已支付或已关闭");
            int paymentId = r.getInt("paymentId");
            if (paymentId == 2)
                return s.wxPay(o.orderSn, () -> {
                    if (o.orderStatus == 0)
                        paid(s, o, 2, "微信支付");
                });
            if (paymentId != 3)
                throw new ShopServer.Fail("请选择支付方式");
            if (m.payPassword == null || m.payPassword.isEmpty())
                throw new ShopServer.Fail("请先设置支付密码");
            if (!m.payPassword.equals(r.get("payPassword")))
                throw new ShopServer.Fail("支付密码错误");
            if (m.advance < o.orderAmount)
                throw new ShopServer.Fail("余额不足");
            m.advance = Distribution.round2(m.advance - o.orderAmount);
            Distribution.ledger(s, m, 2, "购物支付", o.orderAmount, o.orderSn);
            paid(s, o, 3, "余额支付");
            return ShopServer.ok("支付成功", null);
        });
        s.member("pageOrderByOrderType", r -> {
            List<String> statuses = list(r.get("orderStatus"));
            List<String> types = list(r.get("orderType"));
            List<Object> page = new ArrayList<>();
            for (Order o : newestFirst(orders.values()))
                if (o.memberId == r.member.memberId && (statuses.isEmpty() || statuses.contains("" + o.orderStatus))
                        && (types.isEmpty() || types.contains("" + o.orderType)))
                    page.add(map("orderSn", o.orderSn, "orderStatus", o.orderStatus, "orderType", o.orderType,
                            "isRemind", o.isRemind, "projectName", o.projectName, "orderAmount", o.orderAmount,
                            "createTime", o.createTime, "orderItemsList", o.items));
            return ShopServer.paged(page, r);
        });
        s.member("orderCancle", r -> {
            Order o = order(r.member, r.get("orderSn"));
            if (o.orderStatus != 0)
                throw new ShopServer.Fail("该订单不能取消");
            if (r.get("cancleReason").isEmpty() && r.get("cancelRemark").isEmpty())
                throw new ShopServer.Fail("请填写取消原因");
            o.orderStatus = 6;
            o.cancleReason = r.get("cancleReason");
            o.cancelRemark = r.get("cancelRemark");
            if (o.orderType == 4)
                Offers.orderCancelled(s, o.bulkPurchaseId);
            return ShopServer.ok("订单已取消", null);
        });
        s.member("remindDelivery", r -> {
            Order o = order(r.member, r.get("orderSn"));
            if (o.orderStatus != 1 && o.orderStatus != 2)
                throw new ShopServer.Fail("该订单不在待发货状态");
            o.isRemind = true;
            return ShopServer.ok("已提醒卖家发货", null);
        });
        s.member("receiveConfirm", r -> {
            Order o = order(r.member, r.get("orderSn"));
            if (o.orderStatus != 3)
                throw new ShopServer.Fail("该订单尚未发货");
            o.orderStatus = 4;
            o.shipStatus = 2;
            Distribution.orderReceived(s, o.orderSn);
            return ShopServer.ok("确认收货成功", null);
        });
        s.member("orderDetails", r -> {
            Order o = order(r.member, r.get("orderSn"));
            return map("order", map("orderSn", o.orderSn, "orderStatus", o.orderStatus, "orderType", o.orderType,
                    "createTime", o.createTime, "paymentName", o.paymentName, "shipName", o.shipName,
                    "shipMobile", o.shipMobile, "shipProvinceName", o.shipProvinceName, "shipCityName", o.shipCityName,
                    "shipDistrictName", o.shipDistrictName, "shipAddress", o.shipAddress,
                    "invoice_type", o.invoiceType == 0 ? "" : "" + o.invoiceType, "invoiceHead", o.invoiceHead,
                    "goodsAmount", o.goodsAmount, "orderAmount", o.orderAmount, "remarks", o.remarks,
                    "bulkPurchaseId", o.bulkPurchaseId, "projectName", o.projectName, "shipStatus", "" + o.shipStatus),
                    "orderItemsList", o.items);
        });
        s.member("doApplyRefund", r -> {
            Order o = order(r.member, r.get("orderSn"));
            if (o.orderStatus == 0 || o.orderStatus == 6)
                throw new ShopServer.Fail("该订单不能申请售后");
            Refund f = new Refund();
            List<String> ids = list(r.get("itemId"));
            for (Item it : o.items)
                if (ids.contains(it.itemId)) {
                    for (Refund open : refunds.values())
                        if (open.orderSn.equals(o.orderSn) && open.items.contains(it) && open.isOpen())
                            throw new ShopServer.Fail(it.goodsName + "已在售后处理中");
                    f.items.add(it);
                    f.amount += it.price * it.buyCount;
                }
            if (f.items.isEmpty() || f.items.size() != ids.size())
                throw new ShopServer.Fail("请选择售后商品");
            f.amount = Distribution.round2(f.amount);
            String amount = r.get("amount").trim();
            if (!amount.isEmpty() && Double.parseDouble(amount) > f.amount + 0.001)
                throw new ShopServer.Fail("退款金额有误");
            f.refundId = "" + ++refundSeq;
            f.refundSn = "TK" + o.orderSn + refundSeq;
            f.orderSn = o.orderSn;
            f.memberId = r.member.memberId;
            f.applyType = r.get("applyType");
            f.applyReason = r.get("reason");
            f.applyRemark = r.get("remark");
            f.imgs = r.get("imgs");
            f.fileIds = r.get("fileIds");
            refunds.put(f.refundId, f);
            return ShopServer.ok("申请已提交", null);
        });
        s.member("pageMemberRefundOrder", r -> {
            List<String> types = list(r.get("orderType"));
            List<Object> page = new ArrayList<>();
            for (Refund f : newestFirst(refunds.values())) {
                Order o = orders.get(f.orderSn);
                if (f.memberId == r.member.memberId && (types.isEmpty() || types.contains("" + o.orderType)))
                    page.add(map("refundId", f.refundId, "orderSn", f.orderSn, "applyType", f.applyType,
                            "state", f.state, "projectName", o.projectName, "orderItemsList", f.items));
            }
            return ShopServer.paged(page, r);
        });
        s.member("queryRefundDetails", r -> {
            Refund f = refunds.get(r.get("refundId"));
            if (f == null || f.memberId != r.member.memberId)
                throw new ShopServer.Fail("售后单不存在");
            return map("mapList", f.items, "refundMap", map("refundSn", f.refundSn, "orderSn", f.orderSn,
                    "applyType", f.applyType, "applyReason", f.applyReason, "applyRemark", f.applyRemark,
                    "applyTime", f.applyTime, "amount", f.amount, "state", f.state));
        });
    }

    /** Puts a quote's goods in the member's cart at the quoted prices, in place of its earlier rows; returns cartIds. */
    static List<String> placeQuote(ShopServer s, Member m, Offers.Offer o) {
        cart.values().removeIf(c -> o.bulkPurchaseId.equals(c.bulkPurchaseId));
        List<String> cartIds = new ArrayList<>();
        for (Offers.Item i : o.items) {
            CartRow row = newRow(m, i.productId, i.num, BULK, site(s, m.siteId).siteId);
            row.bulkPurchaseId = o.bulkPurchaseId;
            row.unitPrice = i.price;
            cartIds.add(row.cartId);
        }
        return cartIds;
    }

    /** The Mine dashboard's order counts and open after-sales cases (a part for Distribution.dashboard). */
    static void orderCounts(Member m, Map<String, Object> data) {
        int[] n = new int[7];
        for (Order o : orders.values())
            if (o.memberId == m.memberId)
                n[o.orderStatus]++;
        int open = 0;
        for (Refund f : refunds.values())
            if (f.memberId == m.memberId && f.isOpen())
                open++;
        data.put("notPayCount", n[0]);
        data.put("notShipCount", n[1] + n[2]);
        data.put("shipCount", n[3]);
        data.put("completeCount", n[4] + n[5]);
        data.put("returnCount", open);
    }

    // ---- back office ----

    /** The order with this orderSn, or null. */
    public static Order order(String orderSn) {
        synchronized (server) {
            return orders.get(orderSn);
        }
    }

    /** The member's orders, newest first. */
    public static List<Order> orders(long memberId) {
        synchronized (server) {
            List<Order> list = new ArrayList<>();
            for (Order o : newestFirst(orders.values()))
                if (o.memberId == memberId)
                    list.add(o);
            return list;
        }
    }

    /** The member's after-sales cases, newest first. */
    public static List<Refund> refunds(long memberId) {
        synchronized (server) {
            List<Refund> list = new ArrayList<>();
            for (Refund f : newestFirst(refunds.values()))
                if (f.memberId == memberId)
                    list.add(f);
            return list;
        }
    }

    /** The after-sales case still open (applied or approved) on this order, or null. */
    static Refund openRefund(String orderSn) {
        for (Refund f : refunds.values())
            if (f.orderSn.equals(orderSn) && f.isOpen())
                return f;
        return null;
    }

    /** The member's cart rows (buyCount by productId), as the cart tab lists them. */
    public static Map<Integer, Integer> cart(long memberId) {
        synchronized (server) {
            Map<Integer, Integer> counts = new LinkedHashMap<>();
            for (CartRow c : cart.values())
                if (c.memberId == memberId && c.kind == NORMAL)
                    counts.put(c.productId, c.buyCount);
            return counts;
        }
    }

    /** The seller ships a paid order. */
    public static void ship(String orderSn) {
        synchronized (server) {
            Order o = orders.get(orderSn);
            if (o == null || o.orderStatus != 1 && o.orderStatus != 2)
                throw new IllegalStateException("order " + orderSn + " is not waiting for shipment");
            o.orderStatus = 3;
            o.shipStatus = 1;
        }
    }

    /** The shop approves an after-sales case under review. */
    public static void approveRefund(String refundId) {
        decide(refundId, "2", "0");
    }

    /** The shop rejects an after-sales case under review. */
    public static void rejectRefund(String refundId) {
        decide(refundId, "3", "0");
    }

    /**
     * The shop completes a case: a refund paid from the balance goes back to it and pending commission is cancelled;
     * an exchange moves no money.
     */
    public static void completeRefund(String refundId) {
        synchronized (server) {
            Refund f = decide(refundId, "1", "0", "2");
            Order o = orders.get(f.orderSn);
            if ("2".equals(f.applyType))
                return;
            if (o.paymentId == 3) {
                Member m = server.members.get(f.memberId);
                m.advance = Distribution.round2(m.advance + f.amount);
                Distribution.ledger(server, m, 1, "退款", f.amount, o.orderSn);
            }
            Distribution.orderRefunded(server, o.orderSn);
        }
    }

    private static Refund decide(String refundId, String to, String... from) {
        synchronized (server) {
            Refund f = refunds.get(refundId);
            if (f == null || !Arrays.asList(from).contains(f.state))
                throw new IllegalStateException("refund " + refundId + " cannot go to state " + to);
            f.state = to;
            return f;
        }
    }

    // ---- helpers ----

    private static void paid(ShopServer s, Order o, int paymentId, String paymentName) {
        o.orderStatus = 1;
        o.payStatus = 1;
        o.paymentId = paymentId;
        o.paymentName = paymentName;
        o.payTime = System.currentTimeMillis();
        for (Item it : o.items)
            Catalog.addSold(it.goodsId, it.buyCount);
        Distribution.orderPaid(s, s.members.get(o.memberId), o.orderSn, o.orderAmount);
    }

    private static CartRow newRow(Member m, int productId, int buyCount, int kind, int siteId) {
        CartRow row = new CartRow();
        row.cartId = "" + ++cartSeq;
        row.memberId = m.memberId;
        row.productId = productId;
        row.buyCount = buyCount;
        row.kind = kind;
        row.siteId = siteId;
        cart.put(row.cartId, row);
        return row;
    }

    /** The member's cart-tab rows, newest first, of one site (0: all). */
    private static List<CartRow> rows(Member m, int siteId) {
        List<CartRow> list = new ArrayList<>();
        for (CartRow c : newestFirst(cart.values()))
            if (c.memberId == m.memberId && c.kind == NORMAL && (siteId == 0 || c.siteId == siteId))
                list.add(c);
        return list;
    }

    private static CartRow row(Member m, String cartId) {
        CartRow c = cart.get(cartId.trim());
        if (c == null || c.memberId != m.memberId)
            throw new ShopServer.Fail("购物车中没有该商品");
        return c;
    }

    private static Order order(Member m, String orderSn) {
        Order o = orders.get(orderSn);
        if (o == null || o.memberId != m.memberId)
            throw new ShopServer.Fail("订单不存在");
        return o;
    }

    /** The quantity bounds of a row: the SKU's, or a quote's agreed quantity. */
    private static int lowNum(CartRow c, Seed.Sku sku) {
        return c.kind == BULK ? c.buyCount : sku.lowNum;
    }

    private static int store(CartRow c, Seed.Sku sku) {
        return c.kind == BULK ? c.buyCount : sku.stock;
    }

    private static double price(CartRow c, Seed.Sku sku) {
        return c.kind == BULK ? c.unitPrice : sku.price;
    }

    static Seed.Goods goods(ShopServer s, int productId) {
        for (Seed.Goods g : s.seed.goods)
            for (Seed.Sku k : g.skus)
                if (k.productId == productId)
                    return g;
        return null;
    }

    static Seed.Sku sku(ShopServer s, int productId) {
        Seed.Goods g = goods(s, productId);
        if (g != null)
            for (Seed.Sku k : g.skus)
                if (k.productId == productId)
                    return k;
        return null;
    }

    /** The SKU's spec values joined, e.g. "20mm 热水管". */
    private static String specs(Seed.Goods g, Seed.Sku sku) {
        StringBuilder sb = new StringBuilder();
        for (Seed.Spec spec : g.specs)
            for (Seed.SpecValue v : spec.values)
                if (sku.specValIds.contains(v.specValId))
                    sb.append(sb.length() == 0 ? "" : " ").append(v.specValue);
        return sb.toString();
    }

    private static String image(Seed.Goods g, Seed.Sku sku) {
        return sku.image != null ? sku.image : g.image;
    }

    private static Seed.Site site(ShopServer s, int siteId) {
        Seed.Site site = s.seed.site(siteId);
        return site != null ? site : s.seed.site(s.seed.defaultSiteId);
    }

    private static List<String> list(String commaList) {
        List<String> list = new ArrayList<>();
        for (String v : commaList.split(","))
            if (!v.trim().isEmpty())
                list.add(v.trim());
        return list;
    }

    private static <T> List<T> newestFirst(java.util.Collection<T> values) {
        List<T> list = new ArrayList<>(values);
        Collections.reverse(list);
        return list;
    }
}
