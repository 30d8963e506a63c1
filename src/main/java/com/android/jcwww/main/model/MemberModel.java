/*
 * Groups the member screen requests, each a direct call on a package-private ApiService field
 * taken from ApiEngine. The index and child-member lists need the token and site id, while getVer
 * takes no input and always sends 0.
 */
package com.android.jcwww.main.model;

import com.android.jcwww.http.ApiEngine;
import com.android.jcwww.http.ApiService;
import com.android.jcwww.main.bean.MemberChildBean;
import com.android.jcwww.main.bean.MemberIndexBean;
import com.android.jcwww.main.bean.VersionBean;

import io.reactivex.Observable;

public class MemberModel {
    ApiService mApiService = ApiEngine.getInstance().getApiService();

    public Observable<MemberIndexBean> getMemberIndexData(String token, int siteId) {
        return mApiService.getMemberIndexData(token, siteId);
    }

    public Observable<MemberChildBean> myChildMemberList(String token, int siteId) {
        return mApiService.myChildMemberList(token, siteId);
    }

    public Observable<VersionBean> getVer() {
        return mApiService.getVer(0);
    }
}
