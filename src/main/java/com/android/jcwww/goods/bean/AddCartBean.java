/*
 * Holds one record under data that mixes int, long, double and String fields with several untyped
 * Object fields.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

public class AddCartBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public int buyCount;
        public String cartId;
        public int cartNum;
        /**
         * createTime is held as a long number, not as a formatted string.
         */
        public long createTime;
        /**
         * dealType, discount, type, weight and comId are typed Object, so their values stay
         * untyped and need casting before use.
         */
        public Object dealType;
        public Object discount;
        public int goodsId;
        public String goodsName;
        public int memberId;
        public String original;
        public double price;
        public int productId;
        public String productSn;
        public double revenue;
        public int siteId;
        public String siteName;
        public Object type;
        public String unit;
        public Object weight;
        public int activityId;
        public String goodsSpecs;
        public Object comId;
    }
}
