/*
 * Shows the member's saved shipping addresses and lets the user pick, delete, edit or add one. The
 * list comes from AddressModel through a loading transformer and is reloaded after a delete or a
 * successful return from AddressEditActivity. Add and edit both open that editor with request code
 * 1 and a "type" extra of 0 or 1. Closing the screen by any route goes through finish, which
 * returns the whole list under "list" with RESULT_OK, putting a tapped address at index 0. The
 * static regionList holds the region tree that the editor loads, so repeat edits skip the network
 * call until this screen closes.
 */
package com.android.jcwww.goods.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.goods.bean.AddressListBean;
import com.android.jcwww.goods.bean.CityBean;
import com.android.jcwww.goods.bean.OrderSureBean;
import com.android.jcwww.goods.model.AddressModel;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressActivity extends BaseActivity implements BaseView {
    private RecyclerView rv;
    private List<OrderSureBean.DataBean.MemberAddressListBean> addressList = new ArrayList<>();
    private CommonRecyclerViewAdapter adapterAddress;
    private AddressModel addressModel;
    /**
     * Filled by AddressEditActivity.queryAddress and read by its initData, so the region tree is
     * fetched at most once while this screen is open; finish clears it.
     */
    public static List<CityBean.DataBean.AddressListBeanXX> regionList = new ArrayList<>();

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("收货地址");
        rv = findViewById(R.id.rv);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapterAddress = new CommonRecyclerViewAdapter<OrderSureBean.DataBean.MemberAddressListBean>(context, R.layout.item_address, addressList) {
            @Override
            protected void convert(ViewHolder holder, OrderSureBean.DataBean.MemberAddressListBean bean, int position) {
                holder.setText(R.id.name, bean.name);
                holder.setText(R.id.phone, bean.mobile);
                holder.setText(R.id.adr, bean.provinceName + bean.cityName + bean.districtName + bean.addressDetail);
                holder.setVisible(R.id.def, bean.defAddr == 1);
                // On a successful delete the server message is toasted and the list is queried
                // again, so rows are never removed locally.
                holder.setOnClickListener(R.id.del, view -> delete(bean.addrId));
                // Edit mode sends the row's bean, and the editor prefills its form from it;
                // request code 1 ties the result to onActivityResult.
                holder.setOnClickListener(R.id.edit, view -> startActivityForResult(new Intent(context, AddressEditActivity.class).putExtra("type", 1).putExtra("bean", bean), 1));
                holder.setOnClickListener(R.id.ll, view -> {
                    // Moving the tapped row to index 0 is how the choice reaches the caller; for
                    // example tapping position 2 of [A, B, C] returns [C, B, A].
                    if (position != 0) {
                        Collections.swap(addressList, 0, position);
                    }
                    finish();
                });
            }
        };
        rv.setAdapter(adapterAddress);
        addressModel = new AddressModel();
        query();
    }

    private void query() {
        addressModel.queryMemAddressList().compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<AddressListBean>() {
                    @Override
                    public void onSuccess(AddressListBean data) {
                        // Clearing first makes a re-query replace rows rather than append them; a
                        // null data field leaves the list empty and shows the empty view.
                        addressList.clear();
                        if (data.data != null)
                            addressList.addAll(data.data);
                        adapterAddress.notifyDataSetChanged();
                        findViewById(R.id.empty).setVisibility(addressList.size() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    private void delete(String addrId) {
        addressModel.delMemAddress(addrId).compose(RxTransformer.transformWithLoading(this))
                .subscribe(new BaseObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        toast("" + data.msg);
                        query();
                    }

                    @Override
                    public void onFailure(String e) {

                    }
                });
    }

    @Override
    protected void viewClick(View v) {
        // Only the submit view is given this listener in initView, so no id check is needed; type
        // 0 opens the editor in add mode.
        startActivityForResult(new Intent(context, AddressEditActivity.class).putExtra("type", 0), 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor sets RESULT_OK only after a successful add or edit, so a cancelled edit does
        // not trigger a reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            query();
        }
    }

    @Override
    public void finish() {
        // Emptying the shared cache here makes the next editor opened from a fresh AddressActivity
        // query the region tree again.
        regionList.clear();
        // The cast works because ArrayList is Serializable; the result is RESULT_OK even when no
        // row was tapped, in its loaded order.
        setResult(RESULT_OK, new Intent().putExtra("list", (Serializable) addressList));
        super.finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
