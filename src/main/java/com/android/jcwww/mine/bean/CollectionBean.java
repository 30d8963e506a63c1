package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * One page of favourite goods.
 */
public class CollectionBean extends BaseBean {

    /**
     * Null when the reply carries no page, so check it before reading rows.
     */
    public DataBean data;

    public static class DataBean {

        /**
         * The favourited goods of this page, in the order the server sends them.
         */
        public List<RowsBean> rows;

        public static class RowsBean {

            /**
             * Numeric, because the goods detail screen reads it with getIntExtra.
             */
            public int goodsId;
            public String name;
            public String price;
            public String image;
        }
    }
}
