package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * One page of orders, or of after-sales applications.
 */
public class OrderListBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public List<RowsBean> rows;

        public static class RowsBean {

            public String orderSn;
            public int orderStatus;
            /**
             * Gson maps the JSON key isRemind straight to this field, since it maps by field name.
             */
            public boolean isRemind;
            public String projectName;
            /**
             * After-sales rows only: the application id, its type and its review state.
             */
            public String refundId;
            public String applyType;
            public String state;
            /**
             * Items of this order or of this after-sales application.
             */
            public List<OrderItemsListBean> orderItemsList;

            public static class OrderItemsListBean {

                public String goodsName;
                public String goodsImage;
                public String productImage;
                public int buyCount;
                public double price;
            }
        }
    }
}
