// Stand-in for the shop's server: members' delivery addresses.
package com.android.jcwww.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.android.jcwww.server.ShopServer.map;

public class Addresses {
    /** One delivery address of a member. */
    public static class Address {
        public int addrId;
        public long memberId;
        public String name;
        public String mobile;
        public int provinceId;
        public int cityId;
        public int regionId;
        public String province;
        public String city;
        public String region;
        public String addr;
        public boolean def;
        /** 1 man, 0 woman. */
        public int sex;
    }

    /** Every member's addresses, oldest first. */
    static final List<Address> ALL = new ArrayList<>();
    private static int seq;

    static void install(ShopServer s) {
        s.member("queryMemAddressList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Address a : list(s, r.member))
                out.add(json(a));
            return out;
        });
        s.member("addMemberAddress", r -> {
            Address a = new Address();
            a.addrId = ++seq;
            a.memberId = r.member.memberId;
            fill(a, r);
            ALL.add(a);
            settleDefault(r.member, a, r.getInt("defAddr") == 1);
            return ShopServer.ok("添加成功", null);
        });
        s.member("editMemberAddress", r -> {
            Address a = mine(r.member, r.getInt("addrId"));
            if (a == null)
                throw new ShopServer.Fail("地址不存在");
            fill(a, r);
            settleDefault(r.member, a, r.getInt("defAddr") == 1);
            return ShopServer.ok("修改成功", null);
        });
        s.member("delMemAddress", r -> {
            boolean defGone = false;
            for (String id : r.get("addrIds").split(",")) {
                Address a = id.trim().isEmpty() ? null : mine(r.member, Integer.parseInt(id.trim()));
                if (a != null) {
                    ALL.remove(a);
                    defGone |= a.def;
                }
            }
            if (defGone) {
                Address newest = null;
                for (Address a : ALL)
                    if (a.memberId == r.member.memberId)
                        newest = a;
                if (newest != null)
                    newest.def = true;
            }
            return ShopServer.ok("删除成功", null);
        });
    }

    /** The member's address with this id, or the default address when addrId is 0; null when none. */
    public static Address find(ShopServer s, Member m, int addrId) {
        synchronized (s) {
            for (Address a : ALL)
                if (a.memberId == m.memberId && (addrId == 0 ? a.def : a.addrId == addrId))
                    return a;
            return null;
        }
    }

    /** The member's addresses: the default first, then newest first (queryMemAddressList, orderCheckout). */
    public static List<Address> list(ShopServer s, Member m) {
        synchronized (s) {
            List<Address> out = new ArrayList<>();
            for (Address a : ALL)
                if (a.memberId == m.memberId)
                    out.add(a.def || out.isEmpty() || !out.get(0).def ? 0 : 1, a);
            return out;
        }
    }

    /** An address as the app's MemberAddressListBean reads it. */
    static Map<String, Object> json(Address a) {
        return map("addrId", "" + a.addrId, "memberId", "" + a.memberId, "name", a.name, "mobile", a.mobile,
                "sex", a.sex, "defAddr", a.def ? 1 : 0,
                "provinceId", "" + a.provinceId, "provinceName", a.province,
                "cityId", "" + a.cityId, "cityName", a.city,
                "districtId", a.regionId == 0 ? "" : "" + a.regionId, "districtName", a.region,
                "addressDetail", a.addr);
    }

    /** Back office and tests: adds an address for the member, as addMemberAddress does. */
    public static Address add(ShopServer s, Member m, String name, String mobile, int provinceId, String province,
            int cityId, String city, int regionId, String region, String addr, boolean def) {
        synchronized (s) {
            Address a = new Address();
            a.addrId = ++seq;
            a.memberId = m.memberId;
            a.name = name;
            a.mobile = mobile;
            a.provinceId = provinceId;
            a.province = province;
            a.cityId = cityId;
            a.city = city;
            a.regionId = regionId;
            a.region = region;
            a.addr = addr;
            a.sex = 1;
            ALL.add(a);
            settleDefault(m, a, def);
            return a;
        }
    }

    private static Address mine(Member m, int addrId) {
        for (Address a : ALL)
            if (a.memberId == m.memberId && a.addrId == addrId)
                return a;
        return null;
    }

    private static void fill(Address a, ShopServer.Request r) {
        a.name = r.get("name");
        a.mobile = r.get("mobile");
        a.provinceId = r.getInt("provinceId");
        a.province = r.get("provinceName");
        a.cityId = r.getInt("cityId");
        a.city = r.get("cityName");
        a.regionId = r.getInt("districtId");
        a.region = r.get("districtName");
        a.addr = r.get("addressDetail");
        a.sex = r.getInt("sex");
    }

    /** One default per member: the address becomes it when asked or when it is the member's only one. */
    private static void settleDefault(Member m, Address a, boolean wanted) {
        boolean other = false;
        for (Address o : ALL)
            if (o != a && o.memberId == m.memberId && o.def)
                other = true;
        if (wanted || !other) {
            for (Address o : ALL)
                if (o.memberId == m.memberId)
                    o.def = false;
            a.def = true;
        }
    }
}
