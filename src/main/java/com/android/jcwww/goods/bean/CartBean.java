/*
 * Holds one page of rows under data, together with paging counters: page number and size, totals,
 * the neighbouring page numbers, and first, last, previous and next flags.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class CartBean extends BaseBean{

    public DataBean data;

    public static class DataBean {

        public int pageSize;
        public int pageNo;
        public int nextPage;
        public int firstPage;
        public int lastPage;
        public int startRow;
        public int endRow;
        public int total;
        public int pages;
        public int prePage;
        public boolean hasPreviousPage;
        public boolean hasNextPage;
        public int navigatePages;
        public boolean isFirstPage;
        public boolean isLastPage;
        public int size;
        public Object orderBy;
        /**
         * rows holds the entries for this page, while navigatepageNums is a wildcard list and its
         * elements are untyped.
         */
        public List<RowsBean> rows;
        public List<?> navigatepageNums;

        /**
         * Field names mix styles, such as activity_id and goods_image alongside goodsId, and are
         * kept exactly as written.
         */
        public static class RowsBean  {

            public String name;
            public int lowNum;
            public int comId;
            public String specs;
            public double price;
            public double revenue;
            public int activity_id;
            public String goods_image;
            public String specids;
            public int store;
            public int catId;
            public String siteName;
            public String cartId;
            public int buyCount;
            public String specidsName;
            /**
             * mktprice is typed Object, unlike the double price and revenue fields.
             */
            public Object mktprice;
            public String product_image;
            public int goodsId;
            public int productId;
            public int siteId;
            /**
             * check is a plain boolean, so it is false in a newly created row until something sets
             * it.
             */
            public boolean check;
        }
    }
}
