/*
 * Holds payment data under data: two string amounts, an order carrying a double orderAmount and an
 * int orderType, and a list of pay config entries.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class PayOrderInfo extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * orderAmount appears twice: as a String here and as a double in OrderBean.
         */
        public String orderAmount;
        public String advance;
        public OrderBean order;
        public List<PayCfgListBean> payCfgList;

        public static class OrderBean {

            public double orderAmount;
            public int orderType;
        }

        public static class PayCfgListBean {

            public String type;
            public int disabled;
            public int scope;
            public String name;
            public int id;
            /**
             * config is typed Object, so each entry's settings stay untyped and need casting
             * before use.
             */
            public Object config;
        }
    }
}
