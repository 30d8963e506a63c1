/*
 * Model for a login reply: data holds the token, the member's level, id, mobile and parent id, and
 * the current city with its site id and name.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;

public class LoginBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String token;

        public MemberBean member;

        public CurrentCity current_city;

        public static class CurrentCity {
            public String city;

            public int siteId;

            public String siteName;
        }

        public static class MemberBean {
            /**
             * These ids are Strings, not ints.
             */
            public String lvId;
            public String lvName;
            public String memberId;
            public String mobile;
            public String parentid;
        }
    }
}
