// Stand-in for the shop's server: member login, registration, SMS codes, passwords, session and version endpoints.
package com.android.jcwww.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static com.android.jcwww.server.ShopServer.map;

public class Auth {
    /** WeChat's one-time auth codes (code -> openid) and the member bound to each openid. */
    private static final Map<String, String> wxCodes = new HashMap<>();
    private static final Map<String, Long> wxMembers = new HashMap<>();

    static void install(ShopServer s) {
        s.anon("onLogin", r -> {
            Member m = s.memberByMobile(r.get("uname"));
            if (m == null || !m.password.equals(r.get("password")))
                throw new ShopServer.Fail("用户名或密码错误");
            return ShopServer.ok("登录成功", login(s, m, s.newToken(m)));
        });
        s.member("isLogin", r -> login(s, r.member, r.get("token")));
        // type 15: SMS login, type 2: forgotten password; each checks the captcha drawn for its type
        s.anon("anon/getSmsCode", r -> {
            String type = r.get("type");
            if (!type.equals("15") && !type.equals("2"))
                throw new ShopServer.Fail("验证码类型错误");
            checkCaptcha(s, type, r.get("imgCode"));
            if (s.memberByMobile(r.get("mobile")) == null)
                throw new ShopServer.Fail("该手机号未注册");
            sendSms(s, type, r.get("mobile"));
            s.captchas.remove(type);
            return ShopServer.ok("验证码已发送", null);
        });
        s.anon("anon/smsLogin", r -> {
            Member m = s.memberByMobile(r.get("mobile"));
            if (m == null)
                throw new ShopServer.Fail("该手机号未注册");
            checkSms(s, "15", r.get("mobile"), r.get("smsCode"));
            return ShopServer.ok("登录成功", login(s, m, s.newToken(m)));
        });
        s.anon("anon/checkMobile", r -> {
            if (s.memberByMobile(r.get("mobile")) != null)
                throw new ShopServer.Fail("该手机号已注册");
            return ShopServer.ok("该手机号可以注册", null);
        });
        s.anon("anon/sendRegisterSmsCode", r -> {
            checkCaptcha(s, "1", r.get("imgCode"));
            if (s.memberByMobile(r.get("mobile")) != null)
                throw new ShopServer.Fail("该手机号已注册");
            sendSms(s, "1", r.get("mobile"));
            s.captchas.remove("1");
            return ShopServer.ok("验证码已发送", null);
        });
        s.anon("anon/register", r -> {
            String mobile = r.get("mobile");
            if (s.memberByMobile(mobile) != null)
                throw new ShopServer.Fail("该手机号已注册");
            checkPassword(r.get("password"));
            if (r.getInt("type") == 1 && r.get("companyName").trim().isEmpty())
                throw new ShopServer.Fail("请输入公司名称");
            checkSms(s, "1", mobile, r.get("vcode"));
            Member m = s.addMember(mobile, r.get("password"));
            m.uname = r.get("uname").isEmpty() ? mobile : r.get("uname");
            m.companyName = r.getInt("type") == 1 ? r.get("companyName").trim() : "";
            setParent(s, m, r.get("parentId"));
            return ShopServer.ok("注册成功", null);
        });
        s.anon("anon/updateForgotPwd", r -> {
            Member m = s.memberByMobile(r.get("mobile"));
            if (m == null)
                throw new ShopServer.Fail("该手机号未注册");
            checkPassword(r.get("newPwd"));
            checkSms(s, "2", r.get("mobile"), r.get("vcode"));
            m.password = r.get("newPwd");
            return ShopServer.ok("密码重置成功", null);
        });
        // The app's WeChat login: the code WeChat handed the app names a WeChat user (openid)
        s.anon("anon/2/wxLogin", r -> {
            String openid = wxCodes.remove(r.get("code"));
            if (openid == null)
                throw new ShopServer.Fail("微信授权失败，请重试");
            Long id = wxMembers.get(openid);
            Member m = id == null ? null : s.members.get(id);
            if (m == null || m.closed) {
                m = s.addMember("", UUID.randomUUID().toString());
                m.uname = "wx_" + openid;
                m.nickname = "微信用户";
                setParent(s, m, r.get("parentId"));
                wxMembers.put(openid, m.memberId);
            }
            return ShopServer.ok("登录成功", login(s, m, s.newToken(m)));
        });
        s.anon("anon/getVer", r -> s.seed.version);
        s.member("onLogout", r -> {
            if (s.seed.site(r.getInt("siteId")) != null)
                r.member.siteId = r.getInt("siteId");
            s.tokens.remove(r.get("token"));
            return ShopServer.ok("退出成功", null);
        });
        s.member("closedAccount", r -> {
            Member m = r.member;
            m.closed = true;
            s.tokens.values().removeIf(t -> t == m);
            return ShopServer.ok("账号已注销", null);
        });
        s.member("updatePassword", r -> {
            if (!r.member.password.equals(r.get("oldPwd")))
                throw new ShopServer.Fail("原密码错误");
            if (!r.get("newPwd").equals(r.get("confirm")))
                throw new ShopServer.Fail("两次输入密码不一致");
            checkPassword(r.get("newPwd"));
            r.member.password = r.get("newPwd");
            return ShopServer.ok("登录密码修改成功", null);
        });
        s.member("updatePayPassword", r -> {
            if (!r.get("payPassword").equals(r.get("surePassword")))
                throw new ShopServer.Fail("两次输入密码不一致");
            if (!r.get("payPassword").matches("\\d{6}"))
                throw new ShopServer.Fail("支付密码须为6位数字");
            r.member.payPassword = r.get("payPassword");
            return ShopServer.ok("支付密码设置成功", null);
        });
        // The type 5 captcha stays valid until updateMobile, which sends the same text again
        s.anon("anon/sendNewMobileSmsCode", r -> {
            checkCaptcha(s, "5", r.get("imgCode"));
            if (s.memberByMobile(r.get("newMobile")) != null)
                throw new ShopServer.Fail("该手机号已被使用");
            sendSms(s, "5", r.get("newMobile"));
            return ShopServer.ok("验证码已发送", null);
        });
        s.member("updateMobile", r -> {
            String mobile = r.get("mobile");
            checkCaptcha(s, "5", r.get("imgCode"));
            Member other = s.memberByMobile(mobile);
            if (other != null && other != r.member)
                throw new ShopServer.Fail("该手机号已被使用");
            checkSms(s, "5", mobile, r.get("vCode"));
            s.captchas.remove("5");
            r.member.mobile = mobile;
            r.member.uname = mobile;
            return ShopServer.ok("手机号修改成功", null);
        });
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

    private static void checkCaptcha(ShopServer s, String type, String code) {
        if (!s.checkCaptcha(type, code))
            throw new ShopServer.Fail("图形验证码错误");
    }

    private static void checkPassword(String password) {
        if (password.length() < 4)
            throw new ShopServer.Fail("密码不能少于4位");
    }

    /**
     * One code a minute per phone; the purpose is the captcha type of the screen that asks (1 register, 15 login,
     * 2 forgotten password, 5 new phone).
     */
    private static void sendSms(ShopServer s, String purpose, String phone) {
        ShopServer.Sms last = s.smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - last.sent < 60000)
            throw new ShopServer.Fail("验证码发送过于频繁，请稍后再试");
        s.sendSms(purpose, phone);
    }

    /** The code last sent to the phone for this purpose, within five minutes; used up once it matches. */
    private static void checkSms(ShopServer s, String purpose, String phone, String code) {
        ShopServer.Sms sms = s.smsCodes.get(phone);
        if (sms == null || !sms.purpose.equals(purpose) || !sms.code.equals(code))
            throw new ShopServer.Fail("短信验证码错误");
        if (System.currentTimeMillis() - sms.sent > 300000)
            throw new ShopServer.Fail("短信验证码已过期");
        s.smsCodes.remove(phone);
    }

    private static void setParent(ShopServer s, Member m, String parentId) {
        if (parentId.matches("\\d+") && s.members.containsKey(Long.parseLong(parentId)))
            m.parentId = parentId;
    }

    // ---- back office ----

    /** WeChat's side: a user with this openid authorised the app; returns the one-time code WeChat hands the app. */
    public static String wxAuthCode(String openid) {
        synchronized (ShopServer.get()) {
            String code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            wxCodes.put(code, openid);
            return code;
        }
    }

    /** The member bound to a WeChat openid, or null. */
    public static Member wxMember(String openid) {
        synchronized (ShopServer.get()) {
            Long id = wxMembers.get(openid);
            return id == null ? null : ShopServer.get().members.get(id);
        }
    }

    /** Publishes a new app version, as anon/getVer then reports it. */
    public static void releaseVersion(int lastVersion, String lastVersionName, String updateUrl, String updateContext) {
        ShopServer s = ShopServer.get();
        synchronized (s) {
            s.seed.version.addProperty("lastVersion", lastVersion);
            s.seed.version.addProperty("lastVersionName", lastVersionName);
            s.seed.version.addProperty("updateUrl", updateUrl);
            s.seed.version.addProperty("updateContext", updateContext);
            s.seed.version.addProperty("createdTime", "" + System.currentTimeMillis());
        }
    }
}
