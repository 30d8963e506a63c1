/*
 * Declares the goods detail screen's MVP pair. The model returns RxJava Observables for the
 * detail, a cart page, adding and removing a favourite, the share image and adding to cart. The
 * view receives each result through a matching callback. Only the detail and cart requests have
 * failure callbacks; the others report success alone. Every model call takes the token and siteId
 * as arguments rather than reading them itself.
 */
package com.android.jcwww.goods.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.AddCartBean;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.GoodsDetailBean;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.http.BaseBean;

import io.reactivex.Observable;

public interface GoodsDetailContract {

    /**
     * GoodsDetailPresenter calls these when a request completes; only goodFail and cartFail carry
     * an error message.
     */
    interface GoodsDetailView extends BaseView {
        void goodSuccess(GoodsDetailBean bean);

        void goodFail(String msg);

        void cartSuccess(CartBean bean);

        void cartFail(String msg);

        void addFavSuccess(BaseBean bean);

        void deleteFavSuccess(BaseBean bean);

        void getShareSuccess(ShareBean bean);

        void addCartSuccess(AddCartBean bean);
    }

    interface GoodsDetailModel extends BaseModel {
        Observable<GoodsDetailBean> getGoodsDetail(String token, int goodsId, int siteId);

        /**
         * pageSize is the page length passed through to the service unchanged.
         */
        Observable<CartBean> pageCart(String token, int pageNo, int pageSize, int siteId);

        Observable<BaseBean> addFavoriteGoods(String token, int goodsId, int siteId);

        Observable<BaseBean> deleteFavoriteGoods(String token, int goodsId, int siteId);

        Observable<ShareBean> getShareGoodsImage(String token, int goodsId, int siteId);

        /**
         * type is "" for a plain add to cart and "1" for buy now, passed through as a string.
         */
        Observable<AddCartBean> addCartGoods(String token, int productId, int buyCount, String type, int siteId);
    }
}
