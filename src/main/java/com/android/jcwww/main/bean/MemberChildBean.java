/*
 * Model for a member's downline page: data carries total and today's counts, one page of child
 * members with full paging fields, per-level fan counts, and the ranking status with its update
 * time.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class MemberChildBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public int totalSize;
        public int todayTotal;

        public ChildMemberListBean childMemberList;

        /**
         * The paging fields are kept exactly as the server sends them; nothing here computes
         * pageNo or checks it against pages or total.
         */
        public static class ChildMemberListBean {
            public int pageNo;
            public int pageSize;
            public int size;
            public int startRow;
            public int endRow;
            public int total;
            public int pages;
            public int prePage;
            public int nextPage;
            public boolean isFirstPage;
            public boolean isLastPage;
            public boolean hasPreviousPage;
            public boolean hasNextPage;
            public int navigatePages;
            public Object orderBy;
            public int firstPage;
            public int lastPage;
            public List<Integer> navigatepageNums;
            public List<RowsBean> rows;

            public static class RowsBean {

                public int childMember;
                public String amount;
                /**
                 * regtime and becomeLowerTime are long, so values beyond the int range still fit.
                 */
                public long regtime;
                /**
                 * mobile is Object, so a missing or non-string value still parses.
                 */
                public Object mobile;
                public String lvName;
                public String uname;
                public String weixinFace;
                public int lvId;
                public String unionid;
                public long becomeLowerTime;
            }
        }

        public FansBean fans;

        /**
         * Each count stays 0 when its key is absent.
         */
        public static class FansBean {
            public int platina_num;
            public int diamond_num;
            public int commom_num;
            public int no_bind_num;
            public int partner_num;
        }

        public boolean updatingRank;
        public String updatedRankTime;
        public String rank;

    }
}
