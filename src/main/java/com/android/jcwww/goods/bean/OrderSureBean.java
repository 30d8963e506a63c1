/*
 * Holds the data for confirming an order under data: a site record, a rule string, a price
 * summary, a shipping amount, a tax entry, and lists of goods, member addresses and member
 * coupons. AddressListBean reuses the address entry type from here.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

import java.io.Serializable;
import java.util.List;

public class OrderSureBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public SiteBean site;
        public String rule;
        public OrderPriceBean orderPrice;
        /**
         * shipAmount is an int here, while OrderPriceBean.shippingPrice is a double.
         */
        public int shipAmount;
        public MemberAddTax memberAddTax;
        public List<GoodsListBean> goodsList;
        public List<MemberAddressListBean> memberAddressList;
        public List<MemberCouponList> memberCouponList;

        public static class SiteBean {

            public String addressID;
            public String city;
            public Object sitePath;
            public String createTime;
            public String district;
            public String siteMail;
            public int status;
            public int orderNum;
            public String siteDomain;
            public String liveAddress;
            public String remarks;
            public Object latitude;
            public String createBy;
            public String supplyName;
            public String siteName;
            public Object longitude;
            public String province;
            public Object version;
            public int siteId;
            public int parentId;
            public String lastModifyTime;
            public String lastModifyBy;
            public String bankAccount;
            public String siteTel;
            public Object siteShortName;
            public Object siteSign;
            public String bankOpening;
            public String taxNo;
        }

        public static class OrderPriceBean {

            public int discountPrice;
            /**
             * One declaration gives orderPrice, goodsPrice and needPayMoney the same type, double.
             */
            public double orderPrice,goodsPrice,needPayMoney;
            public int weight;
            public Object activityPoint;
            public double shippingPrice;
            /**
             * point and mcId share one declaration and are both typed Object.
             */
            public Object point,mcId;
            public int siteId;
            public double revenueMoney;
        }

        public static class MemberAddTax {

            public int id;
        }

        public static class GoodsListBean {

            public int buyCount;
            public int cartId;
            /**
             * limitNum and goodsId share one int declaration, just as lowNum and store do further
             * down.
             */
            public int limitNum,goodsId;
            public int productId;
            public int catId;
            public double price;
            public String image;
            public String name,proImg,unit;
            public String goodsName;
            public Object limitEndTime,weight,limitStartTime;
            public boolean limitValid;
            public String specs,specidsName;
            public int marketEnable;
            public String specids;
            public int lowNum,store;
            public String specvalueids;
            public String sn;
            /**
             * All eleven names in this declaration are doubles, including needPayMoney and
             * taxRate, which are separate from the OrderPriceBean fields of the same or similar
             * names.
             */
            public double lv1,lv2,lv3,lv4,lvPrice,taxPrice,itemTotalPrice,needPayMoney,taxRate,mktprice,revenue;
        }

        /**
         * Serializable, so entries can be passed through Java serialization. That works only if
         * the Object-typed tel and zip hold serializable values at that time, or are null.
         */
        public static class MemberAddressListBean implements Serializable{

            public String districtId;
            public int defAddr;
            public String mobile;
            public String provinceId,districtName,addrId;
            public String name,provinceName;
            public String memberId;
            public String cityName,addressDetail;
            public Object tel,zip;
            public int sex;
            public String cityId;
        }

        /**
         * Serializable, so the same rule applies to the Object-typed brandId: it must hold a
         * serializable value or be null when an entry is serialized.
         */
        public static class MemberCouponList implements Serializable{

            public int cpnsId;
            public int memberId;
            public String cpnsName;
            public String cpnsSn;
            public int cpnsType;
            public int grantType;
            public String catIds,goodsIds,remark;
            /**
             * getTime and endTime are long fields; getTime is a field here, not an accessor
             * method.
             */
            public long getTime,endTime;
            public int used;
            public int id;
            public double discountPrice,orderAmount;

            public Object brandId;
        }
    }
}
