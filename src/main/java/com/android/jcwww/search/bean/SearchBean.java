/*
 * Describes the search history response: data holds two lists, searchLogList and searchLogs, whose
 * entry classes have the same fields. SearchPresenter.getSearch passes the whole object to the
 * view's getSuccess.
 */
package com.android.jcwww.search.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class SearchBean extends BaseBean{

    public DataBean data;

    public static class DataBean {
        public List<SearchLogListBean> searchLogList;
        public List<SearchLogsBean> searchLogs;

        public static class SearchLogListBean {

            public Object id;
            public Object memberId;
            /**
             * search is the only String field here; every other field is typed Object.
             */
            public String search;
            public Object createdTime;
            public Object remark;
        }

        public static class SearchLogsBean {

            public Object id;
            public Object memberId;
            public String search;
            public Object createdTime;
            public Object remark;
        }
    }
}
