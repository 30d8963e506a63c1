/*
 * Runs a goods search screen: when it opens with a search string it fetches goods at once,
 * otherwise it loads the search-history and hot-search tags, and tapping a tag or submitting the
 * box starts a goods request. goodSuccess keeps the fetched rows in goodsAll, left as received,
 * and copies them into goodsList, the list the grid shows. The sales and price buttons sort
 * goodsList in place. The filter dialog rebuilds goodsList from goodsAll by brand and price range,
 * and the comprehensive button restores the fetched order. The dialog is built on first use and
 * kept, sharing brandList with its tag adapter.
 */
package com.android.jcwww.search.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseMvpActivity;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.MultiItemTypeAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.search.bean.GoodsBean;
import com.android.jcwww.search.bean.GoodsBean.DataBean.BrandListBean;
import com.android.jcwww.search.bean.GoodsBean.DataBean.PageAjaxBean.RowsBean;
import com.android.jcwww.search.bean.SearchBean;
import com.android.jcwww.search.bean.SearchBean.DataBean.SearchLogListBean;
import com.android.jcwww.search.bean.SearchBean.DataBean.SearchLogsBean;
import com.android.jcwww.search.contract.SearchContract;
import com.android.jcwww.search.presenter.SearchPresenter;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements SearchContract.SearchView {
    private InputMethodManager imm;
    private TextView tv, tv_mul, tv_sales, tv_price, tv_filter, tv_delete, empty;
    private ImageView iv_sales, iv_price;
    private EditText et_search, et_min, et_max;
    private TextView tv_search;
    private RecyclerView rv_goods;
    private ScrollView sv;
    private TagFlowLayout fl, fl_hot, dlg_fl;
    private TagAdapter tagAdapter, tagHotAdapter, dlgAdapter;
    /**
     * goodsAll only changes when a goods result arrives; goodsList is always changed in place with
     * clear, addAll or sort and then notified, because adapterGoods was built around this same
     * list object.
     */
    private List<RowsBean> goodsAll = new ArrayList<>(), goodsList = new ArrayList<>();
    private List<SearchLogsBean> searchLogs = new ArrayList<>();
    private List<SearchLogListBean> searchLogList = new ArrayList<>();
    /**
     * pageNo is never changed in this class, so every request asks for the first page.
     */
    private int pageNo = 1, pageSize = 1000;
    /**
     * sort and brandID keep their empty initial values here, so ordering and brand filtering of
     * results are done locally by the sort buttons and the filter dialog.
     */
    private String token, sort = "", brandID = "", searchStr = "";
    /**
     * Direction flags for the two sort buttons; they are reset to false and true, so the first tap
     * on sales sorts high to low and the first tap on price sorts low to high.
     */
    private boolean isSalesUp, isPriceUp;
    private CommonRecyclerViewAdapter adapterGoods;
    private Dialog dialog;
    /**
     * Read once from preferences when the activity object is created, defaulting to 5, and sent
     * with every presenter call.
     */
    private int siteId = (int) SpUtils.get("siteId", 5);
    /**
     * Brands from the latest goods result; the filter dialog's selected tag positions are indices
     * into this list.
     */
    private List<BrandListBean> brandList = new ArrayList<>();

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        et_search = findViewById(R.id.et);
        tv_search = findViewById(R.id.tv_search);
        tv_delete = findViewById(R.id.tv_delete);
        tv = findViewById(R.id.tv);
        rv_goods = findViewById(R.id.rv);
        sv = findViewById(R.id.sv);
        fl = findViewById(R.id.fl);
        fl_hot = findViewById(R.id.fl_hot);
        tv_mul = findViewById(R.id.tv_mul);
        tv_sales = findViewById(R.id.tv_sales);
        tv_price = findViewById(R.id.tv_price);
        tv_filter = findViewById(R.id.tv_filter);
        iv_sales = findViewById(R.id.iv_sales);
        iv_price = findViewById(R.id.iv_price);
        empty = findViewById(R.id.empty);
        // Each view registered here has a matching case in viewClick.
        findViewById(R.id.left_img_btn).setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_mul.setOnClickListener(this);
        findViewById(R.id.ll_sales).setOnClickListener(this);
        findViewById(R.id.ll_price).setOnClickListener(this);
        tv_filter.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 搜索框
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The emptiness check trims, but the query stored below is the untrimmed text,
                    // so surrounding spaces are sent with it.
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        toast("请输入想要搜索商品名");
                    } else {
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        searchStr = et_search.getText().toString();
                        request();
                    }
                    // The search action is consumed even when the input is blank; other editor
                    // actions return false so their default handling still runs.
                    return true;
                }
                return false;
            }
        });

        // 商品列表适配器
        rv_goods.setLayoutManager(new GridLayoutManager(context, 2));
        adapterGoods = new CommonRecyclerViewAdapter<RowsBean>(context, R.layout.item_goods_hot, goodsList) {
            @Override
            protected void convert(ViewHolder holder, RowsBean data, int position) {
                holder.setText(R.id.tv_name, data.name);
                holder.setText(R.id.tv_brand, data.brandName);
                holder.setText(R.id.tv_price, data.price + "");
                GlideUtils.LoadImage(context, data.image, holder.getView(R.id.iv));
            }
        };
        adapterGoods.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // position indexes goodsList, so it follows the current sorted or filtered order,
                // not the fetched order.
                startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("goodsId", goodsList.get(position).goodsId));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_goods.setAdapter(adapterGoods);

        // 历史记录
        tagAdapter = new TagAdapter<SearchBean.DataBean.SearchLogListBean>(searchLogList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchBean.DataBean.SearchLogListBean item) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_gv_brand, fl, false);
                view.setText(item.search);
                return view;
            }
        };
        fl.setAdapter(tagAdapter);
        // Tapping a history tag copies its text into the box, moves the cursor to the end and
        // searches; returning true marks the tap as handled.
        fl.setOnTagClickListener((view, position, parent) -> {
            searchStr = searchLogList.get(position).search;
            et_search.setText(searchStr);
            et_search.setSelection(searchStr.length());
            request();
            return true;
        });

        // 热门搜索
        tagHotAdapter = new TagAdapter<SearchBean.DataBean.SearchLogsBean>(searchLogs) {
            @Override
            public View getView(FlowLayout parent, int position, SearchBean.DataBean.SearchLogsBean item) {
                TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_gv_brand, fl, false);
                view.setText(item.search);
                return view;
            }
        };
        fl_hot.setAdapter(tagHotAdapter);
        fl_hot.setOnTagClickListener((view, position, parent) -> {
            searchStr = searchLogs.get(position).search;
            et_search.setText(searchStr);
            et_search.setSelection(searchStr.length());
            request();
            return true;
        });

        // 初始化请求值
        token = (String) SpUtils.get("token", "");
        // With no extra or an empty one the screen loads history and hot searches; otherwise it
        // searches straight away and never requests those lists.
        searchStr = getIntent().getStringExtra("searchStr");
        if (TextUtils.isEmpty(searchStr)) {
            mPresenter.getSearch(token, siteId);
        } else {
            et_search.setText(searchStr);
            et_search.setSelection(searchStr.length());
            request();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {


    }

    @Override
    public void getSuccess(SearchBean bean) {
        // A response without data leaves both tag lists and their visibility as they were.
        if (bean.data != null) {
            searchLogs.clear();
            searchLogList.clear();
            searchLogs.addAll(bean.data.searchLogs);
            searchLogList.addAll(bean.data.searchLogList);
            tagAdapter.notifyDataChanged();
            tagHotAdapter.notifyDataChanged();
            // The history title, tags and delete button are shown only when there is at least one
            // history entry; the hot-search tags are not hidden here.
            if (searchLogList.size() > 0) {
                tv.setVisibility(View.VISIBLE);
                fl.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
                fl.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getFail(String msg) {

    }

    /**
     * Every search asks for page pageNo with a page size of 1000, so the whole result arrives at once
     * and the sorting and filtering below can work on it locally.
     */
    private void request() {
        mPresenter.pageGoodsList(token, pageNo, pageSize, searchStr, sort, brandID, "", "", siteId);
    }

    @Override
    public void goodSuccess(GoodsBean bean) {
        if (bean.data == null) return;
        // The scroll view is only ever hidden in this class, so after the first goods result it
        // stays hidden.
        sv.setVisibility(View.GONE);
        goodsAll.clear();
        // A missing page or row list leaves goodsAll empty, which shows the empty view below.
        if (bean.data.pageAjax != null && bean.data.pageAjax.rows != null) {
            goodsAll.addAll(bean.data.pageAjax.rows);
        }
        goodsList.clear();
        goodsList.addAll(goodsAll);
        adapterGoods.notifyDataSetChanged();
        empty.setVisibility(goodsList.size() > 0 ? View.GONE : View.VISIBLE);
        brandList.clear();
        if (bean.data.brandList != null) {
            brandList.addAll(bean.data.brandList);
        }
        // A new brand list can put different brands at the old positions, so an existing dialog
        // has its brand selection and price text cleared before it is reused.
        if (dialog != null) {
            dlgAdapter.setSelectedList();
            dlgAdapter.notifyDataChanged();
            et_min.setText("");
            et_max.setText("");
        }
        // Puts the sort bar back to comprehensive, the same state the tv_mul case sets, since
        // goodsList now holds the fetched order.
        tv_mul.setSelected(true);
        tv_sales.setSelected(false);
        tv_price.setSelected(false);
        isSalesUp = false;
        isPriceUp = true;
        iv_sales.setImageResource(R.drawable.ic_arrow_down);
        iv_price.setImageResource(R.drawable.ic_arrow_up);
    }

    @Override
    public void goodFail(String msg) {

    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.left_img_btn:
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_search:
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    toast("请输入想要搜索商品名");
                    return;
                }
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                searchStr = et_search.getText().toString();
                request();
                break;
            case R.id.ll_price:
                // The first tap on price only selects it and keeps the current direction; later
                // taps flip it. E.g. price tapped twice gives high to low; after a tap on sales,
                // the next price tap stays high to low.
                if (tv_price.isSelected()) {
                    isPriceUp = !isPriceUp;
                    iv_price.setImageResource(isPriceUp ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
                } else {
                    tv_mul.setSelected(false);
                    tv_sales.setSelected(false);
                    tv_price.setSelected(true);
                }
                if (isPriceUp) {
                    // Sorting goodsList rather than goodsAll keeps any dialog filter in force;
                    // Collections.sort is stable, so equal prices keep their previous relative
                    // order.
                    Collections.sort(goodsList, new PriceUpCpt());
                } else {
                    Collections.sort(goodsList, new PriceDownCpt());
                }
                adapterGoods.notifyDataSetChanged();
                break;
            case R.id.ll_sales:
                // Same rule as price: selecting sales keeps isSalesUp, and only repeated taps on
                // an already selected sales button flip it.
                if (tv_sales.isSelected()) {
                    isSalesUp = !isSalesUp;
                    iv_sales.setImageResource(isSalesUp ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
                } else {
                    tv_mul.setSelected(false);
                    tv_sales.setSelected(true);
                    tv_price.setSelected(false);
                }
                if (isSalesUp) {
                    Collections.sort(goodsList, new SalesUpCpt());
                } else {
                    Collections.sort(goodsList, new SalesDownCpt());
                }
                adapterGoods.notifyDataSetChanged();
                break;
            case R.id.tv_filter:
                showDlg();
                break;
            case R.id.tv_mul:
                tv_mul.setSelected(true);
                tv_sales.setSelected(false);
                tv_price.setSelected(false);
                isSalesUp = false;
                isPriceUp = true;
                iv_sales.setImageResource(R.drawable.ic_arrow_down);
                iv_price.setImageResource(R.drawable.ic_arrow_up);
                // Refilling from goodsAll also drops any filter applied through the dialog, though
                // the dialog's brand selection and price text are left as they were.
                goodsList.clear();
                goodsList.addAll(goodsAll);
                adapterGoods.notifyDataSetChanged();
                empty.setVisibility(goodsList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_delete:
                // Only asks the presenter to delete the history; this case does not change the tag
                // views itself.
                mPresenter.deleteSearch(token, siteId);
                break;
        }
    }


    private void showDlg() {
        // The dialog and its views are created once; later calls only show it again, so et_min,
        // et_max, dlg_fl and dlgAdapter are null until the first call.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.CustomDialogStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);
            et_min = view.findViewById(R.id.et_min);
            et_max = view.findViewById(R.id.et_max);
            // An empty click listener makes ll consume its own taps instead of passing them to a
            // clickable parent.
            view.findViewById(R.id.ll).setOnClickListener(v -> {
            });
            view.findViewById(R.id.mainDlg).setOnClickListener(v -> dialog.cancel());
            view.findViewById(R.id.dlg_close).setOnClickListener(v -> dialog.cancel());
            // Reset only clears the inputs; the shown list changes on the next submit.
            view.findViewById(R.id.dlg_reset).setOnClickListener(v -> {
                dlgAdapter.setSelectedList();
                dlgAdapter.notifyDataChanged();
                et_min.setText("");
                et_max.setText("");
            });
            view.findViewById(R.id.dlg_submit).setOnClickListener(v -> {
                String min = et_min.getText().toString();
                String max = et_max.getText().toString();
                // A lone "." would make Double.parseDouble throw below, so it is rejected before
                // the dialog closes.
                if (min.equals(".") || max.equals(".")) {
                    toast("请输入正确的数值");
                    return;
                }
                dialog.cancel();

                // Filtering always starts from goodsAll, so each submit replaces the previous
                // filter rather than narrowing it further.
                List<RowsBean> list = new ArrayList<>();
                if (dlg_fl.getSelectedList().size() > 0) {
                    List<String> listBrandId = new ArrayList<>();
                    // getSelectedList gives tag positions; e.g. positions 0 and 2 become the
                    // brandIds of brandList entries 0 and 2, and goods of any other brand are
                    // dropped.
                    for (Integer integer : dlg_fl.getSelectedList()) {
                        listBrandId.add(brandList.get(integer).brandId);
                    }
                    for (RowsBean rowsBean : goodsAll) {
                        if (listBrandId.contains(rowsBean.brandId)) {
                            list.add(rowsBean);
                        }
                    }
                } else {
                    list.addAll(goodsAll);
                }

                // 价格最小值
                if (!TextUtils.isEmpty(min)) {
                    List<RowsBean> list1 = new ArrayList<>();
                    for (RowsBean rowsBean : list) {
                        if (Double.parseDouble(min) <= rowsBean.price) {
                            list1.add(rowsBean);
                        }
                    }
                    list.clear();
                    list.addAll(list1);
                }
                // 价格最大值
                if (!TextUtils.isEmpty(max)) {
                    List<RowsBean> list1 = new ArrayList<>();
                    for (RowsBean rowsBean : list) {
                        if (Double.parseDouble(max) >= rowsBean.price) {
                            list1.add(rowsBean);
                        }
                    }
                    list.clear();
                    list.addAll(list1);
                }

                // 判断当前应该显示的商品列表
                if (!tv_mul.isSelected()) {
                    if (tv_sales.isSelected()) {
                        if (isSalesUp) {
                            Collections.sort(list, new SalesUpCpt());
                        } else {
                            Collections.sort(list, new SalesDownCpt());
                        }
                    } else {
                        if (isPriceUp) {
                            Collections.sort(list, new PriceUpCpt());
                        } else {
                            Collections.sort(list, new PriceDownCpt());
                        }
                    }
                }
                goodsList.clear();
                goodsList.addAll(list);
                adapterGoods.notifyDataSetChanged();
                empty.setVisibility(goodsList.size() > 0 ? View.GONE : View.VISIBLE);
            });

            dlg_fl = view.findViewById(R.id.dlg_fl);
            // The adapter shares brandList, so goodSuccess only needs to notify it after refilling
            // the list.
            dlgAdapter = new TagAdapter<BrandListBean>(brandList) {
                @Override
                public View getView(FlowLayout parent, int position, BrandListBean item) {
                    TextView view = (TextView) getLayoutInflater().inflate(R.layout.item_gv_brand, fl, false);
                    // Concatenating with an empty string turns a null name into the text "null"
                    // instead of passing null.
                    view.setText(item.name + "");
                    return view;
                }
            };
            dlg_fl.setAdapter(dlgAdapter);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The size is set after setContentView so the dialog window fills the screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
    }

    // 按销售量从高到低
    private class SalesDownCpt implements Comparator<RowsBean> {
        /**
         * Returns 1 when o1 sold fewer, so with buyCount 5 and 8 the item with 8 comes first;
         * equal counts return 0.
         */
        public int compare(RowsBean o1, RowsBean o2) {
            if (o1.buyCount < o2.buyCount) {
                return 1;
            } else if (o1.buyCount == o2.buyCount) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    // 按销售量从低到高
    private class SalesUpCpt implements Comparator<RowsBean> {
        /**
         * With buyCount 5 and 8, returns -1, so 5 comes first; equal counts return 0 and keep
         * their order.
         */
        public int compare(RowsBean o1, RowsBean o2) {
            if (o1.buyCount > o2.buyCount) {
                return 1;
            } else if (o1.buyCount == o2.buyCount) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    // 按价格从高到低
    private class PriceDownCpt implements Comparator<RowsBean> {
        /**
         * A lower o1 price returns 1, so with prices 9.5 and 20 the item at 20 comes first.
         */
        public int compare(RowsBean o1, RowsBean o2) {
            if (o1.price < o2.price) {
                return 1;
            } else if (o1.price == o2.price) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    // 按价格从低到高
    private class PriceUpCpt implements Comparator<RowsBean> {
        /**
         * With prices 9.5 and 20, returns -1, placing 9.5 first; equal prices return 0, keeping
         * the stable sort's order.
         */
        public int compare(RowsBean o1, RowsBean o2) {
            if (o1.price > o2.price) {
                return 1;
            } else if (o1.price == o2.price) {
                return 0;
            } else {
                return -1;
            }
        }
    }

}
