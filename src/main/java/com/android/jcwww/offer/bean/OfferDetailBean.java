package com.android.jcwww.offer.bean;

import com.android.jcwww.http.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One bulk purchase with its quote, attached files, quoted items and share data.
 */
public class OfferDetailBean extends BaseBean {

    public DataBean data;

    /**
     * Serializable so it can be handed to the share screen in an Intent, and every nested class
     * must stay Serializable too.
     */
    public static class DataBean implements Serializable {

        public BulkPurchaseBean bulkPurchase;
        /**
         * Total of the quote as text.
         */
        public String totalPrice;
        public List<FilesBean> files;
        /**
         * shareImageUrl and qrCodeContent are the share data the share screen reads from this
         * object.
         */
        public String shareImageUrl;
        public String qrCodeContent;
        public List<BulkPurchaseItemsListBean> bulkPurchaseItemsList;

        public static class BulkPurchaseBean implements Serializable {

            public String bulkPurchaseId;
            public String createdTime;
            public String siteName;
            public String projectName;
            public String chargeMobile;
            public String carryInfo;

            /**
             * Status code as text. Named statusX to avoid a clash with the base response's status
             * field.
             */
            @SerializedName("status")
            public String statusX;

            public String quotedTime;
            /**
             * Epoch milliseconds as digits, or empty.
             */
            public String quotedValidTime;
            /**
             * The quote sheet image.
             */
            public String imageUrl;
            public String payStatus;
            public String userAdvice;
            /**
             * Contains "-" when the order went to after-sales (see refundId).
             */
            public String orderStatus;
            public String refundId;
            public String orderSn;
            public String nickname;
        }

        public static class BulkPurchaseItemsListBean implements Serializable {

            /**
             * Only the product name is mapped; Gson ignores the other keys of each item.
             */
            public String productName;
        }

        /**
         * Adding a field of a non-Serializable type here, or in any class above, stops DataBean
         * from passing through an Intent.
         */
        public static class FilesBean implements Serializable {

            public String fileId;
            public String fileUrl;
            public String fileExtension;
            public String fileOriginalName;
        }
    }
}
