/*
 * Runs the three goods category requests, each through transformWithLoading with the view and then
 * a BaseObserver. A success reaches the view only when the bean's data is non-null; otherwise the
 * view hears nothing. Each request reports failure on its own callback: getFail, getFailOne or
 * getFailSec.
 */
package com.android.jcwww.main.presenter;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.GoodsCatBean;
import com.android.jcwww.main.bean.GoodsCatSecondBean;
import com.android.jcwww.main.contract.GoodsContract;
import com.android.jcwww.main.model.GoodsModel;
import com.android.jcwww.rx.RxTransformer;

public class GoodsPresenter extends BasePresenter<GoodsContract.GoodsView, GoodsContract.GoodsModel> {
    public GoodsPresenter(GoodsContract.GoodsView view) {
        super(new GoodsModel(), view);
    }

    public void getWxGoodsCat(String token, int siteId) {
        mModel.getWxGoodsCat(token, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<GoodsCatBean>() {
                    @Override
                    public void onSuccess(GoodsCatBean bean) {
                        // A response with null data is dropped, so neither getSuccess nor getFail
                        // runs for it.
                        if (bean.data != null) {
                            getView().getSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().getFail(msg);
                    }
                });
    }

    /**
     * Loads sub-categories for a first-level category id. Success uses the same
     * getSuccess(GoodsCatSecondBean) overload as getBySecondCatId, so only the failure callbacks
     * tell the two requests apart; a view that needs to know which result arrived must track that
     * itself.
     */
    public void getByOneCatId(int catId, String token, int siteId) {
        mModel.getByOneCatId(catId, token, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<GoodsCatSecondBean>() {
                    @Override
                    public void onSuccess(GoodsCatSecondBean bean) {
                        if (bean.data != null) {
                            getView().getSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().getFailOne(msg);
                    }
                });
    }

    /**
     * Loads by second-level category id; failures go to getFailSec rather than getFailOne.
     */
    public void getBySecondCatId(int catId, String token, int siteId) {
        mModel.getBySecondCatId(catId, token, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<GoodsCatSecondBean>() {
                    @Override
                    public void onSuccess(GoodsCatSecondBean bean) {
                        if (bean.data != null) {
                            getView().getSuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().getFailSec(msg);
                    }
                });
    }
}
