/*
 * Fetches the home page data and the goods for an info item, each through transformWithLoading
 * with the view and a BaseObserver. Successes are checked for null before they reach the view, and
 * each request has its own failure callback, getFail or goodsFail.
 */
package com.android.jcwww.main.presenter;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.GoodsInfoBean;
import com.android.jcwww.main.bean.HomeBean;
import com.android.jcwww.main.contract.HomeContract;
import com.android.jcwww.main.model.HomeModel;
import com.android.jcwww.rx.RxTransformer;

import java.util.List;

public class HomePresenter extends BasePresenter<HomeContract.HomeView, HomeContract.HomeModel> {
    public HomePresenter(HomeContract.HomeView view) {
        super(new HomeModel(), view);
    }

    public void getHomeData(int siteId) {
        mModel.getHomeData(siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<HomeBean>() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        // Only the data field is checked; a HomeBean with null data produces no
                        // callback at all.
                        if (homeBean.data!=null) {
                            getView().getSuccess(homeBean);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().getFail(msg);
                    }
                });
    }

    public void getInfoGoods(String token, int siteId, int infoId){
        mModel.getInfoGoods(token,siteId,infoId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<List<GoodsInfoBean>>() {
                    @Override
                    public void onSuccess(List<GoodsInfoBean> list) {
                        // A null list is dropped without a callback, while an empty list still
                        // reaches goodsSuccess, so the view must handle zero items.
                        if (list!=null){
                            getView().goodsSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().goodsFail(msg);
                    }
                });
    }
}
