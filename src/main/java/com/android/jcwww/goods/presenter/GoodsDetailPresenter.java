/*
 * Drives the goods detail screen. Each public method asks GoodsDetailModel for an Observable,
 * applies RxTransformer.transformWithLoading with the current view, and subscribes a BaseObserver
 * that hands the result to the matching view callback. Detail and cart failures are passed on as
 * goodFail and cartFail. Failures of the favourite, share and add-to-cart requests produce no view
 * callback. Requests run independently and may overlap, except the share image request, which an
 * isShare flag limits to one in flight.
 */
package com.android.jcwww.goods.presenter;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.goods.bean.AddCartBean;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.GoodsDetailBean;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.goods.contract.GoodsDetailContract;
import com.android.jcwww.goods.model.GoodsDetailModel;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.rx.RxTransformer;

public class GoodsDetailPresenter extends BasePresenter<GoodsDetailContract.GoodsDetailView, GoodsDetailContract.GoodsDetailModel> {
    public GoodsDetailPresenter(GoodsDetailContract.GoodsDetailView view) {
        super(new GoodsDetailModel(), view);
    }

    public void getGoodsDetail(String token, int goodsId, int siteId) {
        // getView() is called when the chain is built and again inside each callback, so each call
        // uses whatever view the presenter holds at that moment.
        mModel.getGoodsDetail(token, goodsId, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<GoodsDetailBean>() {
                    @Override
                    public void onSuccess(GoodsDetailBean model) {
                        getView().goodSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                        getView().goodFail(message);
                    }
                });
    }

    public void pageCart(String token, int pageNo, int pageSize, int siteId) {
        // pageNo and pageSize pass through unchanged; no paging state is kept here, so the caller
        // tracks which page comes next.
        mModel.pageCart(token, pageNo, pageSize, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<CartBean>() {
                    @Override
                    public void onSuccess(CartBean model) {
                        getView().cartSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                        getView().cartFail(message);
                    }
                });
    }

    public void addFavoriteGoods(String token, int goodsId, int siteId) {
        mModel.addFavoriteGoods(token, goodsId, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean model) {
                        getView().addFavSuccess(model);
                    }

                    // A failed add calls nothing on the view; the view learns of the change only
                    // through addFavSuccess.
                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    public void deleteFavoriteGoods(String token, int goodsId, int siteId) {
        mModel.deleteFavoriteGoods(token, goodsId, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean model) {
                        getView().deleteFavSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * True while a share image request is in flight; it is set before the request and cleared in
     * both onSuccess and onFailure.
     */
    private boolean isShare;

    public void getShareGoodsImage(String token, int goodsId, int siteId) {
        // A second call while a request is pending returns here without a new request. For
        // example, two quick calls yield one request and at most one getShareSuccess.
        if (isShare) return;
        isShare = true;
        mModel.getShareGoodsImage(token, goodsId, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<ShareBean>() {
                    @Override
                    public void onSuccess(ShareBean model) {
                        // Cleared before the view callback, so the view may start another share
                        // request from inside getShareSuccess.
                        isShare = false;
                        getView().getShareSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                        isShare = false;
                    }
                });
    }

    /**
     * There is no guard here, so repeated calls each send their own request; type is forwarded as
     * given.
     */
    public void addCartGoods(String token, int productId, int buyCount, String type, int siteId) {
        mModel.addCartGoods(token, productId, buyCount, type, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<AddCartBean>() {
                    @Override
                    public void onSuccess(AddCartBean model) {
                        getView().addCartSuccess(model);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }
}
