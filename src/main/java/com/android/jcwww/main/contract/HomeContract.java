/*
 * Splits the home requests into a model that returns Observables and a view with a success and a
 * failure callback for each request: getHomeData pairs with getSuccess and getFail, and
 * getInfoGoods pairs with goodsSuccess and goodsFail.
 */
package com.android.jcwww.main.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.main.bean.GoodsInfoBean;
import com.android.jcwww.main.bean.HomeBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Home screen contract: page data plus the goods linked to an info item.
 */
public interface HomeContract {
    interface HomeModel extends BaseModel {
        Observable<HomeBean> getHomeData(int siteId);

        Observable<List<GoodsInfoBean>> getInfoGoods(String token, int siteId, int infoId);
    }

    interface HomeView extends BaseView {
        void getSuccess(HomeBean homeBean);

        void getFail(String msg);

        void goodsSuccess(List<GoodsInfoBean> list);

        void goodsFail(String msg);
    }
}
