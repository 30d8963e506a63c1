/*
 * Drives the search screen: each public method fetches from SearchModel, composes
 * RxTransformer.transformWithLoading with the current view, and subscribes a BaseObserver that
 * routes onSuccess and onFailure to the matching SearchView callback. Deleting history chains into
 * getSearch, so the view learns of a deletion only through a later getSuccess or getFail.
 */
package com.android.jcwww.search.presenter;

import com.android.jcwww.base.BasePresenter;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.search.bean.GoodsBean;
import com.android.jcwww.search.bean.SearchBean;
import com.android.jcwww.search.contract.SearchContract;
import com.android.jcwww.search.model.SearchModel;

public class SearchPresenter extends BasePresenter<SearchContract.SearchView, SearchContract.SearchModel> {
    public SearchPresenter(SearchContract.SearchView view) {
        // The model is created here rather than passed in; mModel and getView() used below are
        // inherited.
        super(new SearchModel(), view);
    }

    public void getSearch(String token, int siteId){
        // getView() is read when the chain is built and again inside each callback, so each
        // callback reaches the view the presenter holds at that moment.
        mModel.getSearch(token, siteId).compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<SearchBean>() {
                    @Override
                    public void onSuccess(SearchBean bean) {
                        getView().getSuccess(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().getFail(msg);
                    }
                });
    }

    public void deleteSearch(String token, int siteId){
        mModel.deleteSearch(token, siteId).compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // reload the search history after deleting it
                        getSearch(token, siteId);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    /**
     * Every filter goes through unchanged. Paging is driven entirely by the pageNo argument, and
     * each result set is handed to the view whole.
     */
    public void pageGoodsList(String token, int pageNo, int pageSize, String searchStr, String sort,
                              String brandId, String minPrice,String maxPrice,int siteId){
        // Arguments pass to the model in the declared order, and the result or error goes to
        // goodSuccess or goodFail rather than to the history callbacks.
        mModel.pageGoodsList(token, pageNo, pageSize, searchStr, sort, brandId, minPrice,maxPrice, siteId)
                .compose(RxTransformer.transformWithLoading(getView()))
                .subscribe(new BaseObserver<GoodsBean>() {
                    @Override
                    public void onSuccess(GoodsBean bean) {
                        getView().goodSuccess(bean);
                    }

                    @Override
                    public void onFailure(String msg) {
                        getView().goodFail(msg);
                    }
                });
    }
}
