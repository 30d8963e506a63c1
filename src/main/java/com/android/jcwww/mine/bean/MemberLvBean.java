package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

/**
 * The member's current level.
 */
public class MemberLvBean extends BaseBean {

    /**
     * The level sits inside data, so check data for null first.
     */
    public DataBean data;

    public static class DataBean {

        /**
         * "1" to "4", compared as text.
         */
        public String lvId;
    }
}
