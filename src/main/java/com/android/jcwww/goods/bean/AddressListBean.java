/*
 * Holder whose data is a list of OrderSureBean address entries.
 */
package com.android.jcwww.goods.bean;

import com.android.jcwww.http.BaseBean;

import java.util.List;

public class AddressListBean extends BaseBean {

    public List<OrderSureBean.DataBean.MemberAddressListBean> data;

}
