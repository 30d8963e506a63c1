/*
 * Describes a goods search response as plain public fields: data carries a brand list and, in
 * pageAjax, one page of goods rows with its paging figures. No class here has behaviour, and
 * SearchPresenter.pageGoodsList hands the whole object to the view through goodSuccess.
 */
package com.android.jcwww.search.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class GoodsBean extends BaseBean{

    public DataBean data;

    public static class DataBean {

        /**
         * The paging figures and the goods rows for the requested page travel together in this
         * object.
         */
        public PageAjaxBean pageAjax;
        public List<BrandListBean> brandList;

        public static class BrandListBean {
            /**
             * brandId is a String, the same type as the brandId filter that pageGoodsList sends.
             */
            public String brandId;
            public String name;
            public String logo;
            /**
             * Typed as Object because the app never reads these values and their JSON type
             * is not fixed here.
             */
            public Object brief;
            public Object keywords;
            public Object url;
            public int disabled;
            public Object sort;
        }

        public static class PageAjaxBean {

            public int total;
            public int pageNo;
            public int pageSize;
            public Object orderBy;
            public int pages;
            public int startRow;
            public int endRow;
            public boolean hasNextPage;
            public boolean hasPreviousPage;
            public int navigatePages;
            public int prePage;
            public int nextPage;
            public int firstPage;
            public int lastPage;
            public boolean isFirstPage;
            public boolean isLastPage;
            public int size;
            public List<Integer> navigatepageNums;
            /**
             * The goods on the requested page; each row names its brand by both brandId and
             * brandName.
             */
            public List<RowsBean> rows;

            public static class RowsBean {

                public Object sort;
                public String name;
                public String image;
                public int goodsId;
                /**
                 * Both prices are doubles, while the minPrice and maxPrice filters are sent as
                 * Strings.
                 */
                public double mktprice;
                public double price;
                public int buyCount;
                public String brandId;
                public String brandName;
                public int catId;
                public String catNamePath;
                public Object comId;
                public Object companyName;
                public int gsort;
            }
        }
    }
}
