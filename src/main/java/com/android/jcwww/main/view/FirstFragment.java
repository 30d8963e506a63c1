/*
 * Home screen fragment showing an ad banner, a category grid, a fixed row of search labels and a
 * two-column goods list. initData builds every adapter first and only then calls refresh and
 * getVer, so results always have views to land in. refresh reads the stored site and asks
 * HomePresenter for home data and goods. The presenter's callbacks hand results to mHandler, whose
 * callback fills the views: message 0 carries home data through the bean field and message 1
 * carries goods in msg.obj. The customer service dialog places a call through ACTION_CALL once
 * EasyPermissions confirms CALL_PHONE.
 */
package com.android.jcwww.main.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.adapter.GVAdapter;
import com.android.jcwww.base.App;
import com.android.jcwww.base.BaseMvpFragment;
import com.android.jcwww.city.view.CityActivity;
import com.android.jcwww.goods.view.GoodsDetailActivity;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.GoodsInfoBean;
import com.android.jcwww.main.bean.HomeBean;
import com.android.jcwww.main.bean.VersionBean;
import com.android.jcwww.main.contract.HomeContract;
import com.android.jcwww.main.model.MemberModel;
import com.android.jcwww.main.presenter.HomePresenter;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.MultiItemTypeAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.search.view.SearchActivity;
import com.android.jcwww.utils.CustomDialog;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.VersionCommon;
import com.android.jcwww.widget.CommonGridView;
import com.badoo.mobile.util.WeakHandler;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FirstFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.HomeView,
        EasyPermissions.PermissionCallbacks {

    private MZBannerView mzBannerView;

    private NestedScrollView sv;
    private RecyclerView rv_label, rv_goods;
    private CommonRecyclerViewAdapter adapterLabel, adapterGoods;
    private CommonGridView gv;
    private GVAdapter gvAdapter;
    private TextView city;
    /**
     * Latest home data, set in getSuccess. Both handler message 0 and the category grid click read
     * from it.
     */
    private HomeBean bean;
    /**
     * Copy of the pages last passed to setBanner.
     */
    private List<HomeBean.DataBean.AdListBean> bannersList = new ArrayList<>();
    private List<String> labelList = new ArrayList<>();
    private List<GoodsInfoBean> goodsList = new ArrayList<>();
    /**
     * Re-read from SpUtils on each refresh, so a site changed elsewhere takes effect on the next
     * call.
     */
    private int siteId;

    /**
     * Single permission needed by goCall. checkCallPermission tests it and the EasyPermissions
     * request asks for it.
     */
    private final String[] PERMS_CALL = new String[]{
            Manifest.permission.CALL_PHONE};

    //使用Handler处理数据
    private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 0 rebuilds the banner and category grid from bean. Message 1 replaces the
            // whole goods list in place rather than appending, so a repeated refresh does not
            // duplicate items.
            if (msg.what == 0) {
                setBanner(bean.data.adList);
                gvAdapter.refreshData(bean.data.goodsCatList);
            } else if (msg.what == 1) {
                // The list object is the one goodsSuccess put into msg.obj.
                List<GoodsInfoBean> list = (List<GoodsInfoBean>) msg.obj;
                goodsList.clear();
                goodsList.addAll(list);
                adapterGoods.notifyDataSetChanged();
            }
            return false;
        }
    });


    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_first;
    }

    @Override
    protected void initView() {
        sv = mainView.findViewById(R.id.sv);
        mzBannerView = mainView.findViewById(R.id.banner);
        rv_label = mainView.findViewById(R.id.rv_label);
        rv_goods = mainView.findViewById(R.id.rv_goods);
        gv = mainView.findViewById(R.id.gv);
        city = mainView.findViewById(R.id.city);

        mainView.findViewById(R.id.iv_top).setOnClickListener(this);
        mainView.findViewById(R.id.tv_search).setOnClickListener(this);
        mainView.findViewById(R.id.iv_kf).setOnClickListener(this);
        mainView.findViewById(R.id.city).setOnClickListener(this);
        mainView.findViewById(R.id.enquire).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((MainActivity) context).setSecond(position, bean.data.goodsCatList.get(position).catId);
            }
        });
        // Unselected and selected indicator drawables, with pages advancing every 3000 ms once
        // started.
        mzBannerView.setIndicatorRes(R.drawable.bg_oval_unsel, R.drawable.bg_oval_sel);
        // 设置是否显示指示器
        mzBannerView.setIndicatorVisible(true);
        //设置自动播放
        mzBannerView.setDelayedTime(3000);

        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_label.setLayoutManager(manager1);
        // Nested scrolling is off so this list, like rv_goods, moves with the outer
        // NestedScrollView instead of scrolling on its own.
        rv_label.setNestedScrollingEnabled(false);

        adapterLabel = new CommonRecyclerViewAdapter<String>(context, R.layout.item_first_label, labelList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.tv, s);
                // Tapping a label opens a search with that label as searchStr.
                holder.setOnClickListener(R.id.tv, view -> {
                    startActivity(new Intent(context, SearchActivity.class).putExtra("searchStr", s));
                });
            }
        };
        rv_label.setAdapter(adapterLabel);

        // The labels are fixed and added after the adapter already holds the list, which is why
        // the refresh below is needed.
        labelList.add("今日特价");
        labelList.add("漆");
        labelList.add("水管");
        labelList.add("门");
        labelList.add("石膏板");
        labelList.add("龙骨");
        adapterLabel.notifyDataSetChanged();

        gvAdapter = new GVAdapter(context);
        gv.setAdapter(gvAdapter);

        GridLayoutManager manager = new GridLayoutManager(context, 2);
        rv_goods.setLayoutManager(manager);
        rv_goods.setNestedScrollingEnabled(false);

        // The adapter keeps the goodsList reference. Message 1 therefore clears and refills that
        // same object, and assigning a new list to the field would leave the adapter showing stale
        // data.
        adapterGoods = new CommonRecyclerViewAdapter<GoodsInfoBean>(context, R.layout.item_goods_hot, goodsList) {
            @Override
            protected void convert(ViewHolder holder, GoodsInfoBean goods, int position) {
                holder.setBackgroundRes(R.id.ll, R.drawable.shape_bg_white_r5);
                holder.setText(R.id.tv_name, goods.name);
                holder.setText(R.id.tv_brand, goods.brandName);
                holder.setText(R.id.tv_price, goods.price + "");
                GlideUtils.LoadImage(context, goods.image, holder.getView(R.id.iv));
            }
        };
        adapterGoods.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes goodsList, the list the adapter draws.
                startActivity(new Intent(context, GoodsDetailActivity.class)
                        .putExtra("goodsId", goodsList.get(position).goodsId));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rv_goods.setAdapter(adapterGoods);

        // Called only after every adapter exists, because the handler messages touch gvAdapter and
        // adapterGoods.
        refresh();

        getVer();
    }

    /**
     * 获取版本
     */
    public void getVer() {
        // Version check. Non-null data is stored on the App instance and passed to
        // VersionCommon.executeUpdate; a missing payload or a failure does nothing here.
        new MemberModel().getVer().compose(RxTransformer.transformWithLoading(this)).subscribe(new BaseObserver<VersionBean>() {
            @Override
            public void onSuccess(VersionBean bean) {
                if (bean.data != null) {
                    App.getContext().version = bean.data;
                    VersionCommon.executeUpdate(context, bean.data);
                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public boolean showErrorMsg() {
                return false;
            }
        });
    }

    /**
     * Public so callers can reload the screen. The site defaults to 5 and the city name to its
     * fallback when nothing is stored. Goods are requested with the stored token, an empty string
     * if absent, and the constant 2.
     */
    public void refresh() {
        siteId = (Integer) SpUtils.get("siteId", 5);
        city.setText(SpUtils.getString("siteName", "厦门"));

        mPresenter.getHomeData(siteId);
        mPresenter.getInfoGoods((String) SpUtils.get("token", ""), siteId, 2);
    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                sv.fling(0);
                sv.smoothScrollTo(0, 0);
                break;
            case R.id.tv_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.iv_kf:
                // The dialog's tv view starts the call permission check and its iv view cancels
                // the dialog.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_kefu, null);
                final Dialog dialog = new CustomDialog.Builder(context).setView(view).setCancelable(true).create();
                dialog.show();
                view.findViewById(R.id.tv).setOnClickListener(view1 -> {
                    checkCallPermission();
                });

                view.findViewById(R.id.iv).setOnClickListener(view1 -> {
                    dialog.cancel();
                });
                break;
            case R.id.city:
                context.startActivity(new Intent(context, CityActivity.class));
                break;
            case R.id.enquire:
                context.startActivity(new Intent(context, EnquiryActivity.class));
                break;
        }
    }

    /**
     * 设置轮播
     */
    public void setBanner(List<HomeBean.DataBean.AdListBean> list) {

        // Looping and indicators are turned on only for more than one page. For example, a single
        // ad, or an empty list, takes the else branch, and start below is skipped.
        if (list.size() > 1) {
            // 允许循环
            mzBannerView.setCanLoop(true);
            // 设置是否显示指示器
            mzBannerView.setIndicatorVisible(true);
        } else {
            // 不允许循环
            mzBannerView.setCanLoop(false);
            // 设置是否显示指示器
            mzBannerView.setIndicatorVisible(false);
        }
        bannersList.clear();
        bannersList.addAll(list);
        // The creator builds a fresh BannerViewHolder for each page.
        mzBannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        if (list.size() > 1) mzBannerView.start();
    }


    /**
     * createView keeps the page's ImageView so onBind can load that ad's imageLoad into it with a
     * corner radius of 25.
     */
    public class BannerViewHolder implements MZViewHolder<HomeBean.DataBean.AdListBean> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, HomeBean.DataBean.AdListBean data) {
            // 数据绑定
            GlideUtils.showRoundImageView(context, data.imageLoad, mImageView, 25);
        }
    }

    /**
     * 销毁时暂停轮播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView assigned the banner.
        if (mzBannerView != null) {
            mzBannerView.pause();
        }
    }

    @Override
    public void getSuccess(HomeBean data) {
        // The field is stored before the message is sent, because handler message 0 reads bean,
        // not the message.
        this.bean = data;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void getFail(String message) {
        toast(message);
    }

    @Override
    public void goodsSuccess(List<GoodsInfoBean> list) {
        // Message.obtain takes a pooled message; the goods list travels in obj under what 1.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = list;
        mHandler.sendMessage(msg);
    }

    @Override
    public void goodsFail(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 打电话
     */
    private void goCall() {
        // ACTION_CALL places the call directly without a dialer confirmation, which is why
        // CALL_PHONE is checked first.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + "400-000-0000"));//填写客服电话
        //启动
        context.startActivity(intent);
    }

    /**
     * 检查是否有拨号权限
     */
    private void checkCallPermission() {
        // The request uses code 111. When the user grants it, onPermissionsGranted calls goCall,
        // so the call happens either immediately or after the prompt.
        if (!EasyPermissions.hasPermissions(context, PERMS_CALL)) {
            EasyPermissions.requestPermissions(this, "请开启拨号权限", 111, PERMS_CALL);
        } else {
            goCall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding the result lets EasyPermissions dispatch to onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 执行拨打电话
        goCall();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
