package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.io.Serializable;

/**
 * The withdrawal just made.
 */
public class WithdrawBean extends BaseBean {

    public DataBean data;

    /**
     * Serializable so it can be handed to the result screen in an Intent.
     */
    public static class DataBean implements Serializable {

        public String cashAdvanceSn;
        /**
         * cashTime is a long here as in WithDrawRecordBean, so both can be formatted alike.
         */
        public long cashTime;
        public String cashMoney;
        public String payNo;
        public String username;
    }
}
