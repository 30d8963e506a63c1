// Stand-in for the shop's server: supplier (company) applications, activation and renewal fees.
package com.android.jcwww.server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static com.android.jcwww.server.ShopServer.map;

public class Supplier {
    /** The yearly renewal fee of an active supplier. */
    public static final double RENEWAL_FEE = 1000;
    /** The companyRegister fields an application must have (the rest are kept as sent). */
    private static final String[] REQUIRED = {"comName", "provinceId", "province", "cityId", "city", "regAddress",
            "legal", "certAttach1", "certAttach2", "licenceAttach", "operator", "mobile", "mainBiz", "mainGoods",
            "companyType", "accName"};

    /** A member's supplier application: 0 pending, 1 rejected, 2 approved, 3 active (comId > 0). */
    public static class Company {
        public long id;
        public long memberId;
        public int status;
        public String denyReason;
        public int comId;
        /** "yyyy-MM-dd" once active. */
        public String expireDate;
        /** The companyRegister fields as sent. */
        public Map<String, String> form;
    }

    /** Applications by memberId. */
    static final Map<Long, Company> COMPANIES = new LinkedHashMap<>();
    /** Fee orders by orderSn: 0 activation, 1 renewal. */
    static final Map<String, Integer> FEE_TYPES = new HashMap<>();
    private static long seq;
    private static int comSeq;

    static void install(ShopServer s) {
        s.member("companyRegister", r -> {
            Company c = COMPANIES.get(r.member.memberId);
            if (c != null && c.status != 1)
                throw new ShopServer.Fail(c.status == 0 ? "您的申请正在审核中" : "您已是供应商，无需重复申请");
            for (String f : REQUIRED)
                if (r.get(f).trim().isEmpty())
                    throw new ShopServer.Fail("请完善申请资料");
            if (c == null) {
                c = new Company();
                c.id = ++seq;
                c.memberId = r.member.memberId;
                COMPANIES.put(c.memberId, c);
            }
            c.form = new LinkedHashMap<>(r.form);
            c.form.remove("token");
            c.status = 0;
            c.denyReason = null;
            return ShopServer.ok("提交成功，请等待审核", null);
        });
        s.member("getCompanyRegisterInfo", r -> {
            Company c = COMPANIES.get(r.member.memberId);
            if (c == null)
                return null;
            return map("id", "" + c.id, "status", c.status, "statusX", c.status, "denyReason", c.denyReason);
        });
        s.member("comOrderCreate", r -> {
            Company c = COMPANIES.get(r.member.memberId);
            int type = r.getInt("type");
            double amount;
            if (type == 1) {
                if (c == null || c.comId <= 0)
                    throw new ShopServer.Fail("您还不是供应商");
                amount = RENEWAL_FEE;
            } else {
                if (c == null || (c.status != 2 && c.status != 3))
                    throw new ShopServer.Fail("您的申请尚未通过审核");
                try {
                    amount = Double.parseDouble(r.get("orderamount").trim());
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (!(amount > 0))
                    throw new ShopServer.Fail("请输入金额");
            }
            ShopServer.SpecialOrder o = new ShopServer.SpecialOrder();
            o.orderSn = "C" + System.currentTimeMillis() + (s.specialOrders.size() + 1);
            o.memberId = r.member.memberId;
            o.amount = amount;
            s.specialOrders.put(o.orderSn, o);
            FEE_TYPES.put(o.orderSn, type);
            return map("orderSn", o.orderSn);
        });
        s.member("com/2/orderPay", r -> {
            String sn = r.get("orderSn");
            ShopServer.SpecialOrder o = s.specialOrders.get(sn);
            if (o == null || o.memberId != r.member.memberId || !FEE_TYPES.containsKey(sn))
                throw new ShopServer.Fail("订单不存在");
            if (o.paid)
                throw new ShopServer.Fail("订单已支付");
            return s.wxPay(sn, () -> paid(s, o));
        });
    }

    /** WeChat confirmed a fee order: activation makes the company active for a year, renewal adds a year. */
    private static void paid(ShopServer s, ShopServer.SpecialOrder o) {
        o.paid = true;
        Company c = COMPANIES.get(o.memberId);
        Calendar cal = Calendar.getInstance();
        if (FEE_TYPES.get(o.orderSn) == 0 && c.comId <= 0) {
            c.comId = ++comSeq;
            c.status = 3;
        } else if (c.expireDate != null) {
            cal.setTime(parse(c.expireDate));
        }
        cal.add(Calendar.YEAR, 1);
        c.expireDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.getTime());
    }

    private static java.util.Date parse(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** getMemberIndexData's company {comId, comName, expireDate} while the member is an active supplier, else null. */
    static Map<String, Object> company(ShopServer s, Member m) {
        synchronized (s) {
            Company c = COMPANIES.get(m.memberId);
            if (c == null || c.comId <= 0)
                return null;
            return map("comId", c.comId, "comName", c.form.get("comName"), "expireDate", c.expireDate);
        }
    }

    /** getMemberIndexData's newExpireDate: the expiry after one more renewal, in ms; null when not a supplier. */
    static Long newExpireDate(ShopServer s, Member m) {
        synchronized (s) {
            Company c = COMPANIES.get(m.memberId);
            if (c == null || c.comId <= 0)
                return null;
            Calendar cal = Calendar.getInstance();
            cal.setTime(parse(c.expireDate));
            cal.add(Calendar.YEAR, 1);
            return cal.getTimeInMillis();
        }
    }

    // ---- back office ----

    /** The member's application, or null. */
    public static Company application(ShopServer s, long memberId) {
        synchronized (s) {
            return COMPANIES.get(memberId);
        }
    }

    /** Approves the member's pending application (status 2: the fee may be paid). */
    public static void approve(ShopServer s, long memberId) {
        synchronized (s) {
            Company c = pending(memberId);
            c.status = 2;
        }
    }

    /** Rejects the member's pending application with a reason (status 1: the member may apply again). */
    public static void reject(ShopServer s, long memberId, String reason) {
        synchronized (s) {
            Company c = pending(memberId);
            c.status = 1;
            c.denyReason = reason;
        }
    }

    /** The orderSn of the member's newest unpaid fee order, or null (what WeChat's notice would name). */
    public static String unpaidFeeOrder(ShopServer s, long memberId) {
        synchronized (s) {
            String sn = null;
            for (ShopServer.SpecialOrder o : s.specialOrders.values())
                if (o.memberId == memberId && !o.paid && FEE_TYPES.containsKey(o.orderSn))
                    sn = o.orderSn;
            return sn;
        }
    }

    private static Company pending(long memberId) {
        Company c = COMPANIES.get(memberId);
        if (c == null || c.status != 0)
            throw new IllegalStateException("no pending application of member " + memberId);
        return c;
    }
}
