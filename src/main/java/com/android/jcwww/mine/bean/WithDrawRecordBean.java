package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member's withdrawals.
 */
public class WithDrawRecordBean extends BaseBean {

    /**
     * A list under data, one entry per withdrawal.
     */
    public List<DataBean> data;

    public static class DataBean {

        public String cashAdvanceSn;
        /**
         * Time as a long; the amount beside it stays text.
         */
        public long cashTime;
        public String cashMoney;
        public String payNo;

        /**
         * 1 credited, 2 refused, anything else in progress. Named statusX because the outer bean
         * already has status from BaseBean; the JSON key is still "status".
         */
        @SerializedName("status")
        public int statusX;
    }
}
