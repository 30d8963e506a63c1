package com.android.jcwww.mine.model;

import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;
import com.android.jcwww.mine.bean.CollectionBean;
import com.android.jcwww.mine.bean.CompanyInfoBean;
import com.android.jcwww.mine.bean.MemberLvBean;
import com.android.jcwww.mine.bean.UnionBean;

import io.reactivex.Observable;

/**
 * Most calls use the token held by the base model; logout and the SMS request are the exceptions.
 */
public class SettingModel extends BaseModels {

    /**
     * 修改交易密码
     */
    public Observable<BaseBean> updatePayPassword(String originalOldPassword, String newPassword){
        return mApiService.updatePayPassword(token,originalOldPassword,newPassword);
    }

    /**
     * 修改登录密码
     */
    public Observable<BaseBean> updatePassword(String original,String newPass,String confirmNewPass){
        return mApiService.updatePassword(token,original,newPass,confirmNewPass);
    }

    /**
     * 更新手机号-发送验证码
     */
    public Observable<BaseBean> sendNewMobileSmsCode(String sessionId,String newMobile){
        // Uses a session id rather than the token, so the code can be sent before the new number
        // is bound to the account.
        return mApiService.sendNewMobileSmsCode(sessionId,newMobile);
    }

    /**
     * 更新手机号
     */
    public Observable<BaseBean> updateMobile(String originalMobile,String originalCode,String newMobile,int newCode){
        // The new code is an int while the original code is a string, so a new code with leading
        // zeros loses them.
        return mApiService.updateMobile(token,originalMobile,originalCode,newMobile,newCode);
    }

    /**
     * Takes the token as a parameter instead of the stored one, so the caller chooses which
     * session to end.
     */
    public Observable<BaseBean> onLogout(String token,int type){
        return mApiService.onLogout(token,type);
    }

    public Observable<MemberLvBean> getMemberLvInfo(){
        return mApiService.getMemberLvInfo(token,siteId);
    }

    public Observable<CollectionBean> getFavoriteGoodsList(){
        // Single request for page 1 with up to 1000 favourites; nothing asks for later pages.
        return mApiService.getFavoriteGoodsList(token,1,1000);
    }

    public Observable<BaseBean> deleteFavoriteGoods(String goodsId){
        return mApiService.deleteFavoriteGoods(token,goodsId);
    }

    //基地入驻申请
    public Observable<BaseBean> companyRegister(String rName,
                                                String regNum,
                                                String name,
                                                String num,
                                                String corporation,
                                                String contacts,
                                                String contactsPhone,
                                                String audiEmail,
                                                String bank,
                                                String accountNum,
                                                String bankAccount,
                                                String taxNo,
                                                String businessLicense,
                                                String identityImage1,
                                                String identityImage2,
                                                String permitImage,
                                                String productType,
                                                int memberType,
                                                int memberjoinType,
                                                int memberAreaType,
                                                String remark){
        // The 1 after the site id is a fixed value supplied here, not by the caller. The remaining
        // arguments must stay in this order to match the service signature.
        return mApiService.companyRegister(token,siteId,1,rName,regNum,name,num,corporation,contacts,
                contactsPhone, audiEmail,bank,accountNum,bankAccount,taxNo,businessLicense,identityImage1, identityImage2,permitImage,
                productType,memberType,memberjoinType,memberAreaType,remark);
    }

    public Observable<CompanyInfoBean> getCompanyRegisterInfo(){
        return mApiService.getCompanyRegisterInfo(token,siteId);
    }

    public Observable<UnionBean> getUnion(){
        return mApiService.getUnion(token,siteId);
    }

    /**
     * 注销账号
     */
    public Observable<BaseBean> closedAccount(){
        return mApiService.closedAccount(token);
    }
}
