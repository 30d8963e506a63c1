/*
 * Gson-shaped reply for one after-sales application: refundMap holds its header and review state,
 * and mapList holds its goods rows with price and count.
 */
package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * One after-sales application with its goods.
 */
public class RefundDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public List<MapListBean> mapList;
        public RefundMapBean refundMap;

        public static class MapListBean {

            public String goodsName;
            public String goodsImage;
            public String productImage;
            public int buyCount;
            public double price;
        }

        /**
         * state is text, so compare it with equals against the strings "0" to "3", not as a
         * number.
         */
        public static class RefundMapBean {

            public String refundSn;
            public String applyReason;
            public String applyRemark;
            public String applyTime;
            /**
             * "0" under review, "1" refunded, "2" approved, "3" rejected.
             */
            public String state;
        }
    }
}
