/*
 * Wraps the member address service calls: listing, adding, editing and deleting addresses, and
 * loading the region list. Each method forwards its arguments to ApiService unchanged, adds the
 * token and siteId inherited from BaseModels, and returns the Observable for the caller to
 * subscribe to.
 */
package com.android.jcwww.goods.model;

import com.android.jcwww.goods.bean.AddressListBean;
import com.android.jcwww.goods.bean.CityBean;
import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;

import io.reactivex.Observable;

public class AddressModel extends BaseModels {

    ApiService mApiService;

    public AddressModel() {
        // Looks up the ApiService once per instance through ApiEngine, so every call below shares
        // it.
        mApiService = ApiEngine.getInstance().getApiService();
    }

    public Observable<AddressListBean> queryMemAddressList() {
        return mApiService.queryMemAddressList(token, siteId);
    }

    /**
     * defAddr and sex are passed through as ints and not checked here.
     */
    public Observable<BaseBean> addMemberAddress(String name, int defAddr, String mobile, String provinceId,
            String provinceName, String cityId, String cityName, String districtId, String districtName, String addressDetail,
            int sex) {
        return mApiService.addMemberAddress(token, name, defAddr, mobile, provinceId, provinceName, cityId, cityName,
                districtId, districtName, addressDetail, sex, siteId);
    }

    /**
     * Same as add, plus addrId to pick the record and memberId as given.
     */
    public Observable<BaseBean> editMemberAddress(String name, int defAddr, String mobile, String provinceId,
            String provinceName, String cityId, String cityName, String districtId, String districtName, String addressDetail,
            int sex, String addrId, String memberId) {
        return mApiService.editMemberAddress(token, name, defAddr, mobile, provinceId, provinceName, cityId, cityName,
                districtId, districtName, addressDetail, sex, addrId, memberId, siteId);
    }

    /**
     * addrId picks the record to delete; the result is a bare BaseBean status.
     */
    public Observable<BaseBean> delMemAddress(String addrId) {
        return mApiService.delMemAddress(token, addrId, siteId);
    }

    /**
     * Unlike the other calls, this one sends siteId alone, with no token.
     */
    public Observable<CityBean> queryAddress() {
        return mApiService.queryAddress(siteId);
    }
}
