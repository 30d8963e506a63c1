/*
 * Holds one created order under data: ids, numeric status codes, amounts, shipping details, and
 * many untyped Object fields.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

public class OrderCreateBean extends BaseBean{

    public DataBean data;

    public static class DataBean {

        public int orderId;
        public String orderSn;
        /**
         * createTime is a long number rather than a formatted string.
         */
        public long createTime;
        public int memberId;
        public int orderStatus;
        /**
         * Object-typed fields such as financeStatus, cancleReason and orderType keep whatever
         * value they hold untyped and need casting before use.
         */
        public Object financeStatus;
        public int payStatus;
        public Object cancleReason;
        public Object completeTime;
        public int parentId;
        public int shipId;
        public Object allocationTime;
        public Object orderType;
        public int discount;
        public Object couponId;
        public int shipStatus;
        public Object evaluateStatus;
        public Object remarks;
        public Object theSign;
        public Object signingTime;
        /**
         * payMoney and discount are int, unlike the double amount fields such as goodsAmount,
         * orderAmount, shipAmount and revenueMoney.
         */
        public int payMoney;
        public Object depMoney;
        public int invoiceId;
        public Object signChildMemberId;
        public Object buyCount;
        public Object goodsCount;
        public Object deliverTime;
        public Object weight;
        public Object receiptHead;
        public Object receiptContent;
        public Object receiptEmail;
        public Object receiptMobile;
        public Object memberRemarks;
        public int isReceipt;
        public Object forCreatePurchase;
        public Object outTradeNo;
        public String shipType;
        public double goodsAmount;
        public Object shipTel;
        public String shipAddress;
        public String shipDay;
        public int paymentId;
        public String paymentName;
        public String paymentType;
        public Object paymentTime;
        public String shipMobile;
        public double shipAmount;
        public String shipAddr;
        public String shipEmail;
        public String shipName;
        public Object shipZip;
        public Object checkoutStatus;
        public Object actualPayment;
        /**
         * The shipping location is held as string id and name pairs for province, city and
         * district, spread across shipProvinceId, shipCityId, shipDistrictId and their matching
         * name fields.
         */
        public String shipProvinceId;
        public int siteId;
        public Object comId;
        public Object offerId;
        public Object inviterId;
        public double revenueMoney;
        public double orderAmount;
        public String shipCityId;
        public String shipCityName;
        public String shipProvinceName;
        public String shipDistrictName;
        public Object source;
        public Object splitOrder;
        public Object topOrderStatus;
        public String shipDistrictId;
    }
}
