/*
 * Declares the goods category requests and the screen callbacks they feed. The top-level category
 * list arrives through getSuccess(GoodsCatBean), while both sub-category lookups share
 * getSuccess(GoodsCatSecondBean), and failures are split across three separate methods.
 */
package com.android.jcwww.main.contract;

import com.android.jcwww.base.BaseModel;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.main.bean.GoodsCatBean;
import com.android.jcwww.main.bean.GoodsCatSecondBean;

import io.reactivex.Observable;

public interface GoodsContract {
    interface GoodsModel extends BaseModel {
        Observable<GoodsCatBean> getWxGoodsCat(String token, int siteId);

        Observable<GoodsCatSecondBean> getByOneCatId(int catId, String token, int siteId);

        Observable<GoodsCatSecondBean> getBySecondCatId(int catId, String token, int siteId);
    }

    interface GoodsView extends BaseView {
        void getSuccess(GoodsCatBean bean);

        void getSuccess(GoodsCatSecondBean bean);

        void getFail(String msg);

        void getFailOne(String msg);

        void getFailSec(String msg);
    }
}
