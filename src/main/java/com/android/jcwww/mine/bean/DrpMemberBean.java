package com.android.jcwww.mine.bean;

import com.android.jcwww.http.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Commission and balance figures with the balance ledger.
 */
public class DrpMemberBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        /**
         * Amounts are numeric text, formatted with FormatUtil.
         */
        public String brokerage;
        public String totalIncome;
        public String preBrokerage;
        public String advance;
        /**
         * The balance ledger; each entry can be passed whole to the detail screen.
         */
        public List<DetailListBean> detailList;

        /**
         * One ledger entry; Serializable so it can be handed to the detail screen in an Intent.
         */
        public static class DetailListBean implements Serializable {

            public String typeName;
            /**
             * Already formatted by the server, shown as is.
             */
            public String dateTime;
            /**
             * 2 is an expense, anything else an income.
             */
            public int type;
            /**
             * Amount as text; whether it is an expense or an income comes from type.
             */
            public String money;
            public String orderSn;
            public String tradeSn;
        }
    }
}
