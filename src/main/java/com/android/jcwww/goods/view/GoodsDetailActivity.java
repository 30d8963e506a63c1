/*
 * Shows one product's detail page and takes the user from picking a SKU to either adding it to the
 * cart or going straight to order confirmation. initData asks the presenter for the goods detail
 * and the cart contents, and the presenter answers through callbacks such as goodSuccess and
 * cartSuccess. goodSuccess fills the page and builds productModel, which the three action buttons
 * need before they open a shared bottom sheet; bottomType records which button opened it. Sheet
 * callbacks from ItemClickListener go through onSkuItemListener, and confirming calls
 * addCartGoods, whose success handler reads isOrder to choose between opening OrderSureActivity
 * and updating the cart badges. Favorite and share buttons follow the same request-then-callback
 * pattern.
 */
package com.android.jcwww.goods.view;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseMvpActivity;
import com.android.jcwww.goods.bean.AddCartBean;
import com.android.jcwww.goods.bean.CartBean;
import com.android.jcwww.goods.bean.GoodsDetailBean;
import com.android.jcwww.goods.bean.OrderIntent;
import com.android.jcwww.goods.bean.ShareBean;
import com.android.jcwww.goods.contract.GoodsDetailContract;
import com.android.jcwww.goods.presenter.GoodsDetailPresenter;
import com.android.jcwww.goods.sku.ItemClickListener;
import com.android.jcwww.goods.sku.ProductModel;
import com.android.jcwww.goods.sku.SkuAdapter;
import com.android.jcwww.goods.sku.UiData;
import com.android.jcwww.http.BaseBean;
import com.android.jcwww.main.view.MainActivity;
import com.android.jcwww.mine.view.MemberLvActivity;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.ToastUtil;
import com.sennie.skulib.Sku;
import com.sennie.skulib.model.BaseSkuModel;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the contract's view for presenter callbacks and as the SKU click listener, so selection
 * state in mUiData and the presenter replies both end up in this one object.
 */
public class GoodsDetailActivity extends BaseMvpActivity<GoodsDetailPresenter> implements GoodsDetailContract.GoodsDetailView, ItemClickListener.OnClickListener {
    private ScrollView sv;
    private MZBannerView mzBannerView;
    private List<String> bannersList = new ArrayList<>();
    /**
     * Taken from the int extra "goodsId"; 0 means no extra was passed and no detail is requested.
     */
    private int goodsId;
    /**
     * Mirrors the favorite state last reported by the server; viewClick reads it to choose between
     * adding and deleting.
     */
    private boolean isFav;
    private TextView tv_price;
    private TextView tv_unit;
    private TextView tv_name;
    private TextView tv_collect;

    private WebView wv;
    private TextView tv_sale;

    private ImageView ivv;
    private TextView name;
    private TextView price;
    private TextView low_num;
    private BaseSkuModel baseSkuModel;
    private EditText et_num;

    /**
     * 1 comes from rl_open, 2 from tv_add_cart and 3 from tv_buy; it sets the sheet's button text
     * and whether confirming goes to the cart or to an order.
     */
    private int bottomType;//1,2,3
    private LinearLayout ll_sku;
    private TextView buy;
    private TextView sku_cart;
    /**
     * Read once in initData and sent with every presenter request.
     */
    private String token;

    /**
     * Stored by goodSuccess even when its data is null; the sheet reads name, price, gallery and
     * specVoList from it.
     */
    private GoodsDetailBean goodsDetailBean;

    private TextView tv_cart;


    @Override
    protected GoodsDetailPresenter createPresenter() {
        return new GoodsDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initView() {
        sv = findViewById(R.id.sv);
        mzBannerView = findViewById(R.id.banner);
        tv_price = findViewById(R.id.tv_price);
        tv_name = findViewById(R.id.tv_name);
        tv_collect = findViewById(R.id.tv_collect);
        tv_unit = findViewById(R.id.tv_unit);
        tv_sale = findViewById(R.id.tv_sale);
        tv_cart = findViewById(R.id.tv_cart);
        tv_sel = findViewById(R.id.tv_sel);
        wv = findViewById(R.id.wv);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        // Returning true after loading the URL keeps links opened from the description inside this
        // WebView instead of handing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_share2).setOnClickListener(this);
        findViewById(R.id.tv_collect).setOnClickListener(this);
        findViewById(R.id.iv_top).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.rl_open).setOnClickListener(this);
        findViewById(R.id.tv_add_cart).setOnClickListener(this);
        findViewById(R.id.iv_cart).setOnClickListener(this);
        findViewById(R.id.iv_up).setOnClickListener(this);
    }

    /**
     * Read from SpUtils under "siteId" with a default of 5 and sent with every request.
     */
    private int siteId;
    @Override
    protected void initData() {
        siteId = (int) SpUtils.get("siteId", 5);
        mzBannerView.setIndicatorRes(R.drawable.bg_oval_unsel, R.drawable.bg_oval_sel);
        mzBannerView.setIndicatorVisible(true);
        mzBannerView.setDelayedTime(3000);
        // The int extra defaults to 0, which is treated below as no product to show.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        token = (String) SpUtils.get("token", "");
        // With a missing goodsId extra the value is 0 and nothing is requested, so productModel stays
        // null and the sheet never opens.
        if (goodsId != 0) {
            mPresenter.getGoodsDetail(token, goodsId,siteId);
            // Asks for page 1 with a page size of 1000; cartSuccess takes the badge count from the
            // reply's size field.
            mPresenter.pageCart(token, 1, 1000,siteId);
        }
        // Created after the requests are sent, but before any sheet can open, because the sheet
        // buttons wait on productModel, which only the detail reply sets.
        mUiData = new UiData();
    }

    @Override
    protected void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
            case R.id.tv_share2:
                mPresenter.getShareGoodsImage(token, goodsId,siteId);
                break;
            case R.id.tv_collect:
                if (isFav) {
                    mPresenter.deleteFavoriteGoods(token, goodsId,siteId);
                } else {
                    mPresenter.addFavoriteGoods(token, goodsId,siteId);
                }
                break;
            case R.id.iv_top:
                // A zero-velocity fling replaces any fling still running, so the smooth scroll to
                // the top is not carried on by leftover momentum.
                sv.fling(0);
                sv.smoothScrollTo(0, 0);
                break;
            case R.id.rl_open:
                // All three entry points share one sheet; only bottomType differs, and it must be
                // set before showBottomSheetDialog reads it.
                bottomType = 1;
                if (productModel != null)
                    showBottomSheetDialog();
                break;
            case R.id.tv_add_cart:
                bottomType = 2;
                if (productModel != null)
                    showBottomSheetDialog();
                break;
            case R.id.tv_buy:
                bottomType = 3;
                if (productModel != null)
                    showBottomSheetDialog();
                break;
            case R.id.iv_cart:
            // iv_sku_cart sits inside the sheet and is wired to this listener when the sheet is
            // built, so the dialog is closed before MainActivity opens on tab 3.
            case R.id.iv_sku_cart:
                if (mUiData.getBottomSheetDialog() != null)
                    mUiData.getBottomSheetDialog().cancel();
                startActivity(new Intent(context, MainActivity.class).putExtra("tab",3));
                break;
            case R.id.iv_up:
                startIntent(MemberLvActivity.class);
                break;
        }
    }

    /**
     * Holds the sheet dialog, one SkuAdapter per spec group, the selected members and the stock
     * map, all shared with every ItemClickListener.
     */
    private UiData mUiData;
    /**
     * Null until goodSuccess runs; holds the SKU stock map and the spec groups the sheet is built
     * from.
     */
    private ProductModel productModel;

    private TextView tv_sel;

    /**
     * Filled by cartSuccess and addCartSuccess and shown on tv_cart and sku_cart.
     */
    private int cartSize;
    /**
     * Minimum order quantity for the chosen SKU; starts at 1 and is replaced by each
     * onSkuItemListener call.
     */
    private int lowNum=1;

    /**
     * Builds the sheet only on the first call and reuses it after that. The SKU views and the
     * selection held in mUiData therefore survive between openings, and only the button text and
     * ll_sku visibility change each time. Needs productModel and goodsDetailBean to be set, which
     * every caller checks through productModel != null.
     */
    private void showBottomSheetDialog() {
        // The dialog is stored in mUiData, so a non-null dialog means the views and listeners
        // below already exist.
        if (mUiData.getBottomSheetDialog() == null) {
            mUiData.getSelectedEntities().clear();
            mUiData.getAdapters().clear();
            View parent = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
            name = parent.findViewById(R.id.name);
            price = parent.findViewById(R.id.price);
            low_num = parent.findViewById(R.id.low_num);
            ivv = parent.findViewById(R.id.ivv);
            et_num = parent.findViewById(R.id.et_num);
            ll_sku = parent.findViewById(R.id.ll_sku);
            buy = parent.findViewById(R.id.buy);
            sku_cart = parent.findViewById(R.id.sku_cart);
            // The sheet thumbnail starts as the first gallery image; onSkuItemListener swaps in
            // the SKU image later.
            if (goodsDetailBean.data.goodsGalleryList.size() > 0) {
                GlideUtils.LoadImageMemory(context, goodsDetailBean.data.goodsGalleryList.get(0), ivv);
            }
            name.setText("" + goodsDetailBean.data.name);
            price.setText("" + goodsDetailBean.data.price);
            sku_cart.setText("" + cartSize);
            // The sheet badge is hidden when the cart is empty; addCartSuccess later makes it
            // visible again.
            if(cartSize==0){
                sku_cart.setVisibility(View.GONE);
            }else{
                sku_cart.setVisibility(View.VISIBLE);
            }
            // Decreases only while the value is above the minimum; with lowNum 5, text "6" becomes
            // "5", and at "5" nothing changes.
            parent.findViewById(R.id.reduce).setOnClickListener(view -> {
                int i = getNum();
                if(i>lowNum){
                    i--;
                    et_num.setText("" + i);
                }
            });
            // No upper limit here; stock is checked only when an order is confirmed.
            parent.findViewById(R.id.add).setOnClickListener(view -> {
                int i = getNum();
                i++;
                et_num.setText("" + i);
            });
            parent.findViewById(R.id.buy).setOnClickListener(view -> {
                // Fewer selected members than spec groups means some group is unset. With specs A
                // (id 1) and B (id 2) and only a member of group 1 selected, selName becomes " B"
                // and the toast reads 请选择 B.
                if (mUiData.getSelectedEntities().size() < goodsDetailBean.data.specVoList.size()) {
                    String selName = "";
                    for (GoodsDetailBean.DataBean.SpecVoListBean specVoListBean : goodsDetailBean.data.specVoList) {
                        boolean isSel = false;
                        for (ProductModel.AttributesEntity.AttributeMembersEntity attributeMembersEntity : mUiData.getSelectedEntities()) {
                            if (specVoListBean.specId == attributeMembersEntity.getAttributeGroupId()) {
                                isSel = true;
                            }
                        }
                        if (!isSel)
                            selName = selName + " " + specVoListBean.specName;
                    }
                    ToastUtil.setToast("请选择" + selName);
                } else {
                    // The minimum is lowNum, which the last onSkuItemListener call sets.
                    if (getNum() < lowNum) {
                        toast(lowNum + "件起订");
                    } else {
                        // Held as a long so it can be compared with the SKU's count.
                        long num = getNum();
                        // Mode 2 adds to the cart without a stock check; modes 1 and 3 check
                        // stock, send "1" as the last argument and set isOrder so the success
                        // callback opens the order page.
                        if (bottomType == 2) {
                            isOrder=false;
                            mPresenter.addCartGoods(token, baseSkuModel.productId, getNum(), "",siteId);
                        } else {
                            if (num > baseSkuModel.count) {
                                toast("数量超过库存");
                            } else {
                                isOrder=true;
                                mPresenter.addCartGoods(token, baseSkuModel.productId, getNum(), "1",siteId);
                            }
                        }
                    }
                }
            });
            // Always adds to the cart with an empty flag, whatever bottomType is, after the same
            // spec and minimum checks as buy.
            parent.findViewById(R.id.add_cart).setOnClickListener(view -> {
                if (mUiData.getSelectedEntities().size() < goodsDetailBean.data.specVoList.size()) {
                    String selName = "";
                    for (GoodsDetailBean.DataBean.SpecVoListBean specVoListBean : goodsDetailBean.data.specVoList) {
                        boolean isSel = false;
                        for (ProductModel.AttributesEntity.AttributeMembersEntity attributeMembersEntity : mUiData.getSelectedEntities()) {
                            if (specVoListBean.specId == attributeMembersEntity.getAttributeGroupId()) {
                                isSel = true;
                            }
                        }
                        if (!isSel)
                            selName = selName + " " + specVoListBean.specName;
                    }
                    ToastUtil.setToast("请选择" + selName);
                } else {
                    if (getNum() < lowNum) {
                        toast(lowNum + "件起订");
                    } else {
                        isOrder = false;
                        mPresenter.addCartGoods(token, baseSkuModel.productId, getNum(), "",siteId);
                    }
                }

            });
            parent.findViewById(R.id.iv_sku_cart).setOnClickListener(this);
            parent.findViewById(R.id.close).setOnClickListener(view -> mUiData.getBottomSheetDialog().cancel());
            LinearLayout ll_list = parent.findViewById(R.id.ll_list);
            // Builds one titled group view and one SkuAdapter per attribute group, in productModel
            // order, each a four-column grid; nested scrolling is off so the outer layout scrolls
            // the grids.
            for (int i = 0; i < productModel.getAttributes().size(); i++) {
                View groupView = getLayoutInflater().inflate(R.layout.bottom_sheet_group, null);
                TextView title = groupView.findViewById(R.id.tv_title);
                title.setText(productModel.getAttributes().get(i).getName());
                RecyclerView sku_recycler = groupView.findViewById(R.id.recycler_bottom);
                SkuAdapter skuAdapter = new SkuAdapter(productModel.getAttributes().get(i).getAttributeMembers());
                mUiData.getAdapters().add(skuAdapter);
                sku_recycler.setLayoutManager(new GridLayoutManager(this, 4));
                sku_recycler.setAdapter(skuAdapter);
                sku_recycler.setNestedScrollingEnabled(false);
                ll_list.addView(groupView);
            }

            // The stock map built by Sku.skuCollection is looked up below and by the click
            // listeners using member ids as string keys.
            mUiData.setResult(Sku.skuCollection(productModel.getProductStocks()));
            // Every listener gets the same mUiData, so a tap in one group can read and change the
            // state of the others.
            for (SkuAdapter adapter : mUiData.getAdapters()) {
                ItemClickListener listener = new ItemClickListener(mUiData, adapter);
                listener.setListener(this);
                adapter.setOnClickListener(listener);
            }
            // Members with no entry in the result map, or whose entry has count zero or less, get
            // status 2 before the sheet is first shown.
            for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                for (ProductModel.AttributesEntity.AttributeMembersEntity a : mUiData.getAdapters().get(i).getAttributeMembersEntities()) {
                    if (mUiData.getResult().get(a.getAttributeMemberId() + "") == null ||
                            mUiData.getResult().get(a.getAttributeMemberId() + "").count <= 0) {
                        a.setStatus(2);
                    }
                }
            }
            mUiData.setBottomSheetDialog(new BottomSheetDialog(GoodsDetailActivity.this));
            mUiData.getBottomSheetDialog().setContentView(parent);
            // setContentView must run first, because its parent is the container the dialog
            // creates and BottomSheetBehavior is attached to.
            View parentView = (View) parent.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parentView);
            // Measuring with unspecified size gives the content's full height, which becomes the
            // peek height so the sheet opens showing its whole content.
            parent.measure(0, 0);
            behavior.setPeekHeight(parent.getMeasuredHeight());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parentView.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            parentView.setLayoutParams(params);
            mUiData.getBottomSheetDialog().show();
        } else {
            mUiData.getBottomSheetDialog().show();
        }
        // Runs on every opening, since the sheet is reused and only this part depends on the
        // current mode.
        if (bottomType == 1) {
            ll_sku.setVisibility(View.VISIBLE);
            buy.setText("立即购买");
        } else if (bottomType == 2) {
            ll_sku.setVisibility(View.GONE);
            buy.setText("确认");
        } else {
            ll_sku.setVisibility(View.GONE);
            buy.setText("确认");
        }
    }

    /**
     * The quantity in the sheet; a field the user has emptied counts as 0.
     */
    private int getNum() {
        return TextUtils.isEmpty(et_num.getText()) ? 0 : Integer.valueOf(et_num.getText().toString());
    }

    @Override
    public void onSkuItemListener(BaseSkuModel data) {
        // Keeps the reported SKU for the confirm buttons, which send its productId and compare
        // against its count.
        baseSkuModel = data;
        GlideUtils.LoadImageMemory(context, data.image, ivv);
        // The quantity is reset to the new minimum; with lowNum 3 the label becomes "(3件起订)" and
        // the field "3".
        lowNum=data.lowNum;
        low_num.setText("(" + data.lowNum+"件起订)");
        et_num.setText("" + data.lowNum);
        // Until every spec group has a selection the base product price stays in place of the SKU
        // price.
        if (mUiData.getSelectedEntities().size() < goodsDetailBean.data.specVoList.size()) {
            price.setText("" + goodsDetailBean.data.price);
        } else {
            price.setText("" + data.price);
        }
        String selectName = "";
        for (ProductModel.AttributesEntity.AttributeMembersEntity attributeMembersEntity : mUiData.getSelectedEntities()) {
            selectName = selectName + attributeMembersEntity.getName() + " ";
        }
        // tv_sel on the main page only changes when something is selected, so clearing every
        // selection leaves the old text.
        if (!selectName.equals(""))
            tv_sel.setText(selectName);
    }

    @Override
    public void addCartSuccess(AddCartBean bean) {
        // A reply without data changes nothing, so isOrder keeps its value until the next confirm
        // sets it.
        if (bean.data == null) {
            return;
        }
        if(isOrder){
            List<OrderIntent> list = new ArrayList<>();
            OrderIntent intent = new OrderIntent();
            // The order is built from the raw field text, not from getNum, and carries the cart id
            // the server returned.
            intent.buyCount = et_num.getText().toString();
            intent.cartId = bean.data.cartId;
            list.add(intent);
            if (mUiData.getBottomSheetDialog() != null)
                mUiData.getBottomSheetDialog().cancel();
            startActivity(new Intent(context, OrderSureActivity.class).putExtra("list", (Serializable) list).putExtra("siteId",siteId));
        }else{
            toast(bean.msg + "");
            // The count comes from the server's cartNum, so both badges show the server total
            // rather than a local increment.
            cartSize=bean.data.cartNum;
            tv_cart.setText(cartSize+"");
            sku_cart.setText(cartSize+"");
            tv_cart.setVisibility(View.VISIBLE);
            sku_cart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bean is stored before the null check, so productModel stays null when data is missing and
     * the sheet buttons do nothing.
     */
    @Override
    public void goodSuccess(GoodsDetailBean data) {
        goodsDetailBean=data;
        if (data.data == null) {
            return;
        }
        setFav(data.data.isFav);
        setBanner(data.data.goodsGalleryList);
        tv_price.setText("" + data.data.price);
        tv_unit.setText("/" + data.data.unit);
        tv_name.setText("" + data.data.name);
        if (data.data.buyCount != null)
            tv_sale.setText(data.data.buyCount + "已售");
        else
            tv_sale.setText("0已售");
        // Every "<img" in the intro gets an inline style that caps its width at 100% so images fit
        // the WebView.
        String s = "<html><body>" + data.data.intro + "</body></html>";
        String body = s.replace("<img", "<img style=\"max-width:100%;height:auto\"");
        wv.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
        productModel = new ProductModel();
        // Each skuData entry becomes a BaseSkuModel stored under the same key, and that map is
        // what Sku.skuCollection receives when the sheet is built.
        for (Map.Entry<String, GoodsDetailBean.DataBean.SkuDataBean> entry : data.data.skuData.entrySet()) {
            GoodsDetailBean.DataBean.SkuDataBean skuDataBean =entry.getValue();
            productModel.getProductStocks().put(entry.getKey(),
                    new BaseSkuModel(skuDataBean.image, skuDataBean.productId, skuDataBean.price, skuDataBean.count, skuDataBean.marketRate,skuDataBean.lowNum, skuDataBean.ind));
        }
        // Spec groups keep specVoList order, and each member records its specId as its group id,
        // which the confirm buttons match against to find unset groups.
        for (GoodsDetailBean.DataBean.SpecVoListBean specVoListBean : data.data.specVoList) {
            ProductModel.AttributesEntity attributesEntity = new ProductModel.AttributesEntity();
            attributesEntity.setName(specVoListBean.specName);
            for (GoodsDetailBean.DataBean.SpecVoListBean.SpecValuesListBean specValuesListBean : specVoListBean.specValuesList) {
                attributesEntity.getAttributeMembers().add(new ProductModel.AttributesEntity.AttributeMembersEntity(specVoListBean.specId, specValuesListBean.specValId, specValuesListBean.specValue));
            }
            productModel.getAttributes().add(attributesEntity);
        }
    }

    /**
     * Looping and autoplay are turned on only when there is more than one image; the indicator set
     * up in initData is hidden here.
     */
    public void setBanner(List<String> imageUrls) {
        if (imageUrls.size() > 1) {
            mzBannerView.setCanLoop(true);
        } else {
            mzBannerView.setCanLoop(false);
        }
        mzBannerView.setIndicatorVisible(false);
        bannersList.clear();
        bannersList.addAll(imageUrls);
        // 设置数据
        mzBannerView.setPages(imageUrls, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        if (imageUrls.size() > 1) {
            mzBannerView.start();
        }
    }

    /**
     * createView runs before onBind and stores the page's ImageView, which onBind then fills with
     * the image URL.
     */
    public class BannerViewHolder implements MZViewHolder<String> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner_detail, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            GlideUtils.LoadImage(context, data, mImageView);
        }
    }

    /**
     * Stops the banner's automatic page turning when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mzBannerView.pause();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void cartFail(String msg) {
    }

    /**
     * A null data field leaves the badge unchanged; otherwise tv_cart is hidden at 0 and shown
     * with the count otherwise.
     */
    @Override
    public void cartSuccess(CartBean data) {
        if (data.data == null) {
            return;
        }
        cartSize=data.data.size;
        tv_cart.setText(cartSize+"");
        if(cartSize==0){
            tv_cart.setVisibility(View.GONE);
        }else{
            tv_cart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addFavSuccess(BaseBean data) {
        setFav(true);
    }

    @Override
    public void deleteFavSuccess(BaseBean data) {
        setFav(false);
    }

    /**
     * isFav only changes here, on success callbacks, so the label always reflects the last
     * confirmed state, not a pending tap.
     */
    private void setFav(boolean isFav) {
        this.isFav = isFav;
        tv_collect.setSelected(this.isFav);
        if (this.isFav) {
            tv_collect.setText("已收藏");
        } else {
            tv_collect.setText("收藏");
        }
    }

    @Override
    public void getShareSuccess(ShareBean data) {
        if (data.data == null) {
            return;
        }
        // goodsId is passed as a string, and the server's qrCodeContent and the shown product name
        // become the shared page's URL and title.
        startActivity(new Intent(context, ShareActivity.class).putExtra("goodsId", "" + goodsId)
                .putExtra("hasLine", true).putExtra("image", data.data.imageUrl)
                .putExtra("title", "分享商品").
                        putExtra("webUrl", data.data.qrCodeContent).putExtra("webTitle", tv_name.getText().toString()));
    }

    @Override
    public void goodFail(String msg) {

    }
    /**
     * Set by the sheet's confirm buttons just before addCartGoods, and read by addCartSuccess to
     * choose between order and cart handling.
     */
    private boolean isOrder;
}
