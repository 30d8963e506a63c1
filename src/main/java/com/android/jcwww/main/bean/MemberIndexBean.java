/*
 * Model for the member centre: data holds the member profile, the company, the member level, order
 * counts by state, the coupon count, and an expiry date with its flag. DataBean and every nested
 * class implement Serializable, so the whole nested structure can go through Java serialization.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberIndexBean extends BaseBean {

    public DataBean data;

    /**
     * The nested beans must stay Serializable too, since serializing DataBean walks into member,
     * company and memberLv.
     */
    public static class DataBean implements Serializable {

        public String newExpireDate;


        public MemberBean member;

        public int notPayCount;
        public int shipCount;
        public int memberCouponCount;
        public int notShipCount;

        public CompanyBean company;

        public int returnCount;

        public MemberLvBean memberLv;

        public int completeCount;

        /**
         * Gson matches the JSON key isExpire to this field literally.
         */
        public boolean isExpire;


        public static class MemberBean implements Serializable {

            public double advance;
            /**
             * Object fields take any JSON kind; with Gson a number arrives as Double and an object
             * arrives as a map.
             */
            public Object allowance;
            public Object birthday;
            public double brokerage;
            public String company;
            public int comId;
            public Object face;
            public Object identity;
            public Object identityName;
            public String lastlogin;
            public int logincount;
            /**
             * lvId is a String here but an int in MemberLvBean, so comparing the two needs a
             * conversion.
             */
            public String lvId;
            public String lvName;
            public int memberId;
            public String mobile;
            public String nickname;
            public String openid;
            public String point;
            public String qqNum;
            public long regtime;
            public String sex;

            /**
             * The JSON key status is read into statusX through SerializedName, so renaming the
             * Java field leaves the mapping intact.
             */
            @SerializedName("status")
            public int statusX;

            public int subscribe;
            public String uname;
            public String weixinFace;
            public Object weixinNum;
        }

        public static class CompanyBean implements Serializable {

            public String bank;
            public String bankAccount;
            public String city;
            public String cityId;
            public String comAddress;
            public String comContact;
            public String comEmail;
            public int comId;
            public String comMobile;
            public String comName;
            public String comTel;
            public int comType;
            public Object contractFile;
            public int disabled;
            public int esCompanyAuthenticationId;
            public String expireDate;
            public Object face;
            public Object intro;
            public int isMonthPay;
            public String province;
            public String provinceId;
            public String region;
            public String regionId;
            public String remark;
            public int siteId;
        }

        public static class MemberLvBean implements Serializable {

            /**
             * Level rates and prices are doubles as received; nothing here scales or rounds them.
             */
            public double lvDiscount;
            public int lvId;
            public String lvName;
            public String lvPayType;
            public String lvPic;
            public double lvPrice;
            public double lvRate;
        }
    }

}
