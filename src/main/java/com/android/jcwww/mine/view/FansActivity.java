/*
 * Lists the user's fans (child members) with a horizontal tab strip that filters them by member
 * level. initData builds the tab adapter over listTab and the member adapter over rowsBeanList,
 * then fetches members with the stored token and siteId. The response fills rowsBeanList and
 * copies it into allList, which keeps the unfiltered set. Tab clicks rebuild rowsBeanList from
 * allList by lvId, and the empty view is toggled after each change. The submit button opens
 * QrShareActivity.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseActivity;
import com.android.jcwww.base.BaseView;
import com.android.jcwww.http.BaseObserver;
import com.android.jcwww.main.bean.MemberChildBean;
import com.android.jcwww.main.model.MemberModel;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.rx.RxTransformer;
import com.android.jcwww.utils.FormatUtil;
import com.android.jcwww.utils.GlideUtils;
import com.android.jcwww.utils.SpUtils;
import com.android.jcwww.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的粉丝
 */

public class FansActivity extends BaseActivity implements BaseView {
    private TextView empty;
    private RecyclerView rv_tab;
    private RecyclerView rv;
    private TextView total;
    private TextView today;
    /**
     * Label order matters: the click handler maps the tab index to an lvId, so reordering labels
     * also needs that switch changed.
     */
    private List<String> listTab = new ArrayList<>(Arrays.asList("全部", "VIP会员", "战略采购商", "注册会员"));
    CommonRecyclerViewAdapter adapterTab;
    CommonRecyclerViewAdapter adapter;
    /**
     * Unfiltered copy of the last fetched rows; every filter starts from it.
     */
    private List<MemberChildBean.DataBean.ChildMemberListBean.RowsBean> allList = new ArrayList<>();
    /**
     * Backing list of the member adapter, changed in place with clear/addAll so the adapter keeps
     * the same list object.
     */
    private List<MemberChildBean.DataBean.ChildMemberListBean.RowsBean> rowsBeanList = new ArrayList<>();
    /**
     * Selected tab position, read by convert to style the labels and compared in the click
     * handler.
     */
    private int tabIndex = 0;

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的粉丝");
        total = findViewById(R.id.total);
        today = findViewById(R.id.today);

        rv_tab = findViewById(R.id.rv_tab);
        rv = findViewById(R.id.rv);
        empty = findViewById(R.id.empty);
        findViewById(R.id.submit).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        //tab
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_tab.setLayoutManager(manager);
        adapterTab = new CommonRecyclerViewAdapter<String>(context, R.layout.item_fans_tab, listTab) {
            @Override
            protected void convert(ViewHolder holder, String bean, int position) {
                TextView tv = holder.getView(R.id.tv);
                tv.setText(bean);
                // The selected tab gets the primary colour and the larger sp_17 size; getDimension
                // returns pixels, hence COMPLEX_UNIT_PX.
                if (position == tabIndex) {
                    tv.setTextColor(getResources().getColor(R.color.commo_text_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_17));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.commo_grey_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_14));
                }
                holder.setOnClickListener(R.id.rl, v -> {
                    // Tapping the tab that is already selected does nothing.
                    if (tabIndex != position) {
                        tabIndex = position;
                        // Redraws every label so the previously selected tab loses its highlight.
                        adapterTab.notifyDataSetChanged();
                        //切换lvid
                        int lvId = 0;
                        switch (tabIndex) {
                            case 0:
                                lvId = 0;
                                break;
                            case 1:
                                lvId = 2;
                                break;
                            case 2:
                                lvId = 3;
                                break;
                            case 3:
                                lvId = 1;
                                break;
                        }
                        //过滤
                        if (tabIndex == 0) {
                            rowsBeanList.clear();
                            rowsBeanList.addAll(allList);
                        } else {
                            rowsBeanList.clear();
                            for (MemberChildBean.DataBean.ChildMemberListBean.RowsBean row : allList) {
                                // For example, selecting tab 2 keeps only rows whose lvId is 3.
                                if (row.lvId == lvId) {
                                    rowsBeanList.add(row);
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view appears when the filter leaves no rows.
                        empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }
        };
        rv_tab.setAdapter(adapterTab);
        //list
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerViewAdapter<MemberChildBean.DataBean.ChildMemberListBean.RowsBean>(context, R.layout.item_fans, rowsBeanList) {
            @Override
            protected void convert(ViewHolder holder, MemberChildBean.DataBean.ChildMemberListBean.RowsBean bean, int position) {
                GlideUtils.LoadCircleImage(context, bean.weixinFace, holder.getView(R.id.iv));
                holder.setText(R.id.name, bean.uname + "");
                holder.setText(R.id.lv, bean.lvName + "");
                holder.setText(R.id.num, "粉丝 " + bean.childMember);
                holder.setText(R.id.time, TimeUtils.getTime(bean.regtime, "yyyy-MM-dd"));
                holder.setText(R.id.sales, "销售额¥" + FormatUtil.getNumFormat(bean.amount, "00"));
            }
        };
        rv.setAdapter(adapter);

        //获取会员列表
        String token = (String) SpUtils.get("token", "");
        Integer siteId = (Integer) SpUtils.get("siteId", 5);
        new MemberModel().myChildMemberList(token, siteId).compose(RxTransformer.<MemberChildBean>transformWithLoading(this)).subscribe(new BaseObserver<MemberChildBean>() {
            @Override
            public void onSuccess(MemberChildBean bean) {
                if (bean.data != null) {
                    total.setText(bean.data.totalSize + "");
                    today.setText(bean.data.todayTotal + "");
                    if (bean.data.childMemberList != null) {
                        // The fetched rows replace the shown list no matter which tab is selected.
                        rowsBeanList.clear();
                        rowsBeanList.addAll(bean.data.childMemberList.rows);
                        adapter.notifyDataSetChanged();

                        // Copied after the fill so that later tab filters work on the full fetched
                        // set.
                        allList.clear();
                        allList.addAll(rowsBeanList);
                    }
                }
                // Runs even when data is null, so a payload with no data shows the empty view if
                // no rows were loaded earlier.
                empty.setVisibility(rowsBeanList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(String e) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void viewClick(View v) {
        if (v.getId() == R.id.submit) {
            startActivity(new Intent(context, QrShareActivity.class));
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
