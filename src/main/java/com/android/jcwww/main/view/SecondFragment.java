/*
 * Shows a product catalogue: a column of top-level categories, a row of their sub-categories, a
 * brand filter and a two-column goods grid. The category response fills the left column and,
 * through filterTop, the sub-category row. Each goods response is stored in bean and handled by
 * message 0, which resets the brand list and the goods. Every goods item is kept in goodsAll, and
 * goodsList shows it six items at a time through load-more (message 1). A brand is chosen through
 * the row or the tag panel, both sharing indexB, and any brand other than the first entry filters
 * goodsAll by brand name.
 */
package com.android.jcwww.main.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseMvpFragment;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.main.bean.GoodsCatBean;
import com.android.jcwww.main.bean.GoodsCatSecondBean;
import com.android.jcwww.main.contract.GoodsContract;
import com.android.jcwww.main.presenter.GoodsPresenter;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.search.view.SearchActivity;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.xrv.XRecyclerView;
import com.badoo.mobile.util.WeakHandler;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseMvpFragment<GoodsPresenter> implements GoodsContract.GoodsView, XRecyclerView.LoadingListener {
    private RecyclerView rv_left, rv_top, rv_brand;
    private XRecyclerView rv_goods;
    private TagFlowLayout fl;
    private TextView tv_empty;
    private ImageView ivDown;
    private ScrollView sv;
    private CommonRecyclerViewAdapter adapterLeft;
    private CommonRecyclerViewAdapter adapterTop;
    private CommonRecyclerViewAdapter adapterBrand;
    private CommonRecyclerViewAdapter adapterGoods;
    private TagAdapter tagAdapter;
    /**
     * Backs adapterLeft; filled only by the category callback, and refreshData and filterTop index
     * into it.
     */
    private List<GoodsCatBean.DataBean.TopGoodsCatListBean> leftList = new ArrayList<>();
    private List<GoodsCatBean.DataBean.TopGoodsCatListBean.SecGoodsCatListBean> topList = new ArrayList<>();
    private List<GoodsCatSecondBean.DataBean.BrandMapBean> brandList = new ArrayList<>();
    /**
     * Backs adapterGoods and holds only the rows on screen, while goodsAll keeps the full last
     * response.
     */
    private List<GoodsCatSecondBean.DataBean.GoodsMapBean> goodsList = new ArrayList<>();
    private List<GoodsCatSecondBean.DataBean.GoodsMapBean> goodsAll = new ArrayList<>();
    /**
     * Selected positions of the left, top and brand lists; each convert compares its position with
     * one of these to set the selected state.
     */
    private int indexL, indexT, indexB;
    /**
     * True while the tag panel sv is shown in place of the horizontal brand row.
     */
    private boolean open = false;
    private String token;
    /**
     * mPage counts the pages already copied into goodsList, so page 1 with a size of 6 means items
     * 0 to 5 are shown.
     */
    private int mPage = 1, mPageSize = 6;

    private int siteId;//站点id
    /**
     * Left-list index selected when categories arrive; read from the "pos" argument with 6 and 7
     * swapped.
     */
    private int firstPos = 0;
    private int oneCatId = 1;
    /**
     * Latest goods response, handed from getSuccess to message 0 of mHandler.
     */
    private GoodsCatSecondBean bean;
    /**
     * Message 0 rebuilds brands and the first goods page from bean; message 1 appends the next
     * page of goodsAll.
     */
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {//显示数据
                // A new response resets both the sub-category and the brand selection to their
                // first entries.
                indexT = 0;
                indexB = 0;
                ivDown.setVisibility(View.VISIBLE);
                brandList.clear();
                // Position 0 is a "全部" entry, so filterGoods treats index 0 as no brand filter;
                // brandList also backs tagAdapter.
                brandList.add(new GoodsCatSecondBean.DataBean.BrandMapBean("全部", 0));
                brandList.addAll(bean.data.brandMap);
                adapterBrand.notifyDataSetChanged();
                tagAdapter.setSelectedList(new int[]{0});
                rv_brand.scrollToPosition(0);
                sv.scrollTo(0, 0);

                mPage = 1;
                // Re-enabled because a brand filter or an exhausted list may have turned load-more
                // off.
                rv_goods.setLoadingMoreEnabled(true);
                rv_goods.refreshComplete();
                goodsAll.clear();
                goodsAll.addAll(bean.data.goodsMap);
                goodsList.clear();
                // With 14 goods this shows items 0 to 5; with 4 goods it shows all 4.
                if (goodsAll.size() > mPageSize) {
                    goodsList.addAll(goodsAll.subList(0, mPageSize));
                } else {
                    goodsList.addAll(goodsAll);
                }
                adapterGoods.notifyDataSetChanged();
                if (goodsList.size() > 0) {
                    tv_empty.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 1) {
                // Worked case with 14 goods and mPage 1: start is 6 and 8 remain, so items 6 to 11
                // are added and mPage becomes 2. Next, start is 12 and 2 remain, so items 12 and
                // 13 are added. After that, start is 18, which is not below 14, so load-more is
                // switched off.
                int start = mPage * mPageSize;
                if (start < goodsAll.size()) {
                    rv_goods.refreshComplete();
                    if (goodsAll.size() - start > mPageSize) {
                        goodsList.addAll(goodsAll.subList(start, start + mPageSize));
                    } else {
                        goodsList.addAll(goodsAll.subList(start, goodsAll.size()));
                    }
                    adapterGoods.notifyDataSetChanged();
                    mPage++;
                } else {
                    rv_goods.setLoadingMoreEnabled(false);
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_second;
    }

    @Override
    protected void initView() {
        rv_left = mainView.findViewById(R.id.rv_left);
        rv_top = mainView.findViewById(R.id.rv_top);
        rv_brand = mainView.findViewById(R.id.rv_brand);
        rv_goods = mainView.findViewById(R.id.rv_goods);
        tv_empty = mainView.findViewById(R.id.tv_empty);
        sv = mainView.findViewById(R.id.sv);
        fl = mainView.findViewById(R.id.fl);

        ivDown = mainView.findViewById(R.id.ivDown);
        ivDown.setOnClickListener(this);
        mainView.findViewById(R.id.ll).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        rv_left.setLayoutManager(new LinearLayoutManager(context));
        // A tap on a category marks it selected, requests its goods and rebuilds the sub-category
        // row from it.
        adapterLeft = new CommonRecyclerViewAdapter<GoodsCatBean.DataBean.TopGoodsCatListBean>(context, R.layout.item_second_left, leftList) {
            @Override
            protected void convert(ViewHolder holder, GoodsCatBean.DataBean.TopGoodsCatListBean bean, int position) {
                TextView tv = holder.getView(R.id.tv);
                // Splits the name so its last two characters go on a second line. A name shorter
                // than two characters stays whole.
                tv.setText(bean.name.length() < 2 ? bean.name : bean.name.substring(0, bean.name.length() - 2) + "\n" + bean.name.substring(bean.name.length() - 2, bean.name.length()));
                tv.setSelected(indexL == position);
                tv.setOnClickListener(view -> {
                    indexL = position;
                    adapterLeft.notifyDataSetChanged();
                    mPresenter.getByOneCatId(bean.catId, token, siteId);
                    filterTop(position, leftList.get(position).catId);
                });
            }
        };
        rv_left.setAdapter(adapterLeft);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_top.setLayoutManager(layoutManager);
        // A tap on a sub-category requests goods for it. The leading "全部" entry carries its parent
        // category's catId, so that id is sent to getBySecondCatId.
        adapterTop = new CommonRecyclerViewAdapter<GoodsCatBean.DataBean.TopGoodsCatListBean.SecGoodsCatListBean>(context, R.layout.item_second_top, topList) {
            @Override
            protected void convert(ViewHolder holder, GoodsCatBean.DataBean.TopGoodsCatListBean.SecGoodsCatListBean bean, int position) {
                TextView tv = holder.getView(R.id.tv);
                tv.setText(bean.name);
                tv.setSelected(indexT == position);
                tv.setOnClickListener(view -> {
                    indexT = position;
                    adapterTop.notifyDataSetChanged();
                    mPresenter.getBySecondCatId(bean.catId, token, siteId);
                });
            }
        };
        rv_top.setAdapter(adapterTop);

        LinearLayoutManager layoutManagerb = new LinearLayoutManager(context);
        layoutManagerb.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_brand.setLayoutManager(layoutManagerb);
        // A brand tap updates indexB, mirrors the choice in the tag panel and filters the goods
        // already loaded, without a new request.
        adapterBrand = new CommonRecyclerViewAdapter<GoodsCatSecondBean.DataBean.BrandMapBean>(context, R.layout.item_second_brand, brandList) {
            @Override
            protected void convert(ViewHolder holder, GoodsCatSecondBean.DataBean.BrandMapBean item, int position) {
                TextView tv = holder.getView(R.id.tv);
                tv.setText(item.brandName + "");
                tv.setSelected(indexB == position);
                tv.setOnClickListener(view -> {
                    indexB = position;
                    adapterBrand.notifyDataSetChanged();
                    tagAdapter.setSelectedList(new int[]{position});
                    filterGoods(position);
                });
            }
        };
        rv_brand.setAdapter(adapterBrand);

        GridLayoutManager layoutManagerg = new GridLayoutManager(context, 2);
        rv_goods.setLayoutManager(layoutManagerg);
        adapterGoods = new CommonRecyclerViewAdapter<GoodsCatSecondBean.DataBean.GoodsMapBean>(context, R.layout.item_goods_hot, goodsList) {
            @Override
            protected void convert(ViewHolder holder, GoodsCatSecondBean.DataBean.GoodsMapBean bean, int position) {//往布局上的控件设置数据
                holder.setText(R.id.tv_name, bean.name);
                holder.setText(R.id.tv_brand, bean.brandName);
                holder.setText(R.id.tv_price, bean.price + "");
                GlideUtils.LoadImage(context, bean.image, holder.getView(R.id.iv));
                // Opens the detail screen with this item's goodsId as the "goodsId" extra.
                holder.setOnClickListener(R.id.ll, v -> startActivity(new Intent(context, GoodsDetailActivity.class)
                        .putExtra("goodsId", bean.goodsId)));
            }
        };
        rv_goods.setAdapter(adapterGoods);

        // Pull-to-refresh is off and onRefresh is empty; only load-more reaches this fragment,
        // through onLoadMore.
        rv_goods.setPullRefreshEnabled(false);
        rv_goods.setLoadingMoreEnabled(true);
        rv_goods.setLoadingListener(this);

        // Shares brandList with adapterBrand, so both views show the same entries at the same
        // positions.
        tagAdapter = new TagAdapter<GoodsCatSecondBean.DataBean.BrandMapBean>(brandList) {
            @Override
            public View getView(FlowLayout parent, int position, GoodsCatSecondBean.DataBean.BrandMapBean brand) {
                TextView tv = (TextView) getLayoutInflater().inflate(
                        R.layout.item_gv_brand, fl, false);
                tv.setText(brand.brandName + "");
                return tv;
            }
        };
        fl.setAdapter(tagAdapter);
        // Mirrors a brand-row tap and also scrolls the row, so the chosen brand is visible when
        // the panel closes. Returning true marks the click as handled.
        fl.setOnTagClickListener((view, position, parent) -> {
            indexB = position;
            adapterBrand.notifyDataSetChanged();
            tagAdapter.setSelectedList(new int[]{position});
            rv_brand.scrollToPosition(position);
            filterGoods(position);
            return true;
        });

        if (getArguments() != null) {
            firstPos = getArguments().getInt("pos", 0);
            oneCatId = getArguments().getInt("catId", 1);
            // Positions 6 and 7 are swapped here, the same way refreshData swaps them.
            if (firstPos == 6) {
                firstPos = 7;
            } else if (firstPos == 7) {
                firstPos = 6;
            }
        }
        // The token is read once, while siteId is re-read on every refresh and defaults to 5.
        token = (String) SpUtils.get("token", "");
        refresh();
    }

    /**
     * Sends the category request and the goods request for oneCatId; the code does not order their
     * two callbacks.
     */
    public void refresh() {
        siteId = (int) SpUtils.get("siteId", 5);
        mPresenter.getWxGoodsCat(token, siteId);
        mPresenter.getByOneCatId(oneCatId, token, siteId);
    }

    /**
     * Does nothing until the presenter exists. After the swap, position must be a valid index into
     * leftList, which only the category callback fills. For example, position 6 selects left entry
     * 7, while catId is what gets sent to the goods request.
     */
    public void refreshData(int position, int catId) {
        if (mPresenter != null) {
            if (position == 6) {
                position = 7;
            } else if (position == 7) {
                position = 6;
            }
            indexL = position;
            adapterLeft.notifyDataSetChanged();
            filterTop(position, leftList.get(position).catId);
            mPresenter.getByOneCatId(catId, token, siteId);
        }
    }

    @Override
    protected GoodsPresenter createPresenter() {
        return new GoodsPresenter(this);
    }

    /**
     * Position 0 restores the first page of goodsAll. Any other position keeps every item in
     * goodsAll, not just the loaded pages, whose brandName equals that entry's. For example, with
     * brands [全部, A, B], position 2 keeps goods named with B.
     */
    private void filterGoods(int position) {
        goodsList.clear();
        if (position == 0) {
            mPage = 1;
            if (goodsAll.size() > mPageSize) {
                goodsList.addAll(goodsAll.subList(0, mPageSize));
            } else {
                goodsList.addAll(goodsAll);
            }
            rv_goods.refreshComplete();
        } else {
            for (GoodsCatSecondBean.DataBean.GoodsMapBean bean : goodsAll) {
                // An item or brand entry with a null name never matches.
                if (bean.brandName != null && brandList.get(position).brandName != null && bean.brandName.equals(brandList.get(position).brandName)) {
                    goodsList.add(bean);
                }
            }
        }
        // Paging applies only to the unfiltered list, because a brand filter already shows every
        // match.
        rv_goods.setLoadingMoreEnabled(position == 0);
        adapterGoods.notifyDataSetChanged();
        if (goodsList.size() > 0) {
            tv_empty.setVisibility(View.GONE);
        } else {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the sub-category row with a "全部" entry that uses leftList[position].catId, then
     * adds the sub-categories of every left entry whose catId equals catId. Callers pass that same
     * entry's id.
     */
    private void filterTop(int position, int catId) {
        topList.clear();
        topList.add(new GoodsCatBean.DataBean.TopGoodsCatListBean.SecGoodsCatListBean(leftList.get(position).catId, "全部"));
        for (GoodsCatBean.DataBean.TopGoodsCatListBean bean : leftList) {
            if (bean.catId == catId) {
                topList.addAll(bean.secGoodsCatList);
            }
        }
        adapterTop.notifyDataSetChanged();
    }

    @Override
    public void getSuccess(GoodsCatBean bean) {
        // Selects firstPos, so the response must hold more than firstPos top-level categories.
        indexL = firstPos;
        leftList.clear();
        leftList.addAll(bean.data.topGoodsCatList);
        adapterLeft.notifyDataSetChanged();
        filterTop(firstPos, leftList.get(firstPos).catId);
    }

    @Override
    public void getFail(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getSuccess(GoodsCatSecondBean bean) {
        // Kept in a field because message 0 reads it, not the message itself.
        this.bean = bean;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void getFailOne(String msg) {

    }

    @Override
    public void getFailSec(String msg) {

    }

    @Override
    protected void viewClick(View v) {
        // Only ivDown and R.id.ll are registered for clicks, so any other id here is ll, which
        // opens search.
        if (v.getId() == R.id.ivDown) {
            open = !open;
            if (open) {
                ivDown.setImageResource(R.drawable.ic_arrow_up);
                sv.setVisibility(View.VISIBLE);
                rv_brand.setVisibility(View.GONE);
            } else {
                ivDown.setImageResource(R.drawable.ic_arrow_down);
                sv.setVisibility(View.GONE);
                rv_brand.setVisibility(View.VISIBLE);
            }
        } else {
            startActivity(new Intent(context, SearchActivity.class));
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Asks the handler for the next page of goodsAll.
        mHandler.sendEmptyMessage(1);
    }
}
