/*
 * Shows the shopping cart tab and turns the user's selection into an order or a deletion. onResume
 * loads the whole cart for the stored site through CartPresenter when a token is stored, and
 * getSuccess refills goodsList and switches between the empty view and the cart views. Each row's
 * check flag and buyCount are changed in place by the row controls, and updateUI recounts the
 * selected total and the select-all state from goodsList. The mode, buy or edit, is read from
 * btn's text, and it decides whether the buy button opens order confirmation or asks to delete the
 * checked cart ids.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseMvpFragment;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.goods.view.OrderSureActivity;
import com.android.jcwww.main.contract.CartContract;
import com.android.jcwww.main.presenter.CartPresenter;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends BaseMvpFragment<CartPresenter> implements CartContract.CartView {

    @Override
    protected CartPresenter createPresenter() {
        // The presenter gets this view and delivers the loaded cart to getSuccess.
        return new CartPresenter(this);
    }


    private RelativeLayout empty;
    private RelativeLayout rl_price;
    private TextView btn;
    private TextView city;
    private TextView price;
    private TextView cb;
    private RecyclerView rv;
    private TextView buy;

    private CommonRecyclerViewAdapter adapterGoods;
    /**
     * The adapter's backing list; getSuccess refills this same instance, so the adapter keeps
     * seeing it.
     */
    private List<CartBean.DataBean.RowsBean> goodsList = new ArrayList<>();

    @Override
    protected void initView() {
        empty = mainView.findViewById(R.id.empty);
        rl_price = mainView.findViewById(R.id.rl_price);
        city = mainView.findViewById(R.id.city);
        btn = mainView.findViewById(R.id.btn);
        price = mainView.findViewById(R.id.price);
        buy = mainView.findViewById(R.id.buy);
        cb = mainView.findViewById(R.id.cb);
        rv = mainView.findViewById(R.id.rv);

        // The fragment is the listener for these three views, and viewClick handles each by its
        // id.
        btn.setOnClickListener(this);
        buy.setOnClickListener(this);
        cb.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rv.setLayoutManager(new LinearLayoutManager(context));
        // convert runs on each bind, so every listener below is rebuilt and captures the row bound
        // at that moment.
        adapterGoods = new CommonRecyclerViewAdapter<CartBean.DataBean.RowsBean>(context, R.layout.item_main_cart, goodsList) {
            @Override
            protected void convert(ViewHolder holder, CartBean.DataBean.RowsBean rowsBean, int position) {
                TextView cb_cart = holder.getView(R.id.cb_cart);
                // The row checkbox is a TextView whose selected state mirrors the row's check
                // flag.
                cb_cart.setSelected(rowsBean.check);
                holder.setText(R.id.name, rowsBean.name);
                holder.setText(R.id.sku, "已选：" + rowsBean.specs);
                holder.setText(R.id.price, "" + rowsBean.price);
                GlideUtils.LoadImageMemory(context, rowsBean.product_image, holder.getView(R.id.iv));
                holder.setOnClickListener(R.id.ll, v ->
                        startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("goodsId", rowsBean.goodsId)));
                cb_cart.setOnClickListener((View v) -> {
                    // Toggling always recounts the total, because checking or unchecking a row
                    // changes which rows it sums.
                    rowsBean.check = !rowsBean.check;
                    adapterGoods.notifyDataSetChanged();
                    updateUI();
                });
                holder.setOnClickListener(R.id.reduce, v -> {
                    // At or below the minimum order count nothing changes: with lowNum 3 and
                    // buyCount 3 it only shows a toast; the total is recounted only for checked
                    // rows, since unchecked rows add nothing.
                    if (rowsBean.buyCount <= rowsBean.lowNum) {//已到起订量，则无法再减
                        toast(rowsBean.lowNum + "件起订");
                        return;
                    }
                    if (rowsBean.buyCount > 1) {
                        rowsBean.buyCount--;
                        adapterGoods.notifyDataSetChanged();
                        if (rowsBean.check) {
                            updateUI();
                        }
                    }
                });
                holder.setOnClickListener(R.id.add, v -> {
                    // Capped at stock: with store 5 and buyCount 5 the tap has no effect.
                    if (rowsBean.buyCount < rowsBean.store) {
                        rowsBean.buyCount++;
                        adapterGoods.notifyDataSetChanged();
                        if (rowsBean.check) {
                            updateUI();
                        }
                    }
                });
                //解决EditText与RecycleView配合错乱的BUG
                EditText et_num = holder.getView(R.id.et_num);
                // A recycled holder may still carry the previous row's watcher in its tag;
                // removing it before setText keeps that text change from writing this row's count
                // into the other row.
                Object object = et_num.getTag();
                if (object instanceof TextWatcher) {
                    et_num.removeTextChangedListener(((TextWatcher) object));
                }
                et_num.setText("" + rowsBean.buyCount);
                // Puts the cursor after the last digit.
                et_num.setSelection(String.valueOf(rowsBean.buyCount).length());
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Cleared text is ignored, leaving buyCount as it was until digits are
                        // typed.
                        if (TextUtils.isEmpty(s.toString()))
                            return;

                        Integer num = Integer.valueOf(s.toString());
                        // The store cap runs first and the minimum check second against the typed
                        // number: with store 10, typing 15 gives 10; with lowNum 2, typing 1 gives
                        // 2.
                        if (num > rowsBean.store) {
                            toast("数量超过库存");
                            rowsBean.buyCount = rowsBean.store;
                        } else
                            rowsBean.buyCount = num;

                        if (num < rowsBean.lowNum) {
                            toast(rowsBean.lowNum + "件起订");
                            rowsBean.buyCount = rowsBean.lowNum;
                        }

                        // The rebind writes the clamped buyCount back into the field, with this
                        // watcher removed before that setText.
                        adapterGoods.notifyDataSetChanged();
                        if (rowsBean.check) {
                            updateUI();
                        }
                    }
                };
                et_num.addTextChangedListener(textWatcher);
                // Kept in the tag so the next bind of this holder can remove it.
                et_num.setTag(textWatcher);
            }
        };
        rv.setAdapter(adapterGoods);
    }

    /**
     * Sums buyCount times price over checked rows, e.g. 2 at 10.5 and 1 at 3 give 24.0; select-all
     * shows as selected when every row is checked, including when the list is empty, since 0
     * equals 0.
     */
    private void updateUI() {
        double total = 0.00;
        int i = 0;
        //价格
        for (CartBean.DataBean.RowsBean b : goodsList) {
            if (b.check) {
                i++;
                total += b.buyCount * b.price;
            }
        }
        cb.setSelected(i == goodsList.size());
        // This text is parsed again in viewClick to tell whether anything is selected.
        price.setText(FormatUtil.getNumFormat(total + "", "00"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(SpUtils.getString("token", ""))) {
            // Defaults to site 5 when none is stored; the field is reused when ordering and
            // deleting.
            siteId = (int) SpUtils.get("siteId", 5);
            // Page 1 with size 1000 fetches the cart in one request.
            mPresenter.pageCart(SpUtils.getString("token", ""), 1, 1000, siteId);
        }
    }

    private int siteId;

    @Override
    public void getSuccess(CartBean cartBean) {
        // A response with null data leaves the old list and views as they were.
        if (cartBean.data != null) {
            goodsList.clear();
            goodsList.addAll(cartBean.data.rows);
            adapterGoods.notifyDataSetChanged();
            // When the list is empty, the edit mode is left as it was; the total is recounted either way.
            if (goodsList.size() > 0) {
                empty.setVisibility(View.GONE);
                city.setVisibility(View.VISIBLE);
                rl_price.setVisibility(View.VISIBLE);
                btn.setText("编辑");
                buy.setText("立即购买");
                // The city label comes from the first row's siteName.
                city.setText("" + cartBean.data.rows.get(0).siteName);
            } else
                empty.setVisibility(View.VISIBLE);
            updateUI();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_third;
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.btn://编辑
                // A label of "编辑" means buy mode; switching to edit mode hides the city and price
                // bar and turns the buy button into delete.
                if (btn.getText().toString().equals("编辑")) {
                    city.setVisibility(View.GONE);
                    rl_price.setVisibility(View.GONE);
                    btn.setText("完成");
                    buy.setText("删除");
                } else {
                    city.setVisibility(View.VISIBLE);
                    rl_price.setVisibility(View.VISIBLE);
                    btn.setText("编辑");
                    buy.setText("立即购买");
                }
                break;
            case R.id.buy:
                //立即购买
                if (btn.getText().toString().equals("编辑")) {
                    // A total of zero is taken to mean no row is checked.
                    if (Double.valueOf(price.getText().toString()) == 0) {
                        toast("请选择需要购买的商品");
                    } else {
                        List<OrderIntent> list = new ArrayList<>();
                        for (CartBean.DataBean.RowsBean b : goodsList) {
                            if (b.check) {
                                // Any checked row below its minimum count stops the whole order
                                // with a toast naming that item.
                                if (b.buyCount < b.lowNum) {
                                    toast(b.name + b.lowNum + "件起订");
                                    return;
                                }
                                OrderIntent intent = new OrderIntent();
                                intent.buyCount = "" + b.buyCount;
                                intent.cartId = b.cartId;
                                list.add(intent);
                            }
                        }
                        // Passes the checked rows as cartId and buyCount pairs, together with the
                        // site id.
                        startActivity(new Intent(context, OrderSureActivity.class).
                                putExtra("list", (Serializable) list).putExtra("siteId", siteId));
                    }
                    //删除
                } else {
                    if (Double.valueOf(price.getText().toString()) == 0) {
                        toast("请选择需要删除的商品");
                    } else {
                        // Joins the checked cart ids with commas and trims the trailing one, e.g.
                        // ids 7 and 9 give "7,9".
                        String ids = "";
                        for (CartBean.DataBean.RowsBean b : goodsList) {
                            if (b.check) {
                                ids = ids + b.cartId + ",";
                            }
                        }
                        if (ids.length() > 0) {
                            ids = ids.substring(0, ids.length() - 1);
                            showDlg(ids);
                        }
                    }
                }
                break;
            case R.id.cb:
                // Sets every row to the opposite of the current select-all state, so tapping while
                // all rows are checked clears them all.
                for (CartBean.DataBean.RowsBean b : goodsList) {
                    b.check = !cb.isSelected();
                }
                adapterGoods.notifyDataSetChanged();
                updateUI();
                break;
        }
    }

    /**
     * The delete request is sent only from the positive button, with the stored token and the
     * current siteId.
     */
    private void showDlg(String ids) {
        new CustomDialog.Builder(context)
                .setView()
                .setCancelable(true)
                .setPositiveButton((dialog, which) -> {
                    dialog.cancel();
                    mPresenter.delCartGoods((String) SpUtils.get("token", ""), ids, siteId);
                })
                .create().show();
    }
}
