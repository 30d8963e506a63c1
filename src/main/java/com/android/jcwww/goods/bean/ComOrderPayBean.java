/*
 * Holds one order record under data, with every field, amounts and times included, typed as
 * String.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

public class ComOrderPayBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * Since all fields are strings, values such as orderAmount or payMoney must be parsed
         * before any arithmetic or comparison.
         */
        public String createTime;
        public String checkoutStatus;
        public String completeTime;
        public String memberId;
        public String orderAmount;
        public String orderId;
        public String orderStatus;
        public String parentId;
        public String payStatus;
        public String paymentId;
        public String orderSn;
        public String orderType;
        public String type;
        public String remarks;
        public String payMoney;
        public String source;
        public String paymentType;
        public String paymentName;
        public String paymentTime;
    }
}
