package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.AddressListBean;
import com.android.jcwww.goods.bean.CityBean;
import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;

import io.reactivex.Observable;

/**
 * Token and siteId come from the base model; the callers supply only address fields.
 */
public class AddressModel extends BaseModels {

    ApiService mApiService;

    public AddressModel() {
        // Uses the shared API service instance from the engine singleton.
        mApiService = ApiEngine.getInstance().getApiService();
    }

    public Observable<AddressListBean> queryMemAddressList() {
        return mApiService.queryMemAddressList(token, siteId);
    }

    /**
     * is_default and is_head are passed through as ints and not checked here.
     */
    public Observable<BaseBean> addMemberAddress(String name, int is_default, String mobile, String province,
            String city, String district, String address, String footer_number, String postal_code, String memo,
            int is_head) {
        return mApiService.addMemberAddress(token, name, is_default, mobile, province, city, district, address,
                footer_number, postal_code, memo, is_head, siteId);
    }

    /**
     * Same as add, plus address_id to pick the record and disabled as given.
     */
    public Observable<BaseBean> editMemberAddress(String name, int is_default, String mobile, String province,
            String city, String district, String address, String footer_number, String postal_code, String memo,
            int is_head, String address_id, String disabled) {
        return mApiService.editMemberAddress(token, name, is_default, mobile, province, city, district, address,
                footer_number, postal_code, memo, is_head, address_id, disabled, siteId);
    }

    public Observable<BaseBean> delMemAddress(String address_id) {
        return mApiService.delMemAddress(token, address_id, siteId);
    }

    /**
     * Fetches the region data for the site only; no token is sent.
     */
    public Observable<CityBean> queryAddress() {
        return mApiService.queryAddress(siteId);
    }
}
