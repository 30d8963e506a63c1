// Stand-in for the shop's server: member login and session endpoints.
package com.android.jcwww.server;

import java.util.Map;

import static com.android.jcwww.server.ShopServer.map;

class Auth {
    static void install(ShopServer s) {
        s.anon("onLogin", r -> {
            Member m = s.memberByMobile(r.get("uname"));
            if (m == null || !m.password.equals(r.get("password")))
                throw new ShopServer.Fail("用户名或密码错误");
            return ShopServer.ok("登录成功", login(s, m, s.newToken(m)));
        });
        s.member("isLogin", r -> login(s, r.member, r.get("token")));
    }

    /** LoginBean.data: the token, the member, and the member's last site as current_city. */
    static Map<String, Object> login(ShopServer s, Member m, String token) {
        Seed.Site site = s.seed.site(m.siteId);
        if (site == null)
            site = s.seed.site(s.seed.defaultSiteId);
        return map("token", token,
                "member", map("memberId", "" + m.memberId, "lvId", m.lvId, "lvName", m.lvName,
                        "mobile", m.mobile, "parentid", m.parentId),
                "current_city", map("siteId", site.siteId, "city", site.siteName, "siteName", site.siteName));
    }
}
