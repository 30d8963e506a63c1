package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * Commission income totals and the orders that earned it.
 */
public class DrpOrderDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String totalIncome;
        /**
         * The key is spelled curentMonthIncome to match the JSON; Gson maps by field name, so
         * renaming the field stops it being filled.
         */
        public String curentMonthIncome;
        /**
         * Orders that earned commission, one entry each.
         */
        public List<DetailBean> detail;

        public static class DetailBean {

            public String face;
            public String uname;
            public String memberLevel;
            public String commission;
            public String orderAmount;
            /**
             * Commission rate as a fraction; boxed because it may be null.
             */
            public Double dip;
            public String detailType;
            /**
             * 0 means not yet credited.
             */
            public int commissionStatus;
            public String orderSn;
        }
    }
}
