/*
 * Sends account, settings, favorites and company requests. Each method passes its arguments to
 * mApiService, adding the inherited token and, for some calls, the inherited siteId. It then
 * returns the Observable for the caller to compose and subscribe. The class keeps no state of its
 * own, so the calls can be made in any order.
 */
package com.android.jcwww.mine.model;

import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;
import com.android.jcwww.mine.bean.CollectionBean;
import com.android.jcwww.mine.bean.CompanyInfoBean;
import com.android.jcwww.mine.bean.MemberLvBean;
import com.android.jcwww.mine.bean.UnionBean;

import io.reactivex.Observable;

public class SettingModel extends BaseModels {

    /**
     * 修改交易密码
     */
    public Observable<BaseBean> updatePayPassword(String payPassword, String surePassword){
        // Both values are passed through as typed. They are not compared with each other here, so
        // any check that they match happens on the server side.
        return mApiService.updatePayPassword(token,payPassword,surePassword);
    }

    /**
     * 修改登录密码
     */
    public Observable<BaseBean> updatePassword(String original,String newPass,String confirmNewPass){
        // The original, new and confirmation passwords are forwarded unchanged, with no local
        // check that the new pair matches.
        return mApiService.updatePassword(token,original,newPass,confirmNewPass);
    }

    /**
     * 更新手机号-发送验证码
     */
    public Observable<BaseBean> sendNewMobileSmsCode(String newMobile,String imgCode){
        // No token: the endpoint is anon/, so only the new number and the image code are sent.
        return mApiService.sendNewMobileSmsCode(newMobile,imgCode);
    }

    /**
     * 更新手机号
     */
    public Observable<BaseBean> updateMobile(String mobile,String vCode,String imgCode,int type){
        // Both codes are sent as strings, so leading zeros are kept; only type is an int.
        return mApiService.updateMobile(token,mobile,vCode,imgCode,type);
    }

    /**
     * The token and siteId parameters shadow the inherited fields of the same name, so the caller
     * chooses which session is logged out.
     */
    public Observable<BaseBean> onLogout(String token,int siteId){
        return mApiService.onLogout(token,siteId);
    }

    /**
     * Needs both inherited fields. If the token or siteId has not been set yet, the request
     * carries those empty values.
     */
    public Observable<MemberLvBean> getMemberLvInfo(){
        return mApiService.getMemberLvInfo(token,siteId);
    }

    /**
     * Always sends 1 and 1000, so the favorites screen gets its whole list from one response and
     * never asks for more.
     */
    public Observable<CollectionBean> getFavoriteGoodsList(){
        return mApiService.getFavoriteGoodsList(token,1,1000);
    }

    /**
     * The goods id arrives as a String. CollectionActivity builds it by string concatenation from
     * the bean's id.
     */
    public Observable<BaseBean> deleteFavoriteGoods(String goodsId){
        return mApiService.deleteFavoriteGoods(token,goodsId);
    }

    //基地入驻申请
    public Observable<BaseBean> companyRegister(String comName,
                                                String provinceId,
                                                String province,
                                                String cityId,
                                                String city,
                                                String regionId,
                                                String region,
                                                String regAddress,
                                                String legal,
                                                String certAttach1,
                                                String certAttach2,
                                                String licenceAttach,
                                                String operator,
                                                String mobile,
                                                String mainBiz,
                                                String mainGoods,
                                                String companyType,
                                                int companyLevel,
                                                int provideType,
                                                int invoiceType,
                                                String accName){
        // Inserts the token, siteId and a fixed 1 ahead of the form fields. Every argument is
        // positional and most are Strings, so the order here must match the service method
        // exactly. A swap compiles without error but sends the data under the wrong names.
        return mApiService.companyRegister(token,siteId,1,comName,provinceId,province,cityId,city,regionId,
                region, regAddress,legal,certAttach1,certAttach2,licenceAttach,operator,mobile, mainBiz,mainGoods,
                companyType,companyLevel,provideType,invoiceType,accName);
    }

    /**
     * Reads back the registration data for the current token and site.
     */
    public Observable<CompanyInfoBean> getCompanyRegisterInfo(){
        return mApiService.getCompanyRegisterInfo(token,siteId);
    }

    /**
     * Uses the same token and siteId pair as the member level query.
     */
    public Observable<UnionBean> getUnion(){
        return mApiService.getUnion(token,siteId);
    }

    /**
     * 注销账号
     */
    public Observable<BaseBean> closedAccount(){
        // Only the token is sent; no siteId goes with this request.
        return mApiService.closedAccount(token);
    }
}
