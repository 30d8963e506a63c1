package com.android.jcwww.offer.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * Cart entries made from an accepted quote.
 */
public class OfferToCartBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * Paired by index with buyCountList.
         */
        public List<String> cartIds;
        /**
         * Must be as long as cartIds; entry i is the buy count for cartIds entry i.
         */
        public List<String> buyCountList;
    }
}
