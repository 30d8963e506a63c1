/*
 * Model for a category's goods page: data holds a list of goods with price, market rate, brand and
 * category, plus two lists of brand id and name pairs, catMap and brandMap.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class GoodsCatSecondBean extends BaseBean {
    public DataBean data;
    public static class DataBean {

        public List<GoodsMapBean> goodsMap;
        public static class GoodsMapBean {

            public int comId;
            public String name;
            public String image;
            public double marketRate;
            public String brandName;
            public int buyCount;
            public double price;
            public int goodsId;
            public String catName;

            public int brandId;
            public int catId;
        }

        public List<CatMapBean> catMap;
        /**
         * Despite the list's name, each catMap entry carries only a brand id and a brand name.
         */
        public static class CatMapBean {

            public int brandId;
            public String brandName;
        }

        public List<BrandMapBean> brandMap;
        public static class BrandMapBean {

            public int brandId;
            public String brandName;

            /**
             * Takes the name first, then the id.
             */
            public BrandMapBean(String brandName, int brandId) {
                this.brandName = brandName;
                this.brandId = brandId;
            }
        }
    }
}
