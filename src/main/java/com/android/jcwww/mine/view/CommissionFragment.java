/*
 * Shows commission figures and links to move money to the balance, withdraw it, see profit details
 * and see the withdrawal record. The fragment loads nothing itself: refresh stores the data and
 * fills the text views. The balance and withdraw buttons do nothing until refresh has run, while
 * the detail and record buttons always open their screens.
 */
package com.android.jcwww.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.jcwww.R;
import com.android.jcwww.base.BaseFragment;
import com.android.jcwww.mine.bean.DrpMemberBean;
import com.android.jcwww.utils.FormatUtil;

public class CommissionFragment extends BaseFragment {

    private TextView brokerage,total,income;
    /**
     * Stays null until refresh is called, which makes the balance and withdraw clicks do nothing.
     */
    private DrpMemberBean.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commission;
    }

    @Override
    protected void initView() {
        brokerage = mainView.findViewById(R.id.brokerage);
        total = mainView.findViewById(R.id.total);
        income = mainView.findViewById(R.id.income);
        mainView.findViewById(R.id.balance).setOnClickListener(this);
        mainView.findViewById(R.id.withdraw).setOnClickListener(this);
        mainView.findViewById(R.id.detail).setOnClickListener(this);
        mainView.findViewById(R.id.record).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void viewClick(View v) {
        switch (v.getId()){
            case R.id.balance:
                if (dataBean != null){
                    // Passes the brokerage already formatted with the "00" pattern, as the string
                    // extra "brokerage".
                    startActivity(new Intent(context,ToBalanceActivity.class).putExtra("brokerage",FormatUtil.getNumFormat(dataBean.brokerage,"00")));
                }
                break;
            case R.id.withdraw:
                if (dataBean != null){
                    startActivity(new Intent(context,WithdrawActivity.class).putExtra("brokerage",FormatUtil.getNumFormat(dataBean.brokerage,"00")));
                }
                
                break;
            case R.id.detail:
                // This screen and the record screen need no data, so they open even before
                // refresh.
                startActivity(new Intent(context,ProfitDetailActivity.class));
                break;
            case R.id.record:
                startActivity(new Intent(context,WithdrawRecordActivity.class));
                break;
        }
    }

    /**
     * Must be called after initView, because it writes to the text views. dataBean must not be
     * null.
     */
    public void refresh(DrpMemberBean.DataBean dataBean){
        this.dataBean = dataBean;
        // Each figure is turned into a string first, then formatted with the "00" pattern.
        brokerage.setText(FormatUtil.getNumFormat(""+dataBean.brokerage,"00"));
        total.setText(FormatUtil.getNumFormat(""+dataBean.totalIncome,"00"));
        income.setText(FormatUtil.getNumFormat(""+dataBean.preBrokerage,"00"));
    }
}
