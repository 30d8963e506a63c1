/*
 * Shows the current balance and a list of balance records. The fragment fetches nothing itself:
 * the owner pushes data in through refresh. refresh writes into the same list instance the adapter
 * was built on, then notifies the adapter. Tapping a row opens BalanceDetailActivity with that
 * record.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseFragment;
import com.android.jcwww.mine.bean.DrpMemberBean;
import com.android.jcwww.rv.CommonRecyclerViewAdapter;
import com.android.jcwww.rv.MultiItemTypeAdapter;
import com.android.jcwww.rv.base.ViewHolder;
import com.android.jcwww.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends BaseFragment {

    private TextView price;
    private RecyclerView rv;
    /**
     * The adapter holds this exact list, so it must only be cleared and refilled, never
     * reassigned.
     */
    private List<DrpMemberBean.DataBean.DetailListBean> list = new ArrayList<>();
    private CommonRecyclerViewAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_balance;
    }

    @Override
    protected void initView() {
        price = mainView.findViewById(R.id.price);
        rv = mainView.findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerViewAdapter<DrpMemberBean.DataBean.DetailListBean>(context,R.layout.item_balance,list) {
            @Override
            protected void convert(ViewHolder holder, DrpMemberBean.DataBean.DetailListBean bean, int position) {
                holder.setText(R.id.name,""+bean.typeName);
                holder.setText(R.id.time,""+bean.dateTime);
                // Type 2 is shown as an expense with a minus sign in orange; anything else gets a
                // plus sign in green. For example, type 2 with money 5 shows "-" followed by the
                // formatted 5.
                if (bean.type == 2) {
                    holder.setText(R.id.price,"-"+FormatUtil.getNumFormat(""+bean.money,"00"));
                    holder.setTextColorRes(R.id.price,R.color.color_FF6600);
                }else {
                    holder.setText(R.id.price,"+"+FormatUtil.getNumFormat(""+bean.money,"00"));
                    holder.setTextColorRes(R.id.price,R.color.green_txt);
                }

            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position indexes the shared list, so the list must not change between
                // binding and the click.
                startActivity(new Intent(BalanceFragment.this.context, BalanceDetailActivity.class)
                        .putExtra("bean", list.get(position)));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // Turns off nested scrolling, so the list does not take part in nested scrolling with its
        // parent.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
    }

    @Override
    protected void viewClick(View v) {

    }

    /**
     * Must be called after initView and initData, because it uses price and adapter. bean.data
     * must be non-null. If detailList is null, the balance text still updates but the old rows
     * stay.
     */
    public void refresh(DrpMemberBean bean) {
        price.setText(FormatUtil.getNumFormat(""+bean.data.advance,"00"));
        if (bean.data.detailList != null) {
            list.clear();
            list.addAll(bean.data.detailList);
            adapter.notifyDataSetChanged();
        }
    }
}
