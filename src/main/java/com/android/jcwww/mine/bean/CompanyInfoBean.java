package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * The member's supplier application; data or its id is null when none was made.
 */
public class CompanyInfoBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * Null when no application was made, as data itself may be; check both before reading the
         * review state.
         */
        public String id;

        /**
         * Review state: 0 under review, 1 rejected, 2 and 3 approved. Named statusX because the
         * outer bean already has status from BaseBean; the JSON key is still "status".
         */
        @SerializedName("status")
        public int statusX;

        /**
         * Meaningful when statusX is 1, the rejected state.
         */
        public String denyReason;
    }
}
