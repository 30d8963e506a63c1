/*
 * Shows the user's favorite goods. The list is loaded through SettingModel and shown in a
 * RecyclerView, with an empty view shown when there are no rows. Each row's delete button calls
 * deleteFavoriteGoods. On success that reloads the whole list instead of removing the row locally,
 * so the screen always matches the server. Tapping a row opens GoodsDetailActivity with that goods
 * id. The activity implements BaseView, but its loading hooks are empty.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.mine.bean.CollectionBean;
import com.android.jcwww.mine.model.SettingModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements BaseView{

    private RecyclerView rv;
    /**
     * This is the adapter's backing list, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<CollectionBean.DataBean.RowsBean> rows = new ArrayList<>();
    private CommonRecyclerViewAdapter adapter;
    private SettingModel settingModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
        rv = findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerViewAdapter<CollectionBean.DataBean.RowsBean>(context,R.layout.item_collection,rows) {
            @Override
            protected void convert(ViewHolder holder, CollectionBean.DataBean.RowsBean bean, int position) {
                holder.setText(R.id.name,""+bean.name);
                holder.setText(R.id.price,""+bean.price);
                GlideUtils.LoadImage(context,bean.image,holder.getView(R.id.iv));
                // The listeners are set again every time a row is bound, so each click uses the
                // bean at the row's current position.
                holder.setOnClickListener(R.id.tv,view -> {
                    // The id is turned into a String here, but the detail screen at the next
                    // listener gets the raw value.
                    deleteFavoriteGoods(""+bean.goodsId);
                });
                holder.setOnClickListener(R.id.ll,view -> {
                    startActivity(new Intent(context,GoodsDetailActivity.class).putExtra("goodsId",bean.goodsId));
                });
            }
        };
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
        // The model must exist before the first load, and the adapter is already attached so the
        // result can be shown.
        settingModel = new SettingModel();
        getFavoriteGoodsList();
    }

    private void getFavoriteGoodsList(){
        settingModel.getFavoriteGoodsList().compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<CollectionBean>() {
                    @Override
                    public void onSuccess(CollectionBean bean) {
                        // If data or rows is null, the old rows stay on screen.
                        if (bean.data != null && bean.data.rows != null) {
                            rows.clear();
                            rows.addAll(bean.data.rows);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view depends only on the current row count. For example, 0
                        // rows makes ll_empty visible and 3 rows hide it.
                        findViewById(R.id.ll_empty).setVisibility(rows.size()>0?View.GONE:View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    private void deleteFavoriteGoods(String id){
        settingModel.deleteFavoriteGoods(id).compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Shows the server message, then fetches the full list again so the
                        // deleted item disappears.
                        toast(""+bean.msg);
                        getFavoriteGoodsList();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }

    @Override
    protected void viewClick(View v) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
