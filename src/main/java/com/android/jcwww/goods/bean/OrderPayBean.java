package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

/**
 * Payment reply; for WeChat pay data holds the parameters handed to the WeChat SDK.
 */
public class OrderPayBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * Gson fills these by field name, so names must match the reply's JSON keys.
         */
        public String appid;
        public String partnerid;
        public String noncestr;
        public String prepayid;
        public String timestamp;
        public String sign;
    }
}
