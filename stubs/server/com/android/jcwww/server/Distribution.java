// Stand-in for the shop's server: member dashboard, levels, fans, commission, balance, withdrawals and sharing.
package com.android.jcwww.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.android.jcwww.server.ShopServer.map;

public class Distribution {
    /** The level table: lvId -> name, upgrade price, commission rate on a fan's order. */
    static final String[][] LEVELS = {
            {"1", "注册会员", "0", "0.05"},
            {"2", "VIP会员", "199", "0.1"},
            {"3", "战略采购商", "1999", "0.15"},
            {"4", "联合发起人", "0", "0.2"}};

    /** A commission earned by the beneficiary on an order of a fan; status 0 pending, 1 credited, -1 cancelled. */
    static class Commission {
        long beneficiaryId, fromMemberId, time;
        String orderSn;
        double orderAmount, dip, commission;
        int status;
    }

    /** A balance ledger entry. */
    static class Entry {
        long memberId;
        int type;
        String typeName, dateTime, orderSn, tradeSn;
        double money;
    }

    /** A withdrawal of commission; status 0 in progress, 1 paid out, 2 refused. */
    static class Withdrawal {
        long memberId, cashTime;
        String cashAdvanceSn, payNo, username;
        double cashMoney;
        int status;
    }

    /** A paid goods order, for a member's sales amount. */
    static class Paid {
        long buyerId;
        double amount;
        boolean refunded;
    }

    static final List<Commission> commissions = new ArrayList<>();
    static final List<Entry> ledger = new ArrayList<>();
    static final List<Withdrawal> withdrawals = new ArrayList<>();
    static final Map<String, Paid> paidOrders = new HashMap<>();
    /** Level-up orders: orderSn -> the level bought. */
    static final Map<String, String> levelOrders = new HashMap<>();
    /** QR images already drawn, by memberId:materialId. */
    static final Map<String, List<String>> qrImages = new HashMap<>();
    private static long seq;

    static void install(ShopServer s) {
        s.member("getMemberIndexData", r -> {
            Member m = r.member;
            Map<String, Object> data = map("member", map("memberId", m.memberId, "uname", m.uname, "nickname", m.nickname,
                            "mobile", m.mobile, "weixinFace", m.face, "face", m.face, "lvId", m.lvId, "lvName", m.lvName,
                            "brokerage", m.brokerage, "advance", m.advance, "regtime", m.regtime),
                    "memberCouponCount", 0, "company", Supplier.company(s, m), "newExpireDate", Supplier.newExpireDate(s, m));
            Shopping.orderCounts(m, data);
            return data;
        });
        s.member("myChildMemberList", r -> {
            List<Member> children = children(s, r.member);
            List<Object> rows = new ArrayList<>();
            int today = 0;
            for (Member c : children) {
                if (sameDay(c.regtime, System.currentTimeMillis()))
                    today++;
                rows.add(map("uname", c.uname, "lvName", c.lvName, "lvId", Integer.parseInt(c.lvId),
                        "childMember", children(s, c).size(), "regtime", c.regtime, "amount", money(sales(c)),
                        "weixinFace", c.face));
            }
            return map("totalSize", children.size(), "todayTotal", today,
                    "childMemberList", map("pageNo", 1, "pageSize", rows.size(), "total", rows.size(), "rows", rows));
        });
        s.member("getMemberLvInfo", r -> map("lvId", r.member.lvId, "lvName", r.member.lvName));
        s.member("memberLvlupOrderCreate", r -> {
            String lvId = r.get("lvlUpType");
            if (!lvId.equals("2") && !lvId.equals("3"))
                throw new ShopServer.Fail("该等级不可购买");
            if (Integer.parseInt(lvId) <= Integer.parseInt(r.member.lvId))
                throw new ShopServer.Fail("您已拥有该等级");
            ShopServer.SpecialOrder o = new ShopServer.SpecialOrder();
            o.orderSn = sn("LV");
            o.memberId = r.member.memberId;
            o.amount = Double.parseDouble(level(lvId)[2]);
            s.specialOrders.put(o.orderSn, o);
            levelOrders.put(o.orderSn, lvId);
            return map("orderSn", o.orderSn);
        });
        s.member("memberLvlup/2/orderPay", r -> {
            ShopServer.SpecialOrder o = s.specialOrders.get(r.get("orderSn"));
            String lvId = levelOrders.get(r.get("orderSn"));
            if (o == null || lvId == null || o.memberId != r.member.memberId)
                throw new ShopServer.Fail("订单不存在");
            if (o.paid)
                throw new ShopServer.Fail("订单已支付");
            Member m = r.member;
            return s.wxPay(o.orderSn, () -> {
                o.paid = true;
                if (Integer.parseInt(lvId) > Integer.parseInt(m.lvId))
                    setLevel(s, m, lvId);
            });
        });
        s.member("anon/getDrpMemberVO", r -> {
            Member m = r.member;
            List<Object> detail = new ArrayList<>();
            for (Entry e : ledger)
                if (e.memberId == m.memberId)
                    detail.add(0, map("typeName", e.typeName, "dateTime", e.dateTime, "type", e.type,
                            "money", money(e.money), "orderSn", e.orderSn, "tradeSn", e.tradeSn));
            return map("brokerage", money(m.brokerage), "totalIncome", money(m.totalIncome),
                    "preBrokerage", money(m.preBrokerage), "advance", money(m.advance), "detailList", detail);
        });
        s.member("anon/getOrderDetail", r -> {
            Member m = r.member;
            double month = 0;
            for (Commission c : commissions)
                if (c.beneficiaryId == m.memberId && c.status == 1 && sameMonth(c.time))
                    month += c.commission;
            return map("totalIncome", money(m.totalIncome), "curentMonthIncome", money(month),
                    "detail", commissionRows(s, m));
        });
        s.member("brokerageToAdvance", r -> {
            Member m = r.member;
            double x = amount(r.get("cashBrokerage"));
            if (x <= 0)
                throw new ShopServer.Fail("请输入金额");
            if (x > round2(m.brokerage))
                throw new ShopServer.Fail("佣金金额不足");
            m.brokerage = round2(m.brokerage - x);
            m.advance = round2(m.advance + x);
            ledger(s, m, 1, "佣金转入", x, "");
            return ShopServer.ok("转入成功", null);
        });
        s.member("cashBrokerage", r -> {
            Member m = r.member;
            if (m.payPassword.isEmpty())
                throw new ShopServer.Fail("请先设置支付密码");
            if (!m.payPassword.equals(r.get("payPassword")))
                throw new ShopServer.Fail("支付密码错误");
            double x = amount(r.get("cashMoney"));
            if (x < 100 || x % 100 != 0)
                throw new ShopServer.Fail("提现金额只能整百");
            if (x > round2(m.brokerage))
                throw new ShopServer.Fail("佣金金额不足");
            if (r.get("payNo").trim().isEmpty())
                throw new ShopServer.Fail("请输入支付宝账号");
            if (r.get("username").trim().isEmpty())
                throw new ShopServer.Fail("请输入姓名");
            m.brokerage = round2(m.brokerage - x);
            Withdrawal w = new Withdrawal();
            w.cashAdvanceSn = sn("TX");
            w.memberId = m.memberId;
            w.payNo = r.get("payNo").trim();
            w.username = r.get("username").trim();
            w.cashMoney = x;
            w.cashTime = System.currentTimeMillis();
            withdrawals.add(w);
            return ShopServer.ok("提现申请已提交", map("cashAdvanceSn", w.cashAdvanceSn, "cashTime", w.cashTime,
                    "cashMoney", money(x), "payNo", w.payNo, "username", w.username));
        });
        s.member("cashAdvanceLog", r -> {
            List<Object> rows = new ArrayList<>();
            for (Withdrawal w : withdrawals)
                if (w.memberId == r.member.memberId)
                    rows.add(0, map("cashAdvanceSn", w.cashAdvanceSn, "cashTime", w.cashTime,
                            "cashMoney", money(w.cashMoney), "payNo", w.payNo, "status", w.status, "statusX", w.status));
            return rows;
        });
        s.anon("anon/getQrShareList", r -> s.seed.qrShares);
        s.member("getShareQrImages", r -> {
            JsonObject item = material(s, r.get("id"));
            if (item == null)
                throw new ShopServer.Fail("素材不存在");
            String key = r.member.memberId + ":" + r.get("id");
            if (!qrImages.containsKey(key)) {
                List<String> urls = new ArrayList<>();
                int n = item.getAsJsonArray("imageList").size();
                for (int i = 1; i <= n; i++)
                    urls.add(ShopServer.FILES + s.storeFile("png", Images.poster(item.get("title").getAsString() + " " + i + "/" + n,
                            "扫码加入建材互联", "邀请人：" + r.member.nickname, ShopServer.shareUrl("qr", r.member))));
                qrImages.put(key, urls);
            }
            return qrImages.get(key);
        });
        s.member("anon/getUnion", r -> {
            Member m = r.member;
            if (!m.lvId.equals("4"))
                throw new ShopServer.Fail("您还不是联合发起人");
            List<Member> all = new ArrayList<>();
            descendants(s, m, all);
            List<Object> union = new ArrayList<>();
            int vip = 0, strategic = 0;
            for (Member d : all) {
                vip += d.lvId.equals("2") ? 1 : 0;
                strategic += d.lvId.equals("3") ? 1 : 0;
                union.add(map("face", d.face, "uname", d.uname, "lvName", d.lvName, "regTime", d.regtime,
                        "salesMoney", money(sales(d))));
            }
            return map("memberName", m.nickname, "totalIncome", money(m.totalIncome), "vipCount", "" + vip,
                    "strategicPurchaserCount", "" + strategic, "unionList", union, "detail", commissionRows(s, m));
        });
        s.member("app/getShareUpMemberImage", r -> {
            String url = ShopServer.shareUrl("upMember", r.member);
            String file = s.storeFile("png", Images.poster("发展会员", r.member.nickname + "邀请你成为建材互联VIP会员", url));
            return map("imageUrl", ShopServer.FILES + file, "qrCodeContent", url);
        });
    }

    /** A goods order of the buyer was paid: commission for the buyer's parent, pending until receipt. */
    public static void orderPaid(ShopServer s, Member buyer, String orderSn, double amount) {
        synchronized (s) {
            Paid p = new Paid();
            p.buyerId = buyer.memberId;
            p.amount = amount;
            paidOrders.put(orderSn, p);
            Member parent = parent(s, buyer);
            if (parent == null)
                return;
            Commission c = new Commission();
            c.beneficiaryId = parent.memberId;
            c.fromMemberId = buyer.memberId;
            c.orderSn = orderSn;
            c.orderAmount = amount;
            c.dip = Double.parseDouble(level(parent.lvId)[3]);
            c.commission = round2(amount * c.dip);
            c.time = System.currentTimeMillis();
            commissions.add(c);
            parent.preBrokerage = round2(parent.preBrokerage + c.commission);
        }
    }

    /** The buyer confirmed receipt: the order's pending commission is credited. */
    public static void orderReceived(ShopServer s, String orderSn) {
        synchronized (s) {
            for (Commission c : commissions)
                if (c.orderSn.equals(orderSn) && c.status == 0) {
                    Member m = s.members.get(c.beneficiaryId);
                    c.status = 1;
                    c.time = System.currentTimeMillis();
                    m.preBrokerage = round2(m.preBrokerage - c.commission);
                    m.brokerage = round2(m.brokerage + c.commission);
                    m.totalIncome = round2(m.totalIncome + c.commission);
                }
        }
    }

    /** The order was refunded: its pending commission is cancelled. */
    public static void orderRefunded(ShopServer s, String orderSn) {
        synchronized (s) {
            Paid p = paidOrders.get(orderSn);
            if (p != null)
                p.refunded = true;
            for (Commission c : commissions)
                if (c.orderSn.equals(orderSn) && c.status == 0) {
                    Member m = s.members.get(c.beneficiaryId);
                    c.status = -1;
                    m.preBrokerage = round2(m.preBrokerage - c.commission);
                }
        }
    }

    /** A balance ledger entry: type 1 income, 2 expense. */
    public static void ledger(ShopServer s, Member m, int type, String typeName, double money, String orderSn) {
        synchronized (s) {
            Entry e = new Entry();
            e.memberId = m.memberId;
            e.type = type;
            e.typeName = typeName;
            e.money = money;
            e.orderSn = orderSn == null ? "" : orderSn;
            e.tradeSn = sn("JY");
            e.dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            ledger.add(e);
        }
    }

    // ---- back office ----

    /** Back office: the member becomes a fan of parent. */
    public static void setParent(ShopServer s, Member m, Member parent) {
        synchronized (s) {
            m.parentId = "" + parent.memberId;
        }
    }

    /** Back office: sets the member's level (lvId "1".."4") and its name. */
    public static void setLevel(ShopServer s, Member m, String lvId) {
        synchronized (s) {
            m.lvId = lvId;
            m.lvName = level(lvId)[1];
        }
    }

    /** Back office: the withdrawal was paid out (pay) or refused, its money back into the commission. */
    public static void settleWithdrawal(ShopServer s, String cashAdvanceSn, boolean pay) {
        synchronized (s) {
            for (Withdrawal w : withdrawals)
                if (w.cashAdvanceSn.equals(cashAdvanceSn) && w.status == 0) {
                    w.status = pay ? 1 : 2;
                    if (!pay) {
                        Member m = s.members.get(w.memberId);
                        m.brokerage = round2(m.brokerage + w.cashMoney);
                    }
                    return;
                }
            throw new IllegalStateException("no withdrawal in progress: " + cashAdvanceSn);
        }
    }

    // ---- helpers ----

    static String[] level(String lvId) {
        for (String[] l : LEVELS)
            if (l[0].equals(lvId))
                return l;
        return LEVELS[0];
    }

    private static Member parent(ShopServer s, Member m) {
        try {
            return s.members.get(Long.parseLong(m.parentId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<Member> children(ShopServer s, Member m) {
        List<Member> out = new ArrayList<>();
        for (Member c : s.members.values())
            if (!c.closed && c.parentId.equals("" + m.memberId))
                out.add(c);
        return out;
    }

    private static void descendants(ShopServer s, Member m, List<Member> out) {
        for (Member c : children(s, m))
            if (!out.contains(c)) {
                out.add(c);
                descendants(s, c, out);
            }
    }

    /** The member's paid goods orders, less the refunded ones. */
    private static double sales(Member m) {
        double sum = 0;
        for (Paid p : paidOrders.values())
            if (p.buyerId == m.memberId && !p.refunded)
                sum += p.amount;
        return sum;
    }

    /** The beneficiary's live commission rows, newest first, with the buying member. */
    private static List<Object> commissionRows(ShopServer s, Member m) {
        List<Object> rows = new ArrayList<>();
        for (Commission c : commissions)
            if (c.beneficiaryId == m.memberId && c.status >= 0) {
                Member buyer = s.members.get(c.fromMemberId);
                rows.add(map("face", buyer.face, "uname", buyer.uname, "memberLevel", buyer.lvName,
                        "commission", money(c.commission), "orderAmount", money(c.orderAmount), "dip", c.dip,
                        "detailType", "一级分佣", "commissionStatus", c.status, "orderSn", c.orderSn));
            }
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject material(ShopServer s, String id) {
        for (JsonElement e : s.seed.qrShares)
            if (e.getAsJsonObject().get("id").getAsString().equals(id))
                return e.getAsJsonObject();
        return null;
    }

    private static double amount(String text) {
        try {
            return round2(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double x) {
        return BigDecimal.valueOf(x).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double x) {
        return String.format(Locale.ROOT, "%.2f", x);
    }

    private static String sn(String prefix) {
        return prefix + System.currentTimeMillis() + (++seq);
    }

    private static boolean sameDay(long a, long b) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        return f.format(new Date(a)).equals(f.format(new Date(b)));
    }

    private static boolean sameMonth(long t) {
        Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR) && now.get(Calendar.MONTH) == c.get(Calendar.MONTH);
    }
}
