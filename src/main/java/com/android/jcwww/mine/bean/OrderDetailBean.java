/*
 * Gson-shaped reply for one order: data holds the order header, with the shipping address split
 * into province, city, district and street, and the list of its bought items. Fields absent from
 * the reply stay at Java defaults, so data may be null and check is false unless the reply carries
 * a check key.
 */
package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * One order with its items.
 */
public class OrderDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public OrderBean order;
        public List<OrderItemsListBean> orderItemsList;

        public static class OrderBean {

            public String orderSn;
            public int orderStatus;
            public String createTime;
            public String paymentName;
            public String shipName;
            public String shipMobile;
            public String shipProvinceName;
            public String shipCityName;
            public String shipDistrictName;
            public String shipAddress;
            /**
             * Empty for no invoice, "1" personal, "4" VAT invoice.
             */
            public String invoice_type;
            public String goodsAmount;
            public String orderAmount;
            public String remarks;
            public String bulkPurchaseId;
            public String projectName;
            public String shipStatus;
        }

        public static class OrderItemsListBean {

            public String itemId;
            public String goodsName;
            public String productSpec;
            /**
             * Parsed as a number, unlike goodsAmount and orderAmount in the header, which stay
             * text.
             */
            public double price;
            public int buyCount;
            public String goodsImage;
            public String productImage;
            /**
             * Client-side tick on the refund screen.
             */
            public boolean check;
        }
    }
}
