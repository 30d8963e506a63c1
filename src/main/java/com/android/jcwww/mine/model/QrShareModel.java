package com.android.jcwww.mine.model;

import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.model.BaseModels;
import com.android.jcwww.mine.bean.DrpMemberBean;
import com.android.jcwww.mine.bean.DrpOrderDetailBean;
import com.android.jcwww.mine.bean.QrImgBean;
import com.android.jcwww.mine.bean.WithDrawRecordBean;
import com.android.jcwww.mine.bean.WithdrawBean;

import io.reactivex.Observable;

/**
 * Methods here take no token or site id from the caller and use the values held by the base model
 * instead.
 */
public class QrShareModel extends BaseModels {

    public Observable<QrImgBean> getShareQrImages(String materialId){
        // The trailing 2 is a fixed value sent on every call; callers cannot vary it.
        return mApiService.getShareQrImages(token,materialId,2);
    }

    public Observable<DrpMemberBean> getDrpMemberVO(){
        return mApiService.getDrpMemberVO(token);
    }

    public Observable<ShareBean> getShareUpMemberImage(){
        // Sends the same fixed 2 as the material QR request, plus the site id that the material
        // variant does not send.
        return mApiService.getShareUpMemberImage(token,siteId,2);
    }

    public Observable<DrpOrderDetailBean> getOrderDetail() {
        return mApiService.getOrderDetail(token,siteId);
    }

    public Observable<WithDrawRecordBean> cashAdvanceLog(){
        return mApiService.cashAdvanceLog(token,siteId);
    }

    public Observable<BaseBean> brokerageToAdvance(String money){
        return mApiService.brokerageToAdvance(token,siteId,money);
    }

    /**
     * The cash amount is kept as a string, so no local numeric checking is done before the request.
     */
    public Observable<WithdrawBean> cashBrokerage(String payNo, String username, String cashMoney, String payPassword){
        return mApiService.cashBrokerage(token,siteId,payNo,username,cashMoney,payPassword);
    }
}
