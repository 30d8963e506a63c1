// Stand-in for the shop's server: a member account as the shop's member table keeps it.
package com.android.jcwww.server;

public class Member {
    public long memberId;
    public String uname;
    public String mobile;
    public String password;
    public String payPassword = "";
    public String nickname;
    public String face = "";
    public String lvId = "1";
    public String lvName = "注册会员";
    public String parentId = "-1";
    /** The company a company account registered with; "" for a personal one. */
    public String companyName = "";
    public long regtime = System.currentTimeMillis();
    /** The member's last site; current_city on login. */
    public int siteId;
    public boolean closed;
    /** Balance, commission ready to use, commission pending receipt, and commission ever credited. */
    public double advance;
    public double brokerage;
    public double preBrokerage;
    public double totalIncome;
}
