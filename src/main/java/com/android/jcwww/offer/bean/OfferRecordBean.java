package com.android.jcwww.offer.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

/**
 * Quote records of one bulk purchase.
 */
public class OfferRecordBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean {

        public String imgUrl;
        public String createdTime;
        /**
         * Feedback given on this quote; may be null.
         */
        public String remark;
        public List<String> fileUrls;
    }
}
