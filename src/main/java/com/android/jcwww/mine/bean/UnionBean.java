/*
 * Gson-shaped reply for the co-founder overview. One DetailBean type serves both the
 * developed-member list and the per-order commission list, so in each list the fields that belong
 * to the other one stay null or zero when the reply omits them.
 */
package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * Co-founder overview: totals, members developed and commission details.
 */
public class UnionBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String memberName;
        public String totalIncome;
        /**
         * Counts arrive as text, like the amounts.
         */
        public String vipCount;
        public String strategicPurchaserCount;
        /**
         * Members developed.
         */
        public List<DetailBean> unionList;
        /**
         * Commission per order.
         */
        public List<DetailBean> detail;

        public static class DetailBean {

            public String face;
            public String uname;
            public String lvName;
            /**
             * Held as a number, unlike the other figures of the row, which are text.
             */
            public long regTime;
            public String salesMoney;
            public String memberLevel;
            public String orderAmount;
            /**
             * 0 means not yet credited.
             */
            public int commissionStatus;
            public String orderSn;
            public String commission;
        }
    }
}
