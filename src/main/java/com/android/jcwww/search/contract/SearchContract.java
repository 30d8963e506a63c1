/*
 * Ties the search screen to its data source: SearchModel returns RxJava Observables for reading
 * and deleting search history and for one page of goods, and SearchView receives each outcome as a
 * success or failure callback.
 */
package com.android.jcwww.search.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.search.bean.GoodsBean;
import com.android.jcwww.search.bean.SearchBean;

import io.reactivex.Observable;

public interface SearchContract {

    interface SearchView extends BaseView {

        void getSuccess(SearchBean bean);

        void getFail(String msg);

        void goodSuccess(GoodsBean bean);

        void goodFail(String msg);

    }

    interface SearchModel extends BaseModel {

        Observable<SearchBean> getSearch(String token, int siteId);

        /**
         * deleteSearch yields only a BaseBean, so after a successful delete the presenter reloads
         * the history with getSearch.
         */
        Observable<BaseBean> deleteSearch(String token, int siteId);

        Observable<GoodsBean> pageGoodsList(String token, int pageNo, int pageSize,String searchStr, String sort,
                                            String brandId, String minPrice,String maxPrice,int siteId);

    }

}
