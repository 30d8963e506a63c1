/*
 * Describes one item under data: price, stock and rating fields, plus nested lists of spec groups,
 * spec keys, gallery images, comments and top-selling items. skuData maps string keys to
 * per-variant data.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class GoodsDetailBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public int lvId;
        public String image;
        public Object brief;
        public int catId;
        public int viewCount;
        public String lvName;
        public int comId;
        /**
         * buyCount is a String here, while TopSalesListBean.buyCount is an int.
         */
        public String buyCount;
        public double marketRate;
        public int goodsId;
        public double taxRate;
        public int point;
        public int memberId;
        public String catNamePath;
        public String intro;
        public double mktprice;
        public double price;
        /**
         * skuData is a map keyed by string, and each SkuDataBean value holds one variant's count,
         * image, price, productId, lowNum and marketRate.
         */
        public Map<String, SkuDataBean> skuData;
        public String brand_name;
        public String specIds;
        public String unit;
        public int specType;
        public int goodsType;
        public String name;
        public boolean isFav;
        public int store;
        public int brandId;
        public List<SpecVoListBean> specVoList;
        /**
         * commentList is a wildcard list, so its entries are untyped.
         */
        public List<?> commentList;
        public List<SkuKeysBean> skuKeys;
        public List<String> goodsGalleryList;
        public List<TopSalesListBean> topSalesList;

        public static class SkuDataBean {

            public int count;
            public String image;
            public int ind;
            public int lowNum;
            public double marketRate;
            public double price;
            public int productId;
        }

        public static class SpecVoListBean {

            public int specType;
            public Object catId;
            public int specId;
            public String specName;
            public int disabled;
            public int specOrder;
            /**
             * SerializedName makes Gson read and write this field under the key status, while the
             * Java field itself is named statusX.
             */
            @SerializedName("status")
            public Object statusX;
            public Object goodsCatName;
            public List<SpecValuesListBean> specValuesList;

            public static class SpecValuesListBean {

                public Object specImage;
                public int specId;
                public String specValue;
                public int specShowType;
                public int disabled;
                public int specValId;
                public Object specIds;
                public int specOrder;
            }
        }

        public static class SkuKeysBean {

            public String name;
            /**
             * isActive, notClick and isActiveC are plain booleans, so they are false in a newly
             * created entry until set.
             */
            public boolean isActive;
            public List<ValueBean> value;

            public static class ValueBean {

                public String cname;
                public String id;
                public boolean notClick;
                public boolean isActiveC;
            }
        }

        public static class TopSalesListBean {

            public String image;
            public String name;
            public int buyCount;
            public int goodsId;
        }
    }
}
