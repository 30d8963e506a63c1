/*
 * Model for a paged list of records: data holds the paging fields and rows. Each row carries
 * contact, address, project, status and payment fields, plus its attached files.
 */
package com.android.jcwww.main.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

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
        /**
         * rows is the current page; the other fields describe paging and are kept as sent.
         */
        public List<RowsBean> rows;

        public static class RowsBean {


            public String address;

            /**
             * Fields typed Object accept any JSON kind, including null; with Gson a number becomes
             * a Double and an object a map, so casts must check the type.
             */
            public Object approvalAdvice;
            public Object approvalId;

            public String bulkPurchaseId;

            public String carryInfo;

            public String chargeMobile;

            public String city;

            public String cityId;

            public String closedDescription;

            public String closedReason;

            public Object company;

            public String contactMobile;

            public String contactName;

            /**
             * contractId, createdId and the other int fields read 0 when their key is missing.
             */
            public int contractId;

            public int contractNum;

            public int createdId;

            public String createdTime;

            public Object deliveryEndTime;

            public Object deliveryStartTime;

            public Object freight;

            public int homeService;

            public Object imageUrl;

            public Object invoiceMethod;

            public Object mobile;

            public int orderOrigin;

            public String orderSn;

            public String payStatus;

            public int payType;

            public Object photo;

            public String projectName;

            public String province;

            /**
             * provinceId is Object, while regionId and cityId are Strings.
             */
            public Object provinceId;

            public Object quotedTime;

            public Object quotedValidTime;

            public Object realname;

            public String region;

            public String regionId;

            public Object remark;

            public Object serviceId;

            public Object serviceMemo;

            public Object shipMethod;

            public int siteId;

            public String siteName;

            /**
             * Here the JSON status maps to a String statusX, unlike the int statusX in the other
             * beans.
             */
            @SerializedName("status")
            public String statusX;

            public Object takeGoodAddr;

            public Object takeGoodMobile;

            public Object takeGoodPeople;

            public Object userAdvice;

            public Object username;

            public Object valid;

            /**
             * Attached files, each with an id, URL, original name and extension; the list is null
             * when the key is absent.
             */
            public List<FilesBean> files;

            public static class FilesBean {

                public String fileOriginalName;
                public String fileUrl;
                public String fileExtension;
                public int fileId;
            }
        }
    }
}
