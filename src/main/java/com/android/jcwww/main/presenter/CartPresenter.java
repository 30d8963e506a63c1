/*
 * Drives the cart screen: each CartModel request goes through RxTransformer.transformWithLoading
 * with the view, and then a BaseObserver forwards the result. Deleting goods starts a fresh cart
 * load on success, so the view's getSuccess receives the updated cart after a removal.
 */
package com.android.jcwww.main.presenter;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.contract.CartContract;
import com.android.jcwww.main.model.CartModel;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.ToastUtil;

public class CartPresenter extends BasePresenter<CartContract.CartView, CartContract.CartModel> {

    public CartPresenter(CartContract.CartView view) {
        super(new CartModel(), view);
    }

    /**
     * Passes the whole CartBean to the view without checking its contents.
     */
    public void pageCart(String token, int pageNo, int pageSize, int siteId) {
        mModel.pageCart(token, pageNo, pageSize, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<CartBean>() {
                    @Override
                    public void onSuccess(CartBean cartBean) {
                        getView().getSuccess(cartBean);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    public void delCartGoods(String token, String cartIds, int siteId) {
        mModel.delCartGoods(token, cartIds, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // Shows the server message; concatenating it with an empty string turns
                        // msg into a String before it reaches the toast.
                        ToastUtil.setToast(baseBean.msg + "");
                        // Reloads from page 1 with a page size of 1000, using the same token and
                        // site id, whichever page the caller had open before.
                        pageCart(token, 1, 1000, siteId);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }
}
